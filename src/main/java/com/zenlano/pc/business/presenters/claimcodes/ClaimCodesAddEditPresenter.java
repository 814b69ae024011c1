/*
 * Runs the add/edit screen for one patient claim code. The view reports spinner, text, date/time
 * and button events by the integer control IDs below. Each handler updates _currentCode, and
 * setupPresenterControls re-renders the view from it. ClaimCodesHelper supplies the selectable
 * codes and modifiers, lookups and the G-Code (PPS) checks. A visit may hold only one G-Code, so
 * choosing another offers to edit the existing one instead. save validates the record and, for a
 * G-Code, overwrites its duration, modifier and time before closing.
 */
package com.zenlano.pc.business.presenters.claimcodes;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ClaimCodesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.ClaimModifiers;
import com.zenlano.pc.interfaces.lw.PatientClaimCodes;
import com.zenlano.pc.interfaces.lw.VisitClaimCodes;

import java.util.ArrayList;
import java.util.List;

public class ClaimCodesAddEditPresenter extends PCBasePresenter
{
    //region - Class Fields -

    public final static int LABEL_TEXTVIEW      = 1;
    public final static int DATE_BUTTON         = 2;
    public final static int CODE_SPINNER        = 3;
    public final static int PROPERTIES_LAYOUT   = 4;
    public final static int MODIFIER_SPINNER    = 5;
    public final static int TIME_BUTTON         = 6;
    public final static int DURATION_TEXTVIEW   = 7;
    public final static int BUTTON_LAYOUT       = 8;
    public final static int SAVE_BUTTON         = 9;
    public final static int DISCARD_BUTTON      = 10;

    /**
     * In edit mode this is the object passed to the constructor, not a copy, so handler changes
     * land on it before save.
     */
    public PatientClaimCodes                _currentCode    = null;
    public boolean                          _inEditMode     = false;

    private ClaimCodesHelper                _helper         = null;

    /**
     * Built in the helper's list order, so a spinner position is used directly as an index into
     * getPossibleClaimCodes() and getClaimModifiers().
     */
    private List<String>                    _claimCodesAndDescriptions = new ArrayList<String>();
    private List<String>                    _modifiersAndDescriptions  = new ArrayList<String>();

    //Whether a start time has been set for the current code
    private boolean                         _timeSelected   = false;

    //endregion - Class Fields -

    //region - Constructors -

    public ClaimCodesAddEditPresenter(PCState state, ClaimCodesHelper helper)
    {
        super(state);
        this._helper = helper;
        this._currentCode = new PatientClaimCodes();
        createLists();
    }

    public ClaimCodesAddEditPresenter(PCState state, ClaimCodesHelper helper, PatientClaimCodes aClaimCode)
    {
        super(state);
        this._helper = helper;
        this._currentCode = aClaimCode;
        this._inEditMode = true;
        this._timeSelected = true; //always set time, if in edit mode
        createLists();
    }

    //endregion - Constructors -

    //region - Framework callbacks -

    @Override
    protected void onCreated(IBaseView viewIn)
    {
        super.onCreated(viewIn);
        this.setupPresenterControls();
    }

    //endregion - Framework callbacks -

    //region - Logic Methods -

