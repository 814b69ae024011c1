/*
 * Wraps the platform web view so that link clicks, back and home either go to a presenter, posted
 * to the business thread, or use the view's own history. Which path applies depends on the
 * history-tracking mode, taken from the navigator when setWebNavigator runs. The methods ending in
 * PostToUI, and most of the interface overrides such as findText, post their work to the UI thread
 * through the application. Those queued runnables skip the work once destroy() has run. In
 * presenter mode an inner view client intercepts URLs and, after each page finishes, jumps to the
 * stored anchor and then notifies the presenter. The scroll position is kept as a fraction of the
 * content height, so a re-rendered page can be scrolled back to a matching spot.
 */
package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.core.FileUtils;
import com.zenlano.core.HSynchronousUIRunnableWithResult;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.interfaces.IJavaScriptInterface;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.interfaces.IWebPresenter;
import com.zenlano.interfaces.IWebView;
import com.zenlano.interfaces.JavaScriptInterfaceBase;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Implementation of the browser
 *
 */
public class HWebView extends WebView implements IWebView, View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener
{
  /**
   * Fraction of content height saved by setScrollPositionCache; for example, scrollY 500, top 100
   * and content height 2000 give (500-100)/2000 = 0.2.
   */
  private float _scrollPosition = 0f;
  private static final String ANDROID_ASSET = "file:///android_asset/";
  private static final String ENCODING = "UTF-8"; // The local html encoding
  private static final String MIMETYPE = "text/html";
  /**
   * Compared for equality with SDK_INT to detect tablets that get no find support.
   */
  private static final int API_ICS = 15;
  /**
   * From this API level on, toggleFindHighlightingOn reports success whether or not the reflective
   * call worked.
   */
  private static final int API_JELLYBEAN = 16;
  /**
   * When false, goBack and goHome go to the presenter, the cache is bypassed and JavaScript may be
   * turned on; when true, the WebView's own history is used and JavaScript stays off.
   */
  private boolean _enableDefaultHistoryTracking = false;
  /**
   * Requested JavaScript state; the effective setting is on only if this is true and default
   * history tracking is off.
   */
  private boolean _enableJavaScript = false;
  private boolean _enableZoom = true;
  /**
   * While false, mailto: and geo:0,0?q= URLs are handed back to the WebView instead of going to
   * the presenter.
   */
  private boolean _enableURIScheme = false;
  private HWebViewClient _webViewClient = null;
  private HWebViewNavigator _webnavigator = null;
  private int _fontSize = -1;
  /**
   * Created on the first effective JavaScript enable and reused afterwards; it is also put back
   * after a scroll restore finishes.
   */
  private HCHBWebChromeClient _webChromeClient = null;
  private IWebPresenter _presenter = null;
  private BaseApplication _app = null;
  /**
   * While true, scroll changes are not forwarded to the superclass.
   */
  private boolean _closing = false;
  /**
   * Anchor set by the last RenderHtml or RenderUrl call; it is applied after every page finish
   * until it is replaced.
   */
  private String _anchorID = null;
  /**
   * Set by destroy(); every queued PostToUI runnable checks it through isDestroyed before touching
   * the view.
   */
  private boolean _destroyed = false;

  public HWebView(android.content.Context context)
  {
    super(context);
    constructionHelper(null);
  }

  public HWebView(android.content.Context context, android.util.AttributeSet attrs)
  {
    super(context, attrs);
    constructionHelper(attrs);
  }

  public HWebView(android.content.Context context, android.util.AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    constructionHelper(attrs);
  }

  /**
   * Hook for setting up the view from values in the xml layout.
   *
   * @param attr
   */
  private void applyAttributes(AttributeSet attr)
  {
    return;
  }

  private void constructionHelper(AttributeSet attrs)
  {
    if (attrs != null)
      applyAttributes(attrs);

    commonConstruction();
  }

  private void commonConstruction()
  {
    // The context must be an Activity whose application is a BaseApplication, or this cast throws
    // ClassCastException.
    _app = (BaseApplication)((Activity)this.getContext()).getApplication();
    setOnCreateContextMenuListener(this);
  }

  /**
   * Not called by widget automatically - the parent should call this explictly
   */
  public void init()
  {
    setEnableZooming(_enableZoom);
    setEnableDefaultHistoryTracking(_enableDefaultHistoryTracking);
  }

  @Override
  public void destroy()
  {
    // The flag is set before the platform teardown, so runnables already queued see it and skip
    // their work.
    _destroyed = true;
    super.destroy();
  }

