/*
 * Inflates a layout holding an HWebView and previous and home buttons, links the web view back to
 * this navigator, and turns button clicks into goBack or goHome on that view. Both buttons start
 * hidden and appear through setNavigationButtonsVisible, which the web view calls on the UI
 * thread. In default-history mode the navigator also refreshes them itself from canGoBack after
 * each click. close() removes the web view on a later UI pass, after which clicks are ignored.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.IWebView;
import com.zenlano.interfaces.IWebViewNavigator;

public class HWebViewNavigator extends RelativeLayout implements IWebViewNavigator, View.OnClickListener
{
  /**
   * Also decides whether onGoBack and onGoHome refresh the buttons themselves; the web view reads
   * it only once, during construction.
   */
  private boolean _useDefaultHistoryTracking = false;
  private HWebView _webview = null;
  private HButton _btnPrev = null;
  private HButton _btnHome = null;

  public HWebViewNavigator(Context context)
  {
    super(context);
    constructionHelper(null);
  }

  public HWebViewNavigator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    constructionHelper(attrs);
  }

  public HWebViewNavigator(Context context, AttributeSet attrs, int defStyle)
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
    if(attrs != null) applyAttributes(attrs);
    commonConstructor();
  }

  private void commonConstructor()
  {
    inflate(getContext(), R.layout.webview_navigator, this);

    setBackgroundColor(Color.WHITE);
    this._webview = (HWebView)this.findViewById(R.id.ctlWebView);
    // Must follow findViewById; this call fixes the web view's history mode from the flag's value
    // at construction time.
    this._webview.setWebNavigator(this);

    this._btnHome = (HButton)findViewById(R.id.btnHome);
    this._btnHome.setBackgroundColor(Color.TRANSPARENT);
    this._btnHome.loadBitmap("arrow_goto.png");
    this._btnHome.setOnClickListener(this);
    this._btnHome.setVisibility(View.GONE);

    this._btnPrev = (HButton)findViewById(R.id.btnPrevious);
    this._btnPrev.setBackgroundColor(Color.TRANSPARENT);
    this._btnPrev.loadBitmap("arrow_goback.png");
    this._btnPrev.setOnClickListener(this);
    this._btnPrev.setVisibility(View.GONE);
  }

  public void setUseDefaultHistoryTracking(boolean val)
  {
    this._useDefaultHistoryTracking = val;
  }

  public boolean getUseDefaultHistoryTracking()
  {
    return _useDefaultHistoryTracking;
  }

  public IWebView getWebView()
  {
    return _webview;
  }

  public void setNavigationButtonsVisible(boolean cangoback)
  {
    // The previous button is always shown; home is only made INVISIBLE, which keeps its layout
    // space.
    this._btnPrev.setVisibility(View.VISIBLE);

    if (cangoback)
      _btnHome.setVisibility(View.VISIBLE);
    else
      _btnHome.setVisibility(View.INVISIBLE);
  }

  public void onClick(View v)
  {
    if (v == null || _webview == null)
      return;

    int id = v.getId();

    // Any click from a view other than the two buttons throws UnsupportedValueException.
    if (id == _btnPrev.getId())
      onGoBack();
    else if (id == _btnHome.getId())
      onGoHome();
    else
      throw new UnsupportedValueException(String.format("onClick for View ID = %d is not implemented", id));

  }

  private void onGoHome()
  {
    _webview.goHome();

    // In presenter mode the button state is left as it is here.
    if (_useDefaultHistoryTracking)
    {
      setNavigationButtonsVisible(_webview.canGoBack());
    }
  }

  private void onGoBack()
  {
    _webview.goBack();

    if (_useDefaultHistoryTracking)
    {
      setNavigationButtonsVisible(_webview.canGoBack());
    }
  }

  public void close()
  {
    // Removal is posted to a later UI pass; once _webview is null, onClick returns early.
    this.post(new Runnable()
    {
      public void run()
      {
        if (_webview != null)
        {
          ((ViewGroup)_webview.getParent()).removeView(_webview);
          _webview = null;
        }
      }
    });
  }
}
