/*
 * Lets the user confirm a chosen caregiver's email, or enter another caregiver's first name, last
 * name and email, and hands the values to the shared CaregiverDetailsModel for validation and
 * saving. onCreated sets a length limit and the model's validator on each input, then shows one of
 * two sections depending on whether a caregiver was passed in. On continue, save passes every
 * input to the model and reads back its error texts. It either marks one field in error or sets
 * the Save result and closes. Back and the go-back button both close with Cancel.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.CaregiverDetailsModel;
import com.zenlano.pc.business.CaregiverDetailsTextInputValidator;
import com.zenlano.pc.interfaces.lw.Contacts;

/**
 * Validation presenter for Caregiver details.
 */
public class CaregiverDetailsInfoPresenter extends PCBasePresenter
{
    /**
     * Input IDs (21 to 24) are the editable fields; 11 to 18 are the sections, layouts and labels
     * shown or hidden; 19 and 20 are the buttons.
     */
    public static final int
            CAREGIVER_EMAIL_TEXT_INPUT = 21,
            CAREGIVER_OTHER_FIRSTNAME_TEXT_INPUT = 22,
            CAREGIVER_OTHER_LASTNAME_TEXT_INPUT = 23,
            CAREGIVER_OTHER_EMAIL_TEXT_INPUT = 24,

            CAREGIVER_INFO = 11,
            CAREGIVER_OTHER = 12,
            CAREGIVER_EMAIL_TEXT = 13,
            CAREGIVER_EMAIL_TEXT_LAYOUT = 14,

            CAREGIVER_OTHER_FIRSTNAME_TEXT_LAYOUT = 15,
            CAREGIVER_OTHER_LASTNAME_TEXT_LAYOUT = 16,
            CAREGIVER_OTHER_EMAIL_TEXT_LAYOUT = 17,

            CAREGIVER_NAME = 18,

            CAREGIVER_BUTTON_GOBACK = 19,
            CAREGIVER_BUTTON_CONTINUE = 20;

    /**
     * Upper bound on the characters each of the four inputs accepts.
     */
    private static final int MAX_FIELD_LENGTH = 50;

    /**
     * Shared with the list screen that opened this one; the validation results and saved details
     * live in this model.
     */
    private final CaregiverDetailsModel mModel;
    private final CaregiverDetailsTextInputValidator mValidator;
    /**
     * Null means the user chose to enter another caregiver rather than pick an existing contact.
     */
    private final Contacts mCaregiver;

    /**
     * The validator comes from the model, so input checks and save-time checks use the same
     * object.
     */
    public CaregiverDetailsInfoPresenter(final CaregiverDetailsModel model,
                                         final Contacts caregiver)
    {
        this.mModel = model;
        this.mValidator = model.getValidator();
        this.mCaregiver = caregiver;
    }

