package com.zenlano.interfaces;

/**
 * Contract for a request for a location reading and an object returned to a 
 * client to manage an inflight request from a "background" thread 
 * 
 *
 */
public interface ILocationReadingRequest {

    /**
     * Aborts the request, unregisters from all callbacks on registered handlers.
     * Releases the reference to the callback object.
     */
    public void abort();

    /**
     * Stops the location request reading from continuing further.
     * Does "not" release the callback objects.
     */
    public void stop();
    
}
