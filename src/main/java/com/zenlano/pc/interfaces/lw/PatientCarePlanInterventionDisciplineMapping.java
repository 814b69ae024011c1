/*
 * Holds a row mapping a discipline id to an intervention id string, along with a row id and a
 * transaction-type flag. The two mapping values are final and have no setters, so they are fixed
 * at construction; only the row id and the flag can change.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PatientCarePlanInterventionDisciplineMapping extends LWBase {
    private Long   _ROWID;
    
    private final Integer _disciplineid;
    private final String _pointCareInterventionId;
    private Character _transtype;
    
    public PatientCarePlanInterventionDisciplineMapping(Long cROWID,
    		                                            Integer cdisciplineid, 
    		                                            String cpointCareInterventionId, 
    		                                            Character transType)
    {
        _ROWID             = cROWID;
        _disciplineid		 = cdisciplineid;
        _pointCareInterventionId = cpointCareInterventionId;
        _transtype         = transType;
    }

    public Long getROWID() { return _ROWID; }
    /**
     * Unlike setTransType, this setter does not call updateLWState, so assigning a row id does not
     * reach the base class.
     */
    public void setROWID(Long rowid) {
        _ROWID = rowid;
    }

    public Integer getDisciplineId() {
    	return _disciplineid;
    }

    public String getPointCareInterventionId() {
    	return _pointCareInterventionId;
    }

    public Character getTransType() { return _transtype; }
    public void setTransType(Character newValue) {
        _transtype = newValue;
        updateLWState();
    }
}
