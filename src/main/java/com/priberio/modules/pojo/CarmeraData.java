/*
 * Serializable record in which width and length are boxed Float and start null, unlike the
 * primitive times and version, which start at 0.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class CarmeraData implements Serializable {
    public Float width;
    public Float length;
    public String camera;
    public long times;
    public String phoneType;
    public int version;
}
