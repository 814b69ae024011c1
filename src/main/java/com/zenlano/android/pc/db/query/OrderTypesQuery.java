package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.OrderTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Query helper that builds the OrderTypes lookup list for a service line, a waiver ROC visit or a
 * read-only visit.
 */
public final class OrderTypesQuery extends BaseQuery
{
    /**
     * Ends with a trailing space so a WHERE or JOIN clause can be appended directly.
     */
    private static final String SelectOrderTypes = "SELECT "+
                                                    "OT.ROWID," +
                                                    "OT.active," +
                                                    "OT.DefaultOrderText," +
                                                    "OT.Description," +
                                                    "OT.sltid," +
                                                    "OT.TypeID," +
                                                    "OT.UseTemplate FROM OrderTypes OT ";
    
    public OrderTypesQuery(IDatabase db)
    {
        super(db);
    }

    
    /**
     * Maps the current cursor row to an OrderTypes object; the caller must already have moved the
     * cursor onto a row.
     */
    public static OrderTypes fillFromCursor(IQueryResult qr)
    {
        
        OrderTypes newobj = new OrderTypes(qr.getLongAt("ROWID"),
                                qr.getCharAt("active"),
									qr.getStringAt("DefaultOrderText"),
									qr.getStringAt("Description"),
									qr.getIntAt("sltid"),
									qr.getIntAt("TypeID"),
									qr.getCharAt("UseTemplate"));
                    
        // Rows read from the database start as UNCHANGED so they are not treated as new or edited
        // when saved.
        newobj.setLWState(LWBase.LWStates.UNCHANGED);
        
    	return newobj;
    }    


