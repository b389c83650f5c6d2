/*
 * Serializable data holder in which code starts at 0, forcedupdate at "0" and the other Strings at
 * null.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class AppUpdateInfo implements Serializable{
	
	public int code= 0;	
	public String msg = null; 
	public String version= null;  
	public String date= null;     
	public String url= null; 
	public String forcedupdate= "0"; //0参考，1强制
	public String desc= null; 

}