  protected boolean isDestroyed()
  {
    if (_destroyed)
      Logger.verbose("WEB", "HWebView accessed after being destroyed");
    return _destroyed;
  }

  /**
   * The value -1 in _fontSize means no size has been set yet; any value passed here becomes the
   * settings' default font size.
   */
  public void setFontSize(int point)
  {
    _fontSize = point;
    getSettings().setDefaultFontSize(_fontSize);
  }

  /**
   * Turns JavaScript on only when default history tracking is off; installs
   * the chrome client the first time it is turned on.
   *
   * @param enable
   */
  public void setEnableJavaScript(boolean enable)
  {
    _enableJavaScript = enable;
    WebSettings ws = getSettings();
    if (ws == null)
      Logger.warning(getClass().getSimpleName(),
                     "Why is WebView.getSettings() is null? once the control has been created WebView.getSettings() should never return null.");

    // Both conditions are needed, so a request to enable in default-history mode still leaves
    // JavaScript off.
    if (_enableJavaScript && (!_enableDefaultHistoryTracking))
    {
      if(ws != null) ws.setJavaScriptEnabled(true);
      // The chrome client is created only once, so later enable calls keep the same
      // alert-confirming client.
      if (_webChromeClient == null)
      {
        _webChromeClient = new HCHBWebChromeClient();
        setWebChromeClient(_webChromeClient);
      }
    }
    else
    {
      if(ws != null)  ws.setJavaScriptEnabled(false);
    }
  }

  /**
   * @param enable
   */
  public void setEnableZooming(boolean enable)
  {
    _enableZoom = enable;
    WebSettings ws = getSettings();
    ws.setSupportZoom(enable);
    ws.setBuiltInZoomControls(enable);
  }

  /**
   * This should only get set once in the HWebViewNavigator
   *
   * @param webnav
   */
  public void setWebNavigator(HWebViewNavigator webnav)
  {
    // The navigator's flag is read only here, so a later change to it on the navigator does not
    // reach this view.
    this._webnavigator = webnav;
    setEnableDefaultHistoryTracking(webnav.getUseDefaultHistoryTracking());
  }

  /**
   * If this is <b>enabled</b> - the WebView's own history and cache are used.
   * Otherwise caching is turned off and navigation is handled by the presenter.
   *
   * @param val
   */
  private void setEnableDefaultHistoryTracking(boolean val)
  {
    _enableDefaultHistoryTracking = val;

    if (val)
      getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    else
    {
      // In presenter mode pages are fetched without the cache, and a new client is installed that
      // routes links and page-finished events to the presenter.
      getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      // Setups up onPageFinished override
      _webViewClient = new HWebViewClient(this);
      setWebViewClient(_webViewClient);
    }
    // Reapplied because the effective JavaScript state depends on the history mode just set.
    setEnableJavaScript(_enableJavaScript);
  }

  /**
   * Reads a file from the application assets.
   *
   * @param filePath
   * @return the file content, or null if it could not be read
   */
  public String loadStyleFromAssets(String filePath)
  {
    try
    {
      // The asset stream is opened and passed to FileUtils.readFile; an IOException is logged and
      // turns into a null return.
      return FileUtils.readFile(getContext().getResources().getAssets().open(filePath));
    }
    catch (IOException io)
    {
      Logger.error("HWebView", io);
      return null;
    }
  }

  /**
   * if default history or no presenter - super.goBack()
   * else - this.presenter.goBack()
   */
  @Override
  public void goBack()
  {
    // The presenter call is posted, so this returns before the presenter has acted on it.
    if ( ! _enableDefaultHistoryTracking &&
         _presenter != null )
    {
      _app.postBusiness(new Runnable()
      {
        public void run()
        {
          _presenter.goBack();
        }
      });
    }
    else
      super.goBack();
  }

  /**
   * Runs from the view client's onPageFinished, after the page exists; it does nothing if no
   * anchor was given.
   */
  public void goToAnchor()
  {
    if (Utilities.isNullOrEmpty(_anchorID))
      return;

    // A. save off the state of the javascript so we can reset it when done
    final boolean wasJavaScriptEnabled = this._enableJavaScript;

    // setEnableJavaScript(true) also sets _enableJavaScript, which is why the earlier value is
    // saved first and restored afterwards.
    if ( ! wasJavaScriptEnabled)
      setEnableJavaScript(true);

    // For the anchor "sec2" this loads javascript:window.location.hash='#sec2', which jumps to
    // that element if script is enabled.
    loadUrl("javascript:window.location.hash='#" + _anchorID + "'");

    // set it back to what it was
    if ( ! wasJavaScriptEnabled)
      setEnableJavaScript(false);
  }

