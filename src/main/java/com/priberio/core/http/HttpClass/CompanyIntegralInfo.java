/*
 * Carries one company's id, name, logo path, py, lastIntegral, expireDate, start, end and
 * cantocash, all kept as plain strings for Serializable transfer.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class CompanyIntegralInfo implements Serializable {
    public String companyId;
    public String companyName;
    public String logoPath;
    public String py;
    public String lastIntegral;
    public String expireDate;
    public String start;
    public String end;
    public String cantocash;
}
