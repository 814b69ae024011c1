/*
 * Resolves the conflicts that a clicked answer triggers in a running form, and the clinical notes
 * those conflicts may need. handleConflictByID loads the stored definition of each conflict.
 * Critical conflicts within the same question are settled quietly by unchecking the other answer,
 * while warnings and conflicts with other questions are shown as dialogs. The user's choices
 * cancel the round, mark a conflict ignored, or record a jump to carry out later. Ignored warnings
 * and conflicts the new answer clears are queued when they need a note, and each is shown in turn
 * in a text-entry view over one shared clinical exception note. handleNoteFinished saves each edit
 * and moves on, and returnResult finally tells the stored callback how the round ended.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.FormAnswerConflictsQuery;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.FormAnswerConflicts;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * An instance keeps state between calls: the callback, both note queues, the note being edited and
 * the jump stacks. A round started by handleConflictByID therefore ends either inside that call or
 * in a later handleNoteFinished call.
 */
public class FormRunnerConflictRunner {
    /**
     * Callback for the outcome of a round: cancelled when the user cancels or chooses to change
     * the answer, jumped just before a recorded jump is carried out, resume when the answer
     * stands.
     */
    public interface HowToHandleConflict
    {
        void cancelled();
        void jumped();
        void resume();
    }

    private final IDatabase _db;
    private final PCState _pcstate;
    private final IFormRunnerPresenter _presenter;
    private final FormRunnerHelper _helper;
    /**
     * Loads conflict definitions for the dialogs, and the pop message for the header that is
     * searched when a cleared conflict's note text is adjusted.
     */
    private final FormAnswerConflictsQuery _conflictQuery;

    /**
     * Set by handleConflictByID before any note view opens, so that returnResult can still reach
     * the caller's callback after note editing ends in handleNoteFinished.
     */
    private HowToHandleConflict _howToHandle;

    /**
     * Questions on this form that the user chose to jump to. Only the top entry is used, and the
     * rest are discarded when the jump runs.
     */
    private Stack<DisplayedQuestion> _conflictJumpSameFormStack = new Stack<DisplayedQuestion>();
    /**
     * Entries are popped by jumpToDelayedConflict before the same-form stack is checked.
     */
    private Stack<OtherFormConflict> _conflictJumpOtherFormStack = new Stack<OtherFormConflict>();

    public FormRunnerConflictRunner(IFormRunnerPresenter presenter, FormRunnerHelper helper, PCState state, IDatabase db)
    {
        _db = db;
        _pcstate = state;
        _presenter = presenter;
        _helper = helper;
        _conflictQuery = new FormAnswerConflictsQuery(db);
    }

    /**
     * Reads the presenter's view at each call rather than caching it.
     */
    private IBaseView getView()
    {
        return _presenter.getView();
    }

    /**
     * Looks up the question and its answer by list position through the helper, then handles the
     * conflicts exactly as handleConflictByID does.
     */
    protected void handleConflictByPosition(HowToHandleConflict howToHandle, List<PossibleConflict> conflictList, int questionPosition, int answerPosition)
    {
        handleConflictByID(howToHandle, conflictList, _helper.getQuestion(questionPosition), _helper.getAnswer(questionPosition, answerPosition));
    }

    /**
     * Fills in readable text for the other question and answer on every conflict in the full list,
     * which may be larger than the list being handled. It then handles only conflictList.
     */
    protected void handleConflictByIDwithRecommendationDetails(HowToHandleConflict howToHandle, List<PossibleConflict> _allConflictsList, List<PossibleConflict> conflictList, DisplayedQuestion question, DisplayedAnswer answer)
    {
        for(PossibleConflict possibleConflict : _allConflictsList)
        {
            // The question lookup is given a single space as its last argument and the answer
            // lookup an empty string; both are passed through to the query unchanged.
            possibleConflict._otherQuestionThatRetrieved = getConflictingQuestionDescription(_db, possibleConflict.Question2ID, " ");
            possibleConflict._otherAnswerThatRetrieved = getConflictingAnswerDescription(_db, possibleConflict.Answer2ID, "");
        }

        handleConflictByID(howToHandle, conflictList, question, answer);
    }

    /**
     * Both wrappers pass an empty string as the last argument of the description query.
     */
    protected String getOtherQuestionDetails(int question2ID)
    {
        return getConflictingQuestionDescription(_db, question2ID, "");
    }

    protected String getOtherAnswerDetails(int answer2ID)
    {
        return getConflictingAnswerDescription(_db, answer2ID, "");
    }

