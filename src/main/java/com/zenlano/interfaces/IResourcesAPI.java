/*
 * Looks up resource strings and colors by key, and checks whether an email address is valid.
 */
package com.zenlano.interfaces;

public interface IResourcesAPI
{
    String HTML_IMAGE_RESOURCE_DIRECTORY = "res/drawable";
    
    String getResourceString(String key);
    int    getResourceColor(String key);
    
    boolean isEmailAddressValid(String emailAddress);   
}
