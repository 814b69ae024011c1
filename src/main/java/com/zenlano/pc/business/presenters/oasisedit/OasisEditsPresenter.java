/*
 * Hosts the table of edit rows for one visit item. The constructor loads the decline reasons once
 * and builds one row presenter per edit, and onCreated adds each row under the header. The buttons
 * accept every row, save, or go back, and going back with changed records asks whether to save.
 * Saving validates the rows, writes every row's response in one database transaction, marks the
 * visit item complete only when every row is complete, and closes the view with the Save result
 * code.
 */
package com.zenlano.pc.business.presenters.oasisedit;

import com.zenlano.android.pc.db.query.OasisEditDeclineReasonsQuery;
import com.zenlano.android.pc.db.query.OasisEditResponsesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.OasisEditDeclineReasons;
import com.zenlano.pc.interfaces.lw.OasisEditResponses;
import com.zenlano.pc.interfaces.lw.OasisEditsJoinOasisEditResponses;

import java.util.ArrayList;
import java.util.List;

public class OasisEditsPresenter extends PCVisitItemBasePresenter
{
    public static final int HEADING = 1;
    public static final int TABLE_ROW = 3;
    public static final int TABLE = 4;
    public static final int TABLE_ROW_QUESTION = 5;
    public static final int BTN_ACCEPT_ALL = 6;
    public static final int BTN_CANCEL = 10;
    public static final int BTN_SAVE = 9;

    public String _additionalDataDoc = null;

    private List<OasisEditsJoinOasisEditResponses> _edits;
    private String _header;
    /**
     * Holds one row per edit in the order of _edits; it is filled once, in the constructor.
     */
    private List<OasisEditRowPresenter> _editRowPresenters = new ArrayList<OasisEditRowPresenter>(0);

    public OasisEditsPresenter(PCState pcstate, List<OasisEditsJoinOasisEditResponses> edits, String header)
    {
        super(pcstate);
        _edits = edits;
        _header = header;

        // Uses _db, so the base constructor must have set it before this runs.
        cachePresenters();
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        _view.setText(HEADING,_header);
        displayEdits();
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        switch(buttonId)
        {
            case BTN_ACCEPT_ALL:
                setAllAccepted();
                return true;
            case BTN_SAVE:
                onSave();
                return true;
            case BTN_CANCEL:
                onBackRequested();
                return true;
            default:
                return false;
        }
    }

    private void setAllAccepted()
    {
        if(_editRowPresenters.size() == 0)
            return;

        for(OasisEditRowPresenter p : _editRowPresenters)
            p.setAccepted();
    }

    @Override
    public IBaseView getView()
    {
        return _view;
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior() {
        // isDirty reads each row's record through getOasisEdit, so unsaved comment text counts as
        // a change.
        if (isDirty())
            return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        else
            return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    /**
     * Checks rows in order and stops at the first declined row that lacks a reason or a long
     * enough description: it shows the matching error, puts the cursor in that row's comments and
     * fails. Rows with neither choice set are skipped, but at least one complete row is needed;
     * for example, rows [not set, complete] pass and [not set, not set] fail.
     */
    private boolean validate()
    {
        boolean allCompleteOrNone = false;

        for(OasisEditRowPresenter p : _editRowPresenters)
        {
            OasisEditRowPresenter.OasisEditValidity valid = p.isValid();
            String message = "";

            switch(valid)
            {
                // Falls through to continue, so a complete row sets the flag and moves on to the
                // next row.
                case COMPLETE:
                    allCompleteOrNone = true;
                case ACCEPT_OR_DECLINE_NOT_SET:
                    continue;
                case REJECT_REASON_DROP_DOWN_INVALID:
                    message = ResourceString.oasis_edit_declined_reason_invalid.toString();
                    break;
                case REJECT_REASON_DROP_DOWN_INVALID_COMMENT_INVALID:
                    message = ResourceString.oasis_edit_declined_invalid.toString();
                    break;
                case REJECT_REASON_COMMENT_INVALID:
                    message = ResourceString.oasis_edit_declined_description_invalid.toString();
                    break;
            }

            getView().showMessageBox(message, IBaseView.IconType.ERROR);
            p.setTextFocus();
            return false;
        }

        if(!allCompleteOrNone)
        {
            getView().showMessageBox(ResourceString.oasis_edit_incomplete.toString(), IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }

    @Override
    public void onSave()
    {
        if(!validate())
            return;

        Save();
    }

    private void Save()
    {
        // Computed before writing: it is stored on every new response and decides the visit item's
        // completeness, so one unset row marks everything incomplete.
        final boolean allComplete = areAllPresentersComplete();

        try
        {
            _db.beginTransaction();
            for(OasisEditRowPresenter p : _editRowPresenters)
            {
                OasisEditsJoinOasisEditResponses edit = p.getOasisEdit();
                // Each row is saved as a new response record, and the row id it receives is
                // written back onto the edit.
                OasisEditResponses newRecord = new OasisEditResponses(edit, allComplete);
                OasisEditResponsesQuery.saveLW(_db, newRecord);

                edit.setOER_ROWID(newRecord.getROWID());
            }
            _db.commitTransaction();
        }
        catch(Exception e)
        {
            // Rolls back every row written so far and rethrows, so the completeness flag, result
            // code and close below are skipped.
            _db.rollbackTransaction();
            throw new RuntimeException(e);
        }

        if(!allComplete)
            setVisitItemComplete(false);
        else
            setVisitItemComplete(true);

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    public boolean getAreAllEditsComplete()
    {
        return areAllPresentersComplete();
    }

    private boolean areAllPresentersComplete()
    {
        // An empty list counts as not complete, and any row that is not COMPLETE, including one
        // with no choice set, makes the result false.
        if(_editRowPresenters.size() == 0)
            return false;

        for(OasisEditRowPresenter p : _editRowPresenters)
        {
            if(p.isValid() == OasisEditRowPresenter.OasisEditValidity.COMPLETE)
                continue;

            return false;
        }
        return true;
    }

    public boolean isDirty()
    {
        if(_editRowPresenters.size() == 0)
            return false;

        for(OasisEditRowPresenter p : _editRowPresenters)
        {
            if(!p.getOasisEdit().isDirty())
                continue;

            return true;
        }
        return false;
    }

    private void displayEdits()
    {
        // Each row presenter is handed to the view as the presenter for its table row.
        for(OasisEditRowPresenter p : _editRowPresenters)
            _view.addTableRow(TABLE, TABLE_ROW, false, null, ViewTypes.OasisAlertFormRowQuestion, p);
    }

    private void cachePresenters()
    {
        OasisEditDeclineReasonsQuery dclQuery = new OasisEditDeclineReasonsQuery(_db);
        // A single reasons list is shared by every row.
        List<OasisEditDeclineReasons> reasonsList = dclQuery.getDeclineReasons();

        for(OasisEditsJoinOasisEditResponses edit : _edits)
        {
            OasisEditRowPresenter rowPresenter = new OasisEditRowPresenter(edit, this, reasonsList);
            _editRowPresenters.add(rowPresenter);
        }
    }
}
