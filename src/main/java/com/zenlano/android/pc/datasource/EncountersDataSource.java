package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.query.HospiceInpatientEncountersQuery;
import com.zenlano.android.pc.db.query.PatientEncountersQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.HospiceInpatientEncounters;
import com.zenlano.pc.interfaces.lw.PatientEncounters;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class EncountersDataSource
{
    IDatabase _db;
    
    /**
     * Constructor
     * @param db - must not be null
     */
    public EncountersDataSource(IDatabase db)
    {
        if (db == null)
            throw new InvalidParameterException("db cannot be null");
            
        _db = db;
    }
 
    /**
     * combines the list of encounters for a particular epiid
     * that are loaded from patientencounters table and
     * hospice_inpatient_encounters table for viewing.
     * @param epiid
     * @param agentSignatureTitle
     * @return the combined list, or null if there are no encounters
     */
    public List<PatientEncounters> getAllEncountersForViewing(int epiid, String agentSignatureTitle)
    {
        if (epiid <= 0)
            throw new InvalidParameterException("epiid must be greater than 0");
        
        if (Utilities.isNullOrEmpty(agentSignatureTitle))
            throw new InvalidParameterException("agentSignatureTitle cannot be null or empty");
        
        List<PatientEncounters> patientEncounters = loadHistoricalAndOutOfVisitEncounters(epiid);
        List<PatientEncounters> hiEncounters = loadFromVisitEncounters(epiid, agentSignatureTitle);

        // combine the two lists into one list and return
        int size = (patientEncounters == null ? 0 : patientEncounters.size()) +
                    (hiEncounters== null ? 0 : hiEncounters.size());
        
        // Callers get null rather than an empty list when neither source has rows.
        if (size == 0)
            return null;
        
        List<PatientEncounters> peList = new ArrayList<PatientEncounters>(size);
        
        // Historical and out-of-visit encounters come first, followed by the from-visit ones; the
        // relative order is kept within each source.
        if (!Utilities.isNullOrEmpty(patientEncounters))
        {
            peList.addAll(patientEncounters);
        }
        
        if (!Utilities.isNullOrEmpty(hiEncounters))
        {
            peList.addAll(hiEncounters);
        }
        
        return peList;
    }
    
    /**
     * Load encounters from PatientEncounters table
     * This view only has data for historical and out of visit encounters.
     * @param epiid
     * @return list of patient encounters (possibly null)
     */
    public List<PatientEncounters> loadHistoricalAndOutOfVisitEncounters(int epiid)
    {
        PatientEncountersQuery query = new PatientEncountersQuery(_db);
        return query.loadFromHistoricalAndOutOfVisitEncounters(epiid);
    }
    
    /**
     * Load encounters from HospiceInpatientEncounters table
     * This view only has data for from visit encounters.
     * We need to load these encounters from HospiceInpatientEncounters table
     * and convert them into PatientEncounters results.
     * @param epiid
     * @param agentSignatureTitle
     */
    private List<PatientEncounters> loadFromVisitEncounters(int epiid, String agentSignatureTitle)
    {
        HospiceInpatientEncountersQuery query = new HospiceInpatientEncountersQuery(_db);
        List<HospiceInpatientEncounters> hiEncounters = query.loadByEpisodeID(epiid);
        // The result of loadByEpisodeID is dereferenced without a null check, so this path expects
        // a list, possibly empty, and never null.
        List<PatientEncounters> peList = new ArrayList<PatientEncounters>(hiEncounters.size());
        for (HospiceInpatientEncounters he : hiEncounters)
        {
            // The start time fills two argument slots, and agentSignatureTitle also fills two;
            // each converted row is marked as a TransactionType.Add with a trailing 'N'.
            PatientEncounters pe = new PatientEncounters(null, null, epiid, he.getdate(), he.getstarttime(), 
                    he.getendtime(), he.getbillable(), he.getdetails(), he.getsourceid(), he.getstarttime(), he.getdscid(),
                    agentSignatureTitle, TransactionType.Add.Code, he.getDisciplineCode(), agentSignatureTitle, 'N');
            peList.add(pe);
        }
        
        return peList;
    }
}
