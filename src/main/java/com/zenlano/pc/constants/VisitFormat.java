/*
 * Lists the visit formats, each a short string code with display text, and groups those codes into
 * named category arrays. getVisitFormat turns a stored code back into a constant. The is...
 * methods then test, through isInVisitFormatList, whether that constant's code belongs to one
 * array, or to either of two. extractVisitFormatSets reads every static String array of the enum
 * by reflection and returns them in a map keyed by field name, sorting each array in place as it
 * goes. The arrays are built once during class initialization, after the constants exist, and all
 * callers share them.
 */
package com.zenlano.pc.constants;

import com.zenlano.core.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Declaration order fixes values(), so getVisitFormat scans in this order; since no two constants
 * share a code, the order never changes which constant a lookup returns. Codes run A to Z, then
 * the digits 0 to 22, then T-prefixed therapy codes, but they are not declared in code order: 19
 * to 22 come after the T codes.
 */
public enum VisitFormat
{
    SOC("A", "SOC"),
    SUBSEQUENT("B", "Subsequent"),
    STARTUP_RECERT("C", "Startup Recert"),
    ROC_OR_FOLLOWUP("D", "ROC or Follow-up"),
    RECERT_BILLABLE("E", "Recert (with billable visit)"),
    RECERT_NONBILLABLE("F", "Recert (without billable visit)"),
    DEATH_AT_HOME("G", "Death at Home"),
    TIF_WO_ORDER("H", "Transfer to Inpatient Facility (without order)"),
    TIF_WITH_ORDER("I", "Transfer to Inpatient Facility (with order)"),
    DISCHARGE_WO_VISIT("J", "Discharge without Visit"),
    DISCHARGE_WITH_VISIT("K", "Discharge with Visit"),
    ADD_ON_SN("L", "Add-on (SN)"),
    ADD_ON_OTHER("M", "Add-on (Other)"),
    SUBSEQUENT_WO_UNEXPECTED_EVENTS("N", "Subsequent (No Unexpected Events)"),
    AIDE("O", "Aide"),
    SUBSEQUENT_WO_INT_GOALS("P", "Subsequent (No Interventions/Goals)"),
    ROC_RECERT("Q", "ROC/Recert"),
    MEDICAL_TREATMENT("R", "Medical Treatment"),
    INITIAL_ASSESSMENT_NO485("S", "Initial Assessment (No 485)"),
    COMPLIMENTARY_EVAL("T", "Complimentary Evaluation"),
    WAIVER_ASSESSMENT_NO485("U", "Waiver Assessment (No 485)"),
    WAIVER_ROC("V", "Waiver ROC"),
    HOSPICE_SOC("W", "Hospice SOC"),
    HOSPICE_SUBSEQUENT("X", "Hospice Subsequent"),
    HOSPICE_DEATH_AT_HOME("Y", "Hospice Death at Home"),
    HOSPICE_DISCHARGE_WO_VISIT("Z", "Hospice Discharge (without Visit)"),
    /**
     * After Z the codes continue as digit strings; they are always compared as whole strings, so
     * "1" finds HOSPICE_ADDON and never matches "10".
     */
    HOSPICE_DISCHARGE_WITH_VISIT("0", "Hospice Discharge (with Visit)"),
    HOSPICE_ADDON("1", "Hospice Add-on"),
    HOSPICE_AIDE("2", "Hospice Aide"),
    HOSPICE_MEDICAL_TREATMENT("3", "Hospice Medical Treatment"),
    HOSPICE_BEREAVEMENT("4", "Hospice Bereavement"),
    HOSPICE_CONTINUOUS_CARE_EVAL("5", "Hospice Continuous Care Evaluation"),
    HOSPICE_BEREAVEMENT_ASSESSMENT("6", "Hospice Bereavement Assessment"),
    HOSPICE_SUBSEQUENT_WO_INT_GOALS("7", "Hospice Subsequent (No Interventions/Goals)"),
    RECERT_ADDON("8", "Recert Add-on"),
    RECERT_THERAPY_ADDON("9", "Recert Therapy Add-on"),
    HOSPICE_SUBSEQUENT_PHONE("10", "Hospice Subsequent (Phone Visit)"),
    HOSPICE_INITIATION("11", "Hospice Initiation"),
    HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN("12", "Hospice Subsequent (Aide Care Plan Required)"),
    HOSPICE_PHYSICIAN_VISIT("13", "Hospice Physician Visit"),
    HOSPICE_NURSE_PRACTITIONER_VISIT("14", "Hospice Nurse Practioner Visit"),
    HOSPICE_TRANSITION("15", "Hospice Transition"),
    HOMEHEALTH_INITIATION("16", "Home Health Initiation Visit"),
    HOMEHEALTH_INITIATION_ADDON("17", "Home Health Initiation - Add-On"),
    HOMEHEALTH_INITIATION_AIDE("18", "Home Health Initiation - Aide"),
    /**
     * Therapy codes carry a T prefix; no constant uses T12, so getVisitFormat("T12") logs a
     * warning and returns null.
     */
    THERAPY_SOC("T1", "Therapy SOC"),
    THERAPY_ADDON("T2", "Therapy Add-on"),
    THERAPY_SUBSEQUENT("T3", "Therapy Subsequent"),
    THERAPY_SUPERVISORY("T4", "Therapy Supervisory"),
    THERAPY_RECERT_TRANSITION("T5", "Therapy Recert (Transition)"),
    THERAPY_ROC_OR_FOLLOWUP("T6", "Therapy ROC or Follow-up"),
    THERAPY_RECERT("T7", "Therapy Recert"),
    THERAPY_DISCHARGE("T8", "Therapy Discharge (with Visit)"),
	THERAPY_ROC_RECERT("T9", "Therapy ROC/Recert"),
	THERAPY_SUBSEQUENT_NO_SUPPLIES("T10", "Therapy Subsequent (No Supply Info)"),
	HOSPICE_THERAPY_SUBSEQUENT("T11", "Hospice Therapy Subsequent"),
	HOMEHEALTH_INITIATION_THERAPY_ADDON("T13", "Home Health Initiation - Therapy - Add-On"),
	RAPID_SUBSEQUENT("19", "Rapid Subsequent"),
	HOSPICE_RAPID_SUBSEQUENT("20", "Hospice Rapid Subsequent"),
	HOSPICE_TRANSITION_ADDON("21", "Hospice Transition Add-on"),
	HOMEHEALTH_PHONE("22", "Home Health Phone");

