package com.priberio.util.encoder;

/**
 * 编码转换器
 */
public abstract class CharacterDecoder {
}
