/*
 * Adds or edits one patient CLIA lab test record: the user picks a test date, a lab test, an
 * optional diagnosis and a quantity, and Save writes it after checks. Construction fills parallel
 * id and text lists for two dropdowns, diagnoses from the episode's history and patient diagnoses,
 * and tests with their min/max quantity from the visit's service code or all tests. onCreated
 * shows the record, and the handlers keep the record, the selected test's limits and the view in
 * step. Edit mode clones a working copy and an untouched saved copy.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.CLIATestsJoinCLIATestServiceCodesQuery;
import com.zenlano.android.pc.db.query.CLIATestsQuery;
import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.DiagnosisHistoryJoinDiagnosesQuery;
import com.zenlano.android.pc.db.query.PatientCLIALabTestsQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisJoinDiagnosesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.CLIATests;
import com.zenlano.pc.interfaces.lw.CLIATestsJoinCLIATestServiceCodes;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;
import com.zenlano.pc.interfaces.lw.PatientCLIALabTests;
import com.zenlano.pc.interfaces.lw.PatientDiagnosisJoinDiagnoses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for maintenance screen for CLIA_Labs
 */
public class CLIALabDetailsPresenter extends PCBasePresenter
{
    //region Views

    public static final int CLIA_LABS_BUTTON_TEST_DATE       = 1;
    /**
     * View ids used with setText, setEnabled and dropdown calls, and matched in the button, date
     * and text handlers.
     */
    public static final int CLIA_LABS_BUTTON_SAVE            = 2;
    public static final int CLIA_LABS_BUTTON_CANCEL          = 3;
    public static final int CLIA_LABS_SPINNER_DIAGNOSIS      = 4;
    public static final int CLIA_LABS_SPINNER_TESTS          = 5;
    public static final int CLIA_LABS_TEXT_QUANTITY          = 6;
    public static final int CLIA_LABS_SECTION_TYPE           = 7;

    //endregion

    private List<String> _diagnosesDisplayStrings; //list to populate Dropdown
    /**
     * Same index as _diagnosesDisplayStrings, so a dropdown position maps straight to a diagnosis
     * id.
     */
    private List<Integer> _diagnosesIDs;          //indice to key map to diagID for dropdown

    private List<String> _labTestDisplayStrings;  //list to populate Dropdown
    private List<Integer> _labTestIDs;            //indice to key map to testID for dropdown

    //MinMaxQuantities
    private Map<Integer,Map<Integer,Integer>> _labTestQuanitities;
    /**
     * Both are 1 until a test is selected or a stored test id is shown, then they hold that test's
     * limits.
     */
    private Integer _maxQty = 1, _minQty = 1;

    /**
     * The record shown on screen; it is the one validated and saved.
     */
    private final PatientCLIALabTests _labTestLW;
    /**
     * Null for a new record; in edit mode an unchanged copy that validate uses to leave the stored
     * row out of the quantity sum.
     */
    private PatientCLIALabTests _savedLabTestLW;
    private boolean _editMode = false;


    /**
     * New Lab Test Presenter
     */
    public CLIALabDetailsPresenter(PCState pcstate)
    {
        super(pcstate);

        _labTestLW = new PatientCLIALabTests();
        // A new test defaults to the current date with the time part cleared, matching how picked
        // dates are stored.
        _labTestLW.settestdate(new HDateTime().setTimePartZero());
        _labTestLW.settranstype(TransactionType.Add.Code);

        // Outside a visit the record gets csv id -1 and visit status 'C'.
        if (_pcstate.isInVisit())
            _labTestLW.setcsvid(_pcstate.Visit.getCsvID());
        else
        {
            _labTestLW.setVisitStatus('C');
            _labTestLW.setcsvid(-1);
        }

        _labTestLW.setepiid(_pcstate.Episode.getEpiID());
        _labTestLW.setworkerid(_pcstate.Agent.getAgentID());
        _labTestLW.setLWState(LWBase.LWStates.NEW);

        init();
    }

