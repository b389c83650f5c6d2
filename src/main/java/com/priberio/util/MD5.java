/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.priberio.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 单向摘要数字签名
 * */
public class MD5 {

    /**
     * 单向摘要数字签名(该算法是单向的，没有解密)
     */
    public static String md5(String key) {
        // Null or empty input is returned unchanged, without hashing.
        if (key == null || key.length() == 0) {
            return key;
        }
        String str = "";
        MessageDigest md;
        try {
            // 生成一个MD5加密计算摘要
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            // If the MD5 algorithm can't be obtained, the result is an empty string.
            return str;
        }

        // 计算md5函数
        // The text's UTF-8 bytes, so every character counts whole.
        byte[] buffer = key.getBytes(StandardCharsets.UTF_8);
        // 计算后获得字节数组
        byte[] md5Bytes = md.digest(buffer);
        String hexValue = null;
        // 把数组每一字节换成16进制连成md5字符串
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // 转化成无符号
            int val = ((int) md5Bytes[i]) & 0xff;
            // Single-digit values are padded so every byte yields two characters; 5 becomes "05".
            if (val < 16) {
                sb.append("0");
            }
            // 转为16进制追加到结果字符串中
            sb.append(Integer.toHexString(val));
        }
        hexValue = sb.toString();
        return hexValue;
    }

}
