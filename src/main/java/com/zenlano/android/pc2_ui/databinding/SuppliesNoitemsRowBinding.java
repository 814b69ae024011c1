/*
 * Gives typed access to the two views of the supplies_noitems_row layout, a header TextView and a
 * separator View, and offers static ways to inflate that layout or wrap a view already inflated
 * from it. Every overload ends in either ViewDataBinding.inflateInternal or the base bind, always
 * with this layout's id, and substitutes DataBindingUtil's default component when the caller gives
 * none.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;

public abstract class SuppliesNoitemsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView supplyTypeHeader;

  @NonNull
  public final View supplylistseparator;

  /**
   * Subclasses resolve the views from the layout and pass them in; _localFieldCount goes straight
   * to the ViewDataBinding constructor.
   */
  protected SuppliesNoitemsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView supplyTypeHeader, View supplylistseparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.supplyTypeHeader = supplyTypeHeader;
    this.supplylistseparator = supplylistseparator;
  }

  @NonNull
  public static SuppliesNoitemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and attachToRoot only adds the new view to root when root is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesNoitemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuppliesNoitemsRowBinding>inflateInternal(inflater, R.layout.supplies_noitems_row, root, attachToRoot, component);
  }

  @NonNull
  public static SuppliesNoitemsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesNoitemsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<SuppliesNoitemsRowBinding>inflateInternal(inflater, R.layout.supplies_noitems_row, null, false, component);
  }

  public static SuppliesNoitemsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuppliesNoitemsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated supplies_noitems_row layout so that the lookup by
    // layout id yields this type for the cast.
    return (SuppliesNoitemsRowBinding)bind(component, view, R.layout.supplies_noitems_row);
  }
}
