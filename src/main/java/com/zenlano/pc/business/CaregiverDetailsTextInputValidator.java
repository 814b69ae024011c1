/*
 * Checks that a caregiver detail field holds some non-whitespace text, and keeps the outcome of
 * the last validate call for hasError and getValidationError. Methods are synchronized so the
 * stored error and its flag are read and written together.
 */
package com.zenlano.pc.business;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ITextInputValidator;

public class CaregiverDetailsTextInputValidator implements ITextInputValidator
{
    private static final ValidationTriggerTypes mValidationTriggerTypes = ValidationTriggerTypes.OnLooseFocus;
    private boolean mHasError = false;
    private String mValidationError = null;

    @Override
    public synchronized void clearError() {
        mHasError = false;
        mValidationError = null;
    }

    /**
     * Null, empty and whitespace-only input all fail with the required-field message; any other
     * input yields an empty string.
     */
    private String validateText(final String proposedText) {
        String textToCheck = Utilities.isNullOrEmpty(proposedText) ? "" : proposedText.trim();
        if (textToCheck.length() < 1) {
            return ResourceString.CAREGIVER_DETAILS_REQUIRED_FIELD.toString();
        }
        return "";
    }

    @Override
    public synchronized boolean hasError() {
        return mHasError;
    }

    @Override
    public synchronized String getValidationError() {
        return mValidationError;
    }

    @Override
    public synchronized String getHintText() {
        return "";
    }

    @Override
    public synchronized boolean enableCharacterCounter() {
        return false;
    }

    @Override
    public synchronized int getCharactersMaxLength() {
        return 0;
    }

    @Override
    public synchronized boolean validate(final String proposedText) {
        mValidationError = validateText(proposedText);
        // On success the stored error is an empty string, not null, so callers should test
        // hasError rather than the error text.
        mHasError = ! Utilities.isNullOrEmpty(mValidationError);
        return ! mHasError;
    }

    @Override
    public synchronized ValidationTriggerTypes getTriggerTypes() {
        return mValidationTriggerTypes;
    }
}
