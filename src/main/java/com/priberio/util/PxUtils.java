package com.priberio.util;

/**
 * 单位转换相关工具类
 */
public class PxUtils {
}
