/*
 * Works out which reasons a new or existing order may carry: meds, calendar, supplies, vital sign
 * parameters, level of care and PRN allotment. It also fills in defaults for a brand-new order,
 * validates the order, and saves it with its details through INewOrdersQuery. The constructor does
 * most of the work at once: it reverts orphaned records, derives availability from settings, the
 * episode's visit layouts and reasons already used, snapshots that result, restricts emergent PRN
 * types, and then calls setupNewOrder. Order type, text, dates, details and physician values pass
 * through to the NewOrderInstructions and NewOrderPhysicians objects built in the constructor.
 * saveNewOrder runs validateOrder first and returns false before writing anything if any error is
 * found.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.android.pc.db.query.PatientMedsJoinPatientMedUnderstandingQuery;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.business.BranchBusinessHoursHelper;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientPOCOrdersGoalsModel;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.formrunner.FormRunnerResult;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.INewOrderEngine;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.OrderTypes;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new Order engine that contains the business rules/logic of what its
 * allowable to be set for reasons(meds,loc,supplies, etc),what default text
 * should be the order based on ordertype and the logic of the treat text
 *
 */
public class NewOrderEngine implements INewOrderEngine {


    /**
     * One engine shared through the static accessors below. Nothing in this class assigns it
     * except setCurrentNewOrderEngine.
     */
    private static NewOrderEngine mCurrentNewOrderEngine;
    /**
     * Reasons already taken for the episode, either by other orders or outside orders. The
     * constructor replaces this with query results, except for calendar-only visit formats, where
     * it keeps this fresh default. canHaveLevelOfCare reads its LevelOfCare flag.
     */
    INewOrdersQuery.OrderReasonFlags _usedFlags = new INewOrdersQuery.OrderReasonFlags();

    /**
     * Availability as computed in the constructor before the emergent PRN restriction is applied.
     * resetReasons copies these back into the matching _canHave fields.
     */
    boolean _initializedCanHaveMeds;
    boolean _initializedCanHaveCalendar;
    boolean _initializedCanHaveVitalSignParameters;
    boolean _initializedCanHaveSupplies;
    boolean _initializedCanHavePRNAllotment;
    /**
     * Current availability of each reason. The canHave methods still return true for a reason
     * whose flag is already set on the order, whatever these hold.
     */
    boolean _canHaveMeds;
    boolean _canHaveCalendar;
    boolean _canHaveVitalSignParameters;
    boolean _canHaveSupplies;
    boolean _canHavePRNAllotment;

    /**
     * Why a reason cannot be chosen, returned by the available getters. Each stays IsAvailable
     * unless the constructor or setCanHavePRNAllotment assigns another value.
     */
    ReasonThatReasonIsNotAvailable _medReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    ReasonThatReasonIsNotAvailable _locReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    ReasonThatReasonIsNotAvailable _calendarReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    ReasonThatReasonIsNotAvailable _suppliesReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    ReasonThatReasonIsNotAvailable _vspReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    ReasonThatReasonIsNotAvailable _prnAllotmentReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
    /**
     * Wrapped order whose NewOrders object receives the reason flags, order id and saved fields.
     */
    NewOrderWrapper _newOrder;
    INewOrdersQuery _query;
    ISettings _settings;
    PCState _state;
    OrderCalledFromEnum _orderCalledFrom;
    BranchBusinessHoursHelper _businessHoursHelper;
    PRNAllotmentModel _prnAllotmentmodel;

    /**
     * Updates the goals and interventions for the POC based on the order type
     */
    PatientPOCOrdersGoalsModel _modelPatientPOCOrdersGoals;

    public enum OrderValidationType {
        ReasonsAvailablility, Save
    }

    public enum ReasonThatReasonIsNotAvailable {
        IsAvailable, Available_Inside_Visit, Entered_Outside_Visit, Entered_Outside_This_Order
    }

    /**
     * Helpers that own order type, text, dates and details (_instructions) and physician send,
     * copy and readback values (_physicians). The engine's getters delegate to them.
     */
    NewOrderInstructions _instructions;
    NewOrderPhysicians _physicians;

    /**
     * Lazily filled cache from getListOfAvailableOrderTypes. getOrderTypeDefaultText loops over
     * it, so getFixedText, orderTypeHasDefaultText and validateOrder depend on it having been
     * filled first.
     */
    List<OrderTypes> _orderTypeList;
    /**
     * NDP condition has been met and the resulting form answers to be persisted
     * into order details after order is saved
     */
    FormRunnerResult _orderNDPs;

    /**
     * Error keys for the maps returned by validateOrder and validateTreatment. Every value is
     * null, except that validateTreatment stores the offending detail under
     * ORDER_TEXT_CONTAINS_ASTERICK and GOAL_TEXT_CONTAINS_ASTERICK.
     */
    public static final int NO_ORDER_TYPE = 1;
    public static final int NO_WOUND_CARE_ORDER = 2;
    public static final int NO_ANSWER_FOR_SEND_TO_PHYSICIAN = 3;
    public static final int NOT_VIEWED_ALL_ORDERS = 4;
    public static final int NOT_CHECKED_AN_ORDERS = 5;
    public static final int ORDER_TEXT_CONTAINS_ASTERICK = 6;
    public static final int GOAL_TEXT_CONTAINS_ASTERICK = 7;
    public static final int NO_ORDER_TEXT = 8;
    public static final int NO_SEND_TO_PHYSICIAN = 9;
    public static final int NO_CALENDAR_EMERGENT_PRN = 10;
    public static final int NO_VERBAL_ORDER_DATE = 11;
    public static final int NO_VERBAL_ORDER_TIME = 12;
    public static final int FUTURE_VERBAL_ORDER_DATE = 13;

    /**
     * Returns whatever engine was last passed to setCurrentNewOrderEngine, or null if none was.
     */
    public static NewOrderEngine getCurrentNewOrderEngine() {
        return mCurrentNewOrderEngine;
    }
    public static void setCurrentNewOrderEngine(NewOrderEngine engine) {
        mCurrentNewOrderEngine = engine;
    }

    /**
     * Leaves every reference field null, so only getDetails, which checks _instructions for null,
     * and the static members can be used on such an instance.
     */
    public NewOrderEngine() {
    }

