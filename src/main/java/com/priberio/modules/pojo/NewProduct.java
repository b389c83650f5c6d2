/*
 * Serializable holder of String fields plus an int scantype. osversion starts as an empty string,
 * scantype at 0 and the rest at null.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class NewProduct implements Serializable {
    public String imei;
    public String osversion = "";
    public String model;
    public String code;
    public String suntechkey;
    public String lon;
    public String lat;
    public String addr;
    public String timestamp;
    public String userid;
    public String type;
    public String counterfeit;
    public int scantype;
    public String lang;
}
