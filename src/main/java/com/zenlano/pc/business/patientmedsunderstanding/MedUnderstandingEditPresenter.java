/*
 * Runs the screen that edits one medication's understanding record: purpose, directions and
 * side-effect check boxes plus free-text notes. The constructor clones the given item, view
 * callbacks change only the clone, and onSave copies its values onto the original, so leaving
 * without saving keeps the original as it was. The screen also shows a hazardous-drug marker,
 * limits the notes to the schema column length, and opens an HTML education monograph when
 * MedicationsHelper reports its source available.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.reports.HTMLTextPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

public class MedUnderstandingEditPresenter extends PCVisitItemBasePresenter
{
    /**
     * Control IDs shared with the view; the callbacks below switch on them to tell the controls
     * apart.
     */
    public static final int MED_UNDERSTANDING_BUTTON_LAYOUT = 8;
    public static final int MED_UNDERSTANDING_TITLE_BIOHAZARD = 1;
    public static final int MED_UNDERSTANDING_TITLE_MEDICATION = 2;
    public static final int MED_UNDERSTANDING_MONOGRAPH = 3;
    public static final int MED_UNDERSTANDING_PURPOSE = 4;
    public static final int MED_UNDERSTANDING_DIRECTIONS = 5;
    public static final int MED_UNDERSTANDING_SIDEEFFECTS = 6;
    public static final int MED_UNDERSTANDING_NOTES = 7;
    public static final int MED_UNDERSTANDING_SAVE = 9;
    public static final int MED_UNDERSTANDING_CANCEL = 10;
    
    private MedicationsHelper _medicationsModel;
    private MedUnderstandingModel _medUnderstandingModel;
    private PatientMedsJoinPatientMedUnderstanding _medUnderstandingItem;
    private PatientMedsJoinPatientMedUnderstanding _tempMedUnderstandingItem;
    /**
     * Maximum notes length, read from the PatientMedUnderstanding understandingnotes schema column
     * so typed text fits the column.
     */
    private int _understandingNotesLength = 0;

    private static final String MED_UNDERSTANDING_TABLE = "PatientMedUnderstanding";
    private static final String MED_UNDERSTANDING_NOTES_COLUMN = "understandingnotes";
    
    public MedUnderstandingEditPresenter(PCState pcstate, MedicationsHelper medicationsModel, 
    									 PatientMedsJoinPatientMedUnderstanding medUnderstandingItem)
    {
        super(pcstate);
        _medicationsModel = medicationsModel;
        _medUnderstandingModel = medicationsModel.getMedUnderstandingModel();
        _medUnderstandingItem = medUnderstandingItem;
        // Working copy; its dirty state drives getCancelBehavior, and its values reach the
        // original only in onSave.
        _tempMedUnderstandingItem = (PatientMedsJoinPatientMedUnderstanding) medUnderstandingItem.clone();
        _understandingNotesLength = BusinessApplication.getSchemaTableColumn(MED_UNDERSTANDING_TABLE, MED_UNDERSTANDING_NOTES_COLUMN).getLength();
    }

    @Override
    public void onCreated(IBaseView newView)
    {
        super.onCreated(newView);
        // Controls are filled from the clone after the base class has handled the new view.
        populateControls();
    }
    
    private void populateControls() 
    {
        _view.setVisible(MED_UNDERSTANDING_TITLE_BIOHAZARD, _medicationsModel.displayHazardousDrugsWarning(_tempMedUnderstandingItem) ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        _view.setText(MED_UNDERSTANDING_TITLE_MEDICATION, _medUnderstandingModel.getMedUnderstandingDescription(_tempMedUnderstandingItem));
        // The monograph button is disabled when MedicationsHelper.isMedicationAnHCHBMedication
        // returns true for the item.
        _view.setEnabled(MED_UNDERSTANDING_MONOGRAPH, !MedicationsHelper.isMedicationAnHCHBMedication(_tempMedUnderstandingItem));

        // Stored flag characters become check states through Utilities.toBoolean; onCheckedChanged
        // writes them back with boolean2DBFlagChar.
        _view.setCheckButton(MED_UNDERSTANDING_PURPOSE, Utilities.toBoolean(_tempMedUnderstandingItem.getpurpose()));
        _view.setCheckButton(MED_UNDERSTANDING_DIRECTIONS, Utilities.toBoolean(_tempMedUnderstandingItem.getaction()));
        _view.setCheckButton(MED_UNDERSTANDING_SIDEEFFECTS, Utilities.toBoolean(_tempMedUnderstandingItem.getsideeffect()));
        _view.setText(MED_UNDERSTANDING_NOTES, _tempMedUnderstandingItem.getPMU_UnderstandingNotes());
        _view.setMaxLength(MED_UNDERSTANDING_NOTES, _understandingNotesLength);
    }
    
    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch (buttonID)
        {
            // Cancel goes through onBackRequested, so getCancelBehavior decides whether to ask
            // before leaving.
            case MED_UNDERSTANDING_CANCEL:
                onBackRequested();
                return true;
            case MED_UNDERSTANDING_SAVE:
                onSave();
                return true;
            case MED_UNDERSTANDING_MONOGRAPH:
            	// The clone's medication ID equals the original's, since this class changes only
            	// the flags and notes.
            	showPatientEducationMonograph(_tempMedUnderstandingItem.getMedicationID());
            	return true;
            default:
                return super.onButtonPressed(buttonID);
        }
    }

    @Override
    public boolean onCheckedChanged(int controlID,boolean checked)
    {
        switch (controlID)
        {
            case MED_UNDERSTANDING_PURPOSE:
                _tempMedUnderstandingItem.setpurpose(Utilities.boolean2DBFlagChar(checked));
                return true;
            case MED_UNDERSTANDING_DIRECTIONS:
            	_tempMedUnderstandingItem.setaction(Utilities.boolean2DBFlagChar(checked));
            	return true;
            case MED_UNDERSTANDING_SIDEEFFECTS:
            	_tempMedUnderstandingItem.setsideeffect(Utilities.boolean2DBFlagChar(checked));
            	return true;
            default:
                return super.onCheckedChanged(controlID,checked);
        }
    }
    
    @Override
    public boolean onTextEditChanged(int controlID, String newText)
    {
        switch (controlID)
        {
            case MED_UNDERSTANDING_NOTES:
            	// Notes are stored as typed; their length is capped by the maximum length set in
            	// populateControls.
            	_tempMedUnderstandingItem.setPMU_UnderstandingNotes(newText);
                return true;
            default:
                return super.onTextEditChanged(controlID, newText);
        }
    }    
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Any change to the clone asks whether to leave, save or stay; an untouched clone leaves
        // without asking.
        return _tempMedUnderstandingItem.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }
     
    @Override
    public void onSave()
	{
	    // Empty flags become 'N', the same defaults MedUnderstandingDataModel uses when copying;
	    // notes are copied unchanged, null included.
	    _medUnderstandingItem.setaction(Utilities.isNullOrEmpty(_tempMedUnderstandingItem.getaction()) ? 'N' : _tempMedUnderstandingItem.getaction());
        _medUnderstandingItem.setpurpose(Utilities.isNullOrEmpty(_tempMedUnderstandingItem.getpurpose()) ? 'N' : _tempMedUnderstandingItem.getpurpose());
        _medUnderstandingItem.setsideeffect(!Utilities.isNullOrEmpty(_tempMedUnderstandingItem.getsideeffect()) ?  _tempMedUnderstandingItem.getsideeffect() :  'N');
	    _medUnderstandingItem.setPMU_UnderstandingNotes(_tempMedUnderstandingItem.getPMU_UnderstandingNotes());


	    // The result code is set before the base save runs, so the Save result is recorded for
	    // this screen.
	    _resultCode = BasePresenter.ResultCodes.Save.Code;
	    super.onSave();
	}
    
    /**
     * Shows a progress indicator and builds the monograph HTML only when the helper reports the
     * monograph source available. It ends the progress before either opening the HTML view or
     * showing a not-available notice.
     */
    private void showPatientEducationMonograph(int medicationID)
    {
        _view.startWorkInProgress(ResourceString.MED_UNDERSTANDING_MONOGRAPH_LOADING.toString());
        
        HTMLTextPresenter textViewPresenter = null;
        
        if (_medicationsModel.isFDBAvailableForPEM())
        {
        	String pemHTML = _medicationsModel.buildEducationMonographForPresenter(medicationID);
        	textViewPresenter = new HTMLTextPresenter(_pcstate, pemHTML);
        }
        
        // Progress ends in both outcomes, before a new view or notification appears.
        _view.finishWorkInProgress();        

        if (textViewPresenter != null)
        	_view.startView(ViewTypes.HtmlTextView, textViewPresenter);
        else
        	_view.showNotification(ResourceString.RX_FDB_PEMDB_Not_Available_Message);
    }
}
