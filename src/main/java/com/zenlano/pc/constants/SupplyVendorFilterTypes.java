/*
 * Numbers the filters for supply vendors and finds one by ID with a linear scan.
 */
package com.zenlano.pc.constants;

public enum SupplyVendorFilterTypes {

    PAYOR_SOURCE (1),
    BRANCH (2),
    SERVICE_LINE (3),
    DISCIPLINE (4);
    
    public final int ID;


    SupplyVendorFilterTypes(int id) {
        this.ID   =  id;
    }

    public static SupplyVendorFilterTypes findByID( int id) {
        for (SupplyVendorFilterTypes t : SupplyVendorFilterTypes.values()) {
            if (t.ID == id)
                return t;
        }
        // Any ID outside 1 to 4 returns null.
        return null;
    }
}
