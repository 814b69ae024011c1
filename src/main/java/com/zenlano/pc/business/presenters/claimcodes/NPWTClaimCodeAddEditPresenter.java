/*
 * Adds or edits a patient's NPWT claim code using a code drop-down, a duration field and an
 * NPWT-only-visit checkbox. The constructor asks the helper for an existing NPWT code. If there is
 * one, the form works on a clone in edit mode; otherwise it starts from a new code. View events
 * update that working copy through small handlers. Save validates it, sets the start to the visit
 * date at the current hour and minute, sets the modifier to -1, stores it through the helper and
 * closes. Delete asks for confirmation, removes the code through the helper and closes. Both save
 * and delete close with the Save result.
 */
package com.zenlano.pc.business.presenters.claimcodes;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ClaimCodesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

import java.util.List;

public class NPWTClaimCodeAddEditPresenter extends PCBasePresenter
{
    public static final int LABEL_TEXTVIEW = 1;
    public static final int CODE_SPINNER = 2;
    public static final int DURATION_TEXTVIEW = 3;
    public static final int NPWTONLYVISIT_CHECKBOX = 4;
    public static final int BUTTON_LAYOUT = 5;
    public static final int SAVE_BUTTON = 6;
    public static final int DISCARD_BUTTON = 7;
    public static final int DELETE_BUTTON = 8;

    /**
     * The working copy behind the form. In edit mode it is a clone, so the helper's stored code
     * changes only through savePatientClaimCode or deletePatientClaim.
     */
    public PatientClaimCodes _currentCode = null;
    private ClaimCodesHelper _helper = null;

    /**
     * Drop-down labels. Their order must match getPossibleClaimCodes, because onCodeChanged maps a
     * selected index straight into that list.
     */
    private List<String> _claimCodesAndDescriptions = null;
    private boolean _inEditMode = false;

    public NPWTClaimCodeAddEditPresenter(PCState pcstate, ClaimCodesHelper helper)
    {
        super(pcstate);

        commonCtor(helper);
    }

    private void commonCtor(ClaimCodesHelper helper)
    {
        _helper = helper;


        PatientClaimCodes npwtClaimCode = helper.getPatientNPWTClaimCode();
        // Edit mode depends only on whether the helper already holds an NPWT code for the patient.
        if (npwtClaimCode != null)
        {
            _inEditMode = true;
            _currentCode = (PatientClaimCodes)npwtClaimCode.clone();
        }
        else
        {
            _inEditMode = false;
            _currentCode = new PatientClaimCodes();
        }

        _claimCodesAndDescriptions = _helper.getPossibleClaimCodesAsStringList();

    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        setupPresenterControls();
    }

    private void setupPresenterControls()
    {
        ResourceString label = _inEditMode ? ResourceString.CC_Edit_Label : ResourceString.CC_Add_Label;
        _view.setText(LABEL_TEXTVIEW, label.toString());

        // Delete is hidden when adding, since nothing is stored yet.
        if (!_inEditMode) _view.setVisible(DELETE_BUTTON, IBaseView.VisibilityType.GONE);

        // -1 is passed when no code has been picked yet.
        int codeSpinnerIndex = -1;
        if (_currentCode.getcodeid() != null)
        {
            codeSpinnerIndex = _helper.findClaimCodePosition(_currentCode.getcodeid());
        }

        // refresh the code spinner
        _view.setDropDownListItems(
                CODE_SPINNER,
                _claimCodesAndDescriptions, codeSpinnerIndex, true);

        // refresh other controls
        onNPWTOnlyVisitToggle(_currentCode.isNPWTOnlyVisit());

    }

    /**
     * Checking the box forces the duration to 0 and disables the field. The flag is written only
     * when it actually changes. The field is blank for a null or 0 duration, so 15 shows "15" and
     * 0 shows nothing. Setup also calls this to bring the controls in line with the working copy.
     */
    private void onNPWTOnlyVisitToggle(boolean isChecked)
    {
        if (isChecked && Utilities.isNullReturnZero(_currentCode.getduration()) > 0)
        {
            _currentCode.setduration(0);
        }
        if (_currentCode.isNPWTOnlyVisit() != isChecked)
            _currentCode.setIsNPWTOnlyVisit(isChecked ? 'Y' : 'N');

        String durationStr = "";
        if (_currentCode.getduration() != null && (_currentCode.getduration() > 0))
        {
            durationStr = _currentCode.getduration().toString();
        }
        _view.setText(DURATION_TEXTVIEW, durationStr);
        _view.setEnabled(DURATION_TEXTVIEW, !isChecked);
        _view.setCheckButton(NPWTONLYVISIT_CHECKBOX, isChecked);
    }

