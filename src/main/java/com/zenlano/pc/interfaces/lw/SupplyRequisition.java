/*
 * Extends the patient supply order record with a list of detail records. It orders requisitions by
 * order date, and isHistorical reports whether a positive process id is set.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.interfaces.HDateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SupplyRequisition extends PatientSupplyOrders implements Comparator<SupplyRequisition>, Serializable
{
    /**
     * Public and mutable; it starts empty for every instance, whichever constructor is used.
     */
    public List<PatientSupplyOrderDetails> DetailsList = new ArrayList<PatientSupplyOrderDetails>();
    
    public SupplyRequisition()
    {
        super();
    }
    
    public SupplyRequisition
        (
        Integer cPSO_ROWID,
        String  ccomments,
        Integer ccsvid,
        Integer cdeliverymethodid,
        Integer cepiid,
        HDateTime corderdate,
        Integer corderedby,
        String  corderedbyname,
        String  cponumber,
        Integer cprocessid,
        Integer csoid,
        Character ctranstype,
        Integer cvendorid,
        Character cVisitStatus,
        Character cSV_active,
        String    cname,
        Character cSDM_active,
        Character cAllowBranchToClient,
        Character cAllowVendorToClient,
        String    cdescription,
        String    cshortname
        )
    {
        super(
        cPSO_ROWID,
        ccomments,
        ccsvid,
        cdeliverymethodid,
        cepiid,
        corderdate,
        corderedby,
        corderedbyname,
        cponumber,
        cprocessid,
        csoid,
        ctranstype,
        cvendorid,
        cVisitStatus,
        cSV_active,
        cname,
        cSDM_active,
        cAllowBranchToClient,
        cAllowVendorToClient,
        cdescription,
        cshortname
        );
    }
    
    /**
     * Sorts only the DetailsList of the instance used as comparator, not those of req1 or req2,
     * and does so on every call. The result comes solely from comparing the two order dates, so a
     * null order date on req1 throws NullPointerException.
     */
    public int compare(SupplyRequisition req1, SupplyRequisition req2)
    {
        // Sort the Details
        if (DetailsList.size() > 0)
        {
            // The first detail serves as the Comparator; the size check keeps get(0) from failing
            // on an empty list.
            Collections.sort(DetailsList, DetailsList.get(0));            
        }
        
        return req1.getorderdate().compareTo(req2.getorderdate());
    }
    
    public boolean isHistorical()
    {
        // A null process id returns false without unboxing; for example, 7 gives true, while 0 or
        // -1 gives false.
        if (getprocessid() != null)
        {
            if (getprocessid() > 0)
                return true;
        }
        return false;
    }

}
