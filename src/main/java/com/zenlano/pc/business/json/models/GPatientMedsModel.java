/*
 * Carries one patient medication record for mapping through Gson, and each field has a getter and
 * setter that copy the value straight through with no validation or conversion. Gson binds JSON
 * keys to fields rather than to accessors, so under its default naming a key must match a field
 * name exactly. The one exception is attributes, which an annotation binds to a nested object.
 * Every field is a wrapper or String, so a key missing from the JSON leaves its field null, and
 * all dates and times stay as unparsed strings, several of them in both a local and a UTC form.
 */
package com.zenlano.pc.business.json.models;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing Medications : GPatientMeds
 */
public class GPatientMedsModel
{
    private Integer routedMedId;
    /**
     * Gson fills this field from the JSON key attributes, and without the annotation it would look
     * for a key spelled exactly like the field name. The field shares its name with its type,
     * which Java allows because fields and types live in separate namespaces.
     */
    @SerializedName("attributes")
    private GPatientMedsAttributes GPatientMedsAttributes;
    private String frequency;
    private String altRoute;
    /**
     * The start, end, discontinue and void times each come as a local string plus a separate Utc
     * string. The model never derives one from the other, so both must be filled when both are
     * needed.
     */
    private String startDateTime;
    private String endDateTime;
    private String startDateTimeUtc;
    private String endDateTimeUtc;
    private String directionsForUse;
    /**
     * Boolean flags stay null when the JSON omits them, which is not the same as false, and
     * unboxing an unset flag throws NullPointerException.
     */
    private Boolean highRisk;
    private Integer id;
    private Integer voidedByWkrId;
    private String voidedDateTime;
    /**
     * This field is spelled with a capital ID, so under Gson's default naming the JSON key must be
     * dcByWkrID, unlike the WkrId fields around it.
     */
    private Integer dcByWkrID;
    private String dcDateTime;
    private Integer medId;
    private Boolean prn;
    private  String dcDateTimeUtc;
    private String doseUom;
    /**
     * Here sideEffect is a String, unlike the Boolean sideEffect in GPatientMedUnderstandingModel,
     * so values cannot be copied between the two models directly.
     */
    private String sideEffect;
    private Boolean needsApproval;
    /**
     * updateDate and insertDate are unparsed strings with no UTC counterpart, unlike the start,
     * end, discontinue and void times.
     */
    private String updateDate;
    private Integer medSourceId;
    private String voidedDateTimeUtc;
    private String instructions;
    private Integer endByWkrId;
    /**
     * Each id field is independent and unchecked, and the model does not tie pmaId, pmId, paId or
     * originalPomId to one another or to medId.
     */
    private Integer pmaId;
    private Boolean purpose;
    /**
     * statusId is kept as a raw Integer code, and its meaning is not resolved in this model.
     */
    private Integer statusId;
    private Boolean agencyAdministered;
    private Integer orderId;
    private String orderDate;
    /**
     * Dose is text rather than a number and goes with doseUom, so no arithmetic can be done on it
     * without parsing.
     */
    private String dose;


    /**
     * newChanged, reason and transType are free strings, and no set of allowed values is enforced
     * here.
     */
    private String newChanged;
    private String reason;
    private Integer fhirCategoryId;
    private Integer originalPomId;
    private Integer pmId;
    private Boolean medicationAdministered;
    private String transType;
    private String insertDate;
    private String financialResponsibilityReason;
    private Integer paId;
    /**
     * financialResponsibility is an Integer code while its reason is free text, and the model does
     * not require one when the other is set.
     */
    private Integer financialResponsibility;

    public Boolean getAgencyAdministered()
    {
        return agencyAdministered;
    }

    public void setAgencyAdministered(Boolean agencyAdministered)
    {
        this.agencyAdministered = agencyAdministered;
    }

    public String getAltRoute()
    {
        return altRoute;
    }

    public void setAltRoute(String altRoute)
    {
        this.altRoute = altRoute;
    }

    public Integer getDcByWkrID()
    {
        return dcByWkrID;
    }

    public void setDcByWkrID(Integer dcByWkrID)
    {
        this.dcByWkrID = dcByWkrID;
    }

    public String getDcDateTime()
    {
        return dcDateTime;
    }

    public void setDcDateTime(String dcDateTime)
    {
        this.dcDateTime = dcDateTime;
    }

    public String getDcDateTimeUtc()
    {
        return dcDateTimeUtc;
    }

    public void setDcDateTimeUtc(String dcDateTimeUtc)
    {
        this.dcDateTimeUtc = dcDateTimeUtc;
    }

    public String getDirectionsForUse()
    {
        return directionsForUse;
    }

    public void setDirectionsForUse(String directionsForUse)
    {
        this.directionsForUse = directionsForUse;
    }

    public String getDose()
    {
        return dose;
    }

    public void setDose(String dose)
    {
        this.dose = dose;
    }

    public String getDoseUom()
    {
        return doseUom;
    }

    public void setDoseUom(String doseUom)
    {
        this.doseUom = doseUom;
    }

    public Integer getEndByWkrId()
    {
        return endByWkrId;
    }

    public void setEndByWkrId(Integer endByWkrId)
    {
        this.endByWkrId = endByWkrId;
    }

    public String getEndDateTime()
    {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime)
    {
        this.endDateTime = endDateTime;
    }

    public String getEndDateTimeUtc()
    {
        return endDateTimeUtc;
    }

    public void setEndDateTimeUtc(String endDateTimeUtc)
    {
        this.endDateTimeUtc = endDateTimeUtc;
    }

    public Integer getFhirCategoryId()
    {
        return fhirCategoryId;
    }

