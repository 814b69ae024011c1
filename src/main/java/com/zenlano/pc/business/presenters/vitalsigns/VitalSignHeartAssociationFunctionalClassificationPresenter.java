/*
 * Presents the heart association functional classification as a four-entry drop-down of class
 * labels and keeps the chosen class in the helper as a 1-based integer. The constructor builds the
 * helper, loads history and then the label list. onCreated fills the view, and onEditReading maps
 * a stored reading back to a list position. validateData checks the helper before saving, and
 * check 32 sets the helper's max-exceeded flag and disables the drop-down.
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

public class VitalSignHeartAssociationFunctionalClassificationPresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int SPIN_VALUE = 2;
    /**
     * Class labels in display order; each label's index plus one is the value stored for it.
     */
    List<String> _values;
    
    public VitalSignHeartAssociationFunctionalClassificationPresenter(PCState pcstate, 
            VitalSignTypes vitalSignType) throws Exception
    {
        super(pcstate, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory(); 
        
        // The list must exist before onCreated passes it to the view, so it is built in the
        // constructor.
        this.loadValues();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Position -1 starts the drop-down with nothing selected, so _value stays null until a
        // class is picked or a reading is loaded.
        _view.setDropDownListItems(SPIN_VALUE, _values, -1, true, "Choose a Value");
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
    }
    
    private void loadValues()
    {
        _values = new ArrayList<String>();
        _values.add("Class I");
        _values.add("Class II");
        _values.add("Class III");
        _values.add("Class IV");
    }
    
    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        Boolean maxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;
        
        if (maxExceeded)
        {
            // With max exceeded the selection is cleared and _value nulled, so only the flag is
            // kept for this reading.
            _view.setDropDownListSetSelection(SPIN_VALUE, -1);
            _helper._value = null;
        }
        else
        {
            Integer value = Utilities.parseInt(_helper.getReadingValue(reading));
            _helper._value = value;
            
            // Stored values are 1-based: a reading of 3 selects position 2, which is Class III.
            _view.setDropDownListSetSelection(SPIN_VALUE, value - 1);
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
        // A missing class fails only while max exceeded is unchecked; with the flag set, no class
        // is needed and checkSanity is skipped.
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
        {    // Stored values start at 1 for Class I
            // Position 0 stores 1 and position 3 stores 4, matching the reverse mapping in
            // onEditReading.
            _helper._value = (position + 1);
        }
    }

    @Override
    protected String getHistoryHeader() 
    {
        return "Heart Association Functional Classification";
    }
}
