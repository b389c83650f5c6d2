package com.priberio.modules.pojo;

import java.io.Serializable;

public class PribeRio_Session implements Serializable{
	
	public int id;
	public String owner;
	public String name; //好友名称 
	public String from;//发消息人
	public String to;//接收消息人
	public int type;
	public String message;
	public long time;
	public int unReadCount = 0;
	
	@Override
	public boolean equals(Object o) {
		if (o==null) return false;
		// Equality uses only from and to. Both must be non-null here, and o must be a
		// PribeRio_Session.
		if (from.equals(((PribeRio_Session)o).from)&&to.equals(((PribeRio_Session)o).to)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(from, to);
	}
	
}
