/*
 * Maps three primary/secondary diagnosis states to single-character codes.
 */
package com.zenlano.pc.constants;

/**
 * Values for the diagPrimary column in the patientDiag table.
 *
 */
public enum DiagnosesPrimaryFlag {
    primaryOnly('O'), 
    both('Y'),
    secondaryOnly('N');
    
    private DiagnosesPrimaryFlag(char code) {
        Code = code;
    }
    
    public final char Code;
    
    
    /**
     * Exact, case-sensitive char match, so 'y' or any unlisted character returns null.
     */
    public static DiagnosesPrimaryFlag flagByCode(char flag){
        for (DiagnosesPrimaryFlag local : values())
            if (local.Code == flag)
                return local;
        
        return null;
    }
}
