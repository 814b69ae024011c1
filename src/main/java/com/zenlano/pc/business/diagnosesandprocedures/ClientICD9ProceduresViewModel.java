/*
 * Supplies the ICD-9 procedure list to the inherited view model. loadClientICDCodes queries the
 * current episode's records, filtered to ICD-9 procedure codes, and wraps them in
 * ClientICD9Procedures.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;

public final class ClientICD9ProceduresViewModel extends ClientProceduresViewModel
{
    public ClientICD9ProceduresViewModel(PCState pcState, IDatabase database)
    {
        super(pcState,database);
    }
    
    protected void loadClientICDCodes()
    {
        PatientDiagnosisQuery query = new PatientDiagnosisQuery(_db);
        
        // Reads the episode id from the shared state, so the episode must be set before this runs.
        // The query result goes straight to the list constructor, which takes the records as they
        // come back.
        _clientProcedures = new ClientICD9Procedures(query.loadClientICDCodesByEpiid(_pcState.Episode.getEpiID(),ICDVersions.ICD_9,ICDTypes.PROCEDURE) , _pcState);        
    }
}
