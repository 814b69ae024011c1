/*
 * Decides which adverse events the question just answered can set off, and which of those
 * currently hold. getTriggeredAdverseEvents builds one instance of each nested AdverseEvent
 * subclass around the shared IAdverseEventsQuery. It filters them by visit format and by that
 * question, then asks each remaining event whether it fires. Each subclass supplies the same four
 * pieces: the formats it applies to, the question IDs that can change its outcome, a fixed numeric
 * ID, and an isTriggered test. That test reads current and original answers through the query and
 * the inherited helpers, and the query passed to the constructor is handed unchanged to every
 * event.
 */
package com.zenlano.pc.business.services.adverseevent;

import static com.zenlano.pc.business.services.adverseevent.Questions.*;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.formrunner.IAdverseEventsQuery;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Encapsulation of all the Adverse Events defined.
/// Clients of this class simply need to pass in the IAdverseEventsQuery.
/// </summary>
public class AdverseEvents
{
	/**
	 * Answer codes compared against query answers: YES and NO for yes/no items, and NA at -2,
	 * which is distinct from every non-negative choice code tested below.
	 */
	public static final int YES = 1; 
	public static final int NO = 0; 
	public static final int NA = -2;

	/**
	 * Source of all answers and dates, shared by reference with each event built per call, so the
	 * events see whatever the query holds at the moment of the call.
	 */
	IAdverseEventsQuery _query;  
	public AdverseEvents(IAdverseEventsQuery get_query)
	{
		_query =  get_query;
	}

	/**
	 * Appends IDs to the two caller-owned lists instead of returning them, and never clears them,
	 * so a caller that reuses the lists across questions accumulates results. An event whose
	 * format or question does not match lands in neither list, so two empty lists mean nothing was
	 * relevant, not that nothing fired. Example: M1600_qid answered on DISCHARGE_WITH_VISIT
	 * matches only DevelopmentOfUrinaryTractInfection, so 5 goes to exactly one list; M0100_qid on
	 * TIF_WITH_ORDER evaluates only events 3, 4 and 10.
	 */
	public void getTriggeredAdverseEvents(
		int questionID,
        VisitFormat formatFile,
		List<Integer> triggeredForThisQuestion,
		List<Integer> notTriggeredForThisQuestion
	)
	{
		
		// A fresh set of events is built on every call, and this insertion order fixes the order
		// of IDs in the output lists (3, 4, 5, 6, 7, 8, 14, 10, 11, 12). An event class not added
		// here is never evaluated.
		List<AdverseEvent> derivedAEs = new ArrayList<AdverseEvent>();
		derivedAEs.add(new EmergentCareForImproperMeds(_query));
        derivedAEs.add(new EmergentCareForHypo(_query));
        
        derivedAEs.add(new DevelopmentOfUrinaryTractInfection(_query));
        derivedAEs.add(new IncreaseInNumberOfPressureUlcers(_query));

        derivedAEs.add(new DeclineInDailyLiving(_query));
        derivedAEs.add(new DeclineInOralMedications(_query));

        derivedAEs.add(new DischargeToCommunityUnhealedUlcer(_query));
        derivedAEs.add(new DischargeToCommunityWoundcare(_query));
        derivedAEs.add(new DischargeToCommunityForToilet(_query));
        derivedAEs.add(new DischargedToCommunityForBehavioralProblems(_query));
        
        for (AdverseEvent ae : derivedAEs)
        {
			// Short-circuit && means isTriggered, which reads answers, runs only when both the
			// format and the question checks pass.
			if (ae.isTriggerableFormat(formatFile) && ae.isTriggerableQuestion(questionID))
			{
				Integer aeid = ae.getAdverseEventID();
				if (ae.isTriggered())
					triggeredForThisQuestion.add(aeid);
				else
					notTriggeredForThisQuestion.add(aeid);
			}
        }
	}

	//////////////////////////////////////////////////////////////////////////
	// Derivded AdverseEvent classes
	//////////////////////////////////////////////////////////////////////////

	public static class EmergentCareForImproperMeds extends AdverseEvent
	{
		
		
		public EmergentCareForImproperMeds(IAdverseEventsQuery q) 
            { super(q); }