    /**
     * A new Order engine that contains the business rules/logic of what its
     * allowable to be set for reasons(meds,loc,supplies, etc),what default text
     * should be the order based on ordertype and the logic of the treat text
     *
     * @param query               AbstractInterface to an INewOrderQuery
     * @param newOrder            AbstractInterface to a NewOrderWrapper
     */
    public NewOrderEngine(INewOrdersQuery query, NewOrderWrapper newOrder, ISettings settings, PCState state, OrderCalledFromEnum orderCalledFromEnum, PRNAllotmentModel prnAllotmentModel, PatientPOCOrdersGoalsModel modelPatientPOCOrdersGoals) {

        // Resets every flag and reason explicitly, so the availability logic below always starts
        // from all-false and IsAvailable.
        _usedFlags = new INewOrdersQuery.OrderReasonFlags();

        _initializedCanHaveMeds = _canHaveMeds = false;
        _initializedCanHaveCalendar = _canHaveCalendar = false;
        _initializedCanHaveVitalSignParameters = _canHaveVitalSignParameters = false;
        _initializedCanHaveSupplies = _canHaveSupplies = false;
        _initializedCanHavePRNAllotment = _canHavePRNAllotment = false;

        _medReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
        _locReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
        _calendarReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
        _suppliesReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
        _vspReasons = ReasonThatReasonIsNotAvailable.IsAvailable;
        _prnAllotmentReasons = ReasonThatReasonIsNotAvailable.IsAvailable;

        _newOrder = newOrder;
        _query = query;
        _settings = settings;
        _state = state;
        _orderCalledFrom = orderCalledFromEnum;
        _prnAllotmentmodel = prnAllotmentModel;
        _modelPatientPOCOrdersGoals = modelPatientPOCOrdersGoals;

        // The helpers are created before availability is worked out because setupNewOrder, called
        // last, sets the order type, send-to-facility and physician defaults on them. The
        // instructions object also receives this engine.
        _instructions = new NewOrderInstructions(newOrder, this, query, state, orderCalledFromEnum, modelPatientPOCOrdersGoals);
        _physicians = new NewOrderPhysicians(_query, newOrder.getLW(), orderCalledFromEnum);

        // For a brand-new order, leftover records are cleared before availability is computed
        // below: error cleanup for the current visit, orphaned patient meds reverted for the
        // patient, and orphaned PRN allotment reverted for the episode.
        if (_newOrder.isBrandNewOrder()) {
            if (_state.isInVisit()) {
                _query.cleanupFromErrors(_state.Visit.getCsvID(), _state.Episode.getEpiID());
            }
            PatientMedsQuery patMedsQ = new PatientMedsQuery(_query.getDatabase());
            if (patMedsQ.hasOrphanedPatientMeds(_state.Patient.getPatientID())) {
                PatientMedsJoinPatientMedUnderstandingQuery pmpmuQ = new PatientMedsJoinPatientMedUnderstandingQuery(_query.getDatabase());
                pmpmuQ.revertRecords(_state.Episode.getEpiID(), _state.Agent.getAgentID(), _state.Patient.getPatientID());
            }
            PatientPRNAllotmentQuery patPRNQ = new PatientPRNAllotmentQuery(_query.getDatabase());
            if(patPRNQ.hasOrphanedPRNAllotment(_state.Episode.getEpiID()))
                patPRNQ.revertPatientPRNAllotment(_state.Episode.getEpiID());
        }

        // Calendar-only visit formats enable just the calendar. The other _canHave flags stay
        // false, every reason stays IsAvailable, and used flags are not queried.
        if (_state.isInVisit() && _state.Visit.getVisitFormat().isNewOrderCalendarContentReasonOnlyFormat()) {
            _canHaveCalendar = true;
        }
        else {
            if(!_state.isInVisit()) { //if outside of a visit; override any app specific settings for meds,vs,supplies
                _canHaveMeds = Settings.OOMEDSENABLE.getValueAsBoolean();
                _canHaveCalendar = Settings.OOCALENDARENABLE.getValueAsBoolean();
                _canHaveVitalSignParameters = Settings.OOVSPENABLE.getValueAsBoolean();
                _canHaveSupplies = Settings.OOSUPPLIESENABLE.getValueAsBoolean();
            }


            // Marks reasons that some visit format of the episode lets the user edit directly
            // through its layout actions. Vital signs count only when the format is not a
            // read-only vital sign parameters format.
            INewOrdersQuery.OrderReasonFlags availFlags = new INewOrdersQuery.OrderReasonFlags();

            List<VisitFormat> formats = _query.getVisitFormatsForEpisode(_state.Episode.getEpiID());
            for (VisitFormat format : formats) {
                VisitLayout.VisitComponent[] actions = VisitLayout.getVisitActions(state, format);
                for (VisitLayout.VisitComponent action : actions) {
                    if (action.VisitItem == VisitItem.Meds) {
                        availFlags.Meds = true;
                    }
                    else if (action.VisitItem == VisitItem.Supplies) {
                        availFlags.Supplies = true;
                    }
                    else if (action.VisitItem == VisitItem.VitalSigns) {
                        if (!format.isReadOnlyVitalSignParametersFormat()) {
                            availFlags.VSParms = true;
                        }
                    }
                    else if (action.VisitItem == VisitItem.PatientCalendarEdit) {
                        availFlags.Calendar = true;
                    }
                }
            }

            // Used flags are the union of reasons recorded on other orders and non-order reasons
            // for the episode. Calendar instead falls back to a query chosen by whether a visit is
            // open.
            _usedFlags = _query.getOtherOrderReasonFlags(_state.Episode.getEpiID());
            INewOrdersQuery.OrderReasonFlags nonOrderFlags = _query.getNonOrderReasons(_state.Episode.getEpiID());

            if (!_usedFlags.Meds) _usedFlags.Meds = nonOrderFlags.Meds;
            if (!_usedFlags.Supplies) _usedFlags.Supplies = nonOrderFlags.Supplies;
            if (!_usedFlags.VSParms) _usedFlags.VSParms = nonOrderFlags.VSParms;

            if (!_usedFlags.Calendar) {
                if (_state.isInVisit())
                    _usedFlags.Calendar = _query.getOrderCalendarInsideVisit(_state.Episode.getEpiID());
                else
                    _usedFlags.Calendar = _query.getOrderCalendarOutsideVisit(_state.Episode.getEpiID());
            }

            // Inside a visit, a reason can be ordered only when it is neither already used nor
            // editable in a visit layout. For example, a layout with a Meds action sets
            // availFlags.Meds, which makes _canHaveMeds false and _medReasons
            // Available_Inside_Visit. Outside a visit, the settings values from above are kept,
            // and availFlags only affects nothing further.
            if (_state.isInVisit()) {
                // Recert visit formats always allow the calendar, whether or not it was used or is
                // editable in a layout.
                if (_state.Visit.getVisitFormat().isRecertVisitFormat()) {
                    _canHaveCalendar = true;
                }
                else {
                    _canHaveCalendar = !(_usedFlags.Calendar || availFlags.Calendar);
                }

                _canHaveMeds = !(_usedFlags.Meds || availFlags.Meds);
                _canHaveSupplies = !(_usedFlags.Supplies || availFlags.Supplies);
                _canHaveVitalSignParameters = !(_usedFlags.VSParms || availFlags.VSParms);

                if (availFlags.Calendar) _calendarReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;
                if (availFlags.LevelOfCare) _locReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;
                if (availFlags.Meds) _medReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;
                if (availFlags.VSParms) _vspReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;
                if (availFlags.Supplies) _suppliesReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;

                // For an order that already has an id, the stored reason flags are loaded into the
                // order, so the canHave methods return true for reasons it already carries.
                if (!Utilities.isNullOrEmpty(_newOrder.getOrderID())) {
                    INewOrdersQuery.OrderReasonFlags orderFlags = _query.getOrderReasonsForOrderID(_newOrder.getOrderID());
                    _newOrder.getLW().setCalendar(orderFlags.Calendar ? 1 : 0);
                    _newOrder.getLW().setLevelOfCare(orderFlags.LevelOfCare ? 1 : 0);
                    _newOrder.getLW().setMeds(orderFlags.Meds ? 1 : 0);
                    _newOrder.getLW().setVSParms(orderFlags.VSParms ? 1 : 0);
                    _newOrder.getLW().setSupplies(orderFlags.Supplies ? 1 : 0);
                    _newOrder.getLW().setPRNAllotment(orderFlags.PRNAllotment ? 1 : 0);
                }
            }
        }
        //need to correctly set the additional parameters for Allow Medications availability
        if (_canHaveMeds) {
            // The caller value tells allowAddingOfMeds whether the check is for an order inside a
            // visit or for out-of-visit meds. A false result turns meds off and sets the reason:
            // Available_Inside_Visit outside a visit, Entered_Outside_Visit inside one.
            PatientMedsQuery.AllowMedsCaller caller = PatientMedsQuery.AllowMedsCaller.Order_Meds;
            if (!state.isInVisit()) {
                caller = PatientMedsQuery.AllowMedsCaller.Out_Of_Visit_Meds;
            }

            _canHaveMeds = PatientMedsQuery.allowAddingOfMeds(state.getDatabase(), state.Episode.getEpiID(), caller);
            if (!_canHaveMeds && !state.isInVisit()) {
                _medReasons = ReasonThatReasonIsNotAvailable.Available_Inside_Visit;
            }
            else if (!_canHaveMeds && state.isInVisit()) {
                _medReasons = ReasonThatReasonIsNotAvailable.Entered_Outside_Visit;
            }
        }
        // PRN allotment availability is computed on every path, including calendar-only formats,
        // and before the snapshot below.
        setCanHavePRNAllotment();
        // The snapshot is taken before the emergent PRN restriction. So resetReasons restores the
        // unrestricted values, for example _canHaveMeds true even though an EMPRN order had it set
        // to false.
        _initializedCanHaveMeds = _canHaveMeds;
        _initializedCanHaveCalendar = _canHaveCalendar;
        _initializedCanHaveVitalSignParameters = _canHaveVitalSignParameters;
        _initializedCanHaveSupplies = _canHaveSupplies;
        _initializedCanHavePRNAllotment = _canHavePRNAllotment;
        //Reason-Specific Adjustments
        final int ordType = _newOrder.getOrderType();

        // Emergent PRN order types (EMPRN, HEPRN) lose meds, vital sign parameters, supplies and
        // PRN allotment. Calendar and level of care keep their own rules, and validateOrder
        // requires a calendar for these types on save.
        if (ordType == OrderType.EMPRN.ID || ordType == OrderType.HEPRN.ID) {
            _canHaveMeds = false;
            _canHaveVitalSignParameters = false;
            _canHaveSupplies = false;
            _canHavePRNAllotment = false;
        }

        // Runs last because it uses the helpers, the query and the state set up above. For a
        // read-only order it may also fill the order type cache.
        setupNewOrder();
    }

