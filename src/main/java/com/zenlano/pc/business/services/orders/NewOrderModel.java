package com.zenlano.pc.business.services.orders;

import com.zenlano.android.pc.datasource.NewOrderDataSource;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.interfaces.lw.NewOrders;

import java.util.Iterator;
import java.util.List;

public class NewOrderModel
{
    NewOrderDataSource _newOrderDataSource;
    
    public NewOrderModel(NewOrderDataSource newOrderDataSource)
    {
        _newOrderDataSource = newOrderDataSource;
    }
    
    /**
     * Load all the order information that is not applicable to the visit
     * <br>
     * <br>HPO orders that were the result of the IDG Meetings meds
     * conversion are filtered out.
     * 
     */
    public List<NewOrders> loadOutOfVisitNewOrders()
    {
        List<NewOrders> newOrders = _newOrderDataSource.loadOutOfVisitNewOrders();
        // Removes in place through the iterator, so the list returned by the data source must
        // support removal; removing through the list inside this loop would throw a concurrent
        // modification error.
        for (Iterator<NewOrders> it = newOrders.iterator(); it.hasNext(); )
        {
            NewOrders orders = it.next();
            if (isIdgMedsConversionOrder(orders))
            {
                it.remove();
            }
        }
        return newOrders;
    }

    private boolean isIdgMedsConversionOrder(NewOrders orders)
    {
        // The null check comes first because comparing a null Integer with == against an int
        // unboxes it and throws. Text must match the resource string exactly, case included.
        return orders.getOrderTypeID() != null && 
                orders.getOrderTypeID() == OrderType.HPO.ID && 
                orders.getOrderText() != null && 
                orders.getOrderText().equals(ResourceString.IDGMeeting_MedsConversionOrderText.toString());
    }
}
