/*
 * Static checks and lookups for therapy reassessment tracking. The two enablement checks require a
 * global setting, an episode flag, the Home Health service line and a recognized therapy
 * discipline code. The lookups scan per-discipline results or calendar visits by discipline code
 * or scheduled csvid, and return null when nothing matches. determineVisitNumber picks whichever
 * of two visit numbers falls inside the windows defined by ReassessmentVisitNumberRange. The
 * nested enums hold result size limits, state labels and alert texts for single- and
 * multi-discipline cases.
 */
package com.zenlano.pc.business.therapyreassessmentregulation;

import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TherapyDisciplines;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.List;

public final class TherapyReassessmentHelper {


    /**
     * Returns true only when the setting, the episode flag and the Home Health check all pass and
     * findByCode recognizes the discipline; for example, a Home Health episode with both flags on
     * still gets false for a code that findByCode maps to null.
     */
    public static boolean isTherapyReassessmentEnabled(int servicelinetypeid, final String disciplineCode,boolean episodeFlagEnableTherapyReassessmentReminder )
    {
        if (Settings.ENABLETHERAPYREASSESSMENT.getValueAsBoolean() &&  episodeFlagEnableTherapyReassessmentReminder== true)
        {
            if (servicelinetypeid == ServiceLineType.HomeHealth.ID)
            {
                TherapyDisciplines t = TherapyDisciplines.findByCode(disciplineCode);
                if (t != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same gate as isTherapyReassessmentEnabled, but driven by the 2015 setting and the 2015
     * episode flag, so the two reminder kinds can be switched independently.
     */
    public static boolean isTherapyReassessment2015Enabled(int servicelinetypeid, final String disciplineCode,boolean episodeFlagEnableTherapyReassessmentReminder2015 )
    {
        if (Settings.ENABLETHERAPYREASSESSMENT2015.getValueAsBoolean() &&  episodeFlagEnableTherapyReassessmentReminder2015== true)
        {
            if (servicelinetypeid == ServiceLineType.HomeHealth.ID)
            {
                TherapyDisciplines t = TherapyDisciplines.findByCode(disciplineCode);
                if (t != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Only the first result whose discipline matches, ignoring case, is searched, and null is
     * returned if it lacks the csvid, so later results for the same discipline are never examined.
     * The check order gives precedence: 13th list, then 19th list, then 30-day, then 30-day 2015.
     */
    public static TherapyReassessmentResult.TherapyReassessmentInfo findReassessmentVisit(final List<TherapyReassessmentResult> resultList, final String disciplinecode, int csvid)
    {
        TherapyReassessmentResult.TherapyReassessmentInfo info;
        for(TherapyReassessmentResult result : resultList) {
            if (result.DisciplineCode.equalsIgnoreCase(disciplinecode)) {
                info = result.findByCsvid(result._13thVisitList, csvid);
                if (info != null && info.hasVisit())
                    return info;
                info = result.findByCsvid(result._19thVisitList, csvid);
                if (info != null && info.hasVisit())
                    return info;
                // hasVisit is called on both 30-day entries without a null check, so every
                // matching result must have them set.
                if (result._30DayVisit.hasVisit() && result._30DayVisit.Visit.ScheduledCsvid == csvid)
                    return result._30DayVisit;

                if (result._30DayVisit2015.hasVisit() && result._30DayVisit2015.Visit.ScheduledCsvid == csvid)
                    return result._30DayVisit2015;

                return null;
            }
        }
        return null;
    }


    /**
     * Inclusive window 11 to 13, taken from the enum so both bounds change together.
     */
    public static boolean isWithin13thVisitNumberRange(int visitnumber)
    {
        return (visitnumber >= ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber && visitnumber <= ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber ) ;
    }

    /**
     * Inclusive window 17 to 19.
     */
    public static boolean isWithin19thVisitNumberRange(int visitnumber)
    {
        return (visitnumber >= ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber && visitnumber <= ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber ) ;
    }

    /**
     * Prefers the max, then the min, if it lies in the window for the type. For example, a
     * THIRDTEENTH type with min 12 and max 14 returns 12, while min 12 and max 13 returns 13. When
     * neither is inside the window, or the type is neither THIRDTEENTH nor NINETEENTH, max is
     * returned.
     */
    public static int determineVisitNumber(TherapyReassessmentType type, int minVisitNumber, int maxVisitNumber)
    {
        if(minVisitNumber == maxVisitNumber)
            return maxVisitNumber;
        if (type == TherapyReassessmentType.THIRDTEENTH)
        {
            if (isWithin13thVisitNumberRange(maxVisitNumber))
                return maxVisitNumber;

            if (isWithin13thVisitNumberRange(minVisitNumber))
                return minVisitNumber;
        }else if(type == TherapyReassessmentType.NINETEENTH)
        {
            if (isWithin19thVisitNumberRange(maxVisitNumber))
                return maxVisitNumber;

            if (isWithin19thVisitNumberRange(minVisitNumber))
                return minVisitNumber;
        }
        return maxVisitNumber;
    }

    /**
     * Returns the first case-insensitive match, or null for an empty list or no match.
     */
    public static TherapyReassessmentResult findByDiscipline(List<TherapyReassessmentResult> resultList, final String disciplinecode)
    {
        for(TherapyReassessmentResult result : resultList) {
            if (result.DisciplineCode.equalsIgnoreCase(disciplinecode))
                return result;
        }
        return null;
    }

    /**
     * Returns the first visit whose ScheduledCsvid equals csvid, or null.
     */
    public static final CalendarVisit findVisit(final List<CalendarVisit> visitList, int csvid)
    {
        for(CalendarVisit visit : visitList )
        {
            if (visit.ScheduledCsvid == csvid)
                return visit;
        }
        return null;
    }

    /**
     * Per-kind sizes: 3 each for the 13th and 19th results, and 1 for the 30-day result.
     */
    public enum ReassessmentResultMaxSize
    {
        MAX_13TH_RESULT(3),
        MAX_19TH_RESULT(3),
        MAX_30DAY_RESULT(1);

        public int Size;
        private ReassessmentResultMaxSize(int size)
        {
            this.Size = size;
        }
    }

    public enum TherapyReassessmentState
    {
        NotScheduled("Not Scheduled"),
        NotRequired("Not Required"),
        NotMet("Not Met"),
        NotScheduledButDueBy("Not Scheduled but due by");

        public final String Description;
        private TherapyReassessmentState(String desc)
        {
            Description = desc;
        }
    }
    /**
     * MIN and MAX bound the inclusive windows that the isWithin checks use; MIDDLE is not read by
     * those checks.
     */
    public enum ReassessmentVisitNumberRange
    {
        THIRDTEENTH_VISITNUMBER_MIN(11),
        THIRDTEENTH_VISITNUMBER_MIDDLE(12),
        THIRDTEENTH_VISITNUMBER_MAX(13),
        NINETEENTH_VISITNUMBER_MIN(17),
        NINETEENTH_VISITNUMBER_MIDDLE(18),
        NINETEENTH_VISITNUMBER_MAX(19);

        public final int VisitNumber;
        private ReassessmentVisitNumberRange(int visitnumber)
        {
            this.VisitNumber = visitnumber;
        }
    }

    public enum MessageAlertsMultipleDiscipline {

        THIRDTEENTH_VISITNUMBER_MIN_ALERT("11th Visit - 13th Reassess Due - Multi-Discipline"),
        THIRDTEENTH_VISITNUMBER_MIDDLE_ALERT("12th Visit - 13th Reassess Due - Multi-Discipline"),
        THIRDTEENTH_VISITNUMBER_MAX_ALERT("13th Reassess Visit Due! Multi-Discipline"),
        NINETEENTH_VISITNUMBER_MIN_ALERT("17th Visit - 19th Reassess Due - Multi-Discipline"),
        NINETEENTH_VISITNUMBER_MIDDLE_ALERT("18th Visit - 19th Reassess Due - Multi-Discipline"),
        NINETEENTH_VISITNUMBER_MAX_ALERT("19th Reassess Visit Due! Multi-Discipline"),
        /**
         * The text ends in "by " with a trailing space, so anything appended directly after it
         * reads as one phrase.
         */
        THIRTY_DAY_ALERT("30 Day Reassess Due by ");

        public final String Description;
        private MessageAlertsMultipleDiscipline(String desc)
        {
            Description = desc;
        }
    }

    public enum MessageAlertsSingleDiscipline
    {

        THIRDTEENTH_VISITNUMBER_MIN_ALERT("11th Visit - Single Discipline"),
        THIRDTEENTH_VISITNUMBER_MIDDLE_ALERT("12th Visit - Single Discipline"),
        THIRDTEENTH_VISITNUMBER_MAX_ALERT("13th Reassess Visit Due! Single Discipline"),
        NINETEENTH_VISITNUMBER_MIN_ALERT("17th Visit - Single Discipline"),
        NINETEENTH_VISITNUMBER_MIDDLE_ALERT("18th Visit - Single Discipline"),
        NINETEENTH_VISITNUMBER_MAX_ALERT("19th Reassess Visit Due! Single Discipline"),
        /**
         * Same trailing-space text as the multi-discipline 30-day alert.
         */
        THIRTY_DAY_ALERT("30 Day Reassess Due by ");

        public final String Description;
        private MessageAlertsSingleDiscipline(String desc)
        {
            Description = desc;
        }
    }


}
