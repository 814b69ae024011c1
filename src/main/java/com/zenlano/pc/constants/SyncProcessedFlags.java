/*
 * Gives each sync processing state an int ID and a one-character code, and resolves a state from
 * its code.
 */
package com.zenlano.pc.constants;

public enum SyncProcessedFlags {

    /**
     * The ID and the code are set separately, so Processed is ID 0 but code 'Y'.
     */
    Processed(0, 'Y'),
    OnDevice(1, 'D'),
    NotProcessed(2, 'N');
    
    public final int ID;
    public final char Code;
    
    SyncProcessedFlags(int id, char code) {
        ID = id;
        Code = code;
    }
    
    public static SyncProcessedFlags findByCode(final char code) {
        SyncProcessedFlags[] list = SyncProcessedFlags.values();
        for (SyncProcessedFlags f : list) {
            if (f.Code == code)
                return f;
        }
        // Any code other than 'Y', 'D' or 'N' returns null.
        return null;
    }
    
}
