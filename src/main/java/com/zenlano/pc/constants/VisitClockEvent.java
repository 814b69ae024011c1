/*
 * Defines the visit clock event types, each stored as a one-character code. Static helpers
 * classify a bare char as a start, end, final or drive event without first converting it through
 * findByCode.
 */
package com.zenlano.pc.constants;

public enum VisitClockEvent { 
    /**
     * Codes are not always the initial letters: Incomplete is 'S', Pause 'U', Resume 'E',
     * StartDriving 'J' and StopDriving 'K'.
     */
    Begin('B', "Begin"), 
    Complete('C', "Complete"), 
    Incomplete('S', "Incomplete"), 
    NonAdmit('N', "Non-Admit"), 
    Pause('U', "Pause"), 
    Resume('E', "Resume"),
    StartDriving('J', "Start Drive Time"), 
    StopDriving('K', "End Drive Time") ;
    
    public final char Code;
    public final String Description;
    
    VisitClockEvent(char code, String description) {
        Code = code;
        Description = description;
    }

    public static boolean isStartEventType(char eventTypeCode) {
        return eventTypeCode ==  VisitClockEvent.Begin.Code ||
               eventTypeCode == VisitClockEvent.Resume.Code ;
    }

    public static boolean isFinalEventType(char eventTypeCode) {
        return eventTypeCode == VisitClockEvent.Complete.Code || 
               eventTypeCode == VisitClockEvent.NonAdmit.Code ;
    }
    
    /**
     * True for the final types Complete and NonAdmit, and also for Pause and Incomplete. Begin,
     * Resume and the drive codes give false.
     */
    public static boolean isEndEventType(char eventTypeCode) {
        return (isFinalEventType(eventTypeCode)  ||
                (eventTypeCode == VisitClockEvent.Pause.Code) ||
                (eventTypeCode == VisitClockEvent.Incomplete.Code));
    }
    
    public static boolean isDriveEventType(char eventTypeCode) {
        return eventTypeCode == VisitClockEvent.StartDriving.Code || 
                eventTypeCode == VisitClockEvent.StopDriving.Code ;
    }

    public boolean isDriveEventType() {
        return this == VisitClockEvent.StartDriving || 
               this == VisitClockEvent.StopDriving ;
    }
    

    /**
     * A null code returns null before the comparison unboxes it, which avoids a
     * NullPointerException. An unknown char also gives null.
     */
    public static VisitClockEvent findByCode(Character code) {
        if(code == null) {
            return null;
        }
        
        for(VisitClockEvent vce : values()) {
            if(vce.Code == code) {
                return vce;
            }
        }
        
        return null;
    }
    
    /**
     * True only for 'U', 'S' and 'C' (Pause, Incomplete and Complete). Begin, Resume, NonAdmit and
     * the drive codes give false.
     */
    public static boolean isInProgress(char visitstatus) {
        return ((visitstatus == VisitClockEvent.Pause.Code) ||
                (visitstatus == VisitClockEvent.Incomplete.Code) ||
                (visitstatus == VisitClockEvent.Complete.Code));
    }   
}
