/*
 * Serializable holder of five String fields, all null until set.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class CompanyIntegralListItem implements Serializable {
	public String logoPath = null;
	public String companyName = null;
	public String companyId = null;
	public String expireDate = null;
	public String lastIntegral = null;
	
}
