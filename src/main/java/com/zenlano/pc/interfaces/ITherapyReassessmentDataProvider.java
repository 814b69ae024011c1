/*
 * Supplies the inputs a therapy reassessment check reads for one episode id. These are the mode,
 * late, ordered and verified visit counts, and whether the reminder is enabled. It also gives
 * discharge visits, visit lists for several windows, and the episode's start, end and target
 * dates. It declares only getters, so each implementation decides where this data comes from.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.List;

public interface ITherapyReassessmentDataProvider
{
    TherapyReassessmentMode getMode();

    int getTotalLateVisitsCount();

    int getTotalOrderedVisitsCount();

    int getTotalVerifiedVisitsCount();

    boolean isTherapyReassessmentReminderEnabled();

    /**
     * Takes a discipline string and returns that discipline's discharge visit; the result when no
     * such visit exists is left to the implementation.
     */
    CalendarVisit getDisciplineDischargeVisit(String udvdiscipline);

    List<CalendarVisit> getCompletedTherapyReassVisitList();

    List<TherapyVisitsCount> getDistinctDisciplines();

    List<CalendarVisit> getTherapyVisitListFor30Day();

    int getNonSocAndAddOnTherapyVisitCount();

    int getEpiid();

    List<CalendarVisit> getTherapyVisitListFor13th19th();

    List<CalendarVisit> getTherapyVisitListFor30Day2015();

    HDateTime getTargetDate();

    HDateTime getEndOfEpisodeDate();

    HDateTime getStartOfEpisodeDate();

    boolean useRange();

    CalendarVisit getEpisodeDischargeVisit();
}