    /**
     * Processes the conflicts triggered by an answer, prompting the clinician where needed.
     */
    protected void handleConflictByID(HowToHandleConflict howToHandle, List<PossibleConflict> conflictList, DisplayedQuestion question, DisplayedAnswer answer)
    {
        // A null list is handled as no conflicts, so only the cleared-conflict queueing and the
        // note and callback steps below take effect.
        if(conflictList == null)
            conflictList = new ArrayList<PossibleConflict>();

        // With no answer, 0 is the ID handed to the same-question step to find the other answer of
        // a critical conflict.
        int answerID = 0;
        if(answer != null)
            answerID = answer.getAnswerID();

        // The loaded list is parallel to conflictList: the same size and order, with null for
        // critical same-question conflicts. Both lists must shrink together whenever an entry is
        // removed.
        List<FormAnswerConflicts> conflicts = loadConflicts(conflictList);

        // Log
        for (PossibleConflict c : conflictList)
        {
            Logger.info("FormRunner", "Conflict detected - " + c.toString());
        }

        // Same-question conflicts go first and are removed from both lists, so
        // handleOtherConflicts sees only conflicts with other questions. A cancel in the first
        // step skips the second.
        FormRunnerPresenter.Choice choice = handleSameQuestionConflicts(conflictList, conflicts, answerID);
        if(choice != FormRunnerPresenter.Choice.CANCELLED)
        {
            // Skipped when every conflict was a same-question one and has already been removed.
            if(conflictList.size() > 0)
                choice = handleOtherConflicts(conflictList, conflicts);
        }

        if(choice != FormRunnerPresenter.Choice.CANCELLED)
        {
            if (question != null)
            {
                if (answer != null)
                {
                    // The answer's checked state is read before the click takes effect, so its
                    // inverse is the state after the click. Conflicts that the click clears are
                    // queued for note adjustment.
                    queueClearedConflicts(getClearedConflicts(question, answer, (!answer.isChecked())));
                }
            }
        }

        // At this point everything is resolved (either handled, cancelled or proceeding)... store
        // the variables so we can continue later
        _howToHandle = howToHandle;
        // The callback was stored just above, so the note chain can end the round later through
        // returnResult.
        switch(choice)
        {
            case CANCELLED:
            case CHANGE:
                // Only the ignored-warning queue is emptied. Cleared conflicts queued earlier stay
                // queued until a later round shows them.
                clearClinicalExceptionsQueue();
                howToHandle.cancelled();
                break;
            // Cleared-conflict notes are shown before warning notes. When either opens a
            // text-entry view, this method returns and handleNoteFinished continues the chain
            // after the user saves.
            default:
                //will need to wait for user to enter clinial notes
                if (showClearConflictNotes())
                {
                    return;
                }

                if (showWarningClinicalNotes())
                {
                    return;
                }

                // Nothing needed a note, so the round ends now.
                returnResult();
                break;
        }
    }

    /**
     * Ends a round: called directly when no note was needed, or from handleNoteFinished when the
     * queues are empty.
     */
    public void returnResult(){

        // Start a fresh note next time
        _clinicalNoteToAppend = null;

        // Only the same-form jump stack is checked here, although jumpToDelayedConflict also
        // handles the other-form stack.
        if(hasDelayedJumpToConflict())
        {
            _howToHandle.jumped();
            jumpToDelayedConflict();
        }
        else
            _howToHandle.resume();
    }




