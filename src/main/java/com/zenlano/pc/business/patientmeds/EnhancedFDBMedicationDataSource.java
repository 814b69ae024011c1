/*
 * Points the FDB medication data source at the enhanced queries. Each override passes the
 * drug-information database from FDB.getDIDB() to the matching enhanced FDBQuery call and reports
 * the enhanced id source. It also adds lookups for dispensable, custom and strength dose units,
 * and a full-text search cursor. One search pattern, compiled on first use, is shared by the
 * cursor search and the lookup of dispensable medications from a routed medication.
 */
package com.zenlano.pc.business.patientmeds;

import android.database.Cursor;

import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.pc.business.DrugInteraction;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.List;
import java.util.regex.Pattern;

/** 
 * Class encapsulates the FDB Enhanced specific methods
 */
public class EnhancedFDBMedicationDataSource extends FDBMedicationDataSource implements IFTSCursorAdapterDataSource
{
    /**
     * Null until getSearchPattern first runs, then reused by every later search.
     */
    private Pattern _searchPattern;
    
    @Override
    public Integer getMedicationIDSource()
    {
        return MedIdSource.EnhancedFDB.ID;
    }
    
    @Override
    public List<FDBMedication> findMedication(final String medicationSearch, final boolean disposableOnly)
    {
        return FDBQuery.findEnhancedFDBMedicationQuery(FDB.getDIDB(), medicationSearch, disposableOnly);
    }
    
    @Override
    public List<DrugInteraction> getDrugInteractions(int medicationID)
    {
        return FDBQuery.getEnhancedDrugInteractions(FDB.getDIDB(), medicationID);
    }

    @Override
    public List<MonographRecord> getEducationMonograph(int medicationID)
    {
        // Here the GCN sequence is looked up by medication id, whereas the base class looks it up
        // by routed medication id. A null sequence yields an empty list from getMonographRecords.
        Integer gcnSeq = FDBQuery.getGCNSeqNoFromMedID(FDB.getDIDB(), medicationID);
        return getMonographRecords(gcnSeq);
    }

    @Override
    public IMedication getMedication(final int medicationID)
    {
      return FDBQuery.getEnhancedFDBMedication(FDB.getDIDB(), medicationID);
    }
    
    @Override
    public Cursor getFTSCursor( int autoCompleteSearchFilterID,
                                CharSequence constraint,
                                Object[] args )
    {
        // autoCompleteSearchFilterID and args are not used; only the constraint text and the
        // shared pattern reach the query.
        return FDBQuery.getFTSCursor(FDB.getDIDB(), getSearchPattern(), constraint);
    }
    
    public List<DoseUOM> getEnhancedFDBMedicationDispensableDoseUOMsByMedID(int medID)
    {
        return FDBQuery.getEnhancedFDBMedicationDispensableDoseUOMsByMedID(FDB.getDIDB(), medID);
    }

    public List<DoseUOM> getEnhancedFDBMedicationCustomDoseUOMsByMedId(int medId)
    {
        return FDBQuery.getEnhancedFDBMedicationCustomDoseUOMsByMedId(FDB.getDIDB(), medId);
    }

    public List<DoseUOM> getEnhancedFDBMedicationStrengthUOMsByMedID(int medID)
    {
        return FDBQuery.getEnhancedFDBMedicationStrengthUOMsByMedID(FDB.getDIDB(), medID);
    }

    public List<DoseUOM> getEnhancedFDBMedicationHCHBStrengthUOMsByMedID(int medID)
    {
        return FDBQuery.getEnhancedFDBMedicationHCHBStrengthUOMsByMedID(FDB.getDIDB(), medID);
    }

    public List<FDBMedication> getDispensableMedicationsFromRoutedMed(final PatientMeds pm)
    {
        return FDBQuery.getDispensableMedicationsFromRoutedMed(FDB.getDIDB(), getSearchPattern(), pm);
    }

    private Pattern getSearchPattern()
    {
        if (_searchPattern == null)
            _searchPattern = Pattern.compile("[()\"]",Pattern.CASE_INSENSITIVE);
        
        return _searchPattern;
    }
}
