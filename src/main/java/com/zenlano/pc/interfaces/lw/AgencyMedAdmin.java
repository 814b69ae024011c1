/*
 * Holds one medication administration record plus forty PM_-prefixed values fixed at construction.
 * The fourteen administration fields are mutable: each setter assigns its value and then calls
 * updateLWState, and the four String setters first call checkLength with a 100-character limit.
 * The PM_ fields are final and have getters only, so they keep their constructor values for the
 * object's lifetime. Several names appear in both groups, such as csvid, ProcessID, VisitStatus,
 * transtype and PatientMedID. Updating the mutable copy leaves the PM_ copy untouched.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/**
 * Declared final, so no subclass can add setters for the PM_ fields.
 */
public final class AgencyMedAdmin extends LWBase
{

    /**
     * The fourteen fields from here through _transtype form the mutable group; each one changes
     * only through its own setter.
     */
    private Long _ROWID ;
    private String _AdministeredAmount ;
    private HDateTime _AdministeredDate;
    /**
     * Long, the same type as _PM_PatientMedID, while most other IDs here are Integer.
     */
    private Long _patientMedID ;
    private Integer _cmid ;
    private Integer _pomid ;
    private Integer _pmid ;
    /**
     * Quantities are held as Strings, so this class does no numeric parsing or rounding.
     */
    private String _CountOnlyQuantity ;
    private Integer _csvid ;
    private String _PostAdministeredQuantity ;
    private String _PreAdministeredQuantity ;
    private Integer _ProcessID ;
    private Character _VisitStatus ;
    private Character _transtype ;
    /**
     * From here on every field is final and has no setter; the constructor is the only place these
     * values are set, so changing one means building a new instance.
     */
    private final Long _PM_ROWID ;
    private final Character _PM_AgencyAdministered ;
    private final String _PM_altroute ;
    private final Character _PM_Converted ;
    private final Integer _PM_csvid ;
    /**
     * Dates in this group are stored as passed, with no ordering check among the start, end,
     * discontinue, order and void dates.
     */
    private final HDateTime _PM_DCDate;
    private final String _PM_Dose ;
    private final String _PM_DoseUOM ;
    private final HDateTime _PM_EndDate;
    private final Integer _PM_epiid ;
    private final Integer _PM_ExternalMedID ;
    private final Character _PM_financialisprovider ;
    private final String _PM_finrespreason ;
    private final String _PM_Frequency ;
    private final Character _PM_HighRisk ;
    private final Character _PM_MAR ;
    private final String _PM_medamount ;
    private final Integer _PM_MedFinRespID ;
    private final Integer _PM_MedID ;
    private final Integer _PM_medidsource ;
    private final Character _PM_medidstatus ;
    private final String _PM_medname ;
    private final Character _PM_needsapproval ;
    private final Character _PM_NewChange ;
    private final Character _PM_orderapproved ;
    private final HDateTime _PM_OrderDate;
    private final String _PM_orderid ;
    private final Integer _PM_OriginalPomID ;
    /**
     * Separate from _patientMedID above: setPatientMedID never changes this field, so the two can
     * differ after that call.
     */
    private final Long _PM_PatientMedID ;
    private final Character _PM_PRN ;
    private final Integer _PM_ProcessID ;
    private final String _PM_reason ;
    private final Integer _PM_RouteID ;
    private final String _PM_SpecialInstructions ;
    private final HDateTime _PM_StartDate;
    private final Character _PM_transtype ;
    private final String _PM_UnlistedMeds ;
    private final Character _PM_VisitStatus ;
    private final HDateTime _PM_VoidDate;
    private final Character _PM_WasDiscontinuedOnDevice ;

