package com.zenlano.pc.constants;

/**
 * Represents the database states for the schedules and verified tables (schedverif)
 */
public enum CalendarStatus {
    /**
     * ID and Code are both persisted; keep each pair unchanged so stored rows still resolve.
     */
    Requested(0, 'R'),
    Scheduled(1, 'S'),
    InProgress(2, 'I'),
    Verified(3, 'V')
    ;
    
    public final int ID;
    public final char Code;
    
    private CalendarStatus(int id, char code) {
        ID = id;
        Code = code;
    }
    
    /**
     * Looks up a CalendarStatus by its code.  
     * @param code
     * @return the CalendarStatus found or null.
     */
    public static CalendarStatus findByCode(char code){
        
        for(CalendarStatus status : values())
            if(status.Code == code)
                return status;
        
        // Null when the char matches no status, e.g. a lowercase code.
        return null;
    }
    
    
    /**
     * True for every status except Requested.
     */
    public boolean isScheduledOrCompleted() {
        return Code == Scheduled.Code || Code == InProgress.Code || Code == Verified.Code;
    }
    
    /**
     * Excludes both Requested and Scheduled.
     */
    public boolean isCompletedOrInProgress() {
    	return Code == InProgress.Code || Code == Verified.Code;
    }
}
