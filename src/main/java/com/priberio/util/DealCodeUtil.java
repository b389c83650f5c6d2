package com.priberio.util;

/**
 * 自定义方法实现Android编码转换
 */
public class DealCodeUtil {

}
