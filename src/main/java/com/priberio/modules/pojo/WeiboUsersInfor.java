/*
 * Serializable holder of four String fields, all null by default.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class WeiboUsersInfor implements Serializable {

	public String id = null;
	public String nickName = null;
	public String iconUrl = null;
	public String gender = null;
}