    /**
     * Each category array below stores this same String object, which is what lets
     * isInVisitFormatList match by reference.
     */
    public final String Code;
    /**
     * Display text only; no method in this enum looks a constant up by it.
     */
    public final String Description;

    VisitFormat(String code, String description)
    {
            Code = code;
            Description = description;
    }

    /**
     * Linear scan over values() using equals, so matching is exact and case-sensitive: "a" does
     * not find SOC. A null or unknown code logs a warning and yields null, which callers must
     * check before calling any is... method on the result.
     */
    public static VisitFormat getVisitFormat(String code)
    {
        for (VisitFormat each : VisitFormat.values())
            if (each.Code.equals(code))
                return each;

        Logger.warning("VisitFormat", "No match for " + code);
        return null;
    }

	/**
	 * Membership comes from this explicit list, not from the constant name: HOSPICE_INITIATION is
	 * absent, so isHospiceVisitFormat is false for it, while HOSPICE_THERAPY_SUBSEQUENT (T11) is
	 * present.
	 */
	private static final String[] HOSPICEFORMATS = new String[] {HOSPICE_SOC.Code, HOSPICE_SUBSEQUENT.Code, HOSPICE_DEATH_AT_HOME.Code, HOSPICE_DISCHARGE_WO_VISIT.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, HOSPICE_ADDON.Code, HOSPICE_AIDE.Code, HOSPICE_MEDICAL_TREATMENT.Code, HOSPICE_BEREAVEMENT.Code, HOSPICE_CONTINUOUS_CARE_EVAL.Code, HOSPICE_BEREAVEMENT_ASSESSMENT.Code, HOSPICE_SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_SUBSEQUENT_PHONE.Code, HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN.Code, HOSPICE_PHYSICIAN_VISIT.Code, HOSPICE_NURSE_PRACTITIONER_VISIT.Code, HOSPICE_TRANSITION.Code, HOSPICE_THERAPY_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code, HOSPICE_TRANSITION_ADDON.Code};
	private static final String[] HOSPICEBEREAVEMENTFORMATS = new String[] {HOSPICE_BEREAVEMENT.Code, HOSPICE_BEREAVEMENT_ASSESSMENT.Code};

