/*
 * Drives the thigh-circumference entry screen with a VitalSignLocationHelper built for the thigh
 * type code, keeping the measurement, a location ID and the instrument-max-exceeded flag. Location
 * IDs are tied to drop-down positions by an offset of one: selecting position p stores p + 1, and
 * editing a reading with location L selects position L - 1. onEditReading copies a stored reading
 * into the helper and the view, and the callbacks keep the helper current. validateData requires a
 * location, and requires a measurement that passes the sanity check unless the flag is set.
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

public class VitalSignThighCircumferencePresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int TEXT_VALUE = 2;
    public static final int LABEL_VITAL_SIGN_SPINNER = 3;
    public static final int SPINNER_VALUE = 4;
    
    private final VitalSignLocationHelper _strongHelper;
    /**
     * Location names from the helper. Their order must match the offset-by-one ID mapping used in
     * onDropDownItemSelected and onEditReading.
     */
    private List<String> _vitalSignLocations;
    
    public VitalSignThighCircumferencePresenter(final PCState pcstate, final VitalSignTypes vst)throws Exception
    {
        super(pcstate, vst);
        _strongHelper = new VitalSignLocationHelper(_db, _pcstate, VitalSigns.THIGH.TypeCode);
        _helper = _strongHelper;
        loadVitalSignLocations();
        doLoadHistory();
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
        _view.setMaxDecimalPlaces(TEXT_VALUE, _vitalSignType.getReadingPrecision());
        _view.setText(LABEL_VITAL_SIGN_SPINNER, ResourceString.vsp_location.toString());
        // Starts with no selection (-1), so a location must be picked or restored by
        // onEditReading.
        _view.setDropDownListItems(SPINNER_VALUE, _vitalSignLocations, -1, true, "Choose a Location");
    }
    
    protected void loadVitalSignLocations()
    {
        _vitalSignLocations = _strongHelper.loadVitalSignLocations();
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean instrumentMax = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = instrumentMax;
        if (instrumentMax)
        {
            _view.setText(TEXT_VALUE, "");
            // An exceeded instrument maximum clears both the text and the stored measurement, so
            // validation then depends only on the flag.
            _strongHelper._measurement = null;
        }
        else
        {
            Double measurement = Utilities.parseDouble(_helper.getReadingValue(vsr));
            _strongHelper._measurement = measurement;
            _view.setText(TEXT_VALUE, String.valueOf(measurement));
        }
        
        Integer location = _strongHelper.getReadingLocationId(vsr);
        // With no location on the reading, the drop-down and the stored location keep whatever
        // they held.
        if (location != null)
        {
            _strongHelper._location = location;
            // For example, location 3 selects position 2, the inverse of onDropDownItemSelected.
            _view.setDropDownListSetSelection(SPINNER_VALUE, location - 1);
        }
        
        _view.setEnabled(TEXT_VALUE, !instrumentMax);
        // 32: instrument max exceeded check box
        _view.setCheckButton(32, instrumentMax);
    }
    
    @Override
    protected boolean validateData()
    {
        // Checks run in order: the value (unless the maximum was exceeded), then the location,
        // then the sanity check on a non-null measurement.
        if (!_helper._instrumentMaxExceeded && _strongHelper._measurement == null)
        {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }
        if (_strongHelper._location == null)
        {
            _view.showMessageBox("You must enter a location.", IBaseView.IconType.ERROR);
            return false;
        }
        if (_helper._instrumentMaxExceeded)
            return true;
        return checkSanity(_strongHelper._measurement);
    }

    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        super.onCheckedChanged(id, isChecked);
        
        if (id == 32)
        {
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(TEXT_VALUE, !isChecked);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        super.onTextEditChanged(id, text);
        if (id  == TEXT_VALUE)
        {
            if (text.length() == 0)
                _strongHelper._measurement = null;
            else
            {
                Double sys = Utilities.parseDouble(text);
                _strongHelper._measurement = sys;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int position, int id, String choice, long dataId)
    {
        super.onDropDownItemSelected(position, id, choice, dataId);
        if (id == SPINNER_VALUE)
            _strongHelper._location = (position) + 1;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "Thigh Readings";
    }
}
