/*
 * A Runnable that changes a password. It calls HttpDataHleper.changePassword with the url, key and
 * value fields the caller sets before running it, then parses the JSON reply. The result goes to
 * the callback as a Bundle holding code and data strings.
 */
package com.priberio.core.http;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangePasswordTask implements Runnable{
    String url;
    String key;
    String value;
    HttpDataAsynHelper.Callback callback;

    @Override
    public void run() {
        // If any input is missing, the task fails at once with a bare Exception. The callback
        // itself must be set, or this call throws.
        if(url == null || key == null || value == null){
            callback.onFailure(new Exception());
            return;
        }
        String code = null;
        String data = null;
        String result = HttpDataHleper.changePassword(url , key , value);
        // A null or empty reply still goes to onSuccess, with code "-1" and data null.
        if(result == null || result.length() == 0){
            code = "-1";
        }else{
            try {
                JSONObject object = new JSONObject(result);
                if(!object.isNull("code")){
                    // A numeric code becomes text; for example {"code":200} gives "200". A code
                    // that is not numeric raises JSONException and goes to onFailure.
                    code = "" + object.getInt("code");
                }

                if(!object.isNull("data")){
                    data = object.getString("data");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(e);
                return;
            }
        }
        Bundle dataBundle = new Bundle();
        dataBundle.putString("code" , code);
        dataBundle.putString("data" , data);
        callback.onSuccess(dataBundle);
    }
}
