/*
 * Shows one edited assessment answer as a table row and lets the user accept or decline it.
 * onCreated fills the question, original and current answers, editor and reason text, then sets
 * the radio buttons, decline-reason drop-down and comments label from the stored declined flag.
 * Radio, drop-down and text callbacks write the user's choices straight into the shared edit
 * record, and switching between accept and decline clears the clinician comments. The parent
 * presenter reads the record back through getOasisEdit and grades it with isValid when saving.
 */
package com.zenlano.pc.business.presenters.oasisedit;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.OasisEditDeclineReasons;
import com.zenlano.pc.interfaces.lw.OasisEditsJoinOasisEditResponses;

import java.util.ArrayList;
import java.util.List;

public class OasisEditRowPresenter extends PCBasePresenter
{
    /**
     * Comments label text: the first is shown while the row is accepted, the second while it is
     * declined.
     */
    String ACCEPT_COMMENT_LBL_VERBIAGE = ResourceString.oasis_edit_optional_comments.toString();
    String DECLINE_COMMENT_LBL_VERBIAGE  = ResourceString.oasis_edit_description.toString();
    /**
     * The declined flag is an int: 1 means declined, 0 means accepted, and any other value means
     * neither has been chosen yet.
     */
    private static final int IS_TRUE = 1;
    private static final int IS_FALSE = 0;

    /**
     * Control ids used to address widgets in the row view; the callbacks below switch on
     * RAD_ACCEPT, RAD_DECLINE, DECLINED_REASON_SPINNER and COMMENTS.
     */
    public static final int QUESTION = 1;
    public static final int ORIGINAL_ANSWER = 2;
    public static final int CURRENT_ANSWER = 3;
    public static final int CHANGED_BY = 4;
    public static final int RAD_ACCEPT = 5;
    public static final int RAD_DECLINE = 6;
    public static final int REASON_FOR_CHANGE = 7;
    public static final int DECLINED_REASON_LBL = 8;
    public static final int DECLINED_REASON_SPINNER = 9;
    public static final int COMMENTS_LBL = 10;
    public static final int COMMENTS = 11;
    /**
     * Result of isValid, which the parent uses both to report errors and to decide whether the
     * visit item is complete.
     */
    public static enum OasisEditValidity
    {
        COMPLETE,
        REJECT_REASON_COMMENT_INVALID,
        REJECT_REASON_DROP_DOWN_INVALID,
        REJECT_REASON_DROP_DOWN_INVALID_COMMENT_INVALID,
        ACCEPT_OR_DECLINE_NOT_SET
    };
    OasisEditsPresenter _parent;
    private final OasisEditsJoinOasisEditResponses _edit;
    private List<OasisEditDeclineReasons> _list;
    public static OasisEditValidity VALIDITY;

