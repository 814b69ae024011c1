/*
 * Drives the screen that creates or edits one order, keeping the order record in _cachedNewOrder
 * and passing loading, validation, reason flags and saving to a NewOrderEngine. One constructor
 * builds the engine from the current visit's order; the other builds it from an order passed in,
 * for use outside a visit. onCreated fills the controls once and snapshots related tables inside a
 * transaction. The control handlers then write the user's choices into the cached order and call
 * activateReasons to refresh the reason buttons, while child screens report back through
 * childFinished. save validates through the engine, passing this presenter as IValidateOrder,
 * writes inside a transaction and closes.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.android.pc.datasource.PatientPOCOrdersGoalsDataSource;
import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentQuery;
import com.zenlano.android.pc.db.query.RestoreTableQuery;
import com.zenlano.android.pc.db.query.SavePointTableDataHandler;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.BusinessRuleException;
import com.zenlano.core.Address;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientPOCOrdersGoalsModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.formrunner.FormRunnerResult;
import com.zenlano.pc.business.formrunner.NDPOrderFormRunnerPresenter;
import com.zenlano.pc.business.neworders.PhysicianListEpisodePresenter;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingBaseDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.medications.MedicationsListPresenter;
import com.zenlano.pc.business.presenters.medications.PharmacyActionAnswerModel;
import com.zenlano.pc.business.presenters.supplies.SupplyPresenter;
import com.zenlano.pc.business.presenters.visit.LevelOfCarePresenter;
import com.zenlano.pc.business.presenters.vitalsignsparameters.VitalSignsParametersPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentListPresenter;
import com.zenlano.pc.business.prnallotment.PRNAllotmentModel;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.OrderTypes;
import com.zenlano.pc.interfaces.lw.PatientPathways;
import com.zenlano.pc.interfaces.lw.Physician;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's validateOrder receives this presenter as its IValidateOrder source, so validation
 * reads the order type, send-to physician, wound flag, verbal order fields and the live
 * instruction text through the getters further down.
 */
