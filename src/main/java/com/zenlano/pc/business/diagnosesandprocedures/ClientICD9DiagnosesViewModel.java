/*
 * Diagnoses list view model for ICD-9 episodes: it loads the episode's ICD-9 diagnostic rows into
 * a ClientICD9Diagnoses and supplies ICD-9 wording, with "payment" for the child entry and
 * "secondary" for other diagnoses.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;

public final class ClientICD9DiagnosesViewModel extends ClientDiagnosesViewModel
{
    public ClientICD9DiagnosesViewModel(PCState pcState, IDatabase database)
    {
        super(pcState, database);
    }

    @Override
    protected void loadClientICDCodes()
    {
        // Each call replaces clientDiagnoses with a fresh load filtered by episode ID, ICD-9 and
        // the diagnostic type, so procedure rows stay out of this list.
        PatientDiagnosisQuery pdq = new PatientDiagnosisQuery(_db);
        clientDiagnoses = new ClientICD9Diagnoses(
                pdq.loadClientICDCodesByEpiid(_pcState.Episode.getEpiID(),
                                              ICDVersions.ICD_9,
                                              ICDTypes.DIAGNOSTIC),
                _pcState);
    }
 
    @Override
    public ResourceString getAddOptionalDiagnosisDisplayString()
    {
        return ResourceString.DIAG_MENU_ADD_PAYMENT_DX;
    }
    
    @Override
    public String getOtherDiagnosisDisplayString()
    {
        // Returned with its article already included, matching "an other" for ICD-10.
        return "a secondary";
    }
}
