package com.priberio.util.encoder;

/**
 * 字符编码转换
 */
public abstract class CharacterEncoder {
}
