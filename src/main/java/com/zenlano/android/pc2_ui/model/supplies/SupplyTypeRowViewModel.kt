/*
 * Wraps one supply type detail as an observable, serializable row state for data binding. The ID,
 * description and active flag are copied from the detail once, at construction. Mutable checked,
 * expanded and supply-ID state is kept alongside.
 */
package com.zenlano.android.pc2_ui.model.supplies

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail
import java.io.Serializable

/**
 * Because this is a data class, equals and hashCode use only supplyType and isVisible, so rows
 * that differ only in checked, expanded or supply IDs compare equal.
 */
data class SupplyTypeRowViewModel(val supplyType: SupplyTypeSupplyPackageDetail, var isVisible: Boolean = false) : BaseObservable(), Serializable {
    var isChecked = false
    var isExpanded = false
    var hasActivePackages = false
    var suppliesIds = mutableListOf<Int>()
    val supplyTypeID = supplyType.getsupplyTypeID()
    val description = supplyType.supplyTypeDescription
    val active = supplyType.s_active

    @Bindable
    fun getIsChecked(): Boolean {
        return isChecked
    }

    // Only notifies observers when the checked state actually changes
    fun setIsChecked(checked: Boolean) {
        if (isChecked != checked) {
            isChecked = checked
            notifyChange()
        }
    }

    @Bindable
    fun getIsExpanded(): Boolean {
        return isExpanded
    }

    /**
     * Unlike setIsChecked, this stores the value without notifying observers.
     */
    fun setIsExpanded(expanded: Boolean) {
        isExpanded = expanded
    }

    fun addSupplyId(supplyId: Int){
        suppliesIds.add(supplyId)
    }
}
