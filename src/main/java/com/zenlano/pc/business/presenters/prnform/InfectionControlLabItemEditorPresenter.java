/*
 * Edits one lab entry tied to an infection report: either a new entry built by the first
 * constructor or an existing one passed to the second. Control events write straight into the held
 * Labs item. Text edits set the test and results, the dropdown maps a description back to a lab
 * type id, and the date button opens a date picker. Saving validates every required field but
 * shows only the first message. The record is written only when it is dirty, and in add mode
 * saveAndClose also appends the item to the caller's list.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.LabTypeQuery;
import com.zenlano.android.pc.db.query.LabsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.LabType;
import com.zenlano.pc.interfaces.lw.Labs;

import java.util.ArrayList;
import java.util.List;

public class InfectionControlLabItemEditorPresenter extends PCBasePresenter
{
	
	/**
	 * Control ids shared with the view: events arrive carrying these ids, and the presenter
	 * addresses view fields by them.
	 */
	public static final int LABS_TEST 				= 1;
	public static final int LABS_TEST_TYPE_SPINNER 	= 2;
	public static final int LABS_RESULTS 			= 3;
	public static final int LABS_DATE_BUTTON 		= 4;
	public static final int LABS_SAVE 				= 5;
	public static final int LABS_CANCEL 			= 6;


	/**
	 * The schema table whose Test and Results column lengths cap the two text fields.
	 */
	private static final String TABLE_NAME = "Labs";
	
	private boolean _editMode = false;
	private ValidationHelper _validationHelper;
	
	private List<Labs> _labItems = null;
	private Labs _labItem = null;
	
	//Cache lists
	private List<LabType> _labTypes = null;
	
	
	/**
	 * Add mode builds a new item. It takes the visit csvid and visit status inside a visit, or -1
	 * and Complete outside one, and gets a new HDateTime as its order date.
	 */
	public InfectionControlLabItemEditorPresenter(PCState pcstate, List<Labs> labItems, Integer infectionID)
    {
    	super(pcstate);

    	_validationHelper = new ValidationHelper();
    	_editMode = false;

    	_labItems = labItems;
    	_labItem = new Labs();
    	_labItem.setcsvid( (_pcstate.isInVisit()) ? _pcstate.Visit.getCsvID() : -1 );
    	_labItem.setEpiid(_pcstate.Episode.getEpiID());
    	_labItem.setLWState(LWBase.LWStates.NEW);
    	_labItem.setOrderDate(new HDateTime());
    	_labItem.setInfectionID(infectionID);
	    _labItem.setVisitStatus((_pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus() : com.zenlano.pc.constants.VisitStatus.Complete).Code);

    	loadCacheLists();
    }
	
	/**
	 * Edit mode changes the given item in place, and saveAndClose does not add it to labItems
	 * again.
	 */
	public InfectionControlLabItemEditorPresenter(PCState pcstate, List<Labs> labItems, Labs labItem)
    {
    	super(pcstate);
    	
    	_validationHelper = new ValidationHelper();
    	_editMode = true;
    	
    	_labItems = labItems;
    	_labItem = labItem;
    	loadCacheLists();
    }
	
	private void loadCacheLists()
	{
		loadLabTypes();
	}
	
	private void loadLabTypes()
	{
		_labTypes = LabTypeQuery.loadAll(_db);
	}
	
	@Override
	public void onCreated(IBaseView v)
	{
	
		super.onCreated(v);
	    	
		populateTestType();
		
   		// Only edit mode copies stored values into the fields; in add mode only the dropdown is
   		// filled.
   		if (_editMode)
   		{
   			_view.setText(LABS_TEST, _labItem.getTest());
   			_view.setText(LABS_RESULTS, _labItem.getResults());
   			_view.setText(LABS_DATE_BUTTON, HDateTime.DateFormat_MDY.format(_labItem.getOrderDate()));
   		}
		
   		//Set Max Length On Entry Fields
   		_view.setMaxLength(LABS_TEST, 
   				BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Test").getLength());
   		
   		_view.setMaxLength(LABS_RESULTS, 
   				BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Results").getLength());

	}
	
	/**
	 * Runs all four checks, so every missing field is recorded, but only the first message is
	 * shown. For example, with Test and Results both empty the box says "Please enter a Test".
	 */
	private boolean onVerifyComplete()
	{
		_validationHelper.clear();

		validateTest();
		validateTestType();
		validateResults();
		validateDate();

		if (_validationHelper.getMessageCount() == 0)
			return true;
		
		ValidationHelper.ValidationMessage msg = _validationHelper.getValidationMessages()[0];

		_view.showMessageBox(msg.Message);

		return false;
	}
	
	private void validateTestType()
	{
		//Must select a test type
		if (_labItem.getTypeID() == null)
			addMissingValueMsg("Test Type", LABS_TEST_TYPE_SPINNER);
	}
	
	private void validateDate()
	{
		//Must select a Date
		if (_labItem.getOrderDate() == null)
			addMissingValueMsg("Order Date", LABS_DATE_BUTTON);
	}

	private void validateResults()
	{
		//"Results" must have a value entered
		if (Utilities.isNullOrEmpty(_labItem.getResults()))
			addMissingValueMsg("Results", LABS_RESULTS);
	}

	private void validateTest()
	{
		//"Test" must have a value entered
		if (Utilities.isNullOrEmpty(_labItem.getTest()))
			addMissingValueMsg("Test", LABS_TEST);
	}
	
	/**
	 * field must not be empty, because its first letter is read to choose the article. "Order
	 * Date" gives "Please enter an Order Date" and "Results" gives "Please enter a Results". The
	 * message is attached to fieldID as an error.
	 */
	private void addMissingValueMsg(String field, int fieldID)
	{
		char first = Character.toUpperCase(field.charAt(0));
		boolean startsWithVowel = first == 'A' || first == 'E' || first == 'I' || first == 'O' || first == 'U';
		String msg = !startsWithVowel ?
				"Please enter a "+field : 
				"Please enter an "+field;

		_validationHelper.addMessageForControl(msg, ValidationHelper.SeverityLevel.Error, fieldID);
	}
	
	/**
	 * Nothing happens unless validation passes. In add mode the item is appended to the shared
	 * list even when it was not dirty and so was not written.
	 */
	private void saveAndClose()
	{
		if(onVerifyComplete())
		{
			if (_labItem.isDirty())
				saveRecord();
			
			if (!_editMode)
				_labItems.add(_labItem);
			
			_resultCode = BasePresenter.ResultCodes.Save.Code;
			_view.close();
		}
	}
	
	@Override
	public IBasePresenter.CancelQueryBehavior getCancelBehavior()
	{
		// Unsaved changes make a cancel ask whether to leave, save or stay.
		if (_labItem.isDirty())
			return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
		else 
			return IBasePresenter.CancelQueryBehavior.LEAVE;
	}
	
	/**
	 * Unlike saveAndClose, this path sets the Save result only when a record is written, and it
	 * never appends to _labItems.
	 */
	@Override
	public void onSave()
	{
		if (onVerifyComplete())
		{
			if (_labItem.isDirty())
			{
				saveRecord();
				_resultCode = BasePresenter.ResultCodes.Save.Code;
			}
			
			super.onSave();
		}
	}
	
	/**
	 * Lists descriptions in _labTypes order and preselects the entry whose id equals the item's
	 * type id. A new item with no type id gets index -1.
	 */
	private void populateTestType()
	{
		List<String> dropdownItems = new ArrayList<String>();
		
		int totalItems = 0;
		int selectedIndex = -1;
		for (LabType l : _labTypes)
		{
			dropdownItems.add(l.getDescription());
			if (l.getTypeID().equals(_labItem.getTypeID()))
				selectedIndex = totalItems;
			
			totalItems++;
		}
		
		_view.setDropDownListItems(LABS_TEST_TYPE_SPINNER, dropdownItems, selectedIndex, true);
	}
	
	/**
	 * Reverses populateTestType by returning the id of the first type whose description matches.
	 * Null or unknown descriptions give -1, and duplicate descriptions resolve to the earliest
	 * entry.
	 */
	private int getLabTypeID(String typeDescription)
	{
		if (typeDescription == null)
			return -1;

		int selectedID = -1;

		for(LabType l : _labTypes)
		{
			if (l.getDescription().equals(typeDescription))
			{
				selectedID = l.getTypeID();
				break;
			}
		}
		
		return selectedID;
	}
	
	private void saveRecord()
	{
		LabsQuery.saveLW(_db, _labItem);
	}
	
	@Override
	public void onDropDownItemSelected(int containerID, int cntrlID, String selectedvalue, long payload)
	{
		switch (cntrlID)
		{
			case LABS_TEST_TYPE_SPINNER:
				int labTypeID = getLabTypeID(selectedvalue);
				_labItem.setTypeID(labTypeID);
				break;
			default: super.onDropDownItemSelected(containerID, cntrlID, selectedvalue, payload);
		}
	}
	
	@Override
	public boolean onTextEditChanged(int cntrlId, String text)
	{
		switch (cntrlId)
		{
			case LABS_RESULTS:
				_labItem.setResults(text);
				return true;
			case LABS_TEST:
				_labItem.setTest(text);
				return true;
			default:
				return super.onTextEditChanged(cntrlId, text);
		}
	}
	
	@Override
	public boolean onDateTimePressed(int cntrlId, boolean isTimeSet)
	{
		switch (cntrlId)
		{
			case LABS_DATE_BUTTON:
				setLabsDate();
				break;
		}
		// Whatever the control, the return value comes from the base button handler.
		return super.onButtonPressed(cntrlId); 
	}
	
	private void setLabsDate()
	{
		
		HDateTime date = getDate((_labItem.getOrderDate()));
		if (date != null)
		{
			_labItem.setOrderDate(date);
			_view.setText(LABS_DATE_BUTTON, HDateTime.DateFormat_MDY.format(date));
		}
	}
	
	/**
	 * The picker starts from the stored date unless that date is null or its getDate is -1, in
	 * which case a new HDateTime is used. The picker gets a new object built from getTime. A null
	 * result makes setLabsDate leave the date and the button text unchanged.
	 */
	private HDateTime getDate(HDateTime badget)
	{
		HDateTime dateTime = (badget == null || badget.getDate() == -1) ? new HDateTime() : 
			badget;

		dateTime = _view.pickDate(new HDateTime(dateTime.getTime()), null, null);

		return dateTime;
	}
	
	@Override
	public boolean onButtonPressed(int controlId)
	{
		switch(controlId)
		{
			// Returns true after saveAndClose even when validation fails and the screen stays
			// open.
			case LABS_SAVE:
				saveAndClose();
				break;
			case LABS_CANCEL:
				_resultCode = BasePresenter.ResultCodes.Cancel.Code;
				_view.close();
				return true;
			default:
				return super.onButtonPressed(controlId);
		}
		
		return true;
	}
}
