package com.zenlano.core;

/**
 * This is a wrapper class which allows storing 
 * an <code>Object</code> as object so can be used in the Runnable callbacks
 * for pass/fail purposes (i.e. Verify.)
 */
public class HObject
{
    /**
     * the object to store.
     */
    public Object value;
    
    /**
     * Construct an HObject
     */
    public HObject()
    {
    }	
}
