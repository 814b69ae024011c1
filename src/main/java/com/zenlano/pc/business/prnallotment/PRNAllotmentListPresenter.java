/*
 * Drives a two-level list screen in which each group row is a patient PRN allotment and each child
 * row is one of its detail periods. Construction loads the allotments and builds four models: the
 * allotment data, validations, processing and calendar models. The same instances are handed to
 * every add or edit screen it opens. Tapping, long-clicking or pressing Add stops the list adapter
 * and opens a child editor. After a void, or when an add/edit child finishes, the data is prepared
 * again, the empty/list toggle is rechecked and the adapter restarts. Leaving the screen with
 * allotments present first asks the user to confirm a frequency summary.
 */
package com.zenlano.pc.business.prnallotment;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.android.pc.datasource.PRNAllotmentDataSource;
import com.zenlano.business.BusinessRuleException;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IPRNAllotmentInfo;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.calendar.CalendarEpisodeModel;
import com.zenlano.pc.business.presenters.calendar.CalendarModel;
import com.zenlano.pc.business.presenters.calendar.CalendarScheduleRules;
import com.zenlano.pc.business.services.orders.NewOrderEngine;
import com.zenlano.pc.constants.EditorMode;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotment;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetails;

import java.util.ArrayList;
import java.util.List;

public class PRNAllotmentListPresenter extends PCVisitItemBasePresenter {
    /**
     * Validations, processing and calendar models are all built around _model, so they share its
     * allotment list with this screen and with every child editor.
     */
    private PRNAllotmentValidationsModel _validationsModel;
    private PRNAllotmentModel _model;
    private PRNAllotmentProcessingModel _processingModel;
    private CalendarModel _calendarModel;

    /**
     * Id of the Add button handled in onButtonPressed; the ids below address the list view, the
     * empty placeholder and the fields of group rows (10–20) and child rows (30–38).
     */
    public static final int PRN_ALLOTMENT_ADD = 1;
    public static final int PRN_ALLOTMENT_LIST_ITEM = 10;
    public static final int PRN_ALLOTMENT_LIST_VIEW = 11;
    public static final int PRN_ALLOTMENT_LIST_EMPTY = 12;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DISCIPLINE = 13;
    public static final int PRN_ALLOTMENT_LIST_ITEM_FREQUENCY = 15;
    public static final int PRN_ALLOTMENT_LIST_ITEM_PRN_REASON = 16;
    public static final int PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS_LABEL = 17;
    public static final int PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS = 18;
    public static final int PRN_ALLOTMENT_LIST_ITEM_STARTDATE = 19;
    public static final int PRN_ALLOTMENT_LIST_ITEM_ENDDATE = 20;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS = 30;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_STARTDATE_LABEL = 31;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_STARTDATE = 32;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_ENDDATE_LABEL = 33;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_ENDDATE = 34;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_ORDERED_LABEL = 35;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_ORDERED = 36;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_REMAINING_LABEL = 37;
    public static final int PRN_ALLOTMENT_LIST_ITEM_DETAILS_REMAINING = 38;

    public PRNAllotmentListPresenter(PCState pcState) throws BusinessRuleException {
        super(pcState);
        // Null order, engine, order ID and start date: the allotments are not tied to an order,
        // and initialize falls back to the episode start date as the order date.
        initialize(pcState, null, null, null, null);
    }

    public PRNAllotmentListPresenter(PCState newState, NewOrders newOrder, NewOrderEngine newOrdersEngine) throws BusinessRuleException {
        super(newState);
        // allotments added from an order use the NewOrder engine for the schedule rules
        // and are tied to the order ID and order date
        initialize(newState, newOrder, newOrdersEngine, newOrder.getorderid(), HDate.valueOf(newOrder.getOrderDate()));
    }

