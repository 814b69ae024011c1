/*
 * Blood-pressure variant of the vital-sign presenter: it keeps systolic, diastolic, location,
 * position and the instrument-maximum flag in a blood-pressure helper and validates them before
 * saving. The constructor creates the helper, loads history and loads the location and position
 * lists, which later fill two drop-downs whose selected index maps back into those lists. Text,
 * check and drop-down events write straight into the helper, and onEditReading loads a stored
 * reading back into both the helper and the view.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.BPLocationsQuery;
import com.zenlano.android.pc.db.query.BPPositionsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.business.vitalsigns.VitalSignsBloodPressureHelper;
import com.zenlano.pc.interfaces.lw.BPLocations;
import com.zenlano.pc.interfaces.lw.BPPositions;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.LinkedList;
import java.util.List;

public class VitalSignBloodPressurePresenter extends VitalSignBasePresenter
{
    public static final int TEXT_SYSTOLIC     = 3;
    public static final int TEXT_DIASTOLIC    = 4;
    public static final int SPIN_LOCATION     = 5;
    public static final int SPIN_POSITION     = 6;
    
    private List<BPLocations> _bpLocations = null;
    private List<BPPositions> _bpPositions = null;
    /**
     * Same object as _helper, kept with its blood-pressure type so its fields can be reached
     * without casting.
     */
    private VitalSignsBloodPressureHelper _strongHelper = null;
    
    public VitalSignBloodPressurePresenter(final PCState pcstate, final VitalSignTypes vitalSignType)
        throws Exception
    {
        super(pcstate, vitalSignType);

        // The helper must exist before doLoadHistory, since loading history reads it.
        _helper = _strongHelper = new VitalSignsBloodPressureHelper(_db, _pcstate);
        
        doLoadHistory();
        
        loadBPLocations();
        loadBPPositions();
    }
    
    private void loadBPLocations()
    {
        _bpLocations = new BPLocationsQuery(_db).getLocations();
    }
    
    private void loadBPPositions()
    {
        _bpPositions = new BPPositionsQuery(_db).getPositions();
    }
    
    @Override
    public void onCreated(IBaseView newView)
    {
        super.onCreated(newView);
        
        int locationIndx = getLocationPosition();
        // Pre-selects the helper's current location and position, or index -1 when there is none.
        _view.setDropDownListItems(SPIN_LOCATION, toStringList(_bpLocations), locationIndx, true, "Choose a Location");
        int positionIndx = getPositionPosition();
        _view.setDropDownListItems(SPIN_POSITION, toStringList(_bpPositions), positionIndx, true, "Choose a Position");
    }

    /**
     * Linear search for the helper's position id in _bpPositions; returns -1 when no position is
     * set or the id is not in the list.
     */
    private int getPositionPosition() {
        int positionIndx = -1;
        if(_strongHelper._position!=null){
            for(int i = 0; i < _bpPositions.size(); i++){
                if(_bpPositions.get(i).getBPPosID().equals(_strongHelper._position)){
                    positionIndx = i;
                    Logger.info("VitalSignBloodPressurePresenter", "Position index: " + i);
                    break;
                }
            }
        }
        return positionIndx;
    }

    /**
     * Same search as getPositionPosition, for the location id in _bpLocations.
     */
    private int getLocationPosition() {
        int locationIndx = -1;
        if(_strongHelper._location!=null){
            for(int i = 0; i < _bpLocations.size(); i++){
                if(_bpLocations.get(i).getBPLocationID().equals(_strongHelper._location)){
                    Logger.info("VitalSignBloodPressurePresenter", "Location index: " + i);
                    locationIndx = i;
                    break;
                }
            }
        }
        return locationIndx;
    }
    
/**
 * Builds drop-down labels in list order, so a drop-down position is also an index into the source
 * list; any element that is not a location is cast as a position.
 */
