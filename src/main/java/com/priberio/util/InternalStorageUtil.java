package com.priberio.util;

/**
 * 内部存储器工具类
 */
public class InternalStorageUtil {
}
