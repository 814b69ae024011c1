/*
 * Lists the items a visit can open, pairing each constant with a display label and the view type
 * it opens. Each constant passes both values to the constructor, which stores them in public final
 * fields that callers read directly. Labels and view types are not unique across constants, and
 * one constant has no view type.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.pc.constants.ViewTypes;

public enum VisitItem
{
    /**
     * Each constant gives its user-facing label first, then its view type, in the constructor's
     * parameter order; the column spacing has no effect.
     */
    Allergies("Allergies",      ViewTypes.Allergies),
    Assessment("Physical Assessment",      ViewTypes.AssessmentCategories),
    BereavementCarePlan("Bereavement Care Plan", ViewTypes.BereavementContactCare),
    CarePlan("Aide Care Plan", ViewTypes.AideCarePlan),
    CarePlanTasks("Aide Task List", ViewTypes.AideCarePlanTask),
    Complaint("Complaint",               ViewTypes.ComplaintsList),
    ClaimCodes("Claim Codes",            ViewTypes.ClaimCodes),
    DeathAtHomeInfo("Death at Home Info", ViewTypes.DeathAtHomeInfo),
    Demographics("Demographics",        ViewTypes.DemographicsMenu),
    Diagnoses("Diagnoses",     ViewTypes.DiagnosesList),
    DischargeOrder("Discharge Order", ViewTypes.DischargeOrder),
    Entitlement("Entitlement", ViewTypes.Entitlement),
    HospiceInpatientEncounters("Inpatient Encounters", ViewTypes.InpatientEncountersList),
    InfectionControl("Infection Control",    ViewTypes.InfectionsList),
    InterventionsAndGoals("Interventions/Goals",     ViewTypes.FormRunnerIGs),
    IntegumentaryCommandCenter("Integumentary Command Center", ViewTypes.IntegumentaryCommandCenterNew),
    MedClassifications("Med Classifications",   ViewTypes.MedClassificationsReport),
    MedErrors("Med Errors",       ViewTypes.MedErrors),
    Meds("Client Meds",              ViewTypes.Medications),
    MedsUnderstanding("Meds Understanding",   ViewTypes.MedsUnderstanding),
    Mileage("Mileage/Drive Time",               ViewTypes.MileageTracker),
    NDP("Problem Statements",                   ViewTypes.NdpHistoryReport),
    /**
     * Order and RocOrder both open ViewTypes.NewOrders, so ViewType alone cannot tell them apart;
     * code that must distinguish them has to compare the constants themselves.
     */
    Order("New Order",                          ViewTypes.NewOrders),
    RocOrder("ROC Order",                       ViewTypes.NewOrders),
    Pathways("Pathways",                   ViewTypes.FormRunnerPathways),
    PatientCalendarEdit("Client Calendar",                ViewTypes.ClientCalendar),
    PatientCenteredCarePlan("Care Plan",         ViewTypes.PatientCarePlan),
    PatientOccurrence("Client Occurrence",               ViewTypes.ClientOccurrenceList),
    PlanOfCareDev("POC Development", ViewTypes.POCDevelopment),
    PlanOfCareReview("View/Edit POC",          ViewTypes.HospicePOCList),
    PRNAllotment("PRN Allotment", ViewTypes.PRNAllotmentList),
    Procedures("Procedures",   ViewTypes.ProceduresList),
    SignatureForms("Electronic Forms",     ViewTypes.ElectronicForms), //Forms
    Supplies("Plan of Care Supplies/DME",                 ViewTypes.Supply),
    SuppliesNew("Supplies/DME",                 ViewTypes.SuppliesNew),
    SuppliesUsed("Supplies Delivered",      ViewTypes.SuppliesDelivered),
    SupplyOrders("Order Supplies",                ViewTypes.OrderSupplies),
    TherapyAssessPlan("Therapy Assess/Plan", ViewTypes.TherapyAssessPlan),
    /**
     * TherapyGoalsActive and TherapyGoalsAll carry the same label and the same view type, so only
     * the constant identity separates them.
     */
    TherapyGoalsActive("Therapy Goals/Status",    ViewTypes.TherapyMenu),
    TherapyGoalsAll("Therapy Goals/Status",    ViewTypes.TherapyMenu),
    /**
     * Verification is the only constant whose ViewType is null, so any code that opens a view from
     * ViewType must handle null for this item.
     */
    Verification("Verification",    null),
    Vaccinations("Vaccinations",    ViewTypes.Vaccinations),
    VitalSigns("Vital Signs & Measures",    ViewTypes.VitalSigns),
    VitalSignsEditNew("Vital Signs & Measures Edit (New)", ViewTypes.VitalSignsEditNew),
    WoundHistory("Wound Assessment Tool History", ViewTypes.WoundHistoryReport),
    Wounds("Wound Assessment Tool",         ViewTypes.WoundsList),
    CLIALabs("CLIA Labs",  ViewTypes.CLIALabsList),
    PatientPrograms("Patient Programs", ViewTypes.PatientPrograms),
    PatientGoals("Patient Goals", ViewTypes.PatientGoalAddEdit),
    AgencyMedAdmin("Agency Administered Medication",  ViewTypes.AgencyMedAdmin);
    
    /**
     * Description is not unique (for example, both therapy goal constants show "Therapy
     * Goals/Status"), so it cannot serve as a lookup key back to a constant.
     */
    public final String Description;
    public final ViewTypes ViewType;
    VisitItem(final String description, final ViewTypes eViewType) {
        Description = description;
        ViewType = eViewType;
    }
}
