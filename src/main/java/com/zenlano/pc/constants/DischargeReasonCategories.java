package com.zenlano.pc.constants;

/**
 * Identifies the category of discharge reason
 */
public enum DischargeReasonCategories {
    /**
     * Single-char database codes R, S and C; keep them unique.
     */
    REASON('R'),
    STATUS('S'),
    CONDITION('C');
    
    public final char Code;
    
    private DischargeReasonCategories(char dbCharCode) {
         Code = dbCharCode;
    }
}
