package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.WoundAnswerSummaryQuery;
import com.zenlano.android.pc.db.query.WoundGroupsQuery;
import com.zenlano.android.pc.db.query.WoundHistoriesQuery;
import com.zenlano.android.pc.db.query.WoundHistoryAnswersQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.WoundAnswerSummary;
import com.zenlano.pc.interfaces.lw.WoundGroups;
import com.zenlano.pc.interfaces.lw.WoundHistoryAnswers;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWoundImages;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the core data that goes along with the Wound Summary Item
 * 
 */
public class WoundSummaryItem
{

    // Historical answer sets; the most recent is in position 0
    private List<QuestionAndAnswerSet> _historicalQuestionsAndAnswers = new ArrayList<QuestionAndAnswerSet>();

    private WoundHistories _latestHistory = null;
    private boolean _hasLoadedHistorical = false;

    private QuestionAndAnswerSet _currentQuestionsAndAnswers = null;

    private WoundGroups _currentWoundGroup = null;

    private List<WoundHistories> _allHistories = null;

    private boolean _assessmentComplete = false;

    private final PCState _pcstate;
    private final IDatabase   _db;
    WoundHelper _helper;

    private final PatientICCWounds _wound;
    private final List<PatientICCWoundImages> _woundImages;

    WoundSummaryItem(PCState pcstate, IDatabase db, WoundHelper helper, PatientICCWounds wound, 
    		List<PatientICCWoundImages> woundImages)
    {
        this._pcstate = pcstate;
        this._db = db;
        this._helper = helper;
        this._wound = wound;
        this._woundImages = woundImages;
    }

    public PatientICCWounds getWound()
    {
        return this._wound;
    }

    /**
     * Gets the MOST RECENT question and answer set available. If Current
     * Question Answer Set is available, that is the most recent. If not, use
     * the latest from Historical
     * 
     * @return A single question and answer set, typically not used for History
     */
    public QuestionAndAnswerSet getLatestQuestionAndAnswerSet()
    {
        if (this._currentQuestionsAndAnswers != null)
        {
            return this._currentQuestionsAndAnswers;
        } else if (!this._historicalQuestionsAndAnswers.isEmpty())
        {
            return this._historicalQuestionsAndAnswers.get(0);
        } else
        {
            return null;
        }
    }

    /**
     * Gets the most recent snapshot in WoundHistory for this wound.
     */
    public WoundHistories getLatestWoundHistory()
    {
        loadHistoricalSummary();
        return this._latestHistory;
    }

    /**
     * Get the last 3 visits, weekly for wound of the same group
     * 
     * @param groupID
     *            Group ID of the wound
     * @return A single WoundHistories object for each week for the wound up to
     *         3 past weeks
     */
    public List<WoundHistories> getThreeWoundHistoriesWeekly(Integer groupID)
    {
        List<WoundHistories> woundHistories = new ArrayList<WoundHistories>();

        HDateTime lastWeekStart = null;
        getAllWoundHistories();
        for (WoundHistories wh : _allHistories){
            /*
             * If it isn't the same group, then move along
             */
            if (groupID != null && !groupID.equals(wh.getGroupID()))
            {
                continue;
            }
            HDateTime dateAssessed = wh.getDateAssessed();
            if (dateAssessed == null)
                continue;

            HDateTime firstDayOfWeek = dateAssessed.getFirstDayOfWeek();
            // The week start is truncated to midnight so two assessments in one week compare equal
            // regardless of the time of day.
            firstDayOfWeek = firstDayOfWeek.setTimePartZero();

            // Histories are walked in the order the query returns them, so this keeps the first
            // row seen for each calendar week and then only rows from strictly earlier weeks. With
            // newest-first rows, a Wednesday and a Monday of the same week yield one entry (the
            // Wednesday), and the next entry must fall in a prior week.
            if (lastWeekStart == null || firstDayOfWeek.before(lastWeekStart))
            {
                woundHistories.add(wh);
                // Stops at 4 entries, the current week plus three earlier ones. addBaseline later
                // keeps the list at 4 by dropping the last entry before appending the baseline.
                if (woundHistories.size() == 4 )
                    break;
                // Updated only after the size check, so when the break is taken lastWeekStart
                // still holds the previous week. Nothing reads it after the loop.
                lastWeekStart = firstDayOfWeek;
            }
        }

        if ( !woundHistories.isEmpty())
        {
            // Filtering can shrink the list below 4, so the baseline may be appended without
            // anything being dropped.
            filterToOneGroupID(woundHistories);

            // add in the Baseline (may or may not be needed depending on
            // whether it was in the list already)
            WoundHistories baseline = getBaseline(woundHistories);
            addBaseline(woundHistories, baseline, 4);
        }
        return woundHistories;
    }
    
