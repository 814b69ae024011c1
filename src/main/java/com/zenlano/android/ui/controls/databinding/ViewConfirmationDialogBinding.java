/*
 * Wraps the view_confirmation_dialog layout: a ConstraintLayout root with a content container
 * between an included header and an included footer. bind finds the content view, then binds
 * footer and header with their own binding classes, which check their own children. Checks run
 * content, footer, header, and the first failure stops the build, so a built binding has all three
 * parts.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container found by id content; its children are not looked up by this class.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ViewToolbarConfirmationBinding footer;

  @NonNull
  public final ViewToolbarHeaderBinding header;

  private ViewConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout content, @NonNull ViewToolbarConfirmationBinding footer,
      @NonNull ViewToolbarHeaderBinding header) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_* values are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the inflated root; the parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.view_confirmation_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.footer;
      // Looked up as a plain View; its type and children are checked by the footer binding's own
      // bind.
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound before the header, so a footer fault is reported even if the header is
      // also missing.
      ViewToolbarConfirmationBinding footerBinding = ViewToolbarConfirmationBinding.bind(footer);

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      ViewToolbarHeaderBinding headerBinding = ViewToolbarHeaderBinding.bind(header);

      return new ViewConfirmationDialogBinding((ConstraintLayout) rootView, content, footerBinding,
          headerBinding);
    }
    // Only content, footer or header can be named here; failures inside the included parts throw
    // from their own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
