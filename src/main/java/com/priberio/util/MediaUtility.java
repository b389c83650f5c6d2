package com.priberio.util;

/**
 * 媒体类的相关处理
 */
public class MediaUtility {
}
