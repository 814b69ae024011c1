/*
 * Numbers the filters for supply packages and finds a filter by ID with a linear scan.
 */
package com.zenlano.pc.constants;

public enum SupplyPackageFilterTypes {

    DISCIPLINE (1),
    SERVICE_LINE (2);
    
    public final int ID;


    SupplyPackageFilterTypes(int id) {
        this.ID   =  id;
    }

    public static SupplyPackageFilterTypes findByID( int id) {
        for (SupplyPackageFilterTypes t : SupplyPackageFilterTypes.values()) {
            if (t.ID == id)
                return t;
        }
        // Any ID other than 1 or 2 returns null.
        return null;
    }
}
