/*
 * Drives the temperature vital-sign entry screen and holds the temperature value, the chosen
 * temperature type ID and the instrument-max-exceeded flag in a VitalSignsTemperatureHelper. The
 * temperature types are read from the database before history loads and back the type drop-down.
 * Drop-down positions equal _tempTypes indices, so a selected position maps straight to a type ID
 * and getTempTypePosition maps back. onCreated and onEditReading both rebuild the drop-down with
 * the position of the current type. validateData always requires a type, and requires a
 * temperature that passes the inherited sanity check unless the flag is set.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.TempTypesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsTemperatureHelper;
import com.zenlano.pc.interfaces.lw.TempTypes;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignTemperaturePresenter extends VitalSignBasePresenter
{
    public static final int TEXT_TEMPERATURE = 3;
    public static final int SPIN_TEMPERATURE_TYPE = 4;
    private final VitalSignsTemperatureHelper _strongHelper;
    
    // Spinner Options
    private List<TempTypes> _tempTypes = null; 
    
    public VitalSignTemperaturePresenter(final PCState pcstate, final VitalSignTypes vst)throws Exception
    {
        super(pcstate, vst);
        _strongHelper = new VitalSignsTemperatureHelper(_db, _pcstate);
        _helper = _strongHelper;
        loadTempTypes();
        doLoadHistory();
    }

    private void loadTempTypes()
    {
        TempTypesQuery ttq = new TempTypesQuery(_db);
        _tempTypes = ttq.getTempTypes();
    }

    @Override
    protected boolean validateData()
    {
        // A missing temperature is allowed only when the instrument maximum was exceeded; the type
        // is required in every case.
        if (_strongHelper._temperature == null  && !_helper._instrumentMaxExceeded)
        {
            _view.showMessageBox("You must enter a value for temperature.", IBaseView.IconType.ERROR);
            return false;
        }
        
        if (_strongHelper._type == null  )
        {
            _view.showMessageBox("You must select a value for temperature type.", IBaseView.IconType.ERROR);
            return false;
        }
        else
        {
            // If the instrument max exceeded is set show no error message
            if (_helper._instrumentMaxExceeded)
                return true;
            else
                return checkSanity(_strongHelper._temperature.doubleValue());
        }
    }

    private int getTempTypePosition()
    {
        // Returns -1 when no type is chosen or the stored ID is not in the list. The drop-down
        // then receives -1 as its selected position.
        if (_strongHelper._type != null)
        {
            for(int i=0; i<_tempTypes.size(); i++)
            {
                if (_tempTypes.get(i).getTempTypeID().equals(_strongHelper._type))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        super.onCheckedChanged(id, isChecked);
        // 32: instrument max exceeded check box
        if (id == 32)
        {
            _view.setEnabled(TEXT_TEMPERATURE, !isChecked);
            _helper._instrumentMaxExceeded = isChecked;
            return true;
        }
        return false;
    }

    @Override
    public void onDropDownItemSelected(int position, int id, String choice, long dataId)
    {
        super.onDropDownItemSelected(position, id, choice, dataId);
        if (id == SPIN_TEMPERATURE_TYPE)
            _strongHelper._type = _tempTypes.get(position).getTempTypeID();
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        super.onTextEditChanged(id, text);
        if (id == TEXT_TEMPERATURE)
        {
            // Every change is parsed, including empty text, and whatever Utilities.parseDouble
            // returns is stored.
            _strongHelper._temperature = Utilities.parseDouble(text);
        }
        return false;
    }
    
    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        if (Utilities.toBoolean(reading.getinstrumentmaxexceeded()))
        {
            _view.setCheckButton(32, true);
            _view.setText(TEXT_TEMPERATURE, "");
            _view.setEnabled(TEXT_TEMPERATURE, false);
        }
        else
        {
            _view.setCheckButton(32, false);
            _view.setEnabled(TEXT_TEMPERATURE, true);
            _strongHelper._temperature = Utilities.parseDouble(_helper.getReadingValue(reading));
            _view.setText(TEXT_TEMPERATURE, String.valueOf(_strongHelper._temperature));
        }
        
        _helper._instrumentMaxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        
        // The type ID from the reading is stored before getTempTypePosition runs, because that
        // method reads it to choose the drop-down selection.
        Integer typeId = _strongHelper.getTypeId(reading);
        
        _strongHelper._type = typeId;
        int position = getTempTypePosition();
        _view.setDropDownListItems(SPIN_TEMPERATURE_TYPE, toStringList(), position, true, "Choose a Type");
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        int position = getTempTypePosition();
        _view.setDropDownListItems(SPIN_TEMPERATURE_TYPE, toStringList(), position, true, "Choose a Type");
        // Limits decimal places on the temperature field to the vital sign type's reading
        // precision.
        _view.setMaxDecimalPlaces(TEXT_TEMPERATURE, _vitalSignType.getReadingPrecision());
    }
    
    private List<String> toStringList()
    {
        List<String> list = new ArrayList<String>();
        for (TempTypes tt : _tempTypes)
            list.add(tt.getDescription());
        return list;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "Temperature Readings";
    }
}
