/*
 * Database-backed subclass of TherapyReassessmentDataProviderBase. loadVisits fills
 * _visitListMaster from the episode calendar query. getDistinctDisciplines merges the stored
 * visit-count rows with the billable disciplines seen in the visits. init reads
 * _distinctDisciplines and _visitListMaster, so both must be populated before it runs. It merges
 * each discipline's most recent reassessment visit into them before handing over to the base init.
 */
package com.zenlano.pc.business.therapyreassessmentregulation;

import com.zenlano.android.pc.db.query.PatientCalendarEpisodesQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.android.pc.db.query.TherapyVisitsCountQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.List;

public class TherapyReassessmentManager extends TherapyReassessmentDataProviderBase {


    public TherapyReassessmentManager(final IDatabase db, int patientid,int therapyeligibilityepiisodeid, int epiid, final HDateTime minVisitDate, final HDateTime soe, final HDateTime eoe, final HDateTime targetdate, boolean isruralarea, boolean isUsingPendingEpisode)
    {
        super(db, patientid, therapyeligibilityepiisodeid, epiid, minVisitDate, soe, eoe, targetdate, isruralarea, isUsingPendingEpisode);
    }

    @Override
    protected void init()
    {
        Patients1Query q = new Patients1Query(_db);
        CalendarVisit v ;
        for(TherapyVisitsCount t: _distinctDisciplines)
        {
            v = q.loadTheMostRecentTherapyReassessmentVisit(_epiid, t.getdiscipline());
            // The visit is taken only if no last assessment date is stored or the visit is
            // strictly later. For example, a stored date earlier than the visit date is replaced
            // and the visit is merged, while an equal or later stored date leaves both the row and
            // the list untouched.
            if (v != null && (t.getlastassessmentdate() == null || v.VisitDate.compareTo(t.getlastassessmentdate()) > 0) )
            {
                t.setlastassessmentdate(v.VisitDate);
                addToDistinctList(_visitListMaster, v);
            }
        }
        // Called after the merge so the base init sees the updated dates and the merged visit
        // list.
        super.init();
    }


    @Override
    protected List<TherapyVisitsCount> getDistinctDisciplines(final List<CalendarVisit> visitlist)
    {
        TherapyVisitsCountQuery q = new TherapyVisitsCountQuery(_db);
        List<TherapyVisitsCount> list = q.loadByTherapyVisitsCountEpiid(_epiid);


        // Each billable discipline absent from the stored rows gets a new row with null dates and
        // zero counts. Every billed discipline then has an entry, and matching ignores case.
        List<String> d = getDistinctBillableTherapyDisciplines(visitlist);

        boolean found ;
        for(String discipline : d)
        {
            found = false;
            for(TherapyVisitsCount l:list)
            {
                if (discipline.equalsIgnoreCase(l.getdiscipline()))
                    found = true;
            }
            if (!found)
                list.add(new TherapyVisitsCount(null, discipline,_epiid, null,0,0,0,0));
        }

        return list;
    }

    @Override
    protected void loadVisits()
    {
        _visitListMaster = new PatientCalendarEpisodesQuery(_db).loadVisits(_patientID, _epiid, _minVisitDate, _startOfEpisodeDate, _endOfEpisodeDate);
    }


    /**
     * A visit matches by equal ScheduledCsvid when both ids are positive. Otherwise it matches by
     * the same service code, ignoring case, and an equal VisitDate, and then adopts the new csvid
     * if it is positive. The first match is updated in place and the loop stops. With no match,
     * including an empty list, the new visit is appended.
     */
    private void addToDistinctList(List<CalendarVisit> visitList, CalendarVisit newvisit)
    {
        boolean add = false;
        for(CalendarVisit visit: visitList)
        {
            add = true;
            if (visit.ScheduledCsvid > 0 && newvisit.ScheduledCsvid >0 )
            {
                if (visit.ScheduledCsvid != newvisit.ScheduledCsvid)
                    add = false;
            }
            else
            {
                if (!newvisit.ServiceCode.equalsIgnoreCase(visit.ServiceCode) || newvisit.VisitDate.compareTo(visit.VisitDate) != 0)
                    add = false;
                if (add && newvisit.ScheduledCsvid > 0)
                {
                    visit.ScheduledCsvid = newvisit.ScheduledCsvid;
                }
            }
            if (add)
            {
                // A date difference can only arise from a csvid match. Status is upgraded to the
                // higher ID only together with a date change, so a match on the same date keeps
                // its status.
                if (add && visit.VisitDate.compareTo(newvisit.VisitDate) != 0)
                {
                    visit.VisitDate = newvisit.VisitDate;
                    if (newvisit.Status != null)
                    {
                        if (visit.Status == null || visit.Status.ID < newvisit.Status.ID)
                            visit.Status = newvisit.Status;
                    }
                }
                // A missing ReassessmentType is filled from the new visit, but an existing one is
                // never overwritten.
                if (visit.ReassessmentType == null && newvisit.ReassessmentType != null)
                    visit.ReassessmentType = newvisit.ReassessmentType;
                break;
            }

        }
        if (!add)
            visitList.add(newvisit);
    }
}
