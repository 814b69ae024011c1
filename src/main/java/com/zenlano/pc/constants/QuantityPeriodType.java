/*
 * Lists quantity periods with an ID, a full name and a short label, and finds a period by ID with
 * a linear scan.
 */
package com.zenlano.pc.constants;

public enum  QuantityPeriodType {
    EPISODE (1,  "Episode",  "EPI"),
    WEEK (2,  "Week",  "WK"),
    MONTH (3, "Month",  "MO");

    public final int ID;
    public final String DESCRIPTION;
    public final String SHORT_DESCRIPTION;


    QuantityPeriodType(int ID, String description, String shortDescription) {
        this.ID   =  ID;
        this.DESCRIPTION = description;
        this.SHORT_DESCRIPTION = shortDescription;
    }

    public static QuantityPeriodType findByID(int ID) {
        for (QuantityPeriodType t : QuantityPeriodType.values()) {
            if (t.ID == ID)
                return t;
        }
        // Any ID other than 1, 2 or 3 returns null.
        return null;
    }
}
