package com.zenlano.interfaces;

/**
 * This is used to identify a views as part of a ViewPort
 */
public interface IViewType
{
    /**
     * Matches the enum methods, so an enum can implement this interface directly.
     */
    public String name();
    public int ordinal();
}
