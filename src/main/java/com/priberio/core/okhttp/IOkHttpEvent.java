/*
 * Exposes a single getter for an AbstractBaseOkHttp subtype, which the type parameter M fixes.
 */
package com.priberio.core.okhttp;

import com.priberio.core.okhttp.base.AbstractBaseOkHttp;

public interface IOkHttpEvent<M extends AbstractBaseOkHttp> {

    M getOkHttp();

}
