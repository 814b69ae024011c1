/*
 * Shows and edits the current episode's allergy rows, with a No Known Allergies (NKA) flag as the
 * alternative to a list. The constructor reads the master allergy list and the episode's rows; the
 * master list is used only to turn IDs into display names and sort order. When the stored NKA
 * record is in force, the rows are not loaded. New rows arrive from the allergy search child
 * through childFinished, and voiding either drops an unsaved row or stamps a void date;
 * updateButtons then hides the NKA checkbox whenever any row is active. Saving validates, writes
 * the whole in-memory list, and then either erases or writes the NKA record, never both.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.AllergiesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesJoinAllergiesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.search.AllergySearchPresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.Allergies;
import com.zenlano.pc.interfaces.lw.PatientAllergies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllergiesListPresenter extends PCVisitItemBasePresenter
{
    /**
     * Options menu IDs. Only NEW and VOID have cases in onOptionsItemSelected; the others fall
     * through to the base class.
     */
    public static final int      ALLERGIES_MENU_NEW              = 1;
    public static final int      ALLERGIES_MENU_EDIT             = 2;
    public static final int      ALLERGIES_MENU_VOID             = 3;
    public static final int      ALLERGIES_MENU_SAVE             = 4;
    public static final int      ALLERGIES_MENU_CANCEL           = 5;

    public static final int      ALLERGIES_LIST                  = 15;
    public static final int      ALLERGIES_EMPTYLIST_MSG         = 16;

    // List item controls
    public static final int      ALLERGIES_ITEM                  = 17;
    public static final int      ALLERGIES_ITEM_DESCRIPTION      = 18;
    public static final int      ALLERGIES_ITEM_VOID_DATE        = 19;

    // Screen controls
    public static final int      ALLERGIES_NKA_CHECKBOX          = 20;
    public static final int      ALLERGIES_SAVE                  = 31;
    public static final int      ALLERGIES_CANCEL                = 32;
    public static final int      ALLERGIES_BUTTON_ADD            = 33;

    /**
     * Sentinel void date. A row whose void date is null or equal to this counts as active in
     * countActiveAllergies, and an NKA record with such a date counts as in force.
     */
    private final HDateTime      VOID_DEF                        = new HDateTime(1900, 0, 1);

    private List<Allergies>      _allergiesList;
    /**
     * Once the view exists, changes to this list are wrapped in stopAdapter/startAdapter calls,
     * because getListItemData and onListItemLongClick index into it directly.
     */
    private List<PatientAllergies>  _patientAllergies                = new ArrayList<PatientAllergies>(); // loaded from db with each epi
    /**
     * Gates the long-press menu. It becomes false when voiding removes the last unsaved row and
     * true on each add.
     */
    private boolean              _hasRows                        = false;
    private boolean              _noKnownAllergies               = false;
    /**
     * True when the episode's stored rows were loaded into the list, so a save may replace them.
     */
    private boolean              _storedRowsLoaded               = false;

    /**
     * Cleared when the in-force NKA record still has a pending transaction, which drops Add from
     * the long-press menu.
     */
    private boolean              _allowAdding                    = true;

    /**
     * Read from resources at construction. getListItemData uses the disabled color for rows that
     * isItemEditable rejects.
     */
    private final int            _disabledTextColor              = _system.Resources().getResourceColor("LabelDisabledTextColor");
    private final int            _enabledTextColor               = _system.Resources().getResourceColor("TextColorNormal");
    private final int            _csvid;
    private final Source         _source;

    /**
     * Allergy ID that the NKA record carries to mean "no allergies".
     */
    private static final int     ALLERGY_ID_NONE = 0;

    public AllergiesListPresenter(final PCState pcstate, final Source source)
    {
        super(pcstate);

        loadAllergies();
        loadPatientAllergies();

        // Set to -1 outside a visit. isItemEditable compares row csvids against it, and the NKA
        // queries in saveRecords receive it.
        _csvid = _pcstate.isInVisit() ? _pcstate.Visit.getCsvID() : -1;
        _source = source;
    }

    /**
     * Load the master list of All allergies
     */
    private void loadAllergies()
    {
        _allergiesList = AllergiesQuery.loadAll(_db);
    }

    /*
     * Load All allergies for the currently selected episode
     */
    private void loadPatientAllergies()
    {
        // Cleared first so that a reload does not append to earlier rows.
        _patientAllergies.clear();

        PatientAllergiesQuery query = new PatientAllergiesQuery(_db);

        PatientAllergies patientAllergies = query.loadNoKnownAllergies(_pcstate.Episode.getEpiID());
        if (patientAllergies != null)
        {
            HDateTime voidDate = patientAllergies.getVoidDate();
            Integer allergyID = patientAllergies.getAllergyID();

            // A null allergyID leaves the flag false, so the episode's rows are still loaded.
            if (allergyID != null)
            {
                // For example, allergyID 0 with a null void date sets the flag. The same record
                // with any void date other than VOID_DEF does not, and the rows load instead.
                _noKnownAllergies = (allergyID == ALLERGY_ID_NONE) && (voidDate == null || voidDate.equals(VOID_DEF));

                if (_noKnownAllergies)
                    _allowAdding = !serverTransactionIsPending(patientAllergies.gettranstype(), patientAllergies.getProcessID());
            }
        }

        // While NKA is in force the list stays empty and _storedRowsLoaded stays false, so
        // saveRecords will not call removeAllByEpiid for this episode.
        if (!_noKnownAllergies)
        {
            _patientAllergies = query.loadByPatientAllergiesEpiid(_pcstate.Episode.getEpiID());
            _storedRowsLoaded = true;
            // Sorting happens only here at load; rows added later are appended at the end.
            sortPatientAllergies();
        }

        _hasRows = _patientAllergies.size() > 0;
    }

    private void sortPatientAllergies()
    {
        Collections.sort(_patientAllergies, new Comparator<Object>()
        {
            public int compare(final Object obj1, final Object obj2)
            {
                PatientAllergies patientAllergies1 = (PatientAllergies)obj1;
                PatientAllergies patientAllergies2 = (PatientAllergies)obj2;
                // Rows are ordered, ignoring case, by the master description of their ID, not by
                // the unlisted text that getListItemData may show instead. Unknown IDs sort as an
                // empty string.
                return getAllergyDescription(patientAllergies1.getAllergyID()).compareToIgnoreCase(getAllergyDescription(patientAllergies2.getAllergyID()));
            }
        });
    }

    /**
     * Check the Patient Allergy List to see if we have any rows. We can have no rows if we actually have NO allergies, or if we simply have no Known Allergies checked.
     */
    private void checkForEmptyList()
    {
        if (_patientAllergies.size() == 0)
        {
            _view.setVisible(ALLERGIES_LIST, IBaseView.VisibilityType.GONE);
            _view.setVisible(ALLERGIES_EMPTYLIST_MSG, IBaseView.VisibilityType.VISIBLE);
        }
        else
        {
            _view.setVisible(ALLERGIES_LIST, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(ALLERGIES_EMPTYLIST_MSG, IBaseView.VisibilityType.GONE);
        }
    }

    @Override
    public int getListItemCount(int listID)
    {
        return _patientAllergies.size();
    }

    @Override
    public Object getListItemData(int listID, int index)
    {
        ListHolder row = new ListHolder(ALLERGIES_ITEM);

        PatientAllergies patientAllergy = _patientAllergies.get(index);

        // set the color that my make it appear to be disabled for the item
        int rowTextColor = _disabledTextColor; // default to disabled color
        if (isItemEditable(patientAllergy))
            rowTextColor = _enabledTextColor;

        // Unlisted text, when present, replaces the master-list description.
        String name = Utilities.isNullOrEmpty(patientAllergy.getUnlistedAllergies()) 
        ? getAllergyDescription(patientAllergy.getAllergyID())
        : patientAllergy.getUnlistedAllergies();

        row.setText(ALLERGIES_ITEM_DESCRIPTION, name);
        row.setForegroundColor(ALLERGIES_ITEM_DESCRIPTION, rowTextColor);

        HDateTime date = patientAllergy.getVoidDate();
        // A row with no void date shows an empty date column; a VOID_DEF date is still formatted
        // and shown.
        row.setText(ALLERGIES_ITEM_VOID_DATE, (date == null) ? "" : HDateTime.DateFormat_MDY.format(date));
        row.setForegroundColor(ALLERGIES_ITEM_VOID_DATE, rowTextColor);

        row.setSelectableInMultiSelectMode(true);

        return row;
    }
    
    private boolean isItemEditable(final PatientAllergies patientAllergies) 
    {
        // Inside an encounter, a row that carries an encounter ID is editable only in that same
        // encounter. Otherwise a row is editable when it has no csvid or its csvid equals _csvid,
        // so rows stamped -1 match whenever there is no visit.
        return _pcstate.Encounter.isEncounter() && patientAllergies.getencounterid() != null 
        ? _pcstate.Encounter.getEncounterID() == patientAllergies.getencounterid() 
        : patientAllergies.getcsvid() == null || patientAllergies.getcsvid() == _csvid;
    }


    /**
     * Retrieves the Description field for a given allergyID.
     * @param allergyID
     * @return the text description for given allergyID
     */
    private String getAllergyDescription(final int allergyID)
    {
        // Linear scan of the master list. It returns an empty string for an ID that is not found,
        // and a resource string when the matching description is null.
        for (Allergies allergy : _allergiesList)
        {
            if (allergyID == allergy.getAllergyID())
            {
                if (allergy.getDescription() == null)
                {
                    Logger.warning(this.getClass().getSimpleName(), "Null Allergy Name encountered while loading allergies.");
                    return ResourceString.allergies_invalid_name.toString();
                }

                return allergy.getDescription();
            }
        }

        return "";
    }

    private boolean serverTransactionIsPending(char transType, int processID)
    {
        // True only for a row of Unchanged type that still has processID -1.
        return transType == TransactionType.Unchanged.Code && processID == -1;
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        // The loaded flag is shown first; updateButtons may then clear it if any active row
        // exists.
        _view.setCheckButton(ALLERGIES_NKA_CHECKBOX, _noKnownAllergies);
        checkForEmptyList();
        updateButtons();        
    }

    @Override
    public void onMenuSetup()
    {
        if (_pcstate.isInVisit())
        {
            _view.setupMenuItem(0,
                                MenuCommands.MENU_CLIENTMENU,
                                1200,
                                ResourceString.MED_RECORDS_COMMAND.toString(),
                                Icons.MenuIcons.CLIENTMENU);
        }
    }

    private void updateButtons()
    {
        // Any active row forces NKA off, even if it loaded as on. For example, one row with a
        // VOID_DEF void date unchecks the box and hides it.
        if (countActiveAllergies() > 0)
        {
            _noKnownAllergies = false;
            _view.setCheckButton(ALLERGIES_NKA_CHECKBOX, _noKnownAllergies);
        }

        checkForEmptyList();
        // The checkbox is shown only while no active row remains, for example after the last
        // active row is voided.
        _view.setVisible(ALLERGIES_NKA_CHECKBOX, (countActiveAllergies() > 0)
                                                    ? IBaseView.VisibilityType.GONE
                                                    : IBaseView.VisibilityType.VISIBLE);
    }

    @Override
    public boolean onCheckedChanged(final int id, final boolean isChecked)
    {
        switch (id)
        {
            case ALLERGIES_NKA_CHECKBOX:
                // Only records the choice; nothing on screen is refreshed. validate and
                // saveRecords read the flag later.
                _noKnownAllergies = isChecked;
                return true;
        }

        return super.onCheckedChanged(id, isChecked);
    }

    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        switch (itemID)
        {
            case ALLERGIES_MENU_NEW:
                onNewRecord();
                return true;

            case ALLERGIES_MENU_VOID:
                // Consumed here with no action; voiding goes through the long-press menu.
                return true;
        }

        return super.onOptionsItemSelected(itemID);
    }

    private void onNewRecord()
    {
        _view.startView(ViewTypes.AllergySearch, new AllergySearchPresenter(_pcstate));
    }

    /**
     * The Presenter should check here if a transaction is pending server processing for the allergy record.  It it is pending, an alert
     * should be generated for the user, to inform them that they cannot edit or void the record (and the alert should display the reason why).
     */
    public void onListItemLongClick(final int listID, final int index, final Object rowTag, final long id)
    {
        final List<String> contextList = new ArrayList<String>();
        PatientAllergies patientAllergies = _patientAllergies.get(index);
        // Rows that fail isItemEditable, or long presses while _hasRows is false, get no menu.
        if (_hasRows && isItemEditable(patientAllergies))
        {
            if (_allowAdding)
                contextList.add("Add");

            contextList.add("Void");

            String[] options = new String[contextList.size()];
            for (int i = 0; i < contextList.size(); i++)
                options[i] = contextList.get(i);

            int option = _view.showContextMenu("Allergies Menu", options);

            // With adding allowed the options are [Add, Void], so 0 adds and 1 voids. Otherwise
            // the only option is [Void] and 0 voids. A negative choice does nothing.
            if (_allowAdding && option == 0)
                onNewRecord();
            else if (option >= 0)
                if (patientAllergies != null)
                    onVoid(patientAllergies);
        }
    }

    private void onVoid(final PatientAllergies patientAllergies)
    {
        Character transType = patientAllergies.gettranstype();
        // A row with a pending server transaction cannot be voided; the user gets a message
        // instead.
        if (transType != null && serverTransactionIsPending(transType, patientAllergies.getProcessID()))
        {
            _view.showMessageBox("This item cannot be modified due to pending changes made in a previous visit.");
            return;
        }

        // A row with processID -1 that passed the pending check is treated as never saved and is
        // removed outright rather than given a void date.
        if (patientAllergies.getProcessID() == -1) // new item, delete it from the list
        {
            _view.stopAdapter(ALLERGIES_LIST);
            _patientAllergies.remove(patientAllergies);

            if (_patientAllergies.size() == 0)
                _hasRows = false;
            _view.startAdapter(ALLERGIES_LIST);
        }
        else
        // old item, set its dirty flags and void date
        {
            _view.stopAdapter(ALLERGIES_LIST);
            // if in a visit, use the vistDate, if on an encounter, use the encounter date, othwrwise assume the date of "now".
            HDateTime date = _pcstate.isInVisit()
                                ? _pcstate.Visit.getVisitDate()
                                : _pcstate.Encounter.isEncounter()
                                    ? _pcstate.Encounter.getEncounterDate()
                                    : new HDateTime();                      
            patientAllergies.setVoidDate(date);
            // The Update type makes saveRecords restamp this row with the current csvid, encounter
            // and source.
            patientAllergies.settranstype(TransactionType.Update.Code);
            _view.startAdapter(ALLERGIES_LIST);
        }

        // After a void the NKA checkbox reappears if no active row remains.
        updateButtons();
    }

    private int countActiveAllergies()
    {
        int cnt = 0;
        for (PatientAllergies patientAllergy : _patientAllergies)
        {
            HDateTime voidDate = patientAllergy.getVoidDate();
            if (voidDate == null || voidDate.equals(VOID_DEF))
                ++cnt;
        }

        return cnt;
    }

    @Override
    public void childFinished(final IBasePresenter basePresenter)
    {
        // Only a Save result from the allergy search adds a row; every child also reaches the base
        // class at the end.
        if (basePresenter instanceof AllergySearchPresenter && basePresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            _view.stopAdapter(ALLERGIES_LIST);

            AllergySearchPresenter allergySearchPresenter = (AllergySearchPresenter)basePresenter;
            
            String unlistedAllergy = allergySearchPresenter.getNewMed();
            int newAllergyID = allergySearchPresenter.getID();
            boolean isUnlistedMed = allergySearchPresenter.isItemUnlistedResult();

            // A duplicate master ID is rejected only for listed results. An unlisted entry may
            // share an existing row's ID but not its exact text, which is compared
            // case-sensitively by equals.
            if (isInPatientAllergiesList(newAllergyID) && !isUnlistedMed)
            {
                _view.showMessageBox("This allergy is already in the list.");
                _view.startAdapter(ALLERGIES_LIST);
                return;
            }
               
            if (isInPatientAllergiesList(unlistedAllergy))
            {
                _view.showMessageBox("This allergy is already in the list.");
                _view.startAdapter(ALLERGIES_LIST);
                return;
            }
            
            PatientAllergies patientAllergies = new PatientAllergies();
            patientAllergies.setLWState(LWBase.LWStates.NEW);
            patientAllergies.setAllergyID(newAllergyID);
            if (_pcstate.isInVisit())
            {
                patientAllergies.setcsvid(_pcstate.Visit.getCsvID());
                patientAllergies.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
            }
            else
            {
                patientAllergies.setcsvid(-1);
                patientAllergies.setVisitStatus(VisitStatus.Complete.Code);
                
                if (_pcstate.Encounter.isEncounter())
                    patientAllergies.setencounterid(_pcstate.Encounter.getEncounterID());
            }

            patientAllergies.setepiid(_pcstate.Episode.getEpiID());
            patientAllergies.setSourceID(_source.SourceID);
            patientAllergies.setDateEntered(new HDateTime());

            // Unlisted text is kept only for unlisted results, so a listed row displays its master
            // description.
            patientAllergies.setUnlistedAllergies(!isUnlistedMed ? null : unlistedAllergy);
            
            // mark as a new record; a processID of -1 means it has not been processed yet
            patientAllergies.settranstype(TransactionType.Add.Code);
            patientAllergies.setProcessID(-1);
                    
            // Appended unsorted; rows sort only when the list is loaded.
            _patientAllergies.add(patientAllergies);
            _hasRows = true;
            _view.startAdapter(ALLERGIES_LIST);
            updateButtons();
        }

        super.childFinished(basePresenter);
    }

    private boolean isInPatientAllergiesList(final int allergyIDToFind)
    {
        for (PatientAllergies patientAllergies : _patientAllergies)
        {
            if (patientAllergies.getAllergyID() == allergyIDToFind)
                return true;
        }

        return false;
    }    
    
    private boolean isInPatientAllergiesList(final String unlistedAllergy)
    {
        for (PatientAllergies patientAllergies : _patientAllergies)
        {
            if (patientAllergies.getUnlistedAllergies() != null && patientAllergies.getUnlistedAllergies().equals(unlistedAllergy))
                return true;
        }
        
        return false;
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case ALLERGIES_CANCEL:
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
                return true;
            case ALLERGIES_SAVE:
                onSaveAndClose();
                return true;
            case ALLERGIES_BUTTON_ADD:
                onNewRecord();
                return true;
        }

        return super.onButtonPressed(id);
    }

    private void onSaveAndClose()
    {
        // If validation fails the view stays open; validate has already shown the message.
        if (saveRecords())
        {
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            setVisitItemComplete(true);
            _view.close();
        }
    }

    /**
     * save records to db
     * 
     * @return true if we were able to save
     */
    private boolean saveRecords()
    {
        if (validate())
        {
            final PatientAllergiesJoinAllergiesQuery query = new PatientAllergiesJoinAllergiesQuery(_db);
            // When the episode's stored rows were loaded, its Add rows are removed first and the
            // whole in-memory list is written back below; rows never loaded are left as stored.
            if (_storedRowsLoaded)
                PatientAllergiesQuery.removeAllByEpiid(_db, _pcstate.Episode.getEpiID());

            // 0 stands for "no encounter" in both NKA queries.
            int encID = _pcstate.Encounter.isEncounter() ? _pcstate.Encounter.getEncounterID() : 0;

            // Any active row means NKA no longer holds. The stored NKA record is erased and the
            // flag cleared, which also skips the NKA save below.
            if (countActiveAllergies() > 0)
            {
                // if in a visit, use the vistDate, if on an encounter, use the encounter date, othwrwise assume the date of "now".
                HDateTime date = _pcstate.isInVisit()? _pcstate.Visit.getVisitDate() : _pcstate.Encounter.isEncounter()? _pcstate.Encounter.getEncounterDate() : new HDateTime();
                query.eraseNoKnownAllergies(_pcstate.Episode.getEpiID(),
                                            _csvid,
                                            date,
                                            encID,
                                            new HDateTime(),
                                            _source.SourceID);
                _noKnownAllergies = false;
            }

            for (PatientAllergies patientAllergies : _patientAllergies)
            {
                // Update rows are restamped with the current visit or encounter and the source.
                // Add rows are forced back to the NEW LW state. Rows of any other type are passed
                // to saveLWList unchanged.
                if (patientAllergies.gettranstype().equals(TransactionType.Update.Code))
                {
                    if (_pcstate.isInVisit())
                    {
                        patientAllergies.setcsvid(_pcstate.Visit.getCsvID());
                    }
                    else
                    {
                        patientAllergies.setcsvid(-1); 
                        patientAllergies.setVisitStatus(VisitStatus.Complete.Code);
                        
                        if (_pcstate.Encounter.isEncounter())
                            patientAllergies.setencounterid(_pcstate.Encounter.getEncounterID());
                    }
                    
                    patientAllergies.setSourceID(_source.SourceID);
                } 
                else if (patientAllergies.gettranstype().equals(TransactionType.Add.Code))
                {                    
                    patientAllergies.setLWStateForced(LWBase.LWStates.NEW);
                }
            }
            PatientAllergiesQuery.saveLWList(_db, _patientAllergies);

            // For example, an empty list with the box checked passes validate, erases nothing and
            // writes the NKA record. One active row with the box checked erases NKA instead,
            // because the flag was cleared above.
            if (_noKnownAllergies)
            {
                // Like the branch above, the date falls back to the encounter date or "now"
                // outside a visit.
                query.saveNoKnownAllergies(_pcstate.Episode.getEpiID(),
                                           _csvid,
                                           _pcstate.isInVisit()? _pcstate.Visit.getVisitDate() : _pcstate.Encounter.isEncounter()? _pcstate.Encounter.getEncounterDate() : new HDateTime(),
                                           encID,
                                           new HDateTime(),
                                           _source.SourceID);
            }
            
            return true;
        }

        return false;
    }

    private boolean validate()
    {
        // Active means a void date that is null or VOID_DEF. A list of only voided rows with NKA
        // unchecked therefore fails validation.
        if (countActiveAllergies() == 0 && !_noKnownAllergies)
        {
            _view.showMessageBox("Please add some allergies, or check No Known Allergies");
            return false;
        }
        
        return true;
    }
}
