package com.zenlano.pc.business.supply

import java.io.Serializable

/**
 * Enclosing object for holding the values collected from the supply filter control
 * @param woundCareItems Flag that determines if the wound care items category will be filtered to or not.
 * @param vendorItems The list of vendor item categories.  Each item in the list will have a label for the vendor
 * along with a boolean that will determine if this vendor will be filtered to or not.
 */
data class SupplyFilterObj (  var woundCareItems: Boolean,
                              var isChanged: Boolean,
                              var vendorItems: List<PickerItemSupplyFilter> = emptyList(),
                              var firstCall: Boolean = false,
                              var formularyOnly: Boolean = false ) : Serializable