    // Constructor
    public AgencyMedAdmin(Long cROWID
            ,String cAdministeredAmount
            ,HDateTime cAdministeredDate
            ,Long cPatientMedID
            ,Integer ccmid
            ,Integer cpomid
            ,Integer cpmid
            ,String cCountOnlyQuantity
            ,Integer ccsvid
            ,String cPostAdministeredQuantity
            ,String cPreAdministeredQuantity
            ,Integer cProcessID
            ,Character cVisitStatus
            ,Character cTransType
            ,Long cPmRowId
            ,Character cPmAgencyAdministered
            ,String cPmAltRoute
            ,Character cPmConverted
            ,Integer cPmCsvid
            ,HDateTime cPmDcDate
            ,String cPmDose
            ,String cPmDoseUOM
            ,HDateTime cPmEndDate
            ,Integer cPmEpiid
            ,Integer cPmExternalMedID
            ,Character cPmFinancialIsProvider
            ,String cPmFinRespReason
            ,String cPmFrequency
            ,Character cPmHighRisk
            ,Character cPmMar
            ,String cPmMedAmount
            ,Integer cPmMedFinRespID
            ,Integer cPmMedID
            ,Integer cPmMedIdSource
            ,Character cPmMedIdStatus
            ,String cPmMedName
            ,Character cPmNeedsApproval
            ,Character cPmNewChange
            ,Character cPmOrderApproved
            ,HDateTime cPmOrderDate
            ,String cPmOrderId
            ,Long cPmPatientMedID
            ,Character cPmPrn
            ,Integer cPmOriginalPomID
            ,Integer cPmProcessID
            ,String cPmReason
            ,Integer cPmRouteID
            ,String cPmSpecialInstructions
            ,HDateTime cPmStartDate
            ,Character cPmTransType
            ,String cPmUnlistedMeds
            ,Character cPmVisitStatus
            ,HDateTime cPmVoidDate
            ,Character cPmWasDiscontinuedOnDevice)
    {
        // Assigns all 54 arguments without null checks or checkLength calls, so the 100-character
        // limit applied by the String setters does not cover constructor values. Near the end the
        // parameter order differs from the field order: cPmPatientMedID and cPmPrn come before
        // cPmOriginalPomID, so callers must follow the parameter list, not the field list.
        super();
         
        _ROWID = cROWID;
         
        _AdministeredAmount = cAdministeredAmount;
         
        _AdministeredDate = cAdministeredDate;
         
        _patientMedID = cPatientMedID;
         
        _cmid = ccmid;
         
        _pomid = cpomid;
         
        _pmid = cpmid;
         
        _CountOnlyQuantity = cCountOnlyQuantity;
         
        _csvid = ccsvid;
         
        _PostAdministeredQuantity = cPostAdministeredQuantity;
         
        _PreAdministeredQuantity = cPreAdministeredQuantity;
         
        _ProcessID = cProcessID;
         
        _VisitStatus = cVisitStatus;
         
        _transtype = cTransType;
         
        _PM_ROWID = cPmRowId;
         
        _PM_AgencyAdministered = cPmAgencyAdministered;
         
        _PM_altroute = cPmAltRoute;
         
        _PM_Converted = cPmConverted;
         
        _PM_csvid = cPmCsvid;
         
        _PM_DCDate = cPmDcDate;
         
        _PM_Dose = cPmDose;
         
        _PM_DoseUOM = cPmDoseUOM;
         
        _PM_EndDate = cPmEndDate;
         
        _PM_epiid = cPmEpiid;
         
        _PM_ExternalMedID = cPmExternalMedID;
         
        _PM_financialisprovider = cPmFinancialIsProvider;
         
        _PM_finrespreason = cPmFinRespReason;
         
        _PM_Frequency = cPmFrequency;
         
        _PM_HighRisk = cPmHighRisk;
         
        _PM_MAR = cPmMar;
         
        _PM_medamount = cPmMedAmount;
         
        _PM_MedFinRespID = cPmMedFinRespID;
         
        _PM_MedID = cPmMedID;
         
        _PM_medidsource = cPmMedIdSource;
         
        _PM_medidstatus = cPmMedIdStatus;
         
        _PM_medname = cPmMedName;
         
        _PM_needsapproval = cPmNeedsApproval;
         
        _PM_NewChange = cPmNewChange;
         
        _PM_orderapproved = cPmOrderApproved;
         
        _PM_OrderDate = cPmOrderDate;
         
        _PM_orderid = cPmOrderId;
         
        _PM_OriginalPomID = cPmOriginalPomID;
         
        _PM_PatientMedID = cPmPatientMedID;
         
        _PM_PRN = cPmPrn;
         
        _PM_ProcessID = cPmProcessID;
         
        _PM_reason = cPmReason;
         
        _PM_RouteID = cPmRouteID;
         
        _PM_SpecialInstructions = cPmSpecialInstructions;
         
        _PM_StartDate = cPmStartDate;
         
        _PM_transtype = cPmTransType;
         
        _PM_UnlistedMeds = cPmUnlistedMeds;
         
        _PM_VisitStatus = cPmVisitStatus;
         
        _PM_VoidDate = cPmVoidDate;
         
        _PM_WasDiscontinuedOnDevice = cPmWasDiscontinuedOnDevice;
         
    }