    /**
     * Settles same-question conflicts and removes them from both parallel lists. Criticals are
     * collected during the loop and unchecked only after it, and only when no dialog was
     * cancelled. It returns CANCELLED or NO_CONFLICT; a JUMP choice here is not passed back.
     */
    private FormRunnerPresenter.Choice handleSameQuestionConflicts(List<PossibleConflict> conflictList, List<FormAnswerConflicts> conflicts, int answerID){
        // Handle same question conflicts
        DisplayedQuestion current = _helper.getCurrentQuestion();
        // Only the first non-critical same-question conflict gets a dialog. Later ones are removed
        // from the lists without a prompt and are not marked ignored.
        boolean sameQConflictDisplayed = false;
        List<PossibleConflict> criticalSameQConflicts = new ArrayList<PossibleConflict>();
        for(int cIndex = 0; cIndex < conflictList.size(); cIndex++)
        {

            PossibleConflict conflict = conflictList.get(cIndex);
            // Same index as conflictList; null only for critical same-question entries, which
            // never reach the dialog branch.
            FormAnswerConflicts conflictLight = conflicts.get(cIndex);
            DisplayedQuestion conflictQuestion = conflict.getAssociatedDisplayedQuestion();
            if(conflict.isSameQuestionConflict())
            {
                if(conflict.isCritical())
                {
                    // A critical same-question conflict is resolved quietly by unchecking the
                    // other answer, with no prompt, once no warning here has been cancelled. Its
                    // own cleared conflicts are queued for notes just as a manual uncheck would be.
                    criticalSameQConflicts.add(conflict);
                }
                else if (!sameQConflictDisplayed)
                {
                    // Warning conflict: prompt the user
                    FormRunnerPresenter.Choice choice;

                    // The dialog offers changing the other answer and ignoring, with no third
                    // button. Either change button results in a cancelled round.
                    String caption = ResourceString.FR_WarnSameQTitle.toString();
                    String message;
                    if(conflictLight != null && conflictLight.getPopMessage() != null)
                        message = conflictLight.getPopMessage();
                    else
                        message = "A conflict without a description has occurred";

                    ResourceString secondaryAction = ResourceString.FR_ActionChangeOther;
                    ResourceString ternaryAction = null;

                    choice = _helper.showMessageBoxForConflict(getView(), caption, message, secondaryAction, ternaryAction, ResourceString.FR_ActionIgnore);

                    // JUMP changes nothing here. IGNORE records the conflict against the current
                    // question and queues a note with the message as shown, which may be the
                    // default text.
                    switch(choice)
                    {
                        case JUMP:
                            break;
                        case IGNORE:
                            _helper.ignoreConflict(conflict, current);
                            queueWarningClinicalNoteIfNeeded(conflict, message);
                            break;
                        case CANCELLED:
                        case CHANGE:
                            // Returns before the criticals are unchecked and before anything later
                            // in the list is removed.
                            return FormRunnerPresenter.Choice.CANCELLED;
                        default:
                            break;
                    }
                    // Set even when the dialog choice was JUMP or an unlisted value.
                    sameQConflictDisplayed = true;
                }

                // Conflict handled or ignored, clear it so we don't handle it again
                conflictList.remove(cIndex);
                conflicts.remove(cIndex);
                // Steps back after removal so that the entry shifted into this index is not
                // skipped. For example, removing index 1 of [A,B,C] leaves C at index 1, which is
                // read next.
                cIndex--;
            }
        }
        for(PossibleConflict conflict : criticalSameQConflicts)
        {
            DisplayedQuestion conflictQuestion = conflict.getAssociatedDisplayedQuestion();
            // The conflict gives the answer on the other side of the clicked one; it is looked up
            // among the current question's answers, and nothing happens if it is not there.
            DisplayedAnswer sameQConflictedAnswer = current.findAnswer(conflict.getOtherAnswerID(answerID));
            // Uncheck the conflicting answer
            if(sameQConflictedAnswer != null)
            {
                // Computed before cacheAnswer, because getClearedConflicts reads the question's
                // answered list as the previous state. Here the list still includes the answer
                // being unchecked.
                List<PossibleConflict> clearedConflicts =
                        getClearedConflicts(conflictQuestion, sameQConflictedAnswer, false);

                _helper.cacheAnswer(current, sameQConflictedAnswer.getAnswerPosition(), false);

                queueClearedConflicts(clearedConflicts);

            }
        }
        // Reached after all same-question conflicts are settled, even if the single dialog
        // returned JUMP.
        return FormRunnerPresenter.Choice.NO_CONFLICT;
    }

