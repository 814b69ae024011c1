/*
 * Exposes the views of the vital-sign parameters layout as typed final fields, and offers static
 * ways to get an instance: inflate the layout fresh, or bind to a view that already holds it. Each
 * inflate and bind overload without a component argument fills in DataBindingUtil's default
 * component and forwards to its deprecated counterpart. That counterpart hands the
 * activity_vital_sign_parameters layout id to ViewDataBinding. The fields are assigned once in the
 * protected constructor, so a subclass must resolve all ten views before calling it.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;

public abstract class ActivityVitalSignParametersBinding extends ViewDataBinding {
  @NonNull
  public final TextView parameterHeader;

  @NonNull
  public final TextView parametersBackButton;

  @NonNull
  public final ImageView parametersBackNav;

  @NonNull
  public final RelativeLayout parametersBottomNav;

  @NonNull
  public final TextView parametersCloseBtn;

  @NonNull
  public final ImageView parametersForwardNav;

  @NonNull
  public final TextView parametersNextBtn;

  @NonNull
  public final RelativeLayout parametersViewBottomNav;

  @NonNull
  public final ConstraintLayout setParametersTop;

  @NonNull
  public final FrameLayout viewHolder;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
   * from it. The views arrive already typed and are stored as given, one field per argument in the
   * same order.
   */
  protected ActivityVitalSignParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView parameterHeader, TextView parametersBackButton, ImageView parametersBackNav,
      RelativeLayout parametersBottomNav, TextView parametersCloseBtn, ImageView parametersForwardNav,
      TextView parametersNextBtn, RelativeLayout parametersViewBottomNav, ConstraintLayout setParametersTop,
      FrameLayout viewHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parameterHeader = parameterHeader;
    this.parametersBackButton = parametersBackButton;
    this.parametersBackNav = parametersBackNav;
    this.parametersBottomNav = parametersBottomNav;
    this.parametersCloseBtn = parametersCloseBtn;
    this.parametersForwardNav = parametersForwardNav;
    this.parametersNextBtn = parametersNextBtn;
    this.parametersViewBottomNav = parametersViewBottomNav;
    this.setParametersTop = setParametersTop;
    this.viewHolder = viewHolder;
  }

  @NonNull
  public static ActivityVitalSignParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only matters when root is non-null. With a root, the inflated layout is either
    // added to it or only takes layout parameters from it, as LayoutInflater defines.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_vital_sign_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVitalSignParametersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root view comes back detached and without a container's
    // layout parameters. The caller must add it to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVitalSignParametersBinding>inflateInternal(inflater, R.layout.activity_vital_sign_parameters, null, false, component);
  }

  public static ActivityVitalSignParametersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVitalSignParametersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is looked up against this layout's id, and the result is cast to this binding type,
    // so the view passed in should be the root of activity_vital_sign_parameters.
    return (ActivityVitalSignParametersBinding)bind(component, view, R.layout.activity_vital_sign_parameters);
  }
}
