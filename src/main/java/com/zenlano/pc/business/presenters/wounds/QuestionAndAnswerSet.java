/*
 * Holds the question-and-answer data for one wound assessment, either a historical one backed by a
 * WoundHistories record or a current one with an explicitly given date. The constructor used
 * decides which: the history-based constructors set the history record, which then supplies the
 * ID, date and group. The first constructor stores the date directly. Lookups by question ID
 * search the summary list first and then the full list supplied later through
 * setAllQuestionsAndAnswers, so a summary entry wins when both lists hold the same question.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.wounds.IWoundQuestionAndAnswer;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can either hold historical data or the most recent assessment.
 */
public class QuestionAndAnswerSet
{
    /**
     * Summary answers; starts empty, but every constructor replaces it, and the history-only
     * constructor sets it to null, so readers must allow for null.
     */
    private List<? extends IWoundQuestionAndAnswer> _questionAndAnswerSummaryList = new ArrayList<>();
    /**
     * Full answer list; stays an empty list until setAllQuestionsAndAnswers replaces it.
     */
    private List<? extends IWoundQuestionAndAnswer> _questionAndAnswerAllList = new ArrayList<>();

    protected final PatientICCWounds _currentLW;
    /**
     * A null history marks the set as current rather than historical; isHistorical,
     * getHistoricalID, getDate and getGroupID all branch on it.
     */
    private final WoundHistories _historicalLW;
    /**
     * Read by getDate only when there is no history record; the history constructors leave it
     * null.
     */
    private final HDateTime _date;

    /**
     * Builds a current set: with no history, isHistorical is false, getHistoricalID returns -1 and
     * getDate returns the given date.
     */
    public QuestionAndAnswerSet(final PatientICCWounds wound, final HDateTime date, final List<? extends IWoundQuestionAndAnswer> qaSet)
    {
        this._currentLW = wound;
        this._historicalLW = null;
        this._questionAndAnswerSummaryList = qaSet;
        this._date = date;
    }

    /**
     * Historical set without a summary, so hasSummary is false and getQuestionAndAnswer can only
     * find answers in the full list.
     */
    public QuestionAndAnswerSet(final PatientICCWounds wound, final WoundHistories history)
    {
        this._historicalLW = history;
        this._currentLW = wound;
        this._questionAndAnswerSummaryList = null;
        this._date = null;
    }

    public QuestionAndAnswerSet(final PatientICCWounds wound, final WoundHistories history, final List<? extends IWoundQuestionAndAnswer> qaSet)
    {
        this._historicalLW = history;
        this._currentLW = wound;
        this._questionAndAnswerSummaryList = qaSet;
        this._date = null;
    }

    public boolean isHistorical()
    {
        return _historicalLW != null;
    }

    public WoundHistories getWoundHistories()
    {
        return _historicalLW;
    }

    /**
     * Returns -1 as the value for a set that has no history record.
     */
    public int getHistoricalID()
    {
        //Get the Historical ID that is unique for this assessment
        int woundHistoryID = -1;
        if (_historicalLW != null)
            woundHistoryID = _historicalLW.getWoundHistoryID();
        return woundHistoryID;
    }

    /**
     * The history's assessed date takes priority; a current set falls back to the date passed to
     * its constructor.
     */
    public HDateTime getDate()
    {
        if (_historicalLW != null)
            return _historicalLW.getDateAssessed();
        else
            return _date;
    }

    public List<? extends IWoundQuestionAndAnswer> getQuestionAndAnswerList()
    {
        return _questionAndAnswerSummaryList;
    }

    /**
     * Linear search by question ID, summary first and then the full list, skipping either list
     * when null; returns null if neither holds it. Example: when question 5 appears in both lists,
     * the summary's entry is returned.
     */
    public IWoundQuestionAndAnswer getQuestionAndAnswer(final int questionid)
    {
        if (_questionAndAnswerSummaryList != null)
        {
            for (IWoundQuestionAndAnswer qa : _questionAndAnswerSummaryList)
            {
                if (qa.getQuestionID() == questionid)
                    return qa;
            }
        }

        if (_questionAndAnswerAllList != null)
        {
            for (IWoundQuestionAndAnswer qa : _questionAndAnswerAllList)
            {
                if (qa.getQuestionID() == questionid)
                    return qa;
            }
        }

        return null;
    }

    /**
     * This QA list will contain ALL the questions that were asked / answered for a specific Wound Assessment
     */
    public void setAllQuestionsAndAnswers(final List<? extends IWoundQuestionAndAnswer> qaList)
    {
        _questionAndAnswerAllList = qaList;
    }

    /**
     * This QA list will contain ALL the questions that were asked / answered for a specific Wound Assessment
     */
    public List<? extends IWoundQuestionAndAnswer> getAllQuestionsAndAnswers()
    {
        return _questionAndAnswerAllList;
    }

    /**
     * True once a non-empty list has been set; the initial empty list gives false.
     */
    public boolean hasAllQuestionsAndAnswers()
    {
        return !_questionAndAnswerAllList.isEmpty();
    }

    /**
     * Null-safe, because the history-only constructor leaves the summary null.
     */
    public boolean hasSummary()
    {
        return (_questionAndAnswerSummaryList != null && !_questionAndAnswerSummaryList.isEmpty());
    }


    /**
     * The history record's group wins over the current wound's group; null when both are absent.
     */
    public Integer getGroupID()
    {
        if (_historicalLW != null)
            return _historicalLW.getGroupID();
        else if (_currentLW != null)
            return _currentLW.getGroupID();
        else
            return null;
    }
}
