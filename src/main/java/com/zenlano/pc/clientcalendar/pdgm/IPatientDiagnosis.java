/*
 * Declares the read and write contract for one diagnosis record of a patient: a getter for each
 * stored value, a matching setter for most of them, and a bulk set that fills many values in one
 * call. The getters for ICD version, ICD type, the at-risk and active flags and getIsNeedApproval
 * return primitives, so they can never yield null. The other getters return boxed types or
 * objects, which may be null. The interface extends Cloneable but declares no clone method, so
 * copying depends on what the implementing class provides.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;

/**
 * Information related to a single patient's diagnosis
 */
public interface IPatientDiagnosis extends Cloneable {

    public abstract Integer getDiagID();

    public abstract Integer getEpiId();

    public abstract Integer getProcessID();

    public abstract Integer getROWID();

    public abstract Integer getIsDiag();

    public abstract Character getOnset();

    public abstract Character getNeedsApproval();

    public abstract Integer getSeverity();

    public abstract Integer getTreat();

    public abstract Integer getcsvid();

    public abstract HDateTime getTimestamp();

    public abstract Character getTransType();

    public abstract Integer getSeq();

    public abstract Character getVisitStatus();

    public abstract String getICDCode();

    public abstract int getICDVersion();

    public abstract char getICDType();

    public abstract Character getICDPrimaryFlag();

    public abstract String getICDDescription();

    public abstract boolean getICDAtRiskForReHosp();

    public abstract boolean getICDCodeActive();

    /**
     * Returns a boolean and is separate from getNeedsApproval, which returns a Character. This
     * interface fixes no relationship between the two.
     */
    public abstract boolean getIsNeedApproval ();

    public abstract DiagnosisRelatedToHospiceTerminalIllnessState getRelatedToHospiceTerminalIllness ();

    public abstract Integer getICDDiagnosticGroupID ();

    public abstract String getClinicalGrouping ();

    /**
     * No setter is declared for this value, so it cannot be assigned through this interface.
     */
    public abstract String getICDCodeAndDescription ();


    public void setDiagID(Integer diagID);
    public void setEpiId(Integer epiID);
    public void setProcessID(Integer processId);
    public void setROWID(Integer rowID);
    public void setIsDiag(Integer isDiag);
    public void setOnset(Character onset);
    public void setNeedsApproval(Character needsApproval);
    public void setSeverity(Integer severity);
    public void setTreat(Integer treat);
    public void setcsvid(Integer csvid);
    public void setTimestamp(HDateTime timestamp);
    public void setTransType(Character transType);
    public void setSeq(Integer seq);
    public void setVisitStatus(Character visitStatus);
    public void setICDCode(String ICDCode);
    public void setICDVersion (int ICDVersion);
    public void setICDType (char ICDType);
    public void setICDPrimaryFlag(Character primaryFlag);
    public void setICDDescription(String description);
    public void setICDAtRiskForReHosp(boolean at_risk);
    public void setICDCodeActive(boolean active);
    public void setRelatedToHospiceTerminalIllness (DiagnosisRelatedToHospiceTerminalIllnessState positionalState);
    public void setICDDiagnosticGroupID (Integer icdDiagnosticGroupID);
    public void setClinicalGrouping (String clinicalGrouping);
    
    /**
     * Assigns many fields at once, but it takes no ICD type, so setICDType must still be called on
     * its own. It receives both a Character hospice flag and a
     * DiagnosisRelatedToHospiceTerminalIllnessState, and how the two are reconciled is left to the
     * implementation. The int and boolean parameters cannot be null; the boxed ones can.
     */
    public void set(Integer diagID,
                    Integer epiId,
                    Integer processID,
                    Integer rowID,
                    Integer isDiag,
                    Character onset,
                    Character needsApproval,
                    Integer severity,
                    Integer treat,
                    Integer csvid,
                    HDateTime timestamp,
                    Character transType,
                    Integer seq,
                    Character visitStatus,
                    String ICDCode,
                    int ICDVersion,
                    Character ICDPrimaryFlag,
                    String ICDDescription,
                    Character IsRelatedToHospiceIllness,
                    boolean ICDAtRiskForReHosp,
                    Integer icdDiagnosticGroupId,
                    String clinicalGrouping,
                    boolean ICDCodeActive, 
                    DiagnosisRelatedToHospiceTerminalIllnessState positionalState);
}
