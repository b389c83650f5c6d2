/*
 * A Runnable that calls HttpDataHleper.getUserByUuid on url and copies code and data from the JSON
 * reply into a Bundle for the callback. A JSON parse error goes to onFailure.
 */
package com.priberio.core.http;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class GetUserByUuidTask implements Runnable{
    String url;
    HttpDataAsynHelper.Callback callback;

    @Override
    public void run() {
        String result = HttpDataHleper.getUserByUuid(url);

        Bundle dataBundle = new Bundle();
        if(result != null && result.length() > 0){
            // The literal reply "-1" is passed through as the code. A null or empty reply reaches
            // onSuccess with an empty bundle.
            if(result.equals("-1")){
                dataBundle.putString("code" , result);
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("code")) {
                        String code = "" + jsonObject.getInt("code");
                        dataBundle.putString("code", code);
                    }
                    if (!jsonObject.isNull("data")) {
                        String data = jsonObject.getString("data");
                        dataBundle.putString("data", data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e);
                    return;
                }
            }
        }

        callback.onSuccess(dataBundle);
    }
}