    public void setFhirCategoryId(Integer fhirCategoryId)
    {
        this.fhirCategoryId = fhirCategoryId;
    }

    public Integer getFinancialResponsibility()
    {
        return financialResponsibility;
    }

    public void setFinancialResponsibility(Integer financialResponsibility)
    {
        this.financialResponsibility = financialResponsibility;
    }

    public String getFinancialResponsibilityReason()
    {
        return financialResponsibilityReason;
    }

    public void setFinancialResponsibilityReason(String financialResponsibilityReason)
    {
        this.financialResponsibilityReason = financialResponsibilityReason;
    }

    public String getFrequency()
    {
        return frequency;
    }

    public void setFrequency(String frequency)
    {
        this.frequency = frequency;
    }

    /**
     * These accessors are named after the field, not after the JSON key attributes.
     */
    public GPatientMedsAttributes getGPatientMedsAttributes()
    {
        return GPatientMedsAttributes;
    }

    public void setGPatientMedsAttributes(GPatientMedsAttributes GPatientMedsAttributes)
    {
        this.GPatientMedsAttributes = GPatientMedsAttributes;
    }

    public Boolean getHighRisk()
    {
        return highRisk;
    }

    public void setHighRisk(Boolean highRisk)
    {
        this.highRisk = highRisk;
    }

    /**
     * id may be null when the JSON lacks it, so callers that need a primitive must check it first.
     */
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getInsertDate()
    {
        return insertDate;
    }

    public void setInsertDate(String insertDate)
    {
        this.insertDate = insertDate;
    }

    public String getInstructions()
    {
        return instructions;
    }

    public void setInstructions(String instructions)
    {
        this.instructions = instructions;
    }

    public Boolean getMedicationAdministered()
    {
        return medicationAdministered;
    }

    public void setMedicationAdministered(Boolean medicationAdministered)
    {
        this.medicationAdministered = medicationAdministered;
    }

    public Integer getMedId()
    {
        return medId;
    }

    public void setMedId(Integer medId)
    {
        this.medId = medId;
    }

    public Integer getMedSourceId()
    {
        return medSourceId;
    }

    public void setMedSourceId(Integer medSourceId)
    {
        this.medSourceId = medSourceId;
    }

    public Boolean getNeedsApproval()
    {
        return needsApproval;
    }

    public void setNeedsApproval(Boolean needsApproval)
    {
        this.needsApproval = needsApproval;
    }

    public String getNewChanged()
    {
        return newChanged;
    }

    public void setNewChanged(String newChanged)
    {
        this.newChanged = newChanged;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }

    public Integer getOrderId()
    {
        return orderId;
    }

    /**
     * orderId and orderDate are set independently, and nothing keeps them consistent.
     */
    public void setOrderId(Integer orderId)
    {
        this.orderId = orderId;
    }

    public Integer getOriginalPomId()
    {
        return originalPomId;
    }

    public void setOriginalPomId(Integer originalPomId)
    {
        this.originalPomId = originalPomId;
    }

    public Integer getPaId()
    {
        return paId;
    }

    public void setPaId(Integer paId)
    {
        this.paId = paId;
    }

    public Integer getPmId()
    {
        return pmId;
    }

    public void setPmId(Integer pmId)
    {
        this.pmId = pmId;
    }

    public Integer getPmaId()
    {
        return pmaId;
    }

    public void setPmaId(Integer pmaId)
    {
        this.pmaId = pmaId;
    }

    public Boolean getPrn()
    {
        return prn;
    }

    public void setPrn(Boolean prn)
    {
        this.prn = prn;
    }

    public Boolean getPurpose()
    {
        return purpose;
    }

    public void setPurpose(Boolean purpose)
    {
        this.purpose = purpose;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    public Integer getRoutedMedId()
    {
        return routedMedId;
    }

    public void setRoutedMedId(Integer routedMedId)
    {
        this.routedMedId = routedMedId;
    }

    public String getSideEffect()
    {
        return sideEffect;
    }

    public void setSideEffect(String sideEffect)
    {
        this.sideEffect = sideEffect;
    }

    public String getStartDateTime()
    {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime)
    {
        this.startDateTime = startDateTime;
    }

    public String getStartDateTimeUtc()
    {
        return startDateTimeUtc;
    }

    public void setStartDateTimeUtc(String startDateTimeUtc)
    {
        this.startDateTimeUtc = startDateTimeUtc;
    }

    public Integer getStatusId()
    {
        return statusId;
    }

    public void setStatusId(Integer statusId)
    {
        this.statusId = statusId;
    }

    /**
     * The getter is spelled getTranstype while the setter is setTransType, so bean-style tools
     * that pair accessors by name see two different properties. Gson is unaffected because it
     * reads the field.
     */
    public String getTranstype()
    {
        return transType;
    }

    public void setTransType(String transType)
    {
        this.transType = transType;
    }

    public String getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }

    public Integer getVoidedByWkrId()
    {
        return voidedByWkrId;
    }

    public void setVoidedByWkrId(Integer voidedByWkrId)
    {
        this.voidedByWkrId = voidedByWkrId;
    }

    public String getVoidedDateTime()
    {
        return voidedDateTime;
    }

    public void setVoidedDateTime(String voidedDateTime)
    {
        this.voidedDateTime = voidedDateTime;
    }

    public String getVoidedDateTimeUtc()
    {
        return voidedDateTimeUtc;
    }

    public void setVoidedDateTimeUtc(String voidedDateTimeUtc)
    {
        this.voidedDateTimeUtc = voidedDateTimeUtc;
    }
}
