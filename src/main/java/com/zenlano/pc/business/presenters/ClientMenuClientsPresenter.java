/*
 * Builds the two-level client list for the Client Menu screen and records which patient row the
 * user picks. The constructor fills one ListHolder from two queries. Consecutive visit rows with
 * the same patient ID become children under one group. Each non-visit patient becomes its own
 * group, and its index is queued for auto-expansion. onCreated either shows the empty message or
 * expands those queued groups. A click stores the row's tag in _selectedObject and closes the
 * view, and the caller reads it through getSelectedObject.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ClientCareTypesQuery;
import com.zenlano.android.pc.db.query.NonVisitPatientsQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IListHolder;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.chips.CarePlanChipManager;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;
import com.zenlano.pc.interfaces.lw.NonVisitPatients;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.util.ArrayList;
import java.util.List;

public class ClientMenuClientsPresenter extends PCBasePresenter
{
	/**
	 * Widget ids shared with the view: 1-2 address screen widgets, 10-16 group row fields and
	 * 20-24 child row fields, all filled in populateList.
	 */
	public static final int LIST_VIEW   			    = 1;
	public static final int EMPTY_MESSAGE 			    = 2;	
	
	public static final int GROUP_LAYOUT 			    = 10;
	public static final int GROUP_NAME   			    = 11;
	public static final int GROUP_LAYOUT_2              = 12;
	public static final int GROUP_NAME_NON_VISIT        = 13; 
	public static final int GROUP_SVCLINE_NON_VISIT     = 14;
	public static final int GROUP_EPIDATE_NON_VISIT     = 15;
	public static final int GROUP_PAYORSOURCE_NON_VISIT = 16;
	
	public static final int CHILD_LAYOUT 			    = 20;
	public static final int CHILD_DATE   			    = 21;
	public static final int CHILD_SVC  			        = 22;
	public static final int CHILD_SVCLINE 			    = 23;
	public static final int CHILD_EPIDATE 			    = 24;
	
	//Care Plan Manager chip
    public static final int GROUP_CHIP                  = 25; 

	public ClientMenuClientsPresenter(final PCState state)
	{
		super(state);		
				
		populateList();
	}

	@Override
	public void onListItemClick(int listViewId, int groupPosition,
					int childPosition, 
					Object rowTag)
	{
		// The child's tag is the Patients1 row that produced that visit line, so the caller
		// receives that exact row.
		_selectedObject = _lh.getChild(groupPosition, childPosition).getReturnTagReference();
		_view.close();
	}

	@Override
	public void onListItemClick(int listViewId, int groupPosition,
					Object tag)
	{
		// Visit groups are tagged with a Patients1 row and are ignored here, so they are picked
		// through their children; only non-visit groups select on a group tap.
		Object objectTag = _lh.getGroup(groupPosition).getReturnTagReference();
		if ( objectTag instanceof NonVisitPatients ) {
		    _selectedObject = objectTag;
		    _view.close();
		} 
	}
	
	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		_view.setTitle("Client Menu");
		// _lh was filled in the constructor, so a size of zero means both queries produced no
		// groups.
		if ( _lh.size() == 0)
		{			
			_view.setVisible(EMPTY_MESSAGE, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(LIST_VIEW, IBaseView.VisibilityType.GONE);
		}
		else {
		    // Each index in _expandRows was recorded when a non-visit group was added, so it
		    // matches that group's position in _lh.
		    for (Integer x : _expandRows) {  
		        _view.expandListViewGroup(LIST_VIEW, x);
		    }
		}
	}

	/**
	 * Stays null until populateList runs, which uses null as its build-once guard.
	 */
	ListHolder _lh = null;
	
	/**
	 * Red marks rows whose discharge date is set; the normal text color is used otherwise.
	 */
	private final int _colorRed   = _system.Resources().getResourceColor("MedicationRed");
	private final int _colorWhite = _system.Resources().getResourceColor("TextColorNormal");
	
	private Object _selectedObject = null;
	
	public Object getSelectedObject()
	{
		return _selectedObject;
	}
	
	/** list of indexes to expand */
	ArrayList<Integer> _expandRows = new ArrayList<Integer>();
	
    /**
     * Holds the CarePlanChipManager object
     */
    private CarePlanChipManager mChipManager = new CarePlanChipManager();

	protected void populateList()
	{
		// getListItemCount also calls this method, so after the constructor's build it returns at
		// once.
		if (_lh != null)
			return;
		
		_lh = new ListHolder(0);
	
		

		
		// Holds the row that opened the current group; the group's name text is built from it.
		Patients1 previousPatientRow = null;		
		ListHolder currentGroup = null;
		
		Patients1Query patientQuery = new Patients1Query(_db);
		List<Patients1> visitPatientList = patientQuery.loadAndOrderByLastName();

		NonVisitPatientsQuery nonVisPatientQuery = new NonVisitPatientsQuery(_db);
		List<NonVisitPatients> nonVisitPatientList = nonVisPatientQuery.loadNonVisitPatients();

		// Loop through the list of visit patients.
		int patientListSize = visitPatientList.size();
		for(int i = 0; i < patientListSize; i++)
		{
		    Patients1 currentRow = visitPatientList.get(i);

			// Rows without a patient ID are logged and skipped, because grouping compares IDs with
			// equals.
			if ( currentRow.getPatientID() == null ) {
				Logger.warning(logTag(), "Null patientID for: " + currentRow.getFirstName() +
						" " + currentRow.getLastName());
				continue;
			}

			// A change in patient means a new group listholder.
			// or the currentRow patient is different from the last.
			if( previousPatientRow == null || currentGroup == null || 
			        !currentRow.getPatientID().equals(previousPatientRow.getPatientID()))
			{

			    currentGroup = new ListHolder(GROUP_LAYOUT);
			    currentGroup.setReturnTagReference(currentRow);
				
				// Only the first alert's chip text is shown.
				if ( checkForChipAlerts(currentRow)) {
	                currentGroup.setChipText(GROUP_CHIP, currentRow.getChipAlerts().get(0).chipText);
	                currentGroup.setVisibility(GROUP_CHIP, IBaseView.VisibilityType.VISIBLE);
				} else {
					currentGroup.setVisibility(GROUP_CHIP, IBaseView.VisibilityType.GONE);
				}


			    _lh.addGroup(currentGroup);
				previousPatientRow = currentRow;
			}
			
			ListHolder currentLine = new ListHolder(CHILD_LAYOUT);
			currentLine.setReturnTagReference(currentRow);
			currentLine.setText(CHILD_DATE,
					HDateTime.DateFormat_MMDDYY.format(currentRow.getVisitDate()));
			currentLine.setText(CHILD_SVC, currentRow.getSvcCode());
			currentLine.setText(CHILD_SVCLINE, currentRow.getServicelineDesc());
			currentLine.setText(CHILD_EPIDATE, HDateTime.DateFormat_MMDDYY.format(currentRow.getStartOfEpisode()) +
					" - " + HDateTime.DateFormat_MMDDYY.format(currentRow.getEndOfEpisode()));
			currentGroup.addChild(currentLine);

			// The name is rebuilt after every child, so it ends up holding the final count, e.g.
			// "Last, First M (2) ". The middle part is dropped when it is null or empty.
			String name = previousPatientRow.getLastName() +	", " +
					   previousPatientRow.getFirstName() +
					(Utilities.isNullOrEmpty(previousPatientRow.getMi()) ?
							"" :
							(" " + previousPatientRow.getMi())) +
					" (" + currentGroup.size() + ") ";
			currentGroup.setText(GROUP_NAME, name);
			// The group name color is reset for each child, so the last child's discharge state
			// decides it.
			Boolean bDischarged = currentRow.getDischargeDate() != null;
			currentLine.setForegroundColor(CHILD_DATE, bDischarged ? _colorRed : _colorWhite);
			currentLine.setForegroundColor(CHILD_SVC, bDischarged ? _colorRed : _colorWhite);
			currentLine.setForegroundColor(CHILD_SVCLINE, bDischarged ? _colorRed : _colorWhite);
			currentLine.setForegroundColor(CHILD_EPIDATE, bDischarged ? _colorRed : _colorWhite);
			currentGroup.setForegroundColor(GROUP_NAME, bDischarged ? _colorRed : _colorWhite);
		}
		    

        // Loop through the non visit patients.
        patientListSize = nonVisitPatientList.size();
        for (int i = 0; i<patientListSize; i++) {
            NonVisitPatients currentRow2 = nonVisitPatientList.get(i);
            Boolean bDischarged = currentRow2.getDischargeDate() != null;

            // Non-visit rows have no children, so all their fields sit on the group row.
            ListHolder currentGroup2 = new ListHolder(GROUP_LAYOUT_2);
            currentGroup2.setReturnTagReference(currentRow2);
            String name = currentRow2.getLastName() +", " +currentRow2.getFirstName();
            currentGroup2.setText(GROUP_NAME_NON_VISIT,name);
            currentGroup2.setText(GROUP_SVCLINE_NON_VISIT, currentRow2.getdescription());
            currentGroup2.setText(GROUP_PAYORSOURCE_NON_VISIT, currentRow2.getInsuranceCompany());
            currentGroup2.setText(GROUP_EPIDATE_NON_VISIT, 
                    HDateTime.DateFormat_MMDDYY.format(currentRow2.getStartOfEpisode()) +
                    " - " + HDateTime.DateFormat_MMDDYY.format(currentRow2.getEndOfEpisode()));

            // This is a single entry item in the list and should be 
            // expanded automatically 
            _expandRows.add(_lh.size());

            currentGroup2.setForegroundColor( GROUP_NAME_NON_VISIT, 
                    bDischarged ? _colorRed : _colorWhite);
            currentGroup2.setForegroundColor( GROUP_SVCLINE_NON_VISIT, 
                    bDischarged ? _colorRed : _colorWhite);
            currentGroup2.setForegroundColor( GROUP_PAYORSOURCE_NON_VISIT, 
                    bDischarged ? _colorRed : _colorWhite);
            currentGroup2.setForegroundColor( GROUP_EPIDATE_NON_VISIT, 
                    bDischarged ? _colorRed : _colorWhite);

            if ( checkForChipAlerts(currentRow2)) {
                currentGroup2.setChipText(GROUP_CHIP, currentRow2.getChipAlerts().get(0).chipText);
                currentGroup2.setVisibility(GROUP_CHIP, IBaseView.VisibilityType.VISIBLE);
            } else {
                currentGroup2.setVisibility(GROUP_CHIP, IBaseView.VisibilityType.GONE);
            }

            _lh.addGroup(currentGroup2);
        }
    }
	
	   /**
     * Applies the `ClientCareTypes` and checks the alerts
     * to determine whether or not to set the chip text
     * for the given client.
     * 
     * @param currentRow {@link NonVisitPatients}
     * @return   boolean
     */
    private boolean checkForChipAlerts(NonVisitPatients currentRow) {
        // Care types are loaded by episode ID and attached to the row when the query returns a
        // list. Alerts are then computed from the row's care-plan info and stored on the row, so
        // getChipAlerts works for the caller. The method returns true when at least one alert
        // exists.
        List<ClientCareTypes> data = new ClientCareTypesQuery(_db).loadByClientCareTypesEpiid(currentRow.getEpiId());
        if(data != null) {
            currentRow.addCarePlans(data);
        }
        
        currentRow.setChipAlerts(mChipManager.checkAlerts(currentRow.getCarePlanInfo()));
        return !currentRow.getChipAlerts().isEmpty();
    }
    /**
     * Applies the `ClientCareTypes` and checks the alerts
     * to determine whether or not to set the chip text
     * for the given client.
     * 
     * @param currentRow {@link Patients1}
     * @return   boolean
     */
    private boolean checkForChipAlerts(Patients1 currentRow) {
        // Same steps as the NonVisitPatients overload, keyed by getepiid.
        List<ClientCareTypes> data = new ClientCareTypesQuery(_db).loadByClientCareTypesEpiid(currentRow.getepiid());
        if(data != null) {
            currentRow.addCarePlans(data);
        }
        
        currentRow.setChipAlerts(mChipManager.checkAlerts(currentRow.getCarePlanInfo()));
        return !currentRow.getChipAlerts().isEmpty();
    }
    
	@Override
	public int getListItemCount(int listViewId)
	{
		populateList();
		return _lh.size();
	}

	@Override
	public int getListItemCount(int listViewId, int groupPosition)
	{
		// An unknown group position yields 0 children instead of failing.
		IListHolder group = _lh.getGroup(groupPosition);
		return (group != null) ? group.size() : 0;
	}

	@Override
	public Object getListItemData(int listViewId, int groupPosition)
	{
		// The group ListHolder itself is the row data the view binds.
		return _lh.getGroup(groupPosition);
	}

	@Override
	public Object getListItemData(int listViewId, int groupPosition, int childPosition)
	{
		// The child ListHolder carries the texts and colors set in populateList.
		return _lh.getChild(groupPosition, childPosition);
	}
}
