package com.priberio.core.http;

import android.os.Bundle;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Runnable that posts the params map through HttpDataHleper.postJson and flattens the JSON reply
 * into a Bundle. It copies status and message from the top level and uid from the nested data
 * object. Only an exception thrown by the request itself goes to onFailure.
 */
final class PostJsonTask implements Runnable {
    Map params;
    HttpDataAsynHelper.Callback callback;

    @Override
    public void run() {
        String result = null;

        try {
            result = HttpDataHleper.postJson(params);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }

        Bundle dataBundle = new Bundle();
        if (result != null && result.length() > 0) {
            // The literal reply "-1" is stored under result, not under status.
            if (result.equals("-1")) {
                dataBundle.putString("result", result);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("status")) {
                        String status = jsonObject.getString("status");
                        dataBundle.putString("status", status);
                    }
                    if (!jsonObject.isNull("message")) {
                        String message = jsonObject.getString("message");
                        dataBundle.putString("message", message);
                    }
                    if (!jsonObject.isNull("data")) {
                        // The data value is read as text and parsed again as its own object. For
                        // example, a data field holding {"uid":"7"} puts uid "7" into the bundle.
                        String data = jsonObject.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        if (dataObject != null) {
                            if (!dataObject.isNull("uid")) {
                                String uid = dataObject.getString("uid");
                                dataBundle.putString("uid", uid);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed. Keys stored before the error stay in the
                    // bundle, and onSuccess still runs with that partial bundle.
                    e.printStackTrace();
                }
            }
        }

        callback.onSuccess(dataBundle);
    }
}