    /**
     * Reads every remaining row and closes the result, so the cursor cannot be reused after this
     * call.
     */
    protected static List<OrderTypes> fillListFromCursor(IQueryResult qr)
    {
    	List<OrderTypes> retlist = new ArrayList<OrderTypes>(qr.getRowCount());
    	
    	while (qr.moveNext())
    	{
            retlist.add(fillFromCursor(qr));
    	}
    	
    	qr.close();
        
    	return retlist;
    }

    
    /**
     * Retrieves the allowed Order Types for the given ServiceLine
     * @param serviceLineTypeID
     * @param isAllowPlanOfCareUpdateOrderType Flag to indicate if we should allow the POC Update order type.
     *                                         For HomeHealth and PrivateDuty, false excludes it from the list.
     *                                         For Hospice, true adds it to the list of included order types.
     * @param allowEmergentPRNOrders Flag to indicate if we should include the Emergent PRN Order type.
     *                               For HomeHealth and PrivateDuty, false excludes it from the list.
     *                               For Hospice, true adds the Hospice Emergent PRN order type.
     * 
     * @return List of POJO objects
     */
    public List<OrderTypes> getOrderTypes(int serviceLineTypeID, boolean isAllowPlanOfCareUpdateOrderType,
                                       boolean allowEmergentPRNOrders)
    {
        //Strategy:  1)  Determine the servicelinetype and exclude the NOT ids, and include the IN ids
        
        ServiceLineType serviceLineType = ServiceLineType.getTypeFromId(serviceLineTypeID);

        StringBuilder sb = new StringBuilder(SelectOrderTypes);
        
        List<Integer> hosNotExclusions = new ArrayList<Integer>();
        List<Integer> hosInClusions = new ArrayList<Integer>();
        // A service line other than HomeHealth, Hospice or PrivateDuty matches no case, so no
        // WHERE clause is added and every order type row is returned.
        switch (serviceLineType)
        {                            
            case HomeHealth:                                
                 
                // HomeHealth uses an exclusion list; the list is never empty, so the NOT IN clause
                // is always valid SQL.
                hosNotExclusions.add(OrderType.FEF.ID); //FEF
                hosNotExclusions.add(OrderType.ROC.ID); //ROC
                hosNotExclusions.add(OrderType.FU.ID);  //FollowUp
                hosNotExclusions.add(OrderType.AO.ID);  //AddOnOrder

                // Passing false removes POC Update from the choices; true leaves it in because
                // nothing is excluded.
                if(!isAllowPlanOfCareUpdateOrderType)
                {
                    hosNotExclusions.add(OrderType.POCUPDATE_HH.ID);//POCUpdate
                }
                
                if(!allowEmergentPRNOrders)
                {
                    hosNotExclusions.add(OrderType.EMPRN.ID);
                }
                
                // The IDs are integers formatted into the SQL, so no quoting is needed; sltid and
                // active still restrict the list to this service line's active types.
                sb.append(String.format("WHERE (OT.TypeID NOT IN (%s)) AND (ot.sltid = %d) AND (ot.active = 'Y')", Utilities.join(hosNotExclusions), ServiceLineType.HomeHealth.ID));
                     
                break;
                
            // Hospice uses an inclusion list starting with HPO, so the IN clause is never empty
            // even when both flags are false.
            case Hospice:
                //We are going to have a slightly unique value for Hospice as opposed to other service lines.
                //For Hospice we will NOT be using the Not IN logic, instead we look for IN
                
                hosInClusions.add(OrderType.HPO.ID);
                
                // The flags work the opposite way here: true adds the type, where for the other
                // service lines false removes it.
                if (isAllowPlanOfCareUpdateOrderType)
                {
                    hosInClusions.add(OrderType.POCUPDATE_HH.ID);//POCUpdate
                }
                
                if (allowEmergentPRNOrders)
                {
                    hosInClusions.add(OrderType.HEPRN.ID);
                }
                
                //Also include every order type with an ID of 25000 or above
                sb.append(String.format("WHERE (OT.TypeID IN (%s) OR (OT.TypeID >= 25000)) AND (ot.sltid = %d) AND (ot.active = 'Y')", 
                        Utilities.join(hosInClusions), ServiceLineType.Hospice.ID));

                break;
                
            // Same exclusion rules as HomeHealth; only the sltid filter differs.
            case PrivateDuty:
                
                 hosNotExclusions.add(OrderType.FEF.ID); //FEF
                 hosNotExclusions.add(OrderType.ROC.ID); //ROC
                 hosNotExclusions.add(OrderType.FU.ID);  //FollowUp
                 hosNotExclusions.add(OrderType.AO.ID);  //AddOnOrder
                 
                 if(!isAllowPlanOfCareUpdateOrderType)
                 {
                     hosNotExclusions.add(OrderType.POCUPDATE_HH.ID);//POCUpdate
                 }
                 
                 if (!allowEmergentPRNOrders)
                 {
                     hosNotExclusions.add(OrderType.EMPRN.ID);
                 }

                 sb.append(String.format("WHERE (OT.TypeID NOT IN (%s)) AND (ot.sltid = %d) AND (ot.active = 'Y')", Utilities.join(hosNotExclusions), ServiceLineType.PrivateDuty.ID));                                
                 
                 break;                

        }
        
        IQuery q1 = _db.createQuery(sb.toString());

        return fillListFromCursor(_db.execQuery(q1));
    }
    