    // ROWID
    public Long getROWID() 
    {
         // Returns whatever the constructor or the last setROWID stored, null included.
         return _ROWID; 
    }

    /**
     * Assigns, then calls updateLWState; the new row ID is not checked, and null is accepted.
     */
    public void setROWID(Long newValue)  
    {
        
        _ROWID = newValue;
        updateLWState();
    }


    // AdministeredAmount
    public String getAdministeredAmount() 
    {
         // May hold a string longer than 100 characters if it came through the constructor, which
         // skips checkLength.
         return _AdministeredAmount; 
    }

    /**
     * checkLength runs with a limit of 100 before the assignment; if it rejects the value by
     * throwing, the field keeps its old value and updateLWState is never reached. The other three
     * String setters use the same limit and order.
     */
    public void setAdministeredAmount(String newValue) 
    {
        checkLength("AdministeredAmount", 100, newValue);
        
        _AdministeredAmount = newValue;
        updateLWState();
    }


    // AdministeredDate
    public HDateTime getAdministeredDate() 
    {
         return _AdministeredDate; 
    }

    /**
     * No date validation; the HDateTime is stored and updateLWState follows.
     */
    public void setAdministeredDate(HDateTime newValue)  
    {
        
        _AdministeredDate = newValue;
        updateLWState();
    }


    // PatientMedID
    public Long getPatientMedID() 
    {
         return _patientMedID; 
    }

    /**
     * Changes only the mutable patient med ID; getPM_PatientMedID keeps returning the constructor
     * value.
     */
    public void setPatientMedID(Long newValue)  
    {
        
        _patientMedID = newValue;
        updateLWState();
    }


    // cmid
    public Integer getcmid() 
    {
         return _cmid; 
    }

    /**
     * Plain assignment followed by updateLWState, the pattern every non-String setter here shares.
     */
    public void setcmid(Integer newValue)  
    {
        
        _cmid = newValue;
        updateLWState();
    }


    // PomId
    public Integer getPomId() 
    {
         return _pomid; 
    }

    /**
     * The setter and getter use the PomId spelling while the field is _pomid; _PM_OriginalPomID is
     * a separate final field that this call does not touch.
     */
    public void setPomId(Integer newValue)  
    {
        
        _pomid = newValue;
        updateLWState();
    }


    // PmId
    public Integer getPmId() 
    {
         return _pmid; 
    }

    /**
     * Sets _pmid only; nothing in this class ties it to any PM_ field.
     */
    public void setPmId(Integer newValue)  
    {
        
        _pmid = newValue;
        updateLWState();
    }


    // CountOnlyQuantity
    public String getCountOnlyQuantity() 
    {
         return _CountOnlyQuantity; 
    }

