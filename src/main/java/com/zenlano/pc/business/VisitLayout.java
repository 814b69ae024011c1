package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.db.query.ElectronicFormsQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.android.pc.db.query.PatientDiagnosisQuery;
import com.zenlano.android.pc.db.query.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.FundingSource;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Works out which visit components are available for a visit, how they are
 * grouped and ordered, and which unexpected events apply.
 */
public final class VisitLayout
{
    private static final boolean NOT_REQUIRED = false;
    private static final boolean REQUIRED = true;
    private static IDatabase _db;

    private VisitLayout() { }

    public enum VisitGroup
    {
        VISIT("Visit"),
        PRN("PRN"),
        HISTORY("History");

        public final String groupName;

        VisitGroup(String currentGroupName)
        {
            this.groupName = currentGroupName;
        }
    }

    public static final class VisitComponent
    {

        private VisitComponent(VisitGroup group, VisitItem visitItem, boolean required)
        {
            this.Group = group;
            this.VisitItem = visitItem;
            this.Required = required;
        }

        public void setRequired(boolean isRequired)
        {
            Required = isRequired;
        }

        public final VisitGroup Group;
        public final VisitItem VisitItem;
        /**
         * Required is not final. isItemAvailable and setupRequiredComponent change it on the
         * component they are given.
         */
        public boolean Required;
    }

