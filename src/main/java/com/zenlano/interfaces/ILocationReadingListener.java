package com.zenlano.interfaces;

/**
 * Provides the platforms a contract for their implementations 
 * of GPS readings, if enabled on the device, to interface 
 * within in an asynchronous pattern
 * 
 *
 */
public interface ILocationReadingListener {
    
    /**
     * This method will be called when the asynch reading 
     * of the GPS data has been completed.
     * @param reading
     */
    public void onLocationReadingComplete(LocationReading reading, Object taskTag /*can be null*/);
}
