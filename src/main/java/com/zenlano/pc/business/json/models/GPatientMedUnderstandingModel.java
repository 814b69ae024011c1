/*
 * Holds one medication-understanding record as plain mutable fields, each with a getter and
 * setter, and there is no validation, defaulting or conversion. Every field uses a wrapper or
 * String type, so a value that was never set reads back as null rather than zero or false. Dates
 * are kept as the strings they were given.
 */
package com.zenlano.pc.business.json.models;

/**
 * Object representing Medication Understanding : GPatientMedUnderstanding
 */
public class GPatientMedUnderstandingModel
{
    private Integer id;
    /**
     * These three flags are independent, and null means no value was set, which callers must keep
     * apart from false.
     */
    private Boolean purpose;
    private Boolean action;
    private Boolean sideEffect;
    private String understandingNotes;
    /**
     * Dates are stored as raw strings with no parsing, so any format check falls to whoever reads
     * them.
     */
    private String insertDate;
    private String lastUpdate;
    /**
     * The insert and last-update workers are each kept as an id plus a name, set separately, and
     * nothing here keeps each pair consistent.
     */
    private Integer insertedByWkrId;
    private String insertedByWkrName;
    private Integer lastUpdatedByWkrId;
    private String lastUpdatedByWkrName;
    private Integer pomId;
    private Integer pmId;
    private Integer visitId;
    private String visitDate;
    private Integer pointCarePatientMedId;
    private Integer patientId;
    private Integer serviceCodeId;
    private String orderDate;
    private Integer orderTypeId;
    private Integer medId;
    private Integer medSourceId;

    /**
     * Returns null, not 0, when no id was set.
     */
    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * The returned Boolean may be null, and testing it directly in an if statement unboxes it and
     * throws NullPointerException when it is unset.
     */
    public Boolean getPurpose()
    {
        return purpose;
    }

    public void setPurpose(Boolean purpose)
    {
        this.purpose = purpose;
    }

    public Boolean getAction()
    {
        return action;
    }

    /**
     * Stores the argument in action only, whatever the parameter is called, so purpose is left
     * untouched.
     */
    public void setAction(Boolean purpose)
    {
        this.action = purpose;
    }

    public Boolean getSideEffect()
    {
        return sideEffect;
    }

    public void setSideEffect(Boolean sideEffect)
    {
        this.sideEffect = sideEffect;
    }

    public String getUnderstandingNotes()
    {
        return understandingNotes;
    }

    /**
     * Notes are stored exactly as given, and null and empty strings are both accepted.
     */
    public void setUnderstandingNotes(String understandingNotes)
    {
        this.understandingNotes = understandingNotes;
    }

    public String getInsertDate()
    {
        return insertDate;
    }

    public void setInsertDate(String insertDate)
    {
        this.insertDate = insertDate;
    }

    public String getLastUpdate()
    {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public Integer getInsertedByWkrId()
    {
        return insertedByWkrId;
    }

    public void setInsertedByWkrId(Integer insertedByWkrId)
    {
        this.insertedByWkrId = insertedByWkrId;
    }

    public String getInsertedByWkrName()
    {
        return insertedByWkrName;
    }

    public void setInsertedByWkrName(String insertedByWkrName)
    {
        this.insertedByWkrName = insertedByWkrName;
    }

    public Integer getLastUpdatedByWkrId()
    {
        return lastUpdatedByWkrId;
    }

    public void setLastUpdatedByWkrId(Integer lastUpdatedByWkrId)
    {
        this.lastUpdatedByWkrId = lastUpdatedByWkrId;
    }

    public String getLastUpdatedByWkrName()
    {
        return lastUpdatedByWkrName;
    }

    public void setLastUpdatedByWkrName(String lastUpdatedByWkrName)
    {
        this.lastUpdatedByWkrName = lastUpdatedByWkrName;
    }

    public Integer getPomId()
    {
        return pomId;
    }

    public void setPomId(Integer pomId)
    {
        this.pomId = pomId;
    }

    public Integer getPmId()
    {
        return pmId;
    }

    public void setPmId(Integer pmId)
    {
        this.pmId = pmId;
    }

    public Integer getVisitId()
    {
        return visitId;
    }

    public void setVisitId(Integer visitId)
    {
        this.visitId = visitId;
    }

    public Integer getPointCarePatientMedId()
    {
        return pointCarePatientMedId;
    }

    public void setPointCarePatientMedId(Integer pointCarePatientMedId)
    {
        this.pointCarePatientMedId = pointCarePatientMedId;
    }

    public Integer getPatientId()
    {
        return patientId;
    }

    public void setPatientId(Integer patientId)
    {
        this.patientId = patientId;
    }

    public Integer getServiceCodeId()
    {
        return serviceCodeId;
    }

    public void setServiceCodeId(Integer serviceCodeId)
    {
        this.serviceCodeId = serviceCodeId;
    }

    public String getVisitDate()
    {
        return visitDate;
    }

    public void setVisitDate(String visitDate)
    {
        this.visitDate = visitDate;
    }

    public String getOrderDate()
    {
        return orderDate;
    }

    public void setOrderDate(String orderDate)
    {
        this.orderDate = orderDate;
    }

    public Integer getOrderTypeId()
    {
        return orderTypeId;
    }

    /**
     * Like every other Integer here, orderTypeId can be null, and unboxing it into an int throws
     * NullPointerException.
     */
    public void setOrderTypeId(Integer orderTypeId)
    {
        this.orderTypeId = orderTypeId;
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

    /**
     * medSourceId and medId are stored separately, and no link between them is checked.
     */
    public void setMedSourceId(Integer medSourceId)
    {
        this.medSourceId = medSourceId;
    }
}