	private static final String[] MEDTREATMENTFORMATS = new String[] {MEDICAL_TREATMENT.Code, HOSPICE_MEDICAL_TREATMENT.Code};
	/**
	 * Compared with VITALS_SOCROCFORMATS, this set adds HOSPICE_TRANSITION and THERAPY_RECERT but
	 * lacks ROC_RECERT and THERAPY_ROC_RECERT.
	 */
	private static final String[] SOCRECERTFORMATS = new String[]  {SOC.Code, STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code};
	/**
	 * ROC_RECERT and THERAPY_ROC_RECERT are not in this set, while STARTUP_RECERT and
	 * THERAPY_RECERT_TRANSITION are.
	 */
	private static final String[] SOCROCFORMATS =  new String[] {SOC.Code, STARTUP_RECERT.Code, ROC_OR_FOLLOWUP.Code, HOSPICE_SOC.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_ROC_OR_FOLLOWUP.Code};
	private static final String[] VITALS_SOCROCFORMATS =  new String[] {SOC.Code, STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, HOSPICE_SOC.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_ROC_RECERT.Code};
	/**
	 * Holds only the two "No 485" assessment codes, S and U; isVisitFormat485 reads this set.
	 */
	private static final String[] NONSOCFORMATS485 = new String[] {INITIAL_ASSESSMENT_NO485.Code, WAIVER_ASSESSMENT_NO485.Code};
	/**
	 * Covers the home health, hospice, therapy and rapid subsequent variants;
	 * HOSPICE_SUBSEQUENT_PHONE is included but HOMEHEALTH_PHONE is not.
	 */
	private static final String[] SUBSEQUENTFORMATS = new String[] {SUBSEQUENT.Code, SUBSEQUENT_WO_UNEXPECTED_EVENTS.Code, SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_SUBSEQUENT.Code, HOSPICE_SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_SUBSEQUENT_PHONE.Code, HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN.Code, THERAPY_SUBSEQUENT.Code, THERAPY_SUBSEQUENT_NO_SUPPLIES.Code, HOSPICE_THERAPY_SUBSEQUENT.Code, RAPID_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code};
	private static final String[] RECERTFORMATS = new String[] {STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code};
	/**
	 * A subset of RECERTFORMATS without ROC_RECERT and THERAPY_ROC_RECERT, which sit in
	 * ROC_ORDER_FORMATS instead, so no code belongs to both order sets.
	 */
	private static final String[] RECERT_ORDER_FORMATS = new String[] {STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code};
	private static final String[] ROC_ORDER_FORMATS = new String[] {ROC_OR_FOLLOWUP.Code, ROC_RECERT.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_ROC_RECERT.Code};
	/**
	 * Unlike RECERTFORMATS, it includes the two recert add-ons (8 and 9) and leaves out
	 * STARTUP_RECERT and THERAPY_RECERT_TRANSITION.
	 */
	private static final String[] RECERT_DEALWITH2EPISODES_FORMATS = new String[] {RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code, RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code};
	private static final String[] READONLY_VITALSIGNPARAMETERS_FORMATS = new String[] {SUBSEQUENT.Code, ROC_OR_FOLLOWUP.Code, DEATH_AT_HOME.Code, TIF_WITH_ORDER.Code, DISCHARGE_WITH_VISIT.Code, ADD_ON_SN.Code, SUBSEQUENT_WO_UNEXPECTED_EVENTS.Code, SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_SUBSEQUENT.Code, HOSPICE_DEATH_AT_HOME.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, HOSPICE_ADDON.Code, HOSPICE_CONTINUOUS_CARE_EVAL.Code, HOSPICE_SUBSEQUENT_WO_INT_GOALS.Code, RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code, HOSPICE_INITIATION.Code, HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN.Code, HOMEHEALTH_INITIATION.Code, HOMEHEALTH_INITIATION_ADDON.Code, HOMEHEALTH_INITIATION_AIDE.Code, THERAPY_ADDON.Code, THERAPY_SUBSEQUENT.Code, THERAPY_SUPERVISORY.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_DISCHARGE.Code, HOMEHEALTH_INITIATION_THERAPY_ADDON.Code, RAPID_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code};
	private static final String[] ADVERSE_EVENTS_VALIDATION_FORMATS = new String[] {DEATH_AT_HOME.Code, TIF_WO_ORDER.Code, TIF_WITH_ORDER.Code, DISCHARGE_WO_VISIT.Code, DISCHARGE_WITH_VISIT.Code, THERAPY_DISCHARGE.Code};
	private static final String[] CONFIRMABLE_WOUNDS_FORMATS = new String[] {RECERT_NONBILLABLE.Code, DEATH_AT_HOME.Code, TIF_WO_ORDER.Code, TIF_WITH_ORDER.Code, DISCHARGE_WO_VISIT.Code, DISCHARGE_WITH_VISIT.Code, AIDE.Code, MEDICAL_TREATMENT.Code, INITIAL_ASSESSMENT_NO485.Code, COMPLIMENTARY_EVAL.Code, WAIVER_ASSESSMENT_NO485.Code};