    /**
     * All four inputs get limits and validators whichever section is then shown.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        _view.setMaxLength(CAREGIVER_EMAIL_TEXT_INPUT, MAX_FIELD_LENGTH);
        _view.setTextInputValidator(CAREGIVER_EMAIL_TEXT_INPUT, mValidator);

        _view.setMaxLength(CAREGIVER_OTHER_FIRSTNAME_TEXT_INPUT, MAX_FIELD_LENGTH);
        _view.setTextInputValidator(CAREGIVER_OTHER_FIRSTNAME_TEXT_INPUT, mValidator);

        _view.setMaxLength(CAREGIVER_OTHER_LASTNAME_TEXT_INPUT, MAX_FIELD_LENGTH);
        _view.setTextInputValidator(CAREGIVER_OTHER_LASTNAME_TEXT_INPUT, mValidator);

        _view.setMaxLength(CAREGIVER_OTHER_EMAIL_TEXT_INPUT, MAX_FIELD_LENGTH);
        _view.setTextInputValidator(CAREGIVER_OTHER_EMAIL_TEXT_INPUT, mValidator);

        // Exactly one section is made visible: the existing caregiver's information or the
        // other-caregiver form.
        if (mCaregiver != null)
        {
            showCaregiverInfoSection();
        }
        else
        {
            showOtherCaregiverSection();
        }
    }

    /**
     * Shows the caregiver's name and decides how the email appears.
     */
    private void showCaregiverInfoSection()
    {
        _view.setText(CAREGIVER_NAME, mCaregiver.getFirstName() + " " + mCaregiver.getLastName());

        // A known email is shown as plain text with its input hidden. Without one, the input is
        // shown so the user can enter it.
        if (mCaregiver.getEmail() != null)
        {
            _view.setText(CAREGIVER_EMAIL_TEXT, mCaregiver.getEmail());
            _view.setVisible(CAREGIVER_EMAIL_TEXT, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(CAREGIVER_EMAIL_TEXT_LAYOUT, IBaseView.VisibilityType.GONE);
        }
        else
        {
            _view.setVisible(CAREGIVER_EMAIL_TEXT, IBaseView.VisibilityType.GONE);
            _view.setVisible(CAREGIVER_EMAIL_TEXT_LAYOUT, IBaseView.VisibilityType.VISIBLE);
        }

        _view.setVisible(CAREGIVER_INFO, IBaseView.VisibilityType.VISIBLE);
    }

    /**
     * Only makes the other-caregiver form visible; its inputs start as the view leaves them.
     */
    private void showOtherCaregiverSection()
    {
        _view.setVisible(CAREGIVER_OTHER, IBaseView.VisibilityType.VISIBLE);
    }

    /**
     * Reads all four inputs, including those in the hidden section, and passes them with the
     * possibly null caregiver to the model.
     */
    private void save()
    {
        mModel.saveCaregiverDetails(
                mCaregiver,
                _view.getEditText(CAREGIVER_EMAIL_TEXT_INPUT),
                _view.getEditText(CAREGIVER_OTHER_FIRSTNAME_TEXT_INPUT),
                _view.getEditText(CAREGIVER_OTHER_LASTNAME_TEXT_INPUT),
                _view.getEditText(CAREGIVER_OTHER_EMAIL_TEXT_INPUT)
        );

        // Only the first error found is shown, checked in the order email, first name, last name,
        // other email. For example, if both email and first name fail, only the email input gets
        // an error.
        if (mModel.getmEmailErrorText() != null)
        {
            _view.setError(CAREGIVER_EMAIL_TEXT_INPUT, mModel.getmEmailErrorText());
        }
        else if (mModel.getmFirstNameErrorText() != null)
        {
            _view.setError(CAREGIVER_OTHER_FIRSTNAME_TEXT_INPUT, mModel.getmFirstNameErrorText());
        }
        else if (mModel.getmLastNameErrorText() != null)
        {
            _view.setError(CAREGIVER_OTHER_LASTNAME_TEXT_INPUT, mModel.getmLastNameErrorText());
        }
        else if (mModel.getmOtherEmailErrorText() != null)
        {
            _view.setError(CAREGIVER_OTHER_EMAIL_TEXT_INPUT, mModel.getmOtherEmailErrorText());
        }
        else
        {
            // The Save result is what the list screen's childFinished checks before closing
            // itself.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }

    /**
     * Cancel tells the parent list screen to stay open.
     */
    private void goBack()
    {
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        closeView();
    }

    @Override
    public void onBackRequested()
    {
        goBack();
    }

    /**
     * Buttons this screen does not handle fall through to the base presenter.
     */
    @Override
    public boolean onButtonPressed(final int id)
    {
        switch (id)
        {
            case CAREGIVER_BUTTON_GOBACK:
                goBack();
                return true;
            case CAREGIVER_BUTTON_CONTINUE:
                save();
                return true;
            default:
                return super.onButtonPressed(id);
        }
    }
}
