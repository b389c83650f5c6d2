/*
 * Serializable friend record; py is the field FriendsPinyinComparator sorts on, so it must be
 * non-null before sorting.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class PribeRio_Friends implements Serializable {
	public int id;
	public String owner;
	public String username;
	public String nick;
	public String icon;
	public String remark;
	public String sex;
	public String signature;
	public String telephone_number;//联系电话
	public String contace_name;//通讯录名字
	public String py;//首字符拼音
    public String showName;//显示名字
    public int status;
}
