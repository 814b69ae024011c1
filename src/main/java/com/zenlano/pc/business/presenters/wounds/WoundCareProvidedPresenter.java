/*
 * Shows and edits the care-provided note for one wound. onCreated fills in the wound description,
 * the wound's template text and any previously saved note. onSave writes the entered text back to
 * the wound and persists it through PatientICCWoundsQuery. Edits to TEXT_EDIT update _textEntered,
 * which both the save check and the cancel prompt read.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

public class WoundCareProvidedPresenter extends PCBasePresenter
{
    public static final int WOUND = 9;
    public static final int TEXT_TEMPLATE = 10;
    public static final int TEXT_EDIT = 11;
    public static final int BUTTON_SAVE = 20;
    public static final int BUTTON_CANCEL = 21;



    /**
     * Holds the note as typed; it starts empty and is loaded from the wound only when the wound
     * already has saved text.
     */
    private String _textEntered = "";
    private String _woundDescription = "";

    boolean _init = false;



    private final PatientICCWounds _wound;

    WoundCareProvidedPresenter(final PCState pcstate, final PatientICCWounds wound, final String woundDescription)
    {
        super(pcstate);
        _wound = wound;
        _woundDescription = woundDescription;
    }

    /**
     * The length limit is reapplied on every call, while the text setup and message run only once,
     * guarded by _init.
     */
    @Override
    protected void onCreated(IBaseView view)
    {
        // set max text length for the edit-text fields

        _view.setMaxLength(TEXT_EDIT, 7000);

        if (_init)
            return;

        _init = true;

        if (!Utilities.isNullOrEmpty(_woundDescription))
            _view.setText(WOUND, _woundDescription);

        _view.setText(TEXT_TEMPLATE, _wound.getCareProvidedTemplate());

        if (!Utilities.isNullOrEmpty(_wound.getCareProvidedText()))
        {
            _textEntered = _wound.getCareProvidedText();
            _view.setText(TEXT_EDIT, _textEntered);
        }

        // The information message is shown on first creation for every visit format except the SOC
        // startup format.
        if(!_pcstate.Visit.getVisitFormat().isSOCStartupVisitFormat())
            _view.showMessageBox(ResourceString.Wounds_Care_Provided_Message_Box.toString());
    }

    @Override
    public boolean onButtonPressed(int viewID)
    {
        switch (viewID)
        {
        case BUTTON_SAVE:
            onSave();
            break;
        case BUTTON_CANCEL:
            closeView();
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Only TEXT_EDIT is tracked; other view IDs are reported as unhandled.
     */
    @Override
    public boolean onTextEditChanged(int viewID, String text)
    {
        switch (viewID)
        {
        case TEXT_EDIT:
            _textEntered = text;
            break;
        default:
            return false;
        }
        return true;
    }

    /**
     * Asks before leaving only when the non-empty text differs from the stored note; clearing the
     * field leaves without asking.
     */
    @Override
    protected CancelQueryBehavior getCancelBehavior()
    {
        if (!Utilities.isNullOrEmpty(_textEntered)
                && !_textEntered.equals(_wound.getCareProvidedText()))
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return CancelQueryBehavior.LEAVE;
    }

    /**
     * Rejects empty text and keeps the screen open. A successful save also clears the wound's
     * not-assessed and care-not-provided reason IDs before persisting.
     */
    @Override
    public void onSave()
    {
        if (Utilities.isNullOrEmpty(_textEntered))
        {
            _view.showMessageBox("You must enter wound care provided text");
        } else
        {
            _wound.setCareProvidedText(_textEntered);
            _wound.setNotAssessedReasonID(null);
            _wound.setCareNotProvidedReasonID(null);
            PatientICCWoundsQuery.saveLW(_db, _wound);
            closeView();
        }
    }
}
