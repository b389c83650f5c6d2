/*
 * Implementers supply one method that builds and returns an OkHttp Request.
 */
package com.priberio.core.okhttp;

import com.squareup.okhttp.Request;

public interface IOkHttpRequest {

    Request buildRequest();
}