    /**
     * Applies the same 100-character check as setAdministeredAmount, before the assignment.
     */
    public void setCountOnlyQuantity(String newValue) 
    {
        checkLength("CountOnlyQuantity", 100, newValue);
        
        _CountOnlyQuantity = newValue;
        updateLWState();
    }


    // csvid
    public Integer getcsvid() 
    {
         return _csvid; 
    }

    /**
     * Updates the mutable csvid; _PM_csvid, set in the constructor, stays unchanged.
     */
    public void setcsvid(Integer newValue)  
    {
        
        _csvid = newValue;
        updateLWState();
    }


    // PostAdministeredQuantity
    public String getPostAdministeredQuantity() 
    {
         return _PostAdministeredQuantity; 
    }

    /**
     * Pre and post quantities are checked and stored independently; nothing here compares them or
     * requires both to be set.
     */
    public void setPostAdministeredQuantity(String newValue) 
    {
        checkLength("PostAdministeredQuantity", 100, newValue);
        
        _PostAdministeredQuantity = newValue;
        updateLWState();
    }


    // PreAdministeredQuantity
    public String getPreAdministeredQuantity() 
    {
         return _PreAdministeredQuantity; 
    }

    /**
     * Limit of 100, checked before storing, as in the other quantity setters.
     */
    public void setPreAdministeredQuantity(String newValue) 
    {
        checkLength("PreAdministeredQuantity", 100, newValue);
        
        _PreAdministeredQuantity = newValue;
        updateLWState();
    }


    // ProcessID
    public Integer getProcessID() 
    {
         return _ProcessID; 
    }

    /**
     * Changes _ProcessID only; getPM_ProcessID still returns the constructor value.
     */
    public void setProcessID(Integer newValue)  
    {
        
        _ProcessID = newValue;
        updateLWState();
    }


    // VisitStatus
    public Character getVisitStatus() 
    {
         return _VisitStatus; 
    }

    /**
     * Accepts any Character or null; the final _PM_VisitStatus is unaffected.
     */
    public void setVisitStatus(Character visitStatus)  
    {
        
        _VisitStatus = visitStatus;
        updateLWState();
    }


    // TransType
    public Character getTransType() 
    {
         return _transtype; 
    }

    /**
     * Sets _transtype; getPM_Transtype reads the separate final _PM_transtype, which this call
     * does not change.
     */
    public void setTransType(Character transtype)  
    {
        
        _transtype = transtype;
        updateLWState();
    }


    // PM_ROWID
    public Long getPM_ROWID() 
    {
         // Final field set in the constructor; this and the other PM_ getters return stored values
         // with no conversion.
         return _PM_ROWID; 
    }

    // PM_AgencyAdministered
    public Character getPM_AgencyAdministered() 
    {
         return _PM_AgencyAdministered; 
    }

    // PM_Altroute
    public String getPM_Altroute() 
    {
         // The field is _PM_altroute but the getter is spelled getPM_Altroute; several other
         // lower-case PM_ fields follow the same pattern.
         return _PM_altroute; 
    }

    // PM_Converted
    public Character getPM_Converted() 
    {
         return _PM_Converted; 
    }

    // PM_csvid
    public Integer getPM_csvid() 
    {
         return _PM_csvid; 
    }

    // PM_DCDate
    public HDateTime getPM_DCDate() 
    {
         // Final dates such as this one and the end, order, start and void dates come only from
         // the constructor.
         return _PM_DCDate; 
    }

    // PM_Dose
    public String getPM_Dose() 
    {
         return _PM_Dose; 
    }

    // PM_DoseUOM
    public String getPM_DoseUOM() 
    {
         return _PM_DoseUOM; 
    }

    // PM_EndDate
    public HDateTime getPM_EndDate() 
    {
         return _PM_EndDate; 
    }

    // PM_Epiid
    public Integer getPM_Epiid() 
    {
         return _PM_epiid; 
    }

    // PM_ExternalMedID
    public Integer getPM_ExternalMedID() 
    {
         return _PM_ExternalMedID; 
    }

