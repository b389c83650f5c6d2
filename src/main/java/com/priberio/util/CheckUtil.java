package com.priberio.util;

/**
 * 检查工具类
 */
public class CheckUtil {

}
