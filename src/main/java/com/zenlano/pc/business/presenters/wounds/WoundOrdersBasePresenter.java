package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.NewOrderDetailQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PCTextEntryValidations;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.NewOrderDetail;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------------
// Basic structure for the Order and Wounds presenters.
//------------------------------------------------------------------------------
public class WoundOrdersBasePresenter extends PCBasePresenter
{
    /**
     * Base for wound order presenters: holds the wound being edited, its historical order, any
     * unsigned new order for the visit, and the order chosen for association.
     */
    public PatientICCWounds _wound;
    String           _historicalWoundOrderID          = null;
    String           _historicalWoundOrderDescription = null;
    public WoundHelper      _helper;

    // we allow for a wound where the order is currently being edited
    // that means there is a newOrder object and a new order ID assigned
    // when the order is marked for service, the current (unsigned) order
    // will be replaced with a historical (signed) order.
    NewOrders        _newOrder;

    String                _selectedOrderID          = null;
    String                _selectedOrderDescription = null;

    /**
     * Picks which branch childFinished takes when the template editor returns with Save; NONE
     * saves no wound data but still closes with Save.
     */
    WoundOrderOptions     _currentWoundOrderOption  = WoundOrderOptions.NONE;

    protected enum  WoundOrderOptions
    {  NONE(0),
       KEEP(1),
       REPLACE(2),
       NO_CHANGE_TO_ORDER(3),
       ASSOCIATE_NEW_ORDER(4);
       /**
        * Despite its name this holds an integer code, not text.
        */
       public final int Description;
       WoundOrderOptions(int description) {Description = description;}
    }
    List<PatientICCWounds> _woundsToAssociateList;

    public WoundOrdersBasePresenter(PCState pcState, WoundHelper helper, PatientICCWounds wound)
    {
        super(pcState);
        _wound = wound;
        _helper = helper;

        // The new order must be loaded before init and before any subclass code relies on
        // hasNewOrder.
        refreshNewOrder();
        init();
    }

    private void init()
    {
        // The historic order ID is kept as a string so it compares directly with the string order
        // IDs used elsewhere.
        if (_wound.hasOrderHistoricallyForThisEpisode())
        {
            Wounds woundHistorical            = _wound.getHistoricWound();
            _historicalWoundOrderID           = Integer.toString(woundHistorical.getOrderID());
            // A missing historic description falls back to placeholder text so later editor
            // prefills are never null.
            _historicalWoundOrderDescription  = woundHistorical.getOrderDescription() != null ? woundHistorical.getOrderDescription() : "Unknown order text";
        }
    }

    //--------------------------------------------------------------------------
    // startAssociation, but don't save yet.  Get the order details first.
    // @pre Must be a valid order or orderHistory object
    //--------------------------------------------------------------------------
    protected void  startAssociation(Object order)
    {
        //----------------------------------------------------------------------
        // Get all the wound to associate with the order.  We always start with
        // the wound currently being edited
        //----------------------------------------------------------------------
        _woundsToAssociateList = new ArrayList<PatientICCWounds>();
        _woundsToAssociateList.add(_wound);

        //----------------------------------------------------------------------
        // We want to associate the wound with the current order.  Get the
        // order id and description, which is different for historical orders
        // vs. current orders.
        //----------------------------------------------------------------------
        if(order instanceof NewOrders)
        {
            NewOrders newOrder = (NewOrders)order;
            _selectedOrderID = newOrder.getorderid();
            // For a new order the description comes from its details and may prompt the user to
            // choose one.
            _selectedOrderDescription = getNewOrderDescription();
        }
        else if( order instanceof OrderHistoryJoinOrderTypes )
        {
            OrderHistoryJoinOrderTypes oh = (OrderHistoryJoinOrderTypes)order;
            if( oh.getProcessID() == null )
                return;
            _selectedOrderID = oh.getProcessID().toString();
            _selectedOrderDescription = oh.getOH_Description();
        }
        else
            return;

        if( !_woundsToAssociateList.isEmpty() && _selectedOrderDescription == null )
        {

        }
    }