    /**
     * Shows one dialog for each stored answer that conflicts with the current answer. A JUMP or a
     * cancel ends the loop at once and leaves the remaining conflicts unprompted. Entries that are
     * same-question conflicts or have no loaded definition are only logged.
     */
    private FormRunnerPresenter.Choice handleOtherConflicts(List<PossibleConflict> conflictList, List<FormAnswerConflicts> conflicts)
    {
        for(int conflictIndex = 0; conflictIndex < conflictList.size(); conflictIndex++)
        {
            PossibleConflict conflict = conflictList.get(conflictIndex);
            FormAnswerConflicts conflictLight = conflicts.get(conflictIndex);
            DisplayedQuestion conflictedWithOurQuestion = conflict.getAssociatedDisplayedQuestion();
            int currQuestionID = conflictedWithOurQuestion.getQuestionID();

            if(conflict.isSameQuestionConflict())
            {
                // Should never happen
                Logger.error("FormRunner", "Same question conflict inside handleOtherConflicts - " + conflict);
            }
            else if(conflictLight == null)
            {
                // Should never happen
                Logger.error("FormRunner", "Null conflict lightweight - " + conflict);
            }
            else
            {
                // Each conflict stores two question/answer pairs. The side belonging to the
                // displayed question is found first, and the other side is derived from it.
                int currAnswerID = conflict.getAnswerID(currQuestionID);
                int conflictingQuestionID = conflict.getOtherQuestionID(currQuestionID);
                int conflictingAnswerID = conflict.getOtherAnswerID(currAnswerID);

                // The conflicting question and answer may have been answered more than once, on
                // this form or others, and each instance gets its own dialog.
                List<AnsweredQuestion> conflictedAnsweredQuestions = _helper.getAllAnswered(conflictingQuestionID, conflictingAnswerID);

                for(AnsweredQuestion conflictedAnsweredQuestion : conflictedAnsweredQuestions)
                {
                    // A question found in the current form's list counts as in the list. Otherwise
                    // the answer came from another form, and its parent form's name is shown.
                    DisplayedQuestion conflictedQuestion = _helper.findQuestion(conflictedAnsweredQuestion);
                    boolean waitAfterCurrentQuestion = false;
                    boolean isInList = false;
                    if(conflictedQuestion != null)
                    {
                        isInList = true;
                        waitAfterCurrentQuestion = _helper.isAfterCurrentQuestion(conflictedQuestion);
                    }
                    final String caption;
                    final ResourceString primaryAction = ResourceString.FR_ActionChangeCurrent;
                    ResourceString secondaryAction;
                    ResourceString ternaryAction;

                    String message;
                    if(conflictLight.getPopMessage() != null)
                        message = conflictLight.getPopMessage();
                    else
                        message = "A conflict without a description has occurred";
                    // Splits a two-part message over lines at its first quote followed by " AND ".
                    // For example, Q1 "Yes" AND Q2 "No" becomes Q1 "Yes", then AND, then Q2 "No"
                    // on three lines.
                    message = message.replaceFirst("\" AND ", "\"\nAND\n");

                    // A later question on this form gets a temporary ignore instead of a jump, but
                    // only when the presenter supports ignoring critical conflicts. Otherwise an
                    // in-list question falls to the "Conflict detected" branch with a jump button.
                    if(waitAfterCurrentQuestion && _presenter.supportsIgnoringCriticalConflicts())
                    {
                        caption = "Conflict on later question";
                        secondaryAction = null;
                        ternaryAction = ResourceString.FR_ActionIgnoreTemp;
                    }
                    else
                    {
                        // Another form: the message gains the form name. When ignoring is
                        // supported, it also gains a line saying that a critical conflict blocks
                        // saving.
                        if(!isInList)
                        {
                            caption = "Conflict with other form";
                            int otherFormID = conflictedAnsweredQuestion.getParentFormID();
                            String otherFormName = FormRunnerFactory.findFormRunnerName(otherFormID);

                            String messagePostfix = "\n";
                            if(_presenter.supportsIgnoringCriticalConflicts())
                            {
                                secondaryAction = ResourceString.FR_ActionIgnoreTemp;
                                if(conflict.isCritical())
                                    messagePostfix = "You must resolve this conflict before this form can be saved.\n\n";
                            }
                            else
                            {
                                secondaryAction = null;
                            }

                            ternaryAction = null;
                            message = "Your answer conflicts with a question from " + otherFormName + ".\n" + messagePostfix + message;
                        }
                        else
                        {
                            // Earlier question on this form: the second button offers a jump back
                            // to it.
                            caption = "Conflict detected";
                            secondaryAction = ResourceString.FR_ActionJumpToPrev;
                            ternaryAction = null;
                        }
                    }

                    // Any warning conflict replaces the third button with an ignore-warning
                    // action, including the temporary ignore set for a later question.
                    if(!conflict.isCritical())
                        ternaryAction = ResourceString.FR_ActionIgnoreWarning;

                    // The primary button is always change-current, and a null secondary or ternary
                    // action is passed through to the helper as given.
                    FormRunnerPresenter.Choice choice = _helper.showMessageBoxForConflict(getView(), caption, message, primaryAction, secondaryAction, ternaryAction);

                    switch(choice)
                    {
                        // An in-list question is pushed on the same-form stack. For another form,
                        // the conflict is marked ignored on the current question and added to the
                        // helper's conflicts to handle.
                        case JUMP:
                            // Jump once the current conflicts have been handled
                            if(isInList)
                                delayedJumpToConflict(conflictedQuestion);
                            else
                            {
                                // Jump to the form that answered it...
                                delayedJumpToForm(conflictedAnsweredQuestion.getParentFormID(), conflictingQuestionID, conflictingAnswerID);
                                _helper.ignoreConflict(conflict, _helper.getCurrentQuestion());
                                _helper.addToConflictsToHandle(conflict);
                            }
                            // Ends the loop and returns at once; later conflicts and later
                            // answered instances get no dialog.
                            return FormRunnerPresenter.Choice.JUMP;
                        case IGNORE:
                            _helper.ignoreConflict(conflict, _helper.getCurrentQuestion());
                            // Queues the stored pop message, not the reformatted text shown, so
                            // the note header keeps the message as stored.
                            queueWarningClinicalNoteIfNeeded(conflict, conflictLight.getPopMessage());
                            break;
                        case CHANGE:
                        case CANCELLED:
                            // Either choice cancels the whole round, and handleConflictByID then
                            // clears the warning note queue.
                            return FormRunnerPresenter.Choice.CANCELLED;
                        default:
                            break;
                    }
                }
            }
        }
        return FormRunnerPresenter.Choice.NO_CONFLICT;
    }

