/*
 * Wraps an inflated header toolbar layout with a ConstraintLayout root and one nested title
 * binding. Both inflate overloads inflate the layout unattached, add it to the parent only when
 * asked, and then pass it to bind. bind returns a binding only when the title child is found, and
 * otherwise throws a NullPointerException naming the missing resource.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewToolbarHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentTextTitleBinding title;

  private ViewToolbarHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentTextTitleBinding title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the root that bind receives the same
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.view_toolbar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      ComponentTextTitleBinding binding_title = ComponentTextTitleBinding.bind(title);

      return new ViewToolbarHeaderBinding((ConstraintLayout) rootView, binding_title);
    }
    // Only reached through the break, so id always holds the title id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
