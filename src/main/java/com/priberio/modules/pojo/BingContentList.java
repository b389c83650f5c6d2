/*
 * Serializable data holder with a nested STATUS enum whose constants carry the codes 0 to 4.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

/**个人信息 */
public class BingContentList implements Serializable
{
	public int id  = 0;
	public String userName = null;
	public String nick = null;
	public String phone = null;
	public String logoPath = null;
	public boolean isContactsFriend = false;
	/**
	 * Starts at -1, a code no STATUS constant carries, so it matches none until it is assigned.
	 */
	public int status=-1;
	public String owner;
	public String time;
	public String py;
	
	public enum STATUS{
		AddFriend(0),
		Accecpt(1),
		Added(2),//已接受,已添加
		WaitForAnswer(3),//正在验证
		AskJoinIn(4);//申请加入
		
		public int value;
		STATUS(int value){
			this.value = value;
		}
	}
}