    /**
     * Edit mode
     */
    public CLIALabDetailsPresenter(PCState pcstate, PatientCLIALabTests labTestLW )
    {
        super(pcstate);

        _editMode = true;
        // Works on a clone, so edits in the screen are made on the copy rather than on the passed
        // record.
        _labTestLW = (PatientCLIALabTests)labTestLW.clone();
        _savedLabTestLW = (PatientCLIALabTests)labTestLW.clone();

        init();
    }

    private void init()
    {
        // Both loads read _db and _pcstate and must finish before onCreated uses the lists.
        loadDiagnoses();
        loadCLIATests();
    }

    protected void onCreated(IBaseView view)
    {
        super.onCreated(view);

        if (_editMode)
            _view.setText(CLIA_LABS_SECTION_TYPE, "Edit CLIA Labs");
        else
            _view.setText(CLIA_LABS_SECTION_TYPE, "Add CLIA Labs");



        setTestDateText(_labTestLW.gettestdate());

        // The diagnosis dropdown starts with nothing selected and a prompt; a stored dx code is
        // selected at the end of this method.
        _view.setDropDownListItems(CLIA_LABS_SPINNER_DIAGNOSIS,
                                    _diagnosesDisplayStrings,
                                    -1,
                                    false,
                                    "<Choose a Diagnosis>");

        List<String> test  = _labTestDisplayStrings;

        _view.setDropDownListItems(CLIA_LABS_SPINNER_TESTS,test,-1,true);

        // On a new record the quantity field stays disabled until a test is chosen; an edited
        // record shows its stored quantity.
        if(_labTestLW.getquantity() == null)
            _view.setEnabled(CLIA_LABS_TEXT_QUANTITY, false);
        else
            _view.setText(CLIA_LABS_TEXT_QUANTITY,String.valueOf(_labTestLW.getquantity()));

        if(_labTestLW.gettestid() != null)
        {
            Integer testID = _labTestLW.gettestid();
            _view.setDropDownListSetSelection(CLIA_LABS_SPINNER_TESTS, _labTestIDs.indexOf(testID));

            // The inner map has one entry, so the loop just copies that test's min and max into
            // the fields used by the quantity checks.
            for(Map.Entry<Integer, Integer> entry : _labTestQuanitities.get(testID).entrySet())
            {
                _minQty = entry.getKey();
                _maxQty = entry.getValue();
            }
        }

        if(_labTestLW.getdxcode() != null)
            _view.setDropDownListSetSelection(CLIA_LABS_SPINNER_DIAGNOSIS,
                    _diagnosesIDs.indexOf(_labTestLW.getdxcode()));
    }


    private void loadCLIATests()
    {
        _labTestDisplayStrings = new ArrayList<String>();
        _labTestIDs = new ArrayList<Integer>();
        _labTestQuanitities = new HashMap<Integer,Map<Integer,Integer>>();

        // In a visit only tests linked to the visit's service code are offered; otherwise every
        // CLIA test is listed.
        if(_pcstate.isInVisit())//Only show items for the current service code if in a visit
        {
            CLIATestsJoinCLIATestServiceCodesQuery cliaTestQuery =
                    new CLIATestsJoinCLIATestServiceCodesQuery(_db);
            List<CLIATestsJoinCLIATestServiceCodes> tests =
                    cliaTestQuery.loadByServiceCode(_pcstate.Visit.getServiceCodeID());
            for (CLIATestsJoinCLIATestServiceCodes test : tests)
            {
                _labTestIDs.add(test.getCLIAT_testid());

                // The minimum is stored as the key and the maximum as the value, e.g. min 1 and
                // max 3 give {1=3}.
                HashMap<Integer, Integer> to = new HashMap<Integer, Integer>();
                to.put(test.getminqty(), test.getmaxqty());
                _labTestQuanitities.put(test.getCLIAT_testid(), to);

                _labTestDisplayStrings.add(test.gettestname());
            }
        }
        else
        {
            CLIATestsQuery cliaTestsQuery = new CLIATestsQuery(_db);
            List<CLIATests> tests = cliaTestsQuery.loadAll();
            for (CLIATests test : tests)
            {
                _labTestIDs.add(test.gettestid());
                HashMap<Integer, Integer> to = new HashMap<Integer, Integer>();
                to.put(test.getminqty(), test.getmaxqty());
                _labTestQuanitities.put(test.gettestid(), to);

                _labTestDisplayStrings.add(test.gettestname());
            }
        }

    }

