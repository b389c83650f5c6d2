/*
 * Holds a nested listener interface that declares no methods, so implementing it adds no
 * obligations.
 */
package com.priberio.util;

public class UtilListener {

    public interface OnPreYUtilsListener {
    }
}
