/*
 * Holds the diagnosis rules for ICD-10 episodes. Severity is required only for diagnostic codes
 * outside the V–Z range on non-hospice episodes, and only codes starting with Z may take child
 * codes. Whether a code is allowed for a filter type rests on its primary flag and type alone.
 */
package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.icdcodes.ICDCodeSearchFilterType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.List;

public final class ClientICD10Diagnoses extends ClientDiagnoses
{
    public ClientICD10Diagnoses(List<PatientDiagnosis> clientDiagnoses, PCState pcstate)
    {
        super(clientDiagnoses, pcstate);
    }

    /**
     * A null diagnosis counts as needing severity. Otherwise severity is needed only for a
     * diagnostic-type code that may carry severity, on an episode that is not hospice.
     */
    @Override
    public boolean isSeverityRequired(PatientDiagnosis clientDiagnosis)
    {
        return (clientDiagnosis == null)
               ||
               (clientDiagnosis.getICDType() == ICDTypes.DIAGNOSTIC.Code
                 && isICDCodeAllowedToHaveSeverity(clientDiagnosis.getICDCode())
                 && !_pcState.Episode.isHospiceServiceLine());
    }
    
    /**
     * A null or empty code returns true, so an entry with no code yet still asks for severity; a
     * code that doesStringStartWith reports as starting with V, W, X, Y or Z returns false, e.g.
     * "Z51.5" gives false and "I10" gives true.
     */
    protected boolean isICDCodeAllowedToHaveSeverity(String icdCode)
    {
        if (Utilities.isNullOrEmpty(icdCode))
        {
            return true;
        }
        
        return !Utilities.doesStringStartWith(
                icdCode, new char[] { 'V', 'W', 'X', 'Y', 'Z' });
    }    
    
    @Override
    public boolean isICDCodeAllowedToHaveChildren(String icdCode)
    {
        // Null or empty gives false; e.g. "Z00.00" may take children and "I10" may not.
        return !Utilities.isNullOrEmpty(icdCode) && icdCode.startsWith("Z");
    }
    
    /**
     * Only the primary-flag and type helpers decide here; icdCode and isHospice are not read under
     * ICD-10.
     */
    @Override
    public boolean isICDCodeAllowedFor(String icdCode, 
                                       char icdPrimaryFlag, 
                                       char icdType,
                                       boolean isHospice,
                                       ICDCodeSearchFilterType filterType)
    {
        boolean isAllowed = false;
        
        switch(filterType)
        {
            case PRIMARY_DIAGNOSIS:
                isAllowed = isFlagIsPrimaryDiagnosis(icdPrimaryFlag, icdType);
                break;
            case OTHER_DIAGNOSIS:
                isAllowed = isFlagIsOtherDiagnosis(icdPrimaryFlag, icdType);
                break;
            case CHILD_DIAGNOSIS:
                isAllowed = isFlagIsChildDiagnosis(icdPrimaryFlag, icdType);
                break;
            default:
                throw new RuntimeException(
                        "Unsupported ICDCodeSearchFilterType: " + filterType.toString());
        }
        
        return isAllowed;
    }    
}