    private void loadDiagnoses()
    {
        DiagnosisHistoryJoinDiagnosesQuery diagHistQuery = new DiagnosisHistoryJoinDiagnosesQuery(_db);
        PatientDiagnosisJoinDiagnosesQuery  patientDiagQuery = new PatientDiagnosisJoinDiagnosesQuery(_db);
        DiagnosesQuery diagQuery = new DiagnosesQuery(_db);

        _diagnosesIDs = new ArrayList<Integer>();
        _diagnosesDisplayStrings = new ArrayList<String>();


        // History diagnoses are added first, then patient diagnoses not already present; contains
        // on the id list skips repeats within and across both sources, keeping the first text
        // found.
        List<DiagnosisHistoryJoinDiagnoses> diagHistories = diagHistQuery.loadByEpiid(
                _pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);

        for (DiagnosisHistoryJoinDiagnoses diagHistory : diagHistories)
        {
            int diagID = diagHistory.getD_DiagID();
            if (!_diagnosesIDs.contains(diagID))
            {
                Diagnoses diagnoses = diagQuery.loadByDiagID(diagID);
               _diagnosesIDs.add(diagnoses.getDiagID());
               _diagnosesDisplayStrings.add(diagnoses.getDisplayString());
            }
        }

        List<PatientDiagnosisJoinDiagnoses> patientDiagnoses = patientDiagQuery.loadByEpiid(
                _pcstate.Episode.getEpiID(), _pcstate.Episode.getICDVersion().ID);

        for (PatientDiagnosisJoinDiagnoses patientDiagnosis : patientDiagnoses)
        {
            int diagID = patientDiagnosis.getD_DiagID();
            if (!_diagnosesIDs.contains(diagID))
            {
                Diagnoses diagnoses = diagQuery.loadByDiagID(diagID);
                _diagnosesIDs.add(diagnoses.getDiagID());
                _diagnosesDisplayStrings.add(diagnoses.getDisplayString());
            }
        }
    }

    private void setTestDateText(HDateTime d)
    {
        _view.setText(CLIA_LABS_BUTTON_TEST_DATE, HDateTime.DateFormat_MDYYYY.format(d));
    }

    private boolean validate()
    {
        // A test and a quantity must both be set before the episode's saved rows are totaled.
        if(_labTestLW.gettestid() == null)
        {
            _view.showMessageBox("You must select a Lab Test.", IBaseView.IconType.ERROR);
            return false;
        }

        if(_labTestLW.getquantity() == null)
        {
            _view.showMessageBox("Please enter a quantity.", IBaseView.IconType.ERROR);
            return false;
        }

        //check to ensure that quantities do not exceed max quantity
        PatientCLIALabTestsQuery labTestQuery = new PatientCLIALabTestsQuery(_db);
        // Sums the quantities already saved this episode for the same test on the same date. For
        // example, with 2 saved, 2 entered and a max of 3, the total of 4 is rejected. In edit
        // mode the saved copy of the record being edited is left out of the saved sum.
        List<PatientCLIALabTests> labTests = labTestQuery.loadByPatientCLIALabTestsEpiid(_pcstate.Episode.getEpiID());

        int currQty = 0;
        boolean savedCopySkipped = false;

        for(PatientCLIALabTests lab : labTests)
        {
            if(lab.gettestid().equals(_labTestLW.gettestid()) &&
               lab.gettestdate().equals(_labTestLW.gettestdate()))
            {
                // Only the first row matching the saved copy's test, date and quantity is skipped,
                // so another identical row is still counted.
                if(!savedCopySkipped && _savedLabTestLW != null &&
                   lab.gettestid().equals(_savedLabTestLW.gettestid()) &&
                   lab.gettestdate().equals(_savedLabTestLW.gettestdate()) &&
                   lab.getquantity().equals(_savedLabTestLW.getquantity()))
                {
                    savedCopySkipped = true;
                    continue;
                }
                currQty += lab.getquantity();
            }
        }

        // The entered quantity is added to the saved total; a total equal to the maximum is
        // allowed.
        if(_labTestLW.getquantity() + currQty > _maxQty)
        {
            _view.showMessageBox("Quantity of " + (currQty + _labTestLW.getquantity()) + " exceeds the maximum quantity of " + _maxQty +
                    " for the " + _view.getDropDownListSelectedText(CLIA_LABS_SPINNER_TESTS) + " lab test on " +
                    HDateTime.DateFormat_MDYYYY.format(_labTestLW.gettestdate()), IBaseView.IconType.ERROR);
            return false;

        }

        return true;
    }

