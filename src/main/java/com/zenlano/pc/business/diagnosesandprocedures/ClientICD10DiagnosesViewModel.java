/*
 * Diagnoses list view model for ICD-10 episodes: it loads the episode's ICD-10 diagnostic rows
 * into a ClientICD10Diagnoses and supplies the ICD-10 wording for the optional-diagnosis menu
 * entry and for other diagnoses.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;

public final class ClientICD10DiagnosesViewModel extends ClientDiagnosesViewModel
{
    public ClientICD10DiagnosesViewModel(PCState pcState, IDatabase database)
    {
        super(pcState, database);
    }

    @Override
    protected void loadClientICDCodes()
    {
        // Each call replaces clientDiagnoses with a fresh load filtered by episode ID, ICD-10 and
        // the diagnostic type; procedure rows are left to the procedures view model.
        PatientDiagnosisQuery pdq = new PatientDiagnosisQuery(_db);
        clientDiagnoses = new ClientICD10Diagnoses(
                pdq.loadClientICDCodesByEpiid(_pcState.Episode.getEpiID(),
                                              ICDVersions.ICD_10,
                                              ICDTypes.DIAGNOSTIC),
                                              _pcState);
    }    
    
    @Override
    public ResourceString getAddOptionalDiagnosisDisplayString()
    {
        return ResourceString.DIAG_MENU_ADD_OPTIONAL_DX;
    }
    
    @Override
    public String getOtherDiagnosisDisplayString()
    {
        return "an other";
    }
}
