/*
 * Records a mid upper arm circumference measurement together with a location chosen from a
 * drop-down. One VitalSignLocationHelper serves as both _strongHelper and the base _helper, so the
 * max-exceeded flag set through _helper and the measurement and location set through _strongHelper
 * share one object. Locations come from the helper at construction and reach the view in
 * onCreated, with 1-based location ids against 0-based drop-down positions. validateData requires
 * a measurement unless max exceeded is checked, requires a location in every case, and then
 * applies checkSanity to the measurement.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.vitalsigns.VitalSignLocationHelper;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.List;

public class VitalSignMidUpperArmCircumferencePresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int TEXT_VALUE = 2;
    public static final int LABEL_VITAL_SIGN_SPINNER = 3;
    public static final int SPINNER_VALUE = 4;
    
    private List<String> _vitalSignLocations;
    /**
     * Typed reference to the same helper held in _helper, giving access to _measurement, _location
     * and the location list.
     */
    private final VitalSignLocationHelper _strongHelper;

    public VitalSignMidUpperArmCircumferencePresenter(PCState pcstate,
            VitalSignTypes vitalSignType) throws Exception
    {
        super(pcstate, vitalSignType);
        
        // The helper is keyed by the mid upper arm type code constant, not by the code of the
        // passed vitalSignType.
        _strongHelper = new VitalSignLocationHelper(_db, _pcstate, VitalSigns.MIDUPPERARM.TypeCode);
        
        _helper = _strongHelper;
        
        // _strongHelper is assigned first because this reads from it, and the list must be ready
        // before onCreated passes it to the view.
        loadVitalSignLocations();
        
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView view) 
    {
        super.onCreated(view);
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
        _view.setMaxDecimalPlaces(TEXT_VALUE, _vitalSignType.getReadingPrecision());
        _view.setText(LABEL_VITAL_SIGN_SPINNER, ResourceString.vsp_location.toString());
        // Nothing starts selected, so _location stays null until a location is picked or a reading
        // with a location is loaded.
        _view.setDropDownListItems(SPINNER_VALUE, _vitalSignLocations, -1, true, "Choose a Location");
    }
    
    protected void loadVitalSignLocations() 
    {
        _vitalSignLocations = _strongHelper.loadVitalSignLocations();
    }
    
    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception 
    {
        Boolean maxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;

        if (maxExceeded)
        {
            _view.setText(TEXT_VALUE, "");
            // The reading is kept in _measurement rather than _value, and it is nulled when max
            // exceeded is set.
            _strongHelper._measurement = null;
        }
        else
        {
            Double value = Utilities.parseDouble(_helper.getReadingValue(reading));
            _strongHelper._measurement = value;
            _view.setText(TEXT_VALUE, String.valueOf(value));
        }
        
        // The location is restored whether or not max was exceeded, so a stored id of 3 selects
        // position 2. A null id leaves the earlier selection and _location unchanged.
        Integer location = _strongHelper.getReadingLocationId(reading);
        if (location != null)
        {
            _strongHelper._location = location;
            _view.setDropDownListSetSelection(SPINNER_VALUE, location-1);
        }

        _view.setEnabled(TEXT_VALUE, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }

    @Override
    public boolean onCheckedChanged(int checkId, boolean isChecked)
    {
        super.onCheckedChanged(checkId, isChecked);
        boolean b = false;

        if (checkId == 32)
        {
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(TEXT_VALUE, !isChecked);
            b = true;
        }

        return b;
    }

    @Override
    public boolean onTextEditChanged(int textEditId, String newValue)
    {
        super.onTextEditChanged(textEditId, newValue);
        boolean b = false;

        if (textEditId == TEXT_VALUE)
        {
            if (newValue.length() == 0)
            {
                // An empty field stores null, which validateData treats as a missing measurement.
                _strongHelper._measurement = null;
            }
            else
            {
                Double value = Utilities.parseDouble(newValue);
                _strongHelper._measurement = value;
            }
            b = true;
        }
        return b;
    }

    
    @Override
    public void onDropDownItemSelected(int position, int controlId, String text, long mode)
    {
        super.onDropDownItemSelected(position, controlId, text, mode);

        if (controlId == SPINNER_VALUE)
        {
            // Position 0 stores location id 1, the inverse of the location-1 used in
            // onEditReading.
            _strongHelper._location = position+1;
        }
    }

    @Override
    protected boolean validateData()
    {
        if (!_helper._instrumentMaxExceeded && _strongHelper._measurement == null)
        {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }
        else if (_strongHelper._location == null)
        {
            _view.showMessageBox("You must enter a location.", IBaseView.IconType.ERROR);
            return false;
        }
        else if(_helper._instrumentMaxExceeded || checkSanity(_strongHelper._measurement))
        {
            return true;
        }
        
        return false;
    }
  
    @Override
    protected String getHistoryHeader()
    {
        return "Mid Upper Arm Readings";
    }
}
