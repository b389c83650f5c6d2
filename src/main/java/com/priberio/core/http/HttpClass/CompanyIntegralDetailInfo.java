/*
 * Records one integral entry as three strings: the amount, its date and its name.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class CompanyIntegralDetailInfo implements Serializable {
    public String integral;
    public String date;
    public String integralName;
}
