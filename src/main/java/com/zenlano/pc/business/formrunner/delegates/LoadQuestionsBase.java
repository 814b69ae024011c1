/*
 * Builds the on-screen questions for a form. createQuestionsForForm gets raw questions from the
 * subclass's loadQuestions and drops those that canCreateQuestion rejects. It wraps each one in a
 * DisplayedQuestion backed by an AnsweredQuestion from the shared answered map, then attaches
 * possible answers. Finally it links the new questions under their parent and inserts them into
 * the helper's question list. Subclasses decide where questions and answers come from by
 * implementing loadQuestions and loadPossibleAnswers, and can narrow the set by overriding
 * canCreateQuestion. The exception code list is loaded lazily and then reused by every later
 * exception code question in the same loader.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.android.pc.db.query.ExceptionCodesQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.AllAnsweredMap;
import com.zenlano.pc.business.formrunner.DisplayedAnswer;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.business.formrunner.FormRunnerSingleton;
import com.zenlano.pc.business.formrunner.SearchAnswerDataSourceFactory;
import com.zenlano.pc.business.formrunner.SearchAnswerModel;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.IFormQuestion;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;
import com.zenlano.pc.interfaces.lw.ExceptionCodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LoadQuestionsBase implements ILoadFormRunnerQuestions  {
    protected final IDatabase _db;
    protected final FormRunnerHelper _helper;
    /**
     * Map of answered questions taken from FormRunnerSingleton for the helper's PC state. Every
     * AnsweredQuestion behind a DisplayedQuestion comes from a find-or-create lookup on it.
     */
    protected final AllAnsweredMap _answeredMap;
    /**
     * Stays null until the first EXCEPTION_CODES question is populated. After that, all such
     * questions in this loader share the same loaded list.
     */
    protected List<ExceptionCodes> _exceptionCodesList = null;

    public LoadQuestionsBase(IDatabase db, final FormRunnerHelper helper) {
        _db = db;
        _helper = helper;
        // The helper must be non-null here. The map is resolved once, so the loader keeps the map
        // for the state that was current at construction.
        _answeredMap = FormRunnerSingleton.getAllAnsweredMap(_helper.getPCState());
    }

    /**
     * Must return a mutable list, because createQuestionsForForm removes rejected entries through
     * its iterator. An unmodifiable list would throw UnsupportedOperationException there.
     */
    abstract public List<? extends IFormQuestion> loadQuestions(int formid);
    /**
     * Called once per list-style question by populateQuestionsWithPossibleAnswers. It must not
     * return null, because the size of the result is read straight away.
     */
    abstract public List<? extends IPossibleAnswer> loadPossibleAnswers(int formid, int questionid);

    /**
     * creates a list of questions for the given ParentQuestion and Child Form ID.
     * @return a list a questions for the given child form ID, or null if none were found
     */
    @Override
    public List<DisplayedQuestion> createQuestionsForForm(DisplayedQuestion parent, int childFormID, int whereToInsert)
    throws FormRunnerException {
        List<? extends IFormQuestion> rawQuestionList = loadQuestions(childFormID);
        // Filters in place. Questions failing canCreateQuestion are removed from the very list
        // that loadQuestions returned.
        Iterator<? extends IFormQuestion> iterator  = rawQuestionList.iterator();
        while(iterator.hasNext()) {
            if(!canCreateQuestion(parent,iterator.next()))
                iterator.remove();
        }

        boolean bIsRootForm = (parent == null);

        // An empty list covers both "no rows loaded" and "every row filtered out". Callers get
        // null rather than an empty list, so they must check for null.
        if (rawQuestionList.isEmpty())
        {
            String errorMessage = "";
            if (!bIsRootForm)
                errorMessage = "ParentForm " + parent.getFormID() + ", FormID " + childFormID + " was not found in the database";
            else
                errorMessage = "RootForm, FormID " + childFormID + " was not found in the database";

            Logger.warning("FormRunner", errorMessage);

            // For a child form the parent is told to ignore this branch, so the missing form is
            // not requested again through it.
            if (!bIsRootForm) // Parent Form ID is only available when it is not the root question form.
                parent.ignoreBadBranch(childFormID);

            return null;
        }

        // The order matters: positions are assigned first, then answers are attached, then the
        // questions are linked to the parent, and only then inserted into the helper's list at
        // whereToInsert.
        final ArrayList<DisplayedQuestion> questionsList = createNewQuestions(rawQuestionList, parent, whereToInsert);

        populateQuestionsWithPossibleAnswers(childFormID, questionsList);

        if (!bIsRootForm) // Root form questions can not be added to DisplayedQuestion children or be added to parent.
            parent.addChildForms(questionsList);

        _helper.insertNewQuestionsIntoList(questionsList, whereToInsert);

        return questionsList;
    }

    /**
     * Gives the new questions consecutive positions starting at the translated insert point. For
     * example, whereToInsert -2 with 10 existing questions and three raw questions gives positions
     * 10, 11 and 12. Any other value is used as it stands.
     */
    protected ArrayList<DisplayedQuestion> createNewQuestions(final List<? extends IFormQuestion> rawQuestionList, DisplayedQuestion parent, int questionPosition)
            throws FormRunnerException {
        // -1 inserts at the start, -2 appends after the existing questions
        if (questionPosition == -1)
            questionPosition = 0;
        else if (questionPosition == -2)
            questionPosition = _helper.getQuestionListSize();

        final ArrayList<DisplayedQuestion> questionsList = new ArrayList<DisplayedQuestion>();

        for (IFormQuestion q : rawQuestionList) {
            final DisplayedQuestion newQuestion = createQuestion(parent, q, questionPosition);
            questionsList.add(newQuestion);
            questionPosition ++;
        }

        return questionsList;
    }

    /**
     * Works out where the question sits in the form hierarchy. A root question keeps its own form
     * ID as parent form ID and root form ID, with parent question 0 and level 0. A child takes its
     * parent's form ID, root form ID and question ID, one level deeper. For example, a parent at
     * level 1 in root form 5 gives a child at level 2 in root form 5.
     */
    public DisplayedQuestion createQuestion(DisplayedQuestion parent, final IFormQuestion currentQuestionLW, final int questionPositionInPhoneArrayList) throws FormRunnerException {
        int parentFormID = currentQuestionLW.getFormID();
        final int currentLevel;
        final int currentRootFormID;
        final int parentQuestionID;

        if(parent != null) {
            // this is an ANSWER type question
            parentFormID = parent.getFormID();
            currentRootFormID = parent.getRootFormID();
            parentQuestionID = parent.getQuestionID();
            currentLevel = parent.getLevel() + 1;
        }
        else {
            // this is a ROOT question
            currentRootFormID = currentQuestionLW.getFormID();
            parentQuestionID = 0;
            currentLevel = 0;
        }

        // The description must be non-null; surrounding whitespace is stripped.
        final String description = currentQuestionLW.getDescription().trim();
        // The question's own form type wins. The helper's form type is used only when the question
        // carries none, so loaders that tag each question override the form-wide type.
        final FormType formType = currentQuestionLW.getFormType() == null ? _helper.getFormType() : currentQuestionLW.getFormType();

        // The arguments are, in order: question ID, the question's own form ID, root form ID,
        // parent form ID, parent question ID, level and the form type character.
        final AnsweredQuestion answer = findOrCreateQuestion(
                    currentQuestionLW.getQuestionID(),
                    currentQuestionLW.getFormID(),
                    currentRootFormID,
                    parentFormID,
                    parentQuestionID,
                    currentLevel,
                    formType.getFType());

        final DisplayedQuestion newQuestion = new DisplayedQuestion(parent, answer, currentQuestionLW, description);
        newQuestion.setQuestionPosition(questionPositionInPhoneArrayList);

        return newQuestion;
    }

    protected AnsweredQuestion findOrCreateQuestion(
            int ProblemID,
            int currentFormID,
            int currentFormID2,
            int possibleParentID,
            int parentQuestionID,
            int currentLevel,
            char formType){
        // Adds the helper's presenter and instance ID to the lookup, so the same question IDs can
        // map to different records per instance.
        return _answeredMap.findOrCreateQuestion(_helper.getPresenter(), ProblemID, currentFormID, currentFormID2, possibleParentID, parentQuestionID, currentLevel, _helper.getInstanceID(), formType);
    }

    /**
     * Each question takes the first path that matches. Types that are not list, template text,
     * search or auxiliary get one placeholder answer. Exception code questions get the cached
     * codes, search questions get a search model, and auxiliary questions get one placeholder
     * answer. Everything else gets the answers from loadPossibleAnswers.
     */
    public void populateQuestionsWithPossibleAnswers(final int formID, final ArrayList<DisplayedQuestion> displayedQuestionsList) {
        for (final DisplayedQuestion currentQuestion : displayedQuestionsList) {

            if (!currentQuestion.isListQuestion() && !currentQuestion.isTemplateTextQuestion() && !currentQuestion.isSearchTypeAnswer() && !currentQuestion.isAuxiliaryAnswerType()) {
                final DisplayedAnswer answer = createDisplayedAnswer(currentQuestion, null, 0);
                currentQuestion.setPossibleAnswers(answer);
                continue;
            }

            if (currentQuestion.getType() == FormRunnerQuestionType.EXCEPTION_CODES) {
                setPossibleExceptionCodeAnswers(currentQuestion);
                continue;
            }

            if(currentQuestion.isSearchTypeAnswer()) {
                initSearchAnswer(currentQuestion);
                continue;
            }

            if(currentQuestion.isAuxiliaryAnswerType()) {
                initVitalSignAnswer(currentQuestion);
                continue;
            }

            final List<? extends IPossibleAnswer> possibleAnswers = loadPossibleAnswers(formID, currentQuestion.getQuestionID());

            // Template text questions skip this block even when nothing loads. They end up with an
            // empty answer list from the loop below.
            if (!currentQuestion.isTemplateTextQuestion() && possibleAnswers.size() == 0) {
                // no possible answers were found for this question
                Logger.info("FormRunner", "This question only had " + possibleAnswers.size() + " answers! " + currentQuestion.toString());

                // we only want to report this misconfiguration for User generated forms
                // NOT for core/special question.
                if(!currentQuestion.isSpecial())
                    currentQuestion.setErrorTextOnQuestion("\n\nThis question is misconfigured. Please ask your agency to address the issue.");

                // An empty non-template question becomes DISPLAY_ONLY with a single placeholder
                // answer, so it still renders instead of offering no choices.
                currentQuestion.setType(FormRunnerQuestionType.DISPLAY_ONLY);

                final DisplayedAnswer answer = createDisplayedAnswer(currentQuestion, null, 0);
                currentQuestion.setPossibleAnswers(answer);
                continue;
            }

            List<DisplayedAnswer> answers = new ArrayList<DisplayedAnswer>();
            // Each answer's position is its index in the loaded list, so the display keeps the
            // query's order.
            for (int j = 0, answersSize = possibleAnswers.size(); j < answersSize; ++j) {
                final IPossibleAnswer possibleAnswer = possibleAnswers.get(j);
                final DisplayedAnswer answer = createDisplayedAnswer(currentQuestion, possibleAnswer, j);
                answers.add(answer);
            }
            currentQuestion.setPossibleAnswers(answers);
        }
    }

    /**
     * initialize the DisplayedAnswer to be used for the Vital Signs
     */
    private void initVitalSignAnswer(DisplayedQuestion question) {
        question.setPossibleAnswers(createDisplayedAnswer(question, null, 0));
    }

    /**
     * Builds one answer whose search model is seeded either by a saved search ID or by the saved
     * text. For example, answered text "42" with no answered data gives ID 42 and a model built by
     * ID. Text "abc" with no positive data ID gives -1, so the model is built from the text.
     */
    private void initSearchAnswer(final DisplayedQuestion question) {
        final DisplayedAnswer answer = createDisplayedAnswer(question, null, 0);
        final ISearchAnswerLookup dataSource = SearchAnswerDataSourceFactory.getSearchAnswerDataSource(question.getType(), _db, _helper.getApplication());
        final int searchID = getSearchID(question, answer);

        final SearchAnswerModel searchAnswerModel;

        // Zero or a negative parsed number also falls back to the text constructor.
        if(searchID > 0)
            searchAnswerModel = new SearchAnswerModel(dataSource, searchID);
        else
            searchAnswerModel = new SearchAnswerModel(dataSource, answer.getAnsweredText());

        answer.setSearchAnswer(searchAnswerModel);
        question.setPossibleAnswers(answer);
    }

    /**
     * In effect, a positive search ID stored in the answered data always wins. Otherwise the
     * answered text is parsed when it is a valid integer, and otherwise the result is -1.
     */
    private int getSearchID(final DisplayedQuestion question, DisplayedAnswer answer) {
        if((!Utilities.isNullOrEmpty(answer.getAnsweredText()) && Utilities.tryParseInt(answer.getAnsweredText()))) {
            int searchID = -1;
            if(answer.getAnsweredData() != null && answer.getAnsweredData().getSearchID()>0)
                searchID = answer.getAnsweredData().getSearchID();
            else
                searchID = Utilities.parseInt(answer.getAnsweredText());

            return searchID;
        }
        else if (answer.getAnsweredData() != null && answer.getAnsweredData().getSearchID()>0)
            return answer.getAnsweredData().getSearchID();
        else
            return -1;
    }

    /**
     * A null possible answer is passed for the single placeholder answers used by non-list, search
     * and auxiliary questions.
     */
    private DisplayedAnswer createDisplayedAnswer(DisplayedQuestion question, IPossibleAnswer answersLW, int position) {
        return new DisplayedAnswer(question,position,answersLW);
    }

    /**
     * Each exception code becomes an answer at its index in the cached list. Its foreground colour
     * shows whether that code prevents carryover.
     */
    private void setPossibleExceptionCodeAnswers(final DisplayedQuestion currentQuestion) {

        // Queried once per loader. Codes added to the database later are not seen by this loader.
        if (_exceptionCodesList == null) {
            final ExceptionCodesQuery exceptionCodesQuery = new ExceptionCodesQuery(_db);
            _exceptionCodesList = exceptionCodesQuery.loadActive();
        }

        final List<DisplayedAnswer> answers = new ArrayList<DisplayedAnswer>(_exceptionCodesList.size());
        for (int j = 0; j < _exceptionCodesList.size(); j ++) {
            final ExceptionCodes answerLW = _exceptionCodesList.get(j);
            final DisplayedAnswer answer = new DisplayedAnswer(currentQuestion, j, answerLW);
            if (Utilities.toBoolean(answerLW.getpreventcarryover()))
                answer.setForegroundColor(FormRunnerHelper.Colors.NO_CARRYOVER);
            else
                answer.setForegroundColor(FormRunnerHelper.Colors.CARRYOVER);

            answers.add(answer);
        }
        currentQuestion.setPossibleAnswers(answers);
    }

    /**
     * Used to control which questions are included in this Form.
     * By default all questions are included.  However, override this
     * to change this behaviour.
     */
    protected boolean canCreateQuestion(DisplayedQuestion parent, IFormQuestion question) {
        return true;
    }
}