	private static final String[] MED_REVIEW_FORMATS = new String[] {SOC.Code, STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code, INITIAL_ASSESSMENT_NO485.Code};
	/**
	 * Public so it can be read directly; HOSPICE_TRANSITION counts as start of care here, so
	 * isSOCVisitFormat is true for code 15.
	 */
	public static final String[] SOC_FORMATS = new String[] {SOC.Code, HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, THERAPY_SOC.Code};
	private static final String[] SOC_STARTUP_FORMATS = new String[] {SOC.Code, STARTUP_RECERT.Code, HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code};
	private static final String[] EDIT_REFERRAL_MEDS_FORMATS = new String[] {SOC.Code, STARTUP_RECERT.Code, HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, INITIAL_ASSESSMENT_NO485.Code};
	private static final String[] RECERT_TRANSITION_FORMATS = new String[] {STARTUP_RECERT.Code, THERAPY_RECERT_TRANSITION.Code};
	private static final String[] HOSPICE_TRANSITION_FORMATS = new String[] {HOSPICE_TRANSITION.Code, HOSPICE_TRANSITION_ADDON.Code};
	private static final String[] VALIDATION_FROM_REFERRAL_FORMATS = new String[] {SOC.Code, STARTUP_RECERT.Code, HOSPICE_SOC.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, ROC_OR_FOLLOWUP.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, HOSPICE_TRANSITION.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code};
	/**
	 * Holds only four add-on codes. The recert add-ons are in RECERT_ADDON_FORMATS and the home
	 * health initiation add-ons are in INITIATION_FORMATS, so isAddOnVisitFormat is false for all
	 * of those.
	 */
	private static final String[] ADDON_FORMATS = new String[] {ADD_ON_SN.Code, ADD_ON_OTHER.Code, HOSPICE_ADDON.Code, THERAPY_ADDON.Code};
	/**
	 * Equals DISCHARGE_FORMATS plus the two death-at-home codes, G and Y.
	 */
	private static final String[] DISCHARGE_DEATH_FORMATS = new String[] {DISCHARGE_WO_VISIT.Code, DISCHARGE_WITH_VISIT.Code, HOSPICE_DISCHARGE_WO_VISIT.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, DEATH_AT_HOME.Code, HOSPICE_DEATH_AT_HOME.Code, THERAPY_DISCHARGE.Code};
    private static final String[] MASK_CLIENT_SIGNATURE_FORMATS = new String[] {DEATH_AT_HOME.Code, TIF_WO_ORDER.Code, TIF_WITH_ORDER.Code, DISCHARGE_WO_VISIT.Code, MEDICAL_TREATMENT.Code, HOSPICE_MEDICAL_TREATMENT.Code, HOSPICE_TRANSITION_ADDON.Code};
    private static final String[] THERAPY_ASSESSPLAN_FORMATS = new String[] {THERAPY_SOC.Code, THERAPY_ADDON.Code, THERAPY_SUBSEQUENT.Code, THERAPY_SUPERVISORY.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code};
    private static final String[] THERAPY_GOALS_REQUIRED_FORMATS = new String[] {THERAPY_SOC.Code, THERAPY_ADDON.Code, THERAPY_SUPERVISORY.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code, RECERT_THERAPY_ADDON.Code};
    private static final String[] CLEAR_LOCATOR21_ORDERS_FORMATS = new String[] {SOC.Code,STARTUP_RECERT.Code,RECERT_BILLABLE.Code,RECERT_NONBILLABLE.Code,HOSPICE_SOC.Code,ROC_RECERT.Code,HOSPICE_TRANSITION.Code,THERAPY_SOC.Code,THERAPY_RECERT_TRANSITION.Code,THERAPY_RECERT.Code,THERAPY_ROC_RECERT.Code}; //Clear Locator 21 orders
    private static final String[] CLEAR_NEW_ORDERS_FORMATS = new String[] {ROC_OR_FOLLOWUP.Code,ADD_ON_SN.Code,ADD_ON_OTHER.Code,ROC_RECERT.Code,HOSPICE_ADDON.Code,THERAPY_ADDON.Code,THERAPY_ROC_OR_FOLLOWUP.Code,THERAPY_ROC_RECERT.Code,RECERT_THERAPY_ADDON.Code}; //Clear New Orders
	private static final String[] DISCHARGE_FORMATS = new String[] {DISCHARGE_WO_VISIT.Code, DISCHARGE_WITH_VISIT.Code, HOSPICE_DISCHARGE_WO_VISIT.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, THERAPY_DISCHARGE.Code};
	private static final String[] RECERT_ADDON_FORMATS = new String[] {RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code};
	private static final String[] THERAPY_MUST_ANSWER_FORMATS = new String[] { SOC.Code, THERAPY_ADDON.Code, THERAPY_SUBSEQUENT.Code, THERAPY_SUBSEQUENT_NO_SUPPLIES.Code, HOSPICE_THERAPY_SUBSEQUENT.Code };
    private static final String[] HOMEHEALTH_SOC_RECERT_FORMATS = new String[] {SOC.Code, STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code};
	private static final String[] HOMEHEALTH_PHONE_FORMATS = new String[] { HOMEHEALTH_PHONE.Code };
	private static final String[] MAR_FEATURES_FORMATS = new String[] {HOSPICE_SOC.Code, HOSPICE_SUBSEQUENT.Code, HOSPICE_DEATH_AT_HOME.Code, HOSPICE_DISCHARGE_WO_VISIT.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, HOSPICE_CONTINUOUS_CARE_EVAL.Code, HOSPICE_SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_TRANSITION.Code}; //MAR Hospice Features
	private static final String[] TIF_FORMATS = new String[] {TIF_WO_ORDER.Code, TIF_WITH_ORDER.Code};
	