    /**
     * Get the last 3 visits, grouped by month (up to 3 grouped months), for wound of the same group
     * 
     * @param groupID
     *            Group ID of the wound
     * @return A single WoundHistories object for each month for the wound up to
     *         3 past months
     */
    public List<WoundHistories> getThreeWoundHistoriesMonthly(Integer groupID)
    {
        List<WoundHistories> woundHistories = new ArrayList<WoundHistories>();

        Integer lastMonth = null;
        Integer lastYear = null;
        getAllWoundHistories();
        for (WoundHistories wh : _allHistories){
            /*
             * If it isn't the same group, then move along
             */
            if (groupID != null && !groupID.equals(wh.getGroupID()))
            {
                continue;
            }
            HDateTime dateAssessed = wh.getDateAssessed();
            if (dateAssessed == null)
                continue;


            int month = dateAssessed.getMonth();
            int year = dateAssessed.getYear();

            // A row is taken if either its month or its year is smaller than the last kept one.
            // Month is compared on its own, so going from 1/2024 to 12/2023 passes through the
            // year test, but a row with a later month and an earlier year also passes.
            if (lastMonth == null || month < lastMonth
                    || lastYear == null || year < lastYear)
            {
                lastMonth = month;
                lastYear = year;
                
                woundHistories.add(wh);
                // Same cap as the weekly list: at most 4 entries before the baseline is merged in.
                if (woundHistories.size() == 4 )
                    break;
            }
        }

        if ( !woundHistories.isEmpty())
        {
            filterToOneGroupID(woundHistories);

            // add in the Baseline (may or may not be needed depending on
            // whether it was in the list already)
            WoundHistories baseline = getBaseline(woundHistories);
            addBaseline(woundHistories, baseline, 4);
        }
        return woundHistories;
    }

    public List<WoundHistories> getAllWoundHistories()
    {
        // Loaded once per instance and cached. Later edits to histories in the database are not
        // seen until a new WoundSummaryItem is built.
        if (_allHistories == null)
        {
            WoundHistoriesQuery query = new WoundHistoriesQuery(this._db);
            _allHistories = query.loadByWoundHistoriesEpiid(this._pcstate.Episode.getEpiID(), getWound().getWoundID());

        }
        return _allHistories;
    }

    /**
     * Get the list of unique group IDs that represent the current Wound(s)
     * visit as well as all versions of same that occured in the past.
     */
    public List<WoundGroups> getGroupsForVisits()
    {
        List<WoundGroups> allGroups = getGroupsForHistoricalVisits();

        // add the current one from the visit to the top of the list
        // IF present
        Integer currentGroupID = this._wound.getGroupID();
        // The visit's own group is considered only when the wound already has a complete set of
        // assessment answers.
        if (currentGroupID != null && this._helper.isCompleteAssessmentQuestionsAndAnswers(this._wound))
        {
            boolean groupIDPresent = false;
            for (WoundGroups group : allGroups)
            {
                if (currentGroupID.equals(group.getGroupID()))
                {
                    groupIDPresent = true;
                    break;
                }
            }
            /**
             * If not present (which is usually the case) AND we recorded data
             * on this group today, then we will temporarily add this data
             */
            if (!groupIDPresent)
            {
                WoundGroups todaysGroup = this._helper.getCurrentGroup();
                if (todaysGroup != null)
                {
                    // Inserted at index 0 so today's group comes before the historical groups, and
                    // only when today's group ID is not already among them.
                    allGroups.add(0, todaysGroup);
                }
            }
        }
        return allGroups;
    }

