/*
 * Reports the device language in two forms. getSystemLanguage reads a context's configuration and
 * reduces it to "zh", "en" or an empty string. getLanguageMode reads the JVM default locale string
 * and maps it to one of five app codes, falling back to "en".
 */
package com.priberio.util;

import android.content.Context;

import com.valreza.jiazi.App;
import com.priberio.util.log.Mylog;

import java.util.Locale;

public class LanguageUtil {
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale; // 获得设置对象
        String language = locale.getLanguage();// 获得当前的语言环境
        // endsWith checks the bare language code, so "zh" gives "zh", while a code such as "fr"
        // gives an empty string.
        if (language.endsWith("zh"))
            return "zh";
        else if (language.endsWith("en"))
            return "en";
        else
            return "";
    }

    public static String getLocaleString() {
        String languagemode = "";
        Locale locale = App.instance.getResources().getConfiguration().locale;
        // Locale.toString includes any script, e.g. "zh_TW_#Hant", and the Hant and Hans checks
        // below rely on that.
        languagemode = Locale.getDefault().toString();
        return languagemode;
    }

    public static String getLanguageMode() {
        String languagemode = getLocaleString();
        Mylog.error("getLanguageMode", "language = " + languagemode);
        // Traditional forms are tested before simplified ones, so "zh_HK" maps to "zh_TW"; strings
        // matching neither Chinese test, such as "ja_JP", fall through to the later checks.
        if (languagemode.contains("Hant") || languagemode.contains("zh_TW") || languagemode.contains("zh_HK")) {
            languagemode = "zh_TW";
        } else if (languagemode.contains("Hans") || languagemode.contains("zh_CN")) {
            languagemode = "zh_CN";
        } else if (languagemode.contains("en")) {
            languagemode = "en";
        } else if (languagemode.contains("ja")) {
            languagemode = "ja";
        } else if (languagemode.contains("ko")) {
            languagemode = "ko";
        } else {
            languagemode = "en";
        }

        return languagemode;
    }
}
