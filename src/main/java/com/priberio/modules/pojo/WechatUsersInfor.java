/*
 * Serializable holder of ten String fields, all null until set, with sex kept as text.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class WechatUsersInfor implements Serializable {
	 
	public String sex =  null;
	public String nickname = null;
	public String privilege = null;
	public String unionID = null;
	public String province = null;
	public String openID = null;
	public String language = null;
	public String headimgurl = null;
	public String city = null;
	public String country =  null;

}
