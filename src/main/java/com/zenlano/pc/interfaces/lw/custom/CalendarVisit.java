/*
 * Describes one visit on a calendar through public fields plus visit-number bounds. The
 * constructor forwards to set(), which normalises input: it trims the discipline code, turns a
 * null status into Requested, and receives -1 when no scheduled id was given. isSame decides
 * whether two visits match, preferring the scheduled id. The isTherapy… and is…VisitType
 * predicates combine a TherapyDisciplines lookup on the trimmed code with substring checks of
 * VisitType_2 against VisitType descriptions.
 */
package com.zenlano.pc.interfaces.lw.custom;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.TherapyDisciplines;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.constants.VisitType;

/**
 * Represents a calendar visit.
 */
public final class CalendarVisit
{
    public String DisciplineCode;
    public String ServiceCode;
    public HDateTime VisitDate;
    public CalendarStatus Status;
    public boolean Billable;

    public TherapyReassessmentType ReassessmentType;
    public int ScheduledCsvid;
    public int OwnedByEpiid;
    public int ProcessID;

    protected int _minVisitNumber = 0;
    protected int _maxVisitNumber = 0;
    protected int _visitNumber = 0;
    public String VisitType_2;

    public CalendarVisit(String disciplinecode,
                         String servicecode,
                         HDateTime visitdate,
                         Integer scheduledcsvid,
                         CalendarStatus status,
                         int minvisitnumber,
                         int maxvisitnumber,
                         int visitnumber,
                         TherapyReassessmentType reassessmenttype,
                         boolean billable,
                         int ownedByEpiid,
                         String visittype,
                         int processid )
    {
        // A null scheduled id becomes -1. isSame only trusts ids above 0, so such a visit is
        // always matched by discipline, service and date.
        this.set( disciplinecode,
                  servicecode,
                  visitdate,
                  (scheduledcsvid == null ? -1 : scheduledcsvid.intValue()),
                  status,
                  minvisitnumber,
                  maxvisitnumber,
                  visitnumber,
                  reassessmenttype,
                  billable,
                  ownedByEpiid,
                  visittype,
                  processid );
    }

    public void set( String disciplinecode,
                     String servicecode,
                     HDateTime visitdate,
                     int scheduledcsvid,
                     CalendarStatus status,
                     int minvisitnumber,
                     int maxvisitnumber,
                     int visitnumber,
                     TherapyReassessmentType reassessmenttype,
                     boolean billable,
                     int ownedByEpiid,
                     String visittype,
                     int processid )
    {
        // The trimmed code is what findByCode and isSame later compare. A null discipline code
        // throws here because trim is called on it.
        this.DisciplineCode = disciplinecode.trim();
        this.ServiceCode = servicecode;
        this.VisitDate = visitdate;
        this.ScheduledCsvid = scheduledcsvid;
        // A null status is stored as Requested, so Status is never null after set().
        this.Status = (status == null ? CalendarStatus.Requested : status);
        this.setVisitNumber( minvisitnumber, maxvisitnumber, visitnumber );
        this.ReassessmentType = reassessmenttype;
        this.Billable = billable;
        this.OwnedByEpiid = ownedByEpiid;
        this.VisitType_2 = visittype;
        this.ProcessID = processid;
    }

    public int getVisitNumber()
    {
        return _visitNumber;
    }

    public int getMinVisitNumber()
    {
        return _minVisitNumber;
    }

    public int getMaxVisitNumber()
    {
        return _maxVisitNumber;
    }

    /**
     * The three numbers are stored as given; nothing checks that min ≤ visit ≤ max.
     */
    public void setVisitNumber( int minVisitNumber, int maxVisitNumber, int visitnumber )
    {
        this._minVisitNumber = minVisitNumber;
        this._maxVisitNumber = maxVisitNumber;
        this._visitNumber    = visitnumber;
    }

    public boolean isSame(final CalendarVisit rhs)
    {
        boolean result = true;

        // Example: ids 12 and 12 give true, 12 and 15 give false, and 12 against -1 falls through
        // to the field comparison.
        if (this.ScheduledCsvid > 0 && rhs.ScheduledCsvid > 0)
        {
            result = (this.ScheduledCsvid == rhs.ScheduledCsvid);
        }
        else
        {
            // Codes compare case-insensitively and dates by calendar day, so two visits at
            // different hours on the same day with matching codes count as the same. Here
            // ServiceCode is not trimmed, unlike DisciplineCode.
            result =
                (   this.DisciplineCode.equalsIgnoreCase(rhs.DisciplineCode) &&
                    this.ServiceCode.equalsIgnoreCase(rhs.ServiceCode)       &&
                    this.VisitDate.isSameDayAs(rhs.VisitDate));
        }

        return result;
    }

    public boolean isTherapyDisciplineOnlyDischargeVisitType()
    {
        return (TherapyDisciplines.findByCode(this.DisciplineCode) != null &&
                this.VisitType_2.contains(VisitType.DisciplineOnlyDischarge.Description));
    }

    public boolean isTherapySocOrAddOnVisitType()
    {
        return (TherapyDisciplines.findByCode(this.DisciplineCode) != null &&
               (this.VisitType_2.contains(VisitType.AddOn.Description) ||
                this.VisitType_2.contains(VisitType.SOC.Description)));
    }

    public boolean isSpecialTherapyReassessmentVisitType()
    {
        // Covers the two types from isTherapySocOrAddOnVisitType plus Recert.
        return (TherapyDisciplines.findByCode(this.DisciplineCode) != null &&
                (this.VisitType_2.contains(VisitType.Recert.Description) ||
                 this.VisitType_2.contains(VisitType.AddOn.Description) ||
                 this.VisitType_2.contains(VisitType.SOC.Description)));
    }

    public boolean isEpisodeDischargeVisitType()
    {
        // Unlike the therapy checks, this needs the whole visit type to equal the discharge
        // description (ignoring case), and it does not look at the discipline.
        return this.VisitType_2.equalsIgnoreCase(VisitType.Discharge.Description);
    }
    
    public boolean isTherapyVisit()
    {
        return TherapyDisciplines.findByCode(this.DisciplineCode) != null;
    }
}