    /**
     * Builds the answer IDs the question would hold after the click, then compares their conflicts
     * with those of the answers held now. Non-list questions yield an empty list.
     */
    public List<PossibleConflict> getClearedConflicts(final DisplayedQuestion question, DisplayedAnswer clickedAnswer, final boolean newCheckedState)
    {
        List<Integer> newAnswerIDs = new ArrayList<Integer>();
        // If it's not a list question there are no conflicts and no conflicts to clear
        if(!question.isListQuestion())
            return new ArrayList<PossibleConflict>(0);
        else if(question.isSingleListQuestion())
        {
            // If it's a single list question, only the clicked answer is selected now
            if(newCheckedState)
                newAnswerIDs.add(clickedAnswer.getAnswerID());
        }
        else
        {
            List<ActualAnswer> answers = question.getQuestionData().getAnswered();
            // Multi-select: starts from the answers held now, then adds or removes the clicked
            // answer. For example, held {3,5}: unchecking 5 gives {3}, while checking 7 gives
            // {3,5,7}.
            for(int x = 0, count = answers.size(); x < count; x++)
            {
                ActualAnswer answer = answers.get(x);
                // The list holds Integer objects, so the later remove call removes by value, the
                // first equal ID, rather than by index.
                newAnswerIDs.add(new Integer(answer.getAnswerID()));
            }

            // Use the box status as the commanding variable so we can handle if someone
            // gets messed up and selects something that is already selected for some reason
            if(newCheckedState)
                newAnswerIDs.add(new Integer(clickedAnswer.getAnswerID()));
            else
                newAnswerIDs.remove(new Integer(clickedAnswer.getAnswerID()));
        }

        // The answered list of the question is the previous state, so it must not yet reflect the
        // click.
        return getClearedConflicts(question, question.getQuestionData().getAnswered(), newAnswerIDs);
    }

    // Returns the conflicts of the previous answers that no longer occur with the current answers
    public List<PossibleConflict> getClearedConflicts(DisplayedQuestion question, List<ActualAnswer> previousAnswerIDs, List<Integer> currAnswerIDs)
    {
        List<PossibleConflict> prevConflicts = new ArrayList<PossibleConflict>(0);
        // The helper is asked for every conflict of each previous answer with its filter flag
        // false, and the same again for each new answer below.
        for(ActualAnswer previousAnswer : previousAnswerIDs)
            prevConflicts.addAll(_helper.getUnfilteredConflictsByID(question, previousAnswer.AnswerID, false));

        List<PossibleConflict> currConflicts = new ArrayList<PossibleConflict>(0);
        for(Integer currAnswerID : currAnswerIDs)
            currConflicts.addAll(_helper.getUnfilteredConflictsByID(question, currAnswerID.intValue(), false));

        List<PossibleConflict> clearedConflicts = new ArrayList<PossibleConflict>();
        // A previous conflict counts as cleared when no current conflict equals it. For example,
        // previous answers give {A,B} and current ones give {B}, so A is returned.
        for(PossibleConflict prevConflict : prevConflicts)
        {
            boolean existingConflict = false;

            for(PossibleConflict currConflict : currConflicts)
            {
                // Uses PossibleConflict.equals; duplicate current entries have no effect, but
                // duplicate previous entries are returned as duplicates.
                if(prevConflict.equals(currConflict))
                    existingConflict = true;
            }

            if(!existingConflict)
                clearedConflicts.add(prevConflict);
        }

        return clearedConflicts;
    }

    /**
     * Pairs a queued conflict with the message written into its note header. Cleared conflicts are
     * queued with an empty message, because their header is rebuilt from the database.
     */
    private static class ClinicalExceptionNoteHolder {
        public final PossibleConflict Conflict;
        public final String Msg;

        ClinicalExceptionNoteHolder(PossibleConflict conflict, String msg)
        {
            Conflict = conflict;
            Msg = msg;
        }
    }

    /**
     * Ignored warnings waiting for a note entry; emptied on cancel or as each entry is shown.
     */
    private List<ClinicalExceptionNoteHolder> _clinicalExceptionsMayBeNeeded = new ArrayList<ClinicalExceptionNoteHolder>();
    /**
     * Cleared conflicts whose existing note text should be adjusted; entries are removed as they
     * are shown, and a cancel leaves them in place.
     */
    private List<ClinicalExceptionNoteHolder> _conflictsToClear = new ArrayList<ClinicalExceptionNoteHolder>();
    /**
     * Note shared by every entry shown in one round; fetched or created on first use and reset to
     * null in returnResult.
     */
    private Notes _clinicalNoteToAppend = null;
    /**
     * True while a note text-entry view is open, from showing it until handleNoteFinished.
     */
    private boolean _clinicalNoteStarted = false;


    /**
     * Conflicts that need no note are dropped here, so the queue holds only entries that may open
     * a view.
     */
    private void queueWarningClinicalNoteIfNeeded(PossibleConflict conflict, String msg)
    {
        if (conflict.isNoteRequired())
        {
            _clinicalExceptionsMayBeNeeded.add(new ClinicalExceptionNoteHolder(conflict, msg));
        }
    }

    //put all cleared conflicts into the clinical notes
    private void queueWarningClinicalNoteClearConflict(PossibleConflict conflict)
    {
        if (conflict.isNoteRequired())
        {
            _conflictsToClear.add(new ClinicalExceptionNoteHolder(conflict, ""));
        }
    }

