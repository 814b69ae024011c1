/*
 * Edits a patient's home address and phone number. The constructor copies the patient's current
 * values into working fields and loads the active states, and onCreated fills the text boxes and
 * drop-downs and sets length limits from the schema. Text edits and drop-down choices update the
 * working fields and mark the editor dirty, and choosing a state reloads the county list for that
 * state. Save checks the digit counts of the zip and phone, writes the fields through the visit in
 * one database transaction, and closes with a Save result code; cancel closes without writing.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.CountiesQuery;
import com.zenlano.android.pc.db.query.StatesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.Counties;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;

public class AddressEditorPresenter extends PCBasePresenter
{
    /**
     * Set by every handled text edit and every state or county choice, and never cleared;
     * getCancelBehavior uses it to decide whether to ask before leaving.
     */
    private boolean _dirty = false;
    private ValidationHelper _validationHelper = new ValidationHelper();
    private List<com.zenlano.pc.interfaces.lw.States> _states = null;
    private List<Counties> _counties = null;
    /**
     * Working copies: seeded from the patient in the constructor, changed by the view callbacks,
     * and passed to the visit by saveRecord.
     */
    private String _street;
    private String _city;
    private String _state;
    private String _zip;
    private String _county;
    private String _phone;
    /**
     * Resource IDs the view passes back to name its controls and buttons; the switch statements
     * below route on them.
     */
    public static final int ADDRESS_STREET = 1;
    public static final int ADDRESS_CITY = 2;
    public static final int ADDRESS_COUNTY = 3;
    public static final int ADDRESS_STATE = 4;
    public static final int ADDRESS_ZIP = 5;
    public static final int ADDRESS_PHONE = 6;
    public static final int ADDRESS_SAVE = 7;
    public static final int ADDRESS_CANCEL = 8;
    private static final String TABLE_NAME = "Demographics";

    public AddressEditorPresenter(final PCState pcstate)
    {
        super(pcstate);
        // Uses the inherited _db, and must run before onCreated, which iterates _states to fill
        // the state drop-down.
        loadCacheLists();
        _street = _pcstate.Patient.getAddress();
        _city = _pcstate.Patient.getCity();
        _state = _pcstate.Patient.getState();
        _zip = _pcstate.Patient.getZip();
        _county = _pcstate.Patient.getCounty();
        _phone = _pcstate.Patient.getHomePhone();
    }

    private void loadCacheLists()
    {
        loadStates();
    }

    private void loadStates()
    {
        _states = StatesQuery.loadAllActive(_db);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        populateSpinners();
        _view.setText(ADDRESS_STREET, _pcstate.Patient.getAddress());
        _view.setText(ADDRESS_CITY, _pcstate.Patient.getCity());
        _view.setText(ADDRESS_ZIP, _pcstate.Patient.getZip());
        _view.setText(ADDRESS_PHONE, _pcstate.Patient.getHomePhone());
        // Limits come from the Demographics column definitions so typed text fits the column; zip
        // is fixed at 10, enough for "12345-6789".
        _view.setMaxLength(ADDRESS_STREET, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Address").getLength());
        _view.setMaxLength(ADDRESS_CITY, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "City").getLength());
        _view.setMaxLength(ADDRESS_ZIP, 10);
        _view.setMaxLength(ADDRESS_PHONE, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "HomePhone").getLength());
    }

    @Override
    public boolean onTextEditChanged(final int resourceID, final String newValue)
    {
        // Returning true reports the edit as handled; any other ID is passed to the base
        // presenter.
        switch (resourceID)
        {
            case ADDRESS_STREET:
                _street = newValue;
                _dirty = true;
                return true;
            case ADDRESS_CITY:
                _city = newValue;
                _dirty = true;
                return true;
            case ADDRESS_ZIP:
                _zip = newValue;
                _dirty = true;
                return true;
            case ADDRESS_PHONE:
                _phone = newValue;
                _dirty = true;
                return true;
            default:
                return super.onTextEditChanged(resourceID, newValue);
        }
    }

    @Override
    public boolean onButtonPressed(final int resourceID)
    {
        switch (resourceID)
        {
            case ADDRESS_SAVE:
                saveAndClose();
                return true;
            case ADDRESS_CANCEL:
                _view.close();
                return true;
            default:
                return super.onButtonPressed(resourceID);
        }
    }
    private boolean validateFields()
    {
        // Clearing first means messages from an earlier failed save do not carry over into this
        // result.
        _validationHelper.clear();
        int count;

        count = 0;
        // Only digits are counted and other characters are ignored, so "12345-6789" counts 9 and
        // "1234" counts 4; a null zip counts 0.
        if (_zip != null)
        {
            for (int i = 0; i < _zip.length(); i++)
            {
                char c = _zip.charAt(i);
                count += (c >= '0') && (c <= '9') ? 1 : 0;
            }
        }
        // Rejects every count except exactly 5 or exactly 9.
        if (count < 5 || (count > 5 && count < 9) || count > 9)
        {
            _validationHelper.addMessage("The zip code you entered is invalid.", ValidationHelper.SeverityLevel.Error);
        }

        count = 0;
        if (_phone != null)
        {
            for (int i = 0; i < _phone.length(); i++)
            {
                char c = _phone.charAt(i);
                count += (c >= '0') && (c <= '9') ? 1 : 0;
            }
        }
        // The phone must hold exactly 10 digits, so "(555) 123-4567" passes and "123-4567" (7
        // digits) fails; a null phone counts 0 and fails.
        if (count != 10)
        {
            _validationHelper.addMessage("The home phone number that you entered is invalid.", ValidationHelper.SeverityLevel.Error);
        }
        return _validationHelper.getMessageCount() == 0 ? true : false;
    }

    private void saveAndClose()
    {
        if (!validateFields())
        {
            // Only the first message is shown, so when both fields fail the zip message, added
            // first, is the one the user sees.
            ValidationHelper.ValidationMessage message =  _validationHelper.getValidationMessages()[0];
            _view.showMessageBox(message.Message);
        }
        else
        {
            // The view closes only on success; on failure saveRecord has already shown its own
            // message and the edits stay on screen.
            if (saveRecord())
            {
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
            }
        }
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        if (_dirty)
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    public void onSave()
    {
        saveAndClose();
    }

    private void populateSpinners()
    {
        // Counties are loaded for the working _state, which at this point still equals the
        // patient's state.
        populateStates();
        populateCounties(_state);
    }

    private void populateStates()
    {
        List<String> listDescription = new ArrayList<String>();
        int i = 0;
        int itemSelected = -1;
        for (States item : _states)
        {
            listDescription.add(item.getDescription());
            // Matching is by exact description text; if the patient's state matches no active
            // state, -1 is passed and nothing is selected.
            if (item.getDescription().equals(_pcstate.Patient.getState()))
                itemSelected = i;
            i++;
        }
        _view.setDropDownListItems(ADDRESS_STATE, listDescription, itemSelected, false);

    }

    private void populateCounties(String state)
    {
        loadCounties(state);
        List<String> listDescription = new ArrayList<String>();
        int i = 0;
        int itemSelected = -1;
        for (Counties item : _counties)
        {
            listDescription.add(item.getCounty());
            // A saved county that is not in this state's list leaves the county drop-down with no
            // selection.
            if (item.getCounty().equals(_county))
                itemSelected = i;
            i++;
        }
        _view.setDropDownListItems(ADDRESS_COUNTY, listDescription, itemSelected, false);
    }


    private void loadCounties(String state)
    {
        // A null state yields an empty list, so the county drop-down is cleared instead of the
        // loop failing on a null list.
        if (state != null)
            _counties = new CountiesQuery(_db).loadForState(state);
        else
            _counties = new ArrayList<Counties>();
    }

    private boolean saveRecord()
    {
        try
        {
            // Address and phone are written in one transaction, so any exception from either
            // update rolls both back and returns false.
            _db.beginTransaction();
            _pcstate.Visit.updateAddressInfo(_street, _city, _county, _state, _zip);
            _pcstate.Visit.updatePhoneInfo(_phone);
            _db.commitTransaction();
        }
        catch (Exception ex)
        {
            _db.rollbackTransaction();
            Logger.error(logTag(), ex);
            _view.showMessageBox("Error saving address.");
            return false;
        }
        return true;
    }
    @Override
    public void onDropDownItemSelected(int index, int resourceId, String item, long value)
    {
        switch (resourceId)
        {
        case ADDRESS_STATE:
            _state = item;
            _dirty = true;
            // The county list is rebuilt for the new state, but _county keeps its old value until
            // the user picks one from the new list.
            populateCounties(item);
            break;
        case ADDRESS_COUNTY:
            _county = item;
            _dirty = true;
            break;
        }
        // The base presenter is notified for every selection, including the two handled above.
        super.onDropDownItemSelected(index, resourceId, item, value);
    }

    /**
     * Returns the position in _states of the state whose description equals desc exactly, or -1 if
     * none does.
     */
    private int getStateIndex(String desc)
    {
        int i = 0;
        for (States state : _states)
        {
            if (state.getDescription().equals(desc))
                return i;
            i++;
        }
        return -1;
    }

}
