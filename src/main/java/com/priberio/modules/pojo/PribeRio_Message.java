package com.priberio.modules.pojo;

public class PribeRio_Message {
	
	/**
	 * 会话类型
	 */
	public enum Type{
		USERMSG(1),//对个人消息
		SYSMSG(2),//系统消息
		CHECKMSG(3),//验证消息
		COMPANYMSG(4),//企业消息
		GROUPCHAT(5),//讨论组消息
		COMPANYCHAT(6),//群组
		REMOVEJICHA(7),//黑名单
		COMPANYINTERNALMSG(8),//企业内部消息
		COMPANYPUSHMSG(9);//企业推送消息
		
		public int value;
		Type(int value){
			this.value = value;
		}
	}
	
	/**消息类型
	 *type 1: 文本 2: 图片 3: 文件 4: 音频 5: 视频 6: 地理位置
	 */
	public enum ContentType{
		TEXT(1),
		IMAGE(2),
		FILE(3),
		AUDIO(4),
		VIDEO(5),
		LOCATION(6);
	
		public int value;
		ContentType(int value){
			this.value = value;
		}
	}
	
	
	/**
	 * READSTATE and STATE start at 0, so read codes from value rather than relying on order.
	 */
	public enum READSTATE{
		UNREAD(0),
		READED(1);
		public int value;
		READSTATE(int value){
			this.value = value;
		}
	}
	
	public enum STATE{
		SENDINNG(0),
		SENDSUC(1),
		SENDFAIL(2);
		 
		public int value;
		STATE(int value){
			this.value = value;
		}
	}
	
	
	
}
