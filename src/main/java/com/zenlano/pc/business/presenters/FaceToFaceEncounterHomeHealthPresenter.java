/*
 * Shows and edits the single home health face-to-face encounter record taken from the helper.
 * onCreated fills the date, physician, collection and comment controls, comment edits are written
 * straight into that record, and Save validates the comment before the helper saves. The helper's
 * flag for the missing-physician message is set when the message is shown and cleared on save and
 * on cancel.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.facetoface.FaceToFaceHomeHealthHelper;
import com.zenlano.pc.interfaces.lw.NoteTypes;
import com.zenlano.pc.interfaces.lw.PatientFaceToFaceHomeHealth;

public class FaceToFaceEncounterHomeHealthPresenter extends PCBasePresenter {

    public static final int TAKEN_DATE_LBL = 1;
    public static final int PHYSICIAN_LBL = 2;
    public static final int ENCOUNTER_DATE_LBL = 3;
    public static final int COLLECTION_LBL = 4;
    public static final int COMMENT_TEXT = 5;
    public static final int SAVE_BTN = 6;
    public static final int CANCEL_BTN = 7;

    private PatientFaceToFaceHomeHealth _info;
    private FaceToFaceHomeHealthHelper _f2fHelper;

    /**
     * Uses the first record of getData(true); an empty result throws when the presenter is built.
     */
    public FaceToFaceEncounterHomeHealthPresenter(PCState state, FaceToFaceHomeHealthHelper helper) {
        super(state);

        _f2fHelper = helper;
        _info = helper.getData(true).get(0);
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);

        _view.setMaxLength(COMMENT_TEXT, 7900);

        if(_info.getDateEntered() != null)
            _view.setText(TAKEN_DATE_LBL, HDateTime.DateFormat_MDY.format(_info.getDateEntered()));
        if(_info.getEncounterDate() != null)
            _view.setText(ENCOUNTER_DATE_LBL, HDateTime.DateFormat_MDY.format(_info.getEncounterDate()));

        // 'Y' shows completed on paper, 'A' not required, and any other value required.
        if( _info.getCompletedAndSignedOnPaper() == 'Y')
        {
            _view.setText(COLLECTION_LBL, "Completed on Paper");
        }
        else if (_info.getCompletedAndSignedOnPaper() == 'A')
        {
            _view.setText(COLLECTION_LBL, "Not Required");
        }
        else 
        {
            _view.setText(COLLECTION_LBL, "Required");
        }

        // An empty comment is filled with the template of the note type loaded by that
        // description, so the user starts from that text.
        if( !Utilities.isNullOrEmpty(_info.getcomments()))
            _view.setText(COMMENT_TEXT, _info.getcomments());
        else {
            NoteTypes nt = new NoteTypesQuery(_db).loadByNoteTypeDescription("HOME HEALTH F2F ENCOUNTER");
            _view.setText(COMMENT_TEXT, nt.getTemplate());
        }

        // A missing last name becomes empty and a missing first name becomes "Not Available", so a
        // record with neither shows "Not Available " with a trailing space.
        String lastName = (_info.getLastName() == null ? "" : _info.getLastName());
        String firstName = (_info.getFirstname() == null ? "Not Available" : _info.getFirstname());

        _view.setText(PHYSICIAN_LBL, firstName + " " + lastName);

        //warn the user when the physician name is missing
        if(_f2fHelper.showMessageForInvalidPhysicianName()){
            _view.showMessageBox(ResourceString.Face_To_Face_Missing_Physican_Refresh.toString());
            _f2fHelper.setmessageBeenDisplayedForInvalidPhysicianName(true);
        }
    }

    /**
     * Only the comment control is handled, updating the record on each edit; every other control
     * returns false.
     */
    @Override
    public boolean onTextEditChanged(int controlID, String value) {
        switch(controlID)
        {
            case COMMENT_TEXT:
                _info.setcomments(value);
                return true;
        }
        return false;
    }
    /**
     * Clears the message flag on every cancel, then asks to leave, save or stay only when the
     * record is dirty.
     */
    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        _f2fHelper.setmessageBeenDisplayedForInvalidPhysicianName(false);
        if (_info.isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    /**
     * When validation fails its message is shown and nothing is saved or closed.
     */
    @Override
    public void onSave() {
        if (validateData()) {
            _f2fHelper.saveData();
            _f2fHelper.setmessageBeenDisplayedForInvalidPhysicianName(false);
            super.onSave();
        }
    }

    /**
     * A comment prefilled from the note template is checked the same way, so template text
     * containing an asterisk must be edited before saving.
     */
    private boolean validateData()
    {
        if( Utilities.isNullOrEmpty( _info.getcomments()))
        {
            _view.showMessageBox("You must enter a comment before proceeding.", IBaseView.IconType.ERROR);
            return false;
        }
        if( _info.getcomments().contains("*"))
        {
            _view.showMessageBox(ResourceString.Face_To_Face_Comments_Asterisk.toString(), IBaseView.IconType.ERROR);
            return false;
        }
        return true;
    }
    
    /**
     * Returns false for any other button.
     */
    @Override
    public boolean onButtonPressed(int buttonID) {
        
        switch(buttonID)
        {
            case SAVE_BTN:
                onSave();
                return true;
            case CANCEL_BTN:
                onBackRequested();
                return true;
        }
        return false;
    }
}
