/*
 * Shows a wound's description, an order date and the instructions of the order associated with the
 * wound on the subsequent-order screen. getDate and getInstructions each pick their value by
 * checking, in a fixed order, whether the wound has a new order this visit or a historic wound.
 * The verify button opens the historical order list, and when that child finishes with its keep
 * button chosen this screen closes too.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.OrderHistoryJoinOrderTypesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.Iterator;
import java.util.List;

/**
 * Class represents functionality on the select subsequent order screen
 *
 */
public class WoundOrdersSubsequentPresenter extends WoundOrdersBasePresenter
{
    private final static String DEFAULT_ORDER_TEXT = "There is no associated wound order. Please associate an order.";

    public final static int BTN_VERIFY_ORDER=21;

    public final static int WOUND_DESCRIPTION=10;
    public final static int WOUND_DATE=11;
    public final static int INSTRUCTIONS_TEXT=12;

    public WoundOrdersSubsequentPresenter(PCState pcstate, WoundHelper woundHelper, PatientICCWounds wound)
    {
        super(pcstate, woundHelper,wound);
    }
    
    @Override
    protected void onCreated(final IBaseView view)
    {
    	String description = _helper.getWoundDescription(this._wound);    
        // getDate returns null when no branch finds a date; a newly constructed HDateTime is shown
        // instead.
        HDateTime dateToUse = getDate();
        if (null == dateToUse)
        {
        	dateToUse = new HDateTime();
        }
        _view.setText(WOUND_DESCRIPTION,description);
        _view.setText(WOUND_DATE, HDateTime.DateFormat_MDY.format(dateToUse));
        _view.setText(INSTRUCTIONS_TEXT, getInstructions());
    }
    
    /**
     * @return the HDateTime to display on the screen
     */
    private HDateTime getDate()
    {
    	// Priority: a new order that matches the order chosen this visit gives the visit date; a
    	// historic wound with no order change gives its order date; any other new order id gives
    	// the first matching order history date; otherwise a historic wound's order date, else
    	// null.
    	HDateTime dateToUse = null;
    	if ((null != this._wound.getNewOrderID()) && (null != _newOrder) && (this._wound.getNewOrderID().equals(_newOrder.getorderid())))    
        {
        	// New Order was selected this visit so use current Visit Date
        	dateToUse = _pcstate.Visit.getVisitDate();
        }
        else 
        {
			if ((null != this._wound.getHistoricWound()) && Utilities.toBoolean(this._wound.getNoOrderChange()))
			{
	            // Has a Historic Wound and NoOrderChange is true            
                dateToUse = this._wound.getHistoricWound().getOrderDate();
            }
			else
			{
			    if (null != this._wound.getNewOrderID()){
			        // try to select correct OrderHistory record (by orderid, AND a case by episodeid)                                           
			        OrderHistoryJoinOrderTypesQuery orderHistoryJoinOrderTypesQuery = new OrderHistoryJoinOrderTypesQuery(this._db);
			        // Order history is looked up by the episode id and the wound's order id, and
			        // only the first row is used; an empty result leaves the date null.
			        List<OrderHistoryJoinOrderTypes> models = orderHistoryJoinOrderTypesQuery.loadByProcessId(_pcstate.Episode.getEpiID(), getOrderIDFromWound());
			        Iterator<OrderHistoryJoinOrderTypes> iterator = models.iterator();
				    if (iterator.hasNext()){
				        OrderHistoryJoinOrderTypes model = iterator.next();
				        dateToUse = model.getOrderDate(); 
				    }
			    }
			    else if (null != this._wound.getHistoricWound())
                {
                	dateToUse = this._wound.getHistoricWound().getOrderDate();
                 }
			}
        }
        return dateToUse;
    }
    
    
    /**
     * This method will determine the description to use as instructions based on conditions
     */
    private String getInstructions()
    {
        String textToUse = null;
    	// A new order id wins even when a historic wound exists; the fixed message appears only
    	// when the wound has neither.
    	if (null != this._wound.getNewOrderID())
        {
    		// Visit has a NEw Order that was associated
            textToUse = this._wound.getOrderDescription(); 
        }
    	else
    	{
    		if (null != this._wound.getHistoricWound())
	        {
	        	// Showing Historic Order Description
	        	textToUse = this._historicalWoundOrderDescription;
	        }
    		else 
    		{
    			// There is no associated wound order
    			textToUse = DEFAULT_ORDER_TEXT;  
    		}
    	}
     return textToUse;
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        boolean retVal = false;
        
        switch (buttonId)
        {
            case BTN_VERIFY_ORDER:
                startHistoricalOrderList();
                retVal = true;
                break;
        }
        
        return retVal;
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof WoundOrdersHistoricalListPresenter)
        {
            // The flag is read from the finished historical list, and the view is closed before
            // the base class handles the child.
            if (((WoundOrdersHistoricalListPresenter) child)._keepButtonSelected)
            {
                 this._view.close();
            }
        }
        super.childFinished(child);
    }
}
