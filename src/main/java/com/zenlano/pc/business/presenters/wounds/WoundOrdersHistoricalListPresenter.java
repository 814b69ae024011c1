/*
 * Lists the episode's historical wound care orders for one wound and lets the user keep the
 * existing order or start a new one. The base constructor first loads the visit's new order and
 * the wound's historical order ID. This class's init then loads the orders and builds one row per
 * order, marking the row whose process ID matches the wound's order. Tapping a row opens an order
 * viewer. The two buttons set the current order option before starting a text entry or new order
 * view, and the base childFinished later uses that option to decide how the returned template is
 * saved.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.OrderHistoryJoinOrderTypesQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoundOrdersHistoricalListPresenter extends WoundOrdersBasePresenter
{
    public static final int LIST             = 1;
    /**
     * Longer order descriptions are cut to this many characters in a row; for example a
     * 450-character text shows its first 400.
     */
    public static final int MAX_CHARS 		 = 400;

    // Order list items
    public static final int LIST_ROW_LAYOUT  		 = 30;
    public static final int LIST_ROW_DATE    		 = 31;
    public static final int LIST_ROW_TEXT    		 = 32;
    public static final int LIST_ROW_ASSOCIATED_ORDER_IND = 33;
	public static final int LIST_ROW_APPROVAL_STATUS = 34;
	public static final int LIST_ROW_ORDER_TYPE		 = 35;
	
	public static final int LIST_HINT_TEXT			 = 36;
	
    public static final int BTN_NO_CHANGE_ORDER = 11;
    public static final int BTN_ADD_NEW_ORDER    = 12;

    List<OrderHistoryJoinOrderTypes> _historicalOrdersList;

    ListHolder               _listHolder;

    boolean _noChangeToOrderDoingCareProvided = false;
    public boolean _keepButtonSelected = false;

    // we need to know the current wound, which has a _historicalWoundOrderID
    public WoundOrdersHistoricalListPresenter(PCState pcState, WoundHelper helper, PatientICCWounds wound)
    {
        super(pcState, helper, wound);

        // Runs after the base constructor, so _historicalWoundOrderID and the loaded new order are
        // already set when generateListItems calls getOrderIDFromWound.
        init();
    }

    @Override
    protected void onCreated(IBaseView baseView)
    {
        // The keep-order button stays hidden unless the wound has a historical order and the
        // helper reports its orders as not complete.
        _view.setVisible(BTN_NO_CHANGE_ORDER, IBaseView.VisibilityType.GONE);

        if( _historicalWoundOrderID != null )
            if( !_helper.isCompleteOrders(_wound) )
               _view.setVisible(BTN_NO_CHANGE_ORDER, IBaseView.VisibilityType.VISIBLE);

        if( isListEmpty() )
            _view.setText(LIST_HINT_TEXT, ResourceString.Wounds_No_Historical_Wound_Care_Order_Found.toString());
        else
            _view.setText(LIST_HINT_TEXT, ResourceString.Wounds_Associate_Or_Create_Wound_Care_Order_Hint.toString());
    }

    private void init()
    {
        // Remember, this is for the special case where there is no current order for this wound
        // there may be historical orders, and we want to preferentially display them
        // and indicate which are associated.
        OrderHistoryJoinOrderTypesQuery ohQuery = new OrderHistoryJoinOrderTypesQuery(_db);
        // Orders are selected by the current episode and its service line type.
        _historicalOrdersList = ohQuery.loadWoundCareOrders( _pcstate.Episode.getEpiID(), _pcstate.Episode.getServiceLineTypeID() );
        generateListItems();
    }

    protected void  generateListItems()
    {
        // Each call rebuilds the root holder from _historicalOrdersList, and it collects the row
        // holders added below.
        _listHolder = new ListHolder(0);
        String thisWoundOrderID = getOrderIDFromWound();

        for( OrderHistoryJoinOrderTypes orderHistory : _historicalOrdersList)
        {
            ListHolder h = new ListHolder(LIST_ROW_LAYOUT);
            h.setText(LIST_ROW_DATE, HDateTime.DateFormat_MDY.format(orderHistory.getOrderDate()));
            
            //Display the OrderTypes lookup table Description.
            h.setText(LIST_ROW_ORDER_TYPE, orderHistory.getOT_Description());
			
			// Orders without an approval date show an UNAPPROVED label; approved ones hide the
			// label.
			if(orderHistory.getdateapproved() == null)
			{
				h.setVisibility(LIST_ROW_APPROVAL_STATUS, IBaseView.VisibilityType.VISIBLE);
				h.setText(LIST_ROW_APPROVAL_STATUS, "UNAPPROVED");
			}
			else
			{
				h.setVisibility(LIST_ROW_APPROVAL_STATUS, IBaseView.VisibilityType.GONE);
			}
			
			final String orderDescription = orderHistory.getOH_Description();
			// An order with no description gets no row at all, so the list can hold fewer rows
			// than loaded orders.
			if(orderDescription == null)
				continue;
            h.setText(LIST_ROW_TEXT, orderDescription.length() > MAX_CHARS ? orderDescription.substring(0, MAX_CHARS) : orderDescription);
            // The order object becomes the row's tag, which onListItemClick receives as returnTag
            // and passes to the viewer.
            h.setReturnTagReference(orderHistory); // tag the row with its order
            // The association marker is hidden by default and shown below only on a matching row.
            h.setVisibility(LIST_ROW_ASSOCIATED_ORDER_IND, IBaseView.VisibilityType.INVISIBLE);
            Integer orderID = orderHistory.getProcessID();

            //------------------------------------------------------------------
            // Indicate if this historical order is associated with this wound
            //------------------------------------------------------------------
            if( thisWoundOrderID != null && orderID != null )
                if( orderID.toString().equals(thisWoundOrderID ) )
                {
                   // IDs are compared as strings. A process ID of 123 matches an order ID of
                   // "123", which is the wound's current new order ID when it has one, otherwise
                   // its historical order ID.
                   h.setVisibility(LIST_ROW_ASSOCIATED_ORDER_IND, IBaseView.VisibilityType.VISIBLE);
                }
            _listHolder.addChild(h);
        }
    }

    /**
     * Checks the loaded orders, not the built rows, so it is false when orders exist even if none
     * had a description.
     */
    public boolean isListEmpty ()
    {
    	return _historicalOrdersList.isEmpty();
    }
    
    @Override
    public int getListItemCount(int listViewID)
    {
        // The list view ID is not used; the count comes from the rows built by generateListItems.
        return _listHolder.size();
    }

    @Override
    public Object getListItemData(int listViewID, int listIndex)
    {
        return _listHolder.getChild(listIndex);
    }

    @Override
    public void onListItemClick(int listViewID, int listIndex, Object returnTag)
    {
        // The viewer gets the tagged order. When it finishes with Save, the base childFinished
        // sets this presenter's result to Save and closes it.
        WoundOrdersViewPresenter presViewer = new WoundOrdersViewPresenter(_pcstate, _helper, _wound, returnTag);

        _view.startView(ViewTypes.WoundOrdersView, presViewer);
    }

    @Override
    public boolean onButtonPressed(int buttonID)
    {
        boolean consumed = true;
        switch( buttonID )
        {
            case BTN_NO_CHANGE_ORDER:
                // The option must be set before the call, because when the text entry returns, the
                // base childFinished switches on it to mark the wound's order as unchanged.
                _currentWoundOrderOption = WoundOrderOptions.NO_CHANGE_TO_ORDER;
                noChangeKeepOrder();
                break;

            case BTN_ADD_NEW_ORDER:
                // With this option, a returned template associates the wound with the newly
                // created order instead.
                _currentWoundOrderOption = WoundOrderOptions.ASSOCIATE_NEW_ORDER;
                // A new order is started only if the visit layout includes an Order or RocOrder
                // item.
                if(VisitLayout.hasItem(_pcstate, VisitItem.Order) || VisitLayout.hasItem(_pcstate, VisitItem.RocOrder))
                	startNewOrder();
                else
                {
                	_view.showMessageBox("New Orders are not allowed from within this visit type.");
                	Logger.warning(logTag(), "Attempt to BTN_ADD_NEW_ORDER from within visit that does not allow orders");                	
                }
                break;

            default:
                consumed = false;
        }
        return consumed;
    }

    @Override
    public void onBackRequested()
    {
        // WARN user before exiting without an order associated to the wound.
        if( _wound.getNewOrderID() == null )
        {
            // Leaving without a new order ID asks for confirmation; any answer but yes keeps the
            // view open.
            LibraryResourceString response = _view.showMessageBox("You have not associated an order to this wound, are you sure you want to exit?",
                    new LibraryResourceString[] { LibraryResourceString.ACTION_YES, LibraryResourceString.ACTION_NO }, IBaseView.IconType.QUESTION);
            if( response == LibraryResourceString.ACTION_YES )
                _view.close();
        }
        else
        {
            _view.close();
        }
    }

    //--------------------------------------------------------------------------
    // We have a new order that needs to be associated with a wound.  If only one
    // wound for this patient/episode, then return that wound.
    // Let user select which wounds to associate if more than one.
    //--------------------------------------------------------------------------
    protected List<PatientICCWounds> letUserSelectAllWoundsToAssociate()
    {
        List<PatientICCWounds> selectedWoundList = new ArrayList<PatientICCWounds>();
        List<PickerItem> pickeritems = new ArrayList<PickerItem>();

        // With exactly one wound, that list is returned as it is, without asking the user or
        // checking the new order.
        List<PatientICCWounds> wounds = _helper.getPatientWounds(true);
        if( wounds.size() == 1 )
            return wounds;

        //----------------------------------------------------------------------
        // New Order ID must exist
        //----------------------------------------------------------------------
        if( _newOrder.getorderid() == null )
            return selectedWoundList;

        //----------------------------------------------------------------------
        // Put all the wounds in a List<PickerItem>
        //----------------------------------------------------------------------
        Map<String, PatientICCWounds> woundsMap = new HashMap<String, PatientICCWounds>();
        for( PatientICCWounds wound : wounds )
        {
            String       description       = _helper.getWoundDescription(wound);
            boolean      isExistingWound   = (wound == _wound);
            // Wounds are keyed by their picker name; a repeated description gets a numbered suffix so
            // each wound keeps its own entry.
            String       key               = description;
            // Three wounds described as Left heel get the keys Left heel, Left heel (2) and Left
            // heel (3), so each keeps its own map entry.
            for( int n = 2; woundsMap.containsKey(key); n++ )
                key = description + " (" + n + ")";
            // The second argument is true only for the wound currently being edited.
            PickerItem   pickerItem        = new PickerItem(key, isExistingWound);

            woundsMap.put(key, wound);
            pickeritems.add(pickerItem);
        }

        //----------------------------------------------------------------------
        // Let the user select the wounds
        //----------------------------------------------------------------------
        List<PickerItem> selectitems = _view.selectFromMultipleList("Associate this order with selected wounds", "", pickeritems, true);
        // A null or empty selection returns an empty list.
        if( selectitems == null || selectitems.size() == 0)
            Logger.info( logTag(), "No wounds selected");
        else
        {
            // for each selected item, find the wound in the wound map.
            for( PickerItem pickerItem : selectitems )
            {
                // Selected items are matched back to wounds by their unique key.
                PatientICCWounds wound = woundsMap.get(pickerItem.Name);
                if( wound != null )
                    selectedWoundList.add(wound);
                else
                    Logger.warning(logTag(), "Invalid lw from picker");
            }
        }
        return selectedWoundList;
    }

    //--------------------------------------------------------------------------
    // Handle all the returns for this presenter
    //--------------------------------------------------------------------------
    public void childFinished(IBasePresenter child)
    {
        // All child results are handled by the base presenter.
        super.childFinished(child);
    }
}
