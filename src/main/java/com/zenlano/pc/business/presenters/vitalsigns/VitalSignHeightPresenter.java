/*
 * Collects a height from two text fields, feet and inches, and keeps their combined total in
 * inches as the helper's value. Each edit recomputes the total from heightFt, already converted to
 * inches, and heightIn. onEditReading splits a stored total back into whole feet and leftover
 * inches for display. validateData rejects an inches entry of 12 or more when feet are given, then
 * requires a value unless check 32 marks max exceeded, and finally defers to checkSanity.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

public class VitalSignHeightPresenter extends VitalSignBasePresenter
{
    public static final int TEXT_HEIGHT = 1;
    public static final int TEXT_HEIGHT_IN = 2;
    
    /**
     * Holds the feet entry already converted to inches (feet times 12), not in feet; 0 when the
     * field is empty or cannot be parsed.
     */
    private double heightFt = 0;
    /**
     * Holds the inches entry as typed; it is added to heightFt to form the total.
     */
    private double heightIn = 0;
    
    public VitalSignHeightPresenter(PCState pcstate, VitalSignTypes vitalSignType) throws Exception
    {
        super(pcstate, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        _view.setMaxDecimalPlaces(TEXT_HEIGHT_IN, _vitalSignType.getReadingPrecision());
    }
    
    @Override
    protected boolean validateData()
    {
    	// Inches of 12 or more are allowed only when no feet are given, so a height may be typed
    	// wholly in inches. Feet 5 with inches 12 fails, while empty feet with inches 72 passes.
    	if((heightFt != 0) && (heightIn >= 12))
    	{
    		_view.showMessageBox("When feet are supplied inches must not be greater than 11.9. Please increment feet or enter the total value in inches.", 
    								IBaseView.IconType.ERROR);
    		return false;
    	}
        else if (!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must enter a value for height.", 
                                    IBaseView.IconType.ERROR);
            return false;
        }
        else if(_helper._instrumentMaxExceeded || this.checkSanity(_helper._value))
        {
            return  true;
        }
        return false;
    }

    @Override
    public boolean onCheckedChanged(int checkId, boolean isChecked)
    {
        super.onCheckedChanged(checkId, isChecked);
        boolean handled = false;
        
        if (checkId == 32)
        {
            _helper._instrumentMaxExceeded = isChecked;
            // Both fields are disabled because either one feeds the total.
            _view.setEnabled(TEXT_HEIGHT, !isChecked);
            _view.setEnabled(TEXT_HEIGHT_IN, !isChecked);
            handled = true;
        }
        
        return handled;
    }

    @Override
    public boolean onTextEditChanged(int textEditId, String newValue)
    {
        super.onTextEditChanged(textEditId, newValue);
        boolean handled = false;
        
        if(textEditId == TEXT_HEIGHT)
        {
            if(newValue.length() == 0)
                heightFt = 0;
            else
            {
                Double newVal = Utilities.parseDouble(newValue);
                if (newVal != null)
                    heightFt = newVal * 12; //heightFt is converted to pure inches. This is then combined with any inches value later.
                else heightFt = 0;
            }
            
            // Example: feet 5 gives heightFt 60, and with inches 7 the total is 67. After any edit
            // _value holds a number, which is 0 when both fields are empty.
            _helper._value = (heightFt + heightIn); 
            
            handled = true;
        }
        else if (textEditId == TEXT_HEIGHT_IN)
        {
            if(newValue.length() == 0)
                heightIn = 0;
            else 
            {
                Double newVal = Utilities.parseDouble(newValue);
                if (newVal != null)
                {
                	heightIn = newVal;
                }
                else heightIn = 0;
            }
            
            // The total is recomputed from both parts, so editing inches keeps the feet
            // contribution already stored.
            _helper._value = (heightFt + heightIn); 
            
            handled = true;
        }
            
        return handled;
    }

    
    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        Boolean maxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;
        
        if (maxExceeded)
        {
            _view.setText(TEXT_HEIGHT, "");
            _helper._value = null;
        }
        else
        {
            Double value = Utilities.parseDouble(_helper.getReadingValue(reading));
            _helper._value = value;
            // This splits the total back into feet and inches. For 67, temp is 5.583 and 67%12/12
            // is 0.583, so wholeFt is 5, heightFt becomes 60 and heightIn becomes 7.
            Double temp = Double.valueOf(value/12);
            Number wholeFt = temp.doubleValue() - value%12/12;
            heightFt = wholeFt.intValue() * 12;
            heightIn = value - wholeFt.doubleValue()*12;
            String ftText = String.valueOf(wholeFt.intValue()); 
            _view.setText(TEXT_HEIGHT, ftText);
            // Inches are shown with the reading precision of the type, the same limit onCreated
            // sets on the inches field.
            _view.setText(TEXT_HEIGHT_IN, String.format("%." + _vitalSignType.getReadingPrecision() + "f", heightIn));
        }     
        
        _view.setEnabled(TEXT_HEIGHT, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }
    @Override
    protected String getHistoryHeader()
    {
        return "Height Readings";
    }
}