public class NewOrderPresenter
	extends PCVisitItemBasePresenter
	implements IValidateOrder
{
	
	/**
	 * Guards the one-time part of onCreated, so a later onCreated call does not rebuild the
	 * dropdowns or take a second set of table snapshots.
	 */
	protected boolean _newOrdersInitialized = false;
	/**
	 * Set when a physician search starts. True means the picked physician becomes the send-to
	 * physician, false means the copy-to one. setChildFinishedPhysician reads it and resets it.
	 */
	boolean _inSendToSearch = false;
	/**
	 * Set by setIsWoundCareOrder. Only the one-time block of onCreated reads it, where it limits
	 * the wound care dropdown to YES.
	 */
	boolean _forceWoundOrder = false;
	/**
	 * The order types the engine returned at creation. The spinner lists their descriptions in
	 * this same order, so a spinner description or position maps back to an entry here.
	 */
	protected List<OrderTypes> _orderTypes;
	/**
	 * Built once in each constructor. It owns the query, the order wrapper and the reason flags
	 * for this order.
	 */
	protected final NewOrderEngine _newOrdersEngine;
	
	/**
	 * Keyed on this order's id. It is passed both to the engine and to the template presenter, so
	 * both work on the same order goals.
	 */
	private PatientPOCOrdersGoalsModel _modelPatientPOCOrdersGoals;
	// The order being edited; it is persisted when Save is pressed
	protected NewOrders       _cachedNewOrder;
	
	/**
	 * Control ids passed to every _view call. The handlers switch on these values, so each one
	 * must stay distinct across the whole set.
	 */
	public final static int SEND_TO_PHYSICIANS_LABEL = 2;
    public final static int SEARCH_SEND_TO_PHYSICIANS_BUTTON = 3;
    public final static int SEND_PHYSICIAN_ADDRESS_LABEL = 4;
    public final static int COPY_TO_PHYSICIANS_LABEL = 5;
    public final static int SEARCH_COPY_TO_PHYSICIANS_BUTTON = 6;
    public final static int LABEL_COPY_PHYSICIAN_ADDRESS = 7;
    public final static int SEND_ORDER_TO_PHYSICIAN_CHECK = 8;
    public final static int ORDER_READ_BACK_TO_PHYSICIAN_SPINNER = 9;
    public final static int ORDER_DATE_LABEL = 10;
    public final static int ORDER_TIME_BUTTON = 11;
    public final static int ORDER_TYPE_SPINNER = 12;
    public final static int ABN_DELIVERED_SPINNER = 13;
	public static final int WOUND_CARE_ORDER = 14;
	public static final int FIXED_INSTRUCTIONS_BOX = 15;
	public static final int TEMPLATE_INSTRUCTIONS_BUTTON = 16;
	public static final int TEMPLATE_EDIT_NDPS_BUTTON = 17;
	public static final int MEDICATIONS_BUTTON = 18;
	public static final int CALENDAR_BUTTON = 19;
	public static final int SUPPLY_BUTTON = 20;
	public static final int VITAL_SIGN_PARAMETERS_BUTTON = 21;
	public static final int LEVEL_OF_CARE_BUTTON = 22;
	public static final int PRN_ALLOTMENT_BUTTON = 23;
	public static final int SEND_TO_FACILITY_CHECKBOX = 24;
	public static final int SEND_TO_FACILITY = 25;
	
	public static final int ORDER_HEADER = 1;
	
    public static final int VERBAL_ORDER_LABEL = 30;
    public static final int VERBAL_ORDER = 31;
    public static final int VERBAL_ORDER_DATE_LABEL = 32;
    public static final int VERBAL_ORDER_DATE = 33;
    public static final int VERBAL_ORDER_TIME = 34;
	
	public final static int SAVE_BUTTON = 40;
	public final static int DISCARD_BUTTON = 41;
	
	public final static int TEMPLATE_INSTRUCTIONS_LABEL = 50;
	
	
	/**
	 * Builds the presenter for the order tied to the current visit. It loads the order by the
	 * visit's csv id, wraps it, and then builds the PRN allotment model, the POC orders/goals
	 * model and the engine, each keyed on the wrapped order's id.
	 */
	public NewOrderPresenter(PCState state)
	{
		super(state);
		
		// The lookup below needs state.Visit. Callers outside a visit must use the constructor
		// that takes an order.
		if (!state.isInVisit())
		{
			throw new RuntimeException("This constructor must be used inside a visit, for outside a visit call the NewOrderPresenter constructor that takes in the LW");
		}
		
		int csvid = state.Visit.getCsvID();
		
		NewOrdersQuery query = new NewOrdersQuery(_db, csvid);
		// The query and the loaded order go into the wrapper, and from here on the wrapper's
		// record, taken through getLW, is the order being edited.
		NewOrders newOrder = query.loadByCsvid(csvid);
		
		NewOrderWrapper newOrderWrapper = new NewOrderWrapper(state, query, newOrder);
        _cachedNewOrder = newOrderWrapper.getLW();

		// Built only after _cachedNewOrder is set, because the allotment data source needs the
		// order id together with the episode and visit ids.
		PRNAllotmentModel prnAllotmentModel = new PRNAllotmentModel(state, new PRNAllotmentDataSource(getDataSource(), state.Episode.getEpiID(), state.Visit.getCsvID(), _cachedNewOrder.getorderid()));

		_modelPatientPOCOrdersGoals =
			new PatientPOCOrdersGoalsModel(new PatientPOCOrdersGoalsDataSource(getDataSource()), _pcstate, _cachedNewOrder.getorderid());

		// Visit_Item_Orders tells the engine which entry point is in use. The other constructor
		// passes Client_Menu_Outside_Visit.
		_newOrdersEngine = new NewOrderEngine(query, newOrderWrapper, BusinessApplication.getApplication().getSettings(), state, NewOrderEngine.OrderCalledFromEnum.Visit_Item_Orders, prnAllotmentModel, _modelPatientPOCOrdersGoals);
	}
	
	/**
	 * Builds the presenter around an order supplied by the caller. The query gets csv id -1 rather
	 * than a visit's id, and the engine is told it was called from the client menu outside a
	 * visit.
	 */
	public NewOrderPresenter(PCState state, NewOrders newOrders)
	{
		super(state);
		
		NewOrdersQuery query = new NewOrdersQuery(_db, -1);
		NewOrderWrapper newOrderWrapper = new NewOrderWrapper(state, query, newOrders);
		_cachedNewOrder = newOrderWrapper.getLW();

		PRNAllotmentModel prnAllotmentModel = new PRNAllotmentModel(state, new PRNAllotmentDataSource(getDataSource(),state.Episode.getEpiID(),state.Visit.getCsvID(), _cachedNewOrder.getorderid()));
		
		_modelPatientPOCOrdersGoals =
			new PatientPOCOrdersGoalsModel(new PatientPOCOrdersGoalsDataSource(getDataSource()), _pcstate, _cachedNewOrder.getorderid());

        _newOrdersEngine = new NewOrderEngine(query, newOrderWrapper, BusinessApplication.getApplication().getSettings(), state, NewOrderEngine.OrderCalledFromEnum.Client_Menu_Outside_Visit, prnAllotmentModel, _modelPatientPOCOrdersGoals);

	}
	
	/**
	 * Marks the order as wound care and, if PO or HPO is among the available types, selects it,
	 * with PO taking priority. The forced wound dropdown appears only if this runs before the
	 * first onCreated, since only the one-time block reads _forceWoundOrder.
	 */
	public void defaultOrderTypeForWound()
	{
		setIsWoundCareOrder(true);

		OrderType nextAvailableOrderType =
			getOrderTypeSelectedForWound(OrderType.PO, OrderType.HPO );
		
		if ( nextAvailableOrderType != null ) {
			_cachedNewOrder.setOrderTypeID(nextAvailableOrderType.ID);
            _newOrdersEngine.initializeVerbalOrder(); // if order type defaulted, make sure other fields are ready to go
        }
	}

	/**
	 * Stores the flag on the order as 'Y' or 'N' and sets _forceWoundOrder for the one-time part
	 * of onCreated.
	 */
	private void setIsWoundCareOrder(boolean isWoundCareOrder) 
	{
		_cachedNewOrder.setWoundCareOrder(isWoundCareOrder ? 'Y' : 'N');

		_forceWoundOrder = true;
	}
	
	/**
	 * The outer loop runs over the arguments, so argument order sets the priority. For example,
	 * (PO, HPO) with only HPO available returns HPO, and with neither available it returns null.
	 */
	private OrderType getOrderTypeSelectedForWound(OrderType... orderTypes)
	{
		List<OrderTypes> availableOrderTypes = this._newOrdersEngine.getListOfAvailableOrderTypes();
		
		for( OrderType orderType : orderTypes ) {
			for( OrderTypes availableOrderType : availableOrderTypes ) {
				if ( orderType.ID == availableOrderType.getTypeID().intValue() ) {
					return orderType;
				}
			}
		}

		return null;
	}
	

	/**
	 * Searches string list for specified target and returns index if found.
	 * If target string is not found in list -1 is returned.
	 * @param target
	 * @param list
	 * @return index in list, -1 if target string not found in list.
	 */
	public static int findIndexOfStGringInList(String target, List<String> list)
	{
		// A null target returns -1 before the list is scanned. A target of Y or N also matches an
		// item of YES or NO; otherwise items must be equal ignoring case. The first match wins.
		// For example, target "y" in [YES, NO, NA] gives 0, "na" gives 2 and "maybe" gives -1.
		int index = -1;
		if (target == null)
		{
			return index;
		}

		index = 0;
		// look for string in list, if we see a yes we have to decode to the actual value
		for (String item : list)
		{
			if (target.compareToIgnoreCase("Y") == 0 && item.compareToIgnoreCase("YES") == 0)
			{
				return index;
			}
			else if (target.compareToIgnoreCase("N") == 0 && item.compareToIgnoreCase("NO") == 0)
			{
				return index;
			}
			else if (target.compareToIgnoreCase(item) == 0)
			{
				return index;
			}
			++index;
		}

		return -1;
	}

    /**
     * Either condition alone is enough: the engine allows the order, or the visit has moved from
     * pathways to the care plan.
     */
    public boolean canStartOrder()
    {
        return _newOrdersEngine.canStartOrder() || _pcstate.isVisitTransitionedFromPathwaysToCarePlan();
    }

    /**
     * Reads the order through the engine rather than through _cachedNewOrder.
     */
    public NewOrders getLW()
    {
        return _newOrdersEngine.getLW();
    }

    /**
	 * Initializes the order controls once and the send to facility option on every creation.
	 * 
	 * @param baseView
	 */
	@Override
	public void onCreated(IBaseView baseView)
	{
		super.onCreated(baseView);
		
		// The block below runs only on the first call. The send-to-facility handling and the
		// instruction length limit after it run on every call.
		if (!_newOrdersInitialized)
        {
            //
            // This chunk of code runs 1 time when the screen is created...
            //
			_newOrdersInitialized = true;

			// Kept in the field because onOrderTypeSelectionChange and setOrderTypeSelection later
			// map descriptions and ids back against this same list.
			_orderTypes = _newOrdersEngine.getListOfAvailableOrderTypes();
			
			// Stays -1 when the order has no type yet or its type is not in the list. The view
			// receives that as no selection.
			int orderType_InitialPosition = -1;
			List<String> orderTypeList = new ArrayList<String>();
            int count = 0;
			
			for (OrderTypes orderType : _orderTypes)
			{
				// Integer.equals is used, so a null stored type id never matches and leaves the
				// position at -1.
				if (orderType.getTypeID().equals(_cachedNewOrder.getOrderTypeID()))
                {
					orderType_InitialPosition = count;
                }

				orderTypeList.add(orderType.getDescription());
				++count;
			}
			_view.setDropDownListItems(ORDER_TYPE_SPINNER, orderTypeList, orderType_InitialPosition, true);

			// Both address labels come from the engine's formatted text for the physicians already
			// on the order.
			_view.setText(SEND_PHYSICIAN_ADDRESS_LABEL, _newOrdersEngine.getSendToPhysicianAddress());
			_view.setText(COPY_TO_PHYSICIANS_LABEL, _newOrdersEngine.getCopyToPhysicianAddress());


			String readback = _cachedNewOrder.getreadtophysician();
			List<String> readBackToPhysician_List = new ArrayList<String>();
			// This one YES/NO/NA list backs both the read-back spinner and the ABN spinner. Their
			// starting positions come from the engine's index lookup against it.
			readBackToPhysician_List.addAll(Arrays.asList(
										"YES",
										"NO",
										"NA"
			));

			int readback_InitialPosition = NewOrderEngine.findIndexOfStringInList(readback, readBackToPhysician_List);
			_cachedNewOrder.setreadtophysician(readback);

			// Only a stored 'Y' checks the box. Any other value leaves it unchecked.
			_view.setCheckButton(SEND_ORDER_TO_PHYSICIAN_CHECK,
								 _cachedNewOrder.getSendToPhysician() == 'Y' ? true : false);
			_view.setDropDownListItems(ORDER_READ_BACK_TO_PHYSICIAN_SPINNER,
									   readBackToPhysician_List,
									   readback_InitialPosition,
									   true);

			int abn_DeliveredToPatient_InitialPosition = NewOrderEngine.findIndexOfStringInList(_newOrdersEngine.getABNAnswer(), readBackToPhysician_List);
			
			_view.setDropDownListItems(ABN_DELIVERED_SPINNER, readBackToPhysician_List,
									   abn_DeliveredToPatient_InitialPosition,
									   true);


			// A forced wound care order offers only YES, so NO cannot be picked. Otherwise both
			// choices are offered, and the engine's wound flag is copied onto the order and used
			// as the default.
			List<String> woundCareOrder_List = new ArrayList<String>();
			char woundCareOrderDefault ='N';
			if ( _forceWoundOrder ) {
				woundCareOrder_List.addAll(Arrays.asList(
										"YES"
			));
				woundCareOrderDefault = 'Y';
			} else {
				woundCareOrder_List.addAll(Arrays.asList(
											"YES",
											"NO"
				));

				char woundCareOrder = _newOrdersEngine.getWoundCareOrder();
				_cachedNewOrder.setWoundCareOrder(woundCareOrder);
				woundCareOrderDefault = woundCareOrder;
			}
			
			// The char is concatenated onto an empty string, so 'Y' becomes "Y" and can be looked
			// up in the string list.
			int woundCateOrder_InitalPosition = NewOrderEngine.findIndexOfStringInList(""+woundCareOrderDefault, woundCareOrder_List);

			_view.setDropDownListItems(WOUND_CARE_ORDER,
									   woundCareOrder_List,
									   woundCateOrder_InitalPosition,
									   true);

			String date = _newOrdersEngine.getOrderDate();
			String time = _newOrdersEngine.getOrderTime();

			_view.setText(ORDER_DATE_LABEL, "Order Date " + date);
			_view.setText(ORDER_TIME_BUTTON, time);

			// Writes the engine's order date-time onto the order now, so the order carries a date
			// and time even if the time button is never used.
			_cachedNewOrder.setOrderDate(_newOrdersEngine.getOrderDateTime());

			// Instruction and verbal controls are set before the reasons, because canEnterReasons
			// validates the order and reads values that these steps have settled.
			setVisibleInstructionControl();
			
			setVerbalOrderControls();

			activateReasons();
			
			// The snapshots are taken inside one transaction, so either all of them are written
			// or, after an IOException, none are.
			try
			{
				_db.beginTransaction();
				
				SavePointTableDataHandler savePointDataHandler = new SavePointTableDataHandler(this._db);
				// The vital sign parameters snapshot for the episode is taken every time this
				// one-time block runs.
				RestoreTableQuery.saveTableEpiid(_db, "VitalSignParameters", _pcstate.Episode.getEpiID(),savePointDataHandler);
				PatientMedsQuery patientMedsQuery = new PatientMedsQuery(_db);
				// Patient meds are snapshotted only when the patient has no orphaned meds and no
				// restore point exists yet for the patient and table, so an earlier snapshot is
				// kept as it is.
				if (!patientMedsQuery.hasOrphanedPatientMeds(_pcstate.Patient.getPatientID())
					&& !RestoreTableQuery.restorePointExistsForPatientAndTable(_db, "PatientMeds", _pcstate.Patient.getPatientID()) )
				{
					RestoreTableQuery.saveTablePatientID(_db, "PatientMeds", _pcstate.Patient.getPatientID(),savePointDataHandler);
				}
				
				PatientPRNAllotmentQuery patientPRNAllotmentQuery = new PatientPRNAllotmentQuery(_db);
				// The same rule applies per episode for PRN allotment. The header table and the
				// details table are saved together.
				if (!patientPRNAllotmentQuery.hasOrphanedPRNAllotment(_pcstate.Episode.getEpiID())
						&& !RestoreTableQuery.restorePointExistsForEpisodeAndTable(_db,
								"PatientPRNAllotment", _pcstate.Episode.getEpiID())) 
				{
					RestoreTableQuery.saveTableEpiid(_db, "PatientPRNAllotment",
							_pcstate.Episode.getEpiID(), savePointDataHandler);
					RestoreTableQuery.saveTableEpiid(_db, "PatientPRNAllotmentDetails",
							_pcstate.Episode.getEpiID(), savePointDataHandler);
				}

				_db.commitTransaction();
			}
			catch (IOException e)
			{
				// Rolls back any snapshots written so far, then rethrows the IOException as
				// unchecked.
				_db.rollbackTransaction();
				throw new RuntimeException (e);
			}
		}
		
		// Runs on every onCreated call: the send-to-facility row is shown only for a hospice
		// service line episode.
		if(!_pcstate.Episode.isHospiceServiceLine()) {
			_view.setVisible(SEND_TO_FACILITY, IBaseView.VisibilityType.GONE);
		}
		else {
			//We shoule show the send to facility checkbox just if episode is under Hospice service line.
			_view.setVisible(SEND_TO_FACILITY, IBaseView.VisibilityType.VISIBLE);
			// The DEFAULTTOSENDORDERTOFACILITY setting gives the default, and a value already
			// stored on the order overrides it. When the stored value is null or empty, the shown
			// value is written back, so the order matches the checkbox.
			boolean sendToFacilityValue = 
				Settings.DEFAULTTOSENDORDERTOFACILITY.getValueAsBoolean();
			if (_cachedNewOrder.getSendToFacility() != null ) {
				sendToFacilityValue =
					Utilities.toBoolean(_cachedNewOrder.getSendToFacility());
			}
			_view.setCheckButton(SEND_TO_FACILITY_CHECKBOX, sendToFacilityValue);
			if(Utilities.isNullOrEmpty(_cachedNewOrder.getSendToFacility())) {
					_cachedNewOrder.setSendToFacility(Utilities.boolean2DBFlagChar(sendToFacilityValue));
			}
		}

		// Caps the fixed instruction box at 7900 characters.
		_view.setMaxLength(FIXED_INSTRUCTIONS_BOX, 7900);
	}

	/**
	 * Chooses one of four layouts, and the order of the tests matters. A POC update type shows the
	 * template and NDP edit buttons. A template type in a visit moved from pathways to the care
	 * plan hides every instruction control, including the template label. Any other template type
	 * shows only the template button. All remaining cases show the fixed text box, filled from the
	 * engine.
	 */
	private void setVisibleInstructionControl()
	{
		if (_cachedNewOrder.getOrderTypeID() != null && OrderType.isPOCUpdateOrderType(_cachedNewOrder.getOrderTypeID()))
		{
			_view.setVisible(FIXED_INSTRUCTIONS_BOX, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_INSTRUCTIONS_BUTTON, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(TEMPLATE_EDIT_NDPS_BUTTON, IBaseView.VisibilityType.VISIBLE);
		}
		else if (_newOrdersEngine.usesTemplate() && _pcstate.isVisitTransitionedFromPathwaysToCarePlan())
		{
			_view.setVisible(FIXED_INSTRUCTIONS_BOX, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_INSTRUCTIONS_BUTTON, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_EDIT_NDPS_BUTTON, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_INSTRUCTIONS_LABEL, IBaseView.VisibilityType.GONE);
		}
		else if (_newOrdersEngine.usesTemplate())
		{
			_view.setVisible(FIXED_INSTRUCTIONS_BOX, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_INSTRUCTIONS_BUTTON, IBaseView.VisibilityType.VISIBLE);
			_view.setVisible(TEMPLATE_EDIT_NDPS_BUTTON, IBaseView.VisibilityType.GONE);
		}
		else
		{
			_view.setVisible(TEMPLATE_INSTRUCTIONS_BUTTON, IBaseView.VisibilityType.GONE);
			_view.setVisible(TEMPLATE_EDIT_NDPS_BUTTON, IBaseView.VisibilityType.GONE);
			_view.setVisible(FIXED_INSTRUCTIONS_BOX, IBaseView.VisibilityType.VISIBLE);
			_view.setText(FIXED_INSTRUCTIONS_BOX, _newOrdersEngine.getFixedText());
		}
	}
	
	/**
	 * When the engine offers verbal orders, the checkbox shows the order's flag and the date and
	 * time rows follow it. Otherwise all five verbal controls are hidden.
	 */
	private void setVerbalOrderControls()
	{
        if (_newOrdersEngine.isVerbalOrderAvailable())
        {
        	boolean verbalOrder = Utilities.toBoolean(_cachedNewOrder.getVerbalOrder());
	        	
        	_view.setCheckButton(VERBAL_ORDER, verbalOrder);
        	_view.setVisible(VERBAL_ORDER_LABEL, IBaseView.VisibilityType.VISIBLE);
        	_view.setVisible(VERBAL_ORDER, IBaseView.VisibilityType.VISIBLE);
        	
        	setVerbalOrderDateControls();
        }
        else
        {
        	_view.setVisible(VERBAL_ORDER_LABEL, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.GONE);
        }
	}

	private void setVerbalOrderDateControls()
	{ 	
		setVerbalOrderDateText();
		setVerbalOrderDateVisibility();
	}

	/**
	 * Date and time are separate order fields. Each one shows a select prompt while it is null.
	 */
	private void setVerbalOrderDateText()
	{
		// Show a prompt when no verbal order date is set
		if( _cachedNewOrder.getVerbalOrderDate() == null )
		{
			_view.setText(VERBAL_ORDER_DATE, ResourceString.ACTION_SELECTDATE.toString());
		}
		else
		{
			_view.setDateTime(VERBAL_ORDER_DATE, _cachedNewOrder.getVerbalOrderDate());
		}
		
		// Show a prompt when no verbal order time is set
		if(_cachedNewOrder.getVerbalOrderTime() == null)
		{
			_view.setText(VERBAL_ORDER_TIME, ResourceString.ACTION_SELECTTIME.toString());
		}
		else
		{
			_view.setDateTime(VERBAL_ORDER_TIME, _cachedNewOrder.getVerbalOrderTime());
		}
	}

	/**
	 * The date label, date and time controls are visible only while the order's verbal flag
	 * converts to true.
	 */
	private void setVerbalOrderDateVisibility()
	{
        if (Utilities.toBoolean(_cachedNewOrder.getVerbalOrder()))
        {
        	_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.VISIBLE);
        	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.VISIBLE);
        	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.VISIBLE);
        }
        else
        {
        	_view.setVisible(VERBAL_ORDER_DATE_LABEL, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER_DATE, IBaseView.VisibilityType.GONE);
        	_view.setVisible(VERBAL_ORDER_TIME, IBaseView.VisibilityType.GONE);
        }
	}

	/**
	 * With canHaveReason, the label reads "Edit X" or "Add X" depending on hasReason, and the
	 * button is enabled only if the order passes reasons validation. Without it, the three known
	 * unavailability values show a disabled button with an explanation, and any other value hides
	 * the button. For example, Supplies with Entered_Outside_Visit shows the disabled label
	 * "Supplies is entered outside a visit".
	 */
	private void setReason(
			int buttonId,
			boolean canHaveReason,
			boolean hasReason,
			String resourceText,
			NewOrderEngine.ReasonThatReasonIsNotAvailable reasonThatReasonIsNotAvailable
			) 
	{
		if (canHaveReason)
		{
			if (hasReason)
			{
				_view.setText(buttonId, "Edit " + resourceText);
			}
			else
			{
				_view.setText(buttonId, "Add " + resourceText);
			}
			
			_view.setEnabled(buttonId, canEnterReasons());
			_view.setVisible(buttonId, IBaseView.VisibilityType.VISIBLE);
		}
		else
		{
			if (reasonThatReasonIsNotAvailable == NewOrderEngine.ReasonThatReasonIsNotAvailable.Available_Inside_Visit)
			{
				_view.setText(buttonId, resourceText + " " + "is available inside a visit");
				_view.setEnabled(buttonId, false);
				_view.setVisible(buttonId, IBaseView.VisibilityType.VISIBLE);
			}
			else if (reasonThatReasonIsNotAvailable == NewOrderEngine.ReasonThatReasonIsNotAvailable.Entered_Outside_Visit)
			{
				_view.setText(buttonId, resourceText + " " + "is entered outside a visit");
				_view.setEnabled(buttonId, false);
				_view.setVisible(buttonId, IBaseView.VisibilityType.VISIBLE);
			}
			else if (reasonThatReasonIsNotAvailable == NewOrderEngine.ReasonThatReasonIsNotAvailable.Entered_Outside_This_Order)
			{
				_view.setText(buttonId, resourceText + " " + "is entered outside this order");
				_view.setEnabled(buttonId, false);
				_view.setVisible(buttonId, IBaseView.VisibilityType.VISIBLE);
			}
			else
			{
				_view.setVisible(buttonId, IBaseView.VisibilityType.GONE);
			}
		}
	}
	
	/**
	 * Runs the engine's ReasonsAvailablility validation against this presenter. It returns true
	 * only for an empty error map, and it runs once for each reason the order can currently have.
	 */
	private boolean canEnterReasons()
	{
		Map<Integer, Object> errorMap =
				_newOrdersEngine.validateOrder(this, NewOrderEngine.OrderValidationType.ReasonsAvailablility);

		return errorMap.size() == 0;
	}

	/**
	 * Called after almost every user change, because availability and the Add/Edit labels depend
	 * on the current order. While the PRN allotment feature is off, the PRN button is not updated
	 * here.
	 */
	private void activateReasons()
	{
		//Calendar button
		setReason(
				CALENDAR_BUTTON,
				_newOrdersEngine.canHaveCalendar(),
				_newOrdersEngine.hasCalendar(),
				"Calendar",
				_newOrdersEngine.availableCalendar()
		);

		//PRN Allotment
		if (_newOrdersEngine.isPRNAllotmentFeatureEnabled())
		{
			setReason(
					PRN_ALLOTMENT_BUTTON,
					_newOrdersEngine.canHavePRNAllotment(),
					_newOrdersEngine.hasPRNAllotment(),
					ResourceString.NewOrders_AddPRNAllotment.toString(),
					_newOrdersEngine.availablePRNAllotment()
			);
		}

		//Medications button
		setReason(
				MEDICATIONS_BUTTON,
				_newOrdersEngine.canHaveMedication(),
				_newOrdersEngine.hasMeds(),
				"Medications",
				_newOrdersEngine.availableMed()
		);

		//Level of Care button
		setReason(
				LEVEL_OF_CARE_BUTTON,
				_newOrdersEngine.canHaveLevelOfCare(_cachedNewOrder),
				_newOrdersEngine.hasLevelOfCare(),
	    		"Level of Care",
	    		_newOrdersEngine.availableLOC()
		);

		//Supplies button
		setReason(
				SUPPLY_BUTTON,
				_newOrdersEngine.canHaveSupplies(),
				_newOrdersEngine.hasSupplies(),
	    		"Supplies",
	    		_newOrdersEngine.availableSupplies()
		);

		//Vital Signs Parameters button
		setReason(
				VITAL_SIGN_PARAMETERS_BUTTON,
				_newOrdersEngine.canHaveVitalSignParameters(),
				_newOrdersEngine.hasVitalSignParameters(),
	    		"Vital Sign Parameters",
	    		_newOrdersEngine.availableVSP()
		);
	}

	/**
	 * Disables the six reason buttons but leaves their labels and visibility as they are.
	 */
	private void deactivateReasons()
	{
		_view.setEnabled(CALENDAR_BUTTON, false);
		_view.setEnabled(PRN_ALLOTMENT_BUTTON, false);
		_view.setEnabled(MEDICATIONS_BUTTON, false);
		_view.setEnabled(LEVEL_OF_CARE_BUTTON, false);
		_view.setEnabled(SUPPLY_BUTTON, false);
		_view.setEnabled(VITAL_SIGN_PARAMETERS_BUTTON, false);
	}
	
	/**
	 * Maps the picked description back to a type id and does nothing if the description is unknown
	 * or equals the current type. Otherwise it resets the reasons and may ask for confirmation:
	 * when choosing a POC update type, when leaving a POC update type whose form is completed, or
	 * when the new type has default text. Cancelling puts the previous type back in the spinner
	 * and returns before the new id is stored.
	 */
	private void onOrderTypeSelectionChange(String orderTypeSelection)
	{
		int orderType = -1;
		for (OrderTypes ot : _orderTypes)
		{
			if (ot.getDescription().equals(orderTypeSelection))
			{
				// The description match is exact and case-sensitive, and the first matching entry
				// wins.
				orderType = ot.getTypeID();
				break;
			}
		}
		
		if (orderType != -1)
		{
			// The null check runs first, so the comparison never unboxes a missing type id.
			if(_cachedNewOrder.getOrderTypeID() == null || orderType != _cachedNewOrder.getOrderTypeID())
			{
				// reset when order type is selected
                _newOrdersEngine.resetReasons();

				// Only POCUPDATE_HH and POCUPDATE_HOSPICE count as a selected POC update here.
				boolean selectedPocUpdate = (orderType == OrderType.POCUPDATE_HH.ID ||
											 orderType == OrderType.POCUPDATE_HOSPICE.ID);
				if(selectedPocUpdate)
				{
					ResourceString result = _view.showMessageBox(
							ResourceString.NewOrders_ConfirmWhenSelectPOCUpdateOrderType.toString(),
							new ResourceString[]{ResourceString.ACTION_UPDATEPOC, ResourceString.ACTION_CANCEL},
							IBaseView.IconType.WARNING
					);

					// Any answer other than Update POC is handled as cancel.
					if (result != ResourceString.ACTION_UPDATEPOC)
					{
						setOrderTypeSelection(_cachedNewOrder.getOrderTypeID());
						return;
					}
					
					// The order detail is cleared only when coming from a type that is not a POC
					// update. Switching between the two POC update types keeps the detail.
					if(_cachedNewOrder.getOrderTypeID() == null || 
							!OrderType.isPOCUpdateOrderType(_cachedNewOrder.getOrderTypeID()))
					{
						_newOrdersEngine.clearOrderDetail();
					}
				}
				else if( _cachedNewOrder.getOrderTypeID() != null &&
						OrderType.isPOCUpdateOrderType(_cachedNewOrder.getOrderTypeID()))
				{
					// Confirmation is needed only when the NDP form for this visit and order is
					// already completed. Otherwise the POC update data is cleared without asking.
					if( NDPOrderFormRunnerPresenter.isFormCompleted(_db, _pcstate.Visit.getCsvID(), _cachedNewOrder.getorderid()) )
					{
						ResourceString result = _view.showMessageBox(
								ResourceString.NewOrders_ConfirmDeletionOfPOCUpdateOrder.toString(),
								new ResourceString[]{ResourceString.ACTION_DELETEPOC, ResourceString.ACTION_CANCEL},
								IBaseView.IconType.WARNING
						);

						if(result != ResourceString.ACTION_DELETEPOC)
						{
							setOrderTypeSelection(_cachedNewOrder.getOrderTypeID());
							_newOrdersEngine.updateReasons(_cachedNewOrder.getorderid());
							return;
						}
					}
					// Passing false keeps the spinner on the newly picked type while the POC
					// update data is cleared.
					clearNDPOrder(false);
				}
				else if(_cachedNewOrder.getOrderTypeID() != null && this._newOrdersEngine.orderTypeHasDefaultText(orderType))
				{
					ResourceString result = this._view.showMessageBox(
						String.format(ResourceString.NewOrders_OrderTypeChangeWillResetOrder.toString(), orderTypeSelection),
						new ResourceString[]{ResourceString.ACTION_CHANGE, ResourceString.ACTION_CANCEL},
						IBaseView.IconType.WARNING);
					
					if(result != ResourceString.ACTION_CHANGE)
					{
						setOrderTypeSelection(_cachedNewOrder.getOrderTypeID());
						return;
					}
					
					this._newOrdersEngine.clearOrderDetail();
					
					// Inside a visit the engine rolls the new order back. Outside a visit the
					// query cleans up using the agent, visit and patient ids.
					if(this._pcstate.isInVisit())
					{
						this._newOrdersEngine.rollbackNewOrder();
					}
					else
					{
						//it is assumed that we are outside of a visit
						_newOrdersEngine._query.cleanupFromErrorsOutsideVisit(_cachedNewOrder, _pcstate.Agent.getAgentID(), _pcstate.Visit.getCsvID(), _pcstate.Patient.getPatientID());
					}
					
					this._newOrdersEngine.updateReasons(_cachedNewOrder.getorderid());
				}

				// For EMPRN and HEPRN the engine flags for meds, supplies, vital sign parameters
				// and PRN allotment are switched off. Calendar and level of care are left as they
				// are.
				if(orderType == OrderType.EMPRN.ID || orderType == OrderType.HEPRN.ID)
				{
					_newOrdersEngine._canHaveMeds = false;
					_newOrdersEngine._canHaveSupplies = false;
					_newOrdersEngine._canHaveVitalSignParameters = false;
					_newOrdersEngine._canHavePRNAllotment = false;
				}

				// Stored only after every confirmation has passed, so each cancel path leaves the
				// previous id in place.
				_cachedNewOrder.setOrderTypeID(orderType);
				setVisibleInstructionControl();

				// A type change resets the verbal flag to Y when verbal orders are available, or
				// to null otherwise, and clears the verbal date and time.
				clearVerbalOrderData();
				
				if( selectedPocUpdate )
				{
					//load
					startNDPEdit();
				}
			}
		}
	}
	

	/**
	 * Opens the NDP form runner for the client's current pathway form, passing a clone of any
	 * earlier NDP result, or null if there is none. If there is no pathway, the form id is zero or
	 * less, or the runner cannot start, it shows a message and clears the POC update order,
	 * spinner included. The runner's result comes back through childFinished.
	 */
	private void startNDPEdit()
	{
		PatientPathways pathway = this._newOrdersEngine.getCurrentNDPFormIDForClient();
		
		if ( pathway == null || Utilities.isNullReturnZero(pathway.getFormID()) <= 0)
		{
			_view.showMessageBox("Problem statements have not been established for " + _pcstate.Visit.getDisciplineCode());
			clearNDPOrder();
			return;
		}

		NDPOrderFormRunnerPresenter ndpOrderFormRunnerPresenter = null;
		try
		{
			// startWorkInProgress runs inside the try, so the finally closes the progress display
			// on every early return and on exceptions.
			_view.startWorkInProgress("Please Wait", "Loading Data");

			List<Integer> formIDs = new ArrayList<Integer>(1);
			formIDs.add(pathway.getFormID());

			ndpOrderFormRunnerPresenter = new NDPOrderFormRunnerPresenter(
				_pcstate, 
			    "Pathways", 
			    pathway, 
			    formIDs, 
			    _cachedNewOrder.getorderid(),
			    _newOrdersEngine.getNDPResult() == null ? null : _newOrdersEngine.getNDPResult().clone() 
			);
			
			if (!ndpOrderFormRunnerPresenter.canStartNDPOrderFormRunner())
			{
				_view.showMessageBox(ndpOrderFormRunnerPresenter.getErrorMessage(), IBaseView.IconType.ERROR);
				clearNDPOrder();
				return;
			}
			if (ndpOrderFormRunnerPresenter.formLoadedIsIncomplete())
			{
				// This is only a warning. The runner still opens on the next step.
				_view.showMessageBox("PointCare has detected that not all problem statements have been answered. You will be directed to answer all problem statements that have not been previously addressed.",  IBaseView.IconType.WARNING);
			}
			_view.startView(ViewTypes.FormRunner, ndpOrderFormRunnerPresenter); 
		}
		finally
		{
			_view.finishWorkInProgress();
		}
      
	}

	/**
	 * Stores the given id on the order and rebuilds the spinner with that id selected. A null id,
	 * or an id not in _orderTypes such as the -1 from clearNDPOrder, leaves the position at -1, so
	 * nothing is selected.
	 */
	private void setOrderTypeSelection(Integer orderType)
	{
		int orderType_InitialPosition = -1;
		_cachedNewOrder.setOrderTypeID(orderType);
		List<String> orderTypeList = new ArrayList<String>();
		
		int count = 0;
		for (OrderTypes otype : _orderTypes)
		{
			if(orderType != null && otype.getTypeID().equals(orderType))
			{
				orderType_InitialPosition = count; 
			}
			orderTypeList.add(otype.getDescription());
			++count;
		}

		_view.setDropDownListItems(ORDER_TYPE_SPINNER, orderTypeList, orderType_InitialPosition, true);
	}

	/**
	 * On Save, the runner's result is applied to the order details for its pathway. On any other
	 * result, the order is kept only if the engine already holds a complete NDP result or a
	 * completed form exists for the visit and order; otherwise an error is shown and the POC
	 * update order is cleared. The instruction controls are refreshed in every case.
	 */
	private void onClosingNDPOrderFormRunnerPresenter(NDPOrderFormRunnerPresenter child, int resultCode) 
	{
		if(resultCode == BasePresenter.ResultCodes.Save.Code)
		{
			_newOrdersEngine.refreshOrderDetailsFromNDPs(child.getPathway().getPathwayID(), child.getResult());
		}
		else
		{
			boolean isNDPComplete = FormRunnerResult.isComplete(_newOrdersEngine.getNDPResult()) || NDPOrderFormRunnerPresenter.isFormCompleted(_db, _pcstate.Visit.getCsvID(), _cachedNewOrder.getorderid());
			if(!isNDPComplete)
			{
				_view.showMessageBox(ResourceString.NewOrders_NoNDPChangesToCreatePOCOrder.toString(), IBaseView.IconType.ERROR);
				clearNDPOrder();
			}
		}		
		setVisibleInstructionControl();
	}

	/**
	 * Clears NDP data and dropdown selection
	 */
	private void clearNDPOrder()
	{
		// The spinner is reset as well, so the order type becomes -1.
		clearNDPOrder(true);
	}
	
	/**
	 * Clears NDP data and optionally the dropdown selection
	 * @param clearDropDown
	 */
	private void clearNDPOrder(boolean clearDropDown)
	{
		if(clearDropDown)
		{
			setOrderTypeSelection(-1);
		}
		
		// Runs after the optional spinner reset, so setVisibleInstructionControl then sees the
		// final type id.
		_newOrdersEngine.clearPlanOfCareUpdateOrder();
		setVisibleInstructionControl();
	}
	
	private void clearVerbalOrderData() 
	{
		// The data is cleared before setVerbalOrderControls redraws, so the controls show the
		// reset values.
		clearVerbalOrder();
		clearVerbalOrderDate();
		setVerbalOrderControls();
	}

	private void clearVerbalOrder()
	{
		// A new type with verbal orders available starts as 'Y', so its date and time rows are
		// shown straight away.
		if (_newOrdersEngine.isVerbalOrderAvailable())
		{
			_cachedNewOrder.setVerbalOrder('Y');
		}
		else
		{
			_cachedNewOrder.setVerbalOrder(null);
		}
	}

	private void clearVerbalOrderDate()
	{
		_cachedNewOrder.setVerbalOrderDate(null);
		_cachedNewOrder.setVerbalOrderTime(null);
	}

	//-----------------//
	// IValidateOrder  //
	//-----------------//
	
	@Override public Integer getSendtoPhysicianInformation()
	{
		return _cachedNewOrder.getSendToID();
	}
	
	@Override public Integer getOrderType()
	{
		return _cachedNewOrder.getOrderTypeID();
	}

	@Override public Boolean getWoundCareOrder()
	{
		return Utilities.toBoolean(_cachedNewOrder.getWoundCareOrder());
	}

	@Override public Boolean getSendOrderToPhysician()
	{
		// This returns the send-to-physician flag.
		return Utilities.toBoolean(_cachedNewOrder.getSendToPhysician());
	}

	/**
	 * Reads the live text from the view rather than from the order, so validation sees typing that
	 * has not been saved.
	 */
	@Override public String getOrderText()
	{
		return _view.getEditText(FIXED_INSTRUCTIONS_BOX);
	}

	@Override public boolean getHasCalendar()
	{
		return Utilities.toBoolean(_cachedNewOrder.getCalendar());
	}

	@Override public boolean getIsVerbalOrder()
	{
		return Utilities.toBoolean(_cachedNewOrder.getVerbalOrder());
	}

	@Override public HDateTime getVerbalOrderDate()
	{
		return _cachedNewOrder.getVerbalOrderDate();
	}

	@Override public HDateTime getVerbalOrderTime()
	{
		return _cachedNewOrder.getVerbalOrderTime();
	}

	/**
	 * Save, Discard and the NDP edit button return false at once. Every other id, including
	 * unknown ones, falls through to activateReasons and returns true.
	 */
	@Override
	public boolean onButtonPressed(int id)
	{
		switch (id)
		{
			case MEDICATIONS_BUTTON:
				// Builds the medication screen's helper from the pharmacy action answers, FDB
				// medications, patient meds, med understanding and hazardous drug sources, plus a
				// NewOrderInfo holding this order's id, type and date.
				PharmacyActionAnswerModel model = new PharmacyActionAnswerModel(
					new PatientPharmacyActionDataSource(getDataSource()),
					new PharmacyAnswersDataSource(getDataSource()),
					_pcstate.Patient.getPatientID(),
					_pcstate.Episode.getEpiID(),
					Pharmacy.Exactcare,
					_pcstate.isInVisit(),
					_pcstate.Visit,
					"",
					new HDateTime());

				final FDBMedicationDataSource fdbMedicationDataSource = 
					FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate, true);
				final PatientMedsBaseDataSource dataSource = PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
				final PatientMedUnderstandingBaseDataSource medUnderstandingDataSource = 
					PatientMedUnderstandingDataSourceFactory.getInstance(getDataSource(), _pcstate);
				
				MedUnderstandingDataModel medUnderstandingDataModel = 
					new MedUnderstandingDataModel(medUnderstandingDataSource,
												  _pcstate.Episode.getCurrentDateTimeForHIUBranch());

				MedUnderstandingModel medUnderstandingModel = 
					new MedUnderstandingModel(medUnderstandingDataModel);
				HazardousDrugsDataSource hazardousDrugsDataSource = 
					new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID());
				HazardousDrugsModel hazardousDrugsModel =
					new HazardousDrugsModel(hazardousDrugsDataSource);
				NewOrderInfo orderInfo = new NewOrderInfo(_cachedNewOrder.getorderid(), OrderType.getOrderTypeByID(_cachedNewOrder.getOrderTypeID()), _cachedNewOrder.getOrderDate());
				MedicationsHelper helper = new MedicationsHelper(_pcstate, _db, orderInfo, model.getPatientPharmacyAction(), 
								fdbMedicationDataSource, 
								dataSource, medUnderstandingModel, hazardousDrugsModel);
				
				// The send-to physician id is read through the engine's order record.
				MedicationsListPresenter medicationsListpresenter = new MedicationsListPresenter(_pcstate, helper, _newOrdersEngine.getLW().getSendToID());
				_view.startView(ViewTypes.Medications, medicationsListpresenter);
				break;
			case CALENDAR_BUTTON:
				try
				{
					// The calendar presenter may refuse with a BusinessRuleException. Its message
					// is shown as a notification and no screen opens.
					ClientCalendarPresenter clientCalendarPresenter = new ClientCalendarPresenter(_pcstate, _cachedNewOrder, _newOrdersEngine);
					_view.startView(ViewTypes.ClientCalendar, clientCalendarPresenter);
				}
				catch (BusinessRuleException e)
				{
					_view.showNotification(e.getMessage());
				}
				
                
				break;
			case LEVEL_OF_CARE_BUTTON:
				LevelOfCarePresenter levelOfCarePresenter = new LevelOfCarePresenter(_pcstate, _cachedNewOrder.getorderid());
				_view.startView(ViewTypes.LevelOfCare, levelOfCarePresenter);
				break;
			case SUPPLY_BUTTON:
			    // The ENABLE_MVVM_SUPPLIES setting chooses between the MVVM screen and
			    // SupplyPresenter. Both receive this order's id.
			    if (Settings.ENABLE_MVVM_SUPPLIES.getValueAsBoolean())
				{
                    startNewSupplyMainActivity();
                }
				else
				{
					SupplyPresenter supplyPresenter = new SupplyPresenter(_pcstate);
					supplyPresenter.setOrderID(_cachedNewOrder.getorderid());
					_view.startView(ViewTypes.Supply, supplyPresenter);
				}
				break;
			case VITAL_SIGN_PARAMETERS_BUTTON:
			    // The ENABLE_MVVM_VITAL_SIGNS setting chooses the same way for vital sign
			    // parameters.
			    if (Settings.ENABLE_MVVM_VITAL_SIGNS.getValueAsBoolean())
                {
                    startNewParametersActivity();
                }
                else {
				     VitalSignsParametersPresenter vspPresenter = new VitalSignsParametersPresenter(_pcstate);
	                 vspPresenter.setOrderID(_cachedNewOrder.getorderid());
	                 _view.startView(ViewTypes.VitalSignsParameters, vspPresenter);
			    }
				break;
			case PRN_ALLOTMENT_BUTTON:
				try
				{
					// As with the calendar, a BusinessRuleException becomes a notification and no
					// screen opens.
					PRNAllotmentListPresenter prnAllotmentListPresenter = new PRNAllotmentListPresenter(_pcstate, _cachedNewOrder, _newOrdersEngine);
					_view.startView(ViewTypes.PRNAllotmentList, prnAllotmentListPresenter);
				}
				catch (BusinessRuleException e)
				{
					_view.showNotification(e.getMessage());
				}
				break;
			case SAVE_BUTTON:
				save();
				return false;
			case DISCARD_BUTTON:
				discard();
				return false;
			case SEARCH_COPY_TO_PHYSICIANS_BUTTON:
			case SEARCH_SEND_TO_PHYSICIANS_BUTTON:
			{
				// Episode physicians are offered first. The full physician search opens only when
				// the episode has none. Both screens return through childFinished.
				PhysicianListEpisodePresenter listPhysicians = new PhysicianListEpisodePresenter(_pcstate);
				
				if (listPhysicians.hasEpisodePhysicians())
				{
					_view.startView(ViewTypes.PhysicianListEpisode, listPhysicians);
				}
				else
				{
					PhysicianSearchPresenter presenter = new PhysicianSearchPresenter(_pcstate);
					_view.startView(ViewTypes.PhysicianSearch, presenter);
				}
				
				// Records which search button was pressed, so the returned physician is put in
				// send-to or in copy-to.
				_inSendToSearch = id == SEARCH_SEND_TO_PHYSICIANS_BUTTON;
			}
			break;
			case TEMPLATE_INSTRUCTIONS_BUTTON:
				onViewInstructionButton();
				break;
			case TEMPLATE_EDIT_NDPS_BUTTON:
				ResourceString answer = _view.showMessageBox(
						"Running problem statements again will erase all previously entered order and goal text. Do you want to continue?",
						new ResourceString[]{ResourceString.ACTION_CONTINUE, ResourceString.ACTION_CANCEL},
						IBaseView.IconType.WARNING
				);
				// Only Continue reruns the NDP form runner. Either way the method returns false.
				if( answer == ResourceString.ACTION_CONTINUE )
				{
					startNDPEdit();
				}
				return false;
		}
		
		activateReasons();
		
		return true;
	}

	/**
	 * Sets the shared current PCState first, then starts the MVVM vital sign parameters screen.
	 * Request code 20010 is passed both as the argument and in the parameters, next to the order
	 * id.
	 */
	private void startNewParametersActivity() {
        PCState.setCurrentPCState(_pcstate);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("requestCode", 20010);
        parameters.put("NewOrderId", _cachedNewOrder.getorderid());
        _view.startMVVMView(MVVMViewType.VITAL_SIGNS_PARAMETERS, 20010, parameters);
    }

    /**
     * Same pattern and request code 20010 as the parameters screen, but opens the MVVM supply
     * screen.
     */
    private void startNewSupplyMainActivity() {
        PCState.setCurrentPCState(_pcstate);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("requestCode", 20010);
        parameters.put("NewOrderId", _cachedNewOrder.getorderid());
        _view.startMVVMView(MVVMViewType.SUPPLY_MAIN, 20010, parameters);
    }

    private void onViewInstructionButton()
	{
		// With no type selected, an info message is shown and nothing opens.
		if( _cachedNewOrder.getOrderTypeID() == null )
		{
			_view.showMessageBox(ResourceString.NewOrders_NoOrderTypeSelected.toString(),IBaseView.IconType.INFO);
			return;
		}
		
		
		// With no details nothing opens. For a POC update type with no details, an error is shown
		// and the order is cleared.
		NewOrderDetailWrapper[] details = getDetails(false, false);
		
		if( details.length == 0 )
		{
			if( OrderType.isPOCUpdateOrderType(_cachedNewOrder.getOrderTypeID()))
			{
				_view.showMessageBox(ResourceString.NewOrders_NoTreatmentCodes.toString(), IBaseView.IconType.ERROR);
				clearNDPOrder();
			}
			return;
		}

		// The progress display covers only the construction of the template presenter. The
		// presenter receives this presenter and the shared goals model.
		_view.startWorkInProgress("Loading Details", "Please wait.");
		
		NewOrderTemplatePresenter presenter =
				new NewOrderTemplatePresenter(_pcstate, this, _cachedNewOrder.getorderid(),_modelPatientPOCOrdersGoals);
		
		_view.finishWorkInProgress();
		_view.startView(ViewTypes.TemplateOrders, presenter);
	}

	@Override
	public void onMenuSetup()
	{
		if (_pcstate.isInVisit())
		{
			// The client menu item is added only inside a visit.
			_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU
			);
		}
	}

	/**
	 * Empty text disables every reason button. Any other text re-evaluates them through
	 * activateReasons.
	 */
	@Override
	public boolean onTextEditChanged(int id, String text)
	{
		// Since we only do deactivate logic in here we can assume this is the order editbox that has changed
		if (text.length() == 0)
		{
			deactivateReasons();
			return true;
		}
		
		activateReasons();
		
		return true;
	}

	@Override
	public boolean onCheckedChanged(int id, boolean checkedState)
	{
		switch(id)
		{
			case SEND_ORDER_TO_PHYSICIAN_CHECK:
				// Checkbox states are stored as DB flag chars produced by
				// Utilities.boolean2DBFlagChar.
				_cachedNewOrder.setSendToPhysician(Utilities.boolean2DBFlagChar(checkedState));
				break;
			case SEND_TO_FACILITY_CHECKBOX:
				_cachedNewOrder.setSendToFacility(Utilities.boolean2DBFlagChar(checkedState));
				break;
			case VERBAL_ORDER:
				_cachedNewOrder.setVerbalOrder(Utilities.boolean2DBFlagChar(checkedState));
				// Unchecking the verbal order clears the date and time before the controls are
				// redrawn, so the hidden rows hold no values.
				if (!checkedState)
				{
					clearVerbalOrderDate();
				}
				setVerbalOrderDateControls();
				break;
		}
		
		activateReasons();
		
		return true;
	}

	@Override
	public void onDropDownItemSelected(int position, int id, String text, long imageNumber)
	{
		// A position of -1 means no selection. It is ignored entirely, including the reason
		// refresh.
		if (position == -1)
		{
			return;
        }

		switch(id)
		{
			case ORDER_TYPE_SPINNER:
                onOrderTypeSelectionChange(text);
			break;
			
			case WOUND_CARE_ORDER:
				// Any text other than YES, ignoring case, stores 'N'.
				_cachedNewOrder.setWoundCareOrder(text.compareToIgnoreCase("YES") == 0 ? 'Y' : 'N');
			break;

			case ABN_DELIVERED_SPINNER:
				// The ABN and read-back spinners store the shown text itself, for example "NA".
				_cachedNewOrder.setabnAnswer(text);
			break;

			case ORDER_READ_BACK_TO_PHYSICIAN_SPINNER:
				_cachedNewOrder.setreadtophysician(text);
			break;
		}
	
		activateReasons();
	}

	@Override
	public boolean onDateTimePressed(int id, boolean isTime)
	{
		switch (id)
		{
			case ORDER_TIME_BUTTON:
				// The order time control handles only time presses. A date press returns true
				// without doing anything.
				if (!isTime)
				{
					return true;
				}
				
				HDateTime defaultDateTime = null;
				try
				{
					// If the engine's time text does not parse as hour, minute and AM/PM,
					// defaultDateTime stays null and the picker opens with no default.
					defaultDateTime = HDateTime.TimeFormat_HM_AMPM.parse(_newOrdersEngine.getOrderTime());
				}
				catch (ParseException e)
				{
				}
				HDateTime newTime = _view.pickTime(defaultDateTime, null, null);
				
				if (newTime != null)
				{
					 // The picked time is combined with today's date, not the order's earlier
					 // date. For example, picking 3:15 PM sets the order date to today at 3:15 PM.
					 HDate currentDate = HDate.getCurrentDate();
					 HDateTime newDateTime = newTime.setDatePart(currentDate.getYear(), currentDate.getMonth(), currentDate.getDayOfMonth());
					// set current date
					_cachedNewOrder.setOrderDate(newDateTime);
					_view.setText(ORDER_TIME_BUTTON, HDateTime.TimeFormat_HM_AMPM.format(newDateTime));
				}
				
				activateReasons();
				break;
				
			case VERBAL_ORDER_DATE:
				// Unlike the order time, the verbal date and time pickers do not refresh the
				// reason buttons.
				HDateTime newDate = _view.pickDate(_cachedNewOrder.getVerbalOrderDate(), null, new HDateTime());
				if (newDate != null)
				{
					_cachedNewOrder.setVerbalOrderDate(newDate);
					_view.setDateTime(VERBAL_ORDER_DATE, newDate);
				}
				break;
			case VERBAL_ORDER_TIME:
				HDateTime newTimeSelected = _view.pickTime(_cachedNewOrder.getVerbalOrderTime(), null, null);
				if(newTimeSelected != null)
				{
					_cachedNewOrder.setVerbalOrderTime(newTimeSelected);
					_view.setDateTime(VERBAL_ORDER_TIME, newTimeSelected);
				}
				break;
			default:
				// Other ids are passed to the base class, which supplies the result.
				return super.onDateTimePressed(id, isTime);
		}
		return true;
	}

	/**
	 * Physician pickers fill send-to or copy-to, the NDP runner merges its result, and a saved
	 * medication list updates the action bar icon. Then, whichever child finished, the engine's
	 * reason flags for this order are written onto it as 1 or 0 and the buttons are refreshed.
	 */
	@Override
	public void childFinished(IBasePresenter presenter)
	{
		if (presenter instanceof PhysicianSearchPresenter)
		{
			PhysicianSearchPresenter physicianSearchPresenter = (PhysicianSearchPresenter)presenter;
			setChildFinishedPhysician(physicianSearchPresenter.getSelectedPhysician());
		}
		else if (presenter instanceof PhysicianListEpisodePresenter)
		{
			PhysicianListEpisodePresenter physicianListEpisodePresenter = (PhysicianListEpisodePresenter)presenter;
			setChildFinishedPhysician(physicianListEpisodePresenter.getSelectedPhysician());
		}
		else if (presenter instanceof NDPOrderFormRunnerPresenter)
		{
			onClosingNDPOrderFormRunnerPresenter((NDPOrderFormRunnerPresenter)presenter,presenter.getResultCode());
		}
		else if ( presenter instanceof MedicationsListPresenter &&
				  presenter.getResultCode() == ResultCodes.Save.Code)
		{
			_view.setActionBarIcon( _pcstate.Patient.hasHazardousDrugs() ? Icons.ListIcons.ITEM_HAZARDOUS_DRUGS : 1);			
		}

		// we have to assume that if the user was out of the activity that he
		// had responded !
		INewOrdersQuery.OrderReasonFlags flags = _newOrdersEngine.updateReasons(_cachedNewOrder.getorderid());
		_cachedNewOrder.setMeds(flags.Meds ? 1 : 0);
		_cachedNewOrder.setSupplies(flags.Supplies ? 1 : 0);
		_cachedNewOrder.setCalendar(flags.Calendar ? 1 : 0);
		_cachedNewOrder.setVSParms(flags.VSParms ? 1 : 0);
		_cachedNewOrder.setLevelOfCare(flags.LevelOfCare ? 1 : 0);
		_cachedNewOrder.setPRNAllotment(flags.PRNAllotment ? 1 : 0);

		activateReasons();
	}

	private void setChildFinishedPhysician(Physician physician)
	{
		// A null physician returns without touching the order, the labels or _inSendToSearch.
		if (physician == null)
		{
			return;
		}

		// The address lines use the physician's reversed full name with degree, street, city,
		// state and zip, with empty strings in the remaining slots.
		Address address =
			new Address(
				physician.getFullNameReversedWithDegree(),
				physician.getAddress(),
				"",
				physician.getCity(),
				physician.getState(),
				physician.getZip(),
				"",
				"");
		
		if (_inSendToSearch)
		{
			// Cleared before use, so a later search starts as copy-to unless the send-to button
			// sets it again.
			_inSendToSearch = false;
			
			_cachedNewOrder.setSendToID(physician.getPhysicianID());
			_view.setText(SEND_PHYSICIAN_ADDRESS_LABEL, address.getAddressString());
		}
		else
		{
			_cachedNewOrder.setCopyToID(physician.getPhysicianID());
			_view.setText(COPY_TO_PHYSICIANS_LABEL, address.getAddressString());
		}
	}

	/*************************************************************************************
	 * Business Logic
	 ***********************************************************************************
	 */
	
	@Override
	public void onSave()
	{
		save();
	}

	@Override
	protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
	{
		// The leave/save/stay prompt is used only when hasChangedData reports changes. Otherwise
		// leaving is allowed at once.
		if (hasChangedData())
		{
			return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
		}
		else
		{
			return IBasePresenter.CancelQueryBehavior.LEAVE;
		}
	}
	
	private void save()
	{
		// Validates with the Save rules. Any errors are collected into one message and nothing is
		// written.
		Map<Integer, Object> errorMap = _newOrdersEngine.validateOrder(this, NewOrderEngine.OrderValidationType.Save);
		if (errorMap.size() > 0)
		{
			handleErrorMap(errorMap);
			return;
		}
		
		try
		{
			_view.startWorkInProgress("Please Wait", "Saving Data");
			
			// The engine's save runs inside a transaction. Any exception rolls it back and is
			// rethrown as unchecked, and the finally always closes the progress display.
			_db.beginTransaction();
			_newOrdersEngine.saveNewOrder(_cachedNewOrder, this);
			_db.commitTransaction();
		}
		catch (Exception e)
		{
			_db.rollbackTransaction();
			
			throw new RuntimeException(e);
		}
		finally
		{
			_view.finishWorkInProgress();
		}

		// Reached only when no exception was thrown, so the visit item is marked complete only
		// after a successful commit.
		setVisitItemComplete(true);
		_resultCode = ResultCodes.Save.Code;
		_view.close();
	}

	private void discard()
	{
		// With no changes the view closes without asking.
		if (!hasChangedData())
		{
			closeView();
			return;
		}

		ResourceString answer = _view
				.showMessageBox(
						ResourceString.ConfirmCancel_UnsavedChanges
								.toString(),
						ResourceString.ConfirmCancel_LeaveSaveOrStay
								.toString(),
						new ResourceString[] { ResourceString.ACTION_SAVE,
								ResourceString.ACTION_DISCARD },
						IBaseView.IconType.QUESTION);

		if (answer == ResourceString.ACTION_SAVE)
		{
			// Marks the item incomplete before onSave. save sets it complete again only when
			// saving succeeds and leaves it incomplete if validation fails.
			this.setVisitItemComplete(false);
			onSave();
		}
		else if (answer == ResourceString.ACTION_DISCARD)
		{
			_resultCode = ResultCodes.Cancel.Code;
			// Only a brand-new order is rolled back. An existing order just closes without its
			// edits. Any other answer keeps the screen open.
			if ( _newOrdersEngine._newOrder.isBrandNewOrder() ) {
				_newOrdersEngine.rollbackNewOrder();
			}
			closeView();
		}
	}
	
	private boolean hasChangedData()
	{
		// A CHANGED state always counts as changed. A NEW state counts only when it is dirty. Any
		// other state counts as unchanged.
		boolean canCancelWithoutSaving;
		
		if (_cachedNewOrder.getLWState() == LWBase.LWStates.CHANGED)
		{
			canCancelWithoutSaving = false;
		}
		else if (_cachedNewOrder.getLWState() == LWBase.LWStates.NEW)
		{
			canCancelWithoutSaving = !_cachedNewOrder.isDirty();
		}
		else
		{
			canCancelWithoutSaving = true;
		}
		
		return !canCancelWithoutSaving;
	}
	

	
	private void handleErrorMap(Map<Integer, Object>  errorMap) 
	{
		// Adds one line for each error key from the engine's validation, in the map's iteration
		// order. Keys 1 to 13 map to resource strings, and any other key adds nothing.
		StringBuffer error = new StringBuffer();
		
		for (Map.Entry<Integer, Object> entry : errorMap.entrySet())
		{
			switch (entry.getKey())
			{
			case 1:
				error.append(ResourceString.Order_Validate_OrderType + "\n");
				break;
			case 2:
				error.append(ResourceString.Order_Validate_WoundCare + "\n");
				break;
			case 3:
				error.append(ResourceString.Order_Validate_SendToPhysician + "\n");
				break;
			case 4:
				error.append(ResourceString.Order_Validate_ViewAllOrders + "\n");
				break;
			case 5:
				error.append(ResourceString.Order_Validate_TreatAnOrder + "\n");
				break;
			case 6:
				error.append(ResourceString.Order_Validate_AsteriskOrder + "\n");
				break;
			case 7:
				error.append(ResourceString.Order_Validate_AsteriskGoal + "\n");
				break;
			case 8:
				error.append(ResourceString.Order_Validate_OrderText + "\n");
				break;
			case 9:
				error.append(ResourceString.Order_Validate_SendToPhysician + "\n");
				break;
			case 10:
				error.append(ResourceString.Order_Validate_EmergentPRN_NoCalendar + "\n");
				break;
			case 11:
				error.append(ResourceString.Order_Validate_VerbalOrderDate + "\n");
				break;
			case 12:
				error.append(ResourceString.Order_Validate_VerbalOrderTime + "\n");
				break;
			case 13:
				error.append(ResourceString.Order_Validate_FutureVerbalOrderDate + "\n");
				break;
			}
		}
		
		// Shown even when the text is empty, which happens if every key is unknown.
		_view.showMessageBox(error.toString());
	}

	/**
	 * Passes straight through to the engine, which also serves the template presenter through this
	 * IValidateOrder.
	 */
	@Override
	public NewOrderDetailWrapper[] getDetails(Boolean areFutureInterventionsAndGoalsNeeded, Boolean isTransactionAlreadyOpen) {
		return _newOrdersEngine.getDetails(areFutureInterventionsAndGoalsNeeded, isTransactionAlreadyOpen);
	}

	/**
	 * Passes straight through to the engine's treatment validation for the given type id and
	 * details.
	 */
	@Override
	public Map<Integer, Object> validateTreatment(int orderTypeId, NewOrderDetailWrapper[] details)
	{
		return _newOrdersEngine.validateTreatment(orderTypeId, details);
	}
}
