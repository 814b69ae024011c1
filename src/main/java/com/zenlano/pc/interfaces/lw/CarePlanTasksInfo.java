package com.zenlano.pc.interfaces.lw;

import com.zenlano.interfaces.HDateTime;

/**
 * DTO for the details in a CarePlan element.  ie. everything to edit or show
 * the details of task
 */
public class CarePlanTasksInfo {
    /**
     * Mapping from the stored flag: Y gives COMPLETED, N gives NOTCOMPLETED, and null or anything
     * else gives NOTADDRESSED.
     */
    public static  enum CompletedStatus {
        NOTADDRESSED,
        COMPLETED,
        NOTCOMPLETED
    }

    //The ID of the item, (ie. the task type - not the unique index)
    private final int _cpServiceId;
    // This is the forced date by the generator on which this object
    // must appear in the list.
    //
    // i.e., V.StartOfCare => this object must appear in the list
    // on the context (Active Date) which is the visit date.
    private HDateTime _date;
    /**
     * The service id, category id and description are final; editing code may change every other
     * field.
     */
    private final int _catId;
    private CompletedStatus _completed;
    private String _frequency;
    private String _details;
    private final String _description;
    private String _addlInstructions;
    private String _note;
    private String _dataCode;
    /**
     * Only the constructor sets this field; there is no setter.
     */
    private Character _daterequired;

    public void setFrequency(String freq) {_frequency = freq;}
    public void setDetails(String details) {_details = details;}
    public void setDataCode(String code) {_dataCode = code;}
    public void setAddlInstructions(String ai) {_addlInstructions = ai;}
    public void setNote(String note) {_note = note;}
    /**
     * Equivalent to setNote(null).
     */
    public void clearNote() {_note = null;}
    public void setCompleted(CompletedStatus cs) {_completed = cs;}
    public void setDate(HDateTime date) {_date=date;}

    public int   getServiceId() {return _cpServiceId;}
    public int    getCatId() {return _catId;}
    public String getDescription() { return _description;}
    public String getFrequency() {return _frequency;}
    public String getDetails() {return _details;}
    public String getNote() {return _note;}
    public String getAddlInstructions() {return _addlInstructions;}
    public String getDataCode() {return _dataCode;}
    public Character getDateRequired() { return _daterequired; }
    public HDateTime getDate() {return _date;}
    public CompletedStatus getCompletedStatus() {return _completed;}

    /**
     * The int parameters cannot take null, so a caller unboxing a null Integer id gets a
     * NullPointerException before this runs.
     */
    public CarePlanTasksInfo (final int cpServiceId,
                              final HDateTime date,
                              final int catId,
                              final CompletedStatus status,
                              final String frequency,
                              final String details,
                              final String description,
                              final String addl,
                              final String note,
                              final String dataCode,
                              final Character daterequired) {
        _cpServiceId = cpServiceId;
        _date = date;
        _catId = catId;
        _completed = status;
        _frequency = frequency;
        _details = details;
        _description = description;
        _addlInstructions = addl;
        _note = note;
        _dataCode = dataCode;
        _daterequired = daterequired;
    }

    /**
     * The comparison is exact and case-sensitive: "y", " Y" and "YES" all give NOTADDRESSED, as do
     * null and "".
     */
    public static CompletedStatus completedStringToCompletedStatus (final String status) {
        if (status == null)
            return CompletedStatus.NOTADDRESSED;
        else if (status.contentEquals("Y"))
            return CompletedStatus.COMPLETED;
        else if (status.contentEquals("N"))
            return CompletedStatus.NOTCOMPLETED;
        else
            return CompletedStatus.NOTADDRESSED;
    }

}
