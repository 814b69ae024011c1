/*
 * Shows and saves the discharge order text for the current visit, or for an order entered outside
 * a visit. The constructor picks the order type and loads the stored order detail, or builds a
 * fresh one, and onCreated places its text in the body. onSaveButton builds a new NewOrders
 * header, deletes the stored header and detail rows, then writes the new header and the detail
 * with the edited text. The private helpers work from the visit csvid, where -1 marks an
 * out-of-visit order.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.NewOrderDetailQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.NewOrderDetail;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.List;
import java.util.UUID;

public class DischargeOrderPresenter extends UserBoxBasePresenter
{
	private List<NewOrderDetail> _orderList = null;
	private NewOrderDetail       _orderDetail = null;
	/**
	 * Defaults to DIS. The constructor switches it to HDC for hospice episodes, and onSaveButton
	 * stores it on the header.
	 */
	private int                  _orderType = OrderType.DIS.ID;
	
	public DischargeOrderPresenter(PCState pcState)
    {
	    super(pcState);
	    
	    
	    if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
	    	_orderType = OrderType.HDC.ID;
	    
	    loadOrderList();
    }
	
	
	/**
	 * Out-of-visit details are found through the order id on the csvid -1 header; all others are
	 * found by csvid. Only the first row is used. When no row exists, a NEW detail carrying the
	 * visit csvid and visit status is built, so onCreated and onSaveButton always have a detail to
	 * work with.
	 */
	private void loadOrderList()
	{
		boolean outOfVisitOrderFeature = isOutOfVisitFeature();
		
		NewOrderDetailQuery newOrderDetailQuery = new NewOrderDetailQuery(_db);
		
		if (outOfVisitOrderFeature)
		{
			_orderList = newOrderDetailQuery.loadByOutOfVisitOrderId(getOutOfVisitOrderId());
		}
		else
		{
			_orderList = newOrderDetailQuery.loadByCsvid(_pcstate.Visit.getCsvID());
		}
		
		if (_orderList.size() > 0)
		{
			_orderDetail = _orderList.get(0);
		}

		if (_orderDetail == null)
		{
			_orderDetail = new NewOrderDetail();
			_orderDetail.setLWState(LWBase.LWStates.NEW);
			_orderDetail.setcsvid(_pcstate.Visit.getCsvID());
			_orderDetail.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
		}
	}
	
	/**
	 * Returns the order id of the header stored under the current csvid, or null when no header is
	 * found.
	 */
	private String getOutOfVisitOrderId() 
	{
		NewOrders newOrders = new NewOrdersQuery(_db).loadByCsvid(_pcstate.Visit.getCsvID());
		return newOrders != null ? newOrders.getorderid() : null;
	}

	// A csvid of -1 marks an order entered outside of a visit
	private boolean isOutOfVisitFeature() 
	{
		return _pcstate.Visit.getCsvID() == -1;
	}
	
	
	/**
	 * True only when a header exists under the current csvid and it has an order id, so
	 * onSaveButton can reuse that id.
	 */
	private boolean outOfVisitOrderIdExists()
	{
		NewOrders newOrders = new NewOrdersQuery(_db).loadByCsvid(_pcstate.Visit.getCsvID());

		return newOrders != null && newOrders.getorderid() != null;
	}

	@Override
	public void onCreated(IBaseView view)
	{
	   	setBodyText(_orderDetail.getOrderText());
		setHeading("Discharge Order");
		super.onCreated(view);
	}
	
	@Override
	protected boolean onCancelButton()
	{
		_resultCode = BasePresenter.ResultCodes.Cancel.Code;
		
		return true;
	}
	
	@Override
	protected boolean onSaveButton()
	{
		NewOrders newOrders = new NewOrders();
		    		
		newOrders.setOrderGUID(UUID.randomUUID().toString());
		newOrders.setLWState(LWBase.LWStates.NEW);
	
		String orderId = null;
		
		PhysicianQuery     query = new PhysicianQuery(_db);
		
		Physician physician = query.loadSinglePhysician(_pcstate.Episode.getAltPhysicianID());
		
		boolean outOfVisitOrderFeature = isOutOfVisitFeature();
		
		// An out-of-visit save reuses the stored order id, or creates a new one from the patient
		// id when none is stored. The header is then written with csvid -1 and the detail is
		// marked Complete.
		if (outOfVisitOrderFeature)
		{
			if (outOfVisitOrderIdExists())
			{
				orderId = String.valueOf(getOutOfVisitOrderId()); 
			}
			else
			{
				orderId = NewOrdersQuery.createOrderId(_pcstate.Patient.getPatientID());
			}
			
			newOrders.setcsvid(-1);
			newOrders.setorderid(orderId);
			
			_orderDetail.setVisitStatus(com.zenlano.pc.constants.VisitStatus.Complete.Code);
		}
		else
		{
			// useOrderIdForNewOrder returns false, so an in-visit save creates no order id and
			// writes the header under the visit csvid with a null order id.
			boolean useOrderIdForNewOrder = useOrderIdForNewOrder();
			if (useOrderIdForNewOrder)
			{
				orderId = NewOrdersQuery.createOrderId(_pcstate.Patient.getPatientID());
			}
			else
			{
				orderId = "";
			}
			
			newOrders.setcsvid(_pcstate.Visit.getCsvID());
			newOrders.setorderid(useOrderIdForNewOrder ? orderId : null);
		}
		
		newOrders.setVisitStatus(com.zenlano.pc.constants.VisitStatus.Complete.Code);
		
		newOrders.setOrderDate(_pcstate.Visit.getVisitDate());
		
		newOrders.setSendToID(_pcstate.Episode.getPhysicianID());
		// The send-to id is always the episode physician. The copy-to id is the alternate
		// physician, or -1 when that lookup finds nothing.
		newOrders.setCopyToID(physician != null ? physician.getPhysicianID() : -1);
		newOrders.setOrderTypeID(_orderType);
		
		newOrders.setMeds(0);
		newOrders.setCalendar(0);
		newOrders.setSupplies(0);
		newOrders.setVSParms(0);
		newOrders.setLevelOfCare(0);
		newOrders.setPRNAllotment(0);
		
		
		newOrders.setSendToPhysician('Y');
		newOrders.setreadtophysician("N");
		
		newOrders.setclientepiid(_pcstate.Episode.getEpiID());
		newOrders.setabnAnswer(null);	
		newOrders.setWoundCareOrder('N');
		newOrders.setSendToFacility('N');
		
		// Old order rows are deleted before the new ones are written, so this save replaces the
		// visit's discharge order rather than adding a second one. This runs after the order id is
		// chosen, so an out-of-visit order still finds its stored id.
		removeExistingOrders();
		
		NewOrdersQuery.saveLW(_db, newOrders);
		
		_orderDetail.setOrderText(getBody());
		_orderDetail.setTreat(1);
		_orderDetail.setorderid(orderId);
		_orderDetail.setTcId(-1);
		// The detail is set to NEW again even when it was loaded from the database, because
		// removeExistingOrders has just deleted its stored row.
		_orderDetail.setLWState(LWBase.LWStates.NEW);

		NewOrderDetailQuery.saveLW(_db, _orderDetail);
		
		_resultCode = BasePresenter.ResultCodes.Save.Code;
		setVisitItemComplete(true);

		return true;
    }
	
	
	
	/**
	 * For an out-of-visit order, deletes the header and details by order id within the episode,
	 * and only when a stored id exists. For an in-visit order, deletes them by the visit csvid.
	 */
	private void removeExistingOrders()
	{
		if (isOutOfVisitFeature())
		{
			String outOfVisitOrderId = getOutOfVisitOrderId();
			
			if (outOfVisitOrderId != null)
			{
				NewOrdersQuery.deleteByOrderId(_db, _pcstate.Episode.getEpiID(), outOfVisitOrderId);
				NewOrderDetailQuery.deleteByOrderId(_db, outOfVisitOrderId);
			}
		}
		else
		{
			new NewOrdersQuery	(_db).deleteNewOrderByCsvid(_pcstate.Visit.getCsvID());
			NewOrderDetailQuery.deleteByCsvid			(_db, _pcstate.Visit.getCsvID());
		}
	}
	
	private boolean useOrderIdForNewOrder() 
	{
		return false;
	}

	/**
	 * This presenter shows no list, so the list callbacks return no data and a count of zero, and
	 * ignore any selection.
	 */
	@Override
    protected Object onGetListItemData(int listViewId, int position)
    {
	    return null;
    }

	@Override
    protected int onGetListItemCount(int listViewId)
    {
	    return 0;
    }

	@Override
    protected void onSelectListItem(int position)
    {
	    
    }
}
