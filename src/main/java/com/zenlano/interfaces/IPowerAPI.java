/*
 * Battery and power control. getLevel returns an int, and getStatus returns a String that can be
 * compared with the BATTERY_STATUS constants. setPowerRequirements takes a bitmask built from the
 * PowerRequirement flags and returns a boolean. The POWER_REQ aliases carry the same bit values.
 */
package com.zenlano.interfaces;

public interface IPowerAPI
{
    public static final String BATTERY_STATUS_CHARGING     = "CHARGING";
    public static final String BATTERY_STATUS_DISCHARGING  = "DISCHARGING";
    public static final String BATTERY_STATUS_NOT_CHARGING = "NOT_CHARGING";
    public static final String BATTERY_STATUS_FULL         = "FULL";
    public static final String BATTERY_STATUS_UNKNOWN      = "UNKNOWN";
    
    /**
     * Each flag is a distinct power of two, so flags combine with bitwise OR; for example CPU_ON |
     * SCREEN_BRIGHT is 0x01 | 0x04 = 0x05, and NONE, being 0, sets no bits.
     */
    public static class PowerRequirement
    {
        public static final int NONE             = 0x00;
        public static final int CPU_ON           = 0x01; //Prevent sleep
        public static final int SCREEN_DIM       = 0x02;
        public static final int SCREEN_BRIGHT    = 0x04;
        public static final int KEYBOARDLIGHT_ON = 0x08; //on supported devices
        public static final int NETWORK_ON       = 0x10; //on supported devices
        public static final int STORAGECARD_ON   = 0x20; //on supported devices        
    }
    
    /**
     * The PowerRequirement flags under the names the implementation tests them by.
     */
    public static final int POWER_REQ_CPU            = PowerRequirement.CPU_ON;
    public static final int POWER_REQ_SCREEN_DIM     = PowerRequirement.SCREEN_DIM;
    public static final int POWER_REQ_SCREEN_BRIGHT  = PowerRequirement.SCREEN_BRIGHT;
    public static final int POWER_REQ_KEYBOARD_LIGHT = PowerRequirement.KEYBOARDLIGHT_ON;
    public static final int POWER_REQ_NETWORK        = PowerRequirement.NETWORK_ON;
    public static final int POWER_REQ_STORAGE_CARD   = PowerRequirement.STORAGECARD_ON;

    int getLevel();
	/**
	 * requirements is an OR of flag values; for example POWER_REQ_CPU | POWER_REQ_NETWORK gives
	 * 0x01 | 0x10 = 0x11.
	 */
	boolean setPowerRequirements(int requirements);
	String getStatus();
	void log();
}
