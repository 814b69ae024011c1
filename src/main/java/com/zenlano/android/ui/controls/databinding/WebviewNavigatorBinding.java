/*
 * Wraps an inflated web view navigator layout with a RelativeLayout root, holding two HButton
 * views and one HWebView directly, without nested bindings. Both inflate overloads inflate the
 * layout unattached, add it to the parent on request, and hand it to bind. bind finds the home
 * button, the previous button and the web view in that order. It throws a NullPointerException
 * naming the first id it cannot find, so every returned binding has all three views.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.HButton;
import com.zenlano.android.ui.controls.HWebView;
import com.zenlano.android.ui.controls.R;

public final class WebviewNavigatorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HButton btnHome;

  @NonNull
  public final HButton btnPrevious;

  @NonNull
  public final HWebView ctlWebView;

  private WebviewNavigatorBinding(@NonNull RelativeLayout rootView, @NonNull HButton btnHome,
      @NonNull HButton btnPrevious, @NonNull HWebView ctlWebView) {
    this.rootView = rootView;
    this.btnHome = btnHome;
    this.btnPrevious = btnPrevious;
    this.ctlWebView = ctlWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.webview_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewNavigatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnHome;
      // The result is typed by assignment, so a view with this id that is not an HButton throws a
      // ClassCastException instead of reaching the null check.
      HButton btnHome = rootView.findViewById(id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      HButton btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.ctlWebView;
      HWebView ctlWebView = rootView.findViewById(id);
      if (ctlWebView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new WebviewNavigatorBinding((RelativeLayout) rootView, btnHome, btnPrevious,
          ctlWebView);
    }
    // id holds the last id looked up, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
