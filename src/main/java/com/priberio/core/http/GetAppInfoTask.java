/*
 * A Runnable that fetches update info from url, parses it with fastjson into AppUpdateInfo, and
 * converts it through HttpDataAsynHelper.convertAppUpdateInfo. It delivers the resulting
 * ApkUpdateInfo under the key ApkUpdateInfo, or calls onFailure if parsing throws.
 */
package com.priberio.core.http;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.priberio.modules.pojo.ApkUpdateInfo;
import com.priberio.modules.pojo.AppUpdateInfo;
import com.priberio.util.log.Mylog;

final class GetAppInfoTask implements Runnable {
    String url;
    HttpDataAsynHelper.Callback callback;

    @Override
    public void run() {
        AppUpdateInfo appInfo = new AppUpdateInfo();
        ApkUpdateInfo apkUpdateInfo = new ApkUpdateInfo();
        String result = HttpDataHleper.getAppInfo(url);
        Mylog.error("HttpDataAsynHelper" ,  result);
        if (result != null && result.length() > 0) {
            // Parsing is attempted only when a '{' appears in the reply. Otherwise the default
            // AppUpdateInfo is converted, the same as for a null or empty reply.
            if (result.indexOf("{") != -1) {
                try {
                    appInfo = JSON.parseObject(result, AppUpdateInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                    return;
                }
            }

        }

        apkUpdateInfo = HttpDataAsynHelper.convertAppUpdateInfo(appInfo);
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("ApkUpdateInfo", apkUpdateInfo);
        callback.onSuccess(dataBundle);
    }
}
