/*
 * Backs the order instructions screen: it supplies defaults for ABN, wound care, send-to-facility
 * and the order date and time, and keeps the cached list of order detail rows.
 * refreshOrderDetailCache fills that cache lazily from saved rows, or from the NDP list for
 * template or POC update orders that have none. refreshOrderDetailsFromNDPs later reconciles it
 * against the current NDPs, and getDetails hands the rows out with future interventions and goals
 * attached. getFixedOrderText and setFixedOrderText instead treat the cache as a single row for
 * simple orders.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.FutureInterventionsAndGoalsQuery;
import com.zenlano.android.pc.db.query.NDPFormPickerQuery;
import com.zenlano.android.pc.db.query.PathwaysQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PatientPOCOrdersGoalsModel;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.lw.FutureInterventionAndGoals;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewOrderInstructions {

    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String NA = "NA";
    public static final String NONE = "NONE";
    /**
     * A single space; its first character is the blank char returned for the wound care default.
     */
    public static final String BLANK = " ";
    
    NewOrderEngine _engine;
    NewOrderWrapper _wrapper;
    INewOrdersQuery _query;
    IDatabase _db;
    PCState _pcstate;
    /**
     * Detail row cache shared by the fixed-text, detail and NDP reconciliation methods; null means
     * not loaded yet, while any list, even an empty one, counts as loaded.
     */
    List<NewOrderDetailWrapper> _orderDetails;
    NewOrderEngine.OrderCalledFromEnum _orderCalledFrom;
    private FutureInterventionsAndGoalsQuery figq;
    private PatientPOCOrdersGoalsModel _modelPatientPOCOrdersGoals;

    /**
     * The database comes from pcstate and is shared by the future-goals query built here and by
     * the pathway and form queries created per call.
     */
    public NewOrderInstructions(NewOrderWrapper wrapper, NewOrderEngine engine, INewOrdersQuery query, PCState pcstate, NewOrderEngine.OrderCalledFromEnum orderCalledFrom, PatientPOCOrdersGoalsModel modelPatientPOCOrdersGoals) {
        _db = pcstate.getDatabase();
        _pcstate = pcstate;
        _engine = engine;
        _wrapper = wrapper;
        _query = query;
        _orderCalledFrom = orderCalledFrom;
        this.figq = new FutureInterventionsAndGoalsQuery(_db);
        _modelPatientPOCOrdersGoals = modelPatientPOCOrdersGoals;

    }

    public String[] getPossibleABNAnswers() {
        return new String[] { NA, YES, NO };
    }

    public String getABNAnswer() {
        // Default ABN to "NA" only if we are in a brand new order
        if (_wrapper.isBrandNewOrder())
            return NA;
        else
            return _wrapper.getLW().getabnAnswer();
    }

    public Integer getOrderType() {
        return _wrapper.getLW().getOrderTypeID();
    }

    public char getWoundCareOrder() {
        // Apply the default value only if we are in a brand new order
        if (_wrapper.isBrandNewOrder())
            return getDefaultWoundCareOrder();
        else
            return _wrapper.getLW().getWoundCareOrder();
    }

    public String[] getPossibleWoundCareOrders() {
        return new String[] { YES, NO };
    }

    /**
     * Send-to-facility applies only to hospice episodes; getSendToFacility reports false for every
     * other service line, whatever the LW holds.
     */
    public boolean allowSendToFacility() {
        return _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID;
    }
    
    public String[] getPossibleSendToFacility() {
        return new String[] { BLANK, YES, NO };
    }
    
    public Boolean getSendToFacility() {
        
        if (!allowSendToFacility())
            return false;
        
        // Apply the default value (from Setting) only if we are in a brand new order
        if (_wrapper.isBrandNewOrder())
            return getDefaultSendToFacility();
        else
            return _wrapper.getLW().getSendToFacility() == 'Y';
    }
    
    public void setSendToOrderFacility(Boolean sendtoFacility)
    {
        // A null argument leaves the stored flag unchanged; true stores 'Y' and false 'N', the
        // same code getSendToFacility compares against.
        if(sendtoFacility == null)
            return;
        
        _wrapper.getLW().setSendToFacility(sendtoFacility == true ? 'Y' : 'N');
    }
    
    public HDateTime getOrderTimestampAux () {
        
        // For orders having no order date or an order date not after year 2000, use the visit start
        // date time when inside a visit, otherwise the current time
        HDateTime orderDate;
        
        if (!_wrapper.isBrandNewOrder()) {
            // order was saved already
             orderDate = _wrapper.getLW().getOrderDate();
            
            // The year must be strictly after 2000, so a saved date in 2000 or earlier, say 1900,
            // falls through to the visit begin time when in a visit, else to the current time.
            if (orderDate != null && orderDate.getYear() > 2000)
                 return orderDate;     
        }
        
        // check for order date of a new order which is inside the visit
        if (_pcstate.isInVisit()) {
            orderDate = _query.getVisitBeginTime();
            
            if (orderDate != null && orderDate.getYear() > 2000)
                 return orderDate;
        }
        
        return new HDateTime();
                
    }    
    /**
     * getOrderTime and getOrderDate each call getOrderTimestampAux, so the saved/visit/now choice
     * is made separately for each.
     */
    public String getOrderTime () {
        return HDateTime.TimeFormat_HM_AMPM.format(getOrderTimestampAux());
    }
    
    public String getOrderDate () {
        return HDateTime.DateFormat_MDY.format(getOrderTimestampAux());
    }
    
    /**
     * Simple orders keep their order text in a single order detail row.
     * Returns that text, or an empty string if the order doesn't have exactly one order detail row.
     */
    public String getFixedOrderText() {
        List<NewOrderDetailLW> orderDetails = _query.getOrderDetails(_wrapper.getOrderID());
        // Replaces the cache outright, discarding any rows loaded before.
        _orderDetails = new ArrayList<NewOrderDetailWrapper>();
        String result = "";
        
        // if the order has exactly one order detail row, this is a simple order
        if (orderDetails.size() == 1) {
            _orderDetails.add(new NewOrderDetailWrapper(orderDetails.get(0), null));
            result = orderDetails.get(0).getNOD_OrderText();
        } else {
            // Orders with zero or several rows get one new wrapper whose LW is marked new, so
            // setFixedOrderText has a row to write into; two saved rows, for example, give an
            // empty text and a single unsaved row.
            _orderDetails.add(new NewOrderDetailWrapper());
        }
        return result;
    }
    
    public void setFixedOrderText(String orderText) {
        // Creates the single row when getFixedOrderText was not called first or the cache was
        // emptied; only row 0 is ever written.
        if (_orderDetails == null || _orderDetails.size() == 0) {
            _orderDetails = new ArrayList<NewOrderDetailWrapper>();
            _orderDetails.add(new NewOrderDetailWrapper());
        }
        _orderDetails.get(0).setOrderText(orderText);
    }
    
    public NewOrderDetailWrapper[] getDetails(Boolean areFutureInterventionsAndGoalsNeeded, Boolean isTransactionAlreadyOpen) {

        // Loads the cache only on first use; later calls reuse it, including rows added or flagged
        // by refreshOrderDetailsFromNDPs.
        refreshOrderDetailCache();

        NewOrderDetailWrapper[] details = new NewOrderDetailWrapper[_orderDetails.size()];
        
        // With a transaction already open, no begin or commit happens here; otherwise the lookups
        // in initializeWrapper run in one transaction that is committed even if they throw.
        if (isTransactionAlreadyOpen) {
            initializeWrapper(details, areFutureInterventionsAndGoalsNeeded);
        } else {
            try {
                _db.beginTransaction();
                initializeWrapper(details, areFutureInterventionsAndGoalsNeeded);
            } finally {
                _db.commitTransaction();
            }
        }
        
        return details;
    }
    
    /**
     * Fills details in cache order. Non-POC-update orders look up future interventions and goals
     * through the visit's pathway. For POC update orders, a row with a Qid uses that Qid with the
     * forms of the client's current NDP pathway, and a row without one falls back to the pathway
     * lookup. When the flag is false, rows are copied unchanged.
     */
    private void initializeWrapper(NewOrderDetailWrapper[] details, Boolean areFutureInterventionsAndGoalsNeeded) {
        int index = 0;
        boolean isPocUpdate = OrderType.isPOCUpdateOrderType(_wrapper.getOrderType());
        for (NewOrderDetailWrapper wrapper : _orderDetails) {
            // A fresh list per row is passed to setFutureInterventionsAndGoals, which stores it
            // when a pathway exists, so rows with no matches get their own empty list.
            List<FutureInterventionAndGoals> _futureInterventionsAndGoalsList = new ArrayList<FutureInterventionAndGoals>();
            
            if (areFutureInterventionsAndGoalsNeeded && !isPocUpdate) {
                wrapper = setFutureInterventionsAndGoals(wrapper, _futureInterventionsAndGoalsList);        
            } else if(areFutureInterventionsAndGoalsNeeded && isPocUpdate && wrapper.getQid() != null){
            	List<Integer> possibleAnswerFormIDs = getPossibleAnswerFormIDs(_engine.getCurrentNDPFormIDForClient().getPathwayID());
                _futureInterventionsAndGoalsList = figq.getFutureInterventionsAndGoalsForProblemStatement(wrapper.getQid(), possibleAnswerFormIDs);
                wrapper.setFutureInGs(_futureInterventionsAndGoalsList);
            }
            else if(areFutureInterventionsAndGoalsNeeded && isPocUpdate){
                wrapper = setFutureInterventionsAndGoals(wrapper, _futureInterventionsAndGoalsList);        
            }            
            _futureInterventionsAndGoalsList = wrapper.getFutureInGs();
            details[index] = wrapper;
            index++;
            
        }
    }
    
    /**
     * Resolves the pathway from the visit's service code and the episode's service line. It then
     * turns the row's treatment code into a question id for the visit and collects future
     * interventions and goals for that question across the pathway's answer form ids.
     */
    private NewOrderDetailWrapper setFutureInterventionsAndGoals(NewOrderDetailWrapper wrapper, List<FutureInterventionAndGoals> futureInterventionsAndGoalsList){
        PathwaysQuery pathwayQuery = new PathwaysQuery(_db);
        int pathwayId = pathwayQuery.getPathwayID(_pcstate.Visit.getServiceCodeID(), _pcstate.Episode.getServiceLineID());
        
        // With no pathway record the row is returned untouched, keeping whatever list it already
        // had.
        if(pathwayQuery.getPathway(pathwayId).getPathwayID() == null){
            return wrapper;
        }

        int tcId = wrapper.getTcid();
        
    	if (pathwayId != -1) {
            List<Integer> possibleAnswerFormIds = this.getPossibleAnswerFormIDs(pathwayId);
    		Integer questionId = figq.getTreatmentCodeQuestionId(tcId, _pcstate.Visit.getCsvID());
    		// The query runs only with at least one form id and a question id; otherwise the empty
    		// list passed in is stored on the row.
    		if (!Utilities.isNullOrEmpty(possibleAnswerFormIds) && questionId != null) {
                futureInterventionsAndGoalsList = figq.getFutureInterventionsAndGoalsForProblemStatement(questionId, possibleAnswerFormIds);
            }

            Logger.info("FutureIGs", "PathwayID: " + pathwayId + "questionId:" + questionId + ", possibleAnswerFormIds:" + Utilities.join(possibleAnswerFormIds));
    	}
        wrapper.setFutureInGs(futureInterventionsAndGoalsList);
        return wrapper;
    }


    public boolean canStartTemplate(boolean isPoc) {
        return _engine.doNDPsExist(isPoc);
    }

    // Returns the default Wound Care order value for the context the order was opened from:
    // "Y" when opened from the Integumentary Command Center inside a visit, blank otherwise
    private char getDefaultWoundCareOrder() {

        if (!_pcstate.isInVisit())
            return BLANK.charAt(0);

        if (_orderCalledFrom == NewOrderEngine.OrderCalledFromEnum.Integumentary_Command_Center)
            return YES.charAt(0);

        return BLANK.charAt(0);
    }

    /**
     * Order types whose detail rows keep goal text; for every other type, goal text is blanked
     * when rows are built from saved data or NDPs.
     */
    public boolean templateHasGoals() {
        return _wrapper.getOrderType() == OrderType.AO.ID
                || _wrapper.getOrderType() == OrderType.ROC.ID
                || _wrapper.getOrderType() == OrderType.FU.ID
                || _wrapper.getOrderType() == OrderType.HAO.ID
                || _wrapper.getOrderType() == OrderType.POCUPDATE_HH.ID
                || _wrapper.getOrderType() == OrderType.POCUPDATE_HOSPICE.ID;
    }
    
    private Boolean getDefaultSendToFacility() {
        // Only an exact setting value of Y turns the default on; any other value, null included,
        // gives false.
        return "Y".equals(Settings.DEFAULTTOSENDORDERTOFACILITY.getValue()) ? true : false;
    }
    
    public void refreshOrderDetailsFromNDPs() {
        // A null order type counts as not a POC update.
        boolean pocUpdateOrderType = getOrderType() != null? OrderType.isPOCUpdateOrderType(getOrderType()):false;
        // Throws for orders that neither use a template nor are POC updates, since there is
        // nothing to reconcile against.
        if (!_query.useTemplate(false) && !pocUpdateOrderType)
            throw new RuntimeException("This method is not supposed to be used for order types that don't use template.");

        List<INewOrdersQuery.NDP> ndps;
        
        // POC update orders reconcile against the order's NDPs, others against the visit's.
        if(pocUpdateOrderType)
            ndps = _engine.getOrderNDPList();
        else
            ndps = _engine.getVisitNDPList();
        
        // look for any order detail that no longer has a corresponding ndp.
        for (Iterator<NewOrderDetailWrapper> it = _orderDetails.iterator(); it.hasNext();) {
            NewOrderDetailWrapper od = it.next();

            // Rows already flagged DELETED are left as they are, and the second pass skips them as
            // matches too.
            if (od.getLW().getLWState() == LWBase.LWStates.DELETED)
                continue;
            
            boolean found = false;
            for (INewOrdersQuery.NDP ndp : ndps) {
                // Rows with a tcid of zero or less never match, so here they are always flagged or
                // dropped.
                if (od.getTcid() > 0) {
                    if (od.getTcid().equals(ndp.getTcid())) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                // if the row was saved to database then mark it as deleted by setting the state to DELETED
                if (od.getLW().getNOD_ROWID() != null && od.getLW().getNOD_ROWID() > 0) {
                    od.getLW().setLWState(LWBase.LWStates.DELETED);
                } else { // if the row was not saved to the database, we can remove it from _orderDetails
                    it.remove();
                }
            }
        }

        // look for any ndps that don't have corresponding order details.
        for (INewOrdersQuery.NDP ndp : ndps) {
            boolean found = false;

            for (NewOrderDetailWrapper od : _orderDetails) {
                if (od.getLW().getLWState() == LWBase.LWStates.DELETED)
                    continue;

                if (od.getTcid() > 0) { 
                    if (od.getTcid().equals(ndp.getTcid())) {
                            found = true;
                            // update the order detail with the Qid of the matching ndp
                            od.setQid(ndp.Qid);
                            break;
                    } 
                }
            }
        
        
            // An NDP with no live matching row becomes a new unviewed row, with treat stored as 1
            // or 0 and goal text cleared for types without goals.
            if (!found) {
                NewOrderDetailWrapper od = new NewOrderDetailWrapper(ndp);
                od.setViewed(false);
                od.setTreat(ndp.Treat ? 1 : 0);
                if (!templateHasGoals())
                    od.setGoalText("");
                
                _orderDetails.add(od);
            }
        }
    }
    
    /**
     * Empties the list but keeps it non-null, so a later refreshOrderDetailCache treats it as
     * loaded and does not reload saved rows or NDPs.
     */
    public void clearOrderDetailCache() {
        if (_orderDetails != null)
            _orderDetails.clear();
    }
    
    private void refreshOrderDetailCache() {
        // Runs once per instance: a non-null cache returns right away.
        if (_orderDetails == null) {
            _orderDetails = new ArrayList<NewOrderDetailWrapper>();
        } else {
            return;
        }
        
        // Saved rows are marked viewed and wrap their own LW, so saveToLW writes edits back into
        // that same object.
        if (_wrapper.getOrderID() != null) {
            List<NewOrderDetailLW> OrderDetailLWList = _query.getOrderDetails(_wrapper.getOrderID());
            if (OrderDetailLWList.size() != 0) {
                for(NewOrderDetailLW nw : OrderDetailLWList) {
                    NewOrderDetailWrapper od = new NewOrderDetailWrapper(nw, null);
                    od.setViewed(true);
                    
                    if (!templateHasGoals())
                        od.setGoalText("");
                    _orderDetails.add(od);
                }
            }
        }
        
        // if the order was not saved at all then populate the order details from the ndps.
        boolean isPocOrderType = OrderType.isPOCUpdateOrderType(_wrapper.getOrderType());
        // Orders that are neither POC updates nor template based stop here with only their saved
        // rows, possibly none.
        if (!isPocOrderType && !_engine.usesTemplate())
            return;
                
        // the order was not saved, so populate the order details from the ndps
        if (_orderDetails.size() == 0) {
        	// NDP rows are built only when nothing was saved; each NDP is first passed through the
        	// model's getMostRecentText, and the NDP it returns is used.
        	List<INewOrdersQuery.NDP> ndpList = _query.getNDPList(isPocOrderType);
            List<INewOrdersQuery.NDP> ndpListWithUpdatedGoals = new ArrayList<INewOrdersQuery.NDP>();
            for(INewOrdersQuery.NDP ndp : ndpList)
            {
                ndp = _modelPatientPOCOrdersGoals.getMostRecentText(ndp);
                ndpListWithUpdatedGoals.add(ndp);
                
            }
            
            
            
            for (INewOrdersQuery.NDP ndp : ndpListWithUpdatedGoals) {

                    NewOrderDetailWrapper od = new NewOrderDetailWrapper(ndp);
                    od.setViewed(false);
                    od.setTreat(ndp.Treat ? 1 : 0);
                    if (!templateHasGoals())
                        od.setGoalText("");
                    _orderDetails.add(od);
            }            
        }

    }

	/**
	 * Starts with the pathway's form id and adds the child form ids returned by
	 * AnswersQuery.getChildFormIds one level at a time until a level is empty. If 10 has children
	 * 11 and 12 and those have child 13, the result is [10, 11, 12, 13]; with no form, the list is
	 * empty.
	 */
	public List<Integer> getPossibleAnswerFormIDs(int pathwayId) {
		int formId = this.getFormID(pathwayId);
        if (formId == -1)
            return new ArrayList<Integer>();

        List<Integer> ids = new ArrayList<Integer>();
        ids.add(formId);
        List<Integer> children = AnswersQuery.getChildFormIds(_db, ids);
        if (!children.isEmpty())
            ids.addAll(children);

        // keep collecting child forms level by level until none are left
        while (!children.isEmpty()) {
            children = AnswersQuery.getChildFormIds(_db, children);
            if (!children.isEmpty())
                ids.addAll(children);
        }
		return ids;
	}
    
    public int getFormID(int pathwayID) {


        Integer formID = new NDPFormPickerQuery(_db).getFormID(_pcstate.Visit.getServiceCodeID(), pathwayID);
        // A missing form maps to -1, the value getPossibleAnswerFormIDs checks for.
        return formID != null ? formID : -1;
    }
    
    public void setOrderType(Integer id) {
        _wrapper.setOrderType(id);
    }

    public PatientPathways getCurrentNDPFormIDForClient() {
        return _query.getCurrentNDPFormIDForClient(_pcstate.Episode.getEpiID(), _pcstate.Visit.getDisciplineCode());
    }

}
