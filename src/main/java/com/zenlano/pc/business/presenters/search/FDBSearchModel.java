/*
 * Wraps a medication data source and a hazardous-drugs model for the medication search screen.
 * Search, availability and ID-source calls pass straight to the data source.
 * Dispensable-medication lookups are answered only when the source is the enhanced FDB type.
 * Display names prefer tall-man lettering for enhanced FDB records. Hazard checks go to the
 * hazardous-drugs model, and the custom-search flag is fixed at construction.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.patientmeds.EnhancedFDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for the FDB medication search, including
 * hazardous drug alerting.
 */
public class FDBSearchModel {
    private FDBMedicationDataSource _fdbMedicationDataSource;
    private HazardousDrugsModel _hazardousDrugsModel;
    private boolean _allowCustomSearch;

    public FDBSearchModel(FDBMedicationDataSource fdbMedicationDataSource,
                          HazardousDrugsModel hazardousDrugsModel,
                          boolean allowCustomSearch) {
        _fdbMedicationDataSource = fdbMedicationDataSource;
        _hazardousDrugsModel = hazardousDrugsModel;
        _allowCustomSearch = allowCustomSearch;
    }

    public boolean isFDBAvailable() {
        return _fdbMedicationDataSource.isFDBAvailable();
    }

    public int getMedicationIDSource() {
        return _fdbMedicationDataSource.getMedicationIDSource();
    }

    public List<FDBMedication> findMedication(final String searchText,
                                                       boolean quickSearch)
    {
       return _fdbMedicationDataSource.findMedication(searchText, quickSearch);
    }

    // Uses enhanced FDB, if available, to list the dispensable
    // medications for a routed medication; otherwise returns an empty list.
    public List<FDBMedication> getDispensableMedicationsFromRoutedMed(PatientMeds routedMed) {
        // Any other source type yields a new empty list rather than null, so callers can iterate
        // without a check.
        if (_fdbMedicationDataSource instanceof EnhancedFDBMedicationDataSource) {
            return ((EnhancedFDBMedicationDataSource) _fdbMedicationDataSource).getDispensableMedicationsFromRoutedMed(routedMed);
        }
        return new ArrayList<FDBMedication>();
    }

    /**
     * Package-private, like displayHazardousDrugsWarning, so only classes in this package read it.
     */
    boolean getAllowCustomSearch() {
        return _allowCustomSearch;
    }

    public String getMedicationName(FDBMedication medication) {
        String name = medication.getMedicationName();

        // The tall-man name is used only for enhanced FDB records and only when it is non-empty;
        // otherwise the plain name is returned.
        if (medication.getMedIDSource().intValue() == MedIdSource.EnhancedFDB.ID) {
            String tmName = medication.getMedicationNameTallMan();
            if (!Utilities.isNullOrEmpty(tmName))
                name = tmName;
        }
        return name;
    }

    boolean displayHazardousDrugsWarning(IMedication representativeMedication) {
        return _hazardousDrugsModel.displayHazardousDrugsWarning(representativeMedication);
    }
}
