package com.priberio.util;

/**
 * 通知类的相关应用
 */
public class NotificationUtils {

}
