/*
 * Answers whether anything has been recorded against an encounter id by running an existence query
 * per table: vital-sign readings, plus allergies, occurrences, complaints, infection reports and
 * medication errors for QI reporting. The edit presenter uses these answers to fill in blank
 * details and to decide whether leaving needs a prompt. hasOrphans stores its result in the public
 * _hasOrphans flag for later reads, and cleanupOrphans hands deletion to EncounterStatusTables.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.db.query.ComplaintQuery;
import com.zenlano.android.pc.db.query.InfectionReportQuery;
import com.zenlano.android.pc.db.query.MedErrorsQuery;
import com.zenlano.android.pc.db.query.OccurrenceQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesQuery;
import com.zenlano.android.pc.db.query.PatientEncountersQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.EncounterStatusTables;
import com.zenlano.pc.business.PCState;

public class NonVisitPatientEncounterHelper
{
    protected final IDatabase _db;
    protected final PCState _pcstate;
    /**
     * Only hasOrphans writes this flag, and it only ever sets it to true.
     */
    public boolean _hasOrphans;

    public NonVisitPatientEncounterHelper(IDatabase bdservice,PCState pcstate)
    {
        this._db = bdservice;
        this._pcstate = pcstate;
    }

    /**
     * Builds EncounterStatusTables with the application schema on each call and delegates deletion
     * of orphans for the id.
     */
    public void cleanupOrphans(final int encounterid)
    {
        (new EncounterStatusTables(_db,BusinessApplication.getApplication().getSchema())).deleteEncounterOrphans(encounterid);
    }

    /**
     * Data counts as orphaned only when no PatientEncounters row exists for the id but vital signs
     * or QI items do. If the encounter row exists, the flag is returned as it was.
     */
    public boolean hasOrphans(final int encounterid)
    {
        if(!encounterExists(encounterid))
        {
            if(hasVitalSigns(encounterid) || hasQIReporting(encounterid))
            {
                _hasOrphans = true;
            }
        }
        return _hasOrphans;
    }

    private boolean encounterExists(final int encounterid)
    {
        return (new PatientEncountersQuery(_db)).doesEncounterExist(encounterid);
    }

    /**
     * Stops at the first table with a matching row, in the order allergies, occurrences,
     * complaints, infections, then medication errors.
     */
    public boolean hasQIReporting(final int encounterid)
    {
        return hasAllergyItems(encounterid) ||
                hasOccurrenceItems(encounterid) ||
                hasComplaintItems(encounterid)  ||
                hasInfectionItems(encounterid)  ||
                hasMedErrorItems(encounterid);
    }

    public boolean hasOccurrenceItems(final int encounterid)
    {
        return (new OccurrenceQuery(_db)).doesOccurrenceExistByEncounterID(encounterid);
    }

    public boolean hasMedErrorItems(final int encounterid)
    {
        return (new MedErrorsQuery(_db)).doesMedErrorExistByEncounterID(encounterid);
    }

    public boolean hasInfectionItems(final int encounterid)
    {
        return (new InfectionReportQuery(_db)).doesInfectionExistByEncounterID(encounterid);
    }

    public boolean hasComplaintItems(final int encounterid)
    {
        return (new ComplaintQuery(_db)).doesComplaintExistByEncounterID(encounterid);
    }

    public boolean hasAllergyItems(final int encouterid)
    {
        return (new PatientAllergiesQuery(_db)).doesAllergyExistByEncounterID(encouterid);
    }

    public boolean hasVitalSigns(final int encounterid)
    {
        return (new VitalSignReadingsQuery(_db)).doVitalSignsExistByEncounterID(encounterid);
    }
}
