/*
 * Lists the validation outcomes for a supply requisition package and splits them into optional and
 * required states.
 */
package com.zenlano.pc.constants;

public enum SupplyRequisitionPackageState {
    
    VALID,
    DELIVERY_METHOD_BLANK,
    QUANTITY_BLANK,
    QUANTITY_LESS_THAN_ONE,
    PAR_LEVEL_VALIDATION_FAILED,
    DUPLICATE,
    PAR_LEVEL_VALIDATION_NOTE_BLANK;

    public static boolean isOptionalValidityState(final SupplyRequisitionPackageState state) {

        // Only these two states count as optional; every other state counts as required, and so
        // does null.
        return state == PAR_LEVEL_VALIDATION_FAILED || state == DUPLICATE;

    }

    public static boolean isRequiredValidityState(final SupplyRequisitionPackageState state) {
        // Is the exact negation, so VALID and null both give true here.
        return !isOptionalValidityState(state);
    }

}
