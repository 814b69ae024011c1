/*
 * Wraps the material_toolbar layout, a ConstraintLayout root with one toolbar child. Either
 * inflate overload leads to bind, which finds the toolbar by id and builds the binding, or throws
 * naming that id.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.zenlano.android.ui.controls.R;

public final class MaterialToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar topMaterialAppBar;

  private MaterialToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialToolbar topMaterialAppBar) {
    this.rootView = rootView;
    this.topMaterialAppBar = topMaterialAppBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not turned into LayoutParams and
    // the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the parent, if any, only shapes LayoutParams.
    View root = inflater.inflate(R.layout.material_toolbar, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The only lookup, so the error below can only name topMaterialAppBar.
      id = R.id.topMaterialAppBar;
      MaterialToolbar topMaterialAppBar = rootView.findViewById(id);
      if (topMaterialAppBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when the toolbar was
      // found.
      return new MaterialToolbarBinding((ConstraintLayout) rootView, topMaterialAppBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