    private void setCanHavePRNAllotment()
    {
        // Available only when the model reports no PRN allotment other than this order's.
        // Otherwise the reason becomes Entered_Outside_This_Order.
        _canHavePRNAllotment = !(_prnAllotmentmodel.hasPRNAllotmentOtherThanOrder());

        if(!_canHavePRNAllotment)
            _prnAllotmentReasons = ReasonThatReasonIsNotAvailable.Entered_Outside_This_Order;
    }

    /**
     * Restores only the _canHave flags from the constructor snapshot. The reason values and
     * _usedFlags are not recomputed, and the order's own reason flags are left untouched.
     */
    public void resetReasons() {
        _canHaveMeds = _initializedCanHaveMeds;
        _canHaveCalendar = _initializedCanHaveCalendar;
        _canHaveVitalSignParameters = _initializedCanHaveVitalSignParameters;
        _canHaveSupplies = _initializedCanHaveSupplies;
        _canHavePRNAllotment = _initializedCanHavePRNAllotment;
    }

    /**
     * If the order is based on template, then NDP must exist
     */
    public boolean canStartOrder() {
        // Refuses to start only when a template is in use and the visit NDP list, found through
        // doNDPsExist(false), is empty.
        if(usesTemplate() && !doNDPsExist(false))
            return false;
        else
            return true;
    }

    /**
     * Abstracts call to instructions for NDPFormID retrieval for specified
     * POCItem
     */
    public PatientPathways getCurrentNDPFormIDForClient() {
        return _instructions.getCurrentNDPFormIDForClient();
    }

    /**
     * Overwrites all six reason flags on the order with what is stored for orderID, discarding any
     * unsaved ticks, and returns the stored flags to the caller.
     */
    public INewOrdersQuery.OrderReasonFlags updateReasons(String orderID) {

        INewOrdersQuery.OrderReasonFlags newFlags = _query.getOrderReasonsForOrderID(orderID);

        _newOrder.getLW().setCalendar(newFlags.Calendar ? 1 : 0);
        _newOrder.getLW().setVSParms(newFlags.VSParms ? 1 : 0);
        _newOrder.getLW().setMeds(newFlags.Meds ? 1 : 0);
        _newOrder.getLW().setSupplies(newFlags.Supplies ? 1 : 0);
        _newOrder.getLW().setLevelOfCare(newFlags.LevelOfCare ? 1 : 0);
        _newOrder.getLW().setPRNAllotment(newFlags.PRNAllotment ? 1: 0);

        return newFlags;
    }

    public void rollbackNewOrder() {
        // Undoes side records left by an unsaved order, using the current visit's csv id and the
        // episode id.
        _query.cleanupFromErrors(_state.Visit.getCsvID(), _state.Episode.getEpiID());

        // Meds are reverted only when the order carries the meds reason. The patient's hazardous
        // drug flag is then recomputed from the reverted records at the branch's current date and
        // time.
        if (_newOrder.getLW().getMeds() == 1) {// Does any meds on order?
            PatientMedsJoinPatientMedUnderstandingQuery patMedsQ = new PatientMedsJoinPatientMedUnderstandingQuery(
                    _query.getDatabase());
            patMedsQ.revertRecords(_state.Episode.getEpiID(), _state.Agent.getAgentID(), _state.Patient.getPatientID());
            HazardousDrugsModel _hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(
                    new PresenterDataSource(_query.getDatabase(), BusinessApplication.getApplication()), 
                    _state.Patient.getPatientID()));
            _state.Patient.setHasHazardousDrugs(_hazardousDrugsModel.displayHazardousDrugsWarning(_state.Episode.getCurrentDateTimeForHIUBranch()));
        }

        // PRN allotment records for the episode are reverted only when the order carries that
        // reason.
        if (_newOrder.getLW().getPRNAllotment() == 1) {// Does any PRN Allotment added to order?
            PatientPRNAllotmentQuery patPRNAllotQ = new PatientPRNAllotmentQuery(_query.getDatabase());
            patPRNAllotQ.revertPatientPRNAllotment(_state.Episode.getEpiID());
        }

