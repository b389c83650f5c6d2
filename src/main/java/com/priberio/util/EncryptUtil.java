package com.priberio.util;

/**
 * 网络传输加密统一类
 */
public class EncryptUtil {
}