    /**
     * @return the distinct groups from this wound's historical visits in the
     *         current episode
     */
    private List<WoundGroups> getGroupsForHistoricalVisits()
    {
        WoundGroupsQuery query = new WoundGroupsQuery(this._db);
        return query.getGroupsForHistoricalVisits(this._pcstate.Episode.getEpiID(), getWound().getWoundID());
    }

    /**
     * Get a list of prior WoundHistory based on WoundGroups and Rank
     * */
    public List<WoundHistories> getThreeWoundHistories(Integer groupID)
    {
        // force load if not loaded
        loadSummary();

        WoundHistoriesQuery woundHistoriesQuery = new WoundHistoriesQuery(this._db);

        List<WoundHistories> woundHistories = null;

        if (groupID != null)
        {
            woundHistories = woundHistoriesQuery.loadWoundHistoriesLastThree(this._pcstate.Patient.getPatientID(),
                    getWound().getWoundID(), groupID.intValue());
        } else
        {
            woundHistories = woundHistoriesQuery.loadWoundHistoriesLastThree(this._pcstate.Patient.getPatientID(),
                    getWound().getWoundID());
        }
        
        // Can have a mix because ranking is done by date only. This makes sure 
        // we drop anything that we can't calculate numerically across
        filterToOneGroupID(woundHistories);

        // add in the Baseline (may or may not be needed depending on
        // whether it was in the list already)
        WoundHistories baseline = getBaseline(woundHistories);
        addBaseline(woundHistories, baseline, 4);

        return woundHistories;
    }

    public WoundHistories getBaseline(List<WoundHistories> woundHistories)
    {
        if (woundHistories == null || woundHistories.isEmpty())
        {
            return null;
        }
        else
        {
            // The baseline is looked up for the group of the first entry. Callers filter the list
            // first, so this matches every entry.
            return getBaselineByGroupID(woundHistories.get(0).getGroupID());
        }
    }

    public WoundHistories getBaselineByGroupID(Integer groupID)
    {
        if (groupID == null)
            return null;
        
        WoundHistoriesQuery woundHistoriesQuery = new WoundHistoriesQuery(this._db);

        return woundHistoriesQuery.loadWoundHistoriesBaseLine(this._pcstate.Patient.getPatientID(),
                getWound().getWoundID(), groupID);
    }

    public WoundHistories getPreviousHistory(HDateTime date)
    {
        if (date == null)
            return null;
        
        WoundHistoriesQuery woundHistoriesQuery = new WoundHistoriesQuery(this._db);

        WoundHistories whLast = woundHistoriesQuery.loadWoundHistoriesPrevious(
                this._pcstate.Patient.getPatientID(), getWound().getWoundID(), date);
        return whLast;
    }

    /**
     *  Remove any histories that don't use the same group ID as the first
     *  non null group ID on the list.
     *  Can have a mix because ranking is done by date only.
     */
    private void filterToOneGroupID(List<WoundHistories> woundHistories)
    {
        if (woundHistories.isEmpty())
            return;
        
        // If the first entries have a null group, the first non-null one found later in the list
        // decides the group. Entries with a null group are then removed.
        Integer groupID = null;
        for (WoundHistories wh : woundHistories)
        {
            if ( wh.getGroupID() != null)
            {
                groupID = wh.getGroupID();
                break;
            }
        }
        if (groupID == null)
            return;
                    
        // iterator remove removes it in the list... for-each does not
        for (Iterator<WoundHistories> iterator = woundHistories.iterator();iterator.hasNext();)
        {
            WoundHistories wh = iterator.next();
            Integer listGroupID = wh.getGroupID();
            if (!groupID.equals(listGroupID))
            {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing inside a for-each loop would raise.
                iterator.remove();
            }
        }
    }
    
