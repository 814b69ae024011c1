/*
 * Drives a web view through a stack of pages: start opens a first page, and pushPage and popPage
 * move through history. Link clicks and finished loads from the view come in through callbacks,
 * and search visibility and message boxes also pass through this presenter.
 */
package com.zenlano.interfaces;

public interface IWebPresenter
{
	public void start(IHtmlPage page);
	public void setWebView(IWebView web);
	public void goBack();
    public void goHome();
    public boolean isHome();
    public boolean canGoBack();
    public void showSearch();
    public boolean toggleSearchControlVisibility(boolean show);
    public IHtmlPage getCurrentPage();
    void pushPage(IHtmlPage page);
    IHtmlPage popPage();
    public boolean onLink(final String link);
    public void onPageFinished(final String url);
    public void showMessageBox(final String message);
}
