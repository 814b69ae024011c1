/*
 * Collects a caregiver's first name, last name and email for a visit's signature, either from a
 * chosen contact or from typed fields. Typed values are validated through the shared text
 * validator, and the combined result is stored through the data source. Per-field error texts stay
 * available after saveCaregiverDetails returns; a null error text means the field passed or was
 * not checked in that call.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.CareGiverDetailsDataSource;
import com.zenlano.pc.business.presenters.SignoutPresenterBase;
import com.zenlano.pc.interfaces.lw.Contacts;

import java.util.List;

public class CaregiverDetailsModel {

    private final CaregiverDetailsTextInputValidator mTextInputValidator;
    private final CareGiverDetailsDataSource mDataSource;
    private final ResourceString mSelection;
    private final int mCsvId;
    private final SignoutPresenterBase.SignatureClient mSignatureClient;
    /**
     * Accepted values persist across saveCaregiverDetails calls, so a field that fails validation
     * keeps whatever an earlier call stored.
     */
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mEmailErrorText;
    private String mFirstNameErrorText;
    private String mLastNameErrorText;
    private String mOtherEmailErrorText;

    public CaregiverDetailsModel(final int csvid,
                                 final CareGiverDetailsDataSource dataSource,
                                 final CaregiverDetailsTextInputValidator newValidator,
                                 final ResourceString selection,
                                 final SignoutPresenterBase.SignatureClient signatureClient) {

        mDataSource = dataSource;
        mTextInputValidator = newValidator;
        mSelection = selection;
        mSignatureClient = signatureClient;
        mCsvId = csvid;
    }

    public ResourceString getSelection()
    {
        return mSelection;
    }

    public SignoutPresenterBase.SignatureClient getSignatureClient(){
        return mSignatureClient;
    }

    public List<Contacts> getCaregiverList() {
        return mDataSource.getCaregiverList();
    }

    public CaregiverDetailsTextInputValidator getValidator() {
        return mTextInputValidator;
    }

    /**
     * Updated only on the contact path, when the chosen contact has no email of its own.
     */
    public String getmEmailErrorText() {
        return mEmailErrorText;
    }

    public String getmFirstNameErrorText() {
        return mFirstNameErrorText;
    }

    public String getmLastNameErrorText() {
        return mLastNameErrorText;
    }

    public String getmOtherEmailErrorText() {
        return mOtherEmailErrorText;
    }

    public void saveCaregiverDetails(final Contacts contact, final String email, final String firstName, final String lastName, final String otherEmail) {
        String error;
        if (contact != null) {
            mFirstName = contact.getFirstName();
            mLastName = contact.getLastName();
            // A contact's own email is taken as is; only a missing one is replaced by the typed
            // email, which must pass validation.
            if (contact.getEmail() == null) {
                error = validate(email);
                mEmailErrorText = error;
                if (error == null) {
                    mEmail = email;
                }
            }
            else {
                mEmail = contact.getEmail();
            }
        }
        else {
            // Every typed field is validated so each gets its own error text, but the values are
            // stored only when all three pass.
            error = validate(firstName);
            mFirstNameErrorText = error;
            error = validate(lastName);
            mLastNameErrorText = error;
            error = validate(otherEmail);
            mOtherEmailErrorText = error;
            if (mFirstNameErrorText == null &&
                    mLastNameErrorText == null &&
                    mOtherEmailErrorText == null) {
                mFirstName = firstName;
                mLastName = lastName;
                mEmail = otherEmail;
            }
        }

        // Saves only once all three values are known. First name "A", last name "B" and email "E"
        // give "A B" with "E" on the next line, stored against mCsvId.
        if (mFirstName != null &&
                mLastName!= null &&
                mEmail != null) {
            final String newSignatureName = mFirstName + " " + mLastName + "\n" + mEmail;
            mDataSource.saveCaregiverDetails(mCsvId, newSignatureName);
        }
    }

    /**
     * Returns the validator's message for invalid input, or null when the input is valid. The
     * validator holds state, so its result is read right after validating.
     */
    public String validate(final String inputText) {
        mTextInputValidator.validate(inputText);
        if (mTextInputValidator.hasError()) {
            return mTextInputValidator.getValidationError();
        }
        return null;
    }
}