    // PM_Financialisprovider
    public Character getPM_Financialisprovider() 
    {
         return _PM_financialisprovider; 
    }

    // PM_Finrespreason
    public String getPM_Finrespreason() 
    {
         return _PM_finrespreason; 
    }

    // PM_Frequency
    public String getPM_Frequency() 
    {
         return _PM_Frequency; 
    }

    // PM_HighRisk
    public Character getPM_HighRisk() 
    {
         return _PM_HighRisk; 
    }

    // PM_MAR
    public Character getPM_MAR() 
    {
         // Character flags like this one are stored as given; this class enforces no set of
         // allowed values.
         return _PM_MAR; 
    }

    // PM_Medamount
    public String getPM_Medamount() 
    {
         return _PM_medamount; 
    }

    // PM_MedFinRespID
    public Integer getPM_MedFinRespID() 
    {
         return _PM_MedFinRespID; 
    }

    // PM_MedID
    public Integer getPM_MedID() 
    {
         return _PM_MedID; 
    }

    // PM_Medidsource
    public Integer getPM_Medidsource() 
    {
         return _PM_medidsource; 
    }

    // PM_Medidstatus
    public Character getPM_Medidstatus() 
    {
         return _PM_medidstatus; 
    }

    // PM_Medname
    public String getPM_Medname() 
    {
         return _PM_medname; 
    }

    // PM_Needsapproval
    public Character getPM_Needsapproval() 
    {
         // Returned as stored; this class has no logic that acts on the approval flags.
         return _PM_needsapproval; 
    }

    // PM_NewChange
    public Character getPM_NewChange() 
    {
         return _PM_NewChange; 
    }

    // PM_Orderapproved
    public Character getPM_Orderapproved() 
    {
         return _PM_orderapproved; 
    }

    // PM_OrderDate
    public HDateTime getPM_OrderDate() 
    {
         return _PM_OrderDate; 
    }

    // PM_Orderid
    public String getPM_Orderid() 
    {
         return _PM_orderid; 
    }

    // PM_PatientMedID
    public Long getPM_PatientMedID() 
    {
         // Returns the final copy, which may differ from getPatientMedID once setPatientMedID has
         // run.
         return _PM_PatientMedID; 
    }

    // PM_PRN
    public Character getPM_PRN() 
    {
         return _PM_PRN; 
    }

    // PM_OriginalPomID
    public Integer getPM_OriginalPomID() 
    {
         // Passed to the constructor after cPmPatientMedID and cPmPrn, even though the field is
         // declared before them.
         return _PM_OriginalPomID; 
    }

    // PM_ProcessID
    public Integer getPM_ProcessID() 
    {
         return _PM_ProcessID; 
    }

    // PM_Reason
    public String getPM_Reason() 
    {
         return _PM_reason; 
    }

    // PM_RouteID
    public Integer getPM_RouteID() 
    {
         return _PM_RouteID; 
    }

    // PM_SpecialInstructions
    public String getPM_SpecialInstructions() 
    {
         return _PM_SpecialInstructions; 
    }

    // PM_StartDate
    public HDateTime getPM_StartDate() 
    {
         return _PM_StartDate; 
    }

    // PM_Transtype
    public Character getPM_Transtype() 
    {
         return _PM_transtype; 
    }

    // PM_UnlistedMeds
    public String getPM_UnlistedMeds() 
    {
         return _PM_UnlistedMeds; 
    }

    // PM_VisitStatus
    public Character getPM_VisitStatus() 
    {
         return _PM_VisitStatus; 
    }

    // PM_VoidDate
    public HDateTime getPM_VoidDate() 
    {
         return _PM_VoidDate; 
    }

    // PM_WasDiscontinuedOnDevice
    public Character getPM_WasDiscontinuedOnDevice() 
    {
         // Last PM_ getter; like the others it has no matching setter, because the field is final.
         return _PM_WasDiscontinuedOnDevice; 
    }

}
