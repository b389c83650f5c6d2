/*
 * A marker interface that declares no methods, so implementing it adds only the type.
 */
package com.priberio.core.okhttp;

public interface IOkHttpPrintLog {
}
