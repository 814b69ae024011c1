/*
 * Serializable picker entry that pairs a supply filter name with its selection flag.
 */
package com.zenlano.pc.business.supply

import java.io.Serializable

data class PickerItemSupplyFilter( var name: String,
                                   var selected: Boolean ) : Serializable