  /**
   * if default history or no presenter - go back to the first history entry
   * else - this.presenter.goHome()
   */
  public void goHome()
  {
    if ( ! _enableDefaultHistoryTracking &&
         _presenter != null )
    {
      goHomePostToBusiness();
    }
    else
    {
      // In default-history mode, jumping back by the current index lands on entry 0; at index 3
      // this calls goBackOrForward(-3), and at index 0 nothing happens.
      final WebBackForwardList hist = this.copyBackForwardList();
      final int index = hist.getCurrentIndex();

      if (index > 0)
        super.goBackOrForward((-1) * index);
    }
  }

  public boolean onMenuItemClick(MenuItem mi)
  {
    mi.getItemId();
    return false;
  }

  @Override
  public void onCreateContextMenu(ContextMenu m, View source, android.view.ContextMenu.ContextMenuInfo sourceinfo)
  {
  }

  public void RenderHtml(String htmlString, String anchorID)
  {
    _anchorID = anchorID;

    // The asset-folder base URL makes relative links and styles in the HTML resolve against the
    // app's assets.
    loadDataWithBaseURL("file:///android_asset/",
                        htmlString,
                        "text/html",
                        "UTF-8",
                        ""
    );
  }

  public void RenderUrl(String url, String anchorID)
  {
    _anchorID = anchorID;

    loadUrl(url);
  }

  /**
   * Registers the page's JavaScript interface, only while JavaScript is enabled.
   *
   * @param page
   */
  public void setWebProperties(IHtmlPage page)
  {
    // The interface is added only if JavaScript is already effectively on, so this must follow
    // setEnableJavaScript(true) to have any effect.
    if (! getSettings().getJavaScriptEnabled())
    {
      return;
    }

    final IJavaScriptInterface jsi = page.getJavaScriptInterface();
    if (jsi != null)
    {
      final JavaScriptInterfaceBase jsObject = jsi.getJavaScriptInterfaceObject();
      if (jsObject != null)
        addJavascriptInterface(jsObject, jsi.getJavaScriptInterfaceName());
    }
  }

  public void setPresenter(IWebPresenter presenter)
  {
    _presenter = presenter;
  }

  public IWebPresenter getPresenter()
  {
    return _presenter;
  }

  public boolean onLink(String url)
  {
    // Returning true tells shouldOverrideUrlLoading that the link was handled, so the WebView does
    // not load it itself; without a presenter the WebView loads it.
    if (_presenter != null)
    {
      // The prefix is found with contains but removed by length from the start of the URL.
      url = (url.contains(ANDROID_ASSET)) ? url.substring(ANDROID_ASSET.length()) : url;
      onLinkPostToBusiness(url);
      return true;
    }
    else
      return false;
  }

  /**
   * Runs the presenter's link handling on the business thread; the caller must ensure a presenter
   * is set.
   */
  protected void onLinkPostToBusiness(final String finalUrl)
  {
    _app.postBusiness(new Runnable()
    {
      public void run()
      {
        _presenter.onLink(finalUrl);
      }
    });
  }

  protected void onPageFinishedPostToBusiness(final String finalUrl)
  {
    // Unlike the other business posts, this one checks for a presenter, since every page finish in
    // presenter mode reaches it.
    if (_presenter != null)
    {
      _app.postBusiness(new Runnable()
      {
        public void run()
        {
          _presenter.onPageFinished(finalUrl);
        }
      });
    }
  }

  protected void goHomePostToBusiness()
  {
    _app.postBusiness(new Runnable()
    {
      public void run()
      {
        _presenter.goHome();
      }
    });
  }

