/*
 * Keeps the ordered list of questions shown for one form instance, a cursor into it and a count of
 * how many are visible, and serves the form-running presenter with navigation, answer caching,
 * conflict filtering, branching and trigger handling. Questions enter through
 * insertNewQuestionsIntoList or through the question loader while branching. The move and
 * setCurrentQuestion methods shift the cursor, and shrinking the visible count marks trailing
 * questions deleted and passes them to the answer saver. Conflict lookups go to the conflict list
 * taken from FormRunnerSingleton and are then filtered per question against an ignore map.
 * Trigger, disease-state, note-type and diagnosis data are read from the database on first use and
 * kept in fields, and the loader and saver must be set before branching or saving.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.CarePlanQuery;
import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.DiseaseStateManagementQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.android.pc.db.query.QuestionTriggersQuery;
import com.zenlano.android.pc.db.query.QuestionsAnswersNoteTypesQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitTriggers;
import com.zenlano.pc.business.formrunner.delegates.ILoadFormRunnerQuestions;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.Diagnoses;
import com.zenlano.pc.interfaces.lw.FormAnswerQuestionJoin;
import com.zenlano.pc.interfaces.lw.Notes;
import com.zenlano.pc.interfaces.lw.QuestionTriggers;
import com.zenlano.pc.interfaces.lw.QuestionValidations;
import com.zenlano.pc.interfaces.lw.QuestionsAnswersNoteTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Support class for the FormRunner.  Manages the...
 * 1.  Questions
 * 2.  Determinant Rules (Branching)
 * 3.  Warning Rules
 * <br>
 */
@SuppressWarnings({"unchecked", "ArraysAsListWithZeroOrOneArgument"})
public final class FormRunnerHelper
{
    public IFormRunnerPresenter getPresenter() { return _presenter;}
    // Presenter that owns this helper; it supplies the view, decides whether a question needs an
    // answer and which form type a question has, and is told when a question is unbranched.
    private IFormRunnerPresenter _presenter;
    // Set once a failed rule validation opens the coordination note editor; nothing in this class
    // clears it again.
    private boolean _formRulesValidationWaitingOnNotes = false;
    public FormType getFormType() { return _fType; }
    // Unlike the no-argument overload, which returns the type fixed at construction, the type here
    // comes from the presenter and can differ per question.
    public FormType getFormType(DisplayedQuestion frq) { return _presenter.getFType(frq); }
    public int getInstanceID() { return _instanceID; }

	
	// The database instance 
	public IDatabase getDatabase() { return _db; }
	public ILoadFormRunnerQuestions getQuestionLoader() { return _questionLoader; }
	public ISaveFormRunnerAnswers  getAnswerSaver()  { return _answerSaver; }
	// Returns the same object as getAnswerSaver; questions and answers go through one saver.
	public ISaveFormRunnerAnswers  getQuestionSaver()  { return _answerSaver; }
	// Always returns the global business application, not one held by this helper.
	public IApplication getApplication() { return BusinessApplication.getApplication(); };
    public static final String LOGTAG = "FormRunner";

	// May be null; clearOldBranches and checkQuestionTriggerWithAideCarePlanCheck treat a null
	// view as running with no user to ask.
	protected IBaseView getView() { return _presenter.getView(); }

    // These are the actual questions we display to the user.
    protected List<DisplayedQuestion> _allDisplayedQuestions = new ArrayList<DisplayedQuestion>();

    // Questions marked deleted that already have a database row and are not in the upload table;
    // filled by markQuestionAsDeleted and handed to the saver by markQueuedQuestionsAsDeletedInDB.
    // Null when nothing is pending.
    private List<DisplayedQuestion> _pendingDeletions = null;

    // Maps each ignored conflict to the single question it was ignored at, so the same conflict
    // still shows at any other question. Keys rely on the conflict's equals and hashCode, and
    // ignoring it again elsewhere replaces the earlier question.
    Map<PossibleConflict, DisplayedQuestion> _ignoreMap = new HashMap<PossibleConflict, DisplayedQuestion>();

    // Conflicts waiting for the user to resolve; addToConflictsToHandle keeps it free of
    // duplicates and hasConflictsToHandle checks each against the conflict list for this instance.
    List<PossibleConflict> _conflictsToHandle = new ArrayList<PossibleConflict>();

	// Represents the current FormQuestion - null if there are no questions
	private DisplayedQuestion _currentQuestion = null;

	private HDateTime _originalinsertdate;

    public static final int NO_ANSWER_ID = 0;
    public static final int NO_ROW_ID = 0;
    // Returned by position searches such as findQuestionPosition and getPositionOfLastConflict;
    // findQuestionNonSpecial returns the same -1 as a literal.
    public static final int NOT_FOUND = -1;
    public static final int NO_INSTANCE_ID = 0;

    // Answer IDs 1 and 2; autoBranchingAnswer checks the answer with ID 2 when the form score is
    // within bounds and ID 1 otherwise, using the same values as literals.
    public static final int GLOBAL_ANSWERID_NO = 1;
    public static final int GLOBAL_ANSWERID_YES = 2;

    // Every trigger row, loaded once by getAllQuestionTriggers; the clear-aide-plan list and the
    // per-name map below are filtered views built from it and are also kept for the helper's
    // lifetime.
    private List<QuestionTriggers>  _questionTriggersList = null;
    private List<QuestionTriggers>  _questionTriggersClearAidePlanList = null;
    private Map<String, List<QuestionTriggers>>  _questionTriggersByVariableName = new HashMap<String, List<QuestionTriggers>>();
    // Disease-state validation rows for the visit's discipline, service line and episode; null
    // until the first call to getDiseaseStateManagementQuestions.
    private List<QuestionValidations> _questionValidations = null;
    // Severity colors used to highlight conflicts, held as static fields shared by every helper.
    // All values are 0 until initialize reads them from the application resources, so before that
    // every color compares equal.
    public static class Colors
    {
        public static int CONFLICT_CRITICAL = 0;
        public static int CONFLICT_DISABLED = 0;
        public static int CONFLICT_WARNING = 0;
        public static int CONFLICT_POTENTIAL_CRITICAL = 0;
        public static int CONFLICT_POTENTIAL_WARNING = 0;
        public static int NO_COLOR = 0;
        public static int NO_CARRYOVER = 0;
        public static int CARRYOVER = 0;

        private static boolean _colorsLoaded = false;

        /**
         * Loads the colors only on the first call; the constructor calls it, so they are set once
         * any helper has been built.
         */
        public static void initialize()
        {
            if (!_colorsLoaded)
            {
                final IResourcesAPI res = BusinessApplication.getApplication().getSystem().Resources();
                CONFLICT_CRITICAL = res.getResourceColor("FR_CRITICAL");
                CONFLICT_WARNING = res.getResourceColor("FR_WARNING");
                CONFLICT_POTENTIAL_CRITICAL = res.getResourceColor("FR_POTENTIAL_CRITICAL");
                CONFLICT_POTENTIAL_WARNING = res.getResourceColor("FR_POTENTIAL_WARNING");
                CONFLICT_DISABLED = res.getResourceColor("FR_CONFLICT_DISABLED");
                NO_COLOR = res.getResourceColor("FR_TEXT");
                NO_CARRYOVER = res.getResourceColor("MedicationRed");
                CARRYOVER = res.getResourceColor("TextColorNormal");

                _colorsLoaded = true;
            }
        }

        /** Higher int means higher severity. */
        private static int getSeverity(int color)
        {
            // Checked from most to least severe, so if two resources gave the same color value the
            // earlier, higher rank wins; for example equal warning and potential-warning colors
            // would both rank 6.
            if (color == CONFLICT_DISABLED)
                return 10;

            if (color == CONFLICT_CRITICAL)
                return 8;

            if (color == CONFLICT_WARNING)
                return 6;

            if (color == CONFLICT_POTENTIAL_CRITICAL)
                return 4;

            if (color == CONFLICT_POTENTIAL_WARNING)
                return 2;

            if (color == NO_COLOR)
            { // no action
            }

            // NO_COLOR and any color not listed above both rank 0.
            return 0;
        }

        /**
         * Return the color that is more severe.  If the colors are the same, the new color is returned.
         */
        public static int returnTopColor(int newColor, int criticalColor)
        {
            // Equal colors return early. Example: a warning (rank 6) against a potential critical
            // (rank 4) keeps the warning; two different colors of equal rank, such as two unlisted
            // colors at 0, keep criticalColor because the test below is strictly greater.
            if (newColor == criticalColor)
                return newColor;

            if (getSeverity(newColor) > getSeverity(criticalColor))
                return newColor;
            return criticalColor;
        }
    }
    
    // Questions waiting to be saved after the next one is shown; saveQuestionAfterNextIsDisplayed
    // adds without duplicates and getAndRemoveQuestionWaitingToBeTempSaved takes them out in
    // first-in, first-out order.
    private Queue<DisplayedQuestion> _saveQueue = new LinkedList<DisplayedQuestion>();	

	// Note type ID for clinical exceptions, looked up once by getClinicalExceptionNoteType; null
	// until then, and getOrCreateClinicalExceptionNote treats -1 as a missing type.
	private Integer _clinicalExceptionType = null;
	
	protected final PCState _pcstate;
	
	/////////////////////  Question Loading ///////////////////////

    protected ILoadFormRunnerQuestions _questionLoader;

    /**
     * Try to move the current question to the next non-special question.
     * @return true if moved, false if there are no more non-special questions
     */
    public boolean moveToNextNonSpecialQuestion()
    {
        // Moves forward to the first non-special question after the cursor; later questions stay
        // visible because no trimming is requested.
        return moveCurrentQuestionPosition(findQuestionNonSpecial(1));
    }

    /**
     * Try to move the current question to the previous non- special question.
     * @return true if moved, false if there are no more non-special questions
     */
    public boolean moveToPreviousNonSpecialQuestion()
    {
        // Same as moving forward but searches backward from the cursor; the visible count is left
        // unchanged.
        return moveCurrentQuestionPosition(findQuestionNonSpecial(-1));
    }

