/*
 * Presents a palliative performance reading chosen from a drop-down of 0 to 100 in steps of 10,
 * with an instrument-max checkbox that disables the drop-down. The value is kept in the shared
 * _helper._value. Drop-down position p stands for the value 10 * p. onDropDownItemSelected
 * multiplies by ten and onEditReading divides by ten to convert between the two. validateData
 * requires a value unless the instrument-max flag is set.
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

public class VitalSignPalliativePerformancePresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN  = 1;
    public static final int SPIN_VALUE    = 2;
    
    List<String> _values;
    
    public VitalSignPalliativePerformancePresenter(PCState state, 
            VitalSignTypes vitalSignType) throws Exception
    {
        super(state, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        // The value list is built after history loading and is first used when onCreated fills the
        // drop-down.
        doLoadHistory();
        loadValues();
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // The drop-down always starts with no selection (-1) and the "Choose a Value" prompt; the
        // label shows the type's display name.
        _view.setDropDownListItems(SPIN_VALUE, _values, -1, true, "Choose a Value");
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
    }

    private void loadValues()
    {
        // Eleven values; position i holds 10 * i.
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
    protected void onEditReading(VitalSignReadings readingToEdit)throws Exception 
    {
        final boolean instrumentMax = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = instrumentMax;
        if(instrumentMax)
        {
            // An instrument-max reading clears both the selection and the stored value.
            _view.setDropDownListSetSelection(SPIN_VALUE, -1);
            _helper._value = null;
        }
        else
        {
            final Integer value = Utilities.parseInt(_helper.getReadingValue(readingToEdit));
            _helper._value = value;
            // Integer division maps a value back to its position: 70 gives 7, and 75 would also
            // give 7.
            _view.setDropDownListSetSelection(SPIN_VALUE, value / 10);
        }
        
        // Enabled state and checkbox are set after either branch, so they always match the
        // reading's flag.
        _view.setEnabled(SPIN_VALUE, !instrumentMax);
        _view.setCheckButton(32, instrumentMax);
    }

    @Override
    public boolean onCheckedChanged(int buttonID, boolean isChecked)
    {
        super.onCheckedChanged(buttonID, isChecked);
        // 32 is the instrument max exceeded checkbox
        if (buttonID == 32)
        {
            // Returns true for the checkbox to report it handled; any other button gives false.
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(SPIN_VALUE, !isChecked);
            return true;
        }

        return false;
    }
    
    
    @Override
    public void onDropDownItemSelected(int position, int controlID, String value, long referenceData)
    {
        super.onDropDownItemSelected(position, controlID, value, referenceData);

        if(controlID == SPIN_VALUE)
            _helper._value = position * 10;
    }
    
    @Override
    protected boolean validateData() 
    {
        // A value is required unless instrument max is set; checkSanity receives the stored value
        // only when the flag is clear.
        if(!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }
        
        return _helper._instrumentMaxExceeded ||
                (checkSanity(_helper._value));
    }

    @Override
    protected String getHistoryHeader() {
        return "Palliative Performance Readings";
    }
}
