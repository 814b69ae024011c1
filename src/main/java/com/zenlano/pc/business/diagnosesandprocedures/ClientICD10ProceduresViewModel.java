/*
 * Procedures view model for ICD-10 episodes. It loads the current episode's ICD-10 procedure-type
 * rows into a ClientICD10Procedures.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;

public final class ClientICD10ProceduresViewModel extends ClientProceduresViewModel
{
    public ClientICD10ProceduresViewModel(PCState pcState, IDatabase database) 
    { 
        super(pcState, database); 
    }
    
    @Override
    protected void loadClientICDCodes()
    {
        // Each call replaces _clientProcedures with a fresh load filtered by episode ID, ICD-10
        // and the procedure type, so diagnostic rows never appear in this list.
        PatientDiagnosisQuery pdq = new PatientDiagnosisQuery(_db);
        
        _clientProcedures = new ClientICD10Procedures(
                        pdq.loadClientICDCodesByEpiid(_pcState.Episode.getEpiID(),
                                                      ICDVersions.ICD_10,
                                                      ICDTypes.PROCEDURE),
                        _pcState);
    } 
}