    //--------------------------------------------------------------------------
    // Start the PCTextEntry editor for the wound care order template.
    //--------------------------------------------------------------------------
    protected void launchPCTextEditor()
    {
        // Uses the description chosen by startAssociation as the editor's starting text; it may be
        // null or empty.
        launchPCTextEditor(_selectedOrderDescription);
    }

    protected void launchPCTextEditor(String initialText)
    {
        PCTextEntryValidations validatorText = new PCTextEntryValidations(initialText);
        // Required plus enforced change means the user must both enter text and alter the
        // prefilled text before saving.
        validatorText.setIsRequired(true);
        validatorText.setEnforceChange(true);
        validatorText.setAllowAsterisk(true);

        PCTextEntryPresenter presenterText = new PCTextEntryPresenter(_pcstate,
                ResourceString.Wounds_Create_Wound_Care_Order_Template.toString(),  7900, initialText);
        presenterText.setValidator(validatorText);
        _view.startView(ViewTypes.PCTextEntry, presenterText);
    }

    //--------------------------------------------------------------------------
    // associateWoundWithNewOrder
    // After a wound and an order are associated, save the wounds.
    // @preconditions: Must have a valid template and valid saved orderID
    //--------------------------------------------------------------------------
    protected void associateWoundWithNewOrder(String template)
    {
        // Every wound in the list gets the same order ID, template and description, then all are
        // saved in one call; the list must have been built by startAssociation first.
        List<Integer> ids = new ArrayList<Integer>();
        for(PatientICCWounds wound : _woundsToAssociateList)
        {
            // clear the NO_ORDER_CHANGE flag and set the new order
            wound.setNoOrderChange(Utilities.boolean2DBFlagChar(false));
            wound.setOrderID(_selectedOrderID);
            wound.setCareProvidedTemplate(template);
            wound.setOrderDescription(_selectedOrderDescription);  // temporary copy of the string
            ids.add(wound.getWoundID());
        }
        PatientICCWoundsQuery.saveLWList(_db, _woundsToAssociateList);
        String msg = "OrderID " + _selectedOrderID + " associated with Wounds: " + Utilities.join(ids);
        Logger.info(logTag(), msg);

    }


    protected String getNewOrderDescription()
    {
        // if there is more than one order detail, let the user pick one of the treated ones
        List<NewOrderDetail> items = new NewOrderDetailQuery(_db).loadByCsvid(_pcstate.Visit.getCsvID());
        String description = "";
        switch( items.size() )
        {
            case 0:
                Logger.warning(logTag(), "No new order details found");
                break;
            case 1:
                description = items.get(0).getOrderText();
                break;
            default:
            {
                List<String> names = new ArrayList<String>();
                for( NewOrderDetail detail : items )
                {
                    boolean isSelected = Utilities.toBoolean( detail.getTreat() );
                    String detailStr = detail.getOrderText();
                    if( isSelected && !Utilities.isNullOrEmpty(detailStr))
                       names.add(detailStr);
                }
                if( names.isEmpty() )
                {
                    Logger.warning(logTag(), "No treated new order details found");
                    description = "";
                }
                else
                {
                    // The chosen menu item becomes the description; if the menu returns nothing
                    // selected the description may be null.
                    String item = _view.showContextMenu("Select an Order", names);
                    description = item;
                }
            }
            break;
        }
        return description;
    }

    public void startNewOrder()
    {
        NewOrderPresenter pres = new NewOrderPresenter(_pcstate);
        pres.defaultOrderTypeForWound();
        // When the order presenter reports it cannot start, only a notification is shown and no
        // view opens.
        if (!pres.canStartOrder())
        {
            _view.showNotification(ResourceString.Order_NoNDPS.toString());
        }
        else
        {
            _view.startView(ViewTypes.NewOrders, pres);
        }
    }

