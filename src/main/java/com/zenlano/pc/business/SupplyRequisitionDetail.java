/*
 * Holds one requisition line: vendor and package IDs, an edit state starting as unchanged, and
 * either a single delivery method with a quantity or a map of quantities per delivery method. Each
 * constructor fills only its own form, so with the single form the map stays empty, and with the
 * map form DeliveryMethod stays null and Quantity stays 0. Both funnel through a shared
 * initializer for the IDs and state.
 */
package com.zenlano.pc.business;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyDeliveryMethods;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SupplyRequisitionDetail implements Serializable
{
    public SupplyDeliveryMethods DeliveryMethod;
    public int Quantity;
    public int VendorID;
    public int SpID;
    public LWBase.LWStates editStatus;
    public SuppliesJoinSPJoinSPDRJoinSVInfo pkg;
    /**
     * LinkedHashMap keeps delivery methods in insertion order when iterated.
     */
    private Map<SupplyDeliveryMethods, Integer> mDeliveryMethodQuantities = new LinkedHashMap<SupplyDeliveryMethods, Integer>();
    private String noteParException;

    public SupplyRequisitionDetail(SupplyDeliveryMethods delMethod, int vendorid, int spid, int quantity)
    {
        DeliveryMethod = delMethod;
        Quantity = quantity;
         common(vendorid, spid);
    }

    public SupplyRequisitionDetail(
            final Map<SupplyDeliveryMethods, Integer> deliveryMethodQuantities,
            int vendorId,
            int spId)
    {
       // Stores the caller's map itself, so later changes to it by either side are seen by both.
       mDeliveryMethodQuantities = deliveryMethodQuantities;
        common(vendorId, spId);
    }

    private void common(int vendorId, int spId)
    {
        VendorID =  vendorId;
        SpID = spId;
        // Each new detail starts unchanged; callers move it to another state when it is edited.
        editStatus = LWBase.LWStates.UNCHANGED;
    }
    
    public String getNoteParException()
    {
        return noteParException;
    }

    public void setNoteParException(String noteParException)
    {
        this.noteParException = noteParException;
    }

    public Map<SupplyDeliveryMethods, Integer> getDeliveryMethodQuantities()
    {
        return mDeliveryMethodQuantities;
    }
}