    /**
     * Every path ends by rolling back the transaction begun here, both on success and when the
     * schedule-rule check throws BusinessRuleException.
     */
    private void initialize(PCState newState, NewOrders newOrder, NewOrderEngine newOrdersEngine, String orderId, HDate startDate) throws BusinessRuleException {    	
        try{
            _db.beginTransaction();

            // The episode ID comes from newState but the visit ID from _pcstate; orderId is null
            // for the state-only constructor.
            PRNAllotmentDataSource prnAllotmentDataSource = new PRNAllotmentDataSource(getDataSource(), newState.Episode.getEpiID(), _pcstate.Visit.getCsvID(), orderId);
            
            _model = new PRNAllotmentModel(newState, prnAllotmentDataSource);
            _model.loadCache();    	    
            // The cache must be loaded before the data is prepared from it; the same
            // load-then-prepare order is repeated in childFinished.
            _model.preparePRNAllotmentData();
            
            EpisodeDatesModel episodeDatesModel = new EpisodeDatesModel(_pcstate);
            CalendarScheduleRules calendarRules = new CalendarScheduleRules(_db, _pcstate);            
            CalendarEpisodeModel calendarEpisodeModel = new CalendarEpisodeModel(_pcstate, newOrdersEngine, newOrder, episodeDatesModel);
            
            _calendarModel = new CalendarModel(_pcstate, new CalendarDataSource(getDataSource()), 
                                               calendarRules, calendarEpisodeModel, 
                                               episodeDatesModel, null, newOrder, _model);
            
            // only validate the schedule rules up front when the calendar model asks for it
            if (_calendarModel.shouldValidateOnStart())
            {
                // newOrdersEngine is null when built from the state-only constructor. If any rule
                // fails to calculate, construction aborts with the PRN-specific error message.
                _calendarModel.getScheduleRules().calculateAllRules(newOrdersEngine);           
                if (!_calendarModel.getScheduleRules().allCalculatedSuccessfully())
                    throw new BusinessRuleException(_calendarModel.getScheduleRules().getErrorMessageForPRNAllotment());
            }
            
            // Example: the state-only constructor passes a null startDate, so the order date
            // becomes the calendar model's episode start date; the order constructor uses the
            // order's own date.
            _model.setOrderDate(startDate == null ? HDate.valueOf(_calendarModel.getEpisodeStartDate()) : startDate);
            _validationsModel = new PRNAllotmentValidationsModel(_model);
            // The processing model gets the same data source as _model, so voids it performs are
            // seen when _model reloads.
            _processingModel = new PRNAllotmentProcessingModel(_pcstate, prnAllotmentDataSource, _model); 
        }
        finally{
            _db.rollbackTransaction();
        }	
    }

    @Override
    public void onCreated(IBaseView baseView) {
        super.onCreated(baseView);
        // The base class must attach the view first, since checkForEmptyList writes to _view.
        checkForEmptyList();
    }