    // The -1 from findQuestionNonSpecial means there is nowhere to go, so the cursor stays;
    // otherwise the cursor moves without hiding later questions.
    private boolean moveCurrentQuestionPosition(int nextSpecialQuestionPosition)
    {
        if (nextSpecialQuestionPosition == -1)
            return false;

        setCurrentQuestion(nextSpecialQuestionPosition, false);
        return true;
    }

    // Steps from the cursor by positionIncrement (+1 or -1), skipping special questions, until it
    // leaves the whole list. Example: cursor 2, positions 3 and 4 special, 5 not: forward returns
    // 5; with no such question it returns -1. The current question itself is never returned.
    private int findQuestionNonSpecial(int positionIncrement)
    {
        int position = _currentQuestionPosition + positionIncrement;
        int listSize = _allDisplayedQuestions.size();
        while (position < listSize && position >= 0)
        {
            DisplayedQuestion question = _allDisplayedQuestions.get(position);
            if (!question.isSpecial())
                return position;

            position += positionIncrement;
        }
        return -1;
    }

    /**
     * Moves to the question right after the current one, special or not,
     * and makes it the last displayed question.
     */
    public void moveToNextIncludingSpecial()
    {
        // Trimming is requested, so the visible count becomes the new position plus one and any
        // questions past it are marked deleted. On the last question the next index is out of
        // range and setCurrentQuestion ignores it.
        setCurrentQuestion(_currentQuestionPosition + 1, true);
    }

    public boolean hasNextNonSpecial()
    {
        return findQuestionNonSpecial(1) != -1;
    }

    public boolean hasPreviousNonSpecial()
    {
        return findQuestionNonSpecial(-1) != -1;
    }

    // Cursor index into _allDisplayedQuestions; setCurrentQuestion copies it from the question's
    // stored position and keeps it in step with _currentQuestion.
    private int _currentQuestionPosition = 0;
    public void setCurrentQuestion(int questionPosition, boolean removeCurrentIfUnused)
    {
        // An out-of-range position is ignored, leaving the cursor and the visible count unchanged.
        if (questionPosition < 0 || questionPosition >= _allDisplayedQuestions.size())
            return;

        setCurrentQuestion(_allDisplayedQuestions.get(questionPosition), removeCurrentIfUnused);
    }
    public void setCurrentQuestion(DisplayedQuestion question, boolean removeCurrentIfUnused)
    {
        if (question == null)
            return;

        // The position comes from the question object, not a list search, so it is only right
        // while stored positions match list indexes (see updateQuestionPositions).
        _currentQuestion = question;
        _currentQuestionPosition = question.getQuestionPosition();

        // A negative stored position would give a visible count of 0 and hide every question, so
        // trimming is skipped for it.
        if (!removeCurrentIfUnused || _currentQuestionPosition < 0)
            return;
        // Makes the new current question the last visible one; if this shrinks the visible count,
        // the questions after it are marked with the DELETE state.
        setSizeOfDisplayedQuestions(_currentQuestionPosition + 1);
    }

    public DisplayedQuestion getCurrentQuestion() { return _currentQuestion; }
    public int getCurrentQuestionPosition() { return _currentQuestionPosition; }
	public List<DisplayedQuestion> getListOfQuestions() 
	{  
		// Returns a copy so callers can't add or remove entries in the helper's list; the question
		// objects in it are the same ones the helper holds.
		return new ArrayList<DisplayedQuestion>(_allDisplayedQuestions); 
	}

    // How many questions from the top of the list the user can see; starts at 1 and can be less
    // than the list size, since questions past it stay in the list after being marked deleted.
    private int _numDisplayedQuestions = 1;
    protected boolean isOnLastDisplayedQuestion()
    {
        // True when the cursor is at or past the last visible index; for example cursor 4 with 5
        // visible questions gives true.
        return _currentQuestionPosition + 1 >= getSizeOfDisplayedQuestions();
    }

    protected boolean isQuestionNew()
    {
        // Requires a current question; a question counts as new until it has been answered and
        // saved once.
        return !getCurrentQuestion().hasBeenPreviouslyAnsweredAndSaved();
    }

    // Compares against the whole list, not the visible count that isOnLastDisplayedQuestion uses.
    protected boolean isOnLastQuestion() { return (_currentQuestionPosition + 1) == getQuestionListSize(); }

    // Compares by identity with the current question object.
    public boolean isOnCurrentQuestion(DisplayedQuestion question) { return question == _currentQuestion; }

    public boolean isAfterCurrentQuestion(DisplayedQuestion question)
    {
        return question.getQuestionPosition() > _currentQuestionPosition;
    }

    public static boolean isQuestionRequired(final DisplayedQuestion question)
    {
        // List types need an answer only when they offer possible answers, since an empty list
        // can't be answered. The input types listed next always need one, and every other type
        // never does.
        switch (question.getType())
        {
            case SINGLE_LIST:
            case MULTIPLE_LIST:
            case YES_NO_LIST:
                return (question.getPossibleAnswers().isEmpty() == false);

            case EXCEPTION_CODES:
            case DATE:
            case DATE_FUTURE:
            case ICD_DIAGNOSIS_CODE:
            case ICD_PROCEDURE_CODE:
            case TEXT:
            case NUMERIC:
            case INTEGER:
            case VITAL_SIGN_HEIGHT:
            case VITAL_SIGN_WEIGHT:
            case TEMPLATE_TEXT:
            case PHYSICIAN_PICKER:
                return true;

            default:
                return false;
        }
    }

    public int getSizeOfAllQuestions()
    {
        return _allDisplayedQuestions.size();
    }

    // Hidden questions get the DELETE state.
    public void setSizeOfDisplayedQuestions(int visibleQuestions)
    {
       setSizeOfDisplayedQuestions(visibleQuestions, AnsweredQuestion.AnswerState.DELETE);
    }

    public void setSizeOfDisplayedQuestions(int visibleQuestions, AnsweredQuestion.AnswerState answerState)
    {
        // Only shrinking has side effects: every question from the new count to the end of the
        // whole list, not just the visible part, is marked with answerState, then the pending ones
        // go to the saver. Example: 8 visible, 10 loaded, shrinking to 5 marks positions 5 to 9.
        // Growing only raises the count.
        if (visibleQuestions < _numDisplayedQuestions)
        {
            final int numQuestions = getSizeOfAllQuestions();
            for (int index = visibleQuestions; index < numQuestions; ++index)
            {
                markQuestionAsDeleted(getQuestion(index), answerState);
            }
            markQueuedQuestionsAsDeletedInDB(answerState);
        }
       _numDisplayedQuestions = visibleQuestions;
    }

    public int getSizeOfDisplayedQuestions()
    {
        return _numDisplayedQuestions;
    }

    // Lists the indexes of the visible non-special questions, so a row in an overview maps back to
    // a list position. Example: three visible questions whose special flags are false, true, false
    // give [0, 2].
    public List<Integer> getOverviewMapping()
    {
        List<Integer> map = new ArrayList<Integer>();
        for (int index = 0, length = _numDisplayedQuestions; index < length; ++index)
        {
            DisplayedQuestion question = _allDisplayedQuestions.get(index);
            if (!question.isSpecial())
                map.add(index);
        }
        return map;
    }

    /**
     * Sets up the helper for one form instance; the questions are added later.
     */
    public FormRunnerHelper(IFormRunnerPresenter presenter, IDatabase db, PCState pcstate
    						, FormType fType, int instanceID, String name, String orderid)
    {
        _presenter = presenter;
        _pcstate = pcstate;
    	_fType = fType;
        _instanceID = instanceID;
        _formName = name;
        _orderId = orderid;
    	_db = db;
        // The ICD version is taken from the episode once; every diagnosis lookup by this helper
        // uses it.
        _icdVersion = pcstate.Episode.getICDVersion();

        // The colors are static, so this loads them once for all helpers.
        FormRunnerHelper.Colors.initialize();

        _allDisplayedQuestions = new ArrayList<DisplayedQuestion>();

        // The answered map and conflict list come from FormRunnerSingleton rather than being built
        // here; lookups on them pass _instanceID to scope the results to this form instance.
        _answeredMap = FormRunnerSingleton.getAllAnsweredMap(pcstate);
        _possibleConflictList = FormRunnerSingleton.getPossibleConflictList();
    }

    /**
     * Return all the conflicts that have kept us from moving on.
     */
    public List<PossibleConflict> getConflictsForEndCheck()
    {
        // Walks the whole list, hidden questions included, and keeps conflicts of checked answers
        // that were not ignored at their question; critical conflicts of a question with itself
        // are dropped by filterConflicts.
        List<PossibleConflict> conflictList = new ArrayList<PossibleConflict>();
        final int count = _allDisplayedQuestions.size();
        for (int index = 0; index < count; ++index)
        {
            DisplayedQuestion question = getQuestion(index);
            List<PossibleConflict> conflicts = getConflicts(question, true);
            conflicts = filterConflicts(conflicts, question, false, true, false);
            if (conflicts.size() > 0)
                conflictList.addAll(conflicts);
        }
        return conflictList;
    }

    /**
     * Return the list of conflicts for this question.  Only include critical
     * conflicts for which this question is the last one to address them.
     */
    public List<PossibleConflict> getConflictsForWalking(int questionPositon)
    {
        // Keeps only critical conflicts of checked answers that aren't with the question itself
        // and for which this position is the later of the two questions, so each is reported once,
        // at its second question. Ignored conflicts are not removed here.
        DisplayedQuestion question = _allDisplayedQuestions.get(questionPositon);
        List<PossibleConflict> list = getConflicts(question, true);
        return filterConflicts(list, question, true, false, true);
    }

    /**
     * All conflicts of the selected answers that have not been ignored.
     */
    public List<PossibleConflict> getConflictsForGoingToNextQuestion(DisplayedQuestion questionMovingAwayFrom)
    {
        // Same filters as getConflictsForEndCheck, applied to the one question being left.
        List<PossibleConflict> list = getConflicts(questionMovingAwayFrom, true);
        return filterConflicts(list, questionMovingAwayFrom, false, true, false);
    }
    
