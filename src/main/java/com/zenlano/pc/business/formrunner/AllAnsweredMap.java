/*
 * Caches saved answered questions keyed by question ID, where each key holds every instance of
 * that question across forms, parent questions, levels and instances. loadAllSavedQuestionsFromDB
 * fills the map from an ILoadFormRunnerAnswers and keeps it between calls unless the loader's
 * cache type is NoCache or has changed. Presenters claim questions through findOrCreateQuestion,
 * which marks each returned question as touched by that presenter. getTouched, clearTouchedByMe
 * and resetQuestionsTouchedByMe then find, release, or drop and reload from storage what a
 * presenter touched. The answer, number and date queries skip unbranched questions.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.ActualAnswer;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerException;
import com.zenlano.pc.interfaces.formrunner.IAnsweredMap;
import com.zenlano.pc.interfaces.formrunner.ILoadFormRunnerAnswers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AllAnsweredMap implements IAnsweredMap
{
    /**
     * Maps a question ID to all cached instances of it. It is null until createNewQuestionMap
     * runs, and clear() sets it back to null so isEmpty treats the cache as unloaded.
     */
    private HashMap<Integer, List<AnsweredQuestion>> _questionMap = null;
    private int _csvID = -1;
    /**
     * Cache type of the last load that actually rebuilt the map, used by
     * loadAllSavedQuestionsFromDB to decide whether the cached map can be reused.
     */
    private ILoadFormRunnerAnswers.CacheType _previousCacheType;

    /**
     * A map whose lists were all emptied by resetQuestionsTouchedByMe still has its keys, so it
     * counts as non-empty here.
     */
    protected boolean isEmpty() {
        return _questionMap == null ||
                _questionMap.isEmpty();
    }

    protected void clear() {
        _questionMap = null;
    }

    /**
     * Return a list of questions from the allAnswered map
     * that were added to the current instance of FormRunnerPresenter
     */
    protected List<AnsweredQuestion> getTouched(IFormRunnerPresenter frPresenter) {
        // The list is new, but its elements are the cached objects themselves, so changing them
        // changes what the map holds.
        final List<AnsweredQuestion> touched = new ArrayList<AnsweredQuestion>();
        if (!this.isEmpty()) {
            for (List<AnsweredQuestion> listQuestions : this._questionMap.values()) {
                for (AnsweredQuestion q : listQuestions) {
                    if (q.wasTouchedBy(frPresenter))
                        touched.add(q);
                }
            }
        }

        return touched;
    }

    /**
     * Goes through the list and marks any questions that were touched by the frPresenter
     * so that they'll again be seen as untouched.
     */
    protected void clearTouchedByMe(FormRunnerPresenter frPresenter) {
        // Only the touched marker is reset; the questions and their answers stay in the map.
        List<AnsweredQuestion> touched = getTouched(frPresenter);
        for (AnsweredQuestion q : touched) {
            q.setTouchedBy(null);
        }
    }

    /**
     * Reloads from the DB all of the questions that would have been touched by this frPresenter
     *
     * @param frPresenter
     * @param loadFormRunnerAnswers
     */
    protected void resetQuestionsTouchedByMe(IFormRunnerPresenter frPresenter, ILoadFormRunnerAnswers loadFormRunnerAnswers) {

        List<AnsweredQuestion> touched = new ArrayList<AnsweredQuestion>();

        // remove those questions that respond to the current frPresenter
        // and then query the database to get the most recent

        final boolean TO_UPLOAD_TABLE = true;

        // find all touched questions and delete from the hashmap
        if (!this.isEmpty()) {
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            for (List<AnsweredQuestion> listQuestions : this._questionMap.values()) {
                Iterator<AnsweredQuestion> it = listQuestions.iterator();
                while (it.hasNext()) {
                    final AnsweredQuestion q = it.next();
                    if (q.wasTouchedBy(frPresenter)) {
                        touched.add(q);
                        it.remove();  // remove the cached value in allAnswered
                    }
                }
            }
        }

        // reload the touched questions
        final List<AnsweredQuestion> listToUpload = loadFormRunnerAnswers.loadSavedAnswers(getRowIDs(touched, TO_UPLOAD_TABLE), TO_UPLOAD_TABLE);
        // Only touched questions that have a positive row ID are reloaded, and each table is
        // queried separately. A touched question with row ID 0 or less is removed from the map and
        // not brought back.
        Logger.info("FormRunner", "Reloaded " + listToUpload.size() + " complete questions.");
        this.insertQuestionsIntoMap(listToUpload);

        // these are the incomplete questions
        final List<AnsweredQuestion> uploadedQuestions = loadFormRunnerAnswers.loadSavedAnswers(getRowIDs(touched, !TO_UPLOAD_TABLE), !TO_UPLOAD_TABLE);
        // This second pass covers the touched questions flagged as not in the upload table, and
        // its results are appended to the map the same way.
        Logger.info("FormRunner", "Reloaded " + uploadedQuestions.size() + " incomplete questions.");
        this.insertQuestionsIntoMap(uploadedQuestions);

    }

    /**
     * Keeps the row IDs whose upload-table flag equals toUploadTable and that are positive.
     * Example: touched questions (row 5, upload), (row 0, upload) and (row 7, not upload) give [5]
     * for true and [7] for false.
     */
    private List<Integer> getRowIDs(List<AnsweredQuestion> toClear, boolean toUploadTable) {

        List<Integer> answeredRowIDs = new ArrayList<Integer>();
        for (AnsweredQuestion q : toClear) {

            int rowID = q.getRowID();

            // determine if the question is in the table of interest
            // and the rowID is valid
            if (q.isInUploadTable() != toUploadTable ||
                    rowID <= 0)
                continue;

            answeredRowIDs.add(rowID);
        }

        return answeredRowIDs;
    }

    protected int getCsvID() {
        return _csvID;
    }

    protected void setCsvID(int val) {
        _csvID = val;
    }

    /**
     * Returns the first instance in list order whose six identity fields match, or null. The map
     * must already have been created by createNewQuestionMap or loadAllSavedQuestionsFromDB.
     */
    public AnsweredQuestion getQuestion(int questionID, int formID, int rootFormID, int parentFormID, int parentQuestionID, int level, int instanceID)
    {
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList != null)
        {
            for (AnsweredQuestion question : questionList)
            {
                if (question.equals(formID, rootFormID, parentFormID, parentQuestionID, level, instanceID))
                    return question;
            }
        }

        return null;
    }

    /**
     * Returns null rather than an empty list when nothing matches, and findOrCreateQuestion relies
     * on that null to create a new question.
     */
    public List<AnsweredQuestion> getQuestions(int questionID, int formID, int rootFormID, int parentFormID, int parentQuestionID, int level, int instanceID)
    {
        List<AnsweredQuestion> matchingQuestions = null;
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList != null)
        {
            for (AnsweredQuestion question : questionList)
            {
                if (question.equals(formID, rootFormID, parentFormID, parentQuestionID, level, instanceID))
                {
                    if (matchingQuestions == null)
                        matchingQuestions = new ArrayList<AnsweredQuestion>();

                    matchingQuestions.add(question);
                }
            }
        }

        return matchingQuestions;
    }

    /**
     * Matches on form type only, ignoring the other identity fields, and returns an empty list
     * when the question ID has no entries.
     */
    public List<AnsweredQuestion> getQuestionsByFormType(int questionID, char formType)
    {
        List<AnsweredQuestion> matchingQuestions = new ArrayList<AnsweredQuestion>();

        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (Utilities.isNullOrEmpty(questionList))
        {
            return new ArrayList<AnsweredQuestion>();
        }

        for (AnsweredQuestion question : questionList)
        {
            if (question.equalsFormType(formType))
            {
                matchingQuestions.add(question);
            }
        }

        return matchingQuestions;
    }

    /**
     * Collects the branched instances with the given instance ID whose answer with answerID is
     * checked. A question with no such answer is left out.
     */
    public List<AnsweredQuestion> getAllAnswered(int questionID, int answerID, int instanceID)
    {
        List<AnsweredQuestion> allAnswered = new ArrayList<AnsweredQuestion>();
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList != null)
        {
            for (AnsweredQuestion question : questionList)
            {
                if (question.isUnbranched())
                    continue; // don't take unbranched questions!

                if (question.InstanceID == instanceID)
                {
                    ActualAnswer answer = question.findAnswer(answerID);
                    if (answer != null && answer.isChecked())
                        allAnswered.add(question);
                }
            }
        }
        return allAnswered;
    }
    
    /**
     * Fills the caller's lists instead of returning a value. A checked answer adds its answer ID.
     * An answered but unchecked answer adds its text parsed as a number and truncated to int, so
     * "4.7" adds 4. If the parse yields null, the answer is skipped.
     */
    @Override
    public void getAllAnsweredAnswerIDs(int questionID, List<Integer> checkedAnswers, List<Integer> numberAnswered)
    {
        // When nothing is loaded, the caller's lists are left unchanged.
        if (isEmpty())
            return;  // no need to continue
        
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList != null)
        {
            for (AnsweredQuestion question : questionList)
            {
                if (question.isUnbranched())
                    continue; // don't take unbranched questions!
                
                List<ActualAnswer> answers = question.getAnswerList();
                if (answers != null)
                {
                    for (ActualAnswer answer : answers)
                    {
                        // add all checked answers to our return
                        if (answer.isAnswered())
                        {
                            if (answer.isChecked())
                            {
                                checkedAnswers.add(answer.getAnswerID());
                            }
                            else
                            {
                                Double numericAnswer = Utilities.parseDouble(answer.getText());
                                if (numericAnswer != null)
                                {
                                    numberAnswered.add(numericAnswer.intValue());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gathers every non-null answer date from the branched instances of the question, in list
     * order, with duplicates kept.
     */
    @Override
    public List<HDateTime> getAllAnsweredDates(int questionID)
    {
        List<HDateTime> dates = new ArrayList<HDateTime>();
        
        if (isEmpty())
            return dates;
        
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList != null)
        {
            for (AnsweredQuestion question : questionList)
            {
                if (question.isUnbranched())
                    continue; // don't take unbranched questions!
                
                List<ActualAnswer> answers = question.getAnswerList();
                if (answers != null)
                {
                    for (ActualAnswer answer : answers)
                    {
                        if (answer.getDate() != null)
                            dates.add(answer.getDate());
                    }
                }
            }
        }
        
        return dates;
    }
    
    /**
     * Appends without checking whether an equal instance is already listed, so duplicates are
     * possible; findOrCreateQuestion handles them.
     */
    public void putQuestion(AnsweredQuestion question)
    {
        final int questionID = question.getQuestionID();
        List<AnsweredQuestion> questionList = _questionMap.get(questionID);
        if (questionList == null)
        {
            questionList = new ArrayList<AnsweredQuestion>(1);
            _questionMap.put(questionID, questionList);
        }

        questionList.add(question);
    }

    /**
     * With no match, a new question is created. With one match, that match is reused unless this
     * presenter already touched it while it is branched. With several matches, the branched,
     * untouched one with the smallest sequence number wins. In every case the result is marked as
     * touched by frPresenter.
     */
    public AnsweredQuestion findOrCreateQuestion(IFormRunnerPresenter frPresenter, int questionID, int formID, int rootFormID, 
            int parentFormID, int parentQuestionID, int level, int instanceID, char formType)
    {
        AnsweredQuestion answeredQuestion = null;
        List<AnsweredQuestion> listAnswers = getQuestions(questionID, formID, rootFormID, parentFormID, parentQuestionID, level, instanceID);
        if (listAnswers == null)
        {
            // no saved answer at all - create a brand new question
            answeredQuestion = createNewQuestion(questionID, formID, rootFormID, parentQuestionID, level, instanceID, formType);
        }
        else
        {
            // we have saved answers
            if (listAnswers.size() == 1)
            {
                // this should absolutely be the case on new load or reload
                answeredQuestion = listAnswers.get(0);
                // A branched match that this presenter already touched means the same question is
                // being branched again, so a fresh instance is created below instead of sharing
                // it.
                if (answeredQuestion.wasTouchedBy(frPresenter) && !answeredQuestion.isUnbranched())
                {
                    // this circumstance should never occur unless you've tried
                    // to branch off a question more than once.
                    Logger.warning("FormRunner", "Duplicate question detected for ParentQID: " + parentQuestionID + " questionID: " + questionID);
                    answeredQuestion = null;
                }                
            }
            else
            {
                Logger.warning("FormRunner", listAnswers.size() + " Duplicate questions detected for ParentQID: " + parentQuestionID + " questionID: " + questionID);
                
                // a loaded question (not touched) will have a sequence #;
                // pick the untouched, branched question with the smallest one
                
                int smallest = Integer.MAX_VALUE;
                // Example: two branched, untouched matches with sequence numbers 8 and 3 give 3.
                // If every match is touched or unbranched, qMin stays null and a new question is
                // created.
                AnsweredQuestion qMin = null;
                
                for (AnsweredQuestion q : listAnswers) {
                    
                    if (!q.isUnbranched() && !q.wasTouchedBy(frPresenter)) {
                        
                        Integer sq = q.getSequenceNumber();
                        if (null == sq) {
                            Logger.error("FormRunner", "Sequence was not set but the question is not being used!");
                            continue;
                        } else {
                            if (sq < smallest) {
                                smallest = sq;
                                qMin = q;
                            }
                        }
                    }
                }
                
                if (null != qMin) {
                    Logger.info("FormRunner", "Matched to seq:" + smallest);
                    answeredQuestion = qMin;
                }
            }
        }
        
        // Reached with null for a duplicate touch in the single-match case, or when no candidate
        // qualified among several matches.
        if (answeredQuestion == null)
        {
            answeredQuestion = createNewQuestion(questionID, formID, rootFormID, 
                    parentQuestionID, level, instanceID, formType);
        }
        else if (answeredQuestion.isUnbranched())
        {
            // Since we haven't touched this particular question before and it comes to us unbranched,
            // we can assume that we're UNBRANCHING OFF IT. Therefore, mark it as a delete and it will 
            // stay unbranched.
            answeredQuestion.setDeletedOrUnbranchedState(AnsweredQuestion.AnswerState.DELETE);
        }

        // mark this question as now having been touched by our presenter so that it's not reloaded
        // in this instance of the callback
        answeredQuestion.setTouchedBy(frPresenter);

        return answeredQuestion;
    }

    /**
     * The new question goes straight into the map, so later lookups with the same identity find it
     * instead of creating another.
     */
    public AnsweredQuestion createNewQuestion(int questionID, int formID, int parentFormID, 
            int parentQuestionID, int level, int instanceID, char formType) {
        AnsweredQuestion question;
        question = new AnsweredQuestion(questionID, formID, parentFormID, parentQuestionID, level, instanceID, formType);
        putQuestion(question);
        return question;
    }

    /**
     * Replaces any existing map, discarding every cached question and touched marker.
     */
    public void createNewQuestionMap()
    {
        // pick a big number that is probably too big
        _questionMap = new HashMap<Integer, List<AnsweredQuestion>>(200);
    }

    /**
     * Example: the first call with a cache type that is not NoCache finds _previousCacheType null,
     * so it loads. A second call with the same type finds the map non-empty and only logs that
     * answers are cached.
     */
    public void loadAllSavedQuestionsFromDB(ILoadFormRunnerAnswers loadFormRunnerAnswers) throws FormRunnerException
    {
        ILoadFormRunnerAnswers.CacheType cacheType = loadFormRunnerAnswers.getCacheType();
        // Dropping the map here makes isEmpty true, which forces the full reload below.
        if(cacheType == ILoadFormRunnerAnswers.CacheType.NoCache || cacheType != _previousCacheType)
        {
            _questionMap = null;
        }
        
        if(isEmpty())
        {
            // The cache type is recorded only when a load actually happens.
            _previousCacheType = cacheType;        	
            createNewQuestionMap();	
            final List<AnsweredQuestion> questions = loadFormRunnerAnswers.loadSavedAnswers();
            insertQuestionsIntoMap(questions);
        }
        else
        {
            Logger.info("FormRunner", "Answers are cached");
        }
    }

    private void insertQuestionsIntoMap(final List<AnsweredQuestion> questions) {
        for (AnsweredQuestion answeredQuestion : questions) {
            putQuestion(answeredQuestion);
        }
    }
}
