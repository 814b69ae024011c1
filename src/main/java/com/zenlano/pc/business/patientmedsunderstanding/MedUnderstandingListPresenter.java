/*
 * Shows the working copy of the patient's most recent medication-understanding records, one row
 * per medication, and sends the user on to the edit, education monograph or history screens. The
 * working list is fetched from MedUnderstandingModel in the constructor.
 * MedUnderstandingEditPresenter edits entries taken from it, and childFinished refreshes the rows
 * after an edit is saved. onSave copies the list into the model's cache and writes what the model
 * returns inside one database transaction. getCancelBehavior scans the same list for dirty
 * entries, so leaving with unsaved edits prompts the user.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedUnderstandingListPresenter extends PCVisitItemBasePresenter
{
    /**
     * View ids for the list, its row widgets and the Save/Cancel buttons; onButtonPressed matches
     * incoming button ids against MED_UNDERSTANDING_SAVE and MED_UNDERSTANDING_CANCEL.
     */
    public static final int MED_UNDERSTANDING_LIST = 0x1;
    public static final int MED_UNDERSTANDING_LIST_ROW = 0x2;
    public static final int MED_UNDERSTANDING_LIST_MEDICATION = 0x3;
    public static final int MED_UNDERSTANDING_LIST_MEDICATION_BIOHAZARD = 0x4;
    public static final int MED_UNDERSTANDING_LIST_PURPOSE = 0x5;
    public static final int MED_UNDERSTANDING_LIST_ACTION = 0x6;
    public static final int MED_UNDERSTANDING_LIST_SIDEEFFECT = 0x7;
    public static final int MED_UNDERSTANDING_LIST_DOSE = 0x8;
    public static final int MED_UNDERSTANDING_LIST_NOTES = 0x9;
    public static final int MED_UNDERSTANDING_LIST_UNAPPROVED_DESC = 0xA;
    public static final int MED_UNDERSTANDING_BUTTON_LAYOUT = 0xB;
    public static final int MED_UNDERSTANDING_SAVE = 0xC;
    public static final int MED_UNDERSTANDING_CANCEL = 0xD;
    
    /**
     * Working list shared by row building, clicks, the dirty check and the save; entries handed to
     * the edit presenter are taken straight from this list.
     */
    private List<PatientMedsJoinPatientMedUnderstanding> _tempMedUnderstandingList;
    private MedUnderstandingModel _medUnderstandingModel;
    private MedicationsHelper _medicationsModel;

    public MedUnderstandingListPresenter(PCState pcstate, MedicationsHelper medicationsModel) {
        super(pcstate);
        
        _medicationsModel = medicationsModel;
        _medUnderstandingModel = medicationsModel.getMedUnderstandingModel();
        
        // Loading happens in the constructor, so the list is ready before the view asks for the
        // item count.
        loadMedsUnderstanding();
    }
    
    private void loadMedsUnderstanding() {
        _tempMedUnderstandingList = _medUnderstandingModel.getTempMostRecentMedUnderstanding();
    }
    
    @Override
    public int getListItemCount(int id) 
    {
        return _tempMedUnderstandingList.size();
    }

    @Override
    public Object getListItemData(int viewid, int index) 
    {
        ListHolder lh = new ListHolder(MED_UNDERSTANDING_LIST_ROW);
        PatientMedsJoinPatientMedUnderstanding pmmu = _tempMedUnderstandingList.get(index);
        // The biohazard icon uses the same helper check as the history screen's title.
        lh.setVisibility(MED_UNDERSTANDING_LIST_MEDICATION_BIOHAZARD, _medicationsModel.displayHazardousDrugsWarning(pmmu) ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        lh.setText(MED_UNDERSTANDING_LIST_MEDICATION, pmmu.getMedicationName());
        // Dose text comes from the package-private MedUnderstandingModel.getMedUnderstandingDose,
        // which formats it according to the medication's ID source.
        lh.setText(MED_UNDERSTANDING_LIST_DOSE, _medUnderstandingModel.getMedUnderstandingDose(pmmu));
        // Answers here show the bare character, without the "= " prefix used on the history
        // screen.
        lh.setText(MED_UNDERSTANDING_LIST_ACTION, getYNValue(pmmu.getaction()));
        lh.setText(MED_UNDERSTANDING_LIST_SIDEEFFECT, getYNValue(pmmu.getsideeffect()));
        lh.setText(MED_UNDERSTANDING_LIST_PURPOSE, getYNValue(pmmu.getpurpose()));
        if(Utilities.isNullOrEmpty(pmmu.getPMU_UnderstandingNotes())) {
            lh.setVisibility(MED_UNDERSTANDING_LIST_NOTES, IBaseView.VisibilityType.GONE);
        }
        else {
            lh.setVisibility(MED_UNDERSTANDING_LIST_NOTES, IBaseView.VisibilityType.VISIBLE);
            lh.setText(MED_UNDERSTANDING_LIST_NOTES, pmmu.getPMU_UnderstandingNotes());
        }
        // An order that toBoolean does not read as approved gets the unapproved description.
        // editMedUnderstanding blocks the same rows, so this text explains why tapping such a row
        // only shows a warning.
        if(!Utilities.toBoolean(pmmu.getorderapproved())) {
            lh.setVisibility(MED_UNDERSTANDING_LIST_UNAPPROVED_DESC, IBaseView.VisibilityType.VISIBLE);
            lh.setText(MED_UNDERSTANDING_LIST_UNAPPROVED_DESC, ResourceString.MED_UNDERSTANDING_UNAPPROVED.toString());
        }
        else {
            lh.setVisibility(MED_UNDERSTANDING_LIST_UNAPPROVED_DESC, IBaseView.VisibilityType.GONE);
            // The text is cleared as well as hidden, so the row carries no leftover description.
            lh.setText(MED_UNDERSTANDING_LIST_UNAPPROVED_DESC, "");
        }
        lh.setReturnTagReference(pmmu);
        return lh;
    }

    @Override
    public void onListItemClick(int viewid, int index, Object tag) {
        // A plain tap goes straight to edit; the long-press menu also offers edit, next to
        // monograph and history.
        editMedUnderstanding(_tempMedUnderstandingList.get(index));
    }
    
    @Override
    public void onListItemLongClick(int viewid, int index, Object tag, long row_id) 
    {
        // A null choice does nothing, and the row's entry is looked up only after an action has
        // been picked.
        ResourceString rs = longClickMenu();
        
        if (rs != null)
        {
            PatientMedsJoinPatientMedUnderstanding med = _tempMedUnderstandingList.get(index);
            
            switch (rs)
            {
            case ACTION_EDIT:
                editMedUnderstanding(med);
                break;
            case MED_UNDERSTANDING_MONOGRAPH:
                showPatientEducationMonograph(med.getMedicationID());
                break;
            case MED_UNDERSTANDING_VIEW_HISTORY:
                viewMedUnderstandingHistory(med);
                break;
            default:
                super.onListItemLongClick(viewid, index, tag, row_id);
                break;
            }
        }
    }

    private void editMedUnderstanding(PatientMedsJoinPatientMedUnderstanding med) {
        // Edit is refused with a message box for unapproved orders; approved ones open the edit
        // screen, whose Save result childFinished checks for.
        if(!Utilities.toBoolean(med.getorderapproved())) {
            _view.showMessageBox(ResourceString.MED_UNDERSTANDING_UNAPPROVED_WARNING.toString());
        }
        else {
            _view.startView(ViewTypes.MedsUnderstandingEdit, new MedUnderstandingEditPresenter(_pcstate, _medicationsModel, med));
        }
    }
    
    /**
     * Offers the three actions that onListItemLongClick handles and returns whatever
     * showContextMenu returns. It is protected, so a subclass may supply its own menu.
     */
    protected ResourceString longClickMenu()
    {
        ResourceString[] stringMenu = {
                ResourceString.ACTION_EDIT,
                ResourceString.MED_UNDERSTANDING_MONOGRAPH,
                ResourceString.MED_UNDERSTANDING_VIEW_HISTORY,
        };
        
        ArrayList<ResourceString> menu = new ArrayList<ResourceString>(Arrays.asList(stringMenu));
        
        return _view.showContextMenu(ResourceString.MED_UNDERSTANDING_TITLE.toString(), menu.toArray(new ResourceString[0]));
    }

    private void showPatientEducationMonograph(int medID) {
        // Progress is shown while the monograph is built and is finished before any screen or
        // notice opens.
        _view.startWorkInProgress(ResourceString.MED_UNDERSTANDING_MONOGRAPH_LOADING.toString()); 
        
        String monoName = null;
        HTMLTextPresenter pres = null;
        boolean isPMEBModel = _medicationsModel.isFDBAvailableForPEM();
     
        // The monograph is built and wrapped in an HTMLTextPresenter only when
        // isFDBAvailableForPEM returns true; otherwise pres stays null and the user gets a
        // not-available notification.
        if (isPMEBModel) 
        {
            monoName = _medicationsModel.buildEducationMonographForPresenter(medID);
            pres = new HTMLTextPresenter(_pcstate, monoName);
        }
        
        _view.finishWorkInProgress();
        
        if (pres != null)
            _view.startView(ViewTypes.HtmlTextView, pres);
        else
            _view.showNotification(ResourceString.RX_FDB_PEMDB_Not_Available_Message);
    }
    
    private void viewMedUnderstandingHistory(PatientMedsJoinPatientMedUnderstanding med) {
        // Set status bar to loading
        _view.startWorkInProgress(ResourceString.MED_UNDERSTANDING_LOADING.toString());
        List<PatientMedsJoinPatientMedUnderstanding> medUnderstanding = _medUnderstandingModel.loadMedUnderstandingHistory(med, false);
        // Loading finished
        _view.finishWorkInProgress();
        
        // Null and empty results both show an info message. Only a non-empty list reaches
        // MedUnderstandingHistoryListPresenter, which reads its first entry for the title.
        if(Utilities.isNullOrEmpty(medUnderstanding)) {
            _view.showMessageBox(ResourceString.MED_UNDERSTANDING_NOT_AVAILABLE.toString(), IBaseView.IconType.INFO);
        }
        else {
            _view.startView(ViewTypes.MedsUnderstandingHistory, new MedUnderstandingHistoryListPresenter(_pcstate, _medUnderstandingModel, _medicationsModel, medUnderstanding));
        }
    }

    /**
     * Returns the stored answer character as text, e.g. 'Y' gives "Y"; a missing answer shows as
     * "N".
     */
    private String getYNValue(Character val) {
	    if (val != null) {
	        return String.valueOf((char) val);	
	    }
	    else {
	        return "N";
	    }
	}

    @Override
    public void onMenuSetup() 
    {
        // The medication records menu command is added only while a visit is in progress.
        if (_pcstate.isInVisit())
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior() 
    {
        boolean dirty = false;
        // The loop stops at the first dirty entry, because one is enough to ask leave, save or
        // stay. An empty or all-clean list lets the screen close without asking.
        for (PatientMedsJoinPatientMedUnderstanding med : _tempMedUnderstandingList) {
            if(med.isDirty()) {
                dirty = true;
                break;
            }
        }
        if (dirty)
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onButtonPressed(int buttonId) {
        switch (buttonId) 
        {
            case MED_UNDERSTANDING_CANCEL:
                // Cancel goes through the normal back request rather than closing the view
                // directly.
                onBackRequested();
                return true;
            case MED_UNDERSTANDING_SAVE:
                onSave();
                return true;
            default:
                return super.onButtonPressed(buttonId);
        }
    }
    
    @Override
    public void onSave() {
        try {
            // Progress is opened outside the inner try, so the finally block closes it on success
            // and on failure alike.
            _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(), "Saving changes");
            
            try {
                // The cache update, building the save list, preparing it and writing it all share
                // one transaction, so a failure in any step rolls back the whole save.
                _db.beginTransaction();
                
                // This must run before the save list is built.
                // getMedUnderstandingToSaveForSavedMeds takes no arguments and reads from the data
                // model, so the working list's edits reach it only through this cache update.
                _medUnderstandingModel.updateMedUnderstandingCache(_tempMedUnderstandingList);
                
                // build save list
                List<PatientMedsJoinPatientMedUnderstanding> updateDB = _medUnderstandingModel.getMedUnderstandingToSaveForSavedMeds();
                
                // The medications helper prepares the list inside the transaction, before it is
                // written.
                _medicationsModel.prepareMedUnderstandingForSave(updateDB);
                
                // Save new list
                _medUnderstandingModel.saveMedUnderstanding(updateDB);
                
                _db.commitTransaction();
            } catch (Exception e) {
                _db.rollbackTransaction();
                // The error is logged and the screen stays open with the edits, without reporting
                // Save or marking the visit item complete.
                Logger.errorThrowInDebug(getClass().getSimpleName(), e);
                // Returning here still runs the outer finally, so progress ends, but the close
                // below is skipped.
                return;
            }
            
            // The Save result code and visit-item completion are set only after the commit
            // succeeds.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            setVisitItemComplete(true);
        }
        finally {
            _view.finishWorkInProgress();
        }
        
        // Close runs after the finally block, once progress has been finished.
        _view.close();
    }

    @Override
    public void childFinished(IBasePresenter child) 
    {
        if (child instanceof MedUnderstandingEditPresenter) 
        {
            // Only a saved edit refreshes the list; any other result leaves the rows as they are.
            if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
                _view.refreshList(MED_UNDERSTANDING_LIST, -1);
        }
    }
    
}
