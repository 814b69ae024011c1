/*
 * Lets the user type in a facility name and address by hand and copies them into a NonVisitTime
 * when saved. Text edits and the state drop-down are mirrored into private fields as they change.
 * onSave checks those fields and writes them to the NonVisitTime only when all five are filled.
 * The maximum lengths come from the NonvisitTime table schema, and the state list comes from the
 * active states loaded in the constructor. When the NonVisitTime already has a facility name, its
 * values are shown in the form.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.db.query.StatesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;

public class NonVisitMileageFacilityPresenter extends PCBasePresenter
{
    public final static int OTHER_NAME_TEXT = 1;
    public final static int STREET_TEXT = 2;
    public final static int CITY_TEXT = 3;
    public final static int STATE_SPINNER = 4;
    public final static int ZIP_TEXT = 5;
    
    public final static int SAVE_BUTTON = 6;
    public final static int CANCEL_BUTTON = 7;
    
    /**
     * This is passed as the initial drop-down selection; loadCache then sets the real selection
     * when cached data exists.
     */
    private int _selectedState = -1;
    /**
     * This field drives getCancelBehavior: when it is true, leaving asks to save or stay;
     * otherwise the screen is left directly.
     */
    private boolean _isDirty = false;
    
    /**
     * These fields change only through onTextEditChanged and onDropDownItemSelected, and onSave
     * reads these fields, not the view.
     */
    private String _name = null;
    private String _street = null;
    private String _city = null;
    private String _state = null;
    private String _zip = null;
    
    private final NonVisitTime _time;
    private static final String TABLE_NAME = "NonvisitTime";
    
    private List<States> _states;
    
    public NonVisitMileageFacilityPresenter(PCState pcstate, NonVisitTime time)
    {
		super(pcstate);
		_time = time;
		_states = StatesQuery.loadAllActive(_db);
    }
    
	@Override
	public void onCreated(IBaseView newView)
	{
		super.onCreated(newView);
		
		// Each limit is taken from the length of the matching column, so typed text fits the
		// NonvisitTime columns it is saved to.
		_view.setMaxLength(OTHER_NAME_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "facilityname").getLength());
		_view.setMaxLength(STREET_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "street").getLength());
		_view.setMaxLength(CITY_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "city").getLength());
		_view.setMaxLength(ZIP_TEXT, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "zip").getLength());
		
		// The descriptions are added in _states order, so a position in the drop-down matches the
		// position that getStateIndex returns.
		List<String> stateList = new ArrayList<String>(_states.size());
		
		for(States state : _states)
			stateList.add(state.getDescription());
		
		_view.setDropDownListItems(STATE_SPINNER, stateList, _selectedState, true);
		loadCache();
	}

	private void loadCache()
	{
		// A non-empty facility name is what marks a NonVisitTime as already holding an address; if
		// it is empty, the form stays blank.
		if(!Utilities.isNullOrEmpty(_time.getfacilityname()))
		{
			_view.setText(OTHER_NAME_TEXT, _time.getfacilityname());
			_view.setText(STREET_TEXT, _time.getstreet());
			_view.setText(CITY_TEXT, _time.getcity());
			_view.setText(ZIP_TEXT, _time.getzip());
			_view.setDropDownListSetSelection(STATE_SPINNER, getStateIndex(_time.getstate()));
		}
	}
	
	private int getStateIndex(String state)
	{
		// This is a linear search on the description text; it returns -1 when the state is null or
		// is not among the active states.
		int i = 0;
		for(States st : _states)
		{
			if(st.getDescription().equals(state))
				return i;
			
			i++;
		}
		
		return -1;
	}
	
	@Override
	public boolean onButtonPressed(int resourceID)
	{
		switch(resourceID)
		{
		    case SAVE_BUTTON:
		    {
		    	onSave();
		    	break;
		    }
		    
		    case CANCEL_BUTTON:
		    {
		    	onBackRequested();
		    	break;
		    }
		}
		
		return false;
	}
	
	@Override
	public void onSave()
	{
		// The fields are checked in the order name, street, city, state, zip, and only the first
		// empty one is reported; the view stays open until all five are filled.
		if(validateData())
		{
		
			_time.setfacilityname(_name);
			_time.setstreet(_street);
			_time.setcity(_city);
			_time.setstate(_state);
			_time.setzip(_zip);
		
			_view.close();
		}
	}

	private boolean validateData()
	{
		if(Utilities.isNullOrEmpty(_name))
		{
			_view.showMessageBox("Please enter a facility name.", IBaseView.IconType.ERROR);
			return false;
		}
		
		if(Utilities.isNullOrEmpty(_street))
		{
			_view.showMessageBox("Please enter a street name.", IBaseView.IconType.ERROR);
			return false;
		}
		
		if(Utilities.isNullOrEmpty(_city))
		{
			_view.showMessageBox("Please enter a city name.", IBaseView.IconType.ERROR);
			return false;
		}
		
		if(Utilities.isNullOrEmpty(_state))
		{
			_view.showMessageBox("Please choose a state.", IBaseView.IconType.ERROR);
			return false;
		}
		
		if(Utilities.isNullOrEmpty(_zip))
		{
			_view.showMessageBox("Please enter a valid zip code.", IBaseView.IconType.ERROR);
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onBackRequested()
	{
		super.onBackRequested();
	}
	
	@Override
	protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
	{
		if(_isDirty)
			return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
		
		return IBasePresenter.CancelQueryBehavior.LEAVE;
	}
	
	@Override
	public void onDropDownItemSelected(int index, int resourceID, String text, long rowId)
	{
		// The state description is stored as text, not as an index, matching what getStateIndex
		// looks up when the form is reloaded.
		if(resourceID == STATE_SPINNER)
			_state = text;
	}
	
	@Override
	public boolean onTextEditChanged(int resourceID, String text)
	{
		switch(resourceID)
		{
		    case OTHER_NAME_TEXT:
		    {
		    	_name = text;
		    	return true;
		    }
		    
		    case STREET_TEXT:
		    {
		    	_street = text;
		    	return true;
		    }
		    
		    case CITY_TEXT:
		    {
		    	_city = text;
		    	return true;
		    }
		    
		    case ZIP_TEXT:
		    {
		    	_zip = text;
		    	return true;
		    }
		}
		
		return false;
	}
}
