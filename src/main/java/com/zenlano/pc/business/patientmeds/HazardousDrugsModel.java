package com.zenlano.pc.business.patientmeds;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.IMedication;

public class HazardousDrugsModel {
    public static final String BIOHAZARD_ICON = "biohazard_icon";
    public static final int BIOHAZARD_ICON_SIZE = 20;

    private HazardousDrugsDataSource _hazardousDrugsDataSource;

    public HazardousDrugsModel(HazardousDrugsDataSource hazardousDrugsDataSource) {
        _hazardousDrugsDataSource = hazardousDrugsDataSource;
    }

    /**
     * Returns true when hazardous drug warnings are enabled and the patient has
     * hazardous drugs as of the given time; this queries the patient's meds on each call.
     */
    public boolean displayHazardousDrugsWarning(HDateTime datetime){
        // The setting is checked first, so the patient query runs only when warnings are enabled.
        return _hazardousDrugsDataSource.getValueAsBoolean(Settings.ENABLE_HAZARDOUS_DRUG_WARNINGS) &&
                _hazardousDrugsDataSource.patientHasHazardousDrugs(datetime);
    }

    /**
     * Uses the medication's own hazardous flag instead of querying the patient's meds; the setting
     * still gates the result.
     */
    public boolean displayHazardousDrugsWarning(IMedication medication){
        return _hazardousDrugsDataSource.getValueAsBoolean(Settings.ENABLE_HAZARDOUS_DRUG_WARNINGS) &&
                medication.getIsHazardous();
    }
}
