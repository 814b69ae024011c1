/*
 * Wraps the hsplitbutton layout: a main button, a second image button, a separator and a
 * button-row container, all held in a ConstraintLayout root. inflate builds the tree and bind
 * collects the views by id in a fixed order, throwing on the first one absent. One field,
 * constraintLayout, is not looked up at all but is the root itself, so it and rootView always
 * point to the same object.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class HsplitbuttonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSplitSave;

  @NonNull
  public final ImageButton btnSplitShowAction;

  @NonNull
  public final ConstraintLayout cnstrtSeparator;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayoutButtonRow;

  private HsplitbuttonBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSplitSave,
      @NonNull ImageButton btnSplitShowAction, @NonNull ConstraintLayout cnstrtSeparator,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayoutButtonRow) {
    this.rootView = rootView;
    this.btnSplitSave = btnSplitSave;
    this.btnSplitShowAction = btnSplitShowAction;
    this.cnstrtSeparator = cnstrtSeparator;
    this.constraintLayout = constraintLayout;
    this.constraintLayoutButtonRow = constraintLayoutButtonRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HsplitbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* values are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HsplitbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below, not by the inflater, which keeps the returned root the
    // inflated view. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.hsplitbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HsplitbuttonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Order of checks is btnSplitSave, btnSplitShowAction, cnstrtSeparator, then
      // constraintLayoutButtonRow; the first one absent is the one reported.
      id = R.id.btnSplitSave;
      Button btnSplitSave = rootView.findViewById(id);
      if (btnSplitSave == null) {
        break missingId;
      }

      id = R.id.btnSplitShowAction;
      ImageButton btnSplitShowAction = rootView.findViewById(id);
      if (btnSplitShowAction == null) {
        break missingId;
      }

      id = R.id.cnstrtSeparator;
      ConstraintLayout cnstrtSeparator = rootView.findViewById(id);
      if (cnstrtSeparator == null) {
        break missingId;
      }

      // No id is set and no null check runs here, so this step can never be named in the error; a
      // root that is not a ConstraintLayout throws ClassCastException at this point, before the
      // button row is looked up.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.constraintLayoutButtonRow;
      ConstraintLayout constraintLayoutButtonRow = rootView.findViewById(id);
      if (constraintLayoutButtonRow == null) {
        break missingId;
      }

      return new HsplitbuttonBinding((ConstraintLayout) rootView, btnSplitSave, btnSplitShowAction,
          cnstrtSeparator, constraintLayout, constraintLayoutButtonRow);
    }
    // id holds the last lookup tried, for example R.id.cnstrtSeparator when both buttons were
    // found but the separator was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