        //Cleans up POC Goals entered using the Order
        _modelPatientPOCOrdersGoals.cleanupPatientPOCOrdersGoals(getOrderType());
    }

    // ----------------------------------New Instructions
    // Pass Through------------------

    public String getOrderTime() {
        // Order date and time values come from NewOrderInstructions unchanged.
        return _instructions.getOrderTime();
    }

    public String getOrderDate() {
        return _instructions.getOrderDate();
    }

    public HDateTime getOrderDateTime() {
        // Returns the instructions' auxiliary order timestamp, not a value rebuilt from
        // getOrderDate and getOrderTime.
        return _instructions.getOrderTimestampAux();
    }

    // ----------------------------------New Physician Pass
    // Through------------------------
    public String getSendToPhysicianAddress() {
        // Physician values come from NewOrderPhysicians as strings.
        return _physicians.getSendToPhysicianInfo();
    }

    public String getCopyToPhysicianAddress() {
        return _physicians.getCopyToPhysicianInfo();
    }

    public String getReadToPhysician() {
        return _physicians.getReadBackToPhysicianDefault();
    }

    // -----------------------------------Passthroughs no class (hasn't been
    // abstracted)-------------
    public String getABNAnswer() {
        return _instructions.getABNAnswer();
    }

    /**
     * May return null when no order type has been chosen yet. isEmergentPRNOrder checks for that
     * before comparing.
     */
    public Integer getOrderType() {
        return _instructions.getOrderType();
    }

    public boolean getSendOrderToFacility() {
        return _instructions.getSendToFacility();
    }

    public char getWoundCareOrder() {
        return _instructions.getWoundCareOrder();
    }

    /**
     * Returns the wrapped order's NewOrders, the same one that setupNewOrder, updateReasons and
     * saveNewOrder write to.
     */
    public NewOrders getLW() {
        return _newOrder.getLW();
    }

    public boolean isBrandNewOrder() {
        return _newOrder.isBrandNewOrder();
    }

    @Override
    public NewOrderDetailWrapper[] getDetails(Boolean runQueryForFutureGoalsAndInterventionData, Boolean isLocked) {
        // The no-argument constructor leaves _instructions null, and this yields an empty array in
        // that case.
        if (_instructions == null)
            return new NewOrderDetailWrapper[0];

        return _instructions.getDetails(runQueryForFutureGoalsAndInterventionData, isLocked);
    }

    /**
     * Computed once and cached, so later changes to visit, agent or business hours do not affect
     * it. Read-only orders inside a visit use a WAIVER_ROC query or an other-read-only-visit
     * query. Everything else uses the general query keyed by service line. The emergent PRN option
     * is passed to every variant.
     */
    public List<OrderTypes> getListOfAvailableOrderTypes() {
        if (_orderTypeList == null) {
            boolean enableOrderTypeEmergentPRN = allowEmergentPRNOrders();
            if (isReadOnly() && _state.isInVisit()) {
                if (_state.Visit.getVisitFormat() == VisitFormat.WAIVER_ROC) {
                    _orderTypeList = _query.getOrderTypeForWaiverRocVisitReadOnly(enableOrderTypeEmergentPRN);
                }
                else {
                    _orderTypeList = _query.getOrderTypeForOtherReadOnlyVisit(
                            _state.Episode.getServiceLineTypeID(),
                            isAllowPlanOfCareUpdateOrderType(),
                            enableOrderTypeEmergentPRN);
                }
            }
            else {
                _orderTypeList = _query.getOrderTypes(_state.Episode.getServiceLineTypeID(),
                        isAllowPlanOfCareUpdateOrderType(), enableOrderTypeEmergentPRN);
            }
        }
        return _orderTypeList;
    }

    /**
     * Returns true if order type POC Update is available for the current read-only visit format.
     */
    private boolean allowPlanOfCareUpdateForReadOnlyOrderType() {

        // POC update on a read-only order is allowed only inside a visit and only for these four
        // hospice visit formats.
        if (!_state.isInVisit())  { //not in visit, then return false
            return false;
        }
        boolean allowPOCUpdate =
                (_state.Visit.getVisitFormat() == VisitFormat.HOSPICE_SUBSEQUENT)||
                (_state.Visit.getVisitFormat() == VisitFormat.HOSPICE_THERAPY_SUBSEQUENT)||
                (_state.Visit.getVisitFormat() == VisitFormat.HOSPICE_SUBSEQUENT_PHONE)||
                (_state.Visit.getVisitFormat() == VisitFormat.HOSPICE_CONTINUOUS_CARE_EVAL);

        return allowPOCUpdate;
    }


    /**
     * Checks run in order, and the first failure returns false: the order must be inside a visit;
     * a read-only order needs one of the hospice formats; the agent must allow POC update orders;
     * the visit must not have moved from Pathways to care plan; and the layout must not contain
     * Pathways. Non-hospice episodes that pass all of these return true.
     */
    private boolean isAllowPlanOfCareUpdateOrderType() {

        boolean allowPOCUpdateOrderType = false;
        if (!_state.isInVisit()) //not in a visit, then return false
            return false;

        //The order is read only ... then only certain visits allow POCUpdate orders
        if (isReadOnly()) { //If ReadOnly, then check the visit format
            allowPOCUpdateOrderType = allowPlanOfCareUpdateForReadOnlyOrderType();

            if (!allowPOCUpdateOrderType)
                return false;
        }

        allowPOCUpdateOrderType = _state.Agent.AllowPOCUpdateOrders(); //Check agent configuration

        if (!allowPOCUpdateOrderType)
            return false;
        //if transitioning from Pathway to Care Plan, then don't allow POC update OT
        else if (_state.isVisitTransitionedFromPathwaysToCarePlan() == true) {
            return false;
        } else if (VisitLayout.hasItem(_state, VisitItem.Pathways))  //If Pathway exists in layout, then don't allow POCUpdate order type
            return false;
        else if (_state.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID) { //Check if ServiceLine is Hospice
            //if hospice and VisitLayout contains PatientCareCarePlan
            if (VisitLayout.hasItem(_state, VisitItem.PatientCenteredCarePlan))
                return false;
            else
                allowPOCUpdateOrderType = true;

            //if plan of care review visit layout has item ... and task is completed ... then dont show the elements .. otherwise .. if user left immediate POC review
            // ... and not completed ... then show
            if (VisitLayout.hasItem(_state, VisitItem.PlanOfCareReview) && VisitTools.isTaskCompleted(_state, VisitItem.PlanOfCareReview))
                return false;
            else 
                allowPOCUpdateOrderType = true;
        }

        return allowPOCUpdateOrderType;
    }

    /**
     * Grabs the text for the orderType currently defined for this order
     */
    public String getFixedText() {
        // An empty or null fixed text falls back to the default text of the chosen order type, or
        // to an empty string when that type is not in the cached list.
        final String orderText = _instructions.getFixedOrderText();
        if (Utilities.isNullOrEmpty(orderText)) {// fall back to the default text of the order type
            return getOrderTypeDefaultText(_instructions.getOrderType());
        }
        return orderText;
    }

    public void setFixedText(String text) {
        _instructions.setFixedOrderText(text);
    }

    /**
     * Returns a map of validation errors; the map is empty if the order is valid
     *
     * @param orderValidation
     */
    public Map<Integer, Object> validateOrder(IValidateOrder orderValidation, OrderValidationType validationType) {

        Map<Integer, Object> map = new HashMap<Integer, Object>();

        if (orderValidation.getSendtoPhysicianInformation() == null || orderValidation.getSendtoPhysicianInformation() == -1)
        {
            map.put(NO_SEND_TO_PHYSICIAN, null);
        }

        if (orderValidation.getOrderType() == null || orderValidation.getOrderType() == -1) {
            map.put(NO_ORDER_TYPE, null);
        }
        if (orderValidation.getWoundCareOrder() == null) {
            map.put(NO_WOUND_CARE_ORDER, null);
        }

        if (isHospice() && orderValidation.getSendOrderToPhysician() == null) { // If Hospice and the result not
            // answered
            // in UI
            map.put(NO_ANSWER_FOR_SEND_TO_PHYSICIAN, null);
        }

        // Free text is checked only when neither a template nor a POC update type is used. An
        // asterisk is flagged only if the order type has default text. For example, an order type
        // with default text and order text containing "*" adds ORDER_TEXT_CONTAINS_ASTERICK.
        boolean isPOCUpdateType = (orderValidation.getOrderType() != null && OrderType.isPOCUpdateOrderType(orderValidation.getOrderType()));

        if (!usesTemplate() && (!isPOCUpdateType)) {
            if (Utilities.isNullOrEmpty(orderValidation.getOrderText())) {
                map.put(NO_ORDER_TEXT, null);
            }
            else if (orderTypeHasDefaultText(orderValidation.getOrderType())) {
                if (orderValidation.getOrderText().contains("*")) {
                    map.put(ORDER_TEXT_CONTAINS_ASTERICK, null);
                }
            }
        }

        // Only a Save validation checks the emergent PRN calendar and the verbal order fields.
        // ReasonsAvailablility skips them.
        if (validationType == OrderValidationType.Save) {
            if (isEmergentPRNOrder() && !orderValidation.getHasCalendar()) {
                map.put(NO_CALENDAR_EMERGENT_PRN, null);
            }

            if (isVerbalOrderAvailable() && orderValidation.getIsVerbalOrder()) {
                if (orderValidation.getVerbalOrderDate() == null) {
                    map.put(NO_VERBAL_ORDER_DATE, null);
                }
                if (orderValidation.getVerbalOrderTime() == null) {
                    map.put(NO_VERBAL_ORDER_TIME, null);
                }
                // The verbal date takes the time's hours and minutes, with seconds and
                // milliseconds set to zero, and is compared against now. For example, today's date
                // with a time one hour ahead yields FUTURE_VERBAL_ORDER_DATE.
                if (orderValidation.getVerbalOrderDate() != null && orderValidation.getVerbalOrderTime() != null
                        && orderValidation.getVerbalOrderDate().setTimePart(orderValidation.getVerbalOrderTime().getHours(), orderValidation.getVerbalOrderTime().getMinutes(), 
                                                                            0, 0).after(new HDateTime())) {
                    map.put(FUTURE_VERBAL_ORDER_DATE, null);
                }
            }
        }
        // validate treatment section, skipped for visits transitioned from Pathways to Care Plan
        if (orderValidation.getOrderType() != null) {
            // Details are fetched with the same arguments that saveNewOrder uses, so validation
            // sees the set that will be saved.
            if (!_state.isVisitTransitionedFromPathwaysToCarePlan())
                map.putAll(validateTreatment(orderValidation.getOrderType(), orderValidation.getDetails(false, true)));
        }

        return map;
    }

    /**
     * Returns a map of exceptions, if no exceptions the returned map is empty
     */
    public Map<Integer, Object> validateTreatment(int orderTypeID, NewOrderDetailWrapper[] details) {
        // Returns an empty map unless a template is in use or the type is a POC update. Deleted
        // details are ignored. Every remaining detail must be viewed and at least one must be
        // treated.
        Map<Integer, Object> map = new HashMap<Integer, Object>();
        if (!usesTemplate() && !OrderType.isPOCUpdateOrderType(orderTypeID))
            return map;

        boolean treatItem = false;
        boolean viewAllItem = true;

        for (NewOrderDetailWrapper detail : details) {
            if (detail.getLW().getLWState() != LWBase.LWStates.DELETED) {
                if (!detail.getViewed()) {
                    viewAllItem = false;
                }
                if (detail.getTreat() == 1) {
                    if (!treatItem) {
                        treatItem = true;
                    }
                }
            }
        }

        if (!viewAllItem)
            map.put(NOT_VIEWED_ALL_ORDERS, null);
        if (!treatItem)
            map.put(NOT_CHECKED_AN_ORDERS, null);

        // check details for FreeText User entry errors
        // Also ensure goal text is good
        for (NewOrderDetailWrapper det : details) {
            if ((det.getLW().getLWState() != LWBase.LWStates.DELETED) && (det.getTreat() == 1)) {
                if (det.getOrderText().contains("*")) {// problem with freetext
                    // if the * is present
                    map.put(ORDER_TEXT_CONTAINS_ASTERICK, det);
                }
                if (_instructions.templateHasGoals() && det.getGoalText() != null) {
                    if (det.getGoalText().contains("*")) {
                        map.put(GOAL_TEXT_CONTAINS_ASTERICK, det);
                    }
                }
            }
        }
        return map;
    }

    private boolean isHospice() {
        return _state.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID;
    }

    private boolean isReadOnly() {
        // Read-only status comes from the query object, so it stays in step with whatever the
        // query was built for.
        return _query.isReadOnly();
    }

    public boolean usesTemplate() {
        // True only when the query reports a template for useTemplate(false) and the order is
        // read-only.
        return (_query.useTemplate(false) && isReadOnly());
    }

    /**
     * POC update types check the order NDP list, and other types check the visit NDP list. A null
     * or empty list gives false.
     */
    public boolean doNDPsExist(boolean isPOCUpdateOrderType) {
        List<INewOrdersQuery.NDP> NDPList;

        if (isPOCUpdateOrderType)
            NDPList = getOrderNDPList();
        else
            NDPList = getVisitNDPList();

        return NDPList != null && NDPList.size() > 0;
    }

    /**
     * return list of all NDP questions that require answers since same NDP can
     * be used in Visit format and in new Order.
     */
    public List<INewOrdersQuery.NDP> getOrderNDPList() {
        // Once answers are collected, only questions answered 2 are passed to the episode NDP
        // query. Empty answers are logged and skipped. Without answers, the query's
        // getNDPList(true) list is used instead.
        if (_orderNDPs != null) {
            List<Integer> conditionMetList = new ArrayList<Integer>(_orderNDPs.getSaveListToUploadTable().size());
            for (IFormAnswers answerData : _orderNDPs.getSaveListToUploadTable()) {
                if (Utilities.isNullOrEmpty(answerData.getAnswer())) {
                    Logger.warning("NewOrders", "No answer provided by NDP question id = "
                            + answerData.getQuestionID().toString());
                }
                else if (Integer.valueOf(answerData.getAnswer()) == 2) { // condition met,
                    // append to list
                    conditionMetList.add(answerData.getQuestionID());
                }
            }
            List<INewOrdersQuery.NDP> ndpList = _query.getNDPList(_state.Episode.getEpiID(), conditionMetList);
            return updateNDPOrderGoalText(ndpList);
        }
        else {
            List<INewOrdersQuery.NDP> ndpList = _query.getNDPList(true);
            return updateNDPOrderGoalText(ndpList);
        } 
    }

    /**
     * return list of all NDP questions that require answers since same NDP can
     * be used in Visit format and in new Order.
     */
    public List<INewOrdersQuery.NDP> getVisitNDPList() {
        // Uses getNDPList(false), the counterpart of the getNDPList(true) call in getOrderNDPList.
        List<INewOrdersQuery.NDP> ndpList = _query.getNDPList(false);
        return updateNDPOrderGoalText(ndpList);
    }

    public List<INewOrdersQuery.NDP> updateNDPOrderGoalText(List<INewOrdersQuery.NDP> NDPList)
    {
        // Builds a new list in which each NDP is replaced by the goals model's most recent text
        // for it. Null or empty input returns an empty list, never null.
        List<INewOrdersQuery.NDP> updatedNDPList = new ArrayList<INewOrdersQuery.NDP>();
        //Get the last goal text from the latest POC
        if(!Utilities.isNullOrEmpty(NDPList))
        {
            for(INewOrdersQuery.NDP ndp: NDPList)
            {
                //update NDP with the latest goal text from the latest POC.
                updatedNDPList.add(_modelPatientPOCOrdersGoals.getMostRecentText(ndp));
            }
        }

        return updatedNDPList;
    }

    /**
     * Complete all defaults for new order.
     */
    private void setupNewOrder() {
        // Does nothing for existing orders, so their id, reasons, type and physician values are
        // kept.
        if (_newOrder.isBrandNewOrder()) {
            if (_state.isInVisit()) {
                // The order id is a timestamp formatted with DateFormat_MDYYYY_HMS. Inside a visit
                // it uses the visit's date with the current hour, minute and second and zero
                // milliseconds. Outside a visit it uses the current date and time.
                HDateTime now = new HDateTime();
                HDateTime visitDate = _state.Visit.getVisitDate().setTimePart(now.getHours(), now.getMinutes(), now.getSeconds(), 0);
                _newOrder.getLW().setorderid(HDateTime.DateFormat_MDYYYY_HMS.format(visitDate));
            }
            else {
                _newOrder.getLW().setorderid(HDateTime.DateFormat_MDYYYY_HMS.format(new HDateTime()));
            }
            // initialize default values
            _newOrder.getLW().setCalendar(0);
            _newOrder.getLW().setMeds(0);
            _newOrder.getLW().setVSParms(0);
            _newOrder.getLW().setLevelOfCare(0);
            _newOrder.getLW().setSupplies(0);
            _newOrder.getLW().setPRNAllotment(0);

            // auto select ordertype when in read-only mode and only one
            // order type is available
            if (isReadOnly()) {
                // Read-only orders fill the type cache here and select the type automatically when
                // exactly one is offered. Orders that are not read-only leave the cache to a later
                // getListOfAvailableOrderTypes call.
                _orderTypeList = getListOfAvailableOrderTypes();
                if (_orderTypeList.size() == 1) {
                    _instructions.setOrderType(_orderTypeList.get(0).getTypeID());
                }
            }

            // default depending on Hospice service and {Settings}
            if (isHospice()) {
                // obtain sendToFacility, but do it through Settings
                final boolean sendOrder = Settings.DEFAULTTOSENDORDERTOFACILITY.getValueAsBoolean();
                _instructions.setSendToOrderFacility(sendOrder);
            }

            // Every new order defaults to sending to the physician, with the readback taken from
            // ORDERREADBACKDEFAULT. initializeVerbalOrder only acts if the order's type is already
            // one of the verbal-order types.
            _physicians.setSendOrderToPhysician(true);
            _physicians.setReadbackToPhysician(Settings.ORDERREADBACKDEFAULT.getValue());
            initializeVerbalOrder();
        }
    }

    public void refreshOrderDetailsFromNDPs(int PathwayID, FormRunnerResult userEnteredAnswers) {
        // Answers are stored and the NDP delete mark is cleared before the instructions refresh.
        // That way getOrderNDPList and saveNewOrder work from these answers, and the save stores
        // them instead of deleting.
        _orderNDPs = userEnteredAnswers;
        _newOrder.setDeleteNDPOrder(false);
        _newOrder.setPathwayID(PathwayID);
        _instructions.refreshOrderDetailsFromNDPs();
    }

    /**
     * Return the collected form answers for ndp.
     */
    public List<IFormAnswers> getOrderNDPs() {
        // Requires refreshOrderDetailsFromNDPs to have run first, since _orderNDPs starts null.
        return _orderNDPs.getSaveListToUploadTable();
    }

    public void clearPlanOfCareUpdateOrder() {
        // Marks the NDP order for deletion at save, clears the pathway and both caches, and calls
        // the query's useTemplate with true. _orderNDPs is kept, but saveNewOrder takes the delete
        // path while the mark is set.
        _newOrder.setDeleteNDPOrder(true);
        _newOrder.setPathwayID(null);
        _instructions.clearOrderDetailCache();
        _modelPatientPOCOrdersGoals.clearPatientPOCOrdersGoalsCache();
        _query.useTemplate(true);
    }

    public void clearOrderDetail() {
        // Clears the cached details and deletes the stored details for this order id right away
        // through the query, not at save time.
        _instructions.clearOrderDetailCache();
        _query.deleteOrderDetails(_instructions._wrapper.getOrderID());
    }

    public boolean hasMeds() {
        // Reason flags are stored as 1 or 0. Any positive value counts as checked.
        return _newOrder.getLW().getMeds() > 0;
    }

    public boolean hasCalendar() {
        return _newOrder.getLW().getCalendar() > 0;
    }

    public boolean hasSupplies() {
        return _newOrder.getLW().getSupplies() > 0;
    }

    public boolean hasLevelOfCare() {
        return _newOrder.getLW().getLevelOfCare() > 0;
    }

    public boolean hasVitalSignParameters() {
        return _newOrder.getLW().getVSParms() > 0;
    }

    public boolean hasPRNAllotment()
    {
        return _newOrder.getLW().getPRNAllotment() > 0;
    }

    public void setMeds(boolean isChecked) {
        // Each setter stores 1 for checked and 0 for unchecked on the wrapper's NewOrders.
        _newOrder._lw.setMeds(isChecked ? 1 : 0);
    }

    public void setCalendar(boolean isChecked) {
        _newOrder._lw.setCalendar(isChecked ? 1 : 0);
    }

    public void setSupplies(boolean isChecked) {
        _newOrder._lw.setSupplies(isChecked ? 1 : 0);
    }

    public void setLevelOfCare(boolean isChecked) {
        _newOrder._lw.setLevelOfCare(isChecked ? 1 : 0);
    }

    public void setVitalSignParameters(boolean isChecked) {
        _newOrder._lw.setVSParms(isChecked ? 1 : 0);
    }

    public void setPRNAllotment(boolean isChecked) { _newOrder._lw.setPRNAllotment(isChecked ? 1 : 0); }

    public boolean canHaveMedication() {
        // A reason already checked on the order reports true even if availability is off.
        // Otherwise the constructor's availability decides. The same rule applies to calendar,
        // supplies and vital sign parameters below.
        if (_newOrder._lw.getMeds() > 0) {
            return true;
        }
        else {
            return _canHaveMeds;
        }
    }

    public boolean canHaveCalendar() {
        if (_newOrder.getLW().getCalendar() > 0) {
            return true;
        }
        else {
            return _canHaveCalendar;
        }
    }

    public boolean canHaveSupplies() {
        if (_newOrder._lw.getSupplies() > 0) {
            return true;
        }
        else {
            return _canHaveSupplies;
        }
    }

    public boolean canHaveVitalSignParameters() {
        if (_newOrder._lw.getVSParms() > 0) {
            return true;
        }
        else {
            return _canHaveVitalSignParameters;
        }
    }

    /**
     * Uses the passed order's type, not the engine's. Already checked gives true. Used flags that
     * are missing or already include level of care give false. Otherwise only HPO on any service
     * line, or POCUPDATE_HOSPICE on a hospice episode, gives true.
     */
    public boolean canHaveLevelOfCare(NewOrders newOrder) {
        if (_newOrder._lw.getLevelOfCare() > 0) {
            return true;
        }

        if (_usedFlags == null) {
            return false;
        }

        if (_usedFlags.LevelOfCare) {
            return false;
        }

        if (newOrder == null) {
            return false;
        }

        if (newOrder.getOrderTypeID() == null) {
            return false;
        }

        if (newOrder.getOrderTypeID() == OrderType.HPO.ID
                || (_state.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID
                && newOrder.getOrderTypeID() == OrderType.POCUPDATE_HOSPICE.ID)) {
            return true;
        }

        return false;
    }

    public boolean canHavePRNAllotment() {
        // True when the order already carries a PRN allotment or the model reported none outside
        // this order.
        if(hasPRNAllotment() || _canHavePRNAllotment)
            return true;
        
        return false;
    }

    /**
     * The reason getters return values fixed in the constructor. resetReasons and later reason
     * edits do not change them.
     */
    public ReasonThatReasonIsNotAvailable availableMed() {
        return _medReasons;
    }

    public ReasonThatReasonIsNotAvailable availableCalendar() {
        return _calendarReasons;
    }

    public ReasonThatReasonIsNotAvailable availableSupplies() {
        return _suppliesReasons;
    }

    public ReasonThatReasonIsNotAvailable availableVSP() {
        return _vspReasons;
    }

    public ReasonThatReasonIsNotAvailable availableLOC() {
        return _locReasons;
    }

    public ReasonThatReasonIsNotAvailable availablePRNAllotment() {
        return _prnAllotmentReasons;
    }

    private static String convertYesNoNAToString(String str) {
        // Null and empty give null. YES and NO, in any case, become Y and N. Anything else, such
        // as "NA", is returned unchanged.
        if (str == null) {
            return null;
        }
        if (str.length() == 0) {
            return null;
        }

        if (str.compareToIgnoreCase("YES") == 0) {
            return "Y";
        }
        if (str.compareToIgnoreCase("NO") == 0) {
            return "N";
        }

        return str;
    }

    /**
     * The inverse of convertYesNoNAToString, returning the index of the first match or -1. For
     * example, "y" in a list of "No" then "Yes" matches "Yes" at index 1. A null str gives -1.
     */
    public static int findIndexOfStringInList(String str, List<String> items) {
        if (str == null) {
            return -1;
        }

        int n = 0;
        for (String item : items) {
            if (str.compareToIgnoreCase("Y") == 0) {
                if (item.compareToIgnoreCase("YES") == 0) {
                    return n;
                }
            }
            if (str.compareToIgnoreCase("N") == 0) {
                if (item.compareToIgnoreCase("NO") == 0) {
                    return n;
                }
            }
            if (str.compareToIgnoreCase(item) == 0) {
                return n;
            }

            n++;
        }
        return -1;
    }

    /**
     * Validates the order and, if valid, saves it together with its details
     * 
     * @param newOrder
     * @param orderValidation 
     */
    public boolean saveNewOrder(NewOrders newOrder, IValidateOrder orderValidation) {

        // Any validation error ends the save before anything is written.
        if (validateOrder(orderValidation, OrderValidationType.Save).size() > 0)
            return false;

        // Query needs to process logic for the orderValidation "abnAnswer" and
        // "readTo" questions
        NewOrders cachedNewOrders = _newOrder.getLW();
        cachedNewOrders.setabnAnswer(convertYesNoNAToString(newOrder.getabnAnswer()));

        cachedNewOrders.setCopyToID(newOrder.getCopyToID());
        cachedNewOrders.setOrderDate(newOrder.getOrderDate());
        cachedNewOrders.setOrderTypeID(newOrder.getOrderTypeID());
        cachedNewOrders.setreadtophysician(convertYesNoNAToString(newOrder.getreadtophysician()));
        cachedNewOrders.setSendToID(newOrder.getSendToID());
        cachedNewOrders.setSendToFacility(Utilities.boolean2DBFlagChar(Utilities.toBoolean(newOrder.getSendToFacility())));
        cachedNewOrders.setSendToPhysician(Utilities.boolean2DBFlagChar(Utilities.toBoolean(newOrder.getSendToPhysician())));
        cachedNewOrders.setWoundCareOrder(Utilities.boolean2DBFlagChar(Utilities.toBoolean(newOrder.getWoundCareOrder())));

        cachedNewOrders.setVerbalOrder(newOrder.getVerbalOrder());
        // The verbal date takes the verbal time's hours and minutes with zero seconds. If either
        // part is missing, the stored date-time is null.
        if (newOrder.getVerbalOrderDate() != null && newOrder.getVerbalOrderTime() != null) {
            cachedNewOrders.setVerbalOrderDateTime(newOrder.getVerbalOrderDate().setTimePart(newOrder.getVerbalOrderTime().getHours(), newOrder.getVerbalOrderTime().getMinutes(), 0, 0));
        }
        else {
            cachedNewOrders.setVerbalOrderDateTime(null);
        }
        cachedNewOrders.setMeds(newOrder.getMeds());
        cachedNewOrders.setCalendar(newOrder.getCalendar());
        cachedNewOrders.setSupplies(newOrder.getSupplies());
        cachedNewOrders.setVSParms(newOrder.getVSParms());
        cachedNewOrders.setLevelOfCare(newOrder.getLevelOfCare());
        cachedNewOrders.setPRNAllotment(newOrder.getPRNAllotment());

        // The visit's csv id is stamped on the order only inside a visit.
        if (_state.isInVisit()) {
            cachedNewOrders.setcsvid(_state.Visit.getCsvID());
        }

        if (!usesTemplate() && !OrderType.isPOCUpdateOrderType(getOrderType())) {// on read-only, freetext templates need to be saved in the NewOrder
            _instructions.setFixedOrderText(orderValidation.getOrderText());
        }

        // The order is saved before its details. The details are then stamped with the same order
        // id set in setupNewOrder or loaded earlier.
        _query.saveOrder(cachedNewOrders);

        NewOrderDetailWrapper[] details = _instructions.getDetails(false, true);
        NewOrderDetailLW[] newDetails = new NewOrderDetailLW[details.length];

        int n = 0;

        // Deleted details stay in the array unchanged, so saveOrderDetails receives every cached
        // detail. Only non-deleted ones get the order id, csv id and free text.
        for (NewOrderDetailWrapper detail : details) {
            NewOrderDetailLW newDetail = detail.getLW();

            if (detail.getLW().getLWState() != LWBase.LWStates.DELETED) {
                newDetail.setorderid(cachedNewOrders.getorderid());
                if (_state.isInVisit()) {
                    newDetail.setcsvid(_state.Visit.getCsvID());
                }

                if (!usesTemplate() && !OrderType.isPOCUpdateOrderType(getOrderType())) {// on read-only, freetext templates need to be saved in the NewOrder // Save Text for FreeText OrderType
                    newDetail.setNOD_OrderText(orderValidation.getOrderText());
                    newDetail.setTreat(1);
                }
            }

            newDetails[n] = newDetail;
            n++;
        }

        // A cleared POC update deletes the stored NDP order. Otherwise NDP answers are saved only
        // for POC update types that have collected answers.
        if (_newOrder.deleteNDPOrder()) {
            _query.deleteNDPsOrder(_state.Visit.getCsvID(), _newOrder.getOrderID());
        }
        else {
            // save form answers into order detail if NDPs were entered for a
            // Plan of Care Update
            if (OrderType.isPOCUpdateOrderType(getOrderType()) && _orderNDPs != null) {
                _query.saveOrderNDPs(_state.Visit.getCsvID(), _newOrder.getOrderID(),
                        _orderNDPs.getSaveListToUploadTable());
            }
        }

        _query.saveOrderDetails(newDetails);
        // If from the client menu, record that an order was entered outside of a visit
        if (_orderCalledFrom == OrderCalledFromEnum.Client_Menu_Outside_Visit)
            _query.updateOrderOutsideVisit(cachedNewOrders.getorderid());

        return true;
    }

    /**
     * NDPFormResult includes the answers entered by user though some orders may
     * not have NDP.
     */
    public FormRunnerResult getNDPResult() {
        return _orderNDPs;
    }

    public boolean orderTypeHasDefaultText(Integer orderTypeId) {
        // Relies on the cached order type list. An order type missing from the list counts as
        // having no default text.
        return !Utilities.isNullOrEmpty(getOrderTypeDefaultText(orderTypeId));
    }

    public boolean isEmergentPRNOrder() {
        // Null-checked first, because getOrderType may return null before a type is chosen.
        return getOrderType() != null
                && (getOrderType() == OrderType.EMPRN.ID || getOrderType() == OrderType.HEPRN.ID);
    }

    public BranchBusinessHoursHelper getBusinessHoursHelper() {
        // Created on first use and reused afterwards, so later state changes do not rebuild it.
        if (_businessHoursHelper == null) {
            _businessHoursHelper = new BranchBusinessHoursHelper(_state, _query.getDatabase());
        }
        return _businessHoursHelper;
    }

    /**
     * Set defaults for Verbal Order. Only call when creating new order.
     */
    public void initializeVerbalOrder() {
        // Defaults verbal order to 'Y' only for verbal-order types that have no value yet, so an
        // existing choice is kept.
        if (isVerbalOrderAvailable() && _newOrder.getLW().getVerbalOrder() == null) {
            _newOrder.getLW().setVerbalOrder('Y');
        }
    }

    public boolean isVerbalOrderAvailable() {
        // False when there is no order or no type. Otherwise true for the listed standard types
        // and for any POC update or custom order type.
        return getLW() != null 
                && getLW().getOrderTypeID() != null 
                && (    getLW().getOrderTypeID() == OrderType.PO.ID 
                        || getLW().getOrderTypeID() == OrderType.HPO.ID
                        || getLW().getOrderTypeID() == OrderType.DIS.ID
                        || getLW().getOrderTypeID() == OrderType.HDC.ID
                        || getLW().getOrderTypeID() == OrderType.HOLD.ID
                        || getLW().getOrderTypeID() == OrderType.FU.ID
                        || getLW().getOrderTypeID() == OrderType.EMPRN.ID
                        || getLW().getOrderTypeID() == OrderType.HEPRN.ID
                        || getLW().getOrderTypeID() == OrderType.AO.ID
                        || getLW().getOrderTypeID() == OrderType.HAO.ID
                        || getLW().getOrderTypeID() == OrderType.ROC.ID
                        || getLW().getOrderTypeID() == OrderType.SRV.ID
                        || OrderType.isPOCUpdateOrderType(getLW().getOrderTypeID())
                        || OrderType.isCustomOrderType(getLW().getOrderTypeID())
                );
    }

    // --------------------------------Private
    // Helpers-----------------------------------------------

    private String getOrderTypeDefaultText(Integer orderTypeId) {
        // Linear search of the cached list using equals, so a null orderTypeId matches nothing and
        // yields "".
        for (OrderTypes type : _orderTypeList) {
            if (type.getTypeID().equals(orderTypeId)) {
                return type.getDefaultOrderText();
            }
        }
        return "";
    }

    private boolean allowEmergentPRNOrders() {
        // Makes sure the helper exists before it is read. Emergent PRN is offered only when the
        // agent allows it and the branch is outside business hours.
        getBusinessHoursHelper();
        return _state.Agent.getAllowEmergentPRNOrders() && _businessHoursHelper.isOutsideBusinessHours();
    }

    /**
     * Where the order was opened from. It is passed to the instructions and physician helpers, and
     * Client_Menu_Outside_Visit makes saveNewOrder mark the order as entered outside a visit.
     */
    public enum OrderCalledFromEnum {
        Visit_Item_Orders,
        Client_Menu_Outside_Visit,
        Integumentary_Command_Center
    }

    /**
     * Return true if prn allotment feature is enabled
     */
    public boolean isPRNAllotmentFeatureEnabled()
    {
        // Delegates to the PRN allotment model given to the constructor.
        return _prnAllotmentmodel.isPRNAllotmentFeatureEnabled();
    }
}
