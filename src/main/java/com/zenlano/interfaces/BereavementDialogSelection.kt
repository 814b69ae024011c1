package com.zenlano.interfaces

///
/// BereavementDialogSelection
/// Enum for your choices for Bereavement Risk Assessment.
///
enum class BereavementDialogSelection {
    /**
     * Order matters if anything relies on ordinal values or sorts by this enum.
     */
    ADD_RISK_ASSESSMENT,
    NO_BEREAVEMENT_NEEDS,
    COMPLETE_LATER,
    CANCEL,
    UNKNOWN
}
