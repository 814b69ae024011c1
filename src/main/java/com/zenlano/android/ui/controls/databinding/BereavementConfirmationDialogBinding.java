/*
 * Gives typed references to the views of the bereavement_confirmation_dialog layout: cancel and
 * response buttons, a due-date text, a RadioGroup, three RadioButtons and a TextView. Every static
 * factory uses the same layout id and passes it into the data binding library. inflate goes
 * through ViewDataBinding.inflateInternal, bind goes through the inherited bind, and the overloads
 * without a component supply DataBindingUtil.getDefaultComponent(). The class is abstract, so the
 * object returned is whichever concrete binding the library maps to that layout, and its
 * constructor fills each final field once.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.ui.controls.R;

public abstract class BereavementConfirmationDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView bereavementDialogCancelButton;

  @NonNull
  public final TextView bereavementDialogResponseButton;

  @NonNull
  public final TextView bereavementDueDate;

  @NonNull
  public final RadioButton radioCompleteLater;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioNoBereavementNeeds;

  @NonNull
  public final RadioButton radioYes;

  @NonNull
  public final TextView textView;

  /**
   * Only a subclass can call this, since the constructor is protected and the class abstract; each
   * view is stored once into a final field, so the references stay fixed for the binding's
   * lifetime.
   */
  protected BereavementConfirmationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bereavementDialogCancelButton,
      TextView bereavementDialogResponseButton, TextView bereavementDueDate,
      RadioButton radioCompleteLater, RadioGroup radioGroup, RadioButton radioNoBereavementNeeds,
      RadioButton radioYes, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bereavementDialogCancelButton = bereavementDialogCancelButton;
    this.bereavementDialogResponseButton = bereavementDialogResponseButton;
    this.bereavementDueDate = bereavementDueDate;
    this.radioCompleteLater = radioCompleteLater;
    this.radioGroup = radioGroup;
    this.radioNoBereavementNeeds = radioNoBereavementNeeds;
    this.radioYes = radioYes;
    this.textView = textView;
  }

  @NonNull
  public static BereavementConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters; the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BereavementConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BereavementConfirmationDialogBinding>inflateInternal(inflater, R.layout.bereavement_confirmation_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static BereavementConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BereavementConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the inflated view gets no parent layout parameters and
    // stays detached.
    return ViewDataBinding.<BereavementConfirmationDialogBinding>inflateInternal(inflater, R.layout.bereavement_confirmation_dialog, null, false, component);
  }

  public static BereavementConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BereavementConfirmationDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind looks up the binding for this view by layout id, and the result is cast
    // to this type.
    return (BereavementConfirmationDialogBinding)bind(component, view, R.layout.bereavement_confirmation_dialog);
  }
}