    /**
     * Return all potential conflicts found for the question/answers associated with this
     * DisplayedQuestion, whether the answers are selected or not.  Used to color
     * code the questions appropriately.
     */
    public List<PossibleConflict> getPotentialConflicts(DisplayedQuestion question)
    {
        // Looks at every possible answer, checked or not, and drops only critical self-conflicts;
        // ignored conflicts are kept, so they still affect the question's color.
        List<PossibleConflict> conflicts = getConflicts(question, false);
        return filterConflicts(conflicts, question, false, false, false);
    }

    /**
     * Return the unfiltered conflicts for the answers of this question.
     * @param selectedOnly Whether to only look at the checked answers
     */
    private List<PossibleConflict> getConflicts(DisplayedQuestion question, boolean selectedOnly)
    {
        // A question that can't have conflicts or has no answers yields a new empty list, which
        // filterConflicts may then change without harm.
        if (question == null || !question.canHaveConflicts() || question.getPossibleAnswers().size() == 0)
            return new ArrayList<PossibleConflict>(0);

        List<PossibleConflict> conflicts = new ArrayList<PossibleConflict>();
        for (DisplayedAnswer da : question.getPossibleAnswers())
        {
            if (selectedOnly && !da.isChecked())
                continue;

            // Self-conflicts are always requested here; filterConflicts decides whether to drop
            // the critical ones.
            List<PossibleConflict> answersToAnswer = getUnfilteredConflictsByID(da.getQuestion(),
                                                                                da.getAnswerID(),
                                                                                true);

            if (!answersToAnswer.isEmpty())
                conflicts.addAll(answersToAnswer);
        }

        return conflicts;
    }


    /**
     * Remove the conflicts that should not be notified about.
     * Critical conflicts of a question with itself are always removed.
     * @param flatConflictList The conflicts to filter
     * @param question The question
     * @param excludeWarnings Whether to remove the non-critical conflicts
     * @param excludeIgnored Whether to remove the ignored conflicts
     * @param excludeFirstConflictInSet Whether to remove the conflicts for which this question is not the last
     *                                  one to address them
     * @return The filtered conflicts
     */
    private List<PossibleConflict> filterConflicts(List<PossibleConflict> flatConflictList, DisplayedQuestion question,
                                                   boolean excludeWarnings, boolean excludeIgnored,
                                                   boolean excludeFirstConflictInSet)
    {
        // Removes entries in place while indexing forward, stepping the index back after each
        // removal so the following entry isn't skipped; the caller's list is changed and returned.
        for (int index = 0; index < flatConflictList.size(); ++index)
        {
            PossibleConflict conflict = flatConflictList.get(index);
            if (excludeWarnings && !conflict.isCritical())
            {
                flatConflictList.remove(index--);
                continue;
            }

            if (excludeIgnored && isIgnored(conflict, question))
            {
                flatConflictList.remove(index--);
                continue;
            }

            // A critical conflict of a question with itself is dropped whatever flags are set; a
            // non-critical self-conflict stays unless another test removes it.
            if (conflict.isSameQuestionConflict() && conflict.isCritical())
            {
                flatConflictList.remove(index--);
                continue;
            }
            else if (excludeFirstConflictInSet && !isLastChanceToAddressConflict(conflict, question.getQuestionPosition()))
            {
                // Dropped when this question isn't at the later of the two conflict positions; if
                // only one conflict question is in the form, that one counts as the later, and if
                // neither is, every question here drops it.
                flatConflictList.remove(index--);
                continue;
            }
        }

        return flatConflictList;
    }

    /**
     * Ignore the warning for a given question.
     */
    public void ignoreConflict(PossibleConflict conflict, DisplayedQuestion q)
    {
        // Records the question at which the conflict was ignored; the map holds one question per
        // conflict, so ignoring it at another question moves the ignore there.
        _ignoreMap.put(conflict, q);
    }

    public boolean isIgnored(PossibleConflict conflict, DisplayedQuestion q)
    {
        // A conflict counts as ignored only at the same question it was ignored at, compared with
        // equals.
        DisplayedQuestion first = _ignoreMap.get(conflict);
        return (first != null && first.equals(q));
    }

    public void clearIgnoredConflicts()
    {
        _ignoreMap.clear();
    }

    /**
     * Add conflict to the handling list.
     */
    public void addToConflictsToHandle(PossibleConflict conflict)
    {
        // The contains check uses equals, so conflicts that compare equal are stored once.
        if (!_conflictsToHandle.contains(conflict))
            _conflictsToHandle.add(conflict);
    }

    /**
     * Returns true if there are any active conflicts to handle.
     */
    public boolean hasConflictsToHandle()
    {
        // Conflicts that are no longer active for this form instance are skipped here but stay in
        // the list until removeConflictToHandle.
        for (PossibleConflict conflict : _conflictsToHandle)
        {
            if(_possibleConflictList.isConflictActive(conflict, _instanceID))
                return true;
        }
        return false;
    }

    /**
     * Remove conflict from the handling list.
     */
    public void removeConflictToHandle(PossibleConflict conflict)
    {
        _conflictsToHandle.remove(conflict);
    }

    /**
     * Get the list of possible conflicts for the specified question/answer.
     * @return The list of conflicts, or empty list if unchecking the specified question/answer
     */
    public List<PossibleConflict> getUnfilteredConflictsByPosition(int questionPosition, int answerPosition, boolean changedToChecked)
    {
        // Unchecking can't raise a conflict, so no lookup is done. An answer position past the end
        // gives NO_ANSWER_ID as the answer ID for the lookup.
        if (!changedToChecked)
            return new ArrayList<PossibleConflict>(0);

        return getUnfilteredConflictsByID(getQuestion(questionPosition),
                                          getAnswerID(questionPosition, answerPosition),
                                          true);
    }

    /**
     * Return the list of conflicts for this question/answer.
     * @param includeSameQuestionConflict Whether to include conflicts of the question with itself
     */
    public List<PossibleConflict> getUnfilteredConflictsByID(DisplayedQuestion q, int answerID, boolean includeSameQuestionConflict)
    {
        // Delegates to the conflict list, scoped to this form instance.
        return _possibleConflictList.findActualConflicts(q, answerID, _instanceID, includeSameQuestionConflict);
    }

    /**
     * Load all answered questions for the given question/answer.
     */
    public List<AnsweredQuestion> getAllAnswered(int questionID, int answerID)
    {
        // Scoped to this form instance through _instanceID.
        return _answeredMap.getAllAnswered(questionID, answerID, _instanceID);
    }
    public AllAnsweredMap getAnsweredMap() { return _answeredMap; }

    /**
     * Is the question at the specified position the second question in this conflict to answer.
     * @param possibleConflict The conflict to examine
     * @param questionPosition The position of the question that would trigger a conflict alert
     * @return True if the question is the second question to answer
     */
    public boolean isLastChanceToAddressConflict(PossibleConflict possibleConflict, int questionPosition)
    {
        // Example: conflict questions at positions 3 and 7: true only at 7. When neither question
        // is in the form the last position is NOT_FOUND and the result is false.
        final int lastPosition = getPositionOfLastConflict(possibleConflict);
        return (lastPosition != NOT_FOUND && lastPosition == questionPosition);
    }

    /**
     * @return The position in this form of the second question in the conflict
     */
    public int getPositionOfLastConflict(PossibleConflict possibleConflict)
    {
        // Uses the first occurrence of each question ID; a missing question counts as -1, so a
        // found one always wins the comparison.
        final int question1Position = findQuestionPosition(possibleConflict.Question1ID);
        final int question2Position = findQuestionPosition(possibleConflict.Question2ID);
        if (question1Position > question2Position)
            return question1Position;

        if (question2Position > question1Position)
            return question2Position;

        // Reached only when both positions are equal: both missing gives NOT_FOUND and a log
        // entry, and a conflict whose two IDs point at the same question gives that question's
        // position.
        if (question1Position == NOT_FOUND)
        {
            Logger.error(LOGTAG, "getPositionOfSecondConflict: Not Found In Current Form");
            return NOT_FOUND;
        }
        else
            return question1Position;
    }

    /**
     * Find the question with this ID.
     * @return The position, or NOT_FOUND if not found in this form
     */
    private int findQuestionPosition(int questionID)
    {
        // Finds the first occurrence only, by question ID.
        final DisplayedQuestion question = findFirstQuestion(questionID);
        if (question != null)
            return question.getQuestionPosition();
        return NOT_FOUND;
    }

    public boolean areConflictsInCurrentForm(PossibleConflict possibleConflict)
    {
        // True only when both questions of the conflict are in the list, visible or not.
        return (findFirstQuestion(possibleConflict.Question1ID) != null
                && findFirstQuestion(possibleConflict.Question2ID) != null);
    }

    public void loadAllPossibleConflicts()
    {
        // Loads into the conflict list obtained from FormRunnerSingleton in the constructor.
        _possibleConflictList.loadAllPossibleConflicts(_db);
    }

    public void loadAllPossibleConflictsWithDescriptions()
    {
        // Like loadAllPossibleConflicts, but asks the conflict list to load the details as well.
        _possibleConflictList.loadAllPossibleConflictsWithDetails(_db);
    }

    /**
     * Show a conflict message box with the given buttons; null buttons are left out.
     */
    protected FormRunnerPresenter.Choice showMessageBoxForConflict(IBaseView view, String title, String message,
                                                                   final ResourceString change, final ResourceString jump,
                                                                   final ResourceString ignore)
    {
        // Buttons keep the order change, jump, ignore; any passed as null are removed so only the
        // given ones show.
        List<ResourceString> buttons = new ArrayList<ResourceString>();
        buttons.add(change);
        buttons.add(jump);
        buttons.add(ignore);
        // remove(null) removes one null per call and returns false once none remain, so the empty
        // loop clears all of them.
        while (buttons.remove(null))
        {
        }

        ResourceString choice = view.showMessageBox(title, message, buttons.toArray(new ResourceString[buttons.size()]),
                                                    IBaseView.IconType.WARNING);
        // A null choice means the box was closed without picking a button.
        if (choice == null)
            return FormRunnerPresenter.Choice.CANCELLED;

        // The choice is matched by identity against the ResourceString objects passed in, so the
        // view must return one of them.
        if (choice == change)
            return FormRunnerPresenter.Choice.CHANGE;

        if (choice == jump)
            return FormRunnerPresenter.Choice.JUMP;

        if (choice == ignore)
            return FormRunnerPresenter.Choice.IGNORE;

        Logger.error(LOGTAG, "Not a valid message box choice");
        return FormRunnerPresenter.Choice.CANCELLED;
    }


