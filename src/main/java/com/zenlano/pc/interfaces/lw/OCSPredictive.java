/*
 * Carries one read-only record that ties an episode id to a service code, a type code with its
 * description, a visit date, a visit type and an outcome description. The constructor fills every
 * field and getters return them. One getter builds a display label from the type description.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OCSPredictive extends LWBase{
    public OCSPredictive(Integer cOCSP_ROWID, Integer cepiid, String cOutcomeDescription, Integer cOCSP_SvcCodeID, String cOCSP_TypeCode, HDateTime cVisitDate, String cTypeDescription, String cSvcCode, String cVisitType)
    {
        super();

        _OCSP_ROWID = cOCSP_ROWID;
        _epiid = cepiid;
        _OutcomeDescription = cOutcomeDescription;
        _OCSP_SvcCodeID = cOCSP_SvcCodeID;
        _OCSP_TypeCode = cOCSP_TypeCode;
        _VisitDate = cVisitDate;
        _TypeDescription = cTypeDescription;
        _SvcCode = cSvcCode;
        _VisitType = cVisitType;
    }

    public Integer getOCSP_ROWID()
    {
        return _OCSP_ROWID;
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public String getOutcomeDescription()
    {
        return _OutcomeDescription;
    }

    /**
     * Getter names drop the OCSP_ prefix of the fields they read, here and in getTypeCode.
     */
    public Integer getSvcCodeID()
    {
        return _OCSP_SvcCodeID;
    }

    public String getTypeCode()
    {
        return _OCSP_TypeCode;
    }

    public HDateTime getVisitDate()
    {
        return _VisitDate;
    }

    public String getTypeDescription()
    {
        return _TypeDescription;
    }

    /**
     * Prefixes the stored description with "OCS ", so "Visit" yields "OCS Visit"; a null
     * description yields the text "OCS null" through Java string concatenation.
     */
    public String getTypeDescriptionForDisplay() {
        return "OCS " + _TypeDescription;
    }
    
    public String getSvcCode()
    {
        return _SvcCode;
    }

    public String getVisitType()
    {
        return _VisitType;
    }

    private Integer _OCSP_ROWID;
    private Integer _epiid;
    private String _OutcomeDescription;
    private Integer _OCSP_SvcCodeID;
    private String _OCSP_TypeCode;
    private HDateTime _VisitDate;
    private String _TypeDescription;
    private String _SvcCode;
    private String _VisitType;
}
