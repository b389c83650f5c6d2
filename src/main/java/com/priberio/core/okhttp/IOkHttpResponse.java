/*
 * Callback that receives a non-null OkHttp Response and may throw IOException while handling it.
 */
package com.priberio.core.okhttp;

import android.support.annotation.NonNull;

import com.squareup.okhttp.Response;

import java.io.IOException;

public interface IOkHttpResponse {

    void onResponse(@NonNull Response response) throws IOException;

}