        /**
         * Five formats apply here, the two TIF formats included; the other events differ in this
         * method only by whether the TIF formats are present.
         */
        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return 
					(formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
					formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
					formatFile == VisitFormat.TIF_WITH_ORDER ||
					formatFile == VisitFormat.TIF_WO_ORDER ||
					formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(6,7,9) AND M2310==1
        /// </summary>
        public  boolean isTriggered()
        {
            // Each failed condition returns false at once, so the conditions are ANDed in order:
            // the current M0100 answers must include 6, 7 or 9, and then the current M2310 answers
            // must include YES (1).
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid,
                new Integer[] { 6, 
							    7, 
                                9 }))
                return triggered;

            boolean M2310NoAnswersThisVisit = listContainsCurrentAnswer(M2310_qid, YES);

            if (!M2310NoAnswersThisVisit)
                return triggered;

            triggered = true;

            return triggered;
        }

        /**
         * Fixed ID written to the caller's lists; each event class returns a different value, and
         * callers see only this number.
         */
        public  int getAdverseEventID() { return 3; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            // Only M0100 and M2310 feed isTriggered, so answering any other question cannot change
            // this event and the event is skipped.
            switch (targetQuestion)
            {
                case M0100_qid:
                case M2310_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }


    }   //  public class EmergentCareForImproperMeds : AdverseEvent 

	//////////////////////////////////////////////////////////////////////////

	public static class EmergentCareForHypo extends AdverseEvent
	{
		public EmergentCareForHypo(IAdverseEventsQuery q) 
                { super(q); }

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return 
					(formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
					formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
					formatFile == VisitFormat.TIF_WITH_ORDER ||
					formatFile == VisitFormat.TIF_WO_ORDER ||
					formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(6,7,9) AND M2310==10
        /// </summary>
        public  boolean isTriggered()
        {
            // Same M0100 gate (6, 7 or 9) as EmergentCareForImproperMeds; the only difference is
            // that M2310 must hold 10 instead of YES.
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid,
                new Integer[] { 6, 
							    7, 
                                9 }))
                return triggered;

            boolean M2310possibleHypoThisVisit = listContainsCurrentAnswer(M2310_qid, 10);

            if (!M2310possibleHypoThisVisit)
                return triggered;

            triggered = true;

            return triggered;
        }

        public  int getAdverseEventID() { return 4; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M2310_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

	}

    //////////////////////////////////////////////////////////////////////////

    public static class DevelopmentOfUrinaryTractInfection extends AdverseEvent
    {
        public DevelopmentOfUrinaryTractInfection(IAdverseEventsQuery q)
                { super(q); }

        /**
         * Only the three discharge formats apply; the TIF formats are excluded, unlike the two
         * emergent-care events.
         */
        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return 
					(formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
					formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
					formatFile == VisitFormat.THERAPY_DISCHARGE );

        }

        /// <summary>
        /// format.M0100 IN(9) AND M1600==1 AND original M1600==0
        /// </summary>
        public  boolean isTriggered()
        {
            // Fires when the current M0100 answers include 9, the current M1600 answers include
            // YES and the original M1600 answers include NO, that is, a change from 0 to 1. An
            // original answer without NO, such as YES alone, stops it.
            boolean triggered = false;

            boolean M0100DischargedToCommunityThisVisit = 
                listContainsCurrentAnswer(M0100_qid, 9);

            if (!M0100DischargedToCommunityThisVisit)
                return triggered;

            if (!listContainsCurrentAnswer(M1600_qid, YES))
                return triggered;
            
            boolean M1600AnsweredNoAtOriginal = listContainsOriginalAnswer(M1600_qid, NO);

            if (!M1600AnsweredNoAtOriginal)
                return triggered;

            triggered = true;

            return triggered;
        }

