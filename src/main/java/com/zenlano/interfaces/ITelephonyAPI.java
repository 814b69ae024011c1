package com.zenlano.interfaces;

/**
 * Mobile network information and dialing.
 */
public interface ITelephonyAPI
{
    /**
     * Network type as a platform code.
     */
    public abstract int getNetworkType();
    /**
     * Writes the telephony state to the log.
     */
    public abstract void log();
    
    /**
     * Returns the MCC+MNC (mobile country code + mobile network code) of the provider of the SIM. 
     * 5 or 6 decimal digits.
     * 
     * @return String where the first 3 digits are the mobile country code 
     * and the last 2 or 3 digits are the mobile network code.
     */
    public abstract String getNetworkOperator();

    /**
     * Readable name of the network operator.
     */
    public abstract String getNetworkOperatorName();

    /**
     * Dial specific phone number.
     * 
     * @param number The number to be called.
     * @return boolean Whether the dial was successful.
     */
    boolean dialPhoneNumber(String number);
}
