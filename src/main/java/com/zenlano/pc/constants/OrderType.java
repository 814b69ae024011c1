/*
 * Defines the order types as numeric IDs, each tagged with the service line it belongs to, plus
 * static helpers that classify raw int IDs. getOrderTypeByID resolves an ID through an explicit
 * chain of comparisons rather than a scan of values(), so only the eleven types named in that
 * chain can be returned. The other helpers test an int against fixed IDs or a threshold and never
 * build an enum value.
 */
package com.zenlano.pc.constants;

// Order Types that exist in the Homecare database
public enum OrderType
{
    // Home Health Order Types
    FEF( 1, ServiceLineType.HomeHealth),
    ROC( 4, ServiceLineType.HomeHealth),
    PO( 6, ServiceLineType.HomeHealth),
    DIS( 8, ServiceLineType.HomeHealth),
    HOLD(10, ServiceLineType.HomeHealth),
    FU(11, ServiceLineType.HomeHealth),
    EMPRN(15, ServiceLineType.HomeHealth),
    AO(20, ServiceLineType.HomeHealth),
    SRV(25, ServiceLineType.HomeHealth),

    // Hospice order types
    HPOC(30, ServiceLineType.Hospice),
    HPO(35, ServiceLineType.Hospice),
    HREC(40, ServiceLineType.Hospice),
    HAO(45, ServiceLineType.Hospice),
    HDC(50, ServiceLineType.Hospice),
    HEPRN(65, ServiceLineType.Hospice),

    // Pseudo order types for plan of care updates
    POCUPDATE_HH(2, ServiceLineType.HomeHealth),
    /**
     * Shares ID 2 with POCUPDATE_HH, so the two differ only by service line and an ID alone cannot
     * tell them apart.
     */
    POCUPDATE_HOSPICE(2, ServiceLineType.Hospice),

    WROC(60, ServiceLineType.PrivateDuty),
    // Do not add additional types to this list

    // Unknown order type
    UNKNOWN(-1, ServiceLineType.HomeHealth);

    public final int ID;
    public final ServiceLineType SLType;

    OrderType(int id, ServiceLineType sl)
    {
        ID = id;
        SLType = sl;
    }

    public static OrderType getOrderTypeByID(int OrderID)
    {
        final OrderType ret;

             // Only DIS, PO, HOLD, AO, ROC, FU, HDC, HPOC, HPO, HREC and HAO are checked, so an ID
             // such as 1 (FEF) or 60 (WROC) falls through to UNKNOWN.
             if (OrderID == DIS.ID) { ret = DIS; }
        else if (OrderID == PO.ID) { ret = PO; }
        else if (OrderID == HOLD.ID) { ret = HOLD; }
        else if (OrderID == AO.ID) { ret = AO; }
        else if (OrderID == ROC.ID) { ret = ROC; }
        else if (OrderID == FU.ID) { ret = FU; }
        else if (OrderID == HDC.ID) { ret = HDC; }
        else if (OrderID == HPOC.ID) { ret = HPOC; }
        else if (OrderID == HPO.ID) {  ret = HPO; }
        else if (OrderID == HREC.ID) { ret = HREC; }
        else if (OrderID == HAO.ID) { ret = HAO; }

        else { ret = UNKNOWN; }
        return ret;
    }

    public static boolean isPOCUpdateOrderType(int ID)
    {
        // Both pseudo types carry ID 2, so this is true only for 2.
        return ((ID == POCUPDATE_HH.ID) || (ID == POCUPDATE_HOSPICE.ID));
    }

    public static boolean isSmartPlottingOrderType(int ordertypeID)
    {
        // True only for the IDs of FEF, HPOC, ROC, AO and HAO, for example 1 or 45.
        return
            (ordertypeID == OrderType.FEF.ID) ||
            (ordertypeID == OrderType.HPOC.ID) ||
            (ordertypeID == OrderType.ROC.ID) ||
            (ordertypeID == OrderType.AO.ID) ||
            (ordertypeID == OrderType.HAO.ID);
    }

    public static boolean isCustomOrderType(int ordertypeID)
    {
        // A pure threshold test that looks at no constant: 25000 gives true and 24999 gives false.
        return ordertypeID >= 25000;
    }
}
