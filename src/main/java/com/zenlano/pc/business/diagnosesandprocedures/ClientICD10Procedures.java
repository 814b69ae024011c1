/*
 * Procedure list for ICD-10 episodes, adding no behaviour beyond ClientProcedures.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public final class ClientICD10Procedures extends ClientProcedures
{
    public ClientICD10Procedures(List<PatientDiagnosis> clientICDCodes, PCState pcstate)
    {
        super(clientICDCodes, pcstate);
    }
}
