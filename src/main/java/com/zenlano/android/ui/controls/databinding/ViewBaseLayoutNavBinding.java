/*
 * Wraps the view_base_layout_nav layout, a ConstraintLayout holding a fragment container and two
 * included parts, a header and a nav bar. bind finds the container, then finds each included root
 * by id and binds it with its own binding class, so the fields header and navBar are bindings
 * rather than views. Lookups run in a fixed order and stop at the first absent id.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewBaseLayoutNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Bound from the view with id header; its own views are reached through this nested binding.
   */
  @NonNull
  public final ViewToolbarHeaderBinding header;

  @NonNull
  public final ViewToolbarNavBinding navBar;

  private ViewBaseLayoutNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull ViewToolbarHeaderBinding header,
      @NonNull ViewToolbarNavBinding navBar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.header = header;
    this.navBar = navBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseLayoutNavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* values are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseLayoutNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.view_base_layout_nav, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseLayoutNavBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.header;
      // Fetched as a plain View because the nested binding's bind decides its type and checks its
      // children.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Runs before nav_bar is looked up, so a child missing inside the header throws from the
      // nested bind with the header's child id, before any nav bar check.
      ViewToolbarHeaderBinding headerBinding = ViewToolbarHeaderBinding.bind(header);

      id = R.id.nav_bar;
      View navBar = rootView.findViewById(id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar's own children are checked inside this call, which throws its own missing-view
      // error when one is absent.
      ViewToolbarNavBinding navBarBinding = ViewToolbarNavBinding.bind(navBar);

      return new ViewBaseLayoutNavBinding((ConstraintLayout) rootView, fragmentContainer,
          headerBinding, navBarBinding);
    }
    // Reports only ids in this layout; a missing child inside header or nav bar is reported by
    // that part's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
