package com.zenlano.pc.interfaces;

/**
 * View for the physician search.
 */
public interface IPhysicianSearchView
{
    /**
     * This reports whether the slider is scrolling at the moment.
     */
    public boolean isScrollingSlider();
}