    private void addBaseline(List<WoundHistories> woundHistories, WoundHistories baseline, int maxListSize)
    {
        if (woundHistories.isEmpty() || baseline == null)
            return;
            
        // does not contain the baseline already
        // this should make sure that only one version of baseline is present
        for (Iterator<WoundHistories> iterator = woundHistories.iterator();iterator.hasNext();)
        {
            WoundHistories wh = iterator.next();
            // Only a matching WoundHistoryID counts as a duplicate. A baseline with a null ID is
            // never treated as already present.
            if (baseline.getWoundHistoryID() != null && baseline.getWoundHistoryID().equals(wh.getWoundHistoryID()))
            {
                iterator.remove();
                break;
            }
        }

        // Trims to maxListSize - 1 so that adding the baseline brings the list back to at most
        // maxListSize. With 4 entries and no duplicate, the fourth is dropped and the baseline
        // becomes the new fourth.
        if (woundHistories.size() == maxListSize)
                woundHistories.remove(maxListSize - 1);

        // The baseline always ends up last, even if it had been found earlier in the list and
        // removed.
        woundHistories.add(baseline);
    }

    public WoundHistories get1QuestionAndAnswerSetByDay(HDateTime dateForVisit)
    {
        if (dateForVisit == null)
            return null;
        WoundHistories result = null;
        getAllWoundHistories();

        for (WoundHistories wh : _allHistories)
        {
            // Returns the first history in cached order on the same day as dateForVisit. Later
            // ones from that day are ignored.
            if (dateForVisit.isSameDayAs(wh.getDateAssessed()))
            {
                result = wh;
                break;
            }
        }

        return result;
    }

    /**
     * Get collection of questions and answers
     * 
     * @param historicals Always includes current rather than depending on input list.
     * Whatever out dates are passed in will automatically be retrieved
     * @pre a sorted list of dates, the most recent at the top of the list
     * @param includeCurrent Should the current wound visit be included?
     * @return List where most recent visit is at the top
     */
    public List<QuestionAndAnswerSet> getQuestionAndAnswerSetsWithAllQuestions(List<WoundHistories> historicals,
            boolean includeCurrent)
    {
        return getQuestionAndAnswerSetsWithAllQuestions(historicals, includeCurrent, true);
    }

    /**
     * Get collection of questions and answers
     * 
     * @param historicals Always includes current rather than depending on input list.
     * Whatever out dates are passed in will automatically be retrieved
     * @pre a sorted list of dates, the most similar relative to the current date at the top of the list
     * @param includeCurrent Should the current wound visit be included?
     * @return List where most similar visit is at the top
     */
    public List<QuestionAndAnswerSet> getQuestionAndAnswerSetsWithAllQuestions(List<WoundHistories> historicals,
            boolean includeCurrent, boolean excludeEmpty)
    {
        List<QuestionAndAnswerSet> qandaSets = new ArrayList<QuestionAndAnswerSet>();

        if (includeCurrent)
        {
            //make sure we have the current loaded
            // If there is nothing recorded, it will load the historicals. Need to ignore them.
            loadSummary();
            // loadSummary may fill only the historical sets when nothing is recorded for this
            // visit. Those are not added here, so a visit with no answers adds nothing.
            if (_currentQuestionsAndAnswers != null){
                qandaSets.add(_currentQuestionsAndAnswers);
            }
        }
        // This could be STILL, just current one if nothing historical
        if (historicals != null)
        {
            for (WoundHistories history : historicals)
            {
                qandaSets.add(new QuestionAndAnswerSet(this._wound, history));
            }
        } 
        
        for( Iterator<QuestionAndAnswerSet> iterator = qandaSets.iterator(); 
                iterator.hasNext(); )
        {
            QuestionAndAnswerSet qandaSet = iterator.next();
            // this is an expensive call
            if (qandaSet.hasAllQuestionsAndAnswers())
            {
                continue;
            }
            
            List answers;
            
            // Historical sets read answers by history ID. The current set reads them by the
            // visit's CSV ID and the wound ID.
            if (qandaSet.isHistorical())
            {
                // historical  
                WoundHistoryAnswersQuery woundAnswersObjectiveAllByHistoricalIDQuery = new WoundHistoryAnswersQuery(
                        this._db);
    
                answers = woundAnswersObjectiveAllByHistoricalIDQuery
                        .loadAllWoundHistoryByHistoricalID(qandaSet.getHistoricalID());
    
            } else
            {
                // current
                WoundAnswerSummaryQuery woundAnswerSummaryQuery = new WoundAnswerSummaryQuery(this._db);
    
                answers = woundAnswerSummaryQuery.loadByWoundAnswersAllCsvid(this._pcstate.Visit.getCsvID(),
                        getWound().getWoundID());
    
            }
            
            this._helper.populateListAnswers(answers);
            qandaSet.setAllQuestionsAndAnswers(answers);
            
            
            // Sets with no answers are dropped even when excludeEmpty is false, because that flag
            // is not read.
            if (answers.isEmpty())
            {
                iterator.remove();
            }
        }
        return qandaSets;
    }
    
