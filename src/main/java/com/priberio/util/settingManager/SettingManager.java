/*
 * Keeps one instance, created lazily in a private holder; it has no state or methods.
 */
package com.priberio.util.settingManager;

/**
 * 对应用相对应设置项的管理类
 */
public class SettingManager {

    private SettingManager() {
    }

    private static class SettingManagerHolder {
        public static SettingManager instance = new SettingManager();
    }
}
