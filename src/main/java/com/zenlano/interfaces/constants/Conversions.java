/*
 * Groups fixed unit conversion factors by quantity in nested classes; to convert, multiply a value
 * in the second unit by the factor, e.g. 10 inches × CM_PER_INCH gives 25.4 cm.
 */
package com.zenlano.interfaces.constants;

public class Conversions
{
    public static class Length
    {
        public static final double CM_PER_INCH = 2.54;
        /**
         * Equals 12 × CM_PER_INCH.
         */
        public static final double CM_PER_FOOT = 30.48;
        public static final double METERS_PER_INCH = 0.0254;
    }
    
    public static class Mass
    {
        public static final double GRAMS_PER_OUNCE = 28.349523125; // 1 ounce is exactly 28349523125 nanograms
        public static final double KG_PER_POUND = 0.45359237;
    }

    public static class Volume
    {
        public static final double LITERS_PER_GALLON = 3.785412;
        public static final double CC_PER_OUNCE = 29.57353;
    }

    public static class Time
    {
    	/**
    	 * Evaluated in int as 86,400,000, well under the int limit, then widened to long.
    	 */
    	public static final long MILLISECONDS_PER_24HOURS = 60 * 60 * 24 * 1000;
    	public static final int SECONDS_PER_24HOURS = 60 * 60 * 24;
    	public static final int MINUTES_PER_24HOURS = 60 * 24;

    	public static final int SECONDS_PER_HOUR = 60 * 60;
    	public static final int MILLISECONDS_PER_HOUR = SECONDS_PER_HOUR * 1000;
    	
    	public static final int SECONDS_PER_MINUTE = 60;
    	public static final int MILLISECONDS_PER_MINUTE = SECONDS_PER_MINUTE * 1000;
    }
}
