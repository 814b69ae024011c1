/*
 * Records a girth reading as a decimal value plus a unit, CM or IN, chosen from a drop-down. The
 * VitalSignsGirthHelper is also the base _helper, so _girth, _uom and the max-exceeded flag live
 * on one object. _chosenUnitOfMeasureIndex is kept alongside the helper's _uom and passed as the
 * preselection when onCreated fills the unit list. onEditReading loads a stored reading's value
 * and its uom attribute into the helper and the controls. validateData always requires a unit, and
 * requires a value unless check button 32 is ticked.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.business.vitalsigns.VitalSignsGirthHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignGirthPresenter extends VitalSignBasePresenter
{
    public static final int SPIN_UNIT_OF_MEASURE = 3;
    public static final int TEXT_GIRTH = 4;
    
    private List<String> _unitsOfMeasure = null;
    /**
     * -1 means no unit is chosen. It stays -1 after an edit if the stored uom is not exactly "CM"
     * or "IN".
     */
    private int _chosenUnitOfMeasureIndex = -1;
    private final VitalSignsGirthHelper _strongHelper;
    
    public VitalSignGirthPresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        _strongHelper = new VitalSignsGirthHelper(_db, _pcstate);
        _helper = _strongHelper;
        
        loadUnitsOfMeasure();
        doLoadHistory();
    }
    
    private void loadUnitsOfMeasure()
    {
        _unitsOfMeasure = new ArrayList<String>();
        
        _unitsOfMeasure.add("CM");
        _unitsOfMeasure.add("IN");
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // The list is filled with whatever index is held at this point as its preselection.
        _view.setDropDownListItems(SPIN_UNIT_OF_MEASURE, _unitsOfMeasure, _chosenUnitOfMeasureIndex,
            true, "Choose a Unit");
        
        _view.setMaxDecimalPlaces(TEXT_GIRTH, _vitalSignType.getReadingPrecision());
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean maxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        
        if (maxExceeded)
        {
            // Edit loads into _girth and _uom, the fields validateData checks.
            _strongHelper._girth = null;
            _view.setText(TEXT_GIRTH, "");
        }
        else
        {
            String value = _helper.getReadingValue(vsr);
            _strongHelper._girth = Utilities.parseDouble(value);
            _view.setText(TEXT_GIRTH, String.valueOf(_strongHelper._girth));
        }
        
        // The unit is read from the reading's "uom" attribute whatever the max-exceeded flag is,
        // so even a blanked reading gets its unit back.
        _strongHelper._uom = VitalSignsBaseHelper.getXmlValue(vsr, "uom");
        // indexOf matches case-sensitively: a stored "cm" gives -1 and no selection, while _uom
        // still holds "cm".
        _chosenUnitOfMeasureIndex = _unitsOfMeasure.indexOf(_strongHelper._uom);
        _view.setDropDownListSetSelection(SPIN_UNIT_OF_MEASURE, _chosenUnitOfMeasureIndex);
        
        _helper._instrumentMaxExceeded = maxExceeded;
        
        _view.setEnabled(TEXT_GIRTH, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }
    
    @Override
    protected boolean validateData()
    {
        // The unit is required even when the max-exceeded box is ticked.
        if (_strongHelper._uom == null)
        {
            _view.showMessageBox("You must choose a value for unit of measure.",
                IBaseView.IconType.ERROR);
            
            return false;
        }
        
        // _strongHelper and _helper are the same object, so this reads the flag set through
        // _helper in the other handlers.
        if (!_strongHelper._instrumentMaxExceeded)
        {
            if (_strongHelper._girth == null)
            {
                _view.showMessageBox("You must enter a value for girth reading.",
                    IBaseView.IconType.ERROR);
                
                return false;
            }

            if (!checkSanity(_strongHelper._girth.doubleValue()))
                return false;
        }
        
        return true;
    }

    @Override
    public void onDropDownItemSelected(int pos, int id, String value,
            long rowId)
    {
        super.onDropDownItemSelected(pos, id, value, rowId);
        
        if (id == SPIN_UNIT_OF_MEASURE)
        {
            _strongHelper._uom = value;
            // Position and value come from the same pick, so index 1 pairs with "IN".
            _chosenUnitOfMeasureIndex = pos;
        }
    }
    
    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        super.onTextEditChanged(id, value);
        
        if (id == TEXT_GIRTH)
        {
            // Empty text clears the value so validateData reports it as missing.
            if (value.length() == 0)
                _strongHelper._girth = null;
            else
                _strongHelper._girth = Utilities.parseDouble(value);
            
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean checkd)
    {
        super.onCheckedChanged(id, checkd);
        
        if (id == 32)
        {
            // Ticking disables the girth field and lifts the value and sanity checks in
            // validateData.
            _view.setEnabled(TEXT_GIRTH, !checkd);
            _helper._instrumentMaxExceeded = checkd;
            
            return true;
        }
        
        return false;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        // TODO: Use constants
        return "Girth Readings";
    }
}
