package com.zenlano.pc.business.timetrackers;

/**
 * Various options provided to the user when dealing with overlapping NVA/Visits
 */
public enum OverlapAnswer {
    /**
     * Save proceeds despite an overlap; Stay keeps the user on the screen; EditCurrent and
     * EditOther are rejected by checkForOverlapConflicts.
     */
    EditCurrent, EditOther, Save, Stay
}
