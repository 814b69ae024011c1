package com.zenlano.pc.interfaces;

public interface IScreenDensityView
{
    /**
     * Returns the density currently in use.
     */
    float getCurrentDensity();

    /**
     * Sets the DPI to a user preferred custom DPI.
     * @param userPreferredDPI the users preferred DPI.
     */
    void adjustDensity(int userPreferredDPI);
    /**
     * This drops the custom density so the device default is used again.
     */
    void wipeDensity();

    /**
     * Stops tracking density changes made by the user.
     */
    void stopTracking();
}
