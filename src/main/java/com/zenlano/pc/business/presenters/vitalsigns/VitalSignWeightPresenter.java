/*
 * Drives the weight entry screen and stores method, unit of measure, weight and the
 * instrument-max-exceeded flag in a VitalSignsWeightHelper. The method and unit choices are fixed
 * in-code lists. The presenter remembers the last selected position of each so onCreated can hand
 * them back to the drop-downs. onEditReading takes the method and unit from the reading's XML
 * values and maps them to positions by exact string match, while the text and check-box callbacks
 * keep the helper current. validateData always requires method and unit, and requires a weight
 * that passes the sanity check only when the instrument maximum was not exceeded.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.business.vitalsigns.VitalSignsWeightHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignWeightPresenter extends VitalSignBasePresenter
{
    public static final int SPIN_METHOD = 3;
    public static final int SPIN_UNIT_OF_MEASURE = 4;
    public static final int TEXT_WEIGHT = 5;
    
    private final VitalSignsWeightHelper _strongHelper;
    /**
     * Position of the chosen method; it is -1 until one is picked, which the view receives as no
     * selection.
     */
    private int _chosenMethodIndex;
    private List<String> _methods;
    private List<String> _unitsOfMeasure;
    private int _chosenUnitOfMeasureIndex;
    
    public VitalSignWeightPresenter(final PCState pcstate, final VitalSignTypes vst)throws Exception
    {
        super(pcstate, vst);
        _methods = null;
        _unitsOfMeasure = null;
        // Both indices start at -1 so the drop-downs show their prompt until something is chosen.
        _chosenMethodIndex = -1;
        _chosenUnitOfMeasureIndex = -1;
        _strongHelper = new VitalSignsWeightHelper(_db, _pcstate);
        _helper = _strongHelper;
        loadMethods();
        loadUnitsOfMeasure();
        doLoadHistory();
    }

    private void loadMethods()
    {
        _methods = new ArrayList<String>();
        _methods.add("KH/MAC");
        _methods.add("SCALES");
    }
    
    private void loadUnitsOfMeasure()
    {
        _unitsOfMeasure = new ArrayList<String>();
        _unitsOfMeasure.add("KG");
        _unitsOfMeasure.add("LB");
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        _view.setDropDownListItems(SPIN_METHOD, _methods, _chosenMethodIndex, true, "Choose a Method");
        _view.setDropDownListItems(SPIN_UNIT_OF_MEASURE, _unitsOfMeasure, _chosenUnitOfMeasureIndex, true, "Choose a Unit");
        _view.setMaxDecimalPlaces(TEXT_WEIGHT, _vitalSignType.getReadingPrecision());
    }
    
    private int getMethodIndex(String method)
    {
        for (int i = 0; i < _methods.size(); i++)
            if(_methods.get(i).equals(method))
                return i;
        return -1;
    }

    private int getUnitOfMeasureIndex(String uom)
    {
        for (int i = 0; i < _unitsOfMeasure.size(); i++)
            if(_unitsOfMeasure.get(i).equals(uom))
                return i;
        return -1;
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        super.onCheckedChanged(id, isChecked);
        // 32: instrument max exceeded check box
        if (id == 32)
        {
            // The helper is the same object as _helper, so this is the flag that validateData and
            // onEditReading read.
            _strongHelper._instrumentMaxExceeded = isChecked;
            
            _view.setEnabled(TEXT_WEIGHT, !isChecked);
        }
        return false;
    }
    
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        super.onTextEditChanged(id, text);
        if (id  == TEXT_WEIGHT)
        {
            // Empty text stores null so validateData can report a missing weight.
            if (text.length() == 0)
                _strongHelper.setWeight(null);
            else
                _strongHelper.setWeight(Utilities.parseDouble(text));
            return true;
        }
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int position, int id, String choice, long dataId)
    {
        super.onDropDownItemSelected(position, id, choice, dataId);
        if (id == SPIN_METHOD)
        {
            // The helper stores the chosen text itself, while the position is kept for onCreated.
            _strongHelper.setMethod(choice);
            _chosenMethodIndex = position;
        }
        else
        if (id == SPIN_UNIT_OF_MEASURE)
        {
            _strongHelper.setUom(choice);
            _chosenUnitOfMeasureIndex = position;
        }
    }
    
    @Override
    protected void onEditReading(VitalSignReadings reading) throws Exception
    {
        String weight = _helper.getReadingValue(reading);
        
        _helper._instrumentMaxExceeded = Utilities.toBoolean(reading.getinstrumentmaxexceeded());
        _view.setCheckButton(32, _helper._instrumentMaxExceeded);
        _view.setEnabled(TEXT_WEIGHT, !_helper._instrumentMaxExceeded);

        // The method is stored even if it is not one of the fixed choices. In that case the
        // drop-down is set to -1, but validateData still sees a non-null method.
        String method = VitalSignsBaseHelper.getXmlValue(reading, "weightmethod");
        _strongHelper.setMethod(method);
        int i = getMethodIndex(method);
        _view.setDropDownListSetSelection(SPIN_METHOD, i);
        
        String uom = VitalSignsBaseHelper.getXmlValue(reading, "uom");
        _strongHelper.setUom(uom);
        i = getUnitOfMeasureIndex(uom);
        _view.setDropDownListSetSelection(SPIN_UNIT_OF_MEASURE, i);

        // With the maximum exceeded, the weight field and stored weight are left untouched.
        // Otherwise the raw reading text is shown as-is while the parsed value goes to the helper.
        if (!_helper._instrumentMaxExceeded)
        {
            _strongHelper.setWeight(Utilities.parseDouble(weight));
            _view.setText(TEXT_WEIGHT, weight);
        }
    }
    
    @Override
    protected boolean validateData()
    {
        if (_strongHelper.getMethod() == null)
        {
            _view.showMessageBox("You must select a value for weight method", IBaseView.IconType.ERROR);
            return false;
        }

        if (_strongHelper.getUom() == null)
        {
            _view.showMessageBox("You must select a value for unit of measure", IBaseView.IconType.ERROR);
            return false;
        }
        
        // Weight presence and the sanity check apply only when the instrument maximum was not
        // exceeded.
        if (!_helper._instrumentMaxExceeded)
        {
            if (_strongHelper.getWeight() == null)
            {
                _view.showMessageBox("You must enter a weight reading", IBaseView.IconType.ERROR);
                return false;
            } 
            // Do sanity checks
            if (!checkSanity(_strongHelper.getWeight().doubleValue()))
                return false;
        }
        return true;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "Weight Readings";
    }
}
