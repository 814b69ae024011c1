/*
 * Collects a blood sugar reading made of a type (fasting or random), an integer value and
 * free-text notes, and keeps them on a VitalSignsBloodSugarHelper that is also the base
 * presenter's _helper. The constructor builds the type list and loads history, then onCreated
 * fills the view. The change handlers copy each edit into the helper fields as the user acts.
 * onEditReading pushes a stored reading back into both the helper and the controls, and
 * validateData checks those same helper fields. Check button 32 flags a reading above the
 * instrument's maximum, which disables the sugar field and drops the value requirement.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodSugarHelper;
import com.zenlano.pc.interfaces.IVitalSignDataView;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignBloodSugarPresenter extends VitalSignBasePresenter
{
    public static final int SPIN_TYPE = 5;
    public static final int TEXT_SUGAR = 6;
    public static final int TEXT_NOTES = 7;
    
    /**
     * Display labels for SPIN_TYPE, in a fixed order. Their first letters, "F" and "R", are what
     * the helper stores as _type, and onCreated and onEditReading map those codes to positions 0
     * and 1 of this list.
     */
    private List<String> _types = null;
    private String _chosenType = null;
    private VitalSignsBloodSugarHelper _strongHelper = null;
    
    public VitalSignBloodSugarPresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        // Both references point at one object, so fields set through _strongHelper and through
        // _helper, such as _instrumentMaxExceeded, land on the same instance.
        _helper = _strongHelper = new VitalSignsBloodSugarHelper(_db, _pcstate);
        
        loadTypes();
        doLoadHistory();
    }
    
    private void loadTypes()
    {
        _types = new ArrayList<String>();
        
        _types.add("FASTING");
        _types.add("RANDOM");
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        if (_view instanceof IVitalSignDataView)
        {
            IVitalSignDataView dataview = (IVitalSignDataView)_view;
            
            dataview.addTableRow(34, false, null);
            dataview.setTableRowText(0, 35, "Blood Sugar History");
        }
        
        // Maps the stored code to a list position: "F" gives 0, any other non-null code gives 1,
        // and null gives -1 for no selection.
        _view.setDropDownListItems(
            SPIN_TYPE, _types, _strongHelper._type == null ? -1 : 
                (_strongHelper._type.equals("F") ? 0 : 1), true, "Choose a Type");
        
        _view.setMaxLength(TEXT_NOTES, 2000);
    }
    
    @Override
    public void onDropDownItemSelected(int pos, int id, String value,
            long rowId)
    {
        super.onDropDownItemSelected(pos, id, value, rowId);
        
        if (id == SPIN_TYPE)
        {
            _chosenType = value;
            // Only the first character is kept, so choosing "RANDOM" stores "R".
            _strongHelper._type = value.substring(0, 1);
        }
    }
    
    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        if (id == TEXT_NOTES)
            _strongHelper._notes = value;
        else if (id == TEXT_SUGAR)
        {
            // Empty text clears the value so validateData reports it as missing. Any other text
            // goes through Integer.parseInt, which throws NumberFormatException for text like
            // "5.5".
            if (value.length() == 0)
                _strongHelper._bloodSugar = null;
            else
                _strongHelper._bloodSugar = Integer.parseInt(value);
        }
        
        // The helper is updated before the base handler runs, and the base result is returned
        // unchanged.
        return super.onTextEditChanged(id, value);
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean checkd)
    {
        super.onCheckedChanged(id, checkd);
        
        if (id == 32)
        {
            // While the box is ticked the sugar field is disabled, and validateData skips the
            // value and sanity checks.
            _view.setEnabled(TEXT_SUGAR, !checkd);
            _helper._instrumentMaxExceeded = checkd;
        }
        
        return false;
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean maxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        
        // A max-exceeded reading carries no usable number, so the field is blanked and the value
        // cleared instead of parsed.
        if (maxExceeded)
        {
            _view.setText(TEXT_SUGAR, "");
            _strongHelper._bloodSugar = null;
        }
        else
        {
            _strongHelper._bloodSugar = Utilities.parseInt(_helper.getReadingValue(vsr));
            _view.setText(TEXT_SUGAR, String.valueOf(_strongHelper._bloodSugar));
        }
        
        _strongHelper._notes = _strongHelper.getBloodSugarNotes(vsr);
        _view.setText(TEXT_NOTES, _strongHelper._notes);
        
        _strongHelper._type = _strongHelper.getBloodSugarType(vsr);
        // Uses the same mapping as onCreated: "F" selects FASTING at 0, and anything else selects
        // RANDOM at 1.
        _view.setDropDownListSetSelection(SPIN_TYPE, 
            _strongHelper._type.equals("F") ? 0 : 1, true);
        
        _view.setEnabled(TEXT_SUGAR, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
        _helper._instrumentMaxExceeded = maxExceeded;
    }
    
    @Override
    protected boolean validateData()
    {
        // Type is checked first and is required even for max-exceeded readings. The sugar value
        // and the base class's checkSanity only apply when the box is unticked.
        if (_strongHelper._type == null)
        {
            _view.showMessageBox("You must choose a value for type.",
                IBaseView.IconType.ERROR);
            
            return false;
        }
        
        if (!_helper._instrumentMaxExceeded)
        {
            if (_strongHelper._bloodSugar == null)
            {
                _view.showMessageBox("You must enter a value for the blood sugar reading.", 
                    IBaseView.IconType.ERROR);
                
                return false;
            }
            
            if (!checkSanity(_strongHelper._bloodSugar.doubleValue()))
                return false;
        }
        
        return true;
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "Blood Sugar Readings";
    }
}
