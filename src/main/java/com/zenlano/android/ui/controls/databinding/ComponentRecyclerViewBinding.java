/*
 * Binds the component_recycler_view layout, whose root is a RecyclerView. bind exposes that one
 * instance twice, as getRoot() and as the public reference field. inflate creates the view
 * detached, adds it to the parent only when asked, then calls bind.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

/**
 * A view binding for the component_recycler_view layout.
 */
public final class ComponentRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView reference;

  private ComponentRecyclerViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView reference) {
    this.rootView = rootView;
    this.reference = reference;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRecyclerViewBinding bind(@NonNull View rootView) {
    // A null view fails here with the message "rootView", before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the referenced view, so reference == getRoot(); a root that is not a
    // RecyclerView throws ClassCastException at this cast.
    RecyclerView reference = (RecyclerView) rootView;

    return new ComponentRecyclerViewBinding((RecyclerView) rootView, reference);
  }
}