    /**
     * Get collection of questions and answers tied to a particular WoundHistory (assume historical)
     * 
     * @return List where most recent visit is at the top
     */
    public static QuestionAndAnswerSet getQuestionAndAnswerSetsWithAllQuestions(IDatabase db,
            WoundHelper helper, WoundHistories historical)
    {
        if (historical == null)
        {
            return null;
        }
        PatientICCWounds wound = helper.getWoundByID(historical.getWoundID());
        if (wound == null)
        {
            Logger.warning(WoundSummaryItem.class.getSimpleName(),
                    "No match for woundID " + historical.getWoundID());
            return null;
        }
        QuestionAndAnswerSet qandaSet = new QuestionAndAnswerSet(wound, historical);
        
        WoundHistoryAnswersQuery woundAnswersObjectiveAllByHistoricalIDQuery = new WoundHistoryAnswersQuery(
                db);

        List<WoundHistoryAnswers> answers = woundAnswersObjectiveAllByHistoricalIDQuery
                    .loadAllWoundHistoryByHistoricalID(historical.getWoundHistoryID());
    
        helper.populateListAnswers(answers);
        qandaSet.setAllQuestionsAndAnswers(answers);
        // setAllQuestionsAndAnswers has already run on qandaSet, but when there are no answers the
        // set is thrown away and null is returned.
        if (answers.isEmpty())
        {
            return null;
        }
        return qandaSet;
    }
    
    public void loadSummary()
    {
        // Recreate ALWAYS
        WoundAnswerSummaryQuery query = new WoundAnswerSummaryQuery(this._db);
        List<WoundAnswerSummary> list = query.loadByWoundAnswerSummaryCsvid(this._pcstate.Visit.getCsvID(), getWound()
                .getWoundID());
        
        // Computed before the list check, so the completion flag is refreshed even when no answers
        // exist for this visit.
        this._assessmentComplete = query.hasCompletedAssessment(_pcstate.Visit.getCsvID(), getWound().getWoundID());
        if (!list.isEmpty())
        {
            this._helper.populateListAnswers(list);
            this._currentQuestionsAndAnswers = new QuestionAndAnswerSet(this._wound, this._pcstate.Visit.getVisitDate(),
                    list);
            
            WoundGroupsQuery groupsQuery = new WoundGroupsQuery(_db);
            // The current group is set only when answers exist. Otherwise it keeps any earlier
            // value.
            _currentWoundGroup = groupsQuery.getGroupForVisit(_pcstate.Visit.getVisitDate());
        }
        else
        {
            // Cleared so getLatestQuestionAndAnswerSet falls back to the historical set.
            this._currentQuestionsAndAnswers = null;
            loadHistoricalSummary();
        }
    }

