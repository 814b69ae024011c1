/*
 * Records a calf circumference reading: a decimal measurement plus a location chosen from a list
 * that VitalSignLocationHelper loads for the calf sign code. The helper is held both as
 * _strongHelper and as the base _helper, so measurement, location and the max-exceeded flag live
 * on one object. Text, drop-down and check events update those fields as the user acts.
 * onEditReading copies a stored reading back into them and into the controls, and validateData
 * checks them. Location ids are one-based while list positions are zero-based, and both the edit
 * path and the selection handler convert between the two.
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

public class VitalSignCalfCircumferencePresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int TEXT_VALUE = 2;
    public static final int LABEL_VITAL_SIGN_SPINNER = 3;
    public static final int SPINNER_VALUE = 4;
    
    private List<String> _vitalSignLocations;
    
    private final VitalSignLocationHelper _strongHelper;
    
    public VitalSignCalfCircumferencePresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        // The helper must exist before loadVitalSignLocations runs, because that method reads the
        // list from it.
        _strongHelper = new VitalSignLocationHelper(_db, _pcstate, VitalSigns.CALF.TypeCode);
        _helper = _strongHelper;
        
        loadVitalSignLocations();
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // SET THE TITLE
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
        // The number of decimal places is capped at the type's reading precision.
        _view.setMaxDecimalPlaces(TEXT_VALUE, _vitalSignType.getReadingPrecision());
        _view.setText(LABEL_VITAL_SIGN_SPINNER, ResourceString.vsp_location.toString());
        // Position -1 leaves no location preselected. onEditReading sets one when a stored reading
        // is loaded.
        _view.setDropDownListItems(SPINNER_VALUE, _vitalSignLocations, -1, true, "Choose a Location");
    }
    
    protected void loadVitalSignLocations()
    {
        _vitalSignLocations = _strongHelper.loadVitalSignLocations();
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean maxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;
        
        if (maxExceeded)
        {
            _view.setText(TEXT_VALUE, "");
            _strongHelper._measurement = null;
        }
        else
        {
            // The parsed Double is shown again through String.valueOf, so the field holds its Java
            // text form.
            Double val = Utilities.parseDouble(_helper.getReadingValue(vsr));
            _strongHelper._measurement = val;
            _view.setText(TEXT_VALUE, String.valueOf(_strongHelper._measurement));
        }
        
        // A null location id leaves both _location and the current selection unchanged.
        Integer locationId = _strongHelper.getReadingLocationId(vsr);
        if (locationId != null)
        {
            _strongHelper._location = locationId;
            // Converts the one-based id to a list position, so id 3 selects the third entry, at
            // position 2.
            int selection = locationId - 1;
            _view.setDropDownListSetSelection(SPINNER_VALUE, selection);
        }
        
        _view.setEnabled(TEXT_VALUE, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean selected)
    {
        super.onCheckedChanged(id, selected);
        
        if (id == 32)
        {
            _helper._instrumentMaxExceeded = selected;
            // Ticking disables the measurement field. validateData then skips the measurement and
            // sanity checks but still requires a location.
            _view.setEnabled(TEXT_VALUE, !selected);
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        super.onTextEditChanged(id, value);
        
        if (id == TEXT_VALUE)
        {
            // Empty text clears the measurement so validateData flags it as missing.
            if (value.length() == 0)
                _strongHelper._measurement = null;
            else
            {
                Double val = Utilities.parseDouble(value);
                _strongHelper._measurement = val;
            }
            
            // Returns true only for the value field. Other ids return false whatever the base
            // handler did.
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int pos, int id, String value, long rowId)
    {
        super.onDropDownItemSelected(pos, id, value, rowId);
        
        if (id == SPINNER_VALUE)
        {
            // Location ids are one-based, list positions zero-based
            _strongHelper._location = ++pos;
        }
    }
    
    @Override
    protected boolean validateData()
    {
        // Must have a measurement
        if (!_helper._instrumentMaxExceeded)
        {
            if (_strongHelper._measurement == null)
            {
                _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
                return false;
            }
        }
        
        // Location is required in every case, including max-exceeded readings.
        if (_strongHelper._location == null)
        {
            _view.showMessageBox("You must enter a location.", IBaseView.IconType.ERROR);
            return false;
        }
        
        if (!_helper._instrumentMaxExceeded)
        {
            // Sanity Check
            return checkSanity(_strongHelper._measurement);
        }
        
        return true;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        // TODO: Use constants
        return "Calf Readings";
    }
    
}
