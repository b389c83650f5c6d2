/*
 * A Runnable that sends the url, key and value fields to HttpDataHleper.checkMachineModel and
 * copies code and msg from the JSON reply into a Bundle. It always reports through onSuccess and
 * never calls onFailure.
 */
package com.priberio.core.http;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckMachineModelTask implements Runnable{
    String url;
    String key;
    String value;
    HttpDataAsynHelper.Callback callback;

    @Override
    public void run() {
        String result = HttpDataHleper.checkMachineModel(url , key, value);
        Bundle dataBundle = new Bundle();
        if (result != null && result.length() > 0) {
            // The literal reply "-1" is stored under msg, not under code. A null or empty reply
            // leaves the bundle empty.
            if (result.equals("-1")) {
                dataBundle.putString("msg", result);
            } else {
                try {
                    // The reply is parsed only if the text "code" appears anywhere in it; any
                    // other reply produces an empty bundle.
                    if (result.indexOf("code") != -1) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("code")) {
                            String tmp = "" + jsonObject.getInt("code");
                            dataBundle.putString("code", tmp);
                        }
                        if (!jsonObject.isNull("msg")) {
                            String tmp = jsonObject.getString("msg");
                            dataBundle.putString("msg", tmp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dataBundle.putString("Exception", e.toString());
                }

            }
        }

        callback.onSuccess(dataBundle);
    }
}
