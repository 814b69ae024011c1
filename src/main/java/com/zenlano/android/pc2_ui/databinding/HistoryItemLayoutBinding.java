/*
 * Declares the three text views of history_item_layout and the VitalSignHistoryModel field that
 * concrete subclasses fill and display. The static inflate and bind factories return whichever
 * subclass the data binding library builds for the inflated view. Each factory without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its deprecated overload, which does the
 * work through ViewDataBinding.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;

/**
 * Typed references to the views of history_item_layout that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class HistoryItemLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView txtDateTime;
    @NonNull
    public final android.widget.TextView txtDetails;
    @NonNull
    public final android.widget.TextView txtResult;

    /**
     * Null until a subclass's setModel stores a value; getModel returns it unchanged.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.model.VitalSignHistoryModel mModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass uses. The
     * subclass passes the views already cast from its bindings array, and they are stored once in
     * final fields.
     */
    protected HistoryItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView txtDateTime,
        android.widget.TextView txtDetails,
        android.widget.TextView txtResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtDateTime = txtDateTime;
        this.txtDetails = txtDetails;
        this.txtResult = txtResult;
    }

    /**
     * Each subclass stores the model, sets its model dirty bit and requests a rebind.
     */
    public abstract void setModel(@Nullable com.zenlano.android.pc2_ui.model.VitalSignHistoryModel model);

    @Nullable
    public com.zenlano.android.pc2_ui.model.VitalSignHistoryModel getModel() {
        return mModel;
    }

    @NonNull
    public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the new view is not
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passes R.layout.history_item_layout so the library inflates that layout and returns its
        // binding cast to this type.
        return ViewDataBinding.<HistoryItemLayoutBinding>inflateInternal(inflater, R.layout.history_item_layout, root, attachToRoot, component);
    }

    @NonNull
    public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static HistoryItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's XML layout parameters are not applied until the
        // view is added to one.
        return ViewDataBinding.<HistoryItemLayoutBinding>inflateInternal(inflater, R.layout.history_item_layout, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from history_item_layout.
     */
    public static HistoryItemLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static HistoryItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Note the argument order: the component comes first here, the reverse of this method's
        // own parameters, to match ViewDataBinding.bind.
        return (HistoryItemLayoutBinding)bind(component, view, R.layout.history_item_layout);
    }
}
