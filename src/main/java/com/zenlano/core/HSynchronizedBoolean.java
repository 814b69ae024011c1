package com.zenlano.core;

/**
 * This is a boolean that can be synchronized for thread-safety.
 */
public final class HSynchronizedBoolean
{
    /**
     * Every access goes through the instance monitor, making reads see the latest write.
     */
    private boolean _value;

    /**
     * .ctor creating with an default.
     * @param initialValue
     */
    public HSynchronizedBoolean(boolean initialValue)
    {
        _value = initialValue;
    }
    
    /**
     * @return Get the boolean value.
     */
    public synchronized boolean getValue()
    {
        return _value;
    }
    
    /**
     * Set the boolean value.
     * @param value to set.
     */
    public synchronized void setValue(boolean value)
    {
        _value = value;
    }
    
    /** 
     * @return The string representation of the value.
     */
    @Override
    public synchronized String toString()
    {
        return Boolean.toString(_value);
    }
}
