package com.zenlano.interfaces;

public interface IResourceLookup
{
    /**
     * Maps between portable ids and the current platform's resource ids.
     */
    int getResourceID(int id);
    int getIdFromResourceID(int id);
    
    /**
     * Return a control from the resources specific to the current
     * runtime host.
     * @param <T> The control object
     * @param id The control id
     * @param type java.lang.Class object of the return type
     * @return Resource object as the return type
     */
    <T> T getControl(int id, Class<T> type);
}
