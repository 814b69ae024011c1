package com.zenlano.core;

/**
 * This is a wrapper class which allows storing <code>int</code>
 * as object so can be used in the Runnable callbacks
 * for pass/fail purposes (i.e. Verify.)
 */
public class HInteger
{
    /**
     * the int to store.
     */
    public int value;
    
    /**
     * Construct an HInteger
     */
    public HInteger(int initValue)
    {
        // value is a public field with no synchronization; threads sharing it must coordinate
        // themselves.
        value = initValue;
    }
    
    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