	/**
	 * Tested by isInInitiationVisitFormatSet; none of these codes appears in HOSPICEFORMATS or
	 * ADDON_FORMATS.
	 */
	public static final String[] INITIATION_FORMATS = new String[] {HOSPICE_INITIATION.Code, HOMEHEALTH_INITIATION.Code, HOMEHEALTH_INITIATION_ADDON.Code, HOMEHEALTH_INITIATION_AIDE.Code, HOMEHEALTH_INITIATION_THERAPY_ADDON.Code};
	public static final String[] INTERVENTIONS_NO_GOALS_FORMATS = new String[] {THERAPY_SUBSEQUENT.Code, THERAPY_SUBSEQUENT_NO_SUPPLIES.Code, HOSPICE_THERAPY_SUBSEQUENT.Code};
	public static final String[] HOSPICE_ITEM_SET_FORMATS = new String[] {VisitFormat.HOSPICE_SOC.Code, VisitFormat.HOSPICE_DEATH_AT_HOME.Code,
		VisitFormat.HOSPICE_DISCHARGE_WITH_VISIT.Code, VisitFormat.HOSPICE_DISCHARGE_WO_VISIT.Code};
	public static final String[] EVALUATION_VISIT_FORMATS = new String[] { SOC.Code, STARTUP_RECERT.Code, ROC_OR_FOLLOWUP.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ADD_ON_SN.Code, ADD_ON_OTHER.Code, ROC_RECERT.Code, HOSPICE_SOC.Code, RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code, HOSPICE_TRANSITION.Code, HOMEHEALTH_INITIATION_ADDON.Code, THERAPY_SOC.Code, THERAPY_ADDON.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code, HOMEHEALTH_INITIATION_THERAPY_ADDON.Code };
	public static final String[] RAPID_SUB_FORMATS = { RAPID_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code };
	/**
	 * Holds the same two codes as RAPID_SUB_FORMATS but is a separate array, so editing one leaves
	 * the other predicate unchanged.
	 */
	public static final String[] FORCE_INTERVENTIONS_AND_GOALS_NARRATIVE_NOTE_FORMATS = { RAPID_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code };
	public static final String[] CAREPLAN_REVIEW_FORMATS = {ROC_OR_FOLLOWUP.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_RECERT.Code, THERAPY_ROC_RECERT.Code};
	/**
	 * No method in this enum tests this set or the required set below; they are reachable as
	 * public fields and through extractVisitFormatSets. Every code in
	 * PATIENT_GOAL_ESTABLISHMENT_REQUIRED_FORMATS also appears here.
	 */
	public static final String[] PATIENT_GOAL_ESTABLISHMENT_FORMATS = { SOC.Code, STARTUP_RECERT.Code, ROC_OR_FOLLOWUP.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, ROC_RECERT.Code, WAIVER_ROC.Code, HOSPICE_SOC.Code, RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code, THERAPY_SOC.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_ROC_RECERT.Code };
	public static final String[] PATIENT_GOAL_ESTABLISHMENT_REQUIRED_FORMATS = { SOC.Code, ROC_OR_FOLLOWUP.Code, ROC_RECERT.Code, WAIVER_ROC.Code, HOSPICE_SOC.Code, THERAPY_SOC.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_ROC_RECERT.Code };
	/**
	 * isNewOrderCalendarContentReasonOnlyFormat combines this set with RECERT_ADDON_FORMATS.
	 */
	public static final String[] NEW_ORDER_REASON_CALENDAR_ONLY = { VisitFormat.HOSPICE_TRANSITION_ADDON.Code };
	public static final String[] ALL_REQUIRED_INTERVENTIONS_AND_GOALS_FORMATS = { HOSPICE_SOC.Code, HOSPICE_ADDON.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, HOSPICE_INITIATION.Code, HOSPICE_TRANSITION.Code, HOMEHEALTH_INITIATION_THERAPY_ADDON.Code, SOC.Code, STARTUP_RECERT.Code, THERAPY_SOC.Code,
		THERAPY_ADDON.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_DISCHARGE.Code, ADD_ON_SN.Code, ADD_ON_OTHER.Code, HOMEHEALTH_INITIATION.Code, HOMEHEALTH_INITIATION_ADDON.Code, DISCHARGE_WITH_VISIT.Code };
	/**
	 * All five hospice codes here also appear in ALL_REQUIRED_INTERVENTIONS_AND_GOALS_FORMATS, so
	 * this set is a subset of that one.
	 */
	public static final String[] HOSPICE_REQUIRED_INTERVENTIONS_AND_GOALS_FORMATS = { HOSPICE_SOC.Code, HOSPICE_TRANSITION.Code, HOSPICE_ADDON.Code, HOSPICE_DISCHARGE_WITH_VISIT.Code, HOSPICE_INITIATION.Code };
	public static final String[] DIAGNOSES_QUESTIONABLE_ENCOUNTERS_EXEMPTION_FORMATS = { VisitFormat.ADD_ON_SN.Code, VisitFormat.ADD_ON_OTHER.Code, VisitFormat.THERAPY_ADDON.Code, VisitFormat.HOMEHEALTH_INITIATION_THERAPY_ADDON.Code, VisitFormat.RECERT_ADDON.Code, VisitFormat.RECERT_THERAPY_ADDON.Code, VisitFormat.HOMEHEALTH_INITIATION_ADDON.Code };
	public static final String[] PHARMACYACTION_FORMATS = { SOC.Code, STARTUP_RECERT.Code, THERAPY_SOC.Code, STARTUP_RECERT.Code, RECERT_BILLABLE.Code, RECERT_NONBILLABLE.Code, THERAPY_RECERT_TRANSITION.Code, THERAPY_RECERT.Code, ROC_OR_FOLLOWUP.Code, ROC_RECERT.Code, THERAPY_ROC_OR_FOLLOWUP.Code, THERAPY_ROC_RECERT.Code, THERAPY_SUPERVISORY.Code, SUBSEQUENT.Code,
		SUBSEQUENT_WO_UNEXPECTED_EVENTS.Code, SUBSEQUENT_WO_INT_GOALS.Code, HOSPICE_SUBSEQUENT_WO_INT_GOALS.Code, THERAPY_SUBSEQUENT.Code, RAPID_SUBSEQUENT.Code, HOSPICE_RAPID_SUBSEQUENT.Code, ADD_ON_SN.Code, ADD_ON_OTHER.Code, HOSPICE_ADDON.Code, THERAPY_ADDON.Code, RECERT_ADDON.Code, RECERT_THERAPY_ADDON.Code };

