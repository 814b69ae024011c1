/*
 * Shows the active patient programs for the current visit. The programs are loaded in the
 * constructor by visit csv id and visit date, and each row is served through getListItemCount and
 * getListItemData. When a child presenter finishes, the list adapter is stopped, the programs are
 * reloaded and the adapter is restarted.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ClientPatientProgramsQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.ClientPatientPrograms;

import java.util.List;

public class PatientProgramListPresenter extends PCVisitItemBasePresenter
{
	public static final int HEADING = 0;
	public static final int PATIENT_PROGRAM_LIST = 1;
	public static final int PATIENT_PROGRAM_LIST_ROW = 2;
	public static final int PATIENT_PROGRAM_LIST_EMPTY_ROW = 3;
	public static final int PATIENT_PROGRAM_BUTTON_CLOSE = 4;
	public static final int PROGRAM = 5;
	public static final int PROGRAMDESCRIPTION = 6;
	
	public PatientProgramListPresenter(PCState pcstate)
	{
		super(pcstate);
		loadPatientPrograms();
	}
	
	@Override
	protected void onCreated(IBaseView view)
	{
		_view.setText(HEADING, "Patient Programs");
		_view.setVisible(HEADING, IBaseView.VisibilityType.VISIBLE);
		super.onCreated(view);
	}
	
	@Override
	public void childFinished(IBasePresenter child)
	{
		// Stopping the adapter before _programs is replaced and starting it afterwards keeps the
		// list from reading while the data is swapped.
		_view.stopAdapter(PATIENT_PROGRAM_LIST);
		loadPatientPrograms();
		_view.startAdapter(PATIENT_PROGRAM_LIST);
	}
	
	private void loadPatientPrograms()
	{
		ClientPatientProgramsQuery query = new ClientPatientProgramsQuery(_db);
		_programs = query.loadActivePatientProgramsForVisit(_pcstate.Visit.getCsvID(), _pcstate.Visit.getVisitDate());
	}


	@Override
	public int getListItemCount(int listId)
	{
		return _programs.size();
	}

	/**
	 * listId is ignored; every call builds a fresh row holder from _programs at the given index.
	 */
	@Override
	public Object getListItemData(int listId, int index)
	{
		ListHolder holder = new ListHolder(PATIENT_PROGRAM_LIST_ROW);
		ClientPatientPrograms program = _programs.get(index);
		String programDescription = program.getProgramDescription();
		holder.setText(PROGRAMDESCRIPTION, programDescription); //set program description in listrow.
		holder.setText(PROGRAM,program.getProgram()); //set program in listrow.
		return holder;
	}
	
	@Override
	public boolean onButtonPressed(int buttonId)
	{
		if (buttonId == PATIENT_PROGRAM_BUTTON_CLOSE)
		{
			_view.closeWithAnimation(ANIM.SLIDE_IN_FROM_BOTTOM, ANIM.SLIDE_OUT_TO_TOP);
		}
		
		// Returns true for every button id, not only the close button.
		return true;
	}

	public void OnBackRequested()
	{
		// Closes with the same slide animations as the close button.
		_view.closeWithAnimation(ANIM.SLIDE_IN_FROM_BOTTOM, ANIM.SLIDE_OUT_TO_TOP);
	}

	List<ClientPatientPrograms> _programs;
	
}
