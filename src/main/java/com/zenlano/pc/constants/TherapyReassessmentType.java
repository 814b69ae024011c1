/*
 * Lists therapy reassessment visit types with ID, full description and short label. Lookups by ID
 * or by description, ignoring case, use linear scans. Two builders return display lists of
 * descriptions that start with a fixed "not indicated" entry, one for the older types and one for
 * the 2015 type only.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;

public enum TherapyReassessmentType {

    THIRDTEENTH(1,"13th Reassessment Visit", "13th"),
    NINETEENTH(2, "19th Reassessment Visit", "19th"),
    THIRTY_DAY(3,"30 Day Reassessment Visit", "30 Day"),
    THIRTY_DAY_2015(4,"30 Day (2015) Reassessment Visit", "30 Day (2015)");
    
    public final int ID;
    public final String Description;
    public final String ShortDescription;

    TherapyReassessmentType(int id, String desc, String shortDesc)
    {
        ID = id;
        Description = desc;
        ShortDescription = shortDesc;
    }

    public static TherapyReassessmentType findByDescription(final String desc) {
        for(TherapyReassessmentType t : TherapyReassessmentType.values()) {
            // A null desc never matches, because equalsIgnoreCase returns false for null, so the
            // method returns null.
            if (t.Description.equalsIgnoreCase(desc))
                return t;
        }
        return null;
    }

    public static TherapyReassessmentType findByID(final int id) {
        for(TherapyReassessmentType t :TherapyReassessmentType.values()) {
            if (t.ID == id)
                return t;
        }
        // Any ID outside 1 to 4 returns null.
        return null;
    }

    public static ArrayList<String> getTherapyReassessmentTypeList2011() {
        ArrayList<String> list = new ArrayList<String>();
        
        // Index 0 always holds the "not indicated" entry, so the type descriptions start at index
        // 1.
        list.add(0,"Reassessment not Indicated");
        // count always equals the list size, so add(count, ...) appends; the result is the
        // placeholder followed by the 13th, 19th and 30 Day descriptions.
        int count = 1;
        for (TherapyReassessmentType type : TherapyReassessmentType.values()) {
            // Include 2011 "old" reassessment types
            if (type != THIRTY_DAY_2015) {
                list.add(count, type.Description);
                ++count;
            }
        }

        return list;
    }

    public static ArrayList<String> getTherapyReassessmentTypeList2015() {
        ArrayList<String> list = new ArrayList<String>();

        list.add(0, "Reassessment not Indicated");
        // Always returns exactly two entries: the placeholder and the 2015 description.
        list.add(THIRTY_DAY_2015.Description);

        return list;
    }
}