    /**
     * Compares with == by reference. This matches because every array entry is read from a
     * constant's Code field, so the entry for this constant is the very String it holds; entries
     * added as .Code references keep that true. An empty array returns false.
     */
    private boolean isInVisitFormatList(String[] formatSet)
    {
        for(String each : formatSet)
        {
            if(each == Code)
                return true;
        }
        return false;
    }

    /** Extracts all static visit format sets, keyed by field name with underscores replaced by spaces. **/
    public static Map<String, String[]> extractVisitFormatSets()
    {
        Map<String, String[]> visitFormatSets = new HashMap<String, String[]>();
        // Walks every declared field, private ones included; reading them from inside the enum
        // needs no setAccessible call. The enum constants themselves fail the array check.
        for (Field fld : VisitFormat.class.getDeclaredFields())
        {
            // Requires a static String[]; the instance fields Code and Description are plain
            // Strings and never pass.
            if (fld.getType().isArray() &&
                    fld.getType().getComponentType() == String.class &&
                    (fld.getModifiers() & Modifier.STATIC) != 0)
            {
                // An IllegalAccessException leaves that field out of the map without any log
                // entry.
                try
                {
                    // Apart from underscores, keys keep the raw field name: SOC_FORMATS becomes
                    // "SOC FORMATS", while HOSPICEFORMATS stays as it is.
                    String desc = fld.getName().replace('_', ' ');
                    // get(null) works because the field is static, and it returns the shared array
                    // itself, so the map values are the same arrays the predicates read.
                    String []codes = (String[])fld.get(null);
                    // Sorts the shared arrays in place in natural String order, e.g.
                    // {"A","T1","10","2"} becomes {"10","2","A","T1"}; membership tests ignore
                    // order, so the predicates give the same answers after sorting.
                    Arrays.sort(codes);
                    visitFormatSets.put(desc, codes);
                }
                catch (IllegalAccessException ex)
                {

                }
            }
        }
        // Each call builds a new HashMap, but the arrays in it are shared, so a caller that
        // changes one changes what the matching predicate sees.
        return visitFormatSets;
    }


