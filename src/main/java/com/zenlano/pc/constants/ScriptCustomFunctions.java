/*
 * Names the custom script functions and maps an int to one of them through a switch.
 */
package com.zenlano.pc.constants;

public enum ScriptCustomFunctions {
    OCCURRENCEFALLSSUMMARY(1);
    private final int id;

    private ScriptCustomFunctions(int id)
    {
        this.id = id;
    }
    
    public static ScriptCustomFunctions fromInteger(int x)
    {
        // The switch hard-codes the value 1 instead of reading the id field, so a new constant
        // needs its own case here.
        switch(x)
        {
            case 1:
                return OCCURRENCEFALLSSUMMARY;
            default:
                return null;
        } 
    }
}
