/*
 * Immutable snapshot of either one location fix or one failed attempt, built by one of two
 * constructors; only the satellite count can change afterward. isValid tells real fixes apart from
 * failures, and toString prints either the fix details or the error together with its duration.
 */
package com.zenlano.interfaces;

public class LocationReading
{
    public final ILocationAPI.LocationProviderType   Provider;
    public final double Latitude;
    public final double Longitude;
    public final float  Accuracy;
    public final String ErrorMessage;
    public final HDateTime Timestamp;
    public final long   Duration;  // ms from time of first request to reception
    private int         NumSatellites;

    public LocationReading(ILocationAPI.LocationProviderType accuracyType, double latitude, double longitude,
                           float accuracy, HDateTime timestamp, HDateTime requestDateTime)
    {
        HDateTime now = new HDateTime();
        ErrorMessage = null ;
        Provider     = accuracyType;
        Latitude     = latitude ;
        Longitude    = longitude ;
        Accuracy     = accuracy ;
        Timestamp    = requestDateTime ;
        // Duration is the current time minus the timestamp argument, while the Timestamp field
        // stores requestDateTime instead; a getTime() gap of 1500 gives a Duration of 1500.
        Duration     = now.getTime() - timestamp.getTime();
        NumSatellites= 0 ;
    }

    public LocationReading(String errorMessage, HDateTime timestamp)
    {
        ErrorMessage  = errorMessage;
        Provider      = ILocationAPI.LocationProviderType.UNDEFINED;
        Latitude      = 0.0;
        Longitude     = 0.0;
        // A failure gets the largest float as its accuracy and zero coordinates, Timestamp is set
        // to the time of construction, and Duration runs from the passed timestamp up to that
        // time.
        Accuracy      = Float.MAX_VALUE;
        Timestamp     = new HDateTime();
        Duration      = Timestamp.getTime() - timestamp.getTime();
        NumSatellites = 0 ;
    }

    public boolean isValid()
    {
        // A fix whose latitude is exactly 0.0 counts as invalid even when it has a provider and no
        // error message.
        return Provider != ILocationAPI.LocationProviderType.UNDEFINED && ErrorMessage == null && Latitude != 0.0;
    }

    public void setNumSatellites(final int numSatellites)
    {
        this.NumSatellites = numSatellites;
    }

    public int getNumSatellites()
    {
        return this.NumSatellites;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if(this.isValid())
        {
            builder.append("Type=")     .append(Provider.toString()).append("\n");
            builder.append("Lat=")      .append(Latitude)           .append("\n");
            builder.append("Long=")     .append(Longitude)          .append("\n");
            builder.append("Accuracy=") .append(Accuracy)           .append(" m\n");
            builder.append("Duration=") .append(Duration)           .append(" ms\n");
            // The satellite line appears only when a nonzero count has been set.
            if(0!=this.NumSatellites)
                builder.append("Num Satellites=").append(this.NumSatellites).append("\n");

            builder.append("Timestamp=").append(Timestamp.toString());
        }
        else
        {
            builder.append(ErrorMessage);
            builder.append("\n");
            builder.append("Duration=").append(Duration).append("ms");
        }
        return builder.toString();
    }
}