    public void loadHistoricalSummary()
    {
        // The historical set loads once. Later calls do not reload it, even after new histories
        // are saved.
        if (!_hasLoadedHistorical)
        {
            WoundHistoriesQuery whQuery = new WoundHistoriesQuery(this._db);
            this._latestHistory = whQuery.loadWoundHistoriesLatest(this._pcstate.Patient.getPatientID(), getWound()
                    .getWoundID());
            addSetForHistoricals(this._latestHistory);
            _hasLoadedHistorical = true;
        }
    }

    private void addSetForHistoricals(WoundHistories lw)
    {
        if (lw != null && lw.getWoundHistoryID() != null)
        {
            WoundHistoryAnswersQuery query = new WoundHistoryAnswersQuery(this._db);
            List<WoundHistoryAnswers> list = query.loadSummaryWoundHistoryByHistoricalID(lw.getWoundHistoryID());
            if (!list.isEmpty())
            {
                this._helper.populateListAnswers(list);

                QuestionAndAnswerSet qas = new QuestionAndAnswerSet(this._wound, lw, list);
                // Only the single latest history is ever added, so position 0 is always the most
                // recent one.
                this._historicalQuestionsAndAnswers.add(qas);
            }
        }
    }

    public boolean isAssessmentComplete()
    {
        return this._assessmentComplete;
    }

    /**
     * Is completion of Assessment Required? This is discipline based.
     * 
     * @return True - new wound, documentation already started, or owned by the
     * visit's discipline; False - inactive, no owning discipline, or owned by
     * a different discipline
     */
    public boolean isCompletionRequired()
    {
        // Order matters: an inactive wound never requires completion, even if documentation has
        // already started.
        if (!getWound().isWoundActive())
        {
            return false;
        }

        Wounds historicWound = this._wound.getHistoricWound();
        if (historicWound == null)
        {
            return true;
        }

        String discipline = historicWound.getDiscipline();
        if (Utilities.isNullOrEmpty(discipline))
        {
            // no discipline, so completion is not required
            return false;
        }

        // Handle the case where there was a wound that was started and has NOT YET BEEN SAVED.
        // 
        // Once started in current or note, we should not worry about different discipline or we lose data.
        if (_helper.isDocumentationStarted(_wound, _woundImages))
        {
            return true;
        }

        // If Owner is the visit's Discipline, completion is required
        String visitDiscipline = this._pcstate.Visit.getDisciplineCode();
        if (discipline.equalsIgnoreCase(visitDiscipline))
        {
            return true;
        }

        return false;
    }

    /**
     * Does the parameter AnatomicalLocations have the same root as the wound's
     * AnatomicalLocation? Vestigial level only. Does not recurse.
     * 
     * For example, Parent WAS "Ear: Right" which is in "Head and Neck". That
     * would be a parent if we look for a filter of "head and neck".
     */
    public boolean hasParent(AnatomicalLocations parent)
    {
        String filterHierarchy = parent.getHierarchy();
        if (filterHierarchy == null)
        {
            return false;
        }
        // Wound has Root matching the expected
        AnatomicalLocations anatomicalLocation = _helper.getAnatomicalLocation(_wound.getAnatomicalLocation());
        String candidateHierarchy = anatomicalLocation.getHierarchy();
        // This is a plain prefix test on hierarchy strings. It throws if the wound has no
        // anatomical location entry or that entry has no hierarchy.
        return candidateHierarchy.startsWith(filterHierarchy);
    }

    /**
     * Is the parentHistorical Wound Type the same as this Wound object's Wound
     * Type?
     * 
     * We can compare either IDs (if WoundType) or Text (if WoundTypeOther)
     */
    public boolean historicalWoundTypeIsSameAsCurrentWoundType(WoundHistories parent)
    {
        if (Utilities.isNullOrEmpty(this._wound.getWoundTypeOther()))
        {
            // compare IDs - must match
            return this._helper.getWoundType(this._wound.getWoundTypeID()) == this._helper.getWoundType(parent
                    .getWoundTypeID());
        } else
        {
            // compare the text - must match
            return this._wound.getWoundTypeOther().equalsIgnoreCase(parent.getWoundTypeOther());
        }
    }
}
