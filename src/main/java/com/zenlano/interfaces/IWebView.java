/*
 * View half of the web presenter pair: it renders HTML or URLs, applies font, JavaScript, zoom and
 * navigation settings, tracks scroll position, and searches within the page. setPresenter links
 * the view back to the IWebPresenter that drives it.
 */
package com.zenlano.interfaces;

public interface IWebView
{
    public void initPostToUI();
    public int getScrollY();
    public void scrollTo(final int x, final int y);
    public void setWebPropertiesPostToUI(final IHtmlPage page);    
    public void setFontSizePostToUI(final int fontIndex);
    public void setEnableJavaScriptPostToUI(final boolean enable);
    public void setEnableZoomingPostToUI(final boolean enable);
    public void setDefaultZoomFar();    
    public void setNavigationButtonsVisiblePostToUI(final boolean visible);
    public void setScrollPositionCache(final boolean value);
    public float getScrollPositionCache();
    public void setIsClosing(boolean isClosing);
    public int getTop();
    public int getContentHeight();
    public void onPageFinishedCallBackPostToUI(final IHtmlPage page);
    public void setPresenter(IWebPresenter presenter);
    public void RenderHtmlPostToUI(final String html, final String baseURL);
    public void RenderUrlPostToUI(final String url, final String basePath);
    public String loadStyleFromAssetsPostToUI(final String cssPath);
    
    /**
     * Find-in-page controls: findText starts a search, and nextMatch and previousMatch step
     * through its hits.
     */
    public void clearSearch();
    public boolean canTurnOnFind();
    public boolean toggleFindHighlightingOn(boolean state);
    public void findText(final String value);
    public void nextMatch();
    public void previousMatch();
}
