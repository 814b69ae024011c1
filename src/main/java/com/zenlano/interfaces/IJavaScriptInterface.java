/*
 * Supplies script text, an interface name and the JavaScriptInterfaceBase object behind it.
 */
package com.zenlano.interfaces;

public interface IJavaScriptInterface
{
    String getJavaScript();
    String getJavaScriptInterfaceName();
    JavaScriptInterfaceBase getJavaScriptInterfaceObject();
}