    /**
     * Process form validation rules for a question.
     * @return false if the question may not move on
     */
    public boolean validateFormQuestionRules(FormQuestionRulesModel formDependentModel,
                                             DisplayedQuestion q, FormQuestionLifeCycleEvents sourceEvent)
    {
        // With no rules model there is nothing to check, so the question may move on.
        if (formDependentModel == null)
            return true;

        boolean returnValue = true;
        FormQuestionRulesValidationResult result = formDependentModel.validate(q, sourceEvent);
        // Only an Exception result can block the question; any other result code returns true.
        if (result.getResultCode().equals(FormQuestionRulesValidationResult.ResultCode.Exception))
        {
            // The message is shown first, even when the question ends up allowed to move on.
            if (!Utilities.isNullOrEmpty(result.getDisplayMessage()))
                getView().showMessageBox("", result.getDisplayMessage(), new ResourceString[]{ResourceString.ACTION_OK}, IBaseView.IconType.WARNING);

            Notes coordinationNote = result.getCoordinationNotes();
            // When a coordination note is required and given, the question is held and the note
            // editor opened, and the waiting flag lets the caller tell this apart from a plain
            // stop. Otherwise the stop-on-error flag alone decides.
            if (result.getRequireCoordinationNote() && coordinationNote != null)
            {
                _formRulesValidationWaitingOnNotes = true;
                returnValue = false;
                launchCoordinationNotes(coordinationNote);
            }
            else
                returnValue = !(result.getStopOnError());

        }
        return returnValue;
    }

    public boolean getFormRulesValidationWaitingOnNotes()
    {
        return _formRulesValidationWaitingOnNotes;
    }


    private void launchCoordinationNotes(Notes n)
    {
        // Opens the text entry view preloaded with the note's text, limited to 7900 characters,
        // with entry not required, no forced change, and saving not required.
        final String allowEmpty = "";
        final int maxChar = 7900;
        PCTextEntryValidations validations = new PCTextEntryValidations(n.getNoteText());
        validations.setIsRequired(false);
        validations.setEnforceChange(false);
        validations.setTextLimit(maxChar);
        PCTextEntryPresenter presenter = new PCTextEntryPresenter(_pcstate, n.getNoteText(), maxChar, allowEmpty, validations);
        presenter.setSaveRequired(false);
        getView().startView(ViewTypes.PCTextEntry, presenter);
    }

    public static List<FormAnswerQuestionJoin> getNullOasisVitalSignAnswers(Integer csvid, Integer patientid, IDatabase db)
    {
        // Static, so it needs no helper; it only delegates to FormAnswersQuery for the given visit
        // and patient.
        return new FormAnswersQuery(db).getNullOasisAnswers(csvid, patientid);
    }

    public static void deleteNullVitalSignForm(Integer csvid, Integer patientid, Integer parentFormID, IDatabase db)
    {
        // Static delegate to FormAnswersQuery; the parent form ID selects which vital-sign form's
        // answers are removed.
        new FormAnswersQuery(db).deleteNullVitalSignOasisAnswers(csvid, patientid, parentFormID);

    }


    private AllAnsweredMap _answeredMap;
    private FormType _fType;
    protected final String _formName;
    protected final IDatabase _db;
    private PossibleConflictList _possibleConflictList;

    // instance Identifier for the current form base
    private final int _instanceID;
    // Order ID passed in at construction; read through getOrderID.
    private String _orderId;

    public final String getOrderID() { return _orderId; }
    /////////////////////  Question Branching      ///////////////////////
    /////////////////////                          ///////////////////////

    public final HDateTime getOriginalinsertdate() { return _originalinsertdate; }

    public DisplayedQuestion findFirstQuestion(int questionID)
    {
        // Linear search returning the first question with this ID; if the same ID appears more
        // than once, later ones are found only through the overload that also matches the form ID.
        for (DisplayedQuestion q : _allDisplayedQuestions)
        {
            if (q.getQuestionID() == questionID)
                return q;
        }
        return null;
    }

    public DisplayedQuestion findFirstQuestion(int formID, int questionID)
    {
        for (DisplayedQuestion q : _allDisplayedQuestions)
        {
            if (q.getQuestionID() == questionID && q.getFormID() == formID)
                return q;
        }
        return null;
    }

    public DisplayedQuestion findQuestion(AnsweredQuestion answeredQuestion)
    {
        // Matches by identity of the underlying answered question object, not by equals.
        for (DisplayedQuestion q : _allDisplayedQuestions)
        {
            if (q.getQuestionData() == answeredQuestion)
                return q;
        }
        return null;
    }

    // The position must be within the whole list; List.get throws otherwise.
    public DisplayedQuestion getQuestion(int questionPosition) { return _allDisplayedQuestions.get(questionPosition); }

    // Needs at least one visible question; the index is the visible count minus one.
    public DisplayedQuestion getLastDisplayedQuestion() { return getQuestion(_numDisplayedQuestions - 1); }

    // Needs a non-empty list; returns the last loaded question even if it is hidden.
    public DisplayedQuestion getLastQuestion() { return _allDisplayedQuestions.get(_allDisplayedQuestions.size() - 1); }

    protected int getQuestionID(int questionPosition)
    {
        return _allDisplayedQuestions.get(questionPosition).getQuestionID();
    }

    protected int getAnswerID(int questionPosition, int answerPosition)
    {
        // An answer position past the end gives NO_ANSWER_ID instead of throwing.
        List<DisplayedAnswer> answers = _allDisplayedQuestions.get(questionPosition).getPossibleAnswers();
        if (answers.size() > answerPosition)
            return answers.get(answerPosition).getAnswerID();
        return NO_ANSWER_ID;
    }

    protected DisplayedAnswer getAnswer(int questionPosition, int answerPosition)
    {
        // Like getAnswerID, a position past the end gives null instead of throwing.
        List<DisplayedAnswer> answers = _allDisplayedQuestions.get(questionPosition).getPossibleAnswers();
        if (answers.size() > answerPosition)
            return answers.get(answerPosition);
        return null;
    }

    public DisplayedQuestion updatePotentialWarnings(DisplayedQuestion question)
    {
        // Recolors the question from its potential conflicts over all its answers, checked or not,
        // and returns the same object so calls can be chained.
        question.updateColor(getPotentialConflicts(question));
        return question;
    }

    public void updateAllPotentialWarnings()
    {
        // Recomputes colors for every loaded question, visible or not.
        for (DisplayedQuestion question : _allDisplayedQuestions)
            updatePotentialWarnings(question);
    }

    public int getQuestionListSize() { return _allDisplayedQuestions.size(); }
    public void removeDisplayedQuestion(int questionIndex) {  _allDisplayedQuestions.remove(questionIndex); }
    public void removeDisplayedQuestion(DisplayedQuestion questionToRemove) {  _allDisplayedQuestions.remove(questionToRemove); }

    /** Compute the form score to use in autobranching or autoanswering calculations.
     * @param upToQuestion Calculate the form score up to but not including this question.
     *                     If null is passed, use _currentQuestion.
     * @return form score calculation
     */
    public int computeFormScore(DisplayedQuestion upToQuestion)
    {
        DisplayedQuestion lastQuestion;
        // With a null argument the current question is used, so one must be set.
        if (upToQuestion == null)
            lastQuestion = getCurrentQuestion();
        else
            lastQuestion = upToQuestion;
        final int lastPosition = lastQuestion.getQuestionPosition();

        int runningTotal = 0;

        // Sums the score of each question before lastPosition, whether visible or not, and also
        // stores the total on lastQuestion. Example: scores 2, 0 and 3 at positions 0 to 2 give 5
        // for the question at position 3.
        for (int index = 0; index < lastPosition; ++index)
        {
            DisplayedQuestion question = _allDisplayedQuestions.get(index);
            runningTotal += question.getScoreForThisQuestion();
        }

        lastQuestion.setFormScore(runningTotal);
        return runningTotal;
    }

    public int computeEntireFormScore()
    {
        int formScore = 0;
        // An empty list scores 0; otherwise every loaded question counts, including hidden ones
        // past the visible count.
        if (_allDisplayedQuestions == null || _allDisplayedQuestions.isEmpty())
            return formScore;

        for (DisplayedQuestion question : _allDisplayedQuestions)
        {
            formScore += question.getScoreForThisQuestion();
        }
        return formScore;
    }

    /** Sets the checked state of the specified answer.  For single list questions,
     * checking an answer unchecks all other possible answers.
     */
    public void setListAnswer(final DisplayedQuestion question, final int position, final boolean isButtonChecked)
    {

        // Non-list questions are left unchanged.
        if (!question.isListQuestion())
            return;

        // For single-list questions only a check does anything: every other answer is unchecked
        // first, then the chosen one is checked. Unchecking the selected answer is ignored, so a
        // single list can't be cleared here. Multiple lists just set the one answer.
        if (question.isSingleListQuestion())
        {   // Single List Questions
            if (isButtonChecked)
            {
                final int count = question.getPossibleAnswers().size();
                for (int index = 0; index < count; ++index)
                {
                    if (index != position)
                    {
                        cacheAnswer(question, index, false);
                    }
                }

                cacheAnswer(question, position, true);
            }
        }
        else
            cacheAnswer(question, position, isButtonChecked);
    }

