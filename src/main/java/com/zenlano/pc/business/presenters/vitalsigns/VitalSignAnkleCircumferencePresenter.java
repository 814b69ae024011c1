/*
 * Edits one ankle reading made of a numeric measurement, a location picked from a drop-down, and
 * an instrument-max-exceeded checkbox with view id 32. The constructor sets a
 * VitalSignLocationHelper as both _strongHelper and the base _helper, then loads the location
 * names and history before onCreated fills the spinner. Edits and selections write into the
 * helper's fields, and validateData checks them before passing the measurement to checkSanity.
 * onEditReading loads a saved reading back into the same fields and widgets.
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

public class VitalSignAnkleCircumferencePresenter extends VitalSignBasePresenter
{
    private List<String> _vitalSignLocations;
    /**
     * The same object as the base _helper, kept with its concrete type so the code can reach
     * _measurement, _location and the location methods.
     */
    private final VitalSignLocationHelper _strongHelper;

    public static final int LABEL_VITAL_SIGN  = 1;
    public static final int TEXT_VALUE   = 2;
    public static final int LABEL_VITAL_SIGN_SPINNER  = 3;
    public static final int SPINNER_VALUE   = 4;

    public VitalSignAnkleCircumferencePresenter(PCState state, VitalSignTypes vitalSignType) throws Exception
    {
        super(state, vitalSignType);
        _strongHelper = new VitalSignLocationHelper(_db, _pcstate, VitalSigns.ANKLE.TypeCode);
        _helper = _strongHelper;
        loadVitalSignLocations();
        doLoadHistory();
    }


    @Override
    protected boolean validateData()
    {
        // A missing value is allowed only when instrument max is exceeded, while a location is
        // always required. When max is exceeded, checkSanity is skipped.
        if (!_helper._instrumentMaxExceeded &&
            _strongHelper._measurement == null)
        {
            _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
            return false;
        }
        
        if (_strongHelper._location == null)
        {
            _view.showMessageBox("You must enter a location.", IBaseView.IconType.ERROR);
            return false;
        }

        if  (_helper._instrumentMaxExceeded)
            return true;
        
        return checkSanity(_strongHelper._measurement);
    }

    /**
     * Fill out the locations spinner if the visit and vital sign type combination has locations
     */
    protected void loadVitalSignLocations()
    {
        _vitalSignLocations = _strongHelper.loadVitalSignLocations();
    }

    @Override
    protected void onEditReading(final VitalSignReadings vsr) throws Exception
    {
        boolean exceedinstrumentmax = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = exceedinstrumentmax;

        // When max is exceeded, the text field is emptied and the measurement cleared, which
        // matches the text box being disabled below.
        if(exceedinstrumentmax)
        {
            _view.setText(TEXT_VALUE, "");
            _strongHelper._measurement = null;
        }
        else
        {
            final Double measurementValue = Utilities.parseDouble(_helper.getReadingValue(vsr));
            _strongHelper._measurement = measurementValue;
            _view.setText(TEXT_VALUE, String.valueOf(measurementValue));
        }

        Integer id = _strongHelper.getReadingLocationId(vsr);
        if (id != null)
        {
            _strongHelper._location = id;
            // Location ids are one more than the spinner position, so id 3 selects index 2;
            // onDropDownItemSelected adds the 1 back.
            _view.setDropDownListSetSelection(SPINNER_VALUE, id - 1);
        }
        
        _view.setEnabled(TEXT_VALUE, !exceedinstrumentmax);
        _view.setCheckButton(32, exceedinstrumentmax);
    }

    @Override
    public void onCreated(IBaseView v)
    {
        super.onCreated(v);

        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
        _view.setMaxDecimalPlaces(TEXT_VALUE, _vitalSignType.getReadingPrecision());
        _view.setText(LABEL_VITAL_SIGN_SPINNER, ResourceString.vsp_location.toString());
        _view.setDropDownListItems(SPINNER_VALUE, _vitalSignLocations, -1, true, "Choose a Location");
    }

    @Override
    protected String getHistoryHeader()
    {
        return "Ankle Readings";
    }

    @Override
    public boolean onCheckedChanged(int id, boolean value)
    {
        super.onCheckedChanged(id, value);

        // 32: instrument max exceeded checkbox
        if (id == 32)
        {
            // Checking the box disables the value field but keeps any typed measurement;
            // validateData then skips the sanity check on it.
            _helper._instrumentMaxExceeded = value;
            _view.setEnabled(TEXT_VALUE, !value);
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
            // Empty text clears the measurement, so validateData reports a missing value unless
            // max is exceeded.
            if (value.length() == 0)
                _strongHelper._measurement = null;
            else
            {
                Double nValue = Utilities.parseDouble(value);
                _strongHelper._measurement = nValue;
            }
            
            return true;
        }
        return false;
    }

    @Override
    public void onDropDownItemSelected(int value, int id, String name, long key)
    {
        super.onDropDownItemSelected(value, id, name, key);

        if (id == SPINNER_VALUE)
        {
            // Spinner position 0 becomes location id 1.
            _strongHelper._location = value + 1;
        }
    }

}
