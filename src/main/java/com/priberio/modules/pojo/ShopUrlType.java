/*
 * Enum whose six constants carry the int codes 1 to 6 in declaration order.
 */
package com.priberio.modules.pojo;

/***
 * 商街跳转链接类型
 * */
public enum ShopUrlType{
	REDPACKET(1),LOTTERY(2),READPACKETLOGS(3),LOITERYLOGS(4),CREDITLOGS(5),CREDITLOG(6);
	public int value;
	ShopUrlType(int value){
		this.value = value;
	}
}