    /**
     * True only for T3, T10 and T11, the three therapy subsequent codes.
     */
    public boolean isInterventionsNoGoalsVisitFormat() {
		return isInVisitFormatList(INTERVENTIONS_NO_GOALS_FORMATS);
	}

    public boolean isHospiceVisitFormat()
    {
        return isInVisitFormatList(HOSPICEFORMATS);
    }

    public boolean isHospiceBereavementVisitFormat()
    {
        return isInVisitFormatList(HOSPICEBEREAVEMENTFORMATS);
    }

    /**
     * Includes ROC_RECERT and THERAPY_ROC_RECERT, for which isRecertOrderVisitFormat is false.
     */
    public boolean isRecertVisitFormat()
    {
        return isInVisitFormatList(RECERTFORMATS);
    }

    public boolean isDischargeVisitFormat()
    {
        return isInVisitFormatList(DISCHARGE_FORMATS);
    }
    
    public boolean isMedReviewVisitFormat()
    {
        return isInVisitFormatList(MED_REVIEW_FORMATS);
    }

    /**
     * Union of SOC_FORMATS and RECERTFORMATS, e.g. true for HOSPICE_TRANSITION (15) through the
     * SOC set and for ROC_RECERT (Q) through the recert set. The SOC set is checked first and
     * short-circuits the second.
     */
    public boolean isPromptMedConversionVisitFormat()
    {
        return isSOCVisitFormat() || isRecertVisitFormat();
    }

    public boolean isSOCVisitFormat()
    {
        return isInVisitFormatList(SOC_FORMATS);
    }

    public boolean isRecertOrderVisitFormat()
    {
        return isInVisitFormatList(RECERT_ORDER_FORMATS);
    }

    public boolean isRocOrderVisitFormat()
    {
        return isInVisitFormatList(ROC_ORDER_FORMATS);
    }
    
    public boolean isSOCStartupVisitFormat()
    {
        return isInVisitFormatList(SOC_STARTUP_FORMATS);
    }

    public boolean isEditReferralMedsVisitFormat()
    {
        return isInVisitFormatList(EDIT_REFERRAL_MEDS_FORMATS);
    }

    public boolean isRecertTransitionFormat()
    {
        return isInVisitFormatList(RECERT_TRANSITION_FORMATS);
    }

    public boolean isHospiceTransitionFormat()
    {
        return isInVisitFormatList(HOSPICE_TRANSITION_FORMATS);
    }

    public boolean isValidationFromReferralFormat()
    {
        return isInVisitFormatList(VALIDATION_FROM_REFERRAL_FORMATS);
    }
    
    public boolean isSOCRecertVisitFormat()
    {
        return isInVisitFormatList(SOCRECERTFORMATS);
    }
    
    public boolean isPharmacyActionVisitFormat()
    {
        return isInVisitFormatList(PHARMACYACTION_FORMATS);
    }

    public boolean isHomeHealthSOCRecertFormat() { return isInVisitFormatList(HOMEHEALTH_SOC_RECERT_FORMATS); }

    public boolean isHomeHealthPhoneFormat() { return isInVisitFormatList(HOMEHEALTH_PHONE_FORMATS); }

    public boolean isAddOnVisitFormat()
    {
        return isInVisitFormatList(ADDON_FORMATS);
    }
    
    public boolean isDeathDischargeVisitFormat()
    {
        return isInVisitFormatList(DISCHARGE_DEATH_FORMATS);
    }
    
    public boolean isRecertAddOnVisitFormat()
    {
        return isInVisitFormatList(RECERT_ADDON_FORMATS);
    }

    public boolean isMaskClientSignatureFormat()
    {
        return isInVisitFormatList(MASK_CLIENT_SIGNATURE_FORMATS);
    }

    public boolean isReadOnlyVitalSignParametersFormat()
    {
        return isInVisitFormatList(READONLY_VITALSIGNPARAMETERS_FORMATS);
    }
    