    /**
     * Retrieves the allowed Order Types for the Waiver ROC "Other" Order (Readonly view)
     * @param allowEmergentPRNOrders true if we allow Waiver PRN orders, false otherwise
     *
     * 
     * @return List of POJO objects or empty set
     */
    public List<OrderTypes> getOrderTypeForWaiverRocVisitReadOnly(boolean allowEmergentPRNOrders)
    {
        
        // WROC is always included, so the IN list is never empty.
        List<Integer> hosInClusions = new ArrayList<Integer>();
        hosInClusions.add(OrderType.WROC.ID);

        if (allowEmergentPRNOrders)
        {
            hosInClusions.add(OrderType.EMPRN.ID);
        }

        // The sltid filter is fixed to PrivateDuty no matter which service line the caller is on.
        String whereClause = String.format("WHERE (ot.sltid = %d) AND (OT.TypeID IN (%s)) AND (ot.active = 'Y')",
                ServiceLineType.PrivateDuty.ID, Utilities.join(hosInClusions));        
        
        IQuery q1 = _db.createQuery(SelectOrderTypes + whereClause);

        return fillListFromCursor(_db.execQuery(q1));
    }
    
    
    /**
     * Retrieves the allowed Order Types for the given visit and ServiceLine
     * for other readonly orders.  This includes the visit's new order type, the POC Update
     * order type if it is allowed, and the Emergent PRN order type if it is allowed and
     * there are no add on orders.
     * @param csvid
     * @param serviceLineTypeID
     * @param isAllowPlanOfCareUpdateOrderType Flag to indicate if we should include the POC Update order type.
     * @param allowEmergentPRNOrders Flag to indicate if we should include the Emergent PRN Order type
     *                               when no add on order is present.
     * 
     * @return List of POJO objects
     */
    public List<OrderTypes> getOrderTypeForOtherReadOnlyVisit(int csvid, int serviceLineTypeID, 
            boolean isAllowPlanOfCareUpdateOrderType,
            boolean allowEmergentPRNOrders)
    {

        List<Integer> hosInClusions = new ArrayList<Integer>();

        // Returns the visit's new order type from Patients1; csvid is bound as a parameter, and
        // active is not checked here, so an inactive type still comes back.
        String whereClause = String.format("JOIN Patients1 p ON (p.NewOrderTypeID = ot.TypeID) WHERE (p.csvid = @csvid) AND (OT.sltid = %d)",
                                            serviceLineTypeID);
        IQuery q1 = _db.createQuery(SelectOrderTypes + whereClause);
        q1.addParameter("@csvid", csvid);
        List<OrderTypes> list = fillListFromCursor(_db.execQuery(q1));

        List<Integer> addOns = new ArrayList<Integer>();
        if (isAllowPlanOfCareUpdateOrderType)
        {
            addOns.add(Integer.valueOf(OrderType.POCUPDATE_HH.ID));
        }

        // Emergent PRN is offered only when the visit's order type is not an add-on order (AO or
        // HAO).
        if (allowEmergentPRNOrders &&
            !containsAddOnOrder(list))
        {
            //Add emergent PRN based on the service line type
            
            ServiceLineType serviceLineType = ServiceLineType.getTypeFromId(serviceLineTypeID);
            // HomeHealth and PrivateDuty use EMPRN, Hospice uses HEPRN; any other service line
            // adds nothing.
            switch (serviceLineType)
            {
                case HomeHealth:
                case PrivateDuty:
                    addOns.add(Integer.valueOf(OrderType.EMPRN.ID));
                    break;
                    
                case Hospice:
                    addOns.add(Integer.valueOf(OrderType.HEPRN.ID));
                    break;
            }
        }
        
        // Skipping the query when the list is empty avoids an invalid "IN ()" clause.
        if (!Utilities.isNullOrEmpty(addOns))
        {
            //only execute if we have add ons
            String typeClause = String.format("WHERE (OT.TypeID IN (%s)) AND (OT.sltid = %d) AND (OT.active = 'Y')", Utilities.join(addOns), serviceLineTypeID);
            
            IQuery typeQuery = _db.createQuery(SelectOrderTypes + typeClause);
            // Add-on types are appended after the visit's own type, and a type found by both
            // queries appears twice.
            list.addAll(fillListFromCursor(_db.execQuery(typeQuery)));
        }

        return list;
    }
    
    private boolean containsAddOnOrder(List<OrderTypes> list)
    {
        for (OrderTypes type : list)
        {
            // Both the general and the Hospice add-on order IDs count as an add-on.
            if (type.getTypeID().intValue() == OrderType.AO.ID ||
                type.getTypeID().intValue() == OrderType.HAO.ID)
            {
                return true;
            }
        }
        
        return false;
    }
}
