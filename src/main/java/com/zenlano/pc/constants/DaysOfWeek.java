package com.zenlano.pc.constants;

public enum DaysOfWeek {

    /**
     * Ids run 1 for Sunday to 7 for Saturday; first letters repeat (S, T), so they cannot be used
     * for lookup.
     */
    SUNDAY(1, "SUN", 'S'),
    MONDAY(2, "MON", 'M'),
    TUESDAY(3, "TUE", 'T'),
    WEDNESDAY(4, "WED", 'W'),
    THURSDAY(5, "THU", 'T'),
    FRIDAY(6, "FRI", 'F'),
    SATURDAY(7, "SAT", 'S');

    public final int mId;
    public final String mAbbreviation;
    public final char mFirstLetter;

    private DaysOfWeek(int id, String abbreviation, char firstLetter) {
        mId = id;
        mAbbreviation = abbreviation;
        mFirstLetter = firstLetter;
    }

    /**
     * Get the enum value that corresponds to the database ID.
     * @param dayOfWeekid
     * @return the matching day, or null if none matches.
     */
    public static DaysOfWeek getDaysOfWeekById(int dayOfWeekid) {
        for(DaysOfWeek day : values()) {
            if(day.mId == dayOfWeekid) {
                return day;
            }
        }
        return null;
    }

    
}
