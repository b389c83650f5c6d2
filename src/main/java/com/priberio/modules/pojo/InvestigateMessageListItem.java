/*
 * Serializable holder of seven String fields, all null by default; InvestigateMessageInfo repeats
 * them and adds photos and reportMessage.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class InvestigateMessageListItem implements Serializable{
	public String id = null;
	public String location = null;
    public String shopName = null;	
    public String proName = null;
    public String pushDate = null;	
    public String status = null;	
    public String logoPath = null;

}
