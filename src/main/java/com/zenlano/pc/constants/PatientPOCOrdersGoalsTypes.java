/*
 * Pairs each source of plan-of-care orders, goals and types with a numeric ID starting at 0.
 */
package com.zenlano.pc.constants;

public enum PatientPOCOrdersGoalsTypes
{
    CurrentOGTFromServer(0),
    NewOGTFromLocator21(1),
    NewOGTFromNewOrders(2);
    
    private PatientPOCOrdersGoalsTypes(int id)
    {
        ID = id;
    }
    public final int ID;
}
