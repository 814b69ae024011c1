package com.zenlano.interfaces;

/**
 * Interface that applies to a class that can bring in a webview
 * 
 */
public interface IWebViewNavigator
{
	/**
	 * Returns the web view this class shows.
	 */
	public IWebView getWebView();
}
