/*
 * Serializable location record whose numeric fields start at 0 and whose addr and time start null.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class Location implements Serializable {
	/**
	 * Fixed at 1L so the serialized form stays stable when the class changes.
	 */
	private static final long serialVersionUID = 1L;
	public double latitude;
    public double longitude;
    public int satelliteNumber;
    public int locType;
    public float radius;
    public float direction;
    public float speed; // 单位km/h
    public String addr;
    public String time;
}
