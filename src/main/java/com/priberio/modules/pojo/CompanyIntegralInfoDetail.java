/*
 * Serializable holder whose list, null by default, holds entries of the private inner IntegralInfo
 * type, visible only within this class.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;
import java.util.List;

public class CompanyIntegralInfoDetail implements Serializable{
	public String logoPath = null;
	public String expireDate = null;
	public String companyIntegral = null;
	public List<IntegralInfo> list = null;
	
	private class IntegralInfo implements Serializable{
		public String date;
		public String integralName;
		public String integral;
	}

}