    /**
     * @return database (never null)
     */
    public static IDatabase getDB() {
        // The database is looked up on first use and then reused. An IOException is rethrown
        // unchecked, so callers never receive null.
        if (_db == null) {
            try {
                _db = BusinessApplication.getApplication().getDatabase();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return _db;
    }

    public static boolean hasItem(PCState pcstate, VisitItem item)
    {
        return hasItem(pcstate, getVisitActions(pcstate), item);
    }

    public static boolean hasItem(PCState pcstate, VisitComponent[] vc, VisitItem item)
    {
        for (int i = 0; i < vc.length; i++)
        {
            // Only the first component with a matching item is checked. The availability check may
            // also change its Required flag.
            if (vc[i].VisitItem == item)
                return isItemAvailable(pcstate, vc[i]);
        }
        return false;
    }

    public static VisitComponent getItem(List<VisitComponent> vc, VisitItem item)
    {
        for (Iterator<VisitComponent> i = vc.iterator(); i.hasNext(); )
        {
            VisitComponent vc2 = i.next();
            if (com.zenlano.pc.interfaces.VisitItem == item)
                return vc2;
        }
        return null;
    }

    private static boolean isItemAvailable(PCState pcstate, VisitComponent item)
    {
        // Availability is decided per item here, and some cases also change the item's Required
        // flag. Items not listed are always available.
        switch(item.VisitItem)
        {
            case HospiceInpatientEncounters:
                return pcstate.Visit.getEnableHospiceInpatientEncounters();

            case Entitlement:
                boolean showEntitlement = !Settings.DISABLEENTITLEMENTFORMONSOCRECERT.getValueAsBoolean();
                if(showEntitlement)
                {
                    // get the primary workflow type for the episode
                    FundingSourceQuery fsq = new FundingSourceQuery(getDB());
                    List<FundingSource> fsc = fsq.loadPrimaryFundingSource(pcstate.Episode.getEpiID());
                    // Only the first primary funding source is checked. An empty list counts as
                    // not Medicare, so the required flag is cleared.
                    boolean isMedicare = fsc.size() > 0 && (fsc.get(0)).gettype().intValue() == WorkflowType.MEDICARE.ID;
                    // This branch only clears Required and never sets it. Entitlement stays
                    // visible whenever the setting does not disable it.
                    if(!isMedicare) // Remove required flag
                        item.Required = NOT_REQUIRED;
                }

                return showEntitlement;

            case DeathAtHomeInfo:
                return hospiceDeathFormIsAvailable(getDB(),pcstate);

            case ClaimCodes:
                ClaimCodesHelper claimCodesHelper = new ClaimCodesHelper(getDB(), pcstate);
                return claimCodesHelper.hasPossibleClaimCodes();

            case Mileage:
                return (Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean() ||
                        Settings.COLLECTDRIVETIMES.getValueAsBoolean());

            case SignatureForms:
                return signatureFormsAreEnabled(getDB(),pcstate);

            case CarePlan:
                return Settings.CAREPLAN_ENABLED.getValueAsBoolean();

            case CLIALabs:
                return CLIALabsHelper.cliaLabsAreAvailable(pcstate, getDB());

            case IntegumentaryCommandCenter:
                return IntegumentaryCommandCenterNewPresenter.accessIsAvailableToNewICC(getDB(),pcstate);

            // Wounds is hidden once the new integumentary command center is enabled for the
            // episode. This is a different check from the one that shows
            // IntegumentaryCommandCenter.
            case Wounds:
                return !IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(getDB(),pcstate);

            case PRNAllotment:
                PRNAllotmentModel prnAllotmentModel = new PRNAllotmentModel(
                        pcstate,
                        new PRNAllotmentDataSource(
                                new PresenterDataSource(_db,
                                        BusinessApplication.getApplication()),
                                pcstate.Episode.getEpiID(),
                                pcstate.Visit.getCsvID(),
                                null));
                return (prnAllotmentModel.isPRNAllotmentFeatureEnabled());

            // These three items and PatientCenteredCarePlan depend on the same flag with opposite
            // results, so a visit shows one set or the other, never both.
            case Pathways:
            case InterventionsAndGoals:
            case PlanOfCareReview:
                return !pcstate.isVisitTransitionedFromPathwaysToCarePlan();

            case PatientCenteredCarePlan:
                return pcstate.isVisitTransitionedFromPathwaysToCarePlan();

            case SuppliesNew:
                return Settings.ENABLE_MVVM_SUPPLIES.getValueAsBoolean();

            case TherapyAssessPlan:
                return TherapyAssessPlanHelper.therapyAssessPlanFormsExistForThisVisit(getDB(), pcstate);

            default: return true;
        }
    }

    /**
     * @return false if the electronic signature form for the given service line type
     * is disabled in the settings.
     */
    private static boolean signatureFormsAreEnabled(IDatabase db, PCState pcstate)
    {
        if(ServiceLineType.HomeHealth.equals(pcstate.Episode.getServiceLineTypeID()))
        {
            if(!Settings.ENABLEELECTRONICSIGNATUREFORMSFORHOMEHEALTH.getValueAsBoolean())
                return false;
        }
        else if(ServiceLineType.Hospice.equals(pcstate.Episode.getServiceLineTypeID()))
        {
            if(!Settings.ENABLEELECTRONICSIGNATUREFORMSFORHOSPICE.getValueAsBoolean())
                return false;
        }
        else if(ServiceLineType.PrivateDuty.equals(pcstate.Episode.getServiceLineTypeID()))
        {
            if(!Settings.ENABLEELECTRONICSIGNATUREFORMSFORPRIVATEDUTY.getValueAsBoolean())
                return false;
        }
        else
        {
            return false;
        }

        if(!Utilities.toBoolean(new ServiceCodesQuery(db).loadByServiceCodeID(pcstate.Visit.getServiceCodeID()).getHasElectronicForms()))
            return false;

        // Don't show electronic forms if they do not exist.
        if(!new ElectronicFormsQuery(db).formsExistFor(pcstate.Episode.getServiceLineTypeID(), pcstate.Episode.getBranchCode()))
            return false;

        HDateTime todayAtMidnight = new HDateTime().setTimePartZero();
        // A paused visit counts only if its date is before today at midnight. A visit paused today
        // still gets its forms.
        if((pcstate.Visit.getVisitStatus().Code == VisitStatus.Incomplete.Code ||
            pcstate.Visit.getVisitStatus().Code == VisitStatus.Late.Code ||
            (pcstate.Visit.getVisitStatus().Code == VisitStatus.Paused.Code && pcstate.Visit.getVisitDate().before(todayAtMidnight))) &&
            Settings.DISABLE_ELECTRONIC_SIGNATURE_FORMS_FOR_INCOMPLETE_AND_LATE_VISITS.getValueAsBoolean())
            return false;

        return true;
    }

    private static boolean hospiceDeathFormIsAvailable(IDatabase db, PCState pcstate)
    {
        return Utilities.toBoolean(new ServiceCodesQuery(db).loadByServiceCodeID(pcstate.Visit.getServiceCodeID()).getHasHospiceDeathForm());
    }

    public static ArrayList<VisitComponent> getVisitActions(PCState pcstate, VisitGroup group)
    {
        VisitComponent[] actions = getVisitActions(pcstate);
        ArrayList<VisitComponent> returnActions = new ArrayList<VisitComponent>();
        for (int i = 0; i < actions.length; i++)
        {
            VisitComponent ai = actions[i];
            // A null group takes items from every group. Availability is checked first, and only
            // then are required flags adjusted.
            if ((group == null || ai.Group == group) && isItemAvailable(pcstate, ai))
            {
                setupRequiredComponent(pcstate, ai);
                returnActions.add(ai);
            }
        }

        // add patient goals to Visit tab if setting is on
        addPatientGoalsVisitAction(pcstate, group, returnActions);
        // This runs after patient goals, so its insert position already accounts for PatientGoals.
        addAgencyAdministeredMedsVisitAction(pcstate, group, returnActions);

        return returnActions;
    }

    private static void addPatientGoalsVisitAction(PCState pcstate, VisitGroup group, ArrayList<VisitComponent> resultList)
    {
        if(group == VisitGroup.VISIT && pcstate.Visit.getAllowPatientGoalComments())
        {
            // PatientGoals is required when goal comments are required or goal editing is allowed.
            resultList.add(getPatientAndGoalsInsertIndex(resultList), getVisitAction(VisitGroup.VISIT, VisitItem.PatientGoals,
                    pcstate.Visit.getRequirePatientGoalComments() || pcstate.Visit.getAllowGoalEdit()));
        }
    }

    /**
     * Add Agency Administered Meds button to Visit tab, if applicable.
     */
    private static void addAgencyAdministeredMedsVisitAction(PCState pcstate, VisitGroup group, ArrayList<VisitComponent> resultList)
    {
        if(group == VisitGroup.VISIT && pcstate.Visit.getAgencyMedAdmin())
        {
            resultList.add(getAgencyAdministeredMedsInsertIndex(resultList), getVisitAction(VisitGroup.VISIT, VisitItem.AgencyMedAdmin, NOT_REQUIRED));
        }
    }

    /**
     * The first match in list order wins: before Pathways, or after InterventionsAndGoals or
     * Assessment. For [Assessment, Vitals, Pathways] the result is 1, because Assessment comes
     * first. With none of these it appends at the end.
     */
    private static int getPatientAndGoalsInsertIndex(ArrayList<VisitComponent> visitItems)
    {
        for(int i=0; i<visitItems.size(); ++i)
        {
            VisitComponent component = visitItems.get(i);
            if(component.VisitItem == VisitItem.Pathways)
            {
                return i;
            }
            else if(component.VisitItem == VisitItem.InterventionsAndGoals)
            {
                return i+1;
            }
            else if(component.VisitItem == VisitItem.Assessment)
            {
                return i+1;
            }
        }
        return visitItems.size();
    }

    /**
     * The first match wins: after Supplies or before CarePlan. With neither, it appends at the
     * end.
     */
    private static int getAgencyAdministeredMedsInsertIndex(ArrayList<VisitComponent> visitItems)
    {
        for(int i=0; i<visitItems.size(); ++i)
        {
            VisitComponent component = visitItems.get(i);
            if(component.VisitItem == VisitItem.Supplies)
            {
                return i+1;
            }
            else if(component.VisitItem == VisitItem.CarePlan)
            {
                return i;
            }
        }
        return visitItems.size();
    }

    private static void setupRequiredComponent(PCState pcstate, VisitComponent component)
    {
        // Only VISIT-group components are adjusted. AgencyMedAdmin is forced to required only when
        // it passes through this method.
        if(component.Group.equals(VisitGroup.VISIT))
        {
            if(component.VisitItem.equals(VisitItem.Procedures))
            {
                setupProcedureRequired(pcstate, component);
            }
            else if(component.VisitItem.equals(VisitItem.AgencyMedAdmin))
            {
                // Force required
                component.setRequired(REQUIRED);
            }
        }
    }

    /**
     * Checks to see if there is at least one procedure linked to this episode
     * and sets it as required if there is.
     */
    private static void setupProcedureRequired(PCState pcstate, VisitComponent component)
    {
        // determine whether to set required or not; if there is at least 1 procedure
        // diagnosis saved for this episode, set it as required
        if (!Utilities.isNullOrEmpty(
                new PatientDiagnosisQuery(_db).loadClientICDCodesByEpiid(
                        pcstate.Episode.getEpiID(), pcstate.Episode.getICDVersion(), ICDTypes.PROCEDURE)))
        {
            component.Required = REQUIRED;
        }
    }

    /**
     * @param altSvcCodeID the value to review
     * @return boolean true if the value is a valid unexpected event,
     * false otherwise
     */
    private static boolean isValidUnexpectedEvent(PCState pcstate, Integer altSvcCodeID)
    {
        // Null means the service code has no alternate for this event.
        if(altSvcCodeID == null)
            return false;

        // An alternate equal to the visit's own service code is not an unexpected event.
        if(altSvcCodeID.equals(pcstate.Visit.getServiceCodeID()))
            return false;

        // The alternate must also be valid for the episode's service line.
        return new ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(_db).
                findByServiceCodeIDAndServiceLineID(altSvcCodeID, pcstate.Episode.getServiceLineID()) != null;
    }

    public static ArrayList<VisitUnexpectedEventItem> getVisitUnExpectedEvents(PCState pcstate)
    {
        // Capacity 8 covers the five possible events plus None.
        ArrayList<VisitUnexpectedEventItem> es = new ArrayList<VisitUnexpectedEventItem>(8);

        ServiceCodesQuery query = new ServiceCodesQuery(getDB());
        ServiceCodes sc = query.loadByServiceCodeID(pcstate.Visit.getServiceCodeID());
        // An unknown service code throws instead of returning an empty list.
        if (sc == null)
           throw new RuntimeException("Unknown service code: " + pcstate.Visit.getServiceCodeID());

        if(isValidUnexpectedEvent(pcstate, sc.getPHESCID()))
            es.add(VisitUnexpectedEventItem.ResumptionOfCare);

        if(isValidUnexpectedEvent(pcstate, sc.getSCICSCID()))
            es.add(VisitUnexpectedEventItem.FollowUpSCIC);

        if(isValidUnexpectedEvent(pcstate, sc.getTransferSCID()))
            es.add(VisitUnexpectedEventItem.TransferToInPatientFacility);

        if(isValidUnexpectedEvent(pcstate, sc.getDeathSCID()))
            es.add(VisitUnexpectedEventItem.DeathInHome);

        if(isValidUnexpectedEvent(pcstate, sc.getDCSCID()))
            es.add(VisitUnexpectedEventItem.Subsequent);

        // None is prepended at index 0 only when at least one event applies. An empty result means
        // no unexpected-event choices are offered.
        if(!es.isEmpty())
            es.add(0, VisitUnexpectedEventItem.None);

        return es;
    }

    public enum VisitUnexpectedEventItem
    {
        /**
         * IDs run from 0 to 5, with None as 0.
         */
        None("<<none>>", 0),
        ResumptionOfCare("Resumption of Care", 1),
        FollowUpSCIC("Follow Up/SCIC", 2),
        TransferToInPatientFacility("Transfer to Inpatient Facility",3),
        DeathInHome("Death in Home", 4),
        Subsequent("Subsequent", 5);


        public final int ID;
        public final String Description;

        private VisitUnexpectedEventItem(String description, int id)
        {
            ID = id;
            Description = description;
        }

        /**
         * @return a more user-friendly name
         */
        public String getDescription()
        {
            return Description;
        }
    }

    public static VisitComponent[] getVisitActions(PCState pcstate){
        // The layout depends on the visit's format.
        return getVisitActions(pcstate, pcstate.Visit.getVisitFormat());
    }

    public static VisitComponent getVisitAction(VisitGroup group, VisitItem item, boolean required)
    {
        return new VisitComponent(group, item, required);
    }
}
