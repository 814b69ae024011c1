/*
 * Lists visit clock problems, each with a code and a description. The problem codes 0x0001 through
 * 0x0800 are each a distinct single bit, so several can be OR-ed into one int.
 */
package com.zenlano.pc.constants;

public enum VisitClockError {
    VC_NO_DATA(        0x0001, "No times at all"       ),
    VC_NO_BEGIN(       0x0002, "No begin time"         ),
    VC_NO_FINAL(       0x0004, "No end time"           ),
    VC_MULTIPLE_BEGINS(0x0008, "Multiple begin times"  ),
    VC_MULTIPLE_FINALS(0x0010, "Multiple final times"  ),
    VC_MISPLACED_BEGIN(0x0020, "Misplaced begin"       ),            
    VC_UNPAIRED_START_END(0x0040, "Unpaired pause/resume"),
    VC_TIME_INVALID(   0x0080, "Missing/Invalid time"  ),
    VC_TIME_DUPLICATED(0x0100, "Duplicate times"    ),
    VC_BAD_EVENT_TYPE( 0x0200, "Invalid event type" ),
    VC_UNREASONABLE_DURATION( 0x0400, "Too much time in-home" ),
    VC_OTHER(          0x0800, "Misc. problem"         ),
    
    /**
     * 0xFFFFFFFF is -1 as an int, with all 32 bits set, so AND-ing a combined code with it keeps
     * every bit.
     */
    VC_ICONWORTHY_MASK(0xFFFFFFFF, "") ;
    
    public final int  Code;
    public final String Description;
    
    VisitClockError(int code, String description) {
        Code = code;
        Description = description;
    }
    
    /**
     * Matches the whole code exactly, so a combination such as 0x0003 returns null, as does any
     * unknown code. -1 returns VC_ICONWORTHY_MASK.
     */
    public static VisitClockError findByCode(int code) {
        for(VisitClockError vce : values()) {
            if(vce.Code == code) {
                return vce;
            }
        }
        
        return null;
    }
}
