package com.zenlano.interfaces;

/** 
 * Utilities used to gather information about
 * system resources dynamically
 * 
 */
public interface IUtilities 
{
    /**
     * Maps an id to an image resource id.
     */
    public int getImageRID(final int id);
    
    /**
     * Maps an id to an animation resource id.
     */
    public int getAnimationRID(final int id);
}
