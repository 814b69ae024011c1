/*
 * Handles a single numeric INR level entry. Text edits parse into the helper's value,
 * onEditReading fills the field from a stored reading, and validateData checks the result before
 * it is saved. Check 32 sets the helper's max-exceeded flag and disables the field, and in that
 * state no value is required.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

public class VitalSignINRLevelPresenter extends VitalSignBasePresenter
{
    public static final int TEXT_INR_LEVEL = 1;

    public VitalSignINRLevelPresenter(PCState pcstate, VitalSignTypes vitalSignType) throws Exception
    {
        super(pcstate, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory();
    }
    
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Limits typed decimals to the reading precision of this vital sign type.
        _view.setMaxDecimalPlaces(TEXT_INR_LEVEL, _vitalSignType.getReadingPrecision());
    }
    
    @Override
    public boolean onCheckedChanged(int checkId, boolean isChecked)
    {
        super.onCheckedChanged(checkId, isChecked);
        boolean b = false;
        
        if (checkId == 32)
        {
            _view.setEnabled(TEXT_INR_LEVEL, !isChecked);
            _helper._instrumentMaxExceeded = isChecked;
            b = true;
        }
        
        return b;
    }

    @Override
    public boolean onTextEditChanged(int textEditId, String newValue)
    {
        super.onTextEditChanged(textEditId, newValue);
        boolean b = false;
        
        if (textEditId == TEXT_INR_LEVEL)
        {
            // Clearing the field resets _value to null, so validateData asks for a value again
            // unless max exceeded is checked.
            if (newValue.length() == 0)
            {
                _helper._value = null;
            }
            else
            {
                Double value = Utilities.parseDouble(newValue);
                _helper._value = value;   
            }
        }
        
        return b;
    }

    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        Boolean maxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        
        if (maxExceeded)
        {
            // With max exceeded the field is blanked and the value dropped, so only the flag
            // describes the reading.
            _helper._value = null;
            _view.setText(TEXT_INR_LEVEL, "");
        }
        else
        {
            Double value = Utilities.parseDouble(_helper.getReadingValue(reading));
            _helper._value = value;
            _view.setText(TEXT_INR_LEVEL, String.valueOf(value));
        }
        
        // The helper flag, the field's enabled state and check 32 all follow the reading's stored
        // max-exceeded value.
        _helper._instrumentMaxExceeded = maxExceeded;
        _view.setEnabled(TEXT_INR_LEVEL, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }

    @Override
    protected boolean validateData()
    {
        // A missing value is reported first. Otherwise max exceeded passes outright, and any other
        // value must pass checkSanity.
        if (!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must enter a value for INR level.", IBaseView.IconType.ERROR);
            return false;
        }
        else return _helper._instrumentMaxExceeded ||  checkSanity(_helper._value);
        
    }

    @Override
    protected String getHistoryHeader()
    {
        return "INR Level Readings";
    }

}