    public void onSave()
    {
        if(validate())
        {
            // The transaction type is re-evaluated from its current value before the write;
            // super.onSave runs only when validation passed.
            _labTestLW.settranstype(TransactionType.evalTranstypeForUpdate(_labTestLW.gettranstype()).Code);
            PatientCLIALabTestsQuery.saveLW(_db,_labTestLW);

            super.onSave();
        }
    }

    @Override
    public boolean onTextEditChanged(int id, String newText)
    {
        switch(id)
        {
            case CLIA_LABS_TEXT_QUANTITY:
                if(!Utilities.isNullOrEmpty(newText))
                {
                    Integer newQty = Integer.parseInt(newText);

                    // A value outside the selected test's range is rejected with a notification
                    // and the field is cleared; an empty field sets the quantity to null, which
                    // validate then refuses.
                    if(newQty >= _minQty && newQty <= _maxQty)
                        _labTestLW.setquantity(newQty);
                    else
                    {
                        _view.showNotification("Quantity must be between " + _minQty + " and " + _maxQty);
                        _view.setText(CLIA_LABS_TEXT_QUANTITY,"");
                    }
                }
                else
                    _labTestLW.setquantity(null);
                break;
        }

        return false;
    }

    @Override
    public void onDropDownItemSelected(int position, int id, String text, long data)
    {
        switch(id)
        {
            case CLIA_LABS_SPINNER_DIAGNOSIS:
                // Position -1 means the user blanked the selection, which clears the dx code.
                if(position > -1) _labTestLW.setdxcode(_diagnosesIDs.get(position));
                else
                    _labTestLW.setdxcode(null); //user blanked selection
                break;

            case CLIA_LABS_SPINNER_TESTS:
                // Choosing a test loads its limits, enables the quantity field and resets the
                // quantity to 1 on screen and in the record.
                int testID = _labTestIDs.get(position);
                _labTestLW.settestid(testID);

                for(Map.Entry<Integer, Integer> entry : _labTestQuanitities.get(testID).entrySet())
                {
                    _minQty = entry.getKey();
                    _maxQty = entry.getValue();
                }

                _view.setEnabled(CLIA_LABS_TEXT_QUANTITY, true);
                _view.setText(CLIA_LABS_TEXT_QUANTITY,"1");
                _labTestLW.setquantity(1);
                break;
        }
    }


    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case CLIA_LABS_BUTTON_SAVE:
                onSave();
                return true;

            case CLIA_LABS_BUTTON_CANCEL:
                onBackRequested();
                return true;


        }

        return false;
    }

    @Override
    public boolean onDateTimePressed(int id, boolean dateIsPressed)
    {
        switch(id)
        {
            case CLIA_LABS_BUTTON_TEST_DATE:
                    // The picker starts at the record's test date, or the current time when none
                    // is set; a null result leaves the date unchanged.
                    HDateTime temp = _labTestLW.gettestdate() == null ? new HDateTime():
                                                                        _labTestLW.gettestdate();
                    HDateTime newdate = _view.pickDate(temp,_pcstate.Episode.getSOE(), new HDateTime());
                    if(newdate != null)
                    {
                        // The time part is cleared so the date equality checks in validate match
                        // stored dates.
                        _labTestLW.settestdate(newdate.setTimePartZero());
                        setTestDateText(newdate.setTimePartZero());
                    }
                return true;
        }

        return false;
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        //if changes are not saved, then ask leave or save or remain.
        if(_labTestLW.isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
}
