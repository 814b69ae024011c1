/*
 * Decides, for the visit held in a PCState, which components each tab shows, in what order,
 * whether each must be completed, and which unexpected events may be picked.
 * getVisitActions(pcstate, format) builds a fresh array of components for the visit's format.
 * getVisitActions(pcstate, group) filters that array by group and by isItemAvailable's setting and
 * database checks, adjusts Required, and then inserts patient goals and agency administered meds
 * next to anchor items. hasItem and getItem search such lists, and getVisitUnExpectedEvents checks
 * the visit's alternate service codes. getDB caches the database in a static field that several
 * helpers read directly, so getDB must run before them.
 */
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
import com.zenlano.pc.constants.VisitFormat;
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
 * Maps each VisitFormat to the fixed list of visit components it shows, with group and initial
 * required flag. All members are static or nested; the class holds no state between calls.
 */
public final class VisitLayout
{
    /**
     * Named forms of the required flag, used where Required is set after construction. The format
     * lists in the big switch pass bare true and false literals instead, so a search for these
     * names does not find the initial flags.
     */
    private static final boolean NOT_REQUIRED = false;
    private static final boolean REQUIRED = true;
    /**
     * Cached database handle, null until the first getDB call stores it. getDB is the only writer.
     * The PRNAllotment availability check, setupProcedureRequired and isValidUnexpectedEvent read
     * this field directly instead of calling getDB, so they depend on getDB having already run
     * earlier in the same flow.
     */
    private static IDatabase _db;

    /**
     * Private so the class cannot be instantiated; every entry point is static and works from the
     * PCState it is given.
     */
    private VisitLayout() { }

    /**
     * Tab or section that a component is listed under. getVisitActions(pcstate, group) keeps only
     * components whose Group is this same constant, or every group when it is passed null. Every
     * format list is written group by group, VISIT entries first, then PRN, then HISTORY.
     */
    public enum VisitGroup
    {
        VISIT("Visit"),
        PRN("PRN"),
        HISTORY("History");

        /**
         * Display label for the group, fixed per constant by the constructor below and never
         * changed afterwards.
         */
        public final String groupName;

        VisitGroup(String currentGroupName)
        {
            this.groupName = currentGroupName;
        }
    }

    /**
     * One entry in a visit layout: the item, the tab it sits on, and whether it must be completed.
     * The format switch creates new instances on every call, so changes to Required made while one
     * layout is filtered stay in that call's result and never reach later calls.
     */
    public static final class VisitComponent
    {

        /**
         * Private, so code outside VisitLayout builds components only through getVisitAction. The
         * static code of VisitLayout can still call it, because a nested class's private members
         * are reachable from the enclosing class.
         */
        private VisitComponent(VisitGroup group, VisitItem visitItem, boolean required)
        {
            this.Group = group;
            this.VisitItem = visitItem;
            this.Required = required;
        }

        /**
         * Same effect as assigning the public Required field directly; setupRequiredComponent uses
         * this form, the other helpers write the field.
         */
        public void setRequired(boolean isRequired)
        {
            Required = isRequired;
        }

        /**
         * Tab this entry belongs to. The group filter and setupRequiredComponent compare it with
         * VisitGroup constants, so the same item can carry different rules under VISIT and under
         * PRN.
         */
        public final VisitGroup Group;
        /**
         * Item this entry stands for. hasItem, getItem and the insert index helpers match it with
         * ==, which is sound because the switch in isItemAvailable shows that VisitItem is an
         * enum, so each value is a single constant.
         */
        public final VisitItem VisitItem;
        /**
         * Required is not final. isItemAvailable and setupRequiredComponent change it on the
         * component they are given.
         * The false initializer never shows through, because the only constructor always assigns
         * Required. Unlike Group and VisitItem, this field is public and mutable. It can be
         * written directly or through setRequired, and the change applies to this one object only.
         */
        public boolean Required = false;
    }

    /**
     * @return database (never null)
     */
    public static IDatabase getDB() {
        // Lazy initialization: the first call fetches the database from the application, and later
        // calls return the cached handle without asking the application again.
        if (_db == null) {
            try {
                // getDatabase may throw IOException, so the fetch runs inside the try.
                _db = BusinessApplication.getApplication().getDatabase();
            } catch (IOException e) {
                // Wraps the checked exception so getDB needs no throws clause and callers such as
                // the layout and event methods need no catch. Because the assignment did not
                // complete, _db stays null and the next call tries the fetch again.
                throw new RuntimeException(e);
            }
        }
        // Returns the cached handle; once it is set, later calls skip the fetch entirely.
        return _db;
    }

    /**
     * Checks one item against the visit's own format: it builds the full, unfiltered layout for
     * the format stored on pcstate.Visit and hands it to the three argument overload below.
     */
    public static boolean hasItem(PCState pcstate, VisitItem item)
    {
        // Building the layout calls getDB before the format switch, so the availability checks
        // that read _db directly already have a handle when they run.
        return hasItem(pcstate, getVisitActions(pcstate), item);
    }

    /**
     * Returns whether item is listed in vc and available for this visit. Only the first component
     * holding that item decides the answer, so when a layout lists an item twice, such as
     * Allergies under VISIT and again under PRN, the earlier one is checked; availability depends
     * only on the item, so the group does not change the result.
     */
    public static boolean hasItem(PCState pcstate, VisitComponent[] vc, VisitItem item)
    {
        // Linear scan in array order. An empty array returns false without any database access.
        for (int i = 0; i < vc.length; i++)
        {
            // Returns on the first match even when the item turns out unavailable. isItemAvailable
            // may also clear Required on an Entitlement component as a side effect, which then
            // shows in the caller's array.
            if (vc[i].VisitItem == item)
                return isItemAvailable(pcstate, vc[i]);
        }
        // Item not listed in this layout at all; callers cannot tell this apart from an item that
        // is listed but unavailable.
        return false;
    }

    /**
     * Finds the component for item in a list that has already been built, such as the result of
     * getVisitActions(pcstate, group). Unlike hasItem, no availability check runs and no flag is
     * changed, so this is a pure lookup.
     */
    public static VisitComponent getItem(List<VisitComponent> vc, VisitItem item)
    {
        // Explicit iterator walk in list order; when an item appears more than once the first
        // match wins.
        for (Iterator<VisitComponent> i = vc.iterator(); i.hasNext(); )
        {
            VisitComponent vc2 = i.next();
            // Identity comparison, sound for enum constants.
            if (vc2.VisitItem == item)
                return vc2;
        }
        // Null when the item is absent, so callers must check before reading Group, VisitItem or
        // Required.
        return null;
    }