    /**
     * The edit record is kept and changed in place, so the parent sees every change; the order of
     * declinedReasons fixes the drop-down positions used by populateReasons and getReasonID.
     */
    public OasisEditRowPresenter(OasisEditsJoinOasisEditResponses edit, OasisEditsPresenter parent, List<OasisEditDeclineReasons> declinedReasons)
    {
        _edit = edit;
        _parent = parent;
        _list = declinedReasons;
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        _view.setText(QUESTION, _edit.getQuestion());
        String original =_edit.getOriginalAnswer();
        // Both a null and an empty original answer show the not-answered text.
        if(original == null)
            _view.setText(ORIGINAL_ANSWER,ResourceString.oasis_edit_not_answered.toString());
        else if(original.length() > 0)
            _view.setText(ORIGINAL_ANSWER, original);
        else
            _view.setText(ORIGINAL_ANSWER,ResourceString.oasis_edit_not_answered.toString());

        _view.setText(CURRENT_ANSWER, _edit.getCurrentAnswer());
        _view.setText(CHANGED_BY, _edit.getWhoEdited());

        _view.setText(REASON_FOR_CHANGE, _edit.getComments());

        _view.setVisible(QUESTION, IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(ORIGINAL_ANSWER, IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(CURRENT_ANSWER,IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(CHANGED_BY,IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(DECLINED_REASON_SPINNER,IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(COMMENTS_LBL,IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(COMMENTS,IBaseView.VisibilityType.VISIBLE);
        _view.setText(COMMENTS,_edit.getClinicianComments());

        // Fills the drop-down before the branch below decides whether it stays visible.
        populateReasons();

        int isDeclined = _edit.getIsDeclined();

        if(isDeclined == IS_TRUE)
        {
            _view.setCheckButton(RAD_DECLINE, true);
            _view.setCheckButton(RAD_ACCEPT, false);
            _view.setVisible(DECLINED_REASON_LBL, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(DECLINED_REASON_SPINNER,IBaseView.VisibilityType.VISIBLE);
            _view.setText(COMMENTS_LBL,DECLINE_COMMENT_LBL_VERBIAGE);
        }
        else if(isDeclined == IS_FALSE)
        {
            _view.setCheckButton(RAD_DECLINE, false);
            _view.setCheckButton(RAD_ACCEPT, true);
            _view.setVisible(DECLINED_REASON_LBL, IBaseView.VisibilityType.GONE);
            _view.setVisible(DECLINED_REASON_SPINNER,IBaseView.VisibilityType.GONE);
            _view.setText(COMMENTS_LBL,ACCEPT_COMMENT_LBL_VERBIAGE);
        }
        else
        {
            _view.setVisible(DECLINED_REASON_LBL, IBaseView.VisibilityType.GONE);
            _view.setVisible(DECLINED_REASON_SPINNER, IBaseView.VisibilityType.GONE);
        }
    }

    /**
     * Builds the drop-down strings in list order and tracks the matching position; for example,
     * with reason ids 3, 5 and 8 and a stored id of 5, position 1 is preselected. If no id
     * matches, -1 is passed; if several match, the last one wins.
     */
    private void populateReasons()
    {
        // Preselect the reason already stored on the edit, if any
        int defaultPosition = -1;
        List<String> list = new ArrayList<String>(_list.size());

        int i = 0;
        for(OasisEditDeclineReasons r : _list)
        {
            list.add(r.getReason());

            if(r.getReasonID() == _edit.getOasisEditDeclineReasonID())
                defaultPosition = i;

            ++i;
        }

        _view.setDropDownListItems(DECLINED_REASON_SPINNER,list,defaultPosition,true);
    }

    /**
     * Runs the radio handler first so the flag, visibility and comment clearing match a user tap,
     * then checks the buttons, because the handler does not change them.
     */
    public void setAccepted()
    {
        onRadioButtonPressed(RAD_ACCEPT);
        _view.setCheckButton(RAD_DECLINE,false);
        _view.setCheckButton(RAD_ACCEPT, true);
    }

    /**
     * Keeps the comments box and the record in step.
     */
    public void setClinicianComments(String comments)
    {
        _view.setText(COMMENTS,comments);
        _edit.setClinicianComments(comments);
    }

    @Override
    public void setDefaultTitle()
    {

    }

    @Override
    public void onDropDownItemSelected(int position, int controlId, String stringValue, long longValue)
    {
        switch(controlId)
        {
            case DECLINED_REASON_SPINNER:

                // The position maps back through the same list that built the drop-down. An
                // out-of-range or null entry stores -1, which isValid treats as no reason because
                // it needs an id greater than 0.
                _edit.setOasisEditDeclineReasonID(getReasonID(position));
                break;
            default:
                super.onDropDownItemSelected(position,controlId,stringValue,longValue);
                break;
        }
    }

    private int getReasonID(int position)
    {
        if(position > _list.size() - 1)
            return -1;

        OasisEditDeclineReasons dclReason = _list.get(position);

        if(dclReason != null)
            return dclReason.getReasonID();

        return -1;
    }

    @Override
    public boolean onRadioButtonPressed(int buttonId)
    {
        Integer isDeclined = _edit.getIsDeclined();

        switch(buttonId)
        {
            case RAD_ACCEPT:
            {
                // Comments are cleared only when switching from decline to accept, not when the
                // flag was unset or already accepted, so a decline description does not carry over
                // under the optional-comments label.
                if (isDeclined == IS_TRUE)
                    setClinicianComments("");

                _edit.setIsDeclined(IS_FALSE);
                _view.setVisible(DECLINED_REASON_LBL, IBaseView.VisibilityType.GONE);
                _view.setVisible(DECLINED_REASON_SPINNER, IBaseView.VisibilityType.GONE);
                _view.setText(COMMENTS_LBL,ACCEPT_COMMENT_LBL_VERBIAGE);
                return true;
            }
            case RAD_DECLINE:
            {
                // Likewise, only a switch from accepted clears the comments before the row becomes
                // declined.
                if (isDeclined == IS_FALSE)
                    setClinicianComments("");

                _edit.setIsDeclined(IS_TRUE);
                _view.setVisible(DECLINED_REASON_LBL, IBaseView.VisibilityType.VISIBLE);
                _view.setVisible(DECLINED_REASON_SPINNER, IBaseView.VisibilityType.VISIBLE);
                _view.setText(COMMENTS_LBL,DECLINE_COMMENT_LBL_VERBIAGE);
                return true;
            }
            default:
                break;
        }

        // Returns false for any other button id, so the click is reported as not handled.
        return false;
    }

    @Override
    public boolean onTextEditChanged(int controlID, String newText)
    {
        switch(controlID)
        {
            case COMMENTS:
                // The record picks up every text change; the base class still receives the change
                // afterwards.
                _edit.setClinicianComments(newText);
                break;
        }

        return super.onTextEditChanged(controlID,newText);
    }


    public OasisEditsJoinOasisEditResponses getOasisEdit()
    {
         // Overwrites the record's comments with the current box text on every call, so callers
         // always see the text as typed.
         _edit.setClinicianComments(_view.getEditText(COMMENTS));
         return _edit;
    }

    public OasisEditValidity isValid()
    {
        int isDeclined =_edit.getIsDeclined();

        // Example: a declined row with the 9-character comment "too short" and reason id -1
        // returns REJECT_REASON_DROP_DOWN_INVALID_COMMENT_INVALID; a comment needs at least 11
        // characters.
        if(isDeclined == IS_TRUE)
        {
            // A decline needs a reason and a description longer than 10 characters
            boolean commentsValid = _edit.getClinicianComments().length() > 10;
            boolean declineReasonValid = _edit.getOasisEditDeclineReasonID() > 0;

            if(!commentsValid && !declineReasonValid)
                return OasisEditValidity.REJECT_REASON_DROP_DOWN_INVALID_COMMENT_INVALID;
            else if(!commentsValid)
                return OasisEditValidity.REJECT_REASON_COMMENT_INVALID;
            else if(!declineReasonValid)
                return OasisEditValidity.REJECT_REASON_DROP_DOWN_INVALID;

            return OasisEditValidity.COMPLETE;
        }

        // An accepted row is complete whatever its comments hold.
        if(_edit.getIsDeclined() ==IS_FALSE)
            return OasisEditValidity.COMPLETE;

        return OasisEditValidity.ACCEPT_OR_DECLINE_NOT_SET;
    }

    /**
     * Used by the parent to put the cursor in this row's comments after a validation error.
     */
    public void setTextFocus()
    {
        _view.setCursorAtEnd(COMMENTS);
    }
}
