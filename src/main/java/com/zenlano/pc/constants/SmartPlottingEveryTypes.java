/*
 * Pairs each smart-plotting repeat interval with the display text that getText returns.
 */
package com.zenlano.pc.constants;

public enum SmartPlottingEveryTypes
{
    DAY("Day"), 
    WEEK("Week"), 
    EVERY_OTHER_WEEK("Every other week"),
    MONTH("Month");
    
    private final String mTextIdentifier;
    
    SmartPlottingEveryTypes(String text)
    {
        mTextIdentifier = text;
    }
    
    public String getText()
    {
        return mTextIdentifier;
    }
}
