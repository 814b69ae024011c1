/*
 * Check run before an editor launches, with callbacks for each outcome.
 */
package com.zenlano.pc.business.presenters.wounds.woundDocumentEditors;

public interface IWoundDocumentEditorValidator {
    boolean isValid();
    void onInvalid();
    void onValid();

    /**
     * A null validator counts as valid and triggers no callback. Otherwise exactly one of onValid
     * or onInvalid runs before the result is returned.
     */
    public static boolean validate(IWoundDocumentEditorValidator validator) {
        if (validator == null) {
            return true;
        }

        boolean valid = validator.isValid();

        if (valid) {
            validator.onValid();
        } else {
            validator.onInvalid();
        }

        return valid;
    }

}