    /**
     * Decides whether one component is shown for this visit, judged by its item only; the group
     * plays no part. Items without a case here, such as Assessment, Demographics or Diagnoses, are
     * always available. Most cases read a setting or query the database, and the Entitlement case
     * can lower the component's Required flag, so this check has side effects and can cost queries
     * per call.
     */
    private static boolean isItemAvailable(PCState pcstate, VisitComponent item)
    {
        // Switches on the enum value. Each case returns directly; the only shared body is the one
        // where three labels lead to the same test.
        switch(item.VisitItem)
        {
            // Shown only when the visit record enables hospice inpatient encounters; no setting
            // and no query is involved.
            case HospiceInpatientEncounters:
                return pcstate.Visit.getEnableHospiceInpatientEncounters();

            // Shown unless the setting below hides it. When shown, its Required flag survives only
            // for an episode whose primary funding source has the Medicare workflow type.
            case Entitlement:
                // A true setting hides Entitlement entirely, and the funding source query below is
                // then skipped, so the flag is left untouched.
                boolean showEntitlement = !Settings.DISABLEENTITLEMENTFORMONSOCRECERT.getValueAsBoolean();
                if(showEntitlement)
                {
                    // get the primary workflow type for the episode
                    FundingSourceQuery fsq = new FundingSourceQuery(getDB());
                    // Loads the primary funding sources for the episode; only the first row is
                    // examined below.
                    List<FundingSource> fsc = fsq.loadPrimaryFundingSource(pcstate.Episode.getEpiID());
                    // The size guard keeps an empty result away from get(0), so an episode with no
                    // primary funding source counts as not Medicare. Example: a single row whose
                    // type equals MEDICARE.ID gives true; an empty list, or a first row of any
                    // other type, gives false.
                    boolean isMedicare = fsc.size() > 0 && (fsc.get(0)).gettype().intValue() == WorkflowType.MEDICARE.ID;
                    // Only ever lowers Required. A Medicare episode keeps whatever flag the format
                    // list gave, and any other episode gets false even when the list said true.
                    if(!isMedicare) // Remove required flag
                        item.Required = NOT_REQUIRED;
                }

                // Availability follows the setting alone; the funding source only affects whether
                // the shown entry is required.
                return showEntitlement;

            // Shown when the service code of the visit carries the hospice death form flag,
            // checked by the helper below.
            case DeathAtHomeInfo:
                return hospiceDeathFormIsAvailable(getDB(),pcstate);

            // Shown only when the helper finds claim codes that could apply to this visit. A new
            // helper is built for every check, so nothing is cached between calls.
            case ClaimCodes:
                ClaimCodesHelper claimCodesHelper = new ClaimCodesHelper(getDB(), pcstate);
                return claimCodesHelper.hasPossibleClaimCodes();

            // Shown when either the payroll mileage setting or the drive time setting is on; only
            // both off hides it.
            case Mileage:
                return (Settings.PAYROLLCOLLECTMILEAGE.getValueAsBoolean() ||
                        Settings.COLLECTDRIVETIMES.getValueAsBoolean());

            // Delegates to signatureFormsAreEnabled, which checks service line, service code,
            // stored forms and visit status in turn, stopping at the first failure.
            case SignatureForms:
                return signatureFormsAreEnabled(getDB(),pcstate);

            // Decided by the care plan setting alone. The agency meds insertion uses CarePlan as
            // an anchor, so this setting can move where that entry lands.
            case CarePlan:
                return Settings.CAREPLAN_ENABLED.getValueAsBoolean();

            // Delegates to the CLIA labs helper with the current state and database.
            case CLIALabs:
                return CLIALabsHelper.cliaLabsAreAvailable(pcstate, getDB());

            // Shown when the presenter reports that the new integumentary command center is
            // available for this visit.
            case IntegumentaryCommandCenter:
                return IntegumentaryCommandCenterNewPresenter.accessIsAvailableToNewICC(getDB(),pcstate);

            // Uses a different presenter check from the case above, negated: Wounds is hidden once
            // that check reports the new command center enabled for the episode.
            case Wounds:
                return !IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(getDB(),pcstate);

            // Shown when the allotment model reports the feature enabled. The model and its data
            // sources are built anew on every check, so repeated calls repeat this setup.
            case PRNAllotment:
                // Passes _db directly rather than getDB(), so it relies on getDB having run
                // earlier. The getVisitActions paths meet that, because building a layout calls
                // getDB before any component reaches this switch.
                PRNAllotmentModel prnAllotmentModel = new PRNAllotmentModel(
                        pcstate,
                        new PRNAllotmentDataSource(
                                new PresenterDataSource(_db,
                                        BusinessApplication.getApplication()),
                                pcstate.Episode.getEpiID(),
                                pcstate.Visit.getCsvID(),
                                null));
                // Availability is whatever the model reports; this case never touches Required.
                return (prnAllotmentModel.isPRNAllotmentFeatureEnabled());

            // These three share one test and are shown only while the visit has not moved from
            // pathways to the care plan. PatientCenteredCarePlan uses the negated test, so a
            // layout listing all four shows one side or the other for a given state.
            case Pathways:
            case InterventionsAndGoals:
            case PlanOfCareReview:
                // Negated transition test: true before the move to the care plan.
                return !pcstate.isVisitTransitionedFromPathwaysToCarePlan();

            case PatientCenteredCarePlan:
                // Shown only after the visit has moved to the care plan, the exact opposite of the
                // case above.
                return pcstate.isVisitTransitionedFromPathwaysToCarePlan();

            // Shown only when the MVVM supplies setting is on. The separate Supplies item has no
            // case, so it is always available.
            case SuppliesNew:
                return Settings.ENABLE_MVVM_SUPPLIES.getValueAsBoolean();

            // Shown only when the therapy helper finds assess plan forms for this visit, so a
            // required TherapyAssessPlan entry disappears when no forms exist.
            case TherapyAssessPlan:
                return TherapyAssessPlanHelper.therapyAssessPlanFormsExistForThisVisit(getDB(), pcstate);

            // Every other item is always available, including Supplies, Meds, Diagnoses, Order,
            // RocOrder and CarePlanTasks. An item needs its own case only if it should sometimes
            // be hidden.
            default: return true;
        }
    }

    /**
     * @return false if the electronic signature form for the given service line type
     * is disabled in the settings.
     */
    private static boolean signatureFormsAreEnabled(IDatabase db, PCState pcstate)
    {
        // Each of three service line types has its own enabling setting. A disabled setting
        // returns false at once, before any database query runs.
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
            // Any other service line type never shows signature forms, whatever the settings say.
            return false;
        }

