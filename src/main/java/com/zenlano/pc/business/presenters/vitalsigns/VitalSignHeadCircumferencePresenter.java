/*
 * Records a head circumference as a single decimal value in the generic VitalSignsBaseHelper's
 * _value, with no unit or location. Text edits are parsed into _value. Check button 32 marks the
 * reading as above the instrument's maximum and disables the field. onEditReading loads a stored
 * reading back into both the helper and the view, and validateData requires a value and passes it
 * to the base sanity check unless the box is ticked.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

public class VitalSignHeadCircumferencePresenter extends VitalSignBasePresenter
{
    public static final int TEXT_CIRCUMFERENCE = 1;
    
    public VitalSignHeadCircumferencePresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        // The helper is keyed by this sign type's own code and is set before doLoadHistory.
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // The number of decimal places is capped at the type's reading precision.
        _view.setMaxDecimalPlaces(TEXT_CIRCUMFERENCE, _vitalSignType.getReadingPrecision());
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean checkd)
    {
        super.onCheckedChanged(id, checkd);
        
        if (id == 32)
        {
            _view.setEnabled(TEXT_CIRCUMFERENCE, !checkd);
            _helper._instrumentMaxExceeded = checkd;
        }
        
        return false;
    }
    
    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        super.onTextEditChanged(id, value);
        
        if (id == TEXT_CIRCUMFERENCE)
        {
            // Empty text clears _value so validateData reports it as missing. Other text goes
            // through Utilities.parseDouble.
            if (value.length() == 0)
                _helper._value = null;
            else
                _helper._value = Utilities.parseDouble(value);
            
            return true;
        }
        
        return false;
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean maxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        
        if (maxExceeded)
        {
            // A max-exceeded reading has no number to show, so the field is blanked instead of
            // parsed.
            _helper._value = null;
            _view.setText(TEXT_CIRCUMFERENCE, "");
        }
        else
        {
            String value = _helper.getReadingValue(vsr);
            _helper._value = Utilities.parseDouble(value);
            _view.setText(TEXT_CIRCUMFERENCE, String.valueOf(_helper._value));
        }
        
        _helper._instrumentMaxExceeded = maxExceeded;
        
        _view.setEnabled(TEXT_CIRCUMFERENCE, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }
    
    @Override
    protected boolean validateData()
    {
        // With the box ticked, both the presence check and the sanity check are skipped and the
        // reading passes.
        if (!_helper._instrumentMaxExceeded)
        {
            if (_helper._value == null)
            {
                _view.showMessageBox("You must enter a value for head circumference.",
                    IBaseView.IconType.ERROR);
                
                return false;
            }

            return checkSanity(_helper._value);
        }
        
        return true;
    }

    @Override
    protected String getHistoryHeader()
    {
        // TODO: Use constants
        return "Head Circumference Readings";
    }
}
