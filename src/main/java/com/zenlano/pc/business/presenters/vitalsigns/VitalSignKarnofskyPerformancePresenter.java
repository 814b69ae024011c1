/*
 * Presents the Karnofsky performance score as a drop-down of eleven steps from 0 to 100 and keeps
 * the chosen score in the helper as an integer. A list position and its score differ by a factor
 * of ten in both directions: selecting stores position times 10, and onEditReading selects score
 * divided by 10. Check 32 sets the max-exceeded flag and disables the drop-down, after which
 * validateData skips the value checks.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignKarnofskyPerformancePresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int SPIN_VALUE = 2;
    /**
     * Score labels in steps of 10; the label at position p stands for the score p*10.
     */
    List<String> _values;
    
    public VitalSignKarnofskyPerformancePresenter(PCState pcstate, VitalSignTypes vitalSignType)
            throws Exception
    {
        super(pcstate, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory(); 
        
        this.loadValues();
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Nothing starts selected, so _value stays null until a score is picked or a reading is
        // loaded.
        _view.setDropDownListItems(SPIN_VALUE, _values, -1, true, "Choose a Value");
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
    }
    
    private void loadValues()
    {
        _values = new ArrayList<String>();
        _values.add("0");
        _values.add("10");
        _values.add("20");
        _values.add("30");
        _values.add("40");
        _values.add("50");
        _values.add("60");
        _values.add("70");
        _values.add("80");
        _values.add("90");
        _values.add("100");
    }

    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        Boolean maxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;
        
        if (maxExceeded)
        {
            // With max exceeded the selection is cleared and _value nulled, so only the flag
            // describes the reading.
            _view.setDropDownListSetSelection(SPIN_VALUE, -1);
            _helper._value = null;
        }
        else
        {
            Integer value = Utilities.parseInt(_helper.getReadingValue(reading));
            _helper._value = value;
            
            // Integer division maps a score to its position, so 70 selects position 7. A score
            // between steps, such as 75, also selects position 7.
            _view.setDropDownListSetSelection(SPIN_VALUE, value / 10);
        }

        _view.setEnabled(SPIN_VALUE, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
            
    }
    
    @Override
    public boolean onCheckedChanged(int checkId, boolean isChecked)
    {
        super.onCheckedChanged(checkId, isChecked);
        boolean handled = false;

        if (checkId == 32)
        {
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(SPIN_VALUE, !isChecked);
            handled = true;
        }

        return handled;
    }
    
    @Override
    protected boolean validateData()
    {
        // A missing score fails unless max exceeded is checked; max exceeded passes outright, and
        // otherwise checkSanity decides.
        if (!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }
        else if (_helper._instrumentMaxExceeded || checkSanity(_helper._value))
        {
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int position, int controlId, String text, long mode)
    {   
        super.onDropDownItemSelected(position, controlId, text, mode);
        
        if (controlId == SPIN_VALUE) 
        {
            // Position 7 stores 70, and position 0 stores 0, which is a real score and not an
            // empty value.
            _helper._value = (position * 10);
        }
    }

    @Override
    protected String getHistoryHeader() 
    {
        return "Karnofsky Performance Readings";
    }
}