    //let's loop through the list of conflicts that have been cleared
    public void queueClearedConflicts(List<PossibleConflict> conflictsCleared)
    {
        // Queues each cleared conflict that needs a note; an empty list queues nothing.
        for(PossibleConflict clearedConflict : conflictsCleared)
            queueWarningClinicalNoteClearConflict(clearedConflict);
    }

    private void clearClinicalExceptionsQueue()
    {
        _clinicalExceptionsMayBeNeeded.clear();
    }


    //show warning clinical notes
    private boolean showWarningClinicalNotes()
    {
        // Returns true when a view was opened, and the caller must then stop and wait for
        // handleNoteFinished.
        if (_clinicalExceptionsMayBeNeeded.size() == 0)
            return false;

        for (Iterator<ClinicalExceptionNoteHolder> iter = _clinicalExceptionsMayBeNeeded.iterator(); iter.hasNext(); ) {
            ClinicalExceptionNoteHolder noteHolder = iter.next();
            boolean returnImmediately = showAWarningClinicalNote(noteHolder);
            // Removal through the iterator avoids a concurrent-modification error. An entry whose
            // display was skipped is removed as well, so it is not retried.
            iter.remove();  // remove from the list immediately so we won't get it again when returning to this point
            if (returnImmediately)
                return true;
        }
        return false;
    }


    //show clear conflict note text
    public boolean showClearConflictNotes()
    {
        // Same protocol as showWarningClinicalNotes: one view at a time, with the rest left
        // queued.
        if (_conflictsToClear.size() == 0)
            return false;

        for (Iterator<ClinicalExceptionNoteHolder> iter = _conflictsToClear.iterator(); iter.hasNext(); )
        {
            ClinicalExceptionNoteHolder noteHolder = iter.next();
            boolean returnImmediately = showAWarningClearNoteText(noteHolder);
            iter.remove();  // remove from the list immediately so we won't get it again when returning to this point
            if (returnImmediately)
            {
                return true;
            }
        }
        return false;   //No processing has occurred.
    }


    //show clinical note if needed
    private boolean showAWarningClearNoteText(ClinicalExceptionNoteHolder noteHolder)
    {
        // Opens the shared note with this conflict's header selected, so the user can delete or
        // adjust it. It returns false and opens nothing when no note is available, the note is
        // empty or the header is not found.
        PossibleConflict conflict = noteHolder.Conflict;

        //If we don't need to write a note just return
        if (!conflict.isNoteRequired())
            return false;

        //Did we already start writing a note? If so, use the same one.
        if (_clinicalNoteToAppend == null)
        {
            //Create the note if it doesn't yet exist :  This needs to be called prior to whenever writing a new note.
            _clinicalNoteToAppend = _helper.getOrCreateClinicalExceptionNote(_db, _presenter, _pcstate);
            // No note could be fetched or created, so this entry is skipped.
            if (_clinicalNoteToAppend == null)
                return false;
        }

        // An empty note has no header to find, so the entry is skipped and the next queued one is
        // tried.
        int startAtPosition;

        //nothing to adjust in an empty note
        if (Utilities.isNullOrEmpty(_clinicalNoteToAppend.getNoteText()))
            return false;

        //Conflict details header
        String question1Description = FormQuestionsJoinQuestionsQuery.getQuestionText(_db, conflict.Question1ID, String.valueOf(conflict.Answer1ID));
        String question2Description = FormQuestionsJoinQuestionsQuery.getQuestionText(_db, conflict.Question2ID, String.valueOf(conflict.Answer2ID));
        // Must match the header written by showAWarningClinicalNote, apart from letter case, to be
        // found. The MESSAGE part here comes from the stored conflict rather than the queued text.
        String msg = ">>QUESTION1: " + question1Description + "\n" +
                ">>ANSWER1: " + AnswersQuery.getAnswerText(_db, conflict.Answer1ID, String.valueOf(conflict.Answer1ID)) + "\n" +
                ">>QUESTION2: " + question2Description + "\n" +
                ">>ANSWER2: " + AnswersQuery.getAnswerText(_db, conflict.Answer2ID, String.valueOf(conflict.Answer2ID)) + "\n" +
                ">>MESSAGE: " + _conflictQuery.loadConflict(conflict.Question1ID, conflict.Answer1ID, conflict.Question2ID, conflict.Answer2ID).getPopMessage() + "\n" +
                ">>AGENT NOTES:";


        int nextStartIndex = -1;

        //Find beginning of current conflict note
        String currentNote = _clinicalNoteToAppend.getNoteText();
        // Takes the last matching header. If none is found, this entry is skipped.
        startAtPosition = currentNote.toUpperCase().lastIndexOf(msg.toUpperCase());
        // No matching header in the note, so there is nothing to adjust for this conflict.
        if (startAtPosition == -1)
            return false;
        // Search for the next header starts after this one, so this header is not found again.
        int indexAfterCurrentNote = startAtPosition + msg.length();

        //Find beginning of next note if there is one
        nextStartIndex = getStartOfNextNote(currentNote.toUpperCase(), ">>QUESTION1:", indexAfterCurrentNote);

        // Set before the view opens, so isWaitingForNote reports true until handleNoteFinished.
        _clinicalNoteStarted = true;
        PCTextEntryValidations validations =  new PCTextEntryValidations(_clinicalNoteToAppend.getNoteText());
        validations.setEnforceChange(true);  //force user to either adjust the text or delete all of it
        // The text may be emptied only when this is the last header in the note; with other
        // headers present an empty result is rejected.
        validations.setIsRequired(areMultipleNotesLeft());
        // The same limit of 7900 characters is given to both the validation and the text-entry
        // presenter.
        validations.setTextLimit(7900);

        PCTextEntryPresenter textEntry = new PCTextEntryPresenter(_pcstate, "Conflict Cleared \u2013 Please Delete or Adjust Text", 7900, _clinicalNoteToAppend.getNoteText(), validations);

        textEntry.setSaveRequired(true);
        textEntry.setHintWhenEmpty(areMultipleNotesLeft() ? "Required - Other conflicts still exist" : null);
        textEntry.setCursorAtPosition(nextStartIndex);


        //Highlight relevant conflict text
        textEntry.setSelection(startAtPosition, nextStartIndex);
        // The selection runs from this header's start to the next header, or to the note's last
        // character. For example, headers at 0 and 120 select 0 to 120.
        getView().startView(ViewTypes.PCTextEntry, textEntry);

        return true;

    }


