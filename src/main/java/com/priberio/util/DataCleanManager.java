package com.priberio.util;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {
}