private LinkedList<String> toStringList(List<?> list){
        
        LinkedList<String> retVal = new LinkedList<String>();
        
        for(Object i : list){
            if(i instanceof BPLocations)
                retVal.add(((BPLocations)i).getDescription());
            else
                retVal.add(((BPPositions)i).getDescription());
        }
        
        return retVal;
    }
    
    @Override
    public boolean onTextEditChanged(int viewId, String text)
    {
        // The superclass call marks the screen dirty for every field; an empty field clears the
        // value to null so validateData reports it as missing.
        super.onTextEditChanged(viewId, text);
        if(viewId == TEXT_DIASTOLIC)
        {
            if(text.length() == 0)
            {
                _strongHelper._diastolic = null; 
            }
            else
            {
                _strongHelper._diastolic = Utilities.parseInt(text);
            }
            return true;
        }
        if (viewId == TEXT_SYSTOLIC)
        {
            if(text.length()==0)
            {
                _strongHelper._systolic = null;
            }
            else
            {
                _strongHelper._systolic = Utilities.parseInt(text);
            }
            return true;
        }

        return false; 
    }
    
    @Override
    public boolean onCheckedChanged(int buttonId, boolean isChecked)
    {
        super.onCheckedChanged(buttonId, isChecked);
        
        // A checked instrument-maximum box disables both text fields, and validateData then skips
        // all field checks.
        if(buttonId == CHECK_INSTRUMENT_MAX_EXCEEDED)
        {
            _view.setEnabled(TEXT_DIASTOLIC, !isChecked);
            _view.setEnabled(TEXT_SYSTOLIC, !isChecked);
            
            _helper._instrumentMaxExceeded = isChecked;
            return true;
        }
        return false;
    }
    
    @Override
    public void onDropDownItemSelected(int position, int id, String label, long dataId)
    {
        super.onDropDownItemSelected(position, id, label, dataId);
        
        if(id == SPIN_LOCATION)
        {
            // The drop-down position indexes the same list the labels were built from, so it maps
            // to that entry's id.
            _strongHelper._location = _bpLocations.get(position).getBPLocationID();
        }
        else if(id == SPIN_POSITION)
        {
            _strongHelper._position = _bpPositions.get(position).getBPPosID();
        }
    }
    
    @Override
    protected boolean validateData()
    {
        // Checks stop at the first failure and show one message: systolic, diastolic, order,
        // location, position, then range. Diastolic must not exceed systolic while both fields are
        // enabled, so 120 over 80 passes, 80 over 120 fails, and equal values pass. Only systolic
        // goes to checkSanity.
        boolean retVal = true;
        
        if(!_helper._instrumentMaxExceeded)
        {
            if (_strongHelper._systolic == null)
            {
                _view.showMessageBox("You must enter a systolic reading.", IBaseView.IconType.ERROR);
                retVal = false;
                
            }
            else if (_strongHelper._diastolic == null)
            {
                _view.showMessageBox("You must enter a diastolic reading.", IBaseView.IconType.ERROR);
                retVal = false;
            }
            else if ((_view.getEnabled(TEXT_SYSTOLIC) && _view.getEnabled(TEXT_DIASTOLIC)) && (_strongHelper._diastolic > _strongHelper._systolic))
            {
                _view.showMessageBox("Systolic BP must be higher than Diastolic BP.", IBaseView.IconType.ERROR);
                retVal = false;
            }
            else if (_strongHelper._location == null)
            {
                _view.showMessageBox("You must select a value for blood pressure location.", IBaseView.IconType.ERROR);
                retVal = false;    
            }
            else if (_strongHelper._position == null)
            {
                _view.showMessageBox("You must select a value for blood pressure position.", IBaseView.IconType.ERROR);
                retVal = false;
            }
            else
            {
                retVal = checkSanity(_strongHelper._systolic.doubleValue());
            }
        }
        
        return retVal;
    }
    
    @Override
    protected void onEditReading(final VitalSignReadings vsr) throws Exception
    {
        String value = _helper.getReadingValue(vsr);
        
        Boolean instrumentMaxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = instrumentMaxExceeded;
        _view.setCheckButton(CHECK_INSTRUMENT_MAX_EXCEEDED, _helper._instrumentMaxExceeded);
        _view.setEnabled(TEXT_DIASTOLIC, !_helper._instrumentMaxExceeded);
        _view.setEnabled(TEXT_SYSTOLIC, !_helper._instrumentMaxExceeded);
        
        // Both lists are reset to index 0 and then set to the reading's own location and position,
        // read from the reading's XML.
        _view.setDropDownListItems(SPIN_LOCATION, toStringList(_bpLocations), 0, true);
        _view.setDropDownListItems(SPIN_POSITION, toStringList(_bpPositions), 0, true);

        String locxml = VitalSignsBaseHelper.getXmlValue(vsr, "location");
        _strongHelper._location = Utilities.parseInt(locxml);
        int locationIndx = getLocationPosition();
        _view.setDropDownListSetSelection(SPIN_LOCATION, locationIndx);

        String posxml = VitalSignsBaseHelper.getXmlValue(vsr, "position");
        _strongHelper._position = Utilities.parseInt(posxml);
        int positionIndx = getPositionPosition();
        _view.setDropDownListSetSelection(SPIN_POSITION, positionIndx);
        
        // With the instrument-maximum flag set, no values are loaded into the text fields.
        if(!instrumentMaxExceeded)
        {
            // The reading text is split on "/", e.g. "120/80" gives systolic 120 and diastolic 80;
            // without a slash only systolic is set.
            String systolic = value.split("/")[0].trim();
            _strongHelper._systolic = Utilities.parseInt(systolic);
            _view.setText(TEXT_SYSTOLIC, systolic);
            if (value.split("/").length > 1)
            {
                String diastolic = value.split("/")[1].trim();
                _strongHelper._diastolic = Utilities.parseInt(diastolic);
                _view.setText(TEXT_DIASTOLIC, diastolic);
            }
        }
    }

    /**
     * Replaces the base "History" header for the current-readings section.
     */
    @Override
    protected String getHistoryHeader() {
        return "Blood Pressure Readings";
    }
}