    private void refreshNewOrder()
    {
        // Reloads the visit's unsigned new order; null when none exists, which hasNewOrder
        // reports.
        NewOrdersQuery query = new NewOrdersQuery(_db, _pcstate.Visit.getCsvID());
        _newOrder = query.loadByCsvid(_pcstate.Visit.getCsvID());
    }

    public boolean hasNewOrder()
    {
        return _newOrder != null;
    }

    //--------------------------------------------------------------------------
    // If there is no current order, then the user can view the historical
    // order list.  Therefore we start the order list view from here.
    //--------------------------------------------------------------------------
    public void startHistoricalOrderList()
    {
        WoundOrdersHistoricalListPresenter pres = new WoundOrdersHistoricalListPresenter(_pcstate, _helper, _wound);
        _view.startView(ViewTypes.WoundOrdersHistoricalList, pres);
    }

    //--------------------------------------------------------------------------
    // There should either be an orderID with the wound in _wound, or there
    // should be a previously existing historical wound.
    // We return the orderID to associate with the current wound.
    //--------------------------------------------------------------------------
    protected String getOrderIDFromWound()
    {
        // A current order on the wound takes priority over the historic one; null when neither
        // exists.
        String id = null;
        if( _wound.hasOrderCurrent() )
            id = _wound.getNewOrderID();
        else if( _historicalWoundOrderID != null )
            id = _historicalWoundOrderID;

        return id;
    }

    //--------------------------------------------------------------------------
    // Handle Orders child event
    //--------------------------------------------------------------------------
    public void childFinished(IBasePresenter child)
    {
        //----------------------------------------------------------------------
        // Return from New Orders
        //----------------------------------------------------------------------
        if( child instanceof NewOrderPresenter )
        {
            NewOrderPresenter pres = (NewOrderPresenter) child;

            // Only a completed order marks the visit task done and moves on to association and the
            // template editor; the order is reloaded so the newly saved one is found.
            if( pres.isVisitItemComplete() )
            {
                // mark order as complete
                // get the orderID and pass to startAssociate
                VisitTools.markTaskComplete(_db, _pcstate, VisitItem.Order.Description, true);
                refreshNewOrder();
                // If no new order is found after completion, no association or editor starts and
                // this view stays open.
                if( hasNewOrder() )
                {
                    startAssociation(_newOrder);
                    // start the PCTextEntryPresenter with appropriate format for template.
                    launchPCTextEditor();
                }
            }
            else
                Logger.info(logTag(), "New Order cancelled");

        } // end NewOrderPresenter
        //----------------------------------------------------------------------
        // Return from PCTextEntry
        //----------------------------------------------------------------------
        else if( child instanceof PCTextEntryPresenter )
        {
            if( child.getResultCode() == BasePresenter.ResultCodes.Save.Code )
            {
                PCTextEntryPresenter pres = (PCTextEntryPresenter) child;
                String template = pres.getResult();

                // KEEP and NO_CHANGE_TO_ORDER keep the historic order; REPLACE and
                // ASSOCIATE_NEW_ORDER attach _selectedOrderID to the wounds.
                switch( _currentWoundOrderOption )
                {
                    case KEEP:
                    case NO_CHANGE_TO_ORDER:
                        markNoChangeToOrderAndClose(template);
                        break;

                    case REPLACE:
                    case ASSOCIATE_NEW_ORDER:
                        associateWoundWithNewOrder(template);
                        break;

                    default:
                        break;
                }
                // The KEEP path has already closed through markNoChangeToOrderAndClose; the result
                // is set and close is called again here regardless.
                setResultCode(BasePresenter.ResultCodes.Save);
                _view.close();
            }
            else
                Logger.info(logTag(), "PCTextEntry cancelled");
        }
        //----------------------------------------------------------------------
        // Handle returns from the historical orders view
        //----------------------------------------------------------------------
        else if( child instanceof WoundOrdersHistoricalListPresenter )
        {
            if( child.getResultCode() == BasePresenter.ResultCodes.Save.Code )
                _view.close();
            else
                Logger.info(logTag(), "Historical Order cancelled");
        }
        else if(child instanceof WoundOrdersViewPresenter)
        {
            if( child.getResultCode() == BasePresenter.ResultCodes.Save.Code )
            {
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
            }
            else
                Logger.info(logTag(), "WoundOrdersView cancelled");
        }
    }