    public boolean isAdverseEventsValidationFormat()
    {
        return isInVisitFormatList(ADVERSE_EVENTS_VALIDATION_FORMATS);
    }

    public boolean isConfirmableWoundsFormat()
    {
        return isInVisitFormatList(CONFIRMABLE_WOUNDS_FORMATS);
    }

    public boolean isTherapyAssessPlanFormat()
    {
        return isInVisitFormatList(THERAPY_ASSESSPLAN_FORMATS);
    }

    public boolean isInTherapyGoalsRequiredSet()
    {
        return isInVisitFormatList(THERAPY_GOALS_REQUIRED_FORMATS);
    }

	public boolean isInTherapyMustAnswerSet() { return isInVisitFormatList(THERAPY_MUST_ANSWER_FORMATS); }

    public boolean isInClearLocator21OrdersSet()
    {
        return isInVisitFormatList(CLEAR_LOCATOR21_ORDERS_FORMATS);
    }

    public boolean isInClearNewOrdersSet()
    {
        return isInVisitFormatList(CLEAR_NEW_ORDERS_FORMATS);
    }

    public boolean isRecertDealWithTwoEpisodesFormat()
    {
        return isInVisitFormatList(RECERT_DEALWITH2EPISODES_FORMATS);
    }
    
    public boolean isMedTreatmentFormat()
    {
        return isInVisitFormatList(MEDTREATMENTFORMATS);
    }

    public boolean isMARFeaturesFormat()
    {
        return isInVisitFormatList(MAR_FEATURES_FORMATS);
    }

    public boolean isTIFVisitFormat()
    {
        return isInVisitFormatList(TIF_FORMATS);
    }

    public boolean isInInitiationVisitFormatSet()
    {
        return isInVisitFormatList(INITIATION_FORMATS);
    }
    
    public boolean isHospiceItemSetVisitFormat()
    {
    	return isInVisitFormatList(HOSPICE_ITEM_SET_FORMATS);
    }

    public boolean isEvaluationVisitFormat()
	{
		return isInVisitFormatList(EVALUATION_VISIT_FORMATS);
	}

    public boolean isRapidSubVisitFormat() { return isInVisitFormatList(RAPID_SUB_FORMATS); }

	public boolean isForceInterventionsAndGoalsNarrativeNoteFormat()
	{
		return isInVisitFormatList(FORCE_INTERVENTIONS_AND_GOALS_NARRATIVE_NOTE_FORMATS);
	}

    public boolean isCarePlanReviewFormat()
    {
        return isInVisitFormatList(CAREPLAN_REVIEW_FORMATS);
    }
	
    /**
     * True for exactly three codes: 8 and 9 from RECERT_ADDON_FORMATS and 21 from
     * NEW_ORDER_REASON_CALENDAR_ONLY.
     */
    public boolean isNewOrderCalendarContentReasonOnlyFormat()
    {
    	return isInVisitFormatList(VisitFormat.RECERT_ADDON_FORMATS)
    		|| isInVisitFormatList(VisitFormat.NEW_ORDER_REASON_CALENDAR_ONLY);
	}

    public boolean isSocRocVisitFormat()
    {
        return isInVisitFormatList(SOCROCFORMATS);
    }

    public boolean isVitalsSocRocVisitFormat()
    {
        return isInVisitFormatList(VITALS_SOCROCFORMATS);
    }
    
    /**
     * True only for INITIAL_ASSESSMENT_NO485 and WAIVER_ASSESSMENT_NO485, the two members of
     * NONSOCFORMATS485.
     */
    public boolean isVisitFormat485()
    {
        return isInVisitFormatList(NONSOCFORMATS485);
    }

    /**
     * Both rapid subsequent codes are in this set, so this is true whenever isRapidSubVisitFormat
     * is true.
     */
    public boolean isSubsequentVistitFormat()
    {
        return isInVisitFormatList(SUBSEQUENTFORMATS);
    }

    /**
     * Any constant for which isHospiceRequiredInterventionsAndGoalsFormat is true also makes this
     * true.
     */
    public boolean isRequiredInterventionsAndGoalsFormat()
    {
        return isInVisitFormatList(ALL_REQUIRED_INTERVENTIONS_AND_GOALS_FORMATS);
    }

    public boolean isHospiceRequiredInterventionsAndGoalsFormat()
    {
        return isInVisitFormatList(HOSPICE_REQUIRED_INTERVENTIONS_AND_GOALS_FORMATS);
    }

    public boolean isVisitInDiagnosesExcemptionFormat()
    {
        return isInVisitFormatList(DIAGNOSES_QUESTIONABLE_ENCOUNTERS_EXEMPTION_FORMATS);
    }

}
