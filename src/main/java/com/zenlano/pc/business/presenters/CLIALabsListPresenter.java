/*
 * Shows the CLIA lab tests recorded for the current visit as a list, and opens a details screen to
 * add or edit one. loadCLIALabs turns the visit's PatientCLIALabTests records into ListHolder rows
 * and keeps them in _labTests, in the same order as the rows. The view reads from that holder
 * through getListItemCount and getListItemData. Each change (a child screen finishing, or a
 * delete) reloads inside a stopAdapter/startAdapter pair. When the screen opens, the visit item is
 * marked complete only if no diagnosis on the episode still needs approval.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.CLIATestsQuery;
import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.PatientCLIALabTestsQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.CLIATests;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.PatientCLIALabTests;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;

import java.util.List;

//This can have multiple items, only containing the tests that the user adds
//we accept if it is blank
public class CLIALabsListPresenter extends PCVisitItemBasePresenter
{
    /**
     * View ID of the list itself; it is also passed as the viewID when adapters are stopped and
     * started.
     */
    public static final int CLIA_LABS_LIST = 0;

    /**
     * Row layout ID, with the IDs of the text cells set on each row.
     */
    public static final int CLIA_LABS_LIST_ROW = 1;
    public static final int CLIA_LABS_LIST_TEST_DATE = 2;
    public static final int CLIA_LABS_LIST_LAB_TEST = 3;
    public static final int CLIA_LABS_LIST_QUANTITY = 4;
    public static final int CLIA_LABS_LIST_DX_CODE = 5;
    /**
     * Layout ID of the single placeholder row used when the visit has no tests.
     */
    public static final int CLIA_LABS_LIST_EMPTY_ROW = 6;

    public static final int CLIA_LABS_BUTTON_NEW = 7;



    /**
     * The loaded records, index-aligned with the rows of _listHolder when at least one test
     * exists, so a row's position picks its record.
     */
    List<PatientCLIALabTests> _labTests;


    private ListHolder _listHolder;


    /**
     * The list is built here rather than in onCreated, so counts and row data are ready before the
     * view first asks for them.
     */
    public CLIALabsListPresenter(PCState pcstate)
    {
        super(pcstate);

        loadCLIALabs();
    }

	@Override
	protected void onCreated(IBaseView view)
	{
	    super.onCreated(view);
	    //check to see if all diags have been validated before completing section, show error if not
	    PatientDiagnosisJoinDiagnosesQuery diagQuery = new PatientDiagnosisJoinDiagnosesQuery(_db);
	    // Loads the episode's diagnoses for the episode's current ICD version only.
	    List<PatientDiagnosisJoinDiagnoses> allPdxData = diagQuery.loadByEpiid(this._pcstate.Episode.getEpiID(), this._pcstate.Episode.getICDVersion().ID);
        for(PatientDiagnosisJoinDiagnoses pdxData : allPdxData)
        {
            // The first diagnosis still flagged as needing approval shows the message and closes
            // the screen. The method returns before setVisitItemComplete, so the section stays
            // incomplete.
            if (Utilities.toBoolean(pdxData.getneedsapproval()))
            {
                _view.showMessageBox("Diagnoses should be validated prior to completing the CLIA Labs section.");
                _view.close();
                return;
            }
        }
	    // Reached when no diagnosis needs approval, even if the visit has zero lab tests.
	    setVisitItemComplete(true);
	}

	@Override
	public boolean onButtonPressed(int viewID) {
		switch(viewID)
		{
		case CLIA_LABS_BUTTON_NEW:
			_view.startView(ViewTypes.CLIALabDetails, new CLIALabDetailsPresenter(_pcstate));
			return false;
		}

		return false;
	}

	/**
	 * A child details screen may have added or changed a test, so the list is rebuilt from the
	 * database whatever the child's result.
	 */
	@Override
    public void childFinished(IBasePresenter child)
    {
        //refresh the adapter
        _view.stopAdapter(CLIA_LABS_LIST);
        loadCLIALabs();
        _view.startAdapter(CLIA_LABS_LIST);
    }

    @Override
    public void onListItemClick(int viewID, int childPosition, Object data)
    {
		// When there are no tests, the list holds one empty row at position 0 but _labTests is
		// empty. This check makes a click on that row do nothing.
		if(_labTests.size() > childPosition)
		{
			this.editCLIALab(this._labTests.get(childPosition));
		}
    }

    @Override
    public void onListItemLongClick(int viewId, int childPosition, Object data, long id)
    {
        if (_labTests.size() > childPosition)
        {
            ResourceString[] actions = new ResourceString[]{ ResourceString.ACTION_EDIT, ResourceString.ACTION_DELETE };

             // A null result means the menu was dismissed, and nothing happens.
             ResourceString res = _view.showContextMenu("CLIA Labs", actions);
             if (res != null)
             {
                 if (res == ResourceString.ACTION_EDIT)
                 {
                    this.editCLIALab(this._labTests.get(childPosition));
                 }
                 else if(res == ResourceString.ACTION_DELETE)
                 {
                     PatientCLIALabTests pcliaLabTest = this._labTests.get(childPosition);
                     // The record is marked deleted and saved, rather than removed from the list
                     // directly. The reload then rebuilds the rows from the query's new results.
                     pcliaLabTest.setLWState(LWBase.LWStates.DELETED);

                     PatientCLIALabTestsQuery.saveLW(_db, pcliaLabTest);
                     _view.stopAdapter(CLIA_LABS_LIST);
                     loadCLIALabs();
                     _view.startAdapter(CLIA_LABS_LIST);
                 }
             }
        }
    }


    private void editCLIALab(PatientCLIALabTests pcliaLabTest)
    {
        _view.startView(ViewTypes.CLIALabDetails, new CLIALabDetailsPresenter(_pcstate, pcliaLabTest));

    }

    /**
     * Replaces _listHolder and _labTests together so that positions stay aligned.
     */
    private void loadCLIALabs()
    {
        _listHolder = new ListHolder(CLIA_LABS_LIST);

        PatientCLIALabTestsQuery query = new PatientCLIALabTestsQuery(_db);
        _labTests = query.loadByPatientCLIALabTestsCsvid(_pcstate.Visit.getCsvID());

        // With at least one test, the query objects are created once and reused for every row.
        if(_labTests.size() > 0)
        {
        	CLIATestsQuery testsQuery = new CLIATestsQuery(_db);

			DiagnosesQuery diagDx = new DiagnosesQuery(_db);

        	//Add tests (labs)
        	for(PatientCLIALabTests patientLab : _labTests)
            {
                ListHolder lab = new ListHolder(CLIA_LABS_LIST_ROW);

                //Date Drawn
                lab.setText(CLIA_LABS_LIST_TEST_DATE, HDateTime.DateFormat_MDY.format(patientLab.gettestdate()));

                CLIATests cliaTest = testsQuery.loadByTestId(patientLab.gettestid());
                // When no test definition matches, the raw test ID is shown instead. For example,
                // test ID 42 with no match displays "42".
                lab.setText(CLIA_LABS_LIST_LAB_TEST, (cliaTest != null) ? cliaTest.gettestname() : String.valueOf(patientLab.gettestid()));

                //quantity
                lab.setText(CLIA_LABS_LIST_QUANTITY, String.valueOf(patientLab.getquantity()));

                //DX Code
                Diagnoses dxCodeData = null;
				// A missing diagnosis ID and an ID with no matching diagnosis both display "N/A".
				Integer dxCode = patientLab.getdxcode();
				if(dxCode == null)
					lab.setText(CLIA_LABS_LIST_DX_CODE, "N/A");
				else
				{
					dxCodeData = diagDx.loadByDiagID(dxCode);

					lab.setText(CLIA_LABS_LIST_DX_CODE, (dxCodeData == null) ? "N/A" : dxCodeData.getICDCode());
				}

                _listHolder.addChild(lab);
            }

        }
        else
        {
        	// With no tests, the list still has one row, so getListItemCount returns 1 rather than
        	// 0.
        	ListHolder lab = new ListHolder(CLIA_LABS_LIST_EMPTY_ROW);
        	_listHolder.addChild(lab);
        }

    }

	@Override
	public int getListItemCount(int viewID)
	{
		return this._listHolder.size();
	}

	/**
	 * The child position indexes the rows built by loadCLIALabs, including the placeholder row.
	 */
	@Override
	public Object getListItemData(int viewID, int childPosition)
	{
		return (ListHolder) _listHolder.getChild(childPosition);
	}
}