    //return the index of the start of the next note text if there is one, otherwise return the end of the current note text
    private int getStartOfNextNote(String currentNoteCaseInsensitive, String searchText, int indexAfterCurrentNote)
    {
        // The caller passes upper-cased text, so the search ignores case. When no later header
        // exists, the result is the last index, not the length.
        int nextStartIndex = currentNoteCaseInsensitive.indexOf(searchText, indexAfterCurrentNote);
        if (nextStartIndex == -1)
            nextStartIndex = currentNoteCaseInsensitive.length() - 1;

        return nextStartIndex;
    }


    //Check to see if any other conflicts exist besides the first one we came across
    private boolean areMultipleNotesLeft()
    {
        // Case-sensitive split on the header keyword. More than two parts means at least two
        // headers; for example, text holding two headers splits into three parts.
        String[] parts = _clinicalNoteToAppend.getNoteText().split("QUESTION1:");
        if (parts == null)
            return false;

        return parts.length > 2 ? true : false;
    }

    //show clinical note if needed
    private boolean showAWarningClinicalNote(ClinicalExceptionNoteHolder noteHolder)
    {
        // Writes the header into the shared note if it is not already there, then opens the note
        // with the cursor at the position returned. The user must change the text, and may not
        // leave it empty.
        PossibleConflict conflict = noteHolder.Conflict;
        String popMessage = noteHolder.Msg;

        //If we don't need to write a note just return
        if (!conflict.isNoteRequired())
            return false;

        //Did we already start writing a note? If so, use the same one.
        if (_clinicalNoteToAppend == null)
        {

            //Create the note if it doesn't yet exist
            _clinicalNoteToAppend = _helper.getOrCreateClinicalExceptionNote(_db, _presenter, _pcstate);
            if (_clinicalNoteToAppend == null)
                return false;
        }

        //Conflict details header
        String question1Description = FormQuestionsJoinQuestionsQuery.getQuestionText(_db, conflict.Question1ID, String.valueOf(conflict.Answer1ID));
        String question2Description = FormQuestionsJoinQuestionsQuery.getQuestionText(_db, conflict.Question2ID, String.valueOf(conflict.Answer2ID));

        String msg = ">>QUESTION1: " + question1Description + "\n" +
                ">>ANSWER1: " + AnswersQuery.getAnswerText(_db, conflict.Answer1ID,  String.valueOf(conflict.Answer1ID)) + "\n" +
                ">>QUESTION2: " + question2Description + "\n" +
                ">>ANSWER2: " + AnswersQuery.getAnswerText(_db, conflict.Answer2ID, String.valueOf(conflict.Answer2ID)) + "\n" +
                ">>MESSAGE: " + popMessage + "\n" +
                ">>AGENT NOTES:";

        // The returned position is used only as the cursor position.
        int startAtPosition = _clinicalNoteToAppend.addOrFindText(msg);

        
        _clinicalNoteStarted = true;
        PCTextEntryValidations validations =  new PCTextEntryValidations(_clinicalNoteToAppend.getNoteText());
        validations.setEnforceChange(true);
        validations.setIsRequired(true);
        validations.setTextLimit(7900);
        PCTextEntryPresenter textEntry = new PCTextEntryPresenter(_pcstate, "Clinical Exception", 7900,  _clinicalNoteToAppend.getNoteText(), validations);

        textEntry.setSaveRequired(true);
        textEntry.setCursorAtPosition(startAtPosition);
        getView().startView(ViewTypes.PCTextEntry, textEntry);


        return true;
    }

