/*
 * Adds no behaviour of its own: the constructor hands the diagnosis records and the state
 * unchanged to the parent class.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public final class ClientICD9Procedures extends ClientProcedures
{
    public ClientICD9Procedures(List<PatientDiagnosis> clientICDCodes, PCState pcstate)
    {
        super(clientICDCodes, pcstate);
    }
}