    private void onCodeChanged(int position)
    {
        // An index outside the possible-code list throws rather than picking a wrong code.
        if (position < 0 || position >= _helper.getPossibleClaimCodes().size())
        {
            throw new RuntimeException(
                    String.format("position=%d, is outof index range(0 to %d). " +
                            "_helper.getPatientClaimCodes must have the same order of item index as in " +
                            "_claimCodesAndDescriptions. Please check NPWTClaimCodeAddEditPresenter.getAsStringList()",
                            position, _helper.getPatientClaimCodes().size()-1));
        }

        VisitClaimCodes claimCode = _helper.getPossibleClaimCodes().get(position);
        _currentCode.setcodeid(claimCode.getCodeIDClaimCodes());

        // The controls are rebuilt so the drop-down selection and the other fields match the new
        // code.
        setupPresenterControls();
    }

    private void onDurationChanged(String newValue)
    {
        // Blank or non-numeric text such as "1a" sets the duration to null, which validate then
        // reports as missing.
        if (!Utilities.isNullOrEmpty(newValue))
        {
            try
            {
                _currentCode.setduration(Integer.parseInt(newValue));
            }
            catch (NumberFormatException e)
            {
                _currentCode.setduration(null);
            }
        }
        else
        {
            _currentCode.setduration(null);
        }
    }

    private boolean validate()
    {
        Integer codeId = _currentCode.getcodeid();
        if (codeId == null || codeId == 0) // Just to be safe if codeid is initialized to 0
        {
            _view.showMessageBox(ResourceString.CC_Code_Missing.toString());
            return false;
        }

        // The duration is checked only when the visit is not NPWT-only: null gives the missing
        // message and 0 gives the zero message.
        if (!_currentCode.isNPWTOnlyVisit())
        {
            Integer duration = _currentCode.getduration();
            if (duration == null)
            {
                _view.showMessageBox(ResourceString.CC_Duration_Missing.toString());
                return false;
            }
            if (duration == 0)
            {
                _view.showMessageBox(ResourceString.CC_Duration_Zero.toString());
                return false;
            }
        }

        return true;
    }

    private void save()
    {
        if (validate())
        {
            // An NPWT-only code is always stored with duration 0, whatever the field holds.
            if (_currentCode.isNPWTOnlyVisit()) _currentCode.setduration(0);

            HDateTime time = new HDateTime();
            // The start is the visit's date with the time cleared, then set to the current hour
            // and minute with zero seconds. Saving at 14:37 gives the visit date at 14:37:00.
            HDateTime npwtTime = _pcstate.Visit.getVisitDate().setTimePartZero();
            npwtTime.setTimePart(time.getHours(),time.getMinutes(), 0,0);
            _currentCode.setmdid1(-1);
            _currentCode.setstart(npwtTime);

            _helper.savePatientClaimCode(_currentCode);
            close(ResultCodes.Save);
        }
    }

    private void close(ResultCodes save)
    {
        _resultCode = save.Code;
        _view.close();
    }

    private void onDelete()
    {
        ResourceString result = _view.showMessageBox(
                ResourceString.Delete_Confirmation.toString(),
                new ResourceString[]{ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.WARNING);
        // Only the Delete choice acts; Cancel leaves the code alone. A delete also closes with
        // Save, so the parent treats it as a change.
        if(result == ResourceString.ACTION_DELETE) {
            _helper.deletePatientClaim(_currentCode, true);
            close(ResultCodes.Save);
        }
    }

    @Override
    public void onSave()
    {
        save();
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // The prompt appears only when the working copy reports changes.
        if (_currentCode.isDirty())
        {
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }

        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        switch (id)
        {
            case DURATION_TEXTVIEW:
                onDurationChanged(value);
                return true;
        }

        return false;
    }

    @Override
    public void onDropDownItemSelected(int position, int id, String label, long dataId){
        switch (id) {
            case CODE_SPINNER:
                onCodeChanged(position);
                break;
        }
    }

    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        switch (id)
        {
            case NPWTONLYVISIT_CHECKBOX:
                onNPWTOnlyVisitToggle(isChecked);
                return true;
        }

        // Checkbox ids not handled here fall through to the base presenter.
        return super.onCheckedChanged(id, isChecked);
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case SAVE_BUTTON:
                save();
                return true;

            case DISCARD_BUTTON:
                super.onBackRequested();
                return true;

            case DELETE_BUTTON:
                onDelete();
                return true;
        }

        return super.onButtonPressed(id);
    }
}
