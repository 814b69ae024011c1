/*
 * Wraps the heditdialoglayout layout, which holds a body container, a text input layout, an edit
 * text inside it and a title label. The inflate overloads create the view tree and pass it to
 * bind. bind finds the four children under the root in a fixed order and fails fast on the first
 * one that is absent. The binding keeps the root and the four views for the caller to fill in and
 * read back.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.HLabel;
import com.zenlano.android.ui.controls.HTextInputEditText;
import com.zenlano.android.ui.controls.R;

public final class HeditdialoglayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout heditdialogBody;

  @NonNull
  public final HTextInputEditText heditdialogEdittext;

  @NonNull
  public final HLabel heditdialogEdittexttitle;

  @NonNull
  public final TextInputLayout heditdialogTextinputlayout;

  private HeditdialoglayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout heditdialogBody,
      @NonNull HTextInputEditText heditdialogEdittext, @NonNull HLabel heditdialogEdittexttitle,
      @NonNull TextInputLayout heditdialogTextinputlayout) {
    this.rootView = rootView;
    this.heditdialogBody = heditdialogBody;
    this.heditdialogEdittext = heditdialogEdittext;
    this.heditdialogEdittexttitle = heditdialogEdittexttitle;
    this.heditdialogTextinputlayout = heditdialogTextinputlayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeditdialoglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which suits a view handed to a
    // dialog that does its own attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeditdialoglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes only to the inflater for LayoutParams; attaching, if asked for, happens in the
    // next step so the return value is always the inflated root.
    View root = inflater.inflate(R.layout.heditdialoglayout, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true needs a non-null parent or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeditdialoglayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run body, edit text, title, then text input layout; each step first updates id, so
      // the error always reports the step that stopped.
      id = R.id.heditdialog_body;
      ConstraintLayout heditdialogBody = rootView.findViewById(id);
      if (heditdialogBody == null) {
        break missingId;
      }

      id = R.id.heditdialog_edittext;
      HTextInputEditText heditdialogEdittext = rootView.findViewById(id);
      if (heditdialogEdittext == null) {
        break missingId;
      }

      id = R.id.heditdialog_edittexttitle;
      HLabel heditdialogEdittexttitle = rootView.findViewById(id);
      if (heditdialogEdittexttitle == null) {
        break missingId;
      }

      id = R.id.heditdialog_textinputlayout;
      TextInputLayout heditdialogTextinputlayout = rootView.findViewById(id);
      if (heditdialogTextinputlayout == null) {
        break missingId;
      }

      // Five views go in, and the root cast throws ClassCastException if the layout's root is not
      // a ConstraintLayout.
      return new HeditdialoglayoutBinding((ConstraintLayout) rootView, heditdialogBody,
          heditdialogEdittext, heditdialogEdittexttitle, heditdialogTextinputlayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
