/*
 * Holds two float coordinates, xPoint and yPoint, which default to zero until set.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class Position implements Serializable {
    public float xPoint;
    public float yPoint;
}
