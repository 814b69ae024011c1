/*
 * Declares the edit screen's binding contract for the activity_vital_signs_edit_screen layout. It
 * holds typed view fields, two bindable variables (a closing-action object and the edit screen's
 * view model), and the static inflate and bind entry points. Subclasses supply the two setters,
 * which decide how a new value reaches the views; the getters here just return the stored
 * references. Each inflate and bind overload without a component argument fills in
 * DataBindingUtil's default component before delegating to its deprecated counterpart.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.utils.VitalSignActivityClosingAction;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel;
import com.zenlano.android.ui.controls.HButton;

public abstract class ActivityVitalSignsEditScreenBinding extends ViewDataBinding {
  @NonNull
  public final View actionLayout;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final ImageView backNav;

  @NonNull
  public final RelativeLayout bottomNav;

  @NonNull
  public final ImageView forwardNav;

  /**
   * Both date and time tab fields are declared here, but the implementation passes null for them,
   * so they are null at runtime.
   */
  @Nullable
  public final HButton hmdDateTab;

  @Nullable
  public final HButton hmdTimeTab;

  @NonNull
  public final NestedScrollView listItems;

  @NonNull
  public final TextView saveButton;

  /**
   * The checked state of this switch runs both ways in the concrete binding: it is set from the
   * view model's LiveData, and user toggles are written back to it.
   */
  @NonNull
  public final Switch unableToCollectAll;

  @NonNull
  public final LinearLayout vitalCardsLayout;

  /**
   * Protected so the subclass setter can write it directly. It stays null until setActions is
   * called, and getActions returns whatever was last stored.
   */
  @Bindable
  protected VitalSignActivityClosingAction mActions;

  /**
   * Null until setViewmodel runs. The concrete binding checks it for null before every read, in
   * the rebind pass, the click handler and the inverse listener alike.
   */
  @Bindable
  protected VitalSignsEditScreenViewModel mViewmodel;

  protected ActivityVitalSignsEditScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View actionLayout, TextView backButton, ImageView backNav,
      RelativeLayout bottomNav, ImageView forwardNav, HButton hmdDateTab, HButton hmdTimeTab,
      NestedScrollView listItems, TextView saveButton, Switch unableToCollectAll,
      LinearLayout vitalCardsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.backButton = backButton;
    this.backNav = backNav;
    this.bottomNav = bottomNav;
    this.forwardNav = forwardNav;
    this.hmdDateTab = hmdDateTab;
    this.hmdTimeTab = hmdTimeTab;
    this.listItems = listItems;
    this.saveButton = saveButton;
    this.unableToCollectAll = unableToCollectAll;
    this.vitalCardsLayout = vitalCardsLayout;
  }

  /**
   * Abstract so each concrete binding decides whether storing a new value also marks flags and
   * schedules a rebind.
   */
  public abstract void setActions(@Nullable VitalSignActivityClosingAction actions);

  @Nullable
  public VitalSignsEditScreenViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Callers must go through this setter rather than assign mViewmodel. In the concrete binding,
   * the setter also registers the view model for change callbacks, marks it dirty and requests a
   * rebind.
   */
  public abstract void setViewmodel(@Nullable VitalSignsEditScreenViewModel viewmodel);

  @Nullable
  public VitalSignActivityClosingAction getActions() {
    return mActions;
  }

  @NonNull
  public static ActivityVitalSignsEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only matters when root is non-null; it then chooses between adding the layout
    // to root and only taking root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignsEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_vital_signs_edit_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVitalSignsEditScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignsEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned binding's root view is detached until the
    // caller places it.
    return ViewDataBinding.<ActivityVitalSignsEditScreenBinding>inflateInternal(inflater, R.layout.activity_vital_signs_edit_screen, null, false, component);
  }

  public static ActivityVitalSignsEditScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVitalSignsEditScreenBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is matched against this layout's id, and the result is cast to this binding type,
    // so the view should be the root of activity_vital_signs_edit_screen.
    return (ActivityVitalSignsEditScreenBinding)bind(component, view, R.layout.activity_vital_signs_edit_screen);
  }
}
