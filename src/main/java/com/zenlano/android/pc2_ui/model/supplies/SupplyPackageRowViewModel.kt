package com.zenlano.android.pc2_ui.model.supplies

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail
import java.io.Serializable

/**
 * ViewModel class for a SupplyPackage Row. A SupplyPackageRowViewModel sets the display to
 * indicate if the row is a header or expandable details row.
 *
 */
data class SupplyPackageRowViewModel (var supplyPackage: SupplyTypeSupplyPackageDetail,
                                      var isRequisitioned: Boolean = false,
                                      var isVisible: Boolean = false,
                                      var isHeader: Boolean = false,
                                      var isFiltered: Boolean = true) : BaseObservable(), Serializable {
    /**
     * Par level is shown as a whole number, for example 3.7 becomes "3"; a null par level shows
     * "N/A".
     */
    @Bindable
    fun getParText( ): String = supplyPackage.getparlevel()?.toInt()?.toString() ?: "N/A"

    /**
     * Cost text comes from UIUtilities.formatCost applied to the package cost.
     */
    @Bindable
    fun getFormattedCost() : String = UIUtilities.formatCost(supplyPackage.getcost())
}
