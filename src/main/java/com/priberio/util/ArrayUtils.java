/*
 * A holder that can't be instantiated, because its only constructor throws AssertionError.
 */
package com.priberio.util;

/**
 * Array相关工具类
 */
public class ArrayUtils {

    /**
     * 防止被反射实例化
     */
    private ArrayUtils() throws AssertionError {
        throw new AssertionError();
    }
}
