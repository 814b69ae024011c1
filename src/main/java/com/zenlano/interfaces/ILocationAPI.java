package com.zenlano.interfaces;

public interface ILocationAPI
{
	/**
	 * A coordinate of 0.0 is treated as no reading, so a real reading of exactly 0.0 cannot be
	 * told apart from none.
	 */
	double NO_READING = 0.0;
	
    //These enums are here so that field devices can decide what the behaviour of a GPS reading at runtiem
    public enum LocationProviderStatus { 
        /**
         * Lets the device decide at runtime how to handle a GPS reading depending on the
         * provider's state.
         */
        NOT_PRESENT,  // device does not have sensor present
        NOT_ALLOWED,  // sensor present, but cannot be used (permissions)
        NOT_ENABLED,  // sensor present but disabled in settings
        ENABLED       // sensor present and enabled 
    }
    
    //On field devices, this captures the different hardware/software providers that exist
    public enum LocationProviderType { 
    	/**
    	 * Hardware or software sources of location on field devices.
    	 */
    	UNDEFINED, 
    	GPS,         // Use GPS technologies
        NETWORK      // Use Cell network triangulation technologies
    }
    
    // Sync / blocking call. Best not to use this.
    LocationReading getLocationReading(final long pollInterval, final float maxAccuracyInMeters, final float requiredAccuracyInMeters, final LocationProviderType line);


    // Async / non-blocking call
    public ILocationReadingRequest startAsyncLocationReading(final long timeoutInMillis, final float minAccuracyInMeters,final float maxAccuracyInMeters, final LocationProviderType providerType, final ILocationReadingListener callback, final Object taskTag);

    // Stops all outstanding requests
    public void stopAllAsync();
    
    /**
     * 
     * @return true if location reading request has been started and not completed.
     */
    public boolean isTakingGPSReading();

    /**
     * 
     * @return true if the location reading request has been started by the taskTag object that is included, otherwise false. 
     */

    public boolean isTakingGPSReading(Object taskTag);
    
    //Checks what state the various types of GPS are in at any given time (if power is on or not)
    //Returns enums for this state
    public LocationProviderStatus getProviderStatus(LocationProviderType providerType);


	//
	// Utility functions that can be called from client - mostly redundant, but here to make the
	// semantics of a location reading clearly visible/accessible
	public double getDistanceInMeters(IGPSLocation startPt, IGPSLocation endPt);
	
	/**
	 * The same distance as getDistanceInMeters, given in miles.
	 */
	public double getDistanceInMiles(IGPSLocation startPt, IGPSLocation endPt);
	
}
