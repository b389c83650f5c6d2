/*
 * Serializable user record of eight String fields, all null until set, plus a nested Item enum of
 * five plain constants.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class PribeRio_User implements Serializable{
	public String owner;//唯一标识
	public String username;
	public String nick;//个人信息昵称
	public String vcard;//个人信息二维码
	public String sex;//性别
	public String sig;//个性签名
	public String usericon;//个人头像(字符串放地址path)
	public String content;
	
	/**个人信息二维码详情 */
	public enum Item{ 
		NICK,
		CODE,
		SEX,
		SIG,
		ICON
	}
}
