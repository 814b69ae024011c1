/*
 * Exposes a final getStuff method to page JavaScript through the Android annotation, and every
 * call to it throws RuntimeException.
 */
package com.zenlano.interfaces;

import android.webkit.JavascriptInterface;

public class JavaScriptInterfaceBase
{
    @JavascriptInterface
    public final void getStuff()
    {
        throw new RuntimeException();
    }
}
