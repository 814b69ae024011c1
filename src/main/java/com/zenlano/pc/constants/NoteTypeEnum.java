/*
 * Pairs each note type with display text and an uppercase text used to find matching notes by
 * description. 15 of the 22 search texts end in a percent sign, so they match any description that
 * begins with that text.
 */
package com.zenlano.pc.constants;

public enum NoteTypeEnum
{
    /**
     * Search texts without a trailing percent sign, such as this one and the supply, visit time,
     * family link and bereavement entries, match only the exact text under LIKE.
     */
    MISCELLANEOUS("", "MISCELLANEOUS"),
    SCHEDULE_EXCEPTION_SKILLED( "Schedule Exception Skilled Note", "SCHEDULE EXCEPTION SKILLED%" ),
    SCHEDULE_EXCEPTION_NON_SKILLED( "Schedule Exception Aide Note", "SCHEDULE EXCEPTION AIDE%" ),
    VITAL_SIGN_PARAMETER_NOTIFICATION("", "VITAL SIGN PARAMETER NOTIFICATION%"),
    CLINICAL_EXCEPTION("", "CLINICAL EXCEPTION%"),
    ADVERSE_EVENT_NOTIFICATION("", "ADVERSE EVENT NOTIFICATION%"),
    NON_ADMIT_DETAILS("Non-Admit Details", "NON-ADMIT DETAILS%"),
    
    POINTCARE_VISIT_ALERT("", "POINTCARE VISIT ALERT%"),
    MEDICATION_INTERACTION("", "MEDICATION INTERACTION%"),
    LATE_VISIT_DOCUMENTATION( "Late Visit Documentation", "LATE VISIT DOCUMENTATION%" ),
    SUPPLY_REQUISITION_PAR_LEVEL_EXCEPTION("", "SUPPLY REQUISITION PAR LEVEL EXCEPTION"),

    VISIT_TIME_EXCEPTION( "Visit Time Exception", "VISIT TIME EXCEPTION" ),
    VISIT_TIME_CHANGE_REQUEST("Visit Time Change Request", "VISIT TIME CHANGE REQUEST"),

    FAMILY_LINK_COMMUNICATION("", "FAMILY LINK COMMUNICATION"),
    NARRATIVE("Narrative Note", "NARRATIVE%"),
    MISSED_VISIT_NOTIFICATION("Missed Visit Notification", "MISSED VISIT NOTIFICATION%"),
    /**
     * The two verbal certification patterns diverge after CERTIFICATION, at MEDICAL versus
     * PRIMARY, so each prefix matches only its own note type.
     */
    HOSPICE_VERBAL_CERT_MED_DIRECTOR("Hospice Verbal Certification Medical Director",
            "HOSPICE VERBAL CERTIFICATION MEDICAL%"),
    HOSPICE_VERBAL_CERT_PRIMARY_PHYS("Hospice Verbal Certification Primary Physician",
            "HOSPICE VERBAL CERTIFICATION PRIMARY%"),

    EVALUATION_SCHEDULED_AFTER_5_DAYS("Evaluation Scheduled After 5 Days", "EVALUATION SCHEDULED AFTER 5 DAYS%"),

    CARE_COORDINATION_PHYSICIAN_DIFFERS("CARE COORDINATION DOCUMENTED PHYSICIAN DIFFERS", "CARE COORDINATION DOCUMENTED PHYSICIAN DIFFERS%"),

    NO_BEREAVEMENT_NEEDS("NO BEREAVEMENT NEEDS", "NO BEREAVEMENT NEEDS"),

    OVERDUE_BEREAVEMENT_RISK_ASSESSMENT("OVERDUE BEREAVEMENT RISK ASSESSMENT","OVERDUE BEREAVEMENT RISK ASSESSMENT");

    /**
     * Both values are stored unchanged, so case and any percent sign must be written into the
     * constant itself.
     */
    NoteTypeEnum(String description, String dbSearchDescription) {
        Description = description;
        DBSearchDescription = dbSearchDescription;
    }
    
    
    /*
     * DBSearchDescription may end in a percent sign to support 'like'
     * matching for some note types.
     */
    public final String Description;
    public final String DBSearchDescription;
}
