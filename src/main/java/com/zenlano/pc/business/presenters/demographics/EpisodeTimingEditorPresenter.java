/*
 * Lets the user pick the episode timing answer for the current visit from a drop-down list. The
 * constructor reads the visit's stored answer id, the episode's primary funding type and the list
 * of possible answers. `onCreated` fills the spinner and preselects the stored answer. Each
 * selection is checked against the payor: a Medicare payor may not pick Not Applicable, and a
 * rejected pick puts the spinner back on the last accepted answer. Save writes through
 * `Visit.updateEpisodeTiming` in a transaction, but only when the chosen answer differs from the
 * one loaded at start.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.EpisodeTimingQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.EpisodeTiming;

import java.util.ArrayList;
import java.util.List;

public class EpisodeTimingEditorPresenter extends PCBasePresenter {
    public static final int EPISODE_SPINNER     = 11;
    public static final int SAVE_BUTTON         = 12;
    public static final int CANCEL_BUTTON       = 13;
    public static final int EPISODE_TEXT = 10;

    /**
     * Answer stored on the visit when the editor opened. `saveRecord` compares it with `_answerId`
     * to skip the write when nothing changed.
     */
    private Integer _orgAnswerId    = -1;
    private int _payorType = -1;
    /**
     * Answer currently accepted from the spinner. It starts equal to `_orgAnswerId` and changes
     * only when `validateAnswer` passes.
     */
    private int _answerId = -1;


    /**
     * Answers in spinner order. Spinner position i is `_episodeAnswers.get(i)`, which both
     * `getAnswerId` and `getAnswerIndex` rely on.
     */
    List<EpisodeTiming> _episodeAnswers = null;


    public EpisodeTimingEditorPresenter(PCState pcstate)
    {
        super(pcstate);

        Patients1Query p1q = new Patients1Query(_db);
        // The patient record's episode timing id becomes both the original answer and the working
        // answer.
        _orgAnswerId  = p1q.loadByCsvid(_pcstate.Visit.getCsvID()).getEpisodeTimingId();
        _answerId     = _orgAnswerId;

        // The funding type is kept for the Medicare check in `validateAnswer`.
        _payorType = _pcstate.Episode.getPrimaryFundingTypeId();
        _episodeAnswers = EpisodeTimingQuery.loadEpisodeTimingAnswers(_db);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        populateAnswerSpinner();
    }

    private void populateAnswerSpinner() {

        List<String> values = new ArrayList<String>();
        int selectedIndex = -1;
        int index = 0;
        // Descriptions are added in list order, keeping spinner positions aligned with list
        // indexes. `selectedIndex` stays -1 when the stored id matches no entry. If several
        // entries match, the last one wins.
        for (EpisodeTiming value : _episodeAnswers) {
            values.add(value.getDescription());
            if(value.getid().equals(_orgAnswerId))
            {
                selectedIndex = index;
            }
            index++;
        }

        _view.setDropDownListItems(EPISODE_SPINNER, values, selectedIndex, true);
    }

    private void saveAndClose()
    {
        if (!validateFields()) return;
        if (!saveRecord()) return;

        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    private boolean saveRecord()
    {
        // `_orgAnswerId` is unboxed here, so this is a numeric comparison. An unchanged answer
        // returns true without opening a transaction, and the view still closes with the Save
        // result code.
        if (_answerId == _orgAnswerId)
        {
            return true;
        }

        try
        {
            _db.beginTransaction();

            _pcstate.Visit.updateEpisodeTiming(_answerId);

            _db.commitTransaction();
            return true;
        }
        catch(Exception ex)
        {
            // Rolling back discards the partial write. The error is logged and shown, and false
            // stops `saveAndClose` from closing the view.
            _db.rollbackTransaction();
            Logger.error(logTag(), ex);
            _view.showMessageBox("Error saving data");

            return false;
        }
    }

    @Override
    public boolean onButtonPressed(int viewItemId)
    {
        switch (viewItemId)
        {
            case SAVE_BUTTON:
                saveAndClose();
                return true;

            // Cancel closes the view here without saving.
            case CANCEL_BUTTON:
                _view.close();
                return true;
        }
        return super.onButtonPressed(viewItemId);
    }

    //  DDL entry selected  ***********************

    @Override
    public void onDropDownItemSelected(int itemIndex, int viewItemId, String itemText,
        long cacheIdentityId)
    {
        switch (viewItemId)
        {
            case EPISODE_SPINNER:
                // A rejected choice snaps the spinner back to the last accepted answer, and
                // _answerId keeps its previous value.
                if (validateAnswer(itemIndex))
                    _answerId = getAnswerId(itemIndex);
                else
                    _view.setDropDownListSetSelection(viewItemId,
                            getAnswerIndex(_answerId));
                break;

            default:
                super.onDropDownItemSelected(itemIndex, viewItemId, itemText,
                    cacheIdentityId);
                break;
        }
    }

    /**
     * Linear search for the spinner position of an answer id. It returns -1 when the id is not in
     * the list.
     */
    private int getAnswerIndex(Integer answerId)
    {
        int index = 0;
        for (EpisodeTiming ta : _episodeAnswers)
        {
            if (answerId.equals(ta.getid()))
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Maps a spinner position to its answer id, and maps -1 to -1. For example, position 2 gives
     * the id of the third answer loaded.
     */
    private int getAnswerId(int index)
    {
        if (index != -1)
        {
            EpisodeTiming answer = _episodeAnswers.get(index);
            if (answer != null)
                return answer.getid();
        }
        return -1;
    }

    /**
     * Medicare payors can't be encoded as 'Not applicable'.
     * @param index - index of spinner(from onDropDownItemSelected)
     * @return true if the answer is allowed for the patient's payor
     */
    private boolean validateAnswer(int index)
    {
        // An id of -1 skips the payor check, so a missing selection counts as valid.
        int answerId = getAnswerId(index);
        if (answerId != -1)
        {
            // With a Medicare payor, picking Not Applicable shows this message and returns false.
            // `onDropDownItemSelected` then restores the previous answer's position.
            boolean isMedicare = _payorType == WorkflowType.MEDICARE.ID;
            if (isMedicare && answerId == EpisodeTimingQuery.EpisodeTimingAnswers.NotApplicable.Code)
            {
                _view.showMessageBox("This patient has Medicare as a payor and Not Applicable is not a valid answer. " +
                                     "Please select Early, Later or Unknown.");
                return false;
            }
        }
        return true;
    }

    /**
     * Always succeeds, so `saveAndClose` goes straight to `saveRecord`.
     */
    private boolean validateFields()
    {
        return true;
    }
}
