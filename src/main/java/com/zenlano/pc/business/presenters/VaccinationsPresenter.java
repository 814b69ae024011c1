/*
 * Shows the vaccinations recorded for the current visit. The constructor builds a VaccinationModel
 * from a vaccines data source and the episode, agent and visit IDs held in the shared PCState.
 * createList turns the model's cached vaccinations into rows in a ListHolder, and the view reads
 * those rows through getListItemCount and getListItemData. Adding, opening and deleting a record
 * all go through the same model. The list is rebuilt after a delete, and after the add/edit child
 * screen closes with Save.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.VaccinesDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VaccinationModel;
import com.zenlano.pc.business.presenters.reports.VaccinationHistoryReportPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;

/**
 * Presenter Class for Vaccinations Screen
 */
public class VaccinationsPresenter extends PCVisitItemBasePresenter
{
	public static final int LIST = 1;
	public static final int EMPTYLIST_MSG = 2;
	public static final int BTN_ADD = 3;
	public static final int BTN_VIEW = 4;

	public static final int LIST_ITEM = 5;
	// get the data from here in the list event
	public static final int LIST_ITEM_VACCINE_DATA = 6;
	
	public static final int MENU_ADD = 7;
	
	/**
	 * Root holder whose children are the rows. It is replaced on every rebuild, with one child per
	 * cached vaccination in cache order, so a row position is also an index into the model's
	 * cache.
	 */
	private ListHolder _listHolder = new ListHolder(0);
	private VaccinationModel _model;

public VaccinationsPresenter(final PCState pcstate)
{
	super(pcstate);
	
	_model = new VaccinationModel(new VaccinesDataSource(this.getDataSource()), pcstate.Episode.getEpiID(), pcstate.Agent.getAgentID(), pcstate.Visit.getCsvID());
	// No view is attached yet, so this only fills _listHolder; the empty-list visibility is
	// applied later in onCreated.
	createList();
}


public void childFinished(IBasePresenter child)
{
	if(child instanceof VaccinationAddEditPresenter)
	{
		// Only a Save result triggers a rebuild; a cancelled add or edit leaves the current rows
		// in place.
		if(((VaccinationAddEditPresenter)child).getResultCode() == BasePresenter.ResultCodes.Save.Code)
			createList();
	}
}


private void createList(){
	// The adapter is stopped before the holder is replaced and restarted only after the new rows
	// and the empty-list visibility are in place.
	if(_view != null)
		_view.stopAdapter(LIST);
	
	_listHolder = new ListHolder(0);
	
	for(PatientVaccinationsJoinVaccines pv: _model.getVaccineListCache()) {
		ListHolder lh = new ListHolder(LIST_ITEM);
		
		// The row text joins the two descriptions, e.g. "Flu" and "Dose 1" give "Flu - Dose 1".
		String item = pv.getvacdesc() + " - " + pv.getvactdesc();
		lh.setText(LIST_ITEM_VACCINE_DATA, item);

		_listHolder.addChild(lh);
	}
	
	if(_view != null)
	{
		checkForEmptyList();
		
		_view.startAdapter(LIST);
	}
}

@Override
public void onCreated(IBaseView view)
{
	super.onCreated(view);
	
	checkForEmptyList();
	// The result code is preset to Save as soon as the view exists, and nothing in this class
	// changes it afterwards.
	_resultCode = BasePresenter.ResultCodes.Save.Code;
}

@Override
public void onMenuSetup() {
	_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
}

private void checkForEmptyList(){
	// Needs a non-null _view, which is why it is only called from onCreated or after the null
	// check in createList.
	if(_listHolder.size() == 0){
		_view.setVisible(EMPTYLIST_MSG, IBaseView.VisibilityType.VISIBLE);
		_view.setVisible(LIST, IBaseView.VisibilityType.GONE);
	}
	else{
		_view.setVisible(EMPTYLIST_MSG, IBaseView.VisibilityType.GONE);
		_view.setVisible(LIST,IBaseView.VisibilityType.VISIBLE);
	}
}

public boolean onButtonPressed(final int viewId)
{
	switch (viewId)
	{
		case BTN_ADD:
			// A new blank record is registered on the model and handed to the editor with false,
			// which opens it as an add; childFinished refreshes the list if it is saved.
			final PatientVaccinationsJoinVaccines vaccine = new PatientVaccinationsJoinVaccines();
			_model.setVaccination(vaccine);
			_view.startView(ViewTypes.VaccinationsAdd, new VaccinationAddEditPresenter(_pcstate, 
					vaccine, _model, false));
			return true;
			
		case BTN_VIEW:
			_view.startView(ViewTypes.VaccinationHistoryReport, new VaccinationHistoryReportPresenter(
					_pcstate));
			return true;
	}
	
	return false;
}

protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
{
	return IBasePresenter.CancelQueryBehavior.LEAVE;
}

@Override
public int getListItemCount(int listViewId) {
	return _listHolder.size();
}

@Override
public Object getListItemData(int listViewId, int position) {
	return _listHolder.getChild(position);
}

@Override
public void onListItemClick(int listViewId, int position, Object rowTag) {
	// position indexes the model cache directly, which works because createList adds rows in cache
	// order; true opens the editor on the existing record.
	_model.setVaccination(_model.getVaccineListCache().get(position));

	_view.startView(ViewTypes.VaccinationsAdd, new VaccinationAddEditPresenter(_pcstate, 
			_model.getVaccineListCache().get(position), _model, true));
}

@Override 
public void onListItemLongClick(int listViewId, int position, Object rowTag, long id) {

	final ResourceString[] items = {ResourceString.ACTION_DELETE};
	final ResourceString selectedAction = _view.showContextMenu("Vaccine", items);
	// A null choice means the menu was dismissed.
	if(selectedAction == null) 
		return; // do nothing if they cancel it
	
	switch(selectedAction){
			
		case ACTION_DELETE:
			// The record is removed through the model, and the rows are then rebuilt from the
			// model's cache.
			_model.removeVaccine(_model.getVaccineListCache().get(position));
			createList();
			return;
		
		default:
			break;
	}

}

@Override
public void setVisitItem(VisitItem visititem, boolean visititemCompleteStatus)
{
	_visitItem = visititem;
	// The item is always marked complete, whatever visititemCompleteStatus says.
	_visitItemComplete = true;
}

}
