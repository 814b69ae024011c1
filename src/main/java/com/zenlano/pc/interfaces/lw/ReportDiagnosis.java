/*
 * Holds one diagnosis row for reporting, with every field final and set in the constructor, so
 * instances do not change once built. The constructor also turns the raw character for the hospice
 * terminal-illness relation into a DiagnosisRelatedToHospiceTerminalIllnessState through
 * findByDatabaseValue. It refuses to build the object when that lookup yields null. The getters
 * return stored values as Boolean and Integer wrappers, which may be null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;

import java.security.InvalidParameterException;

public class ReportDiagnosis extends LWBase {
    private final Integer _epiid;
    private final Character _onsetExacerbation;
    private final HDate _onsetExacerbationDate;
    private final Integer _severity;
    private final Boolean _treat;
    private final Integer _sequenceNumber;
    private final Boolean _needsApproval;
    private final Integer _icdVersionId;
    private final String _icdCode;
    private final Character _icdType;
    private final String _icdDescription;
    private final Boolean _visitDiagnosis;
    private final DiagnosisRelatedToHospiceTerminalIllnessState _relatedToHospiceTerminalIllness;

    public ReportDiagnosis(Integer cEpiid, Character cOnsetExacerbation, HDate cOnsetExacerbationDate, Integer cSeverity, Boolean cTreat, Integer cSequenceNumber,
                           Boolean cNeedsApproval, Integer cIcdVersionId, String cIcdCode, Character cIcdType, String cIcdDescription, Boolean cVisitDiagnosis, Character isRelatedToHospiceTerminalIllness)
    {
        _epiid = cEpiid;
        _onsetExacerbation = cOnsetExacerbation;
        _onsetExacerbationDate = cOnsetExacerbationDate;
        _severity = cSeverity;
        _treat = cTreat;
        _sequenceNumber = cSequenceNumber;
        _needsApproval = cNeedsApproval;
        _icdVersionId = cIcdVersionId;
        _icdCode = cIcdCode;
        _icdType = cIcdType;
        _icdDescription = cIcdDescription;
        _visitDiagnosis = cVisitDiagnosis;
        // The other fields are assigned first, but if the check below throws, no object is
        // returned, so those assignments never reach a caller.
        _relatedToHospiceTerminalIllness = DiagnosisRelatedToHospiceTerminalIllnessState.findByDatabaseValue(isRelatedToHospiceTerminalIllness);

        // A null lookup result throws InvalidParameterException, an unchecked exception. Its
        // message holds the raw value, or the word null when the argument itself was null.
        if (_relatedToHospiceTerminalIllness == null)
        {
            throw new InvalidParameterException("isRelatedToHospiceTerminalIllness has invalid value: " +
                    (isRelatedToHospiceTerminalIllness == null ? "null" : isRelatedToHospiceTerminalIllness.toString()));
        }
    }

    public Integer getEpiid(){ return _epiid; }
    public Character getOnsetExacerbation() { return _onsetExacerbation; }
    public HDate getOnsetExacerbationDate() { return _onsetExacerbationDate; }

    public Integer getSeverity() { return _severity; }
    /**
     * These return Boolean wrappers, so a caller that unboxes one holding null gets a
     * NullPointerException.
     */
    public Boolean isTreatment() { return _treat; }
    public Boolean needsApproval() { return _needsApproval; }
    public Integer getSequenceNumber() { return _sequenceNumber; }
    public Integer getIcdVersionId() { return _icdVersionId; }
    public String getIcdCode() { return _icdCode; }
    public Character getIcdType() { return _icdType; }
    public String getIcdDescription() { return _icdDescription; }
    public Boolean isVisitDiagnosis() {return _visitDiagnosis; }
    public DiagnosisRelatedToHospiceTerminalIllnessState getRelatedToHospiceTerminalIllness() {return _relatedToHospiceTerminalIllness; }
}