        // The service code of the visit must be flagged as having electronic forms;
        // Utilities.toBoolean turns the stored flag into a boolean.
        if(!Utilities.toBoolean(new ServiceCodesQuery(db).loadByServiceCodeID(pcstate.Visit.getServiceCodeID()).getHasElectronicForms()))
            return false;

        // Don't show electronic forms if they do not exist.
        if(!new ElectronicFormsQuery(db).formsExistFor(pcstate.Episode.getServiceLineTypeID(), pcstate.Episode.getBranchCode()))
            return false;

        // Start of today, with the time part zeroed, so a paused visit is caught below only when
        // its visit date falls on an earlier day.
        HDateTime todayAtMidnight = new HDateTime().setTimePartZero();
        // The setting alone hides nothing: it applies to incomplete visits, late visits, and
        // paused visits dated before today. Example: with the setting on, a paused visit dated
        // yesterday returns false, while a visit paused today goes on to return true; with the
        // setting off, visit status is ignored.
        if((pcstate.Visit.getVisitStatus().Code == VisitStatus.Incomplete.Code ||
            pcstate.Visit.getVisitStatus().Code == VisitStatus.Late.Code ||
            (pcstate.Visit.getVisitStatus().Code == VisitStatus.Paused.Code && pcstate.Visit.getVisitDate().before(todayAtMidnight))) &&
            Settings.DISABLE_ELECTRONIC_SIGNATURE_FORMS_FOR_INCOMPLETE_AND_LATE_VISITS.getValueAsBoolean())
            return false;

