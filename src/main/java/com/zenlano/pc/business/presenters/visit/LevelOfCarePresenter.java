/*
 * Edits the single level-of-care record tied to an order. The constructor loads the active care
 * types and the order's first saved record, or builds a new one, and finds which type counts as
 * respite. onCreated fills the type drop-down and the two date texts. Picking a type or a date
 * changes the record in memory and on screen, and the expiration row shows only while the respite
 * type is selected. OK runs validate, saves through PatientLevelOfCareQuery and closes with the
 * Save code; Cancel closes without saving.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.LevelOfCareTypesQuery;
import com.zenlano.android.pc.db.query.PatientLevelOfCareQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.LevelOfCareTypes;
import com.zenlano.pc.interfaces.lw.PatientLevelOfCare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LevelOfCarePresenter extends PCBasePresenter {
	
	/**
	 * View ids that the view maps to its widgets; the handlers below switch on them to tell which
	 * control raised an event.
	 */
	public static final int LOC_TYPE = 1;
	public static final int LOC_EFFDATE_LAYOUT = 2;
	public static final int LOC_EFFDATE_TEXT = 3;
	public static final int LOC_EFFDATE_BUTTON = 4;
	
	public static final int LOC_EXPDATE_LAYOUT = 5;
	public static final int LOC_EXPDATE_TEXT = 6;
	public static final int LOC_EXPDATE_BUTTON = 7;
	
	public static final int LOC_OK = 8;
	public static final int LOC_CANCEL = 9;
	
	/**
	 * Active types loaded once in the constructor; the drop-down positions and the description
	 * lookup in getLocId both follow this list's order.
	 */
	private List<LevelOfCareTypes> _locTypes = null;
	
	private PatientLevelOfCare _patientLOC = null;
	
	/**
	 * Id of the first type whose description contains RESPITE; stays -1 when no type matches.
	 */
	private int _respiteId = -1;
	
	public LevelOfCarePresenter(final PCState appState, final String orderID)
	{
		super(appState);
		// Types must load first because getRespiteId walks _locTypes, and loadLOC must finish
		// before onCreated reads _patientLOC.
		loadCache();
		
		loadLOC(orderID);
		getRespiteId();
	}

	private void getRespiteId() {
		for(LevelOfCareTypes l : _locTypes)
		{
			// Case-sensitive substring match; the loop stops at the first hit, so a later matching
			// type is never used.
			if(l.getdescription().contains("RESPITE"))
			{
				_respiteId = l.getid();
				break;
			}
		}
	}
	
	private void loadLOC(final String orderID) {
		List<PatientLevelOfCare> locs = new PatientLevelOfCareQuery(_db).loadByOrderId(orderID);
		// Only the first record for the order is edited; with none, a NEW record is built so the
		// form always has something to fill.
		if(locs != null && locs.size() > 0)
			_patientLOC = locs.get(0);
		else
		{
			_patientLOC = new PatientLevelOfCare();
			// csvid is -1 outside a visit; locid -1 marks that no type is chosen yet, which
			// validate rejects.
			_patientLOC.setcsvid(_pcstate.isInVisit()? _pcstate.Visit.getCsvID() : -1);
			_patientLOC.setepiid(_pcstate.Episode.getEpiID());
			_patientLOC.setLWState(LWBase.LWStates.NEW);
			_patientLOC.setlocid(-1);
			_patientLOC.setOrderId(orderID);
		}
	}

	private void loadCache() {
		loadLevelOfCareTypes();
		
	}

	private void loadLevelOfCareTypes() {
		_locTypes = LevelOfCareTypesQuery.loadAllActive(_db);
		
	}

	@Override
	public void onCreated(final IBaseView view) {
		super.onCreated(view);
		
		// The drop-down is filled before updateControls so the expiration row matches the loaded
		// type from the start.
		populateTypes();
		updateControls();
		
		_view.setText(LOC_EFFDATE_TEXT, _patientLOC.getloceffectivedate() == null ? "" : HDateTime.DateFormat_MDY.format(_patientLOC.getloceffectivedate()));
		_view.setText(LOC_EXPDATE_TEXT, _patientLOC.getlocexpirationdate() == null ? "" : HDateTime.DateFormat_MDY.format(_patientLOC.getlocexpirationdate()));
		
	}
	
	@Override
	public void onBackRequested() {
		super.onBackRequested();
		
	}

	private void updateControls() {
		
		boolean isRespite = isRespiteSelected();
		
		_view.setVisible(LOC_EXPDATE_LAYOUT, isRespite ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
		
			
	}

	private boolean isRespiteSelected() {
		// getlocid is boxed, so the null check must come first to keep the comparison from
		// unboxing null.
		return (_patientLOC != null && _patientLOC.getlocid() != null && _patientLOC.getlocid() == _respiteId);
	}

	private void populateTypes() {
		
		List<String> list = new ArrayList<String>();
		int i = 0;
		int selected = -1;
		for(LevelOfCareTypes loc : _locTypes)
		{
			list.add(loc.getdescription());
			
			// selected ends as the index of the matching type, or stays -1 when the record's id
			// matches no entry.
			if (loc.getid().equals(_patientLOC.getlocid()))
				selected = i;
			
			i++;
		}
		_view.setDropDownListItems(LOC_TYPE, list, selected, true);
		
	}
	

	@Override
	public void onDropDownItemSelected(final int selectedPosition, final int viewId, final String selectedValue, final long tag) {
		
		if (viewId != LOC_TYPE)
		{	
			super.onDropDownItemSelected(selectedPosition, viewId, selectedValue, tag);
			return;
		}
		
		// The type is found again by its description text, not by position; a description not in
		// the list stores -1.
		_patientLOC.setlocid(getLocId(selectedValue));

		updateControls();
		
		
	}
	

	
	@Override
	public boolean onButtonPressed(final int viewId) {
		switch(viewId)
		{
		case LOC_OK:
			if (validate())
			{
				saveRecord();
				_resultCode = BasePresenter.ResultCodes.Save.Code;
				_view.close();
			}
			return true;
		case LOC_CANCEL:
			_resultCode = BasePresenter.ResultCodes.Cancel.Code;
			_view.close();
			return true;
		}
		
		return super.onButtonPressed(viewId);
	}
	
	private void saveRecord() {
		// Outside a visit the record is saved with the Complete status.
		_patientLOC.setVisitStatus((_pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus() : com.zenlano.pc.constants.VisitStatus.Complete).Code);
		PatientLevelOfCareQuery.saveLW(_db, _patientLOC);
	}

	private boolean validate() {
		if (_patientLOC == null) return false;
		
		// must have selected a level of care type
		if (_patientLOC.getlocid() == null || _patientLOC.getlocid() == -1)
		{
			_view.showMessageBox("You must select a level of care type");
			return false;
		}
		
		// must have selected an effective date
		if (_patientLOC.getloceffectivedate() == null)
		{
			_view.showMessageBox("You must select an effective date.");
			return false;
		}
		
		// must have selected an expiration date, if one was respite care
		if (isRespiteSelected())
		{			
			if (_patientLOC.getlocexpirationdate() == null)
			{
				_view.showMessageBox("You must select an expiration date.");
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onDateTimePressed(final int viewId, final boolean isTime) {
		HDateTime date =null;
		switch(viewId)
		{
		case LOC_EFFDATE_BUTTON:
			// The picker is bounded by the episode's start and end dates.
			date = _view.pickDate(_patientLOC.getloceffectivedate(), _pcstate.Episode.getSOE(), _pcstate.Episode.getEOE());
			// A null or rejected pick leaves the stored date and its text unchanged, yet the press
			// is still reported as handled.
			if (effectiveDateValid(date))
			{
				_patientLOC.setloceffectivedate(date);
				
				_view.setText(LOC_EFFDATE_TEXT, date == null ? "" : HDateTime.DateFormat_MDY.format(date));
			}
			return true;
		case LOC_EXPDATE_BUTTON:
			
			//expiration date must be AT LEAST the same as effective date
			if (_patientLOC.getloceffectivedate() == null)
			{
				_view.showMessageBox("You must select an effective date first");
				// Returning false reports the press as unhandled; this check is needed because the
				// picker's bounds and getExpirationMaxDate both read the effective date.
				return false;
			}
			
			// Bounds run from the effective date to four days after it, e.g. an effective date on
			// the 10th allows the 10th through the 14th.
			date = _view.pickDate(_patientLOC.getlocexpirationdate(), _patientLOC.getloceffectivedate(), getExpirationMaxDate());
			
			if (expirationDateValid(date))
			{
				_patientLOC.setlocexpirationdate(date);
				_view.setText(LOC_EXPDATE_TEXT, date == null ? "" : HDateTime.DateFormat_MDY.format(date));
			}
			return true;
			
		}

		return super.onDateTimePressed(viewId, isTime);
	}

	private boolean effectiveDateValid(final HDateTime effDate) {
		
		if (effDate == null) return false;
		// The today check is skipped for a late visit; a positive now.diffDays(effDate) is the
		// case the message treats as before today.
		final HDateTime now = new HDateTime();
		
		// cannot select an effective date before today, unless it was a late visit
		if (now.diffDays(effDate) > 0 && !_pcstate.Visit.isLateVisit())
		{
			_view.showMessageBox("You cannot select an Effective date before today");
			return false;
		}
		
		return true;
	}

	private boolean expirationDateValid(final HDateTime expDate) {
		
		if (expDate == null) return false;
		
		// The effective date is non-null here because onDateTimePressed checks it before opening
		// the picker.
		final HDateTime effDate = _patientLOC.getloceffectivedate();
		final HDateTime now = new HDateTime();
		
			
		// cannot select an expiration date before today, unless it was a late visit
		if (now.diffDays(expDate) > 0 && !_pcstate.Visit.isLateVisit())
		{
			_view.showMessageBox("You cannot select an Expiration date before today");

			return false;
		}
		
		// Must the same or after Effective Date
		if (effDate.diffDays(expDate) > 0)
		{
			_view.showMessageBox("Expiration date must be greater than or equal to the Effective date");
			return false;
		}
		
		// must be less than 5 days from effective date
		if (effDate.diffDays(expDate) > 4)
		{
			// A diffDays above 4 is rejected, so counting the effective date as day one the
			// expiration can be at most day five, matching the picker's upper bound.
			_view.showMessageBox("Respite care can only be ordered for up to FIVE consecutive days");
			return false;
		}
				
		
		return true;
	}
	
	// latest selectable expiration date: four days after the effective date
	private HDateTime getExpirationMaxDate()
	{
		return _patientLOC.getloceffectivedate().add(Calendar.DATE, 4);
	}
	
	
	/**
	 * Returns the id of the first type whose description equals the text exactly, or -1 when none
	 * does.
	 */
	private int getLocId(String description)
	{
		for(LevelOfCareTypes loc  : _locTypes)
		{
			if (loc.getdescription().contentEquals(description))
				return loc.getid();
		}
		
		return -1;
	}

}