  // ------------------------------------------------
  //
  // CROSS THREAD COMMUNICATION MECHANISMS
  //
  // ------------------------------------------------
  public void initPostToUI()
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          init();
      }
    });
  }

  public void RenderHtmlPostToUI(final String htmlString, final String anchorID)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          RenderHtml(htmlString, anchorID);
      }
    });
  }

  public void RenderUrlPostToUI(final String url, final String anchorID)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          RenderUrl(url, anchorID);
      }
    });
  }

  /**
   * Blocks the calling thread until the UI thread has run the read; if the view was destroyed, no
   * result is set.
   */
  public String loadStyleFromAssetsPostToUI(final String filePath)
  {
    HSynchronousUIRunnableWithResult<String> run = new HSynchronousUIRunnableWithResult<String>()
    {
      public void runThis()
      {
        if (!isDestroyed())
          setResult(loadStyleFromAssets(filePath));
      }
    };

    _app.postToUIAndWait(run);

    return run.getResult();
  }

  public void onPageFinishedCallBackPostToUI(final IHtmlPage page)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        // run the page's javascript once it has loaded, if javascript is enabled
        if (isDestroyed() || ! getSettings().getJavaScriptEnabled())
          return;

        if (page != null && page.getJavaScriptInterface() != null)
        {
          String javascript = page.getJavaScriptInterface().getJavaScript();
          if (javascript != null && javascript.length() > 0)
            loadUrl("javascript:" + javascript);
        }
      }
    });
  }

  public void setNavigationButtonsVisiblePostToUI(final boolean fCangoBack)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        // The navigator may be absent when this view is used without one.
        if (!isDestroyed() && _webnavigator != null)
          _webnavigator.setNavigationButtonsVisible(fCangoBack);
      }
    });
  }

  public void setWebPropertiesPostToUI(final IHtmlPage page)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          setWebProperties(page);
      }
    });
  }

  public void setEnableJavaScriptPostToUI(final boolean enable)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          setEnableJavaScript(enable);
      }
    });
  }

  public void setEnableZoomingPostToUI(final boolean enable)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          setEnableZooming(enable);
      }
    });
  }

  public void setFontSizePostToUI(final int point)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
          setFontSize(point);
      }
    });
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    if (!_closing) // ignore scrolling while the view is closing
      super.onScrollChanged(l, t, oldl, oldt);
  }

  public void setIsClosing(boolean isClosing)
  {
    _closing = isClosing;
  }

  @Override
  public void setDefaultZoomFar()
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          // On KitKat and later, overview mode with a wide viewport gives the zoomed-out start;
          // earlier versions use the FAR zoom density.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
          {
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
          }
          else
            getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
      }
    });
  }

  // ---------------------------------------------------
  // static classes
  // ---------------------------------------------------

  private static class HWebViewClient extends WebViewClient
  {
    /**
     * The owning view; every hook reads its flags, presenter and application through this
     * reference.
     */
    HWebView _webview = null;

    HWebViewClient(HWebView webview)
    {
      _webview = webview;
    }

    /**
     * Checks run in order: tel: first, then mailto: or geo: while the URI-scheme flag is off, then
     * everything else goes to onLink.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if (_webview != null)
      {
        if (url.startsWith("tel:"))
        {
          // Every "tel:" is removed, so "tel:123" dials "123"; true is returned whether or not
          // dialing succeeds.
          String PhoneNumber = url.replace("tel:", "");
          dialPhoneNumber(PhoneNumber);
          return true;
        }

        if (! _webview._enableURIScheme && (url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")))
        {
          return false;
        }

        return _webview.onLink(url);
      }
      else
        return false;
    }

    /**
     * Shows the resource message when dialing fails, but only if the system, telephony and a
     * non-empty message are all present; the return value is always false.
     */
    private boolean dialPhoneNumber(String Number)
    {
      if (_webview._app != null)
      {
        ISystemAPI systemApi = _webview._app.getSystem();
        if (systemApi != null && systemApi.Telephony() != null)
        {
          String dialNumberFailedMsg =
              _webview._app.getSystem().Resources().getResourceString("Prompt_Phone_Launch_Failed");
          if (!systemApi.Telephony().dialPhoneNumber(Number) && !Utilities.isNullOrEmpty(dialNumberFailedMsg))
          {
            _webview._presenter.showMessageBox(dialNumberFailedMsg);
          }
        }
      }

      return false;
    }

    /**
     * Called every time a page is done loading: scrolls to the anchor and
     * notifies the presenter.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
      if (_webview != null)
      {
        // The anchor jump runs on the UI thread before the presenter is notified on the business
        // thread.
        _webview.goToAnchor();

        _webview.onPageFinishedPostToBusiness(url);
      }
    }
  }

  /**
   * Confirms JavaScript alerts without showing a dialog.
   */
  private static class HCHBWebChromeClient extends WebChromeClient
  {
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
      // Confirming releases the page's alert call at once with no dialog shown.
      result.confirm();
      return true;
    }
  }

  @Override
  public float getScrollPositionCache()
  {
    return _scrollPosition;
  }

  /**
   * Saves the current scroll position as a fraction of the content height.
   * @param scrollToPositionAfterPageRender - If this is set to true, a chrome client is set that scrolls back
   * to the saved position once the page has finished loading.
   */
  @Override
  public void setScrollPositionCache(final boolean scrollToPositionAfterPageRender)
  {
    // The position is read on the UI thread, where the scroll and content values are current.
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          _scrollPosition = getCurrentScrollPositionPercentageOnPage();

          if (scrollToPositionAfterPageRender)
            scrollToPositionAfterPageIsRendered();
        }
      }
    });
  }

  /**
   * Sets a chrome client that scrolls to the cached position once loading reaches 100%.
   */
  private void scrollToPositionAfterPageIsRendered()
  {
    // The temporary client replaces the alert-confirming one until loading completes, so alerts
    // during that load get the default handling.
    setWebChromeClient(new WebChromeClient()
    {
      @Override
      public void onProgressChanged(WebView view, int newProgress)
      {
        super.onProgressChanged(view, newProgress);

        // Requiring a content height above zero stops the scroll from running before the new page
        // has laid out.
        if (newProgress >= 100 &&
            getContentHeight() > 0)

        {
          // Swapping the client back first makes the scroll restore run at most once per request.
          setWebChromeClient(_webChromeClient);
          scrollToScrollPositionCacheAfterDelay();
        }
      }
    });
  }

  /**
   * Scrolls to the position saved in the scroll position cache after a 300 msec delay.
   */
  private void scrollToScrollPositionCacheAfterDelay()
  {
    // The 300 ms wait gives layout time to settle; this runnable does not check isDestroyed.
    _app.postDelayedToUI(new Runnable()
    {
      public void run()
      {
        scrollTo(0, getNewEquivalentScrollPositionPercentage(getScrollPositionCache()));

      }
    }, 300);
  }

  public int getNewEquivalentScrollPositionPercentage(
      float previousPositionPercentage)
  {
    // With content height 2000, top 100 and fraction 0.2, the range is 1900, the offset is 380 and
    // the result is round(100+380) = 480.
    float newMaxPosition = this.getContentHeight() - this.getTop();

    // offset from the top of the content for the saved fraction
    float gotoYVerticalPostionOffsetFromTopOfContent = newMaxPosition
        * previousPositionPercentage;

    return Math.round(this.getTop()
        + gotoYVerticalPostionOffsetFromTopOfContent);
  }

  public float getCurrentScrollPositionPercentageOnPage()
  {
    float headerHeight = getTop();
    float firstLocationY = this.getScrollY();
    float currentContentHeight = this.getContentHeight();
    // With a content height of zero this float division yields Infinity or NaN instead of
    // throwing.
    return (firstLocationY - headerHeight)
        / (currentContentHeight);
  }

  @Override
  public void findText(final String fullSearchText)
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          find(fullSearchText);
        }
      }
    });
  }

  @Override
  public void clearSearch()
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          clearMatches();
        }
      }
    });
  }

  @Override
  public void nextMatch()
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          findNext(true);
        }
      }
    });
  }

  @Override
  public void previousMatch()
  {
    _app.postToUI(new Runnable()
    {
      public void run()
      {
        if (!isDestroyed())
        {
          findNext(false);
        }
      }
    });
  }

  private int find(String matchValue)
  {
    int matches = 0;
    // An empty string clears the highlights and returns 0; otherwise the match count comes from
    // findAll.
    if (matchValue.length() == 0)
    {
      clearMatches();
    }
    else
    {
      matches = findAll(matchValue);
    }
    return matches;
  }

  // Find is not offered on ICS tablets
  @Override
  public boolean canTurnOnFind()
  {
    // Find is refused only on API 15 devices that the application reports as tablets.
    if (isIceCreamSandwichTablet())
      return false;
    else
      return true;
  }

  private boolean isIceCreamSandwichTablet()
  {
    int osVersionInt = Build.VERSION.SDK_INT;

    // If this is an ICS device, check if it is a tablet
    if (osVersionInt == API_ICS)
    {
      return _app.isTablet();
    }
    return false;
  }

  /**
   * Calls WebView's hidden setFindIsUp() through reflection to switch find highlighting.
   *
   * @return true on Jelly Bean and later; otherwise whether setFindIsUp() was invoked.
   */
  @Override
  public boolean toggleFindHighlightingOn(boolean canFindHighlight)
  {
    boolean findIsUpFound = false;
    try
    {
      // Use reflection since some API levels don't have it in the superclass
      for (Method m : WebView.class.getDeclaredMethods())
      {
        if (m.getName().equals("setFindIsUp"))
        {
          m.setAccessible(true);
          try
          {
            m.invoke(this, canFindHighlight);
            findIsUpFound = true;
          }
          catch (Exception ex)
          {
          }
          break;
        }
      }
    }
    catch (Exception e)
    {
    }

    // On Jelly Bean and later this returns true even when no method was found or the call failed.
    if (Build.VERSION.SDK_INT >= API_JELLYBEAN)
      return true;
    else
      return findIsUpFound;
  }

}
