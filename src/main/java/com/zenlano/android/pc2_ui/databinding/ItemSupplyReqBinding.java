/*
 * Declares the ten item_supply_req views and the SupplyRequisitionDetail field that a concrete
 * subclass fills and displays. Each view field is final and set once from the subclass
 * constructor, so a caller can read and change the views directly after inflation. The static
 * inflate and bind factories return the subclass the data binding library builds. Those without a
 * component argument pass DataBindingUtil.getDefaultComponent() to their deprecated overloads,
 * which work through ViewDataBinding with R.layout.item_supply_req.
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
 * Typed references to the views of item_supply_req that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class ItemSupplyReqBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView addAdditionalDeliveryMethod;
    @NonNull
    public final android.widget.LinearLayout deliveryMethodsQuantities;
    @NonNull
    public final android.widget.TextView detailsItemCost;
    @NonNull
    public final android.widget.TextView detailsItemPar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mainLayoutItem;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText noteExceptionEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout noteExceptionInputLayout;
    @NonNull
    public final android.widget.TextView supplyPackageName;
    @NonNull
    public final android.widget.TextView supplyPar;
    @NonNull
    public final android.widget.ImageView supplyRemovePackage;

    /**
     * Null until a subclass's setSupplyReq stores a value; getSupplyReq returns it unchanged.
     */
    @Bindable
    protected com.zenlano.pc.business.SupplyRequisitionDetail mSupplyReq;

    /**
     * The views arrive in the order of these parameters, already cast by the subclass.
     * _localFieldCount says how many observable slots the subclass uses.
     */
    protected ItemSupplyReqBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView addAdditionalDeliveryMethod,
        android.widget.LinearLayout deliveryMethodsQuantities,
        android.widget.TextView detailsItemCost,
        android.widget.TextView detailsItemPar,
        androidx.constraintlayout.widget.ConstraintLayout mainLayoutItem,
        com.google.android.material.textfield.TextInputEditText noteExceptionEditText,
        com.google.android.material.textfield.TextInputLayout noteExceptionInputLayout,
        android.widget.TextView supplyPackageName,
        android.widget.TextView supplyPar,
        android.widget.ImageView supplyRemovePackage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addAdditionalDeliveryMethod = addAdditionalDeliveryMethod;
        this.deliveryMethodsQuantities = deliveryMethodsQuantities;
        this.detailsItemCost = detailsItemCost;
        this.detailsItemPar = detailsItemPar;
        this.mainLayoutItem = mainLayoutItem;
        this.noteExceptionEditText = noteExceptionEditText;
        this.noteExceptionInputLayout = noteExceptionInputLayout;
        this.supplyPackageName = supplyPackageName;
        this.supplyPar = supplyPar;
        this.supplyRemovePackage = supplyRemovePackage;
    }

    /**
     * Each subclass stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setSupplyReq(@Nullable com.zenlano.pc.business.SupplyRequisitionDetail supplyReq);

    @Nullable
    public com.zenlano.pc.business.SupplyRequisitionDetail getSupplyReq() {
        return mSupplyReq;
    }

    @NonNull
    public static ItemSupplyReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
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
    public static ItemSupplyReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_supply_req and returns its binding cast to this type.
        return ViewDataBinding.<ItemSupplyReqBinding>inflateInternal(inflater, R.layout.item_supply_req, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSupplyReqBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout parameters are not applied until the
        // view is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ItemSupplyReqBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Always passes a null parent and false for attaching, so the caller adds the returned
        // root view itself.
        return ViewDataBinding.<ItemSupplyReqBinding>inflateInternal(inflater, R.layout.item_supply_req, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from item_supply_req.
     */
    public static ItemSupplyReqBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ItemSupplyReqBinding bind(@NonNull View view, @Nullable Object component) {
        // The component comes first here, the reverse of this method's own parameters, to match
        // ViewDataBinding.bind; the result is then cast to this type.
        return (ItemSupplyReqBinding)bind(component, view, R.layout.item_supply_req);
    }
}