    /**
     * Cache a question text answer.
     */
    public void cacheAnswer(DisplayedQuestion question, String text)
    {
        // Uses a null auxiliary ID, which only vital-sign types store.
        cacheAnswer(question, text, null);
    }
    public void cacheAnswer(DisplayedQuestion question, int answerPosition, boolean isChecked)
    {
        // Throws if answerPosition is outside the possible answers, as List.get does.
        DisplayedAnswer da = question.getPossibleAnswers().get(answerPosition);
        da.setChecked(isChecked);
    }
    public void cacheAnswer(DisplayedQuestion question, SearchAnswerModel text)
    {
        // Stores the search result on the question's first answer only.
        question.getFirstAnswer().setSearchAnswer(text);
    }
    public void cacheAnswer(DisplayedQuestion question, HDateTime text)
    {
        question.getFirstAnswer().setAnsweredDate(text);
    }
    public void cacheAnswer(DisplayedQuestion question, String text, String auxilaryID)
    {
        // Routes the text by question type; types not listed here keep their answer unchanged.
        switch (question.getType())
        {
        case VITAL_SIGN_HEIGHT:
        case VITAL_SIGN_WEIGHT:
            // Only the vital-sign types keep the auxiliary ID alongside the text.
            question.getFirstAnswer().setAnsweredText(text);
            question.getFirstAnswer().setAuxiliaryID(auxilaryID);
            break;
        case TEXT:
        case TEMPLATE_TEXT:
            question.getFirstAnswer().setAnsweredText(text);
            break;
        case NUMERIC:
        {
            // Text is stored as the parsed Double's toString, so a value that parses as 3 is
            // stored as "3.0"; text that parses to null is stored as an empty string.
            Double number = Utilities.parseDouble(text);
            String parsedAnswer = number != null ? number.toString() : "";
            question.getFirstAnswer().setAnsweredText(parsedAnswer);
            break;
        }
        case INTEGER:
        {
            // Text is stored as the parsed Integer's toString, so a value that parses as 7 is
            // stored as "7"; text that parses to null is stored as an empty string.
            Integer number = Utilities.parseInt(text);
            String parsedAnswer = number != null ? number.toString() : "";
            question.getFirstAnswer().setAnsweredText(parsedAnswer);
            break;
        }
        case PHYSICIAN_PICKER:
        {
            // The lookup source is picked by getCurrentQuestion()'s type, so a current question
            // must be set; the raw text is also kept as the answered text.
            ISearchAnswerLookup lookup = SearchAnswerDataSourceFactory.getSearchAnswerDataSource(getCurrentQuestion().getType(), _db, getApplication());
            question.getFirstAnswer().setSearchAnswer(new SearchAnswerModel(lookup,text));
            question.getFirstAnswer().setAnsweredText(text);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Is the specified answer checked?
     */
    public boolean isChecked(DisplayedQuestion q, int answerPosition)
    {
        // List.get throws on a bad position before this check, so the false branch covers only
        // null entries in the list.
        DisplayedAnswer da = q.getPossibleAnswers().get(answerPosition);
        if (da != null)
            return da.isChecked();
        else
            return false;
    }



    /**
     * Check if question is answered, using whether the presenter requires an answer.
     */
    public boolean isAnswered(DisplayedQuestion frq, boolean includeDeletedPEx)
    {
        // The presenter decides whether this question needs an answer.
        return this.isAnswered(frq, _presenter.isQuestionRequired(frq), includeDeletedPEx);
    }

    public boolean isAnswered(DisplayedQuestion frq, boolean isQuestionRequired, boolean includeDeletedPEx)
    {
        // Deleted questions count as unanswered unless the caller asks to include them.
        if (!includeDeletedPEx && frq.getQuestionData().isDeleted())
            return false;
		
		return frq.isAnswered(isQuestionRequired);
	}

    /*
     * Detects if question is answered. If yes, it returns true. If not yes, shows a message.
     */
    public boolean isAnsweredWithMessage(DisplayedQuestion frq)
    {   boolean isQuestionRequired = _presenter.isQuestionRequired(frq);
    	// A question that needs no answer passes and is marked visited, so it is recorded as seen
    	// even with no answer.
    	if (!isQuestionRequired)
    	{
            frq.getQuestionData().setVisited(true);
            return true;
        }
    	if (frq.isAnswered(isQuestionRequired))
    		return true;
    	
        // Shows a notification rather than a message box, and the caller must keep the question
        // from moving on.
        getView().showNotification(ResourceString.FR_WarnAnsRequired.toString());
		return false;
	}

	
	public void markQuestionAsDeleted(DisplayedQuestion question, AnsweredQuestion.AnswerState deletionState)
	{
		// The answered question decides whether this state change applies; if it doesn't, nothing
		// is marked or queued.
		if (question.getQuestionData().shouldUpdateDeletionState(deletionState) == false)
			return;

        question.getQuestionData().setDeletedOrUnbranchedState(deletionState);
        // Only questions with a database row (row ID above 0) that are not in the upload table are
        // queued for the database; others change only in memory.
        if (!question.isInTableUpload() && question.getRowID() > 0)
        {
            if (_pendingDeletions == null)
                _pendingDeletions = new ArrayList<DisplayedQuestion>();
            _pendingDeletions.add(question);
        }
	}

	public void markQueuedQuestionsAsDeletedInDB(AnsweredQuestion.AnswerState deleteState)
	{
        // MEMORYONLYDELETE drops the queue without a database call, leaving only the in-memory
        // state set by markQuestionAsDeleted.
        if (_pendingDeletions == null || _pendingDeletions.isEmpty()
			|| deleteState == AnsweredQuestion.AnswerState.MEMORYONLYDELETE)
		{
			_pendingDeletions = null;
			return;
		}

        // A null state falls back to DELETE.
        if(deleteState == null)
            deleteState = AnsweredQuestion.AnswerState.DELETE;

        // Hands the whole pending list to the saver with the chosen state.
        _answerSaver.markQueuedQuestionsAsDeletedInDB(_pendingDeletions, deleteState);
	}

    public void saveQuestionAfterNextIsDisplayed()
	{
		// Uses the current question, so one must be set.
		saveQuestionAfterNextIsDisplayed(getCurrentQuestion());
	}
	
	public void saveQuestionAfterNextIsDisplayed(DisplayedQuestion question)
	{
		// A question already queued is not added again, and its state is left as it is.
		if (_saveQueue.contains(question))
			return;

        // Marks the question active again before queueing, undoing in memory any earlier deleted
        // or unbranched state.
        question.getQuestionData().setDeletedOrUnbranchedState(AnsweredQuestion.AnswerState.ACTIVE);
		_saveQueue.add(question);
	}

    public int saveQuestionsInQueue()
    {
        return _answerSaver.saveQuestionsInQueue();
    }

    public DisplayedQuestion getAndRemoveQuestionWaitingToBeTempSaved()
    {
        // Returns null when the queue is empty; questions come out in the order they were queued.
        return _saveQueue.poll();
    }

	/***
	 * This method runs through the questions and checks if all of them come from uploads table.
	 * Returns the result from the last check.
	 */
    private Boolean _questionsWereLoadedFromUploadTable = null;
	public boolean areAllQuestionsInUploadTable()
	{
        // calculateIfAllQuestionsInUploadTable also returns the cached value when set, so this
        // wrapper behaves the same as calling it directly.
        Boolean result = _questionsWereLoadedFromUploadTable;
        if (result != null)
            return result;

        return calculateIfAllQuestionsInUploadTable();
	}

    public boolean calculateIfAllQuestionsInUploadTable()
    {
        Boolean result = _questionsWereLoadedFromUploadTable;
        if (result != null)
            return result;

        // Stops at the first question not in the upload table; an empty list counts as all in the
        // table and caches true.
        for(DisplayedQuestion q : _allDisplayedQuestions)
        {
            if(!q.isInTableUpload())
            {
                _questionsWereLoadedFromUploadTable =  false;
                return false;
            }
        }

        _questionsWereLoadedFromUploadTable =  true;
        return true;
    }

    // These three delegate the moves between the temporary and upload tables to the saver.
    public void saveFromTempTableToUploadTable()
    {
        _answerSaver.saveFromTempTableToUploadTable();
    }

    public void saveFromUploadTableToTempTable()
    {
        _answerSaver.saveFromUploadTableToTempTable();
    }

    public void saveFromUploadTableToUploadTable()
    {
        _answerSaver.saveFromUploadTableToUploadTable();
    }

    public char getVisitStatus()
    {
        // Outside a visit the status is reported as complete; inside one, a missing status is
        // reported as 'P'.
        if( !_pcstate.isInVisit())
            return VisitStatus.Complete.Code;

        return (_pcstate.Visit.getVisitStatus() == null) ? 'P' : _pcstate.Visit.getVisitStatus().Code;
    }

    // Reads from the visit in the state, so this is meant for use during a visit.
    public int getCsvid() { return _pcstate.Visit.getCsvID(); }

    public int getServiceCodeID() { return _pcstate.Visit.getServiceCodeID(); }

    public PCState getPCState() { return _pcstate; }

    // Must be set before createBranches or createQuestionsForForm, which call the loader without a
    // null check.
    protected void setQuestionLoader(ILoadFormRunnerQuestions loader)
    {
        _questionLoader = loader;
    }

    // Must be set before any save, table move or deletion flush, which all call it without a null
    // check.
    protected ISaveFormRunnerAnswers _answerSaver;
    protected void setAnswerSaver(ISaveFormRunnerAnswers saver)
    {
        _answerSaver = saver;
    }

    public void insertNewQuestionsIntoList(ArrayList<DisplayedQuestion> questions, int insertAt)
    {
        // -1 replaces the whole list with the given one, which the helper then holds and changes;
        // -2 appends at the end; any other value inserts at that index. createBranches renumbers
        // stored positions afterward through updateQuestionPositions.
        if (insertAt != -1)
        {
            if (insertAt == -2)
                insertAt = getQuestionListSize();
            _allDisplayedQuestions.addAll(insertAt, questions);

            if (insertAt == -2)
            {
                for (int idx = insertAt + questions.size(); idx < _allDisplayedQuestions.size(); ++idx)
                {
                    _allDisplayedQuestions.get(idx).setQuestionPosition(idx);
                }
            }
        }
        else
        {
            // The given list object itself is kept, not copied, so later changes by either side
            // are seen by both.
            _allDisplayedQuestions = questions;
        }
    }

    /**
     * Search through the current DisplayedQuestions looking for a question that
     * is already using this PExtendedTuple.
     *
     * @param  pEx Question underlying the DisplayedQuestion
     * @return DisplayedQuestion if found else null
     */
    public DisplayedQuestion isQuestionAlreadyInUse(AnsweredQuestion pEx)
    {
        // Matches by identity of the underlying answered question, like findQuestion.
        DisplayedQuestion ret = null;
        for (DisplayedQuestion q  : _allDisplayedQuestions)
        {
            if (q.getQuestionData() == pEx)
            {
                ret = q;
                break;
            }
        }
        return ret;
    }


    ///// Form Question Logic  ///////////////
    //////////////////////////////////////////
    //////////////////////////////////////////

	/**
	 * Auto branching only:
	 * <p>
	 * Checks answer 2 if the form score is within the question's score bounds, otherwise answer 1,
	 * and unchecks all other answers.
	 */
	protected void autoBranchingAnswer() throws FormRunnerException
	{
		DisplayedQuestion displayedQuestion = getCurrentQuestion();
		
		// Scores only the questions before this one and also records that score on the question.
		int formScore = computeFormScore(displayedQuestion);
		int answerID = 0;

		int minScore = displayedQuestion.getScoreBoundMin();
		int maxScore = displayedQuestion.getScoreBoundMax();

		// -1 means the bound is not set
		boolean scoreOutOfBounds = ((minScore != -1) && (formScore < minScore)) || ((maxScore != -1) && (formScore > maxScore));

		// A bound of -1 is unset. Example: bounds 5 to 10 and score 12 is out of bounds, so answer
		// 1 is checked; score 7, or any score with both bounds at -1, checks answer 2.
		if (!scoreOutOfBounds)
			answerID = 2;
		else
			answerID = 1;

        DisplayedAnswer da = displayedQuestion.findAnswer(answerID);
        // If the chosen answer ID isn't offered, the current selection is left as it is and only
        // warnings are logged; nothing is thrown despite the declared exception.
        if (da == null)
        {
            Logger.warning(LOGTAG, "Branching Question Error - AnswerID not found in possible answers for question.");
            Logger.warning(LOGTAG, displayedQuestion.toString() + ", AID: " + answerID);
            return;
        }
        else
        {
            // All answers are cleared before the chosen one is checked, so exactly one answer ends
            // up checked.
            for (DisplayedAnswer daAnswer : displayedQuestion.getPossibleAnswers())
                daAnswer.setChecked(false);
        }

        // save this branching question answer
        da.setChecked(true);
	}

	/**
	 * Auto Answer With Score Only:
	 * <p>
	 * Sets the first answer of the current question to the form score up to this question.
	 */
	protected void autoAnswerWithScore()
	{
		DisplayedQuestion currentQuestion = getCurrentQuestion();

		// the question types that can take a score, by their position in the type enum
		switch (currentQuestion.getType().ordinal())
		{
		// The accepted cases are enum ordinals, so they follow the declaration order of the
		// question type enum; reordering that enum changes which types pass.
		case 5:
		case 6:
		case 8:
		case 10:
		case 16:
			break;
		default:
			 Logger.warning(FormRunnerHelper.LOGTAG, "Could Not Auto Answer With Score due to invalid question type - " + currentQuestion.toString());
			 return;
		}

		// Uses the same up-to-this-question score as autoBranchingAnswer and stores it as decimal
		// text in the first answer; for example a score of 14 becomes "14".
		int formScore = computeFormScore(currentQuestion);
		DisplayedAnswer daAnswer = currentQuestion.getFirstAnswer();

		if (daAnswer != null)
		{
			Logger.info(LOGTAG, "Saved Auto Answer question " + currentQuestion.getQuestionID() + " with form score of " + formScore);
            daAnswer.setAnsweredText(String.valueOf(formScore));
		}
		else
		{
			Logger.error(LOGTAG, "autoAnswerWithScore failed.");
		}
	}

    private List<QuestionTriggers> getAllQuestionTriggers()
    {
        // Loads every trigger row on first use and keeps it for the helper's lifetime, so later
        // database changes are not seen.
        if (_questionTriggersList == null)
            _questionTriggersList = new QuestionTriggersQuery(_db).getAll();
        return _questionTriggersList;
    }

    private List<QuestionTriggers> getClearAidPlanQuestionTriggers()
    {
        // Built once from the full list: only KEEPAIDECAREPLAN triggers whose value
        // Utilities.toBoolean reads as false.
        if (_questionTriggersClearAidePlanList == null)
        {
            _questionTriggersClearAidePlanList = new ArrayList<QuestionTriggers>();
            for (QuestionTriggers questionTriggers : getAllQuestionTriggers())
            {
                VisitTriggers triggerVar = VisitTriggers.getSetting(questionTriggers.getvariablename());
                if (triggerVar == VisitTriggers.KEEPAIDECAREPLAN)
                {
                    if (!Utilities.toBoolean(questionTriggers.getvalue()))
                    {
                        _questionTriggersClearAidePlanList.add(questionTriggers);
                    }
                }
            }
        }
        return _questionTriggersClearAidePlanList;
    }

    private List<QuestionTriggers> getQuestionTriggersByVariableName(String variablename)
    {
        // Keeps one filtered list per variable name, including empty ones, so each name is scanned
        // only once.
        List<QuestionTriggers> questionTriggersList = _questionTriggersByVariableName.get(variablename);
        if (questionTriggersList == null)
        {
            questionTriggersList = new ArrayList<QuestionTriggers>();
            for (QuestionTriggers questionTriggers : getAllQuestionTriggers())
            {
                if (variablename.equals(questionTriggers.getvariablename()))
                    questionTriggersList.add(questionTriggers);
            }
            _questionTriggersByVariableName.put(variablename, questionTriggersList);
        }
        return questionTriggersList;
    }


    public boolean checkQuestionTriggerM0100(DisplayedQuestion q)
    {
        // With the validation setting off, every question passes.
        if (!Settings.ENABLE_M0100_VALIDATION.getValueAsBoolean())
        {
        	return true;
        }
        else
        {
            // Triggers for this question whose answer is recorded; with none, the question passes.
            List<QuestionTriggers> listQT = getTriggered(q, VisitTriggers.M0100ALLOWEDPCFORMATS.Name);
            if (listQT.isEmpty())
                return true;
            else
            {
                // Otherwise the visit format must appear in one of those triggers' allowed lists,
                // or the user is warned and the question blocked.
                if (isVisitFormatInList(listQT))
                    return true;
                else
                {
                    String warningMessage = String.format(ResourceString.FR_M0100VisitType.toString(), _pcstate.Visit.getVisitFormat().Description);
                    getView().showMessageBox(warningMessage, IBaseView.IconType.WARNING);
                    return false;
                }
            }
        }
    }

    private boolean isVisitFormatInList(List<QuestionTriggers> listTriggered)
    {
        // Each trigger value is a comma-separated list of format codes; tokens are trimmed, so "A,
        // B" matches code "B". Empty values are skipped.
        String v = _pcstate.Visit.getVisitFormat().Code;
        for (QuestionTriggers q : listTriggered)
        {
            String values = q.getvalue();
            if (!Utilities.isNullOrEmpty(values))
            {
                String[] tokenized = values.split(",");
                for (String token : tokenized)
                {
                    if (token != null && v.equals(token.trim()))
                        return true;
                }
            }
        }
        return false;
    }

    public boolean checkQuestionTriggerWithAideCarePlanCheck()
    {
        return checkQuestionTriggerWithAideCarePlanCheck(getCurrentQuestion());
    }

    public boolean checkQuestionTriggerWithAideCarePlanCheck(DisplayedQuestion question)
    {
        IBaseView currentView = getView();
        // Without a view the user can't be asked, so the check returns false.
        if (currentView == null)
            return false;

        // Questions that don't trigger clearing pass without a prompt.
        if (!isClearAideCarePlanTriggered(question))
            return true;
        else
            return askClearAideCarePlan();
    }

    public boolean askClearAideCarePlan()
    {
        IBaseView currentView = getView();
        ResourceString answerResponse = currentView.showMessageBox("You have selected an answer which will delete all aide care plan data and HHA visits. Are you sure you want to continue?",
                new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                IBaseView.IconType.QUESTION);
        // Only Yes deletes data: the episode's HHA calendar visits, then every care plan row for
        // the episode, both directly through the queries. Any other answer, including a closed
        // box, returns false and deletes nothing.
        if (answerResponse == ResourceString.ACTION_YES)
        {
            PatientCalendarQuery.deleteVisitsByDiscipline(_db, "HHA", _pcstate.Episode.getEpiID(), _pcstate.Episode.getSOE());
            CarePlanQuery.removeAllByEpiid(_db, _pcstate.Episode.getEpiID());
            return true;
        }
        else
            return false;
    }

    public List<QuestionTriggers> getTriggered(DisplayedQuestion displayedQuestion, String variablename)
    {
        // Uses the cached per-name trigger list.
        return getTriggered(displayedQuestion, getQuestionTriggersByVariableName(variablename));
    }

    public List<QuestionTriggers> getTriggered(DisplayedQuestion displayedQuestion, List<QuestionTriggers> listQuestionTriggers)
    {
        List<QuestionTriggers> listTriggered = new ArrayList<QuestionTriggers>();
        for (QuestionTriggers questionTriggers : listQuestionTriggers)
        {
            // Triggers with no value are skipped.
            if (Utilities.isNullOrEmpty(questionTriggers.getvalue()))
                continue;

            final int  questionID = questionTriggers.getQuestionID();
            if (questionID == displayedQuestion.getQuestionID())
            {
                final int answerID = questionTriggers.getAnswerID();
                // A trigger counts when its answer ID is among the question's recorded answers,
                // found through the answered question data rather than the displayed check boxes.
                ActualAnswer foundAnswer = displayedQuestion.getQuestionData().findAnswer(answerID);
                if (foundAnswer != null)
                    listTriggered.add(questionTriggers);
            }
        }
        return listTriggered;
    }

    public void doQuestionTrigger(DisplayedQuestion displayedQuestion)
    {
        int displayedQuestionID = displayedQuestion.getQuestionID();
        // Applies every trigger row for this question whose answer is recorded, in list order;
        // unlike getTriggered, rows with empty values are not skipped here.
        for (QuestionTriggers questionTriggers : getAllQuestionTriggers())
        {
            if (questionTriggers.getQuestionID().intValue() == displayedQuestionID)
            {
                final int answerID = questionTriggers.getAnswerID();
                ActualAnswer foundAnswer = displayedQuestion.getQuestionData().findAnswer(answerID);
                if (foundAnswer != null)
                    doQuestionTrigger(questionTriggers, displayedQuestion.getQuestionID());
            }
        }
    }

    public boolean isClearAideCarePlanTriggered(DisplayedQuestion displayedQuestion)
    {
        // Only during a visit whose format reports isSOCRecertVisitFormat can this trigger fire.
        if( !_pcstate.isInVisit())
            return false;

        if (_pcstate.Visit.getVisitFormat().isSOCRecertVisitFormat())
        {
            for (QuestionTriggers qt : getClearAidPlanQuestionTriggers())
            {
                if (qt.getQuestionID().intValue() == displayedQuestion.getQuestionID())
                {
                    final int answerID = qt.getAnswerID();
                    ActualAnswer foundAnswer = displayedQuestion.getQuestionData().findAnswer(answerID);
                    if (foundAnswer != null)
                        return true;
                }
            }
        }
        return false;
    }

    private void doQuestionTrigger(QuestionTriggers questionTriggers, int questionID)
    {
        // Unknown variable names are logged and skipped; otherwise the value string and question
        // ID are handed to the matching VisitTriggers entry.
        VisitTriggers vt = VisitTriggers.getSetting(questionTriggers.getvariablename());
        if (vt == null)
            Logger.error(LOGTAG, "No match for question trigger - " + questionTriggers.getvariablename());
        else
        {
            Logger.info(LOGTAG,  "QuestionTriggers: questionid: " + questionID + " answerid: " + questionTriggers.getAnswerID() + " SET " + vt.Name + " = " + questionTriggers.getvalue() );
            vt.setValue(_pcstate, questionID, questionTriggers.getvalue());
        }
    }

    public String getFormName() { return _formName; }

	/**
	 * Returns the number of branches created.
	 *
	 * @param question The displayed question containing the branching answers.
	 * @throws FormRunnerException
	 */
	protected int createBranches(DisplayedQuestion question) throws FormRunnerException
	{
		// Collects, in answer order, the next-form IDs of every checked answer, each ID once; for
		// example checked answers with [4, 7] and [7, 9] give [4, 7, 9].
		List<Integer> formIDsListToCreate = new ArrayList<Integer>();
		for (int index = 0, numAnswers = question.getPossibleAnswers().size(); index < numAnswers; index++)
		{
            DisplayedAnswer daAnswer = question.getPossibleAnswers().get(index);
            if (daAnswer.isChecked())
            {
                List<Integer> formIDs = daAnswer.getNextFormIDs();
                if (!Utilities.isNullOrEmpty(formIDs))
                {
                    for (Integer formID  : formIDs)
                    {
                        if (!formIDsListToCreate.contains(formID))
                            formIDsListToCreate.add(formID);
                    }
                }
            }
		}

        // remove any forms that aren't in the formIDsListToCreate that currently exist in the walk list
        boolean wasClearOldBranchCalled = clearOldBranches(formIDsListToCreate,question);
		


		// Each new form goes after the previous one's questions, keeping the collected order; a
		// previous form ID of 0 places the first right after the parent.
		int previousInsertFormID = 0;
		for (int index = 0; index < formIDsListToCreate.size(); index++)
		{
			int newFormIDToCreate = formIDsListToCreate.get(index);
			int indexOfLastQuestion = findInsertPosition(question, newFormIDToCreate, previousInsertFormID);

			// NOT_FOUND means the parent already has that form branched, so it is left in place
			// but still counts as the previous form when placing the next.
			if (indexOfLastQuestion != NOT_FOUND)
			{
				// If the loader returns no questions, the form is skipped and the previous form ID
				// is not advanced.
				if (!createQuestionsForForm(question, newFormIDToCreate, indexOfLastQuestion))
				{
					continue;
				}
				Logger.verbose(LOGTAG,"New Form: " + newFormIDToCreate + ", Parent: "  + question.getFormID());
			}
			previousInsertFormID = newFormIDToCreate;
		}

        // Positions after the parent are renumbered whenever questions may have been removed or
        // added.
        if (wasClearOldBranchCalled || formIDsListToCreate.size() > 0)
        {
            updateQuestionPositions(question);
        }

		// Returns how many forms the checked answers call for, including forms already present or
		// that failed to load, not how many were created.
		return formIDsListToCreate.size();
	}
	
	protected boolean createQuestionsForForm(DisplayedQuestion question, int newFormIDToCreate, int indexToInsertNewQuestions)
	{
        // A null list from the loader means the form was not created.
        return createQuestionsForFormReturnNewQuestions(question,newFormIDToCreate,indexToInsertNewQuestions) != null;
	}


    protected List<DisplayedQuestion> createQuestionsForFormReturnNewQuestions(DisplayedQuestion question, int newFormIDToCreate, int indexToInsertNewQuestions)
    {
        return _questionLoader.createQuestionsForForm(question, newFormIDToCreate, indexToInsertNewQuestions);
    }

	protected void updateQuestionPositions(DisplayedQuestion question)
	{
        // Rewrites the stored position of each question after the given one to its list index;
        // questions at or before it are left as they are.
        int listSize = getQuestionListSize();
        int position = question.getQuestionPosition();
        while(++position < listSize)
        {
            getQuestion(position).setQuestionPosition(position);
        }
	}

	
	/**
	 * Find where to insert the questions of a newly branched form.
	 * @return NOT_FOUND if the form is already branched from the parent, else the insert position
	 */
	private int findInsertPosition(DisplayedQuestion parentQuestion, int formIDToCreate, int previousFormIDInserted)
	{
		int indexAfterBranch = getQuestionListSize();

        // Existing children for this form mean it is already branched from this parent.
        if (!parentQuestion.getChildren(formIDToCreate).isEmpty()) 
        {
        	return NOT_FOUND;
        }

		indexAfterBranch = parentQuestion.getQuestionPosition() + 1;
		
		// A previous form ID of 0 means nothing was inserted yet in this round, so the form goes
		// right after the parent.
		if (previousFormIDInserted == NO_ROW_ID)
			return indexAfterBranch;
		
		int listSize = getQuestionListSize();
		int parentFormID = parentQuestion.getFormID();

        // Scans forward from just after the parent until leaving the run of questions that belong
        // to the previous form or its children. Example: parent at 3, previous form's questions at
        // 4 to 6, an unrelated question at 7: returns 7. If the run reaches the end, the list size
        // is returned.
        DisplayedQuestion question = getQuestion(indexAfterBranch - 1);
		while (indexAfterBranch < listSize)
		{
			DisplayedQuestion displayedQuestion = getQuestion(indexAfterBranch);
			
			if (question.thisOrAParentHasFormID(previousFormIDInserted) && displayedQuestion.thisOrAParentHasFormID(previousFormIDInserted) == false)
				break;
			
			indexAfterBranch++;
            question = displayedQuestion;

		}
		return indexAfterBranch;
	}

	
	private boolean clearOldBranches(List<Integer> branchedList,DisplayedQuestion parentQuestion)
	{
        boolean returnValue = false;
        // Asks the parent which of its branched questions belong to forms no longer selected.
        List<DisplayedQuestion> listToDelete = parentQuestion.unbranchFormsNotInList(branchedList);
        // With no view (the walking case noted inline) unbranching is refused and logged, and
        // nothing is removed.
        if (_presenter.getView() == null &&  !listToDelete.isEmpty())   //for Walk-ability
        {
            Logger.error(LOGTAG,"Tried to unbranch while walking!");
            return false;
        }
		else
		{
			for (DisplayedQuestion frqToDelete: listToDelete)
			{
                // Each question leaves the list first, then is marked UNBRANCH and queued for the
                // database, then the presenter is told.
                removeDisplayedQuestion(frqToDelete); //first remove it from the displayed question list
				markQuestionAsDeleted(frqToDelete,AnsweredQuestion.AnswerState.UNBRANCH);   //then from the answered question list
                Logger.info(LOGTAG, "Unbranched: " + frqToDelete.toString());
                _presenter.questionUnbranched(frqToDelete);
                returnValue = true;
			}

            // The queued deletions are written once, after all removals.
            if(!listToDelete.isEmpty())
                markQueuedQuestionsAsDeletedInDB(AnsweredQuestion.AnswerState.UNBRANCH);
			
		}
        return returnValue;
	}


    public List<QuestionValidations> getDiseaseStateManagementQuestions()
    {
        // Loaded once per helper for the visit's discipline, the episode's service line and the
        // episode; null until the first call.
        if (_questionValidations == null)
        {
            _questionValidations = DiseaseStateManagementQuery.getDSMQuestions(_db, _pcstate.Visit.getDisciplineCode(), _pcstate.Episode.getServiceLineTypeID(), _pcstate.Episode.getEpiID());
        }

        return _questionValidations;
    }

    public List<QuestionValidations> getTriggeredDiseaseStateManagements()
    {
        return getTriggeredDiseaseStateManagements(getCurrentQuestion());
    }

    public List<QuestionValidations> getTriggeredDiseaseStateManagements(DisplayedQuestion displayedQuestion)
    {
        List<QuestionValidations> listTriggered = new ArrayList<QuestionValidations>();
        // Matches rules against the question's recorded answers rather than the displayed check
        // boxes, adding a rule once for each recorded answer with its answer ID.
        for (QuestionValidations questionValidations : getDiseaseStateManagementQuestions())
        {
            final int questionID = questionValidations.getquestionid().intValue();
            if (questionID == displayedQuestion.getQuestionID())
            {
                List<ActualAnswer> actualAnswers = displayedQuestion.getQuestionData().getAnswerList();
                for (ActualAnswer actualAnswer: actualAnswers)
                {
                    final int  answerID = questionValidations.getanswerid().intValue();
                    if ( actualAnswer.getAnswerID() == answerID)
                        listTriggered.add(questionValidations);
                }
            }
        }
        return listTriggered;
    }

    public QuestionValidations triggeredDiseaseStateManagement()
    {
        DisplayedQuestion displayedQuestion = getCurrentQuestion();
        // Same matching as getTriggeredDiseaseStateManagements for the current question, but
        // returns the first matching rule, or null when none match.
        for (QuestionValidations questionValidations : getDiseaseStateManagementQuestions())
        {
            final int questionID = questionValidations.getquestionid().intValue();
            if (questionID == displayedQuestion.getQuestionID())
            {
                List<ActualAnswer> actualAnswers = displayedQuestion.getQuestionData().getAnswerList();
                for (ActualAnswer actualAnswer: actualAnswers)
                {
                    final int  answerID = questionValidations.getanswerid().intValue();
                    if ( actualAnswer.getAnswerID() == answerID)
                        return questionValidations;
                }
            }
        }
        return null;
    }

    // Diagnoses already loaded, keyed by diagnosis ID; filled by getDiagnosisFromDiagID and
    // returned as the live map by getDiagnosesCache.
    Map<Integer, Diagnoses> _diagnosesCache = new HashMap<Integer, Diagnoses>();
    DiagnosesQuery _diagnosesQuery;
    private final ICDVersions _icdVersion;

    public Diagnoses getDiagnosisFromDiagID(String diagID, ICDTypes type)
    {
        // Checks the cache by ID and ICD type first, then loads with the helper's ICD version and
        // caches a non-null result; a result that isn't found is not cached, so it is queried
        // again next time.
        Diagnoses diagnoses = getDiagnosisFromDiagIDInCache(diagID,type);
        if (diagnoses == null)
        {
            createDiagnosesQuery();
            diagnoses = _diagnosesQuery.loadByDiagID(Utilities.parseInt(diagID), _icdVersion, type);

            if (diagnoses != null)
                _diagnosesCache.put(diagnoses.getDiagID(), diagnoses);
        }
        return diagnoses;
    }

    private Diagnoses getDiagnosisFromDiagIDInCache(String diagID, ICDTypes type)
    {
        // Linear scan of the cached values; both the parsed ID and the type code must match.
        for (Diagnoses diagnoses : _diagnosesCache.values())
        {
            if (diagnoses.getDiagID() == Utilities.parseInt(diagID) && diagnoses.getType().charValue() == type.Code)
                return diagnoses;
        }
        return null;
    }

    private void createDiagnosesQuery()
    {
        // Created on first use and reused afterward.
        if (_diagnosesQuery == null)
            _diagnosesQuery = new DiagnosesQuery(_db);
    }

    public Map<Integer, Diagnoses> getDiagnosesCache()
    {
        return _diagnosesCache;
    }

    public ICDVersions getICDVersion() { return _icdVersion; }

	// Note type ID to flag, 1 for a note to add and 0 for one to remove; cleared and refilled by
	// each DetermineIfAddDeleteMessageShouldDisplay call, which returns this same map.
	Map<Integer, Integer> _noteTypestoAddDeleteMessage = new HashMap<Integer, Integer>();


    public Notes getOrCreateClinicalExceptionNote(IDatabase db, IFormRunnerPresenter presenterWithView, PCState pcstate)
    {
        final int clinicalExceptionNoteTypeID = getClinicalExceptionNoteType();
        final Integer noProcessID = Integer.valueOf(-1);
        // Without the note type the user is told and null is returned.
        if (clinicalExceptionNoteTypeID == -1)
        {
            presenterWithView.getView().showMessageBox("The note type id for CLINICAL EXCEPTION does not exist. Please renew or refresh.");
            return null;
        }

        // Reuses this visit's clinical exception note for the episode and agent if one exists,
        // else starts a new one; both are filled the same way below.
        Notes pcPatientNote = new NotesQuery(db).loadNoteInVisit(pcstate.Episode.getEpiID(),
                                                                 pcstate.Agent.getAgentID(),
                                                                 pcstate.Visit.getCsvID(),
                                                                 clinicalExceptionNoteTypeID);

        if (pcPatientNote == null)
        {
            pcPatientNote = new Notes();
        }

        // Fields are set in memory only; the note is returned unsaved and marked with the Add
        // transaction type, even when it was loaded.
        pcPatientNote.settranstype(TransactionType.Add.Code);
        pcPatientNote.setcsvid(pcstate.Visit.getCsvID());
        pcPatientNote.setN_AgentID(pcstate.Agent.getAgentID());
        pcPatientNote.setN_epiid(pcstate.Episode.getEpiID());
        pcPatientNote.setProcessID(noProcessID);
        pcPatientNote.setN_NoteType(clinicalExceptionNoteTypeID);
        pcPatientNote.setisAutoGenerated('Y');
        pcPatientNote.setVisitStatus((pcstate.Visit.getVisitStatus() == null) ? 'P' : pcstate.Visit.getVisitStatus().Code);
        pcPatientNote.setTimestamp(new HDateTime());
        pcPatientNote.setServiceCodeID(pcstate.Visit.getServiceCodeID());
        pcPatientNote.setIsGeneratedInFormRunner('N');
        pcPatientNote.setHasBeenEdited('Y');
        // The question ID gets the same -1 as the process ID.
        pcPatientNote.setQuestionID(noProcessID);

        return pcPatientNote;
    }


    private int getClinicalExceptionNoteType()
    {
        // Cached after the first lookup, including a -1 result, so a missing type is not looked up
        // again.
        if (_clinicalExceptionType == null)
            _clinicalExceptionType= new NoteTypesQuery(_db).getNoteTypeID(NoteTypeEnum.CLINICAL_EXCEPTION);
        return _clinicalExceptionType;
    }

    public List<AnsweredQuestion> getTouched()
    {
        // Delegates to the answered map, passing the presenter.
        return _answeredMap.getTouched(_presenter);
    }

    private List<Integer> _QuestionIDsWithNoteTypes;
    public List<Integer> cacheQuestionIDsWithNoteTypes()
    {
      // Reloads the IDs on every call and keeps the latest list in the field.
      QuestionsAnswersNoteTypesQuery qAnsNoteTypesQuery = new QuestionsAnswersNoteTypesQuery(_db);
      _QuestionIDsWithNoteTypes = qAnsNoteTypesQuery.getQuestionsIDsWithNoteTypes();
      return _QuestionIDsWithNoteTypes;
    }

    public Map<Integer, Integer> DetermineIfAddDeleteMessageShouldDisplay(DisplayedQuestion q)
    {
        QuestionsAnswersNoteTypesQuery qAnsNoteTypesQuery = new QuestionsAnswersNoteTypesQuery(_db);
        NotesQuery notesQuery = new NotesQuery(_db);
        List<QuestionsAnswersNoteTypes> qAnsNoteTypesList = qAnsNoteTypesQuery.loadQuestionsAnswersNoteTypesByQuestionID(q.getQuestionID());
        List<DisplayedAnswer> displayedAnswers = q.getPossibleAnswers();
        boolean noteTypeInQAnsNoteTypes = false;
        boolean noteAlreadyExists = false;
        // The result map is shared, so clearing it also changes any map returned by an earlier
        // call.
        _noteTypestoAddDeleteMessage.clear();

        //Add a notetype if it is in qAnsNoteTypes and this answer is checked
        for (DisplayedAnswer displayedAnswer : displayedAnswers)
        {
          // For each checked answer, every note-type row for this question is tested; a row whose
          // answer ID matches marks that a note type applies and adds it with flag 1 when no note
          // of that type exists yet for the question in this visit.
          if (displayedAnswer.isChecked())
          {
            for (QuestionsAnswersNoteTypes qAnsNoteType : qAnsNoteTypesList)
            {
              noteAlreadyExists = doesNoteForQuestionExist(q.getQuestionID(), qAnsNoteType.getNoteType());

              if (displayedAnswer.getAnsweredData().getAnswerID() == qAnsNoteType.getAnswerID().intValue())
              {
                noteTypeInQAnsNoteTypes = true;
                
              //Add note type flag = 1             
                if (!noteAlreadyExists)
                {
                  addNoteTypeToAddDeleteMessageMap(qAnsNoteType.getNoteType(), 1);
                }
                
              }
            }
          }
        }

        //If no notes in QAnsNoteTypes are checked and a note exists, then remove these note types in QAnsNoteTypes from pcnotes
        if (!noteTypeInQAnsNoteTypes && noteAlreadyExists)
        {
          // When no checked answer matched any row, each note entered in the form runner for this
          // question in this visit is added with flag 0.
          List<Notes> removalNotes = notesQuery.loadNotesEnteredInFormRunnerInVisitForQuestionId(_pcstate.Visit.getCsvID(), q.getQuestionID());
          if (removalNotes != null)
          {
            for (Notes note : removalNotes)
            {
              //Remove note type flag = 0
              addNoteTypeToAddDeleteMessageMap(note.getNoteType(), 0);
            }
          }
        }
        return _noteTypestoAddDeleteMessage;
    }

    private boolean doesNoteForQuestionExist(Integer questionID, Integer noteTypeID)
    {
        NotesQuery notesQuery = new NotesQuery(_db);
        return notesQuery.doesNoteForQuestionExist(_pcstate.Visit.getCsvID(), questionID, noteTypeID);
    }

    private void addNoteTypeToAddDeleteMessageMap(Integer noteType, Integer flag)
    {
      // The first flag stored for a note type wins; later adds for the same type are ignored.
      if (!_noteTypestoAddDeleteMessage.containsKey(noteType))
      {
        _noteTypestoAddDeleteMessage.put(noteType, flag);
      }
    }

    public String buildNoteTypesDescription(Map<Integer, Integer> noteTypestoAddDeleteMessage, Integer flag)
    {
      // Lists the description of each note type carrying the given flag, each on its own indented
      // line, loading each type from the database; the order is the map's iteration order, which a
      // HashMap does not fix.
      StringBuilder message = new StringBuilder();

      for (Integer noteTypeId : noteTypestoAddDeleteMessage.keySet())
      {
        if (noteTypestoAddDeleteMessage.get(noteTypeId) == flag)
        {
          message.append("\n    " + new NoteTypesQuery(_db).loadByNoteTypeID(noteTypeId).getDescription() + " ");
        }
      }

      // Returns an empty string when no note type carries the flag.
      if (message.length() == 0)
      {
        return "";
      }
      else
      {
        return message.toString();
      }
    }

}
