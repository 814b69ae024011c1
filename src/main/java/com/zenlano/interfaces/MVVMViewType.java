/*
 * Names screens by constant, covering vital signs, supply and plotting views.
 */
package com.zenlano.interfaces;

public enum MVVMViewType 
{
    VITAL_SIGNS,
    VITAL_SIGNS_EDIT_SCREEN,
    VITAL_SIGNS_SELECTIONS,
    VITAL_SIGNS_PARAMETERS,
    SUPPLY_MAIN,
    SUPPLY_TYPES,
    SMART_PLOTTING
}
