/*
 * Provides the standard FDB medication lookups, each passing the drug-information database or the
 * PEM database to an FDBQuery call. isFDBAvailable and isFDBAvailableForPEM tell callers whether
 * those databases can be used. The enhanced subclass overrides the search, interaction, monograph
 * and single-medication lookups but reuses getMonographRecords.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.pc.business.DrugInteraction;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.IMedicationDataSource;

import java.util.ArrayList;
import java.util.List;

/** 
 * Class encapsulates the FDB specific methods
 */
public class FDBMedicationDataSource implements IMedicationDataSource
{
    public List<FDBMedication> findMedication(final String medicationSearch, final boolean disposableOnly)
    {
        return FDBQuery.findFDBMedicationQuery(FDB.getDIDB(), medicationSearch, disposableOnly);
    }

    public List<DrugInteraction> getDrugInteractions(int medicationID)
    {
        return FDBQuery.getDrugInteractions(FDB.getDIDB(), medicationID);
    }
    
    public List<String> getDrugDosages(int routedMedicationID)
    {
        return FDBQuery.getFDBMedicationDrugDosages(FDB.getDIDB(), routedMedicationID);
    }
    
    public List<MonographRecord> getEducationMonograph(int medicationID)
    {
        // This version treats medicationID as a routed medication id when it looks up the GCN
        // sequence.
        Integer gcnSeq = FDBQuery.getGCNSeqNoFromRoutedMedID(FDB.getDIDB(), medicationID);
        return getMonographRecords(gcnSeq);
    }
    
    @Override
    public IMedication getMedication(final int medicationID)
    {
      return FDBQuery.getFDBMedication(FDB.getDIDB(), medicationID);
    }

    public Integer getMedicationIDSource()
    {
        return MedIdSource.FDB.ID;
    }

    public boolean isFDBAvailable()
    {
        // Requires the drug-information database to be open and no FDB update to be pending;
        // either condition alone returns false.
        return FDB.getDIDB() != null && !FDB.updateRequired();
    }

    public boolean isFDBAvailableForPEM()
    {
        return FDB.getPEMDB() != null;
    }

    public List<MonographRecord> getInteractionMonographRecords(int codex)
    {
        return FDBQuery.getInteractionMonographRecords(FDB.getDIDB(), codex);
    }
    
    /**
     * Package-private helper shared with the enhanced subclass. A null GCN sequence returns an
     * empty list without querying. Otherwise the monograph is read from the PEM database, not the
     * drug-information database.
     */
    List<MonographRecord> getMonographRecords(Integer gcnSeq)
    {
        if (gcnSeq == null)
            return new ArrayList<MonographRecord>(); // Return empty list.
            
        return FDBQuery.getEducationMonograph(FDB.getPEMDB(), gcnSeq);
    }
}
