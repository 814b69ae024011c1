/*
 * Loads a patient's emergency-preparedness answer history for a start-of-care date once, in the
 * constructor. From that history it derives the distinct question IDs and loads those questions,
 * and every later call reads these caches. Grouping returns the history per question, keeping only
 * the rows from each question's latest visit date. shouldShowLookback reports whether a displayed
 * question, or any question on a form that its answers lead to, appears in that history, and it
 * remembers the result for the last question object passed in.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.EmergencyPreparationDataSource;
import com.zenlano.android.pc.datasource.FormQuestionsJoinQuestionsDataSource;
import com.zenlano.android.pc.datasource.QuestionsDataSource;
import com.zenlano.core.Functional;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.EPrepAnswerHistory;
import com.zenlano.pc.interfaces.lw.FormQuestionsJoinQuestions;
import com.zenlano.pc.interfaces.lw.Questions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmergencyPrepHelper
{
    private final List<EPrepAnswerHistory> cache;
    private final List<Integer> qids;
    private final List<Questions> questionsCache;
    private final FormQuestionsJoinQuestionsDataSource formQuestionsDataSource;
    private DisplayedQuestion lastQuestion;
    private boolean cachedDisplay;

    public EmergencyPrepHelper(int patientId, HDateTime socDate, EmergencyPreparationDataSource emergencyPreparationDataSource, QuestionsDataSource questionsDataSource, FormQuestionsJoinQuestionsDataSource formQuestionsDataSource)
    {
        // The history is fetched here only; qids and questionsCache are both derived from this one
        // list.
        cache = emergencyPreparationDataSource.getHistoryByPatientIdAndSocDate(patientId, socDate);
        qids = getQidsFromEPrepItems(cache);
        questionsCache = questionsDataSource.loadQuestions(qids);
        lastQuestion = null;
        cachedDisplay = false;
        this.formQuestionsDataSource = formQuestionsDataSource;
    }

    public List<Questions> getQuestions()
    {
        return questionsCache;
    }

    public Map<Questions, List<EPrepAnswerHistory>> getItemsGroupedByQuestionAndFilteredByDate()
    {
        // Each history row is keyed by its cached question; a qid with no loaded question gets
        // null back from getQuestionFromCache.
        final Map<Questions, List<EPrepAnswerHistory>> groupedByQuestion = Functional.<Questions, EPrepAnswerHistory>groupBy(cache, new Functional.Function<EPrepAnswerHistory, Questions>() {
            @Override
            public Questions apply(final EPrepAnswerHistory val)
            {
                return getQuestionFromCache(val.getQid());
            }
        });

        //filter per question to get latest visit date only for each question
        for (Questions question : groupedByQuestion.keySet())
        {
            //set values per group to filtered list
            groupedByQuestion.put(question, (List<EPrepAnswerHistory>) filterEmergencyPrepItemsForLatestDate(groupedByQuestion.get(question)));
        }

        return groupedByQuestion;
    }

    /**
     * Keeps only the rows whose visit date equals the maximum. For example, rows dated d2, d1, d2
     * with d1 before d2 keep both d2 rows. Collections.max throws on an empty collection, so input
     * must be non-empty, as every group built above is.
     */
    public static Collection<EPrepAnswerHistory> filterEmergencyPrepItemsForLatestDate(final Collection<EPrepAnswerHistory> formData)
    {
        final HDateTime latest = Collections.max(Functional.map(formData, new Functional.Function<EPrepAnswerHistory, HDateTime>() {
            @Override
            public HDateTime apply(final EPrepAnswerHistory val)
            {
                return val.getVisitDate();
            }
        }));

        //filter based off of latest date for each question
        return Functional.filter(formData, new Functional.Function<EPrepAnswerHistory, Boolean>() {
            @Override
            public Boolean apply(final EPrepAnswerHistory val)
            {
                return val.getVisitDate().equals(latest);
            }
        });
    }

    /**
     * Returns the distinct question IDs in first-seen order, using a linear contains check per
     * row.
     */
    private static List<Integer> getQidsFromEPrepItems(Collection<EPrepAnswerHistory> col)
    {
        final List<Integer> qids = new ArrayList<Integer>();
        for (EPrepAnswerHistory temp : col)
        {
            if (!qids.contains(temp.getQid()))
            {
                qids.add(temp.getQid());
            }
        }
        return qids;
    }

    /**
     * Linear search by equals; returns null when no cached question has the ID.
     */
    private Questions getQuestionFromCache(final Integer qid)
    {
        for (Questions question : questionsCache)
        {
            if (question.getQuestionID().equals(qid))
            {
                return question;
            }
        }
        return null;
    }

    /**
     * A null socDate hides the lookback without touching the cache. The result is remembered per
     * question object by reference, so passing the same object again skips the data-source query.
     */
    public boolean shouldShowLookback(final DisplayedQuestion displayedQuestion, final HDateTime socDate)
    {
        //if no soc date, then hide button
        if(socDate == null) return false;

        // see if we have cached value as an optimization
        if (lastQuestion != displayedQuestion)
        {
            lastQuestion = displayedQuestion;
            cachedDisplay = checkQuestionAndChildrenForEmergPrep(displayedQuestion);
        }
        return cachedDisplay;
    }

    /**
     * A question qualifies if its own ID is in the history or if any question on a form reached
     * directly from one of its possible answers is. Only that one level of child forms is checked,
     * loaded in a single call with deduplicated form IDs.
     */
    private boolean checkQuestionAndChildrenForEmergPrep(DisplayedQuestion q)
    {
        //check to see if this question is a part of e-prep
        if (qids.contains(q.getQuestionID())) return true;

        //if not, check children
        //first gather list of child formids
        final List<Integer> childForms = new ArrayList<Integer>();
        for (DisplayedAnswer da : q.getPossibleAnswers())
        {
            for (Integer formid : da.getNextFormIDs())
            {
                if (!childForms.contains(formid))
                {
                    childForms.add(formid);
                }
            }
        }
        //check for e-prep items in q's for each child form id
        for (FormQuestionsJoinQuestions question : formQuestionsDataSource.loadQuestionsForMultipleForms(childForms))
        {
            if (qids.contains(question.getQuestionID())) return true;
        }

        return false;
    }
}
