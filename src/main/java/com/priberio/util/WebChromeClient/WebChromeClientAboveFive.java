/*
 * Adds nothing to WebChromeClient, so every callback keeps the platform default.
 */
package com.priberio.util.WebChromeClient;

import android.webkit.WebChromeClient;

public class WebChromeClientAboveFive extends WebChromeClient {
}