    private void setupPresenterControls()
    {
        // Called at creation and again after every code change, so each step must be safe to
        // repeat on an already filled screen.
        if (_inEditMode)
        {
            this._view.setText(LABEL_TEXTVIEW, ResourceString.CC_Edit_Label.toString());

            //If this is a G-Code, hide the properties layout
            VisitClaimCodes code = _helper.findClaimCode(_currentCode.getcodeid());

            // Calling equals on the constant side keeps a null claim code type from throwing.
            if (ClaimCodeTypes.PPS_CODE.Code.equals(code.getclaimcodetype()))
                _view.setVisible(PROPERTIES_LAYOUT, IBaseView.VisibilityType.GONE);
            else
            {
                _view.setVisible(PROPERTIES_LAYOUT, IBaseView.VisibilityType.VISIBLE);

                // A position of -1 leaves the modifier spinner with no selection.
                if (_currentCode.getmdid1() != null)
                    _view.setDropDownListItems(MODIFIER_SPINNER, _modifiersAndDescriptions, _helper.findClaimModifierPosition(_currentCode.getmdid1()), false);
                else
                    _view.setDropDownListItems(MODIFIER_SPINNER, _modifiersAndDescriptions, -1, false);

                // A non-G-Code being edited is expected to have a start and a duration; a null
                // duration throws on toString.
                this._view.setText(TIME_BUTTON, HDateTime.TimeFormat_HM_AMPM.format(_currentCode.getstart()));
                this._view.setText(DURATION_TEXTVIEW, _currentCode.getduration().toString());
            }

            //regardless of the code type, set the date.
            this._view.setText(DATE_BUTTON, HDateTime.DateFormat_MDY.format(_currentCode.getstart()));
            // The date is shown but locked in both modes.
            this._view.setEnabled(DATE_BUTTON, false);

            //regardless of the code type, set the code
            this._view.setDropDownListItems(CODE_SPINNER, _claimCodesAndDescriptions, _helper.findClaimCodePosition(_currentCode.getcodeid()), true);
        }
        else //Add Mode
        {
            this._view.setText(LABEL_TEXTVIEW, ResourceString.CC_Add_Label.toString());

            // Only the first render fills the start from the visit date; later re-renders keep
            // what is already set.
            if (_currentCode.getstart() == null)
                _currentCode.setstart(_pcstate.Visit.getVisitDate());

            this._view.setText(DATE_BUTTON, HDateTime.DateFormat_MDY.format(_currentCode.getstart()));
            this._view.setEnabled(DATE_BUTTON, false);

            //set time to now, in add mode, once; a later refresh keeps the time set
            if (!_timeSelected)
            {
                HDateTime now = new HDateTime();
                // Example: a render at 14:37 keeps the start's day and sets its time to 14:37 with
                // the smaller parts zeroed.
                _currentCode.setstart(_currentCode.getstart().setTimePart(now.getHours(), now.getMinutes(), 0,0));
                _timeSelected = true;
            }
            this._view.setText(TIME_BUTTON, HDateTime.TimeFormat_HM_AMPM.format(_currentCode.getstart()));

            //If this is a G-Code, hide the properties layout
            if (_currentCode.getcodeid() != null
                    && ClaimCodeTypes.PPS_CODE.Code.equals(_helper.findClaimCode(_currentCode.getcodeid()).getclaimcodetype()))
                _view.setVisible(PROPERTIES_LAYOUT, IBaseView.VisibilityType.GONE);
            else
            {
                _view.setVisible(PROPERTIES_LAYOUT, IBaseView.VisibilityType.VISIBLE);

                // Spinners are reset only while nothing is chosen, so a re-render after a pick
                // does not clear it.
                if (_currentCode.getcodeid() == null)
                    _view.setDropDownListItems(CODE_SPINNER, _claimCodesAndDescriptions, -1, true);

                if (_currentCode.getmdid1() == null)
                    _view.setDropDownListItems(MODIFIER_SPINNER, _modifiersAndDescriptions, -1, false);
            }
        }
    }

    //endregion - Logic Methods -

    //region - Overrides -

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        // The decision rests on the helper's dirty state alone.
        if (_helper.arePatientClaimCodessDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;

        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public void onDropDownItemSelected(int position, int viewId, String name, long rowID)
    {
        switch((viewId))
        {
            case CODE_SPINNER:
                onCodeChanged(position);
                break;

            case MODIFIER_SPINNER:
                onModifierChanged(position);
                break;
        }
    }

    private void onCodeChanged(int position)
    {
        // position indexes the helper's code list directly, so it must be a valid index.
        VisitClaimCodes selectedCode = _helper.getPossibleClaimCodes().get(position);

        // Example of the blocked case: the visit already has a G-Code, this screen is adding, and
        // the user picks a PPS code, so all four tests fail. The last test compares references,
        // not values.
        if ((_inEditMode && _helper.isGCode(_currentCode.getcodeid())) ||       //OK - editing a G-Code
            (!_helper.hasGCode()) ||                                            //OK - dont have a g-code (can add anything!).
            (!ClaimCodeTypes.PPS_CODE.Code.equals(selectedCode.getclaimcodetype())) || //OK - PPS code not selected
            (_helper.getGCode() == _currentCode))                                       //OK - Already editing this G-Code.
        {
            VisitClaimCodes code = _helper.getPossibleClaimCodes().get(position);
            _currentCode.setcodeid(code.getCodeIDClaimCodes());
            _currentCode.setClaimCodeType(code.getclaimcodetype());
        }
        else
        {
            //a G-Code already exists, so ask whether to edit it instead
            ResourceString result = _view.showMessageBox(ResourceString.CC_GCode_Exists.toString(),
                                                         ResourceString.CC_GCode_Exists_Message.toString(),
                                                         new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                                                         IBaseView.IconType.QUESTION
                                                        );

            //go edit the G-Code!
            if (result != null) switch(result)
            {
                case ACTION_YES:
                    this._inEditMode = true;
                    this._currentCode = _helper.getGCode();
                    break;

                case ACTION_NO:
                    this._resultCode = BasePresenter.ResultCodes.Cancel.Code;
                    this._view.close();
                    break;
            }
        }

        // Runs on every path so the properties layout follows the newly chosen code type.
        setupPresenterControls();
    }

    private void onModifierChanged(int position)
    {
        // A position of -1 means the selection was cleared, which is stored as null. save writes
        // -1 for G-Codes instead.
        if (position >= 0)
            _currentCode.setmdid1(_helper.getClaimModifiers().get(position).getmodifierid());
        else
            _currentCode.setmdid1(null);
    }

    @Override
    public boolean onTextEditChanged(int id, String newText)
    {
        boolean wasHandled = false;

        switch(id)
        {
            // Only the duration field is handled; any other ID is reported as unhandled.
            case DURATION_TEXTVIEW:
                onDurationChanged(newText);
                wasHandled = true;
                break;
        }

        return wasHandled;
    }

    private void onDurationChanged(String newDuration)
    {
        // Non-numeric or empty text clears the duration, and validate then rejects it for
        // non-G-Codes.
        if (!Utilities.isNullOrEmpty(newDuration))
        {
            try
            {
                // Example: "45" stores 45, while "4.5" or "abc" throw and store null.
                _currentCode.setduration(Integer.parseInt(newDuration));
            }
            catch (NumberFormatException e)
            {
                _currentCode.setduration(null);
            }
        }
        else
            _currentCode.setduration(null);
    }

    @Override
    public boolean onDateTimePressed(int viewId, boolean includeTime)
    {
        boolean handled = false;

        switch(viewId)
        {
            case DATE_BUTTON:
                onDatePressed();
                handled = true;
                break;

            case TIME_BUTTON:
                onTimePressed();
                handled = true;
                break;
        }

        return handled;
    }

    private void onDatePressed()
    {
        HDateTime selectedDate = _view.pickDate(_currentCode.getstart(), _pcstate.Visit.getVisitDate(), null);

        if (selectedDate != null)
        {
            // An existing start keeps its time of day and takes only the picked year, month and
            // day. With no start, the picked date is used at midnight.
            if (_currentCode.getstart() != null)
            {
                HDateTime newStart = _currentCode.getstart().setDatePart(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay());
                _currentCode.setstart(newStart);
            }
            else
            {
                selectedDate = selectedDate.setTimePartZero();
                _currentCode.setstart(selectedDate);
            }

            _view.setDateTime(DATE_BUTTON, _currentCode.getstart());
        }
    }

    private void onTimePressed()
    {
        HDateTime selectedTime = _view.pickTime(_currentCode.getstart(), _pcstate.Visit.getVisitDate(),  null);

        // The picked time is merged into the start date, so it is ignored while no start exists.
        // Setting _timeSelected lets validate pass.
        if (selectedTime != null && _currentCode.getstart() != null)
        {
            HDateTime newStart = _currentCode.getstart().setTimePart(selectedTime.getHours(), selectedTime.getMinutes(), 0, 0);
            _currentCode.setstart(newStart);

            _view.setDateTime(TIME_BUTTON, _currentCode.getstart());
            _timeSelected = true;
        }
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case SAVE_BUTTON:
                this.save();
                break;

            case DISCARD_BUTTON:
                this.cancel();
                break;
        }

        // Reports every button as handled, including unrecognised IDs.
        return true;
    }

