/*
 * Holds the diagnosis rules for ICD-9 episodes. Severity is needed only for non-hospice diagnostic
 * codes outside the V and E ranges, and only V codes may take child codes. On top of the flag
 * checks, the allowed-code test keeps E codes out of primary and child slots, and V codes out of
 * child slots and hospice primaries.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public final class ClientICD9Diagnoses extends ClientDiagnoses
{
    public ClientICD9Diagnoses(List<PatientDiagnosis> clientDiagnoses, PCState pcstate)
    {
        super(clientDiagnoses, pcstate);
    }

    /**
     * A null diagnosis counts as needing severity. Otherwise severity is needed only for a
     * diagnostic code on a non-hospice episode; a null code passes both prefix tests, while
     * "V58.0" or "E880" does not need severity.
     */
    @Override
    public boolean isSeverityRequired(PatientDiagnosis clientDiagnosis)
    {
        return (clientDiagnosis == null)
               ||
               (clientDiagnosis.getICDType() == ICDTypes.DIAGNOSTIC.Code
                    && !_pcState.Episode.isHospiceServiceLine()
                    && (clientDiagnosis.getICDCode() == null 
                           || !clientDiagnosis.getICDCode().startsWith("V"))
                    && (clientDiagnosis.getICDCode() == null
                           || !clientDiagnosis.getICDCode().startsWith("E")));
    }
    
    @Override
    public boolean isICDCodeAllowedToHaveChildren(String icdCode)
    {
        // Null or empty gives false; only codes starting with "V" may take children.
        return !Utilities.isNullOrEmpty(icdCode) && icdCode.startsWith("V");
    }

    @Override
    public boolean isICDCodeAllowedFor(String icdCode,
                                       char icdPrimaryFlag,
                                       char icdType,
                                       boolean isHospice,
                                       ICDCodeSearchFilterType filterType)
    {
        boolean isAllowed = false;
        
        switch (filterType)
        {
            case PRIMARY_DIAGNOSIS:
                // A primary code passes the flag check and must not start with E; V codes are
                // refused only for hospice, e.g. "V57.1" is allowed outside hospice and refused on
                // a hospice episode. The code must be non-null here, since startsWith is called on
                // it directly.
                isAllowed = isFlagIsPrimaryDiagnosis(icdPrimaryFlag, icdType)
                            && !icdCode.startsWith("E")
                            && !(isHospice && icdCode.startsWith("V"));
                break;
            case OTHER_DIAGNOSIS:
                isAllowed = isFlagIsOtherDiagnosis(icdPrimaryFlag, icdType);
                break;
            case CHILD_DIAGNOSIS:
                // Child codes refuse both E and V prefixes whatever the service line, while other
                // diagnoses above rely on the flag check alone.
                isAllowed = isFlagIsChildDiagnosis(icdPrimaryFlag, icdType)
                            && !icdCode.startsWith("E") 
                            && !icdCode.startsWith("V");
                break;
            default:
                throw new RuntimeException("Unsupported ICDCodeSearchFilterType: "
                        + filterType.toString());
        }
        
        return isAllowed;
    }
}
