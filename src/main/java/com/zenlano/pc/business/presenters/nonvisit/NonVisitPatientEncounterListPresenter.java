/*
 * Shows the patient encounters for the current episode as a list and handles adding, editing and
 * deleting them. The constructor loads the encounters by episode ID into _encounters, and that
 * list supplies the row count and the row data. Add and edit open an editor presenter that
 * receives the same list, and when that editor finishes with a Save result the list is reloaded
 * from the database. Delete asks the user to confirm, flags the row deleted and saves it, cleans
 * up related data when there is any, then drops the row from the in-memory list. Every list change
 * is wrapped in stopAdapter and startAdapter on NVPE_LIST.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.db.query.PatientEncountersQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientEncounters;

import java.util.ArrayList;
import java.util.List;

public class NonVisitPatientEncounterListPresenter  extends PCVisitItemBasePresenter {


    /**
     * View IDs for the list and the add button, matched in onButtonPressed and passed to
     * stopAdapter and startAdapter.
     */
    public static final int NVPE_LIST               = 1;
    public static final int NVPE_ADD_BUTTON         = 2;

    /**
     * IDs for the row layout and its text fields, used as ListHolder keys in getListItemData.
     */
    public static final int NVPE_ITEM_LAYOUT        = 10;
    public static final int NVPE_ITEM_DATE          = 11;
    public static final int NVPE_ITEM_TIME          = 12;
    public static final int NVPE_ITEM_MINUTES       = 13;
    public static final int NVPE_ITEM_BILLABLE      = 14;
    public static final int NVPE_ITEM_DETAILS       = 15;

    /**
     * Built from the presenter's database and state, and used only by onDelete to find and clean
     * up vital signs and QI reporting tied to an encounter.
     */
    private NonVisitPatientEncounterHelper _helper          = null;

    /**
     * loadPatientEncounters replaces this reference instead of refilling it, so an editor that
     * received the old list keeps that older list.
     */
    private List<PatientEncounters> _encounters             = new ArrayList<>();

    public NonVisitPatientEncounterListPresenter(final PCState pcstate) {
        super(pcstate);
        _helper = new NonVisitPatientEncounterHelper(_db, pcstate);
    
        // Loading in the constructor means the list is filled before the view asks for a count or
        // row data.
        loadPatientEncounters();
    }

    private void loadPatientEncounters() {
        PatientEncountersQuery query = new PatientEncountersQuery(_db);
        _encounters = query.loadByPatientEncountersEpiid(_pcstate.Episode.getEpiID());
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
    }

    @Override
    public boolean onButtonPressed(int buttonIDButtonPressed) {
        // Only the add button is handled here; every other ID goes to the superclass.
        switch (buttonIDButtonPressed) {
            case NVPE_ADD_BUTTON:
                onAdd();
                return true;
        }

        return super.onButtonPressed(buttonIDButtonPressed);
    }

    private void onAdd() {
        _view.startView(ViewTypes.NonVisitPatientEncountersEditor, new NonVisitPatientEncounterEditPresenter(_pcstate, _encounters));
    }

    private void onEdit(final PatientEncounters pe) {
        _view.startView(ViewTypes.NonVisitPatientEncountersEditor, 
                new NonVisitPatientEncounterEditPresenter(_pcstate, _encounters, pe));
    }

    /**
     * position must be a valid index into _encounters, because it is used both to read the row and
     * to remove it.
     */
    private void onDelete(final int position) {

        final PatientEncounters pe = _encounters.get(position);

        final String promptMessage;

        final boolean hasRelatedData;

        // If the encounter has vital signs or QI reporting, the user gets the lost-data prompt,
        // and the flag set here makes the cleanup run later.
        if (_helper.hasVitalSigns(pe.getencounterid()) || _helper.hasQIReporting(pe.getencounterid())) {
            promptMessage = ResourceString.patientencounters_lostdatadelete.toString();
            hasRelatedData = true;
        }
        else {
            promptMessage = ResourceString.patientencounters_delete.toString();
            hasRelatedData = false;
        }

        final ResourceString confirm = _view.showMessageBox(promptMessage,
                new ResourceString[]{ResourceString.ACTION_REMOVE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);

        // Any answer other than Remove, including Cancel, returns with nothing changed.
        if (confirm != ResourceString.ACTION_REMOVE) {
            return;
        }

        // The adapter is stopped before the row is saved and removed, so the view does not read
        // the list while it is changing.
        _view.stopAdapter(NVPE_LIST);

        // The row is flagged DELETED and saved through saveLW instead of being removed from the
        // database here.
        pe.setLWState(LWBase.LWStates.DELETED);

        PatientEncountersQuery.saveLW(_db, pe);

        if (hasRelatedData) {
            _helper.cleanupOrphans(pe.getencounterid());
        }

        // The in-memory row is removed only after the save, and then the adapter is restarted so
        // the list redraws without it.
        _encounters.remove(position);

        _view.startAdapter(NVPE_LIST);
    }

    private void onLongClickItem(final int pos) {
        final ResourceString[] options = new ResourceString[] {ResourceString.ACTION_ADD, ResourceString.ACTION_EDIT, ResourceString.ACTION_DELETE};

        final String title = "Select an action";
        final ResourceString choice = _view.showContextMenu(title, options);

        // A null choice ends the method without doing anything.
        if (choice == null) return;

        switch (choice) {
            case ACTION_ADD:
                onAdd();
                break;

            case ACTION_EDIT:
                onEdit(_encounters.get(pos));
                break;

            case ACTION_DELETE:
                onDelete(pos);
                break;

            case ACTION_NO:
                break;
        }
    }


    @Override
    public void childFinished(IBasePresenter child) {
        // The list is reloaded only when the finished child is the encounter editor and its result
        // is Save; any other child leaves the list as it is.
        if (child instanceof NonVisitPatientEncounterEditPresenter && 
                child.getResultCode() == BasePresenter.ResultCodes.Save.Code) {

            _view.stopAdapter(NVPE_LIST);
            loadPatientEncounters();
            _view.startAdapter(NVPE_LIST);
        }
        super.childFinished(child);
    }

    @Override
    public void onBackRequested() {
        // Going back always marks the visit item complete and reports Save before the superclass
        // handles the request.
        setVisitItemComplete(true);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        super.onBackRequested();
    }

    /**
     * Returns (to the View) the number of Patient Encounter rows in the
     * list
     */
    @Override
    public int getListItemCount(int listViewID) {
        return _encounters.size();
    }

    /**
     * Returns (to the View) the data necessary to populate the Patient
     * Encounters list
     */
    @Override
    public Object getListItemData(int listViewID, int position) {

        final ListHolder holder = new ListHolder(NVPE_ITEM_LAYOUT);

        final PatientEncounters pe = _encounters.get(position);

        holder.setText(NVPE_ITEM_DATE,      HDateTime.DateFormat_MDY.format(pe.getdate()));
        holder.setText(NVPE_ITEM_TIME,      HDateTime.TimeFormat_HM_AMPM.format(pe.getstarttime()));

        // Minutes are the whole-minute difference, so 9:00 to 9:45 gives 2,700,000 ms / 60000 =
        // 45; a part minute is truncated, and a missing start or end time shows 0.
        final long timeDifference;
        if(pe.getstarttime() == null || pe.getendtime() == null)
            timeDifference = 0;
        else
            timeDifference = (pe.getendtime().getTime() - pe.getstarttime().getTime())/60000;
        
        holder.setText(NVPE_ITEM_MINUTES,   String.valueOf(timeDifference));

        // A null billable value shows as "N".
        final String billable = pe.getbillable() == null ? "N" : String.valueOf(pe.getbillable());
        
        holder.setText(NVPE_ITEM_BILLABLE,  billable);
        holder.setText(NVPE_ITEM_DETAILS,   pe.getdetails());

        holder.setSelectableInMultiSelectMode(true);

        return holder;
    }

    /**
     * Opens the edit dialog so users can edit a Patient Encounter.
     */
    @Override
    public void onListItemClick(int listViewID, int position, Object rowTag) {
        // Tapping a row opens the editor for that encounter.
        onEdit(_encounters.get(position));
    }

    @Override
    public void onListItemLongClick(int listViewID, int position, Object rowTag, long idItemClicked) {
        onLongClickItem(position);
    }
}