    //endregion - Overrides -

    //region - Controls Events -

    private void cancel()
    {
        super.onBackRequested();
    }

    private void save()
    {
        // On failure validate has already shown a message, and the screen stays open.
        if (validate())
        {
            // G-Codes are normalised: duration 0, modifier -1, and the start time reset to the
            // save moment on the same day. Example: a picked 09:00 saved at 15:20 is stored as
            // 15:20.
            if (_helper.isGCode(_currentCode.getcodeid()))
            {
                _currentCode.setduration(0);
                _currentCode.setmdid1(-1);

                HDateTime now = new HDateTime();
                HDateTime newStart = _currentCode.getstart().setTimePart(now.getHours(), now.getMinutes(), 0, 0);
                _currentCode.setstart(newStart);
            }

            this._resultCode = BasePresenter.ResultCodes.Save.Code;
            this._view.close();
        }
    }

    private boolean validate()
    {
        Integer codeId = _currentCode.getcodeid();

        //a code must be present
        if ((codeId == null) || (codeId == 0))
        {
            this._view.showMessageBox(ResourceString.CC_Code_Missing.toString());
            return false;
        }

        //if a time was not selected, and the code is not a G-Code then invalid!
        if (!_timeSelected && !_helper.isGCode(codeId))
        {
            this._view.showMessageBox(ResourceString.CC_Time_Missing.toString());
            return false;
        }

        Integer duration =_currentCode.getduration();

        // G-Codes skip the duration checks because save overwrites their duration with 0. For
        // other codes, text such as "abc" leaves the duration null and fails here.
        if (!_helper.isGCode(codeId))
        {
            //duration must be present
            if (duration == null)
            {
                this._view.showMessageBox(ResourceString.CC_Duration_Missing.toString());
                return false;
            }

            //duration must not be ZERO
            if (duration == 0)
            {
                this._view.showMessageBox(ResourceString.CC_Duration_Zero.toString());
                return false;
            }
        }

        return true;
    }

    //endregion - Controls Events -

    //region - Initialization methods -

    private void createLists()
    {
        // Runs in both constructors, so the helper's code and modifier lists must already be
        // loaded when the presenter is built.
        for(VisitClaimCodes code : _helper.getPossibleClaimCodes())
        {
            this._claimCodesAndDescriptions.add(code.getcode() + " - " + code.getDescriptionClaimCodes());
        }

        for(ClaimModifiers code : _helper.getClaimModifiers())
        {
            this._modifiersAndDescriptions.add(code.getmodifier() + " - " + code.getdescription());
        }
    }

    //endregion - Initialization methods -
}
