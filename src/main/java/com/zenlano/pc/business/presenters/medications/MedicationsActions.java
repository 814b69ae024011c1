/*
 * Declares a fixed set of medication action values, from None and Add through validation,
 * interaction checks and Save.
 */
package com.zenlano.pc.business.presenters.medications;

public enum MedicationsActions
{
    None,
    Add,
    Edit,
    View,
    Validate,
    AutoValidate,
    Void,
    Delete,
    UndoVoid,
    UndoDiscontinue,
    AskValidate,
    Error,
    NoMedsCheckable,
    PharmacyCheckable,
    Interactions,
    FDBNotAvailable,
    FDBConvert,
    DuplicationConfirm,
    Save;
}
