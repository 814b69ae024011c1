package com.zenlano.pc.business.services.adverseevent;

import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.formrunner.IAdverseEventsQuery;

import java.util.List;

/**
 * Base for a single adverse event check; subclasses decide when the check is triggered and which
 * questions and visit formats can trigger it.
 */
public abstract class AdverseEvent
{
    protected IAdverseEventsQuery _query;
    
    public AdverseEvent(IAdverseEventsQuery query)
    {
        _query = query;
    }
    
    /**
     * Returns 0 when the question has no original answer, so callers cannot tell "unanswered"
     * apart from an answer whose value is 0.
     */
    protected int getOriginalAnswer(int question)
    {
        List<Integer> answers = _query.getOriginalAnswers(question);
        return answers.isEmpty() ? 0 : answers.get(0);
    }
    
    /**
     * Only the first current answer is used; for a multi-choice question the other answers are
     * ignored.
     */
    protected int getCurrentSingleChoiceAnswer(int question)
    {
        List<Integer> answers = _query.getCurrentAnswers(question);
        return answers.isEmpty() ? 0 : answers.get(0);
    }

    /// <summary>
    /// Determines if matchingAnswers contains answer
    /// </summary>
    private boolean listContains(int answer, Integer... matchingAnswers)
    {
        // Unboxing each element means a null entry in matchingAnswers throws a
        // NullPointerException.
        for (int i : matchingAnswers)
        {
            if (i == answer)
                return true;
        }
        return false;
    }

    ///
    /// <summary>
    /// Utility function for M2100 event triggers, determines if the 
    /// current answer(s) for question contains any one of matchingAnswers
    /// </summary>
    /// <param name="questionID"></param>
    /// <param name="matchingAnswers"></param>
    protected boolean listContainsCurrentAnswer(int questionID, 
        Integer... matchingAnswers)
    {
        // Unlike the original-answer version, a null current answer is not skipped and would throw
        // when unboxed.
        for (Integer answer : _query.getCurrentAnswers(questionID))
        {
            if (listContains(answer, matchingAnswers))
                return true;
        }
        return false;
    }

    /// <summary>
    /// Utility function for M2100 event triggers, determines if the 
    /// original answer(s) for question contains any one of matchingAnswers
    /// </summary>
    /// <param name="questionID"></param>
    /// <param name="matchingAnswers"></param>
    protected boolean listContainsOriginalAnswer(int questionID,
        Integer... matchingAnswers)
    {
        for (Integer answer : _query.getOriginalAnswers(questionID))
        {
            // Null original answers are skipped.
            if (answer != null && listContains(answer, matchingAnswers))
                return true;
        }
        return false;
    }
    
    /// <summary>
    /// Utility function for M2100 event triggers, returns a count
    /// of matching answers for a question.
    /// </summary>
    protected int countOfMatchingInCurrentAnswer(int questionID, Integer... matchingAnswers)
    {
        int count = 0;
        // Each current answer that matches counts once; a duplicate answer value is counted every
        // time it appears.
        for (Integer answer : _query.getCurrentAnswers(questionID))
        {
            if (listContains(answer, matchingAnswers))
                count++;
        }
        return count;
    }
    
    /// <summary>
    /// Triggered if the question has a current answer of 3 or 4
    /// </summary>
    protected boolean isM2102Triggered(int questionid)
    {
        return listContainsCurrentAnswer(questionid, 3, 4);
    }
    
    /// <summary>
    /// Adverse event ID.
    /// </summary>
    public abstract int getAdverseEventID();

    /// <summary>
    /// True if the current answer set violates the check.
    /// This is where the logic for the check will be performed.
    /// </summary>
    public abstract boolean isTriggered();

    ///
    /// <summary>
    /// True if the question can trigger this event
    /// </summary>
    /// <param name="questionID">QuestionID that has been answered</param>
    public abstract boolean isTriggerableQuestion(int questionID);

    ///
    /// <summary>
    /// True if the visit format can trigger this event
    /// </summary>
    /// <param name="vfFormat">Visit format of the current visit</param>
    public abstract boolean isTriggerableFormat(VisitFormat vfFormat);

}