        public  int getAdverseEventID() { return 5; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M1600_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class IncreaseInNumberOfPressureUlcers extends AdverseEvent
    {
        public IncreaseInNumberOfPressureUlcers(IAdverseEventsQuery q)
                { super(q); }

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return 
					(formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
					formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
					formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(9) AND M1306==1 AND (original M1306==0 OR increase in M1311 ulcer count)
        /// </summary>
        public  boolean isTriggered()
        {
            // Requires a current M0100 of 9 and a current M1306 of YES, then either of two
            // comparisons with the original: M1306 was NO, or the summed M1311 counts grew.
            boolean triggered = false;

            boolean M0100DischargedToCommunityThisVisit =
                listContainsCurrentAnswer(M0100_qid, 9);

            if (!M0100DischargedToCommunityThisVisit)
                return triggered;

                if (!listContainsCurrentAnswer(M1306_qid, YES))
                    return triggered;

                boolean M1306AnsweredNoAtOriginal = listContainsOriginalAnswer(M1306_qid, NO);

                // Both counts are computed even when the original M1306 answer alone would decide
                // the result.
                int stagedWoundsThisVisit = getNumberOfUlcersInCurrentVisit();
                int stagedWoundsAtOriginal = getNumberOfUlcersInOriginalVisit();
                boolean M1300increased = false;
                // The comparison is strict: equal counts such as 2 and 2 are no increase, while 3
                // against 2 is.
                if (stagedWoundsThisVisit > stagedWoundsAtOriginal)
                    M1300increased = true;

                // Returns false only when neither alternative holds; for example, an original
                // M1306 of NO with unchanged counts still fires.
                if (!M1306AnsweredNoAtOriginal && !M1300increased )
                    return triggered;

            triggered = true;

            return triggered;
        }

        /**
         * Sums the current answers of the six M1311 parts a1 through f1; for example, 2 on a1 and
         * 1 on c1, with the rest 0, gives 3.
         */
        private int getNumberOfUlcersInCurrentVisit()
        {
            int retVal = 0;

            retVal += getSumOfListForCurrentQuestions(M1311a1_qid);
            retVal += getSumOfListForCurrentQuestions(M1311b1_qid);
            retVal += getSumOfListForCurrentQuestions(M1311c1_qid);
            retVal += getSumOfListForCurrentQuestions(M1311d1_qid);
            retVal += getSumOfListForCurrentQuestions(M1311e1_qid);
            retVal += getSumOfListForCurrentQuestions(M1311f1_qid);

            return retVal;
        }

        /**
         * Mirrors the current count over original answers; both sums must use the same six IDs or
         * the comparison is skewed.
         */
        private int getNumberOfUlcersInOriginalVisit()
        {
            int retVal = 0;

            retVal += getSumOfListForOriginalQuestions(M1311a1_qid);
            retVal += getSumOfListForOriginalQuestions(M1311b1_qid);
            retVal += getSumOfListForOriginalQuestions(M1311c1_qid);
            retVal += getSumOfListForOriginalQuestions(M1311d1_qid);
            retVal += getSumOfListForOriginalQuestions(M1311e1_qid);
            retVal += getSumOfListForOriginalQuestions(M1311f1_qid);

            return retVal;
        }

        /**
         * Adds every integer in the answer list, so a multi-valued list contributes its total and
         * an empty list contributes 0.
         */
        private  int getSumOfListForCurrentQuestions(int questionID)
        {
            int retVal = 0;

            List<Integer> answerList = _query.getCurrentAnswers(questionID);
            for (Integer answer : answerList )
                retVal += answer; 

            return retVal;
        }

        private  int getSumOfListForOriginalQuestions(int questionID)
        {
            int retVal = 0;

            List<Integer> answerList = _query.getOriginalAnswers(questionID);
            for(Integer answer : answerList)
                retVal += answer;

            return retVal;
        }

        public  int getAdverseEventID() { return 6; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            // All six M1311 parts are listed because a change in any of them can alter the count
            // comparison.
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M1306_qid:
                case M1311a1_qid:
                case M1311b1_qid:
                case M1311c1_qid:
                case M1311d1_qid:
                case M1311e1_qid:
                case M1311f1_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class DeclineInDailyLiving extends AdverseEvent
    {
        /**
         * Minimum number of items, out of the seven checked, that must show a decline for the
         * event to fire.
         */
        static final int TRIGGERABLE_DECLINES = 3; // must be 3 or more

        public DeclineInDailyLiving(IAdverseEventsQuery q)
                { super(q); }

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
            (formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);
        }


        /// <summary>
        /// Did 3 or more of the decline questions show a decline?
        /// </summary>
        public  boolean isTriggered()
        {
            // After the gate on a current M0100 of 9, declines are tallied across seven items. The
            // threshold is 2 score points for each item except M1860, which needs 3.
            boolean triggered = false;

            boolean M0100DischargedToCommunityThisVisit =
                listContainsCurrentAnswer(M0100_qid, 9);
            
            if (!M0100DischargedToCommunityThisVisit)
                return triggered;

            int numberOfDeclines = 0;
            // Each call passes the same ID as both original and current question, since isDecline
            // reads both sides of one question. Example: M1800 original 1 and current 3 is a
            // decline (3 - 1 = 2); original 1 and current 2 is not.
            if ( isDecline(M1800_qid, M1800_qid, 2) ) numberOfDeclines++;
            if ( isDecline(M1830_qid, M1830_qid, 2) ) numberOfDeclines++;
            if ( isDecline(M1840_qid, M1840_qid, 2) ) numberOfDeclines++;
            if ( isDecline(M1850_qid, M1850_qid, 2) ) numberOfDeclines++;
            if ( isDecline(M1860_qid, M1860_qid, 3) ) numberOfDeclines++;
            if ( isDecline(M1845_qid, M1845_qid, 2) ) numberOfDeclines++;
            if ( isDecline(M1870_qid, M1870_qid, 2) ) numberOfDeclines++;

            // Three declines out of seven fire the event; two do not.
            if (numberOfDeclines >= TRIGGERABLE_DECLINES)
                triggered = true;

            return triggered;
        }

        /**
         * A decline means the current score exceeds the original by at least
         * scorePointDifferences, so an improvement gives a negative difference and never counts.
         * The original side comes from getOriginalAnswer and the current side from
         * getCurrentSingleChoiceAnswer, and the subtraction treats both as numeric scores of the
         * same question.
         */
        private  boolean isDecline(int originalQuestion,
            int currentQuestion,
            int scorePointDifferences)
        {
            boolean isDecline = false;
            int originalAnswer = getOriginalAnswer(originalQuestion);
            int currentAnswerValue = getCurrentSingleChoiceAnswer(currentQuestion);
            if ((currentAnswerValue - originalAnswer) >= scorePointDifferences)
                isDecline = true;
            return isDecline;
        }

        public  int getAdverseEventID() { return 7; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            // The list must cover M0100 plus all seven items tallied in isTriggered; M1845 sits
            // here in numeric order although isTriggered checks it sixth.
            switch (targetQuestion)
            {
                case M0100_qid:
                case M1800_qid:
                case M1830_qid:
                case M1840_qid:
                case M1845_qid:
                case M1850_qid:
                case M1860_qid:
                case M1870_qid:
                    triggerableQuestion = true; 
                    break;
            }
            return triggerableQuestion;
        }


    }

    //////////////////////////////////////////////////////////////////////////

    public static class DeclineInOralMedications extends AdverseEvent
    {
        public DeclineInOralMedications(IAdverseEventsQuery q)
                { super(q); }

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
             (formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// M2000<>NA AND M2020<>NA AND original M2020==0 AND M0100=9  AND M2020=3
        /// </summary>
        public  boolean isTriggered()
        {
            // The checks run in order: current M0100 holds 9, original M2000 and original M2020
            // are not NA, original M2020 holds 0, and current M2020 holds 3. Any failure returns
            // false.
            boolean triggered = false;

            boolean M0100DischargedToCommunityThisVisit =
                listContainsCurrentAnswer(M0100_qid, 9);
            if (!M0100DischargedToCommunityThisVisit)
                return triggered;

            // The NA checks look only at original answers; a current NA does not stop the event at
            // this step.
            boolean M2000notNA = !listContainsOriginalAnswer(M2000_qid, NA);
            if (!M2000notNA)
                return triggered;

            boolean M2020notNA = !listContainsOriginalAnswer(M2020_qid, NA);
            if (!M2020notNA)
                return triggered;

            // Example: an original M2020 of 0 with a current 3 fires, while an original 1 with a
            // current 3 does not.
            boolean M2020WasSomething = listContainsOriginalAnswer(M2020_qid, 0);
            if (!M2020WasSomething)
                return triggered;

            boolean M2020answeredNoThisVisit = listContainsCurrentAnswer(M2020_qid, 3);
            if (!M2020answeredNoThisVisit)
                return triggered;

            if (!M0100DischargedToCommunityThisVisit || !M2020WasSomething || !M2020answeredNoThisVisit)
                return triggered;
            
            triggered = true;
            return triggered;
        }

        public  int getAdverseEventID() { return 8; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M2000_qid:
                case M2020_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class DischargeToCommunityUnhealedUlcer extends AdverseEvent
    {
        /**
         * Day threshold for both M1307 status branches; a difference of exactly 30 already fires.
         */
        static final int MAX_DAY_DIFFERENCE = 30;

        public DischargeToCommunityUnhealedUlcer(IAdverseEventsQuery q)
        { super(q); }

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
             (formatFile ==VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);

        }

        /// <summary>
        /// format.M0100 IN(9) AND M2420 IN(1,2) AND M1306=1 AND: M1307Status=1 and >= 30 days since SOE/ROC OR M1307Status=2 and >= 30 days since the M1307 date
        /// </summary>
        public  boolean isTriggered()
        {
            // Three gates on current answers come first (M0100 holds 9, M2420 holds 1 or 2, M1306
            // holds YES). The M1307 status then picks the date that the discharge date is measured
            // from, and any status other than 1 or 2 leaves triggered false.
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid, 9))
                return triggered;

            if (!listContainsCurrentAnswer(M2420_qid, 1, 2))
                return triggered;

            if (!listContainsCurrentAnswer(M1306_qid, YES))
                return triggered;

            switch ( getCurrentSingleChoiceAnswer(M1307_status_qid) )
            {
                case 1: // M1307Status=M1300ROC 
                    {
                        // Status 1 measures from the SOE date when the original M0100 holds 1, or
                        // from the ROC date when it holds 3. With neither, daysBeforeDischarge
                        // stays 0 and the event does not fire.
                        HDateTime dischargeDate = _query.getDischargeDate();
                        int daysBeforeDischarge = 0;

                        if (listContainsOriginalAnswer(M0100_qid, 1))
                        {
                            HDateTime soeDate = _query.getSOEDate();
                            daysBeforeDischarge = dischargeDate.diffDays(soeDate);
                        }
                        else if (listContainsOriginalAnswer(M0100_qid, 3))
                        {
                            HDateTime rocDate = _query.getROCDate();
                            // A missing ROC date returns false instead of computing a difference.
                            if (rocDate != null)
                                daysBeforeDischarge = dischargeDate.diffDays(rocDate);
                            else
                                return triggered;
                        }

                        // Example: a diffDays result of 30 fires and 29 does not.
                        if (daysBeforeDischarge >= MAX_DAY_DIFFERENCE)
                            triggered = true;
                    } break;
                case 2:
                    {
                        // Status 2 measures from the date answered for M1307. A null date, or one
                        // whose getTime() is 0, counts as unanswered and leaves the event false.
                        HDateTime dischargeDate = _query.getDischargeDate();
                        int daysBeforeDischarge = 0;
                        HDateTime m1307answer=_query.getCurrentDateAnswer(M1307_date_qid);
                        if (m1307answer != null && m1307answer.getTime() != 0)
                        {
                            daysBeforeDischarge = dischargeDate.diffDays(m1307answer);
                            if (daysBeforeDischarge >= MAX_DAY_DIFFERENCE)
                                triggered = true;
                        }
                        
                    } 
                    break;
            }

            return triggered;
        }

        public  int getAdverseEventID() { return 14; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            // Both M1307 IDs are listed, since the status picks the branch and the date feeds it.
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M1307_status_qid:
                case M2420_qid:
                case M1307_date_qid:
                case M1306_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }


    }

    //////////////////////////////////////////////////////////////////////////

    public static class DischargedToCommunityForBehavioralProblems extends AdverseEvent
    {
        public DischargedToCommunityForBehavioralProblems(IAdverseEventsQuery q)
            { super(q);}

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
            (formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(9) AND M2420 IN(1,2) AND at least 2 of M1740 IN(1,2,3,4,5,6) AND M2102f triggered
        /// </summary>
        public  boolean isTriggered()
        {
            // Fires when current M0100 holds 9, current M2420 holds 1 or 2, at least two current
            // M1740 answers fall in 1 to 6, and isM2102Triggered reports true for M2102f.
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid, 9))
                return triggered;

            if (!listContainsCurrentAnswer(M2420_qid, 1, 2))
                return triggered;

            // A count of 1 returns false; a count of 2 or more goes on to the M2102f check.
            if (countOfMatchingInCurrentAnswer(M1740_qid, 1, 2, 3, 4, 5, 6) < 2)
                return triggered;

            if (!isM2102Triggered(M2102f_qid))
                return triggered;

            triggered = true;

            return triggered;
        }

        public  int getAdverseEventID() { return 12; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
            case M0100_qid:
            case M2420_qid:
            case M1740_qid:
            case M2102f_qid:
                triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class DischargeToCommunityForToilet extends AdverseEvent
    {
        public DischargeToCommunityForToilet(IAdverseEventsQuery q)
        { super(q);}

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
             (formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(9) AND M2420 IN(1,2) AND M2102a triggered AND (M1845 == 3 OR M1840 == 4)
        /// </summary>
        public  boolean isTriggered()
        {
            // After the M0100 and M2420 gates and the M2102a check, a current M1845 of 3 or a
            // current M1840 of 4 fires the event; if both are false, it stays false.
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid, 9))
                return triggered;

            if (!listContainsCurrentAnswer(M2420_qid, 1, 2))
                return triggered;

            boolean M2102aLackOfProgress = isM2102Triggered(M2102a_qid);
            if (!M2102aLackOfProgress)
                return triggered;

            if (listContainsCurrentAnswer(M1845_qid, 3) || listContainsCurrentAnswer(M1840_qid, 4))
                triggered = true;

            return triggered;
        }

        public  int getAdverseEventID() { return 11; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
            case M0100_qid:
            case M2420_qid:
            case M1845_qid:
            case M2102a_qid:
            case M1840_qid:
                triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }

    //////////////////////////////////////////////////////////////////////////

    public static class DischargeToCommunityWoundcare extends AdverseEvent
    {
        public DischargeToCommunityWoundcare(IAdverseEventsQuery q)
        { super(q);}

        public  boolean isTriggerableFormat(VisitFormat formatFile)
        {
            return
            (formatFile == VisitFormat.DISCHARGE_WO_VISIT ||
            formatFile == VisitFormat.DISCHARGE_WITH_VISIT ||
            formatFile == VisitFormat.TIF_WITH_ORDER ||
            formatFile == VisitFormat.TIF_WO_ORDER ||
            formatFile == VisitFormat.THERAPY_DISCHARGE);
        }

        /// <summary>
        /// format.M0100 IN(9) AND M2420 IN(1,2) AND M1710 IN(3,4,NA) AND (M2102c or M2102d triggered)
        /// AND (M1324 IN(3,4) OR M1334==3 OR M1342==3 OR M2020==3)
        /// </summary>
        public  boolean isTriggered()
        {
            boolean triggered = false;

            if (!listContainsCurrentAnswer(M0100_qid, 9))
                return triggered;

            if (!listContainsCurrentAnswer(M2420_qid, 1, 2))
                return triggered;

            // NA is accepted alongside 3 and 4, so a not-applicable M1710 does not block the
            // event.
            if (!listContainsCurrentAnswer(M1710_qid, 3, 4, NA))
                return triggered;
            
            // Evaluation stops only when both M2102 parts fail; either one alone lets it continue.
            if (!isM2102Triggered(M2102c_qid) && !isM2102Triggered(M2102d_qid))
                return triggered;

            // All four checks are evaluated before the OR below; M1324 accepts 3 or 4, the others
            // only 3.
            boolean M1324Answered = listContainsCurrentAnswer(M1324_qid, 3, 4);
            boolean M1334Answered = listContainsCurrentAnswer(M1334_qid, 3);
            boolean M1342Answered = listContainsCurrentAnswer(M1342_qid, 3);
            boolean M2020Answered = listContainsCurrentAnswer(M2020_qid, 3);

            if (M1324Answered || M1334Answered || M1342Answered || M2020Answered)
                triggered = true;

            return triggered;
        }

        public  int getAdverseEventID() { return 10; }

        /// <summary>
        /// Is the target question in the list of potentially triggerable questions?
        /// </summary>
        public  boolean isTriggerableQuestion(int targetQuestion)
        {
            // M2020 is listed because its current answer is one of the four alternatives that fire
            // the event.
            boolean triggerableQuestion = false;
            switch (targetQuestion)
            {
                case M0100_qid:
                case M2420_qid:
                case M1710_qid:
				case M1324_qid:
				case M1334_qid:
				case M1342_qid:
                case M2102c_qid:
                case M2102d_qid:
				case M2020_qid:
                    triggerableQuestion = true; break;
            }

            return triggerableQuestion;
        }

    }  //  public class DischargeToCommunityWoundcare 

}