    /**
     * A null list counts as empty, so the placeholder shows and the list is hidden. Runs on
     * creation and again from refreshScreen after every change.
     */
    private void checkForEmptyList() {
        if(Utilities.isNullOrEmpty(_model.getPRNAllotments())) {
            _view.setVisible(PRN_ALLOTMENT_LIST_VIEW, IBaseView.VisibilityType.GONE);
            _view.setVisible(PRN_ALLOTMENT_LIST_EMPTY, IBaseView.VisibilityType.VISIBLE);
        }
        else {
            _view.setVisible(PRN_ALLOTMENT_LIST_VIEW, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(PRN_ALLOTMENT_LIST_EMPTY, IBaseView.VisibilityType.GONE);
        }
    }

    @Override
    public void onListItemClick(int viewId, int groupPosition, int childPosition, Object rowIdentifier) {
        // groupPosition and childPosition index straight into the model lists, so they must match
        // the data the adapter was last started with.
        PatientPRNAllotment prnAllotment = _model.getPRNAllotments().get(groupPosition);
        PatientPRNAllotmentDetails prnAllotmentDetails = prnAllotment.getPRNAllotmentDetails().get(childPosition);
        editPRNAllotmentDetails(prnAllotment, prnAllotmentDetails);
    }

    @Override
    public void onListItemLongClick(int viewId, int groupPosition, Object rowIdentifier, long nativeId) {
    	// Only the group is resolved here; the menu offered depends on that allotment's state.
    	PatientPRNAllotment prnAllotment = _model.getPRNAllotments().get(groupPosition);
    	ResourceString result = longClickMenu(prnAllotment);
    	
        // A null result, when the menu is dismissed, does nothing. A result other than Edit or
        // Void is never produced by this class's longClickMenu, but it falls through to the base
        // class if an override returns one.
        if (result != null){
            switch (result){
                case ACTION_EDIT:
                    editPRNAllotment(prnAllotment);
                    break;
                case ACTION_VOID:
                	voidPRNAllotment(prnAllotment);
                	break;
                default:
                    super.onListItemLongClick(viewId, groupPosition, rowIdentifier, nativeId);
            }
        }

    }

    @Override
    public void onListItemLongClick(int viewId, int groupPosition, int childPosition, Object rowIdentifier) {
    	PatientPRNAllotment prnAllotment = _model.getPRNAllotments().get(groupPosition);
    	PatientPRNAllotmentDetails prnAllotmentDetails = prnAllotment.getPRNAllotmentDetails().get(childPosition);

    	// Detail rows never offer Void, so only Edit is handled; any other result goes to the base
    	// class.
    	ResourceString result = longClickMenu(prnAllotmentDetails);
    	
    	if (result != null){
            switch (result){
            	case ACTION_EDIT:
            		editPRNAllotmentDetails(prnAllotment, prnAllotmentDetails);
            		break;
            	default:
            		super.onListItemLongClick(viewId, groupPosition, childPosition, rowIdentifier);
            }
        }
    }

    /**
     * Here determine the long click context menu based on the type of the object.
     * An allotment can always be edited, and voided if the model allows it.
     * Allotment details can be edited only if the model allows it.
     * @param prnAllotmentInfo item to edit/void/etc (can be allotment or details)
     * @return the result of the popup
     */
    protected ResourceString longClickMenu(IPRNAllotmentInfo prnAllotmentInfo)
    {
        List<ResourceString> menuItems = new ArrayList<ResourceString>();

    	boolean isAllotment = prnAllotmentInfo instanceof PatientPRNAllotment;    	    	    	
        // An object that is neither an allotment nor an allotment detail gets an empty item list,
        // which is still passed to showContextMenu.
        if (isAllotment || (prnAllotmentInfo instanceof PatientPRNAllotmentDetails && _model.allotmentDetailCanBeEdited((PatientPRNAllotmentDetails)prnAllotmentInfo)))
            menuItems.add(ResourceString.ACTION_EDIT);
        if (isAllotment && _model.allotmentCanBeVoided((PatientPRNAllotment)prnAllotmentInfo))
            menuItems.add(ResourceString.ACTION_VOID);
            
        return _view.showContextMenu(ResourceString.PRNAllotment_Title.toString(), menuItems);    	
    }
    
    private void editPRNAllotment(PatientPRNAllotment prnAllotment) {
    	// The adapter stays stopped while the editor is open; refreshScreen restarts it when
    	// childFinished receives the add/edit presenter back.
    	_view.stopAdapter(PRN_ALLOTMENT_LIST_VIEW);
    	_view.startView(ViewTypes.PRNAllotmentAddEdit, new PRNAllotmentAddEditPresenter(_pcstate, _model, _validationsModel, _processingModel, _calendarModel,
    	                                                                                prnAllotment, EditorMode.EDIT));
    }
    
    private void editPRNAllotmentDetails(PatientPRNAllotment prnAllotment, PatientPRNAllotmentDetails prnAllotmentDetails) {
    	// The detail editor gets both the parent allotment and the chosen detail, along with the
    	// shared models.
    	_view.stopAdapter(PRN_ALLOTMENT_LIST_VIEW);
		_view.startView(ViewTypes.PRNAllotmentAddEdit, new PRNAllotmentDetailsEditPresenter(_pcstate, _model, _validationsModel, _processingModel, _calendarModel,
		                                                                                   prnAllotment, prnAllotmentDetails, EditorMode.EDIT));    	
    }

    private void voidPRNAllotment(PatientPRNAllotment prnAllotment) {
        // On Cancel nothing changes and the adapter keeps running; it is stopped only once the
        // void is confirmed.
        if(askToVoidPRNAllotment()) {
            _view.stopAdapter(PRN_ALLOTMENT_LIST_VIEW);
            _processingModel.voidPRNAllotment(prnAllotment);
            // Re-prepares the model data and restarts the adapter stopped above, so the voided
            // allotment is shown in its new state.
            refreshScreen();                  
        }
    }
    
    //Ask the user if they want to void the selected PRN allotment
    private boolean askToVoidPRNAllotment() {
          
        ResourceString answer = _view.showMessageBox(
                ResourceString.PRNAllotment_Void.toString(),
                ResourceString.PRNAllotment_Ask_Void.toString(),
                new ResourceString[] {ResourceString.ACTION_VOID, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION);

        // Cancel, or any other answer such as a dismissed box, returns false.
        if( answer == ResourceString.ACTION_VOID)
            return true;
        else
            return false;
    }

    @Override
    public int getListItemCount(int viewId) {
        // A null allotment list reports zero groups, matching checkForEmptyList.
        return _model.getPRNAllotments() == null ? 0 : _model.getPRNAllotments().size();
    }

    @Override
    public int getListItemCount(int viewId, int groupPosition) {
    	// A null or empty allotment list, or a group whose details list is null, reports zero
    	// children. In the first case groupPosition is not used to index.
    	if (Utilities.isNullOrEmpty(_model.getPRNAllotments()) || _model.getPRNAllotments().get(groupPosition).getPRNAllotmentDetails() == null)
    		return 0;
    	else
    		return _model.getPRNAllotments().get(groupPosition).getPRNAllotmentDetails().size();
    }

    @Override
    public Object getListItemData(int viewId, int position) {
        // Group rows use the PRN_ALLOTMENT_LIST_ITEM layout; child rows use
        // PRN_ALLOTMENT_LIST_ITEM_DETAILS below.
        ListHolder h = new ListHolder(PRN_ALLOTMENT_LIST_ITEM);
        PatientPRNAllotment prnAllotment = _model.getPRNAllotments().get(position);

        h.setText(PRN_ALLOTMENT_LIST_ITEM_DISCIPLINE, prnAllotment.getDiscipline());
        h.setText(PRN_ALLOTMENT_LIST_ITEM_FREQUENCY, prnAllotment.getQuantityPeriod());
        h.setText(PRN_ALLOTMENT_LIST_ITEM_PRN_REASON, prnAllotment.getPRNReason());

        // The label and the value are shown or hidden together, so a row with no reason details
        // leaves no empty "details" label.
        if( Utilities.isNullOrEmpty(prnAllotment.getReasonDetails()))
        {
            h.setVisibility(PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS_LABEL, IBaseView.VisibilityType.GONE);
            h.setVisibility(PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS, IBaseView.VisibilityType.GONE);
        }
        else
        {
            h.setVisibility(PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS_LABEL, IBaseView.VisibilityType.VISIBLE);
            h.setVisibility(PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS, IBaseView.VisibilityType.VISIBLE);
            h.setText(PRN_ALLOTMENT_LIST_ITEM_REASON_DETAILS, prnAllotment.getReasonDetails());
        }

        // The start and end dates are written to the group row's own date ids.
        h.setText(PRN_ALLOTMENT_LIST_ITEM_STARTDATE, HDateTime.DateFormat_MMDDYY.format(prnAllotment.getStartDate()));
        h.setText(PRN_ALLOTMENT_LIST_ITEM_ENDDATE, HDateTime.DateFormat_MMDDYY.format(prnAllotment.getEndDate()));
         
        // Attaches the allotment itself to the row so the view can hand it back.
        h.setReturnTagReference(prnAllotment);
        
        return h;
    }

    @Override
    public Object getListItemData(int viewId, int groupPosition, int childPosition) {
        ListHolder h = new ListHolder(PRN_ALLOTMENT_LIST_ITEM_DETAILS);
        PatientPRNAllotment prnAllotment = _model.getPRNAllotments().get(groupPosition);
        PatientPRNAllotmentDetails prnAllotmentDetails = prnAllotment.getPRNAllotmentDetails().get(childPosition);

        h.setText(PRN_ALLOTMENT_LIST_ITEM_DETAILS_STARTDATE, HDateTime.DateFormat_MMDDYY.format(prnAllotmentDetails.getStartDate()));
        h.setText(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ENDDATE, HDateTime.DateFormat_MMDDYY.format(prnAllotmentDetails.getEndDate()));
        // The ordered quantity and remaining visit count are numbers, converted with
        // String.valueOf to fill text fields.
        h.setText(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ORDERED, String.valueOf(prnAllotmentDetails.getQuantity()));
        h.setText(PRN_ALLOTMENT_LIST_ITEM_DETAILS_REMAINING, String.valueOf(prnAllotmentDetails.getNumberOfVisitsRemaining()));
        
    	IResourcesAPI resources = BusinessApplication.getApplication().getSystem().Resources();    		
    	// Detail rows that allotmentDetailCanBeEdited rejects get light-gray labels, matching
    	// longClickMenu, which leaves Edit out for them. Only the labels are recolored; the values
    	// keep their own color.
    	if (_model.allotmentDetailCanBeEdited(prnAllotmentDetails))
    	{    		    		
    		h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_STARTDATE_LABEL, resources.getResourceColor("LabelNormalTextColor"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ENDDATE_LABEL, resources.getResourceColor("LabelNormalTextColor"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ORDERED_LABEL, resources.getResourceColor("LabelNormalTextColor"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_REMAINING_LABEL, resources.getResourceColor("LabelNormalTextColor"));
    	}
    	else
    	{
    		h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_STARTDATE_LABEL, resources.getResourceColor("ListLightGray"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ENDDATE_LABEL, resources.getResourceColor("ListLightGray"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_ORDERED_LABEL, resources.getResourceColor("ListLightGray"));
	        h.setForegroundColor(PRN_ALLOTMENT_LIST_ITEM_DETAILS_REMAINING_LABEL, resources.getResourceColor("ListLightGray"));
    	}

        return h;
    }

    @Override
    public final boolean onButtonPressed(int viewId) {
        // Only the Add button is handled here. Being final, this cannot be overridden to intercept
        // it; other ids go to the base class.
        switch (viewId){
            case PRN_ALLOTMENT_ADD:
                addPRNAllotment();
                return true;
            default:
                return super.onButtonPressed(viewId);
        }
    }

    private void addPRNAllotment() {
        _view.stopAdapter(PRN_ALLOTMENT_LIST_VIEW);
        // A fresh, empty PatientPRNAllotment in ADD mode; it enters the list only through the
        // shared models once the child finishes.
        _view.startView(ViewTypes.PRNAllotmentAddEdit, new PRNAllotmentAddEditPresenter(_pcstate, _model, _validationsModel, _processingModel, _calendarModel, new PatientPRNAllotment(), EditorMode.ADD));
    }

    
    private void refreshScreen()
    {
        // Order matters: the data must be re-prepared before the empty check and before the
        // adapter restarts and reads counts and rows.
        _model.preparePRNAllotmentData();
        checkForEmptyList();
        _view.startAdapter(PRN_ALLOTMENT_LIST_VIEW);
    }

    @Override
    public boolean isVisitItemComplete() {
        // The screen never blocks completion of the visit item, even with no allotments.
        return true;
    }

    @Override
    public CancelQueryBehavior getCancelBehavior() {
        // With no allotments, the user leaves without being asked.
        if (!Utilities.isNullOrEmpty(_model.getPRNAllotments()))
        {
            // The factory picks a frequency-string builder from the model's current data; its text
            // becomes the confirmation message.
            IPRNAllotmentFrequencyString prnString = PRNAllotmentFrequencyStringFactory.getInstance(_model);
                    
            ResourceString answer = _view.showMessageBox(
                ResourceString.PRNAllotment_FrequencyString.toString(),
                prnString.getFrequencyString(),
                new ResourceString[] {ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                IBaseView.IconType.QUESTION);

            // Anything but Yes, including No or a dismissed box, keeps the user on the screen.
            if (answer != ResourceString.ACTION_YES)
                return CancelQueryBehavior.STAY;
            else        
                return CancelQueryBehavior.LEAVE;
        }
        else
            return CancelQueryBehavior.LEAVE;
    }

    @Override
    public final void childFinished(IBasePresenter basePresenter) {
        // an add/edit screen finishing requires refreshing the list
        if( basePresenter instanceof PRNAllotmentBaseAddEditPresenter)
        {
            // The model is reset and reloaded before refreshScreen prepares the data again. The
            // groups are collapsed last, after the adapter has restarted on the new data, so no
            // group stays expanded against a changed list.
            _model.resetPRNAllotment();
            // reload the allotments from the database
            _model.loadCache();
            refreshScreen();
            _view.collapseListViewAllGroups(PRN_ALLOTMENT_LIST_VIEW);
        }
    }
}