    //--------------------------------------------------------------------------
    // Returns true if the current wound has a valid wound care provided template
    //--------------------------------------------------------------------------
    protected boolean hasValidWoundCareProvidedTemplate()
    {
        // Check the historic wound's template first (for existing wounds),
        // then the current wound's template.
        boolean isFound = false;
        // A wound ID above -1 is treated as an existing wound with a historic record, whose
        // template is checked first.
        if( _wound.getWoundID() > -1 && !Utilities.isNullOrEmpty( _wound.getHistoricWound().getCareProvidedTemplate()))
            isFound = true;
        else if( !Utilities.isNullOrEmpty( _wound.getCareProvidedTemplate() ))
            isFound = true;

        return isFound;
    }

    //--------------------------------------------------------------------------
    // @preconditions CALL ONLY IF YOU HAVE VERIFIED A TEMPLATE EXISTS
    //--------------------------------------------------------------------------
    protected String getValidWoundCareProvidedTemplate()
    {
        String template = null;
        // This checks the current wound first, the reverse of hasValidWoundCareProvidedTemplate;
        // either order gives a non-null result when a template exists.
        if( !Utilities.isNullOrEmpty( _wound.getCareProvidedTemplate() ) )
           template = _wound.getCareProvidedTemplate();
        else if( !Utilities.isNullOrEmpty( _wound.getHistoricWound().getCareProvidedTemplate() ) )
           template = _wound.getHistoricWound().getCareProvidedTemplate();

        return template;
    }

    //--------------------------------------------------------------------------
    // Mark the wound as NO_CHANGE.
    // If the order is changed, must clear the flag.
    //--------------------------------------------------------------------------
    public void markNoChangeToOrderAndClose(String template)
    {
        // if the order has not been changed, set the current orderID to
        // the historic orderID, and set the flag to indicate order has not changed.

        if( !_wound.hasOrderCurrent() && _wound.getWoundID() > -1)
        {
            _wound.setNoOrderChange( Utilities.boolean2DBFlagChar(true) );
            _wound.setNewOrderID( _historicalWoundOrderID );
            _wound.setOrderDescription( _wound.getHistoricWound().getOrderDescription() ); // temporary
        }

        _wound.setCareProvidedTemplate(template);
        PatientICCWoundsQuery.saveLW(_db, _wound);
        setResultCode(BasePresenter.ResultCodes.Save);
        closeView();
    }

    protected void noChangeKeepOrder()
    {
        // If there is a current CareProvidedTemplate, save wound and close view.
        // If there is a not, and there is a historic order for this wound, launch the PCTextEntry
        // using the historical order description as initial text
        // Otherwise open the PCTextEntry  with no initial text.

        if( !_wound.hasHistoricalWound() && _wound.getWoundID() > -1 )
           Logger.warning(logTag(), "Attempt to BTN_NO_CHANGE_ORDER with no historic wound");

        if( !hasValidWoundCareProvidedTemplate() )
        {
            String initialText = "";
            // Existing wounds prefill the editor from the historic order description; new wounds
            // use their own description; otherwise the editor starts empty.
            if( _wound.getWoundID() > -1 )
            {
                if( _wound.getHistoricWound().getOrderDescription() != null )
                    initialText = _wound.getHistoricWound().getOrderDescription();
                launchPCTextEditor(initialText);
            }
            else
            {
                if( _wound.getOrderDescription() != null )
                    initialText = _wound.getOrderDescription();
                launchPCTextEditor(initialText);
            }
        }
        else
            markNoChangeToOrderAndClose( getValidWoundCareProvidedTemplate() );
    }
}
