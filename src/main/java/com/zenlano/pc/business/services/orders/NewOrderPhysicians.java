/*
 * Wraps one NewOrders record and a query object to read and set the order's physician routing: who
 * the order is sent to, who gets a copy, and the read-back choice. Address lookups pass the
 * record's stored IDs to the query, while the setters write straight into the same record passed
 * to the constructor, so later reads here reflect them.
 */
package com.zenlano.pc.business.services.orders;

import com.zenlano.core.Address;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.lw.NewOrders;

class NewOrderPhysicians 
{
    static final String READ_TO_PHYSICIAN_NA = "N/A";
    static final String READ_TO_PHYSICIAN_YES = "YES";
    static final String READ_TO_PHYSICIAN_NO = "NO";
    
    INewOrdersQuery _query;
    NewOrders _lw;
    NewOrderEngine.OrderCalledFromEnum _orderCalledFromEnum;

    public NewOrderPhysicians(INewOrdersQuery query, NewOrders lw,NewOrderEngine.OrderCalledFromEnum orderCalledFrom)
    {
        _orderCalledFromEnum = orderCalledFrom;
        _lw = lw;
        _query = query;
    }
    
	public String getReadBackToPhysicianDefault() {
		return Settings.ORDERREADBACKDEFAULT.getValue();
	}
	
	public String[] getPossibleReadBackToPhysicians()
	{
	    final String[] possibleValues = {READ_TO_PHYSICIAN_NA, 
                                     READ_TO_PHYSICIAN_YES,
                                     READ_TO_PHYSICIAN_NO};
	    return possibleValues;
	}
	
	public boolean hasSendToPhysician()
    {
        // An ID of -1 counts as no physician, just like null.
        return _lw.getSendToID() != null && _lw.getSendToID() != -1;
    }

	public String getSendToPhysicianInfo()
	{
	    if (!hasSendToPhysician()) return "";
	    Address adr = _query.getPhysicianAddress(_lw.getSendToID());
	    if (adr != null) return adr.getAddressString();
	    return "";
	}
	
	public String getCopyToPhysicianInfo()
    {
	    // Unlike the send-to check, zero also counts as unset here, and every missing case returns
	    // null rather than an empty string.
	    if (_lw.getCopyToID() == null || _lw.getCopyToID() == -1 || _lw.getCopyToID() == 0) return null;
	    Address adr = _query.getPhysicianAddress(_lw.getCopyToID());
	    if (adr != null) return adr.getAddressString();
	    return null;
	}
	
	public void setSendToPhysicianID(int physicianid)
    {
	    _lw.setSendToID(physicianid);
    }

	public void setCopyToPhysicianID(int physicianid)
    {
	    _lw.setCopyToID(physicianid);
    }

	public void setReadbackToPhysician(String orderReadBack)
    {
	    _lw.setreadtophysician(orderReadBack);
    }

    public void setSendOrderToPhysician(boolean value)
    {
	    // The flag is stored as one character, 'Y' for true and 'N' for false.
	    _lw.setSendToPhysician((value)?'Y':'N');
    }
}
