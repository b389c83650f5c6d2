/*
 * Holds the Callback contract that every task in this package reports through, plus two helpers.
 * requestProduct uploads a Product on the ThreadManager executor and turns the JSON reply into a
 * Bundle of strings. convertAppUpdateInfo maps a parsed update reply to ApkUpdateInfo for
 * GetAppInfoTask.
 */
package com.priberio.core.http;

import android.os.Bundle;

import com.priberio.core.thread.ThreadManager;
import com.priberio.modules.pojo.ApkUpdateInfo;
import com.priberio.modules.pojo.AppUpdateInfo;
import com.priberio.modules.pojo.Product;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDataAsynHelper {

    public static void requestProduct(final Product product , final Callback callback){

        Runnable run = new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                String result = HttpDataHleper.uploadProduct(product);
                // A reply that contains "fail" anywhere is not parsed. Code is set to "-1" and
                // onSuccess is still called.
                if(result == null || result.length() == 0 || result.contains("fail")){
                    data.putSerializable("code" , "-1");
                }else{
                    try {
                        JSONObject object = new JSONObject(result);
                        if(!object.isNull("code")){
                            data.putSerializable("code" , object.getString("code"));
                        }
                        // msg is copied only when the key is present and not null; erpip and point
                        // follow the same rule.
                        if(!object.isNull("msg")){
                            String msg = object.getString("msg");
                            if(msg == null){
                                msg = result;
                            }
                            data.putSerializable("msg" , msg);
                        }
                        if(!object.isNull("erpip")){
                            data.putSerializable("erpip" , object.getString("erpip"));
                        }
                        if(!object.isNull("point")){
                            data.putSerializable("point" , object.getString("point"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e);
                        return;
                    }
                }

                callback.onSuccess(data);

            }
        };

        // Both callbacks are invoked from inside this Runnable, on whichever thread the executor
        // runs it, not on the thread that called requestProduct.
        ThreadManager.getInstance().getExecutor().execute(run);
    }

    static ApkUpdateInfo convertAppUpdateInfo(AppUpdateInfo appInfo) {

        ApkUpdateInfo apkUpdateInfo = new ApkUpdateInfo();
        // The code is always copied as text, but only code 0 fills the update fields. For example,
        // code 0 with forcedupdate "1" gives isUpdate true. Any other code copies only msg into
        // updateErorrMsg.
        apkUpdateInfo.code = ""+appInfo.code;
        if (appInfo.code == 0) {
            apkUpdateInfo.apkUrl = appInfo.url;
            if (appInfo.forcedupdate.equals("1")) {
                apkUpdateInfo.isUpdate = true;
            } else {
                apkUpdateInfo.isUpdate = false;
            }
            apkUpdateInfo.serverVersion = appInfo.version;
            apkUpdateInfo.date = appInfo.date;
            apkUpdateInfo.content = appInfo.desc;
        }else{
            apkUpdateInfo.updateErorrMsg = appInfo.msg;
        }
        return apkUpdateInfo;
    }


    /**
     * onSuccess receives a Bundle of values keyed per task. onFailure receives input or parse
     * errors, though some tasks report parse errors through onSuccess instead.
     */
    public static interface Callback {

        void onSuccess(Bundle bundle);

        void onFailure(Exception e);

    }

}