        // Reached only when every check passed: service line enabled, service code flagged, forms
        // stored for the line and branch, and status not excluded.
        return true;
    }

    private static boolean hospiceDeathFormIsAvailable(IDatabase db, PCState pcstate)
    {
        // Loads the service code row of the visit on every call; nothing is cached between
        // components or between calls.
        return Utilities.toBoolean(new ServiceCodesQuery(db).loadByServiceCodeID(pcstate.Visit.getServiceCodeID()).getHasHospiceDeathForm());
    }

    /**
     * Builds the list one tab shows. It takes a fresh layout for the visit's format, keeps the
     * entries in the requested group (every group when group is null) that pass isItemAvailable,
     * lets setupRequiredComponent adjust their Required flag, and then, for VISIT only, inserts
     * patient goals and agency administered meds. Array order is kept, so a layout's order is the
     * display order.
     */
    public static ArrayList<VisitComponent> getVisitActions(PCState pcstate, VisitGroup group)
    {
        // Fresh array on each call, so the Required changes made below affect only this result.
        VisitComponent[] actions = getVisitActions(pcstate);
        ArrayList<VisitComponent> returnActions = new ArrayList<VisitComponent>();
        for (int i = 0; i < actions.length; i++)
        {
            VisitComponent ai = actions[i];
            // The group test runs first and short circuits, so isItemAvailable, with its queries
            // and its change to Entitlement's Required, runs only for entries in the requested
            // group.
            if ((group == null || ai.Group == group) && isItemAvailable(pcstate, ai))
            {
                // Runs only for shown entries and after isItemAvailable, so any change it makes to
                // Required is the last one before the entry is returned.
                setupRequiredComponent(pcstate, ai);
                // Appended in array order, which is why the order written in each format list is
                // the order shown.
                returnActions.add(ai);
            }
        }

        // add patient goals to Visit tab if setting is on
        addPatientGoalsVisitAction(pcstate, group, returnActions);
        // Runs after patient goals, so its index is computed on a list that already holds that
        // entry. Order matters when both fall back to the end: for an AIDE layout, which lists
        // none of the anchor items, patient goals ends up second to last and agency meds last.
        addAgencyAdministeredMedsVisitAction(pcstate, group, returnActions);

        // Empty when nothing in the group is available and neither extra entry applies.
        return returnActions;
    }

    /**
     * Adds a patient goals entry to the VISIT tab only. It bypasses isItemAvailable and
     * setupRequiredComponent, so the visit flags alone decide whether it appears and whether it is
     * required.
     */
    private static void addPatientGoalsVisitAction(PCState pcstate, VisitGroup group, ArrayList<VisitComponent> resultList)
    {
        // Compared with VISIT by identity, so a call with group null, which otherwise returns
        // every group, never includes this entry.
        if(group == VisitGroup.VISIT && pcstate.Visit.getAllowPatientGoalComments())
        {
            // Required when the visit requires goal comments or allows goal editing; either flag
            // alone is enough. Example: comments not required but editing allowed gives a required
            // entry.
            resultList.add(getPatientAndGoalsInsertIndex(resultList), getVisitAction(VisitGroup.VISIT, VisitItem.PatientGoals,
                    pcstate.Visit.getRequirePatientGoalComments() || pcstate.Visit.getAllowGoalEdit()));
        }
    }

    /**
     * Add Agency Administered Meds button to Visit tab, if applicable.
     */
    private static void addAgencyAdministeredMedsVisitAction(PCState pcstate, VisitGroup group, ArrayList<VisitComponent> resultList)
    {
        // Added only on the VISIT tab and only when the visit has agency medication administration
        // turned on.
        if(group == VisitGroup.VISIT && pcstate.Visit.getAgencyMedAdmin())
        {
            // Created not required; it joins the list after the setup loop, so this flag is what
            // callers receive.
            resultList.add(getAgencyAdministeredMedsInsertIndex(resultList), getVisitAction(VisitGroup.VISIT, VisitItem.AgencyMedAdmin, NOT_REQUIRED));
        }
    }

    /**
     * Picks where patient goals go: before Pathways, or after InterventionsAndGoals or Assessment,
     * whichever of the three comes first. Example: a filtered ROC_OR_FOLLOWUP list
     * [SignatureForms, Mileage, Demographics, Diagnoses, Procedures, Pathways, ...] finds Pathways
     * at 5 and inserts at 5; once the visit has moved to the care plan, Pathways and
     * InterventionsAndGoals drop out and the entry follows Assessment.
     */
    private static int getPatientAndGoalsInsertIndex(ArrayList<VisitComponent> visitItems)
    {
        // Index order scan; the earliest anchor wins, with no fixed priority among the three.
        for(int i=0; i<visitItems.size(); ++i)
        {
            VisitComponent component = visitItems.get(i);
            if(component.VisitItem == VisitItem.Pathways)
            {
                // Inserting at i places the entry before Pathways and shifts Pathways one place
                // right.
                return i;
            }
            else if(component.VisitItem == VisitItem.InterventionsAndGoals)
            {
                // Just after InterventionsAndGoals.
                return i+1;
            }
            else if(component.VisitItem == VisitItem.Assessment)
            {
                // Just after Assessment.
                return i+1;
            }
        }
        // No anchor present, or an empty list: append at the end, which is a valid index for
        // ArrayList.add.
        return visitItems.size();
    }

    /**
     * Picks where agency meds go: after Supplies or before CarePlan, whichever appears first.
     * Example: a SOC list has Supplies before CarePlan, so the entry follows Supplies; a
     * SUBSEQUENT list has no Supplies, so it lands before CarePlan, or at the end when the care
     * plan setting hides CarePlan.
     */
    private static int getAgencyAdministeredMedsInsertIndex(ArrayList<VisitComponent> visitItems)
    {
        for(int i=0; i<visitItems.size(); ++i)
        {
            VisitComponent component = visitItems.get(i);
            // Matches only the Supplies item, not SuppliesNew, SupplyOrders or SuppliesUsed.
            if(component.VisitItem == VisitItem.Supplies)
            {
                // Right after Supplies.
                return i+1;
            }
            else if(component.VisitItem == VisitItem.CarePlan)
            {
                // Right before CarePlan, which moves one place right.
                return i;
            }
        }
        // Neither anchor present: append at the end.
        return visitItems.size();
    }

    /**
     * Final adjustment of Required for an entry that passed availability. Only VISIT entries are
     * touched, so the same item listed under PRN or HISTORY keeps the flag from its format list.
     */
    private static void setupRequiredComponent(PCState pcstate, VisitComponent component)
    {
        if(component.Group.equals(VisitGroup.VISIT))
        {
            // Procedures may be raised to required depending on the procedure codes saved for the
            // episode.
            if(component.VisitItem.equals(VisitItem.Procedures))
            {
                // Runs a diagnosis query each time a Procedures entry is shown.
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
            // Only raises the flag; with no procedure codes the flag stays as the layout gave it.
            // The query uses _db directly, which is filled because getVisitActions built the
            // layout, and so called getDB, before reaching here.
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
        // A missing alternate code is never offered.
        if(altSvcCodeID == null)
            return false;

        // An alternate equal to the visit's own service code is not offered. Example: with visit
        // service code 42 and a death alternate of 42, DeathInHome is left out.
        if(altSvcCodeID.equals(pcstate.Visit.getServiceCodeID()))
            return false;

        // Valid only when the alternate code is set up for the episode's service line. Reads _db
        // directly; getVisitUnExpectedEvents calls getDB before it reaches here.
        return new ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(_db).
                findByServiceCodeIDAndServiceLineID(altSvcCodeID, pcstate.Episode.getServiceLineID()) != null;
    }

    /**
     * Lists the unexpected events the user may pick, from the alternate service codes on the
     * visit's service code row. Each is checked with isValidUnexpectedEvent and added in a fixed
     * order, and None is put first whenever at least one event qualifies, so the result is either
     * empty or starts with None. The visit format plays no part here.
     */
    public static ArrayList<VisitUnexpectedEventItem> getVisitUnExpectedEvents(PCState pcstate)
    {
        // Initial capacity 8 exceeds the six entries this method can add, so the list never
        // resizes.
        ArrayList<VisitUnexpectedEventItem> es = new ArrayList<VisitUnexpectedEventItem>(8);

        // First getDB call on this path, which also fills _db for isValidUnexpectedEvent.
        ServiceCodesQuery query = new ServiceCodesQuery(getDB());
        ServiceCodes sc = query.loadByServiceCodeID(pcstate.Visit.getServiceCodeID());
        // A service code with no row is an error rather than an empty result; the message includes
        // the ID.
        if (sc == null)
           throw new RuntimeException("Unknown service code: " + pcstate.Visit.getServiceCodeID());

        // The checks run in ID order, 1 to 5, so a non-empty result is sorted by ID after None.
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

        // None goes at index 0 only when something qualified. Example: if only the transfer and
        // death alternates pass, the result is [None, TransferToInPatientFacility, DeathInHome].
        if(!es.isEmpty())
            es.add(0, VisitUnexpectedEventItem.None);

        // Empty when no alternate code qualifies, which callers can treat as nothing to offer.
        return es;
    }

    /**
     * Choices offered by getVisitUnExpectedEvents, each with a numeric ID and a label. As
     * declared, each ID equals its constant's position, 0 for None through 5 for Subsequent.
     */
    public enum VisitUnexpectedEventItem
    {
        /**
         * Placeholder that getVisitUnExpectedEvents puts first in a non-empty list.
         */
        None("<<none>>", 0),
        /**
         * Offered when the PHESCID alternate of the service code is valid.
         */
        ResumptionOfCare("Resumption of Care", 1),
        /**
         * Offered when the SCICSCID alternate is valid.
         */
        FollowUpSCIC("Follow Up/SCIC", 2),
        /**
         * Offered when the TransferSCID alternate is valid.
         */
        TransferToInPatientFacility("Transfer to Inpatient Facility",3),
        /**
         * Offered when the DeathSCID alternate is valid.
         */
        DeathInHome("Death in Home", 4),
        /**
         * Offered when the DCSCID alternate is valid.
         */
        Subsequent("Subsequent", 5);


        /**
         * Numeric code per event, assigned once by the constructor.
         */
        public final int ID;
        public final String Description;

        /**
         * Arguments come label first, then ID, the reverse of the field order above.
         */
        private VisitUnexpectedEventItem(String description, int id)
        {
            ID = id;
            Description = description;
        }

        /**
         * @return a more user-friendly name
         * Returns the same value as the public Description field.
         */
        public String getDescription()
        {
            return Description;
        }
    }

    /**
     * Returns the full layout for a format: every component the format can show, with each entry's
     * initial Required flag. No availability filtering happens here; getVisitActions(pcstate,
     * group) does that. Each call allocates new components, so callers may change Required freely,
     * and a format without a case throws.
     */
    public static VisitComponent[] getVisitActions(PCState pcstate, VisitFormat visitFormat)
    {
        // Queried once before the switch, even for formats with no command center entry, and
        // shared by every IntegumentaryCommandCenter entry below. This is also the first getDB
        // call on the layout path, which fills _db for the helpers that read it directly.
        boolean isICCRequired =  IntegumentaryCommandCenterNewPresenter.accessIsRequiredToNewICC(getDB(), pcstate);
        
        // A null visitFormat makes the switch throw NullPointerException before the default case
        // is reached.
        switch (visitFormat)
        {
            // Add-on layout with required mileage, demographics, Assessment, Diagnoses, Pathways,
            // InterventionsAndGoals, Order and claim codes, optional Procedures, supplies, care
            // plan and CLIA labs. PRN holds Allergies, Vaccinations, PatientOccurrence, Complaint,
            // InfectionControl, MedErrors, Wounds and MedsUnderstanding, all optional, and HISTORY
            // holds NDP, WoundHistory and MedClassifications. It has no VitalSigns, the only
            // difference from ADD_ON_SN.
            case ADD_ON_OTHER:        
                // Patient goals land after Assessment, which precedes Pathways and
                // InterventionsAndGoals here; agency meds land before CarePlan when it is shown,
                // as this layout has no Supplies entry.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),  

                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                                     
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 

            // Same entries and flags as ADD_ON_OTHER with one addition: a required VitalSigns
            // between Pathways and InterventionsAndGoals.
            case ADD_ON_SN:        
                // After a care plan move, Pathways and InterventionsAndGoals drop out while
                // VitalSigns stays, since VitalSigns has no availability case.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),  

                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                                     
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Short subsequent layout: VISIT has only signature forms, mileage, demographics,
            // vital signs, Assessment, InterventionsAndGoals and claim codes, with no orders,
            // supplies, command center or CLIA labs. PRN runs from Allergies to Wounds without
            // MedsUnderstanding, and HISTORY holds only MedClassifications.
            case RAPID_SUBSEQUENT:
                    // Demographics is optional while VitalSigns, Assessment and
                    // InterventionsAndGoals are required. With no CarePlan or Supplies, an agency
                    // meds entry is appended after claim codes.
                    return new VisitComponent[]{
                        // ( Component Grounp, VisitItem (component to overload, Required) 
                        new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                        new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                        new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                        new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true), 
                        new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                        new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),  
                        new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),     
                        new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,                 false),
                        new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,              false),
                        new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,         false),  
                        new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,                 false),
                        new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,          false), 
                        new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,                 false),
                        new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                    false),
                        new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,    false)                    
                    };
            // Hospice form of RAPID_SUBSEQUENT: the same VISIT items except that an optional
            // HospiceInpatientEncounters takes the place of ClaimCodes, and PRN adds
            // DeathAtHomeInfo after Wounds.
            case HOSPICE_RAPID_SUBSEQUENT:
                // HospiceInpatientEncounters shows only when the visit enables it, and
                // DeathAtHomeInfo only when the service code has the death form flag.
                return new VisitComponent[]{ 
                new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,          false), 
                new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                 true),
                new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,            false),
                new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,              true), 
                new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,              true),
                new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,   true),
                new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,       false),
                new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,                 false),
                new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,              false),
                new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,         false), 
                new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,                 false),
                new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,          false), 
                new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,                 false),
                new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                    false), 
                new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,           false),
                new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,    false) 
                }; 
            // Resumption or follow-up layout with Diagnoses, Procedures and Pathways placed before
            // VitalSigns and Assessment, then Order, command center, supplies, care plan, claim
            // codes and CLIA labs; the PRN and HISTORY entries match ADD_ON_OTHER.
            case ROC_OR_FOLLOWUP:        
                // Because Pathways comes before Assessment here, patient goals are inserted before
                // Pathways whenever Pathways is shown.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),  
                    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                                     
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Start of care or recertification layout: adds required Entitlement, Allergies, Meds,
            // Supplies, SuppliesNew, PlanOfCareDev and PatientCalendarEdit to VISIT and has no
            // Order entry. Allergies is required under PRN as well, PRN adds DischargeOrder, and
            // HISTORY is WoundHistory and MedClassifications.
            case STARTUP_RECERT: 
              // Entitlement starts required but isItemAvailable clears it for a non-Medicare
              // episode. Agency meds go right after Supplies, which comes before CarePlan.
              return new VisitComponent[] 
              { 
                // ( Component Grounp, VisitItem (component to overload, Required) 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                  new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                  
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
              }; 
            
            // Billable recertification: the STARTUP_RECERT entries plus an optional Order after
            // InterventionsAndGoals, with the command center and SuppliesUsed placed right after
            // Order instead of later, and NDP added to HISTORY.
            case RECERT_BILLABLE:        
              // PRNAllotment is listed optional and is shown only when the allotment model reports
              // the feature enabled.
              return new VisitComponent[] 
              { 
                  // ( Component Grounp, VisitItem (component to overload, Required) 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,                  true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),   
                  new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
  
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                  new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                  
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
              }; 
              
            // Non-billable recertification: the STARTUP_RECERT entries without
            // InterventionsAndGoals; the PRN and HISTORY entries match STARTUP_RECERT.
            case RECERT_NONBILLABLE:        
                // With no InterventionsAndGoals, patient goals still go after Assessment, the
                // first anchor found.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
              
            // Recertification add-on: the ADD_ON_SN entries in the same order, except that
            // Demographics and VitalSigns are not required.
            case RECERT_ADDON:        
                // Order has no availability case, so it always shows here and stays required.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // RECERT_ADDON with two required therapy entries added: TherapyGoalsAll after
            // InterventionsAndGoals and TherapyAssessPlan after CarePlan.
            case RECERT_THERAPY_ADDON:        
                // TherapyAssessPlan is listed required but shown only when assess plan forms exist
                // for the visit.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Hospice subsequent visit: VISIT lists PatientCenteredCarePlan alongside
            // PlanOfCareReview and InterventionsAndGoals, plus optional Order, supplies, care plan
            // and HospiceInpatientEncounters, with required claim codes. PRN ends with
            // DischargeOrder and DeathAtHomeInfo, and HISTORY has NDP, WoundHistory and
            // MedClassifications.
            case HOSPICE_SUBSEQUENT:
                // The transition test splits this list: before the care plan move,
                // PlanOfCareReview and InterventionsAndGoals show and PatientCenteredCarePlan is
                // hidden; after it, the reverse.
                return new VisitComponent[]{ 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,       false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,         false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,          false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                    false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,         false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,           false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                   false),                     
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,          false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,    false) 
                }; 
            
            // Plain subsequent visit with no diagnoses, pathways or entitlement; required
            // demographics, vital signs, Assessment and InterventionsAndGoals, optional Order. PRN
            // and HISTORY match ADD_ON_OTHER.
            case SUBSEQUENT:      
                // Agency meds go before CarePlan, or are appended when the care plan setting hides
                // it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),

                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                 }; 
            // Aide layout built around a required CarePlanTasks entry, with optional supplies,
            // required claim codes, no PRN group and the three HISTORY entries; it lists none of
            // the anchor items the insert helpers look for.
            case AIDE:      
                // With no Assessment, Pathways, InterventionsAndGoals, Supplies or CarePlan, both
                // optional extras are appended at the end, patient goals first.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlanTasks,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                 }; 

            // Same items, order and flags as SUBSEQUENT. getVisitUnExpectedEvents does not read
            // the format, so choosing this layout leaves the event list unchanged.
            case SUBSEQUENT_WO_UNEXPECTED_EVENTS:
                // A separate array from SUBSEQUENT's, so editing one list leaves the other as it
                // is.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),

                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter, isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),                    
                 }; 
             // SUBSEQUENT without InterventionsAndGoals; all other entries and flags match.
             case SUBSEQUENT_WO_INT_GOALS:
                 // Patient goals, when enabled, follow Assessment.
                 return new VisitComponent[] 
                 { 
                     // ( Component Grounp, VisitItem (component to overload, Required) 
                     new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                     new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                     new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),

                     new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                     new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),   
                     new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                     
                     new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                     new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                     new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                     new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                     new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                     new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                     new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                     new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                     
                     new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                     new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                     new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),                    
                 }; 
            // Resumption combined with recertification: the STARTUP_RECERT entries with a required
            // RocOrder after InterventionsAndGoals, the command center moved ahead of Allergies,
            // and NDP added to HISTORY.
            case ROC_RECERT:        
                // RocOrder has no availability case, so it always shows and stays required.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.RocOrder,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 

            // Minimal treatment layout: VISIT has signature forms, a required Assessment, the
            // command center, claim codes and CLIA labs; PRN runs from Allergies to
            // MedsUnderstanding and there is no HISTORY group.
            case MEDICAL_TREATMENT:        
                // No Mileage entry, so mileage is not offered for this format whatever the payroll
                // settings say.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                }; 

            // Initial assessment without diagnoses, pathways or orders: VISIT lists the command
            // center before InterventionsAndGoals and has required Allergies, Meds, Supplies and
            // SuppliesNew. PRN Allergies is required, and HISTORY is WoundHistory and
            // MedClassifications.
            case INITIAL_ASSESSMENT_NO485:
                // Patient goals follow Assessment, the first anchor; agency meds follow Supplies.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,      isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false ),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false ),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 

            // Smallest evaluation layout, VISIT only: optional signature forms and mileage,
            // required Assessment and claim codes, and CLIA labs.
            case COMPLIMENTARY_EVAL:
              // Asking this format for PRN or HISTORY returns an empty list, because it lists no
              // such entries and the two add helpers add to VISIT only.
              return new VisitComponent[] 
              { 
                // ( Component Grounp, VisitItem (component to overload, Required) 
                new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,        false), 
                new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,               false),    
                new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,            true),
                new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,            true),
                new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,              false),
               }; 
              
            // Waiver assessment: VISIT has required demographics, optional vital signs,
            // Assessment, optional Order, command center, claim codes and CLIA labs, with no
            // supplies, pathways or care plan; HISTORY is WoundHistory and MedClassifications.
            case WAIVER_ASSESSMENT_NO485:
              // Agency meds are appended at the end, since neither Supplies nor CarePlan is
              // listed.
              return new VisitComponent[] 
              { 
                  // ( Component Grounp, VisitItem (component to overload, Required) 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
              }; 
            // Waiver resumption: Diagnoses, Procedures and a required Order but no pathways or
            // interventions; the supply entries come as SupplyOrders, SuppliesUsed, SuppliesNew,
            // then CarePlan.
            case WAIVER_ROC:
              // Patient goals follow Assessment; agency meds go before CarePlan when it is shown.
              return new VisitComponent[] 
              { 
                  // ( Component Grounp, VisitItem (component to overload, Required) 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                  new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                  new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                  new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
              }; 
            // Hospice start of care: required SignatureForms and SupplyOrders, both Pathways and
            // PatientCenteredCarePlan, Entitlement, allergies, meds, supplies, plan of care and
            // calendar editing, plus an optional HospiceInpatientEncounters. PRN Allergies is
            // required, and HISTORY is WoundHistory and MedClassifications.
            case HOSPICE_SOC:
                // SignatureForms is required here yet still hidden when signatureFormsAreEnabled
                // returns false; Required only matters for entries that are shown.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           true),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),                   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),                  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             true),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 

            // HOSPICE_SUBSEQUENT without PatientCenteredCarePlan and InterventionsAndGoals;
            // PlanOfCareReview remains, optional.
            case HOSPICE_SUBSEQUENT_WO_INT_GOALS:
                // After a care plan move PlanOfCareReview drops out and nothing in this list takes
                // its place.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),                   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder, false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo, false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false), 
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,           false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,              false)                    
                }; 
            // Therapy recertification: Entitlement, Diagnoses, Pathways, TherapyGoalsAll,
            // allergies, meds, supplies and TherapyAssessPlan, with no Order; VitalSigns comes
            // before Assessment and Demographics is optional.
            case THERAPY_RECERT: 
                // Patient goals go after Assessment, which is found before Pathways.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 

            // Therapy resumption with recertification: THERAPY_RECERT with a required Order after
            // TherapyGoalsAll, the command center before Allergies, Allergies optional in both
            // groups, no MedsUnderstanding in PRN, and NDP in HISTORY.
            case THERAPY_ROC_RECERT:
                // Order here is the plain Order item, not the RocOrder used by ROC_RECERT.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),      
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
                
            // Therapy subsequent layout with no supply entries of any kind: TherapyGoalsActive,
            // optional Order, command center, CarePlan and a required TherapyAssessPlan, with
            // optional demographics and vital signs.
            case THERAPY_SUBSEQUENT_NO_SUPPLIES: 
                // Without Supplies, agency meds go before CarePlan, or at the end when CarePlan is
                // hidden.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsActive,       true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Same VISIT entries and flags as THERAPY_RECERT; PRN drops MedsUnderstanding, and
            // HISTORY is WoundHistory and MedClassifications.
            case THERAPY_RECERT_TRANSITION: 
                // Entitlement's required flag still depends on the primary funding source, as in
                // every layout that lists it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications, false),
                }; 
                
            // Therapy discharge: VISIT ends with supplies, TherapyAssessPlan, claim codes and CLIA
            // labs but has no CarePlan; PRN runs from Allergies to MedsUnderstanding, and HISTORY
            // is WoundHistory and MedClassifications.
            case THERAPY_DISCHARGE:   
                // With neither Supplies nor CarePlan listed, agency meds are appended at the end.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsActive,       true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
              
            // Hospice physician visit: no signature forms or claim codes, everything on VISIT
            // optional except Assessment, and PRN ending with DischargeOrder and DeathAtHomeInfo.
            case HOSPICE_PHYSICIAN_VISIT:
                // Mileage, when shown, is not required for this format.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,         false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                   false), 
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,           false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,              false)                    
                }; 
            // Same items, order and flags as HOSPICE_PHYSICIAN_VISIT, held in its own array.
            case HOSPICE_NURSE_PRACTITIONER_VISIT:
                // PlanOfCareReview shows only before the care plan move, and no
                // PatientCenteredCarePlan entry takes its place after it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,           false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,         false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                   false), 
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,           false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,              false)                    
                }; 
            // Hospice death at home: VISIT has signature forms, mileage, optional demographics and
            // vital signs, Assessment, claim codes and CLIA labs; PRN has only PatientOccurrence,
            // Complaint, InfectionControl, MedErrors and MedsUnderstanding.
            case HOSPICE_DEATH_AT_HOME:
                // Differs from DEATH_AT_HOME only in that Demographics is not required here.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),    
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
  
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,           false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,     false)                    
                }; 
            // Hospice transition: no signature forms, claim codes or InterventionsAndGoals, and
            // Assessment is optional; it lists Diagnoses, Pathways, PatientCenteredCarePlan,
            // allergies, meds, supplies and calendar editing. PRN has no Vaccinations, and HISTORY
            // is only MedClassifications.
            case HOSPICE_TRANSITION:
                // Pathways and PatientCenteredCarePlan are both listed required, but the
                // transition test shows only one of them for a given visit.
                return new VisitComponent[]{
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,            false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,              false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                true),   
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan, true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,              false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                    true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,           true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,     true), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,            false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,            false),  
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,            false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,              true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,      false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,       false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,              false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                 false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,      false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,              false)   
                }; 
            
            // Short layout without mileage: required Demographics, Assessment and claim codes; PRN
            // lacks Allergies and Wounds; HISTORY is WoundHistory and MedClassifications.
            case TIF_WO_ORDER:        
                // Same items and flags as DISCHARGE_WO_VISIT.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // TIF_WO_ORDER plus required Mileage, optional VitalSigns and a required Order before
            // claim codes; PRN and HISTORY are unchanged.
            case TIF_WITH_ORDER:        
                // Patient goals follow Assessment; agency meds are appended at the end.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Discharge without a visit: same items, order and flags as TIF_WO_ORDER, so no
            // mileage or vital signs.
            case DISCHARGE_WO_VISIT:        
                // Assessment is the only patient goals anchor here, so that entry lands right
                // after it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Discharge with a visit: SUBSEQUENT's VISIT entries without CarePlan, and HISTORY
            // without NDP; PRN runs from Allergies to MedsUnderstanding.
            case DISCHARGE_WITH_VISIT:        
                // With no Supplies or CarePlan, agency meds are appended last.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false), 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),  
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false), 
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                }; 
            // Start of care: required SignatureForms, Entitlement, Diagnoses, Pathways, allergies,
            // meds, supplies, SupplyOrders, plan of care and calendar editing; PRN Allergies is
            // required, and HISTORY is WoundHistory and MedClassifications.
            case SOC:
                // PRN Vaccinations is required unless the vaccination history setting is true; the
                // setting is read on each call, so the flag follows its current value.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,
                            !Settings.DISABLEREQUIREDVACCINATIONHISTORYHH.getValueAsBoolean()),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Death at home: a short list with required Mileage, Demographics, Assessment and
            // claim codes, and PRN entries PatientOccurrence, Complaint, InfectionControl,
            // MedErrors and MedsUnderstanding.
            case DEATH_AT_HOME:
                // Patient goals follow Assessment and agency meds are appended last, as the list
                // has no Supplies or CarePlan.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice discharge without a visit: VISIT has optional Demographics, Assessment,
            // claim codes and CLIA labs, with no signature forms or mileage; PRN ends with
            // DeathAtHomeInfo.
            case HOSPICE_DISCHARGE_WO_VISIT:
                // DeathAtHomeInfo is offered only when the service code carries the death form
                // flag.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice discharge with a visit: PatientCenteredCarePlan, InterventionsAndGoals and
            // PlanOfCareReview together, Order, command center and supplies, but no CarePlan or
            // HospiceInpatientEncounters; PRN adds DeathAtHomeInfo, and HISTORY is WoundHistory
            // and MedClassifications.
            case HOSPICE_DISCHARGE_WITH_VISIT:
                // Both InterventionsAndGoals and PlanOfCareReview leave after a care plan move,
                // while PatientCenteredCarePlan appears.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice add-on: Pathways and PatientCenteredCarePlan, a required Order, supplies,
            // care plan, claim codes and HospiceInpatientEncounters; PRN ends with
            // DeathAtHomeInfo, and HISTORY is NDP and MedClassifications without WoundHistory.
            case HOSPICE_ADDON:
                // Patient goals follow Assessment, which comes before Pathways here.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice aide: required CarePlanTasks and claim codes, optional supplies,
            // HospiceInpatientEncounters and CLIA labs; no PRN group, and HISTORY has NDP,
            // WoundHistory and MedClassifications.
            case HOSPICE_AIDE:
                // No anchor items, so patient goals and agency meds both go at the end, in that
                // order.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlanTasks,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice treatment: only signature forms, a required Assessment and CLIA labs on
            // VISIT, plus WoundHistory and MedClassifications; no claim codes, mileage or PRN.
            case HOSPICE_MEDICAL_TREATMENT:
                // Patient goals follow Assessment; agency meds are appended.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Bereavement visit: Mileage is listed first, ahead of signature forms, then optional
            // Demographics, Assessment and CLIA labs; the only PRN entry is DeathAtHomeInfo and
            // there is no HISTORY group.
            case HOSPICE_BEREAVEMENT:
                // List order is display order, so Mileage appears above signature forms here,
                // unlike HOSPICE_BEREAVEMENT_ASSESSMENT.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                };
            // Same items, order and flags as HOSPICE_SUBSEQUENT, held in its own array.
            case HOSPICE_CONTINUOUS_CARE_EVAL:
                // HospiceInpatientEncounters shows only when the visit enables it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // HOSPICE_BEREAVEMENT with signature forms listed first and a required
            // BereavementCarePlan after Assessment.
            case HOSPICE_BEREAVEMENT_ASSESSMENT:
                // BereavementCarePlan has no availability case, so it always shows and stays
                // required.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.BereavementCarePlan,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                };
            // Phone form of HOSPICE_SUBSEQUENT: no signature forms or vital signs, and Mileage is
            // optional; the remaining entries and flags match.
            case HOSPICE_SUBSEQUENT_PHONE:
                // Patient goals follow Assessment, the first anchor in this list.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice initiation: optional signature forms, mileage, demographics and vital signs,
            // required Assessment and InterventionsAndGoals with the command center between them,
            // and CLIA labs, but no claim codes; PRN runs from Allergies to MedsUnderstanding and
            // HISTORY has all three entries.
            case HOSPICE_INITIATION:
                // Assessment precedes InterventionsAndGoals, so patient goals land right after
                // Assessment, ahead of the command center.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // HOSPICE_SUBSEQUENT without HospiceInpatientEncounters; everything else matches.
            case HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN:
                // Agency meds go before CarePlan when it is shown.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DischargeOrder,          false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Home health initiation: HOSPICE_INITIATION with CarePlan added after
            // InterventionsAndGoals and without NDP in HISTORY.
            case HOMEHEALTH_INITIATION:
                // Agency meds go right before CarePlan, or last if the care plan setting hides it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Same items, order and flags as ADD_ON_OTHER.
            case HOMEHEALTH_INITIATION_ADDON:
                // Diagnoses is required, and Procedures may become required through
                // setupProcedureRequired.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Same items, order and flags as AIDE.
            case HOMEHEALTH_INITIATION_AIDE:
                // CarePlanTasks has no availability case, so it always shows and stays required.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlanTasks,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Therapy start of care: the SOC entries with VitalSigns moved ahead of Assessment and
            // two required therapy entries, TherapyGoalsAll after InterventionsAndGoals and
            // TherapyAssessPlan after CarePlan.
            case THERAPY_SOC:
                // As in SOC, PRN Vaccinations is required unless the vaccination history setting
                // is true at call time.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Entitlement,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Allergies,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Meds,                     true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Supplies,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareDev,            true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCalendarEdit,      true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PRNAllotment,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               true),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,
                            !Settings.DISABLEREQUIREDVACCINATIONHISTORYHH.getValueAsBoolean()),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Therapy add-on: vital signs, Diagnoses, Pathways, TherapyGoalsAll, a required Order,
            // supplies, care plan and TherapyAssessPlan, with optional Demographics.
            case THERAPY_ADDON:
                // Same items, order and flags as THERAPY_ROC_OR_FOLLOWUP.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Therapy subsequent: TherapyGoalsActive, optional Order, supplies, care plan and a
            // required TherapyAssessPlan, with no diagnoses or pathways.
            case THERAPY_SUBSEQUENT:
                // VitalSigns is required here, unlike THERAPY_SUPERVISORY, which also uses
                // TherapyGoalsAll in place of TherapyGoalsActive.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsActive,       true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // THERAPY_SUBSEQUENT with VitalSigns optional and TherapyGoalsAll in place of
            // TherapyGoalsActive.
            case THERAPY_SUPERVISORY:
                // Patient goals follow Assessment, the first anchor listed.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Same items, order and flags as THERAPY_ADDON.
            case THERAPY_ROC_OR_FOLLOWUP:
                // Patient goals follow Assessment, which comes before Pathways; agency meds go
                // before CarePlan.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Hospice therapy subsequent: PatientCenteredCarePlan, InterventionsAndGoals and
            // TherapyGoalsActive, with PlanOfCareReview placed after TherapyAssessPlan; PRN ends
            // with DeathAtHomeInfo but has no DischargeOrder.
            case HOSPICE_THERAPY_SUBSEQUENT:
                // PlanOfCareReview and InterventionsAndGoals show only before the care plan move,
                // PatientCenteredCarePlan only after it.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsActive,       true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PlanOfCareReview,         false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.HospiceInpatientEncounters,false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.DeathAtHomeInfo,         false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // THERAPY_ADDON with VitalSigns not required; all other entries and flags match.
            case HOMEHEALTH_INITIATION_THERAPY_ADDON:
                // TherapyGoalsAll and TherapyAssessPlan both start required; TherapyAssessPlan is
                // shown only when forms exist.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SignatureForms,           false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.VitalSigns,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Diagnoses,                true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Procedures,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyGoalsAll,          true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.IntegumentaryCommandCenter,   isICCRequired),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesUsed,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.TherapyAssessPlan,        true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.ClaimCodes,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CLIALabs,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Short hospice transition add-on: optional mileage, demographics and Assessment,
            // required Pathways, PatientCenteredCarePlan and Order; PRN stops at InfectionControl,
            // and HISTORY is only MedClassifications.
            case HOSPICE_TRANSITION_ADDON:
                // No claim codes, signature forms or CLIA labs are offered for this format.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Mileage,                  false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Pathways,                 true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.PatientCenteredCarePlan,  true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    true),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Vaccinations,            false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Home health phone visit: no mileage, signature forms, claim codes or command center;
            // VISIT is demographics, Assessment, InterventionsAndGoals, Order, SuppliesNew,
            // SupplyOrders and CarePlan, and PRN lacks Vaccinations.
            case HOMEHEALTH_PHONE:
                // Agency meds go before CarePlan, or last if CarePlan is hidden.
                return new VisitComponent[] 
                { 
                    // ( Component Grounp, VisitItem (component to overload, Required) 
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Demographics,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Assessment,               true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.InterventionsAndGoals,    true),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.Order,                    false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SuppliesNew,              false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.SupplyOrders,             false),
                    new VisitComponent(VisitGroup.VISIT, VisitItem.CarePlan,                 false),
                    
                    new VisitComponent(VisitGroup.PRN, VisitItem.Allergies,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.PatientOccurrence,       false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Complaint,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.InfectionControl,        false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedErrors,               false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.Wounds,                  false),
                    new VisitComponent(VisitGroup.PRN, VisitItem.MedsUnderstanding,       false),
                    
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.NDP,                 false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.WoundHistory,        false),
                    new VisitComponent(VisitGroup.HISTORY, VisitItem.MedClassifications,  false),
                };
            // Any format without a case, including any new VisitFormat constant, fails here
            // instead of returning an empty layout.
            default:
                throw new RuntimeException ("Unknown VisitFormat: " + visitFormat.Code);
        }
    }

    /**
     * Convenience overload that reads the format stored on the visit; returns the unfiltered
     * layout.
     */
    public static VisitComponent[] getVisitActions(PCState pcstate){
        return getVisitActions(pcstate, pcstate.Visit.getVisitFormat());
    }

    /**
     * Public factory for components, since the VisitComponent constructor is private; patient
     * goals and agency meds are built this way. The result is not checked for availability and its
     * Required is exactly the value passed in.
     */
    public static VisitComponent getVisitAction(VisitGroup group, VisitItem item, boolean required)
    {
        return new VisitComponent(group, item, required);
    }
}
