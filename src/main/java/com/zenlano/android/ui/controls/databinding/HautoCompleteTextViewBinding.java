/*
 * Binds the hauto_complete_text_view layout: a ConstraintLayout root holding an
 * HAutoCompleteTextView, an inner ConstraintLayout searchButtons, and three HImageButton views
 * named clear, edit and search. bind searches the root for all five by id and creates the binding
 * only when every one exists. Otherwise it reports the first id missing in the order clear, edit,
 * search, searchButtons, searchText.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.HAutoCompleteTextView;
import com.zenlano.android.ui.controls.HImageButton;
import com.zenlano.android.ui.controls.R;

public final class HautoCompleteTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HImageButton clear;

  @NonNull
  public final HImageButton edit;

  @NonNull
  public final HImageButton search;

  @NonNull
  public final ConstraintLayout searchButtons;

  @NonNull
  public final HAutoCompleteTextView searchText;

  private HautoCompleteTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull HImageButton clear, @NonNull HImageButton edit, @NonNull HImageButton search,
      @NonNull ConstraintLayout searchButtons, @NonNull HAutoCompleteTextView searchText) {
    this.rootView = rootView;
    this.clear = clear;
    this.edit = edit;
    this.search = search;
    this.searchButtons = searchButtons;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HautoCompleteTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HautoCompleteTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.hauto_complete_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HautoCompleteTextViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.clear;
      // Each findViewById result is cast to its declared type at assignment, so a view with this
      // id of another class throws ClassCastException.
      HImageButton clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.edit;
      HImageButton edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.search;
      HImageButton search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      // searchButtons is found through rootView, not through an earlier found view, so it only has
      // to be somewhere under the root; the lookup does not depend on which views are its
      // children.
      id = R.id.searchButtons;
      ConstraintLayout searchButtons = rootView.findViewById(id);
      if (searchButtons == null) {
        break missingId;
      }

      id = R.id.searchText;
      HAutoCompleteTextView searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      return new HautoCompleteTextViewBinding((ConstraintLayout) rootView, clear, edit, search,
          searchButtons, searchText);
    }
    // The message ends with the full resource name of the missing id, such as
    // package:id/searchText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