    //Has the current note been started
    public boolean isWaitingForNote()
    {
        // True from opening a note view until handleNoteFinished runs.
        return _clinicalNoteStarted;
    }


    //clinical note finished
    public void handleNoteFinished(PCTextEntryPresenter textEntry)
    {
        // Expects a note to be open: the shared note is set before any view starts and is reset
        // only in returnResult.
        _clinicalNoteStarted = false;
        String updatedText = textEntry.getResult();
        _clinicalNoteToAppend.setNoteText(updatedText);
        // The saved note is marked as edited and as not generated in the form runner, and is
        // detached from any question by using -1.
        _clinicalNoteToAppend.setIsGeneratedInFormRunner('N');
        // The note is saved after each edit, so every later entry in the round builds on saved
        // text.
        _clinicalNoteToAppend.setHasBeenEdited('Y');

        //don't associate this note with a specific question
        _clinicalNoteToAppend.setQuestionID(-1);
        //Save to DB
        NotesQuery.saveLW(_db, _clinicalNoteToAppend);

        //Continue with any futher note processing
        if (showClearConflictNotes())
        {
            return;
        }

        // Continues in the same order as handleConflictByID: cleared-conflict notes, then warning
        // notes, then the end of the round.
        if (showWarningClinicalNotes())
            return;

        //No more notes to show, continue
        returnResult();
    }




    private boolean hasDelayedJumpToConflict()
    {
        return (!_conflictJumpSameFormStack.empty());
    }

    /**
     * Pushes onto the stack; the most recent entry is the one used.
     */
    private void delayedJumpToConflict(DisplayedQuestion q)
    {
        _conflictJumpSameFormStack.add(q);
    }

    /**
     * Carries out one recorded jump, with other-form jumps checked first. Returns true when a jump
     * was attempted, but returnResult does not use the result.
     */
    private boolean jumpToDelayedConflict()
    {
        if(!_conflictJumpOtherFormStack.empty())
        {
            OtherFormConflict conflict = _conflictJumpOtherFormStack.pop();

            // Jump to the form that answered it...
            try
            {
                // Opens the other form's runner, passing -1 as its second argument, and places it
                // on the conflicting question and answer.
                FormRunnerPresenter formRunner = FormRunnerFactory.startFormRunnerForConflict(conflict._formid, -1, _pcstate);
                formRunner.launchConflict(conflict._questionid, conflict._answerid);

                getView().startView(ViewTypes.FormRunner, formRunner);
            }
            catch(Exception ex)
            {
                // Failures are printed and the method still returns true, so the round counts as
                // jumped.
                ex.printStackTrace();
            }

            return true;
        }
        else if(!_conflictJumpSameFormStack.empty())
        {
            // Moves back to the question recorded most recently, then drops all earlier recorded
            // jumps.
            _presenter.viewMovePrevious(_conflictJumpSameFormStack.pop());

            // Clear the rest of the wait list
            _conflictJumpSameFormStack.clear();
            return true;
        }
        else
            return false;
    }





    /**
     * Builds a list parallel to the input, with the same size and order. Each entry is loaded by
     * both question/answer pairs, except null for critical same-question conflicts, which are
     * resolved without a dialog.
     */
    public List<FormAnswerConflicts> loadConflicts(List<PossibleConflict> conflictList) {
        List<FormAnswerConflicts> conflicts = new ArrayList<FormAnswerConflicts>();
        for (PossibleConflict conflict : conflictList) {
            if (conflict.isSameQuestionConflict() && conflict.isCritical()) { // for critical same question conflict, just resolve them quietly
                conflicts.add(null);
            } else {
                conflicts.add(_conflictQuery.loadConflict(conflict.Question1ID,
                        conflict.Answer1ID,
                        conflict.Question2ID,
                        conflict.Answer2ID));
            }
        }
        return conflicts;
    }


    /**
     * Thin wrapper; the third argument is passed to the query as given.
     */
    public String getConflictingQuestionDescription(IDatabase _db, int QID, String AnswerID)
    {
        return FormQuestionsJoinQuestionsQuery.getQuestionText(_db,QID, AnswerID);
    }


    /**
     * Looks up text for an answer ID through the question query's answer-text method, passing the
     * third argument unchanged.
     */
    public String getConflictingAnswerDescription(IDatabase _db, int AID, String AnswerID)
    {
        return FormQuestionsJoinQuestionsQuery.getQuestionAnswerText(_db,AID, AnswerID);
    }

    private void delayedJumpToForm(int formid, int conflictQuestionID, int conflictAnswerID) {
    }


    /**
     * Form, question and answer for a jump to another form; jumpToDelayedConflict pops it and
     * opens that form at that question and answer.
     */
    protected static class OtherFormConflict
    {
        public final int _formid;
        public final int _questionid;
        public final int _answerid;

        OtherFormConflict(int formid, int questionID, int answerID)
        {
            _formid = formid;
            _questionid = questionID;
            _answerid = answerID;
        }
    }
}
