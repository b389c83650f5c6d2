/*
 * Serializable data holder in which code starts as an empty string and isUpdate as false, while
 * every other String field starts null.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class ApkUpdateInfo implements Serializable{
	public  String code= "";
	public  String updateErorrMsg= null;
	public  String apkUrl= null;
	public  String saveName= null;
	public  String serverVersion= null;
	public  boolean isUpdate= false;
	public String date = null;
	public String content = null;
}
