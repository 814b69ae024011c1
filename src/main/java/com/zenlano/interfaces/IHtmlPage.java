/*
 * An HTML page with an id and an anchor that builds content from a token, either processed or raw,
 * and may load and unload child pages. It also exposes a JavaScript interface and handles link
 * values.
 */
package com.zenlano.interfaces;

public interface IHtmlPage
{
    String getPageId();
    void setPageId(String value);
    String getAnchor();
    void setAnchor(String value);
    String buildContent(String contentToken);
    String buildContentRaw(String contentToken);
    boolean contentIsURL();
    IJavaScriptInterface getJavaScriptInterface();
    IHtmlPage loadChildPage(String contentToken);
    void unloadChildPage(IHtmlPage childPage);
    boolean onLink(String value);
}
