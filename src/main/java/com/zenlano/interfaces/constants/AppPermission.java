package com.zenlano.interfaces.constants;

/**
 * Permissions an app may ask for at run time; each constant stands for one device permission by
 * name.
 */
public enum AppPermission
{
    /**
     * Used to request fine geolocation permissions
     */
    ACCESS_FINE_LOCATION,

    /**
     * Used to request permission to access the device camera.
     */
    CAMERA,

    /**
     * Used to request permission to read phone identity information, such as the phone number, IMEI, etc, or for
     * changing certain aspects of call control.
     */
    READ_PHONE_STATE,

    /**
     * Used to let the application write to an SD Card.
     */
    WRITE_EXTERNAL_STORAGE,

    /**
     * Allows an application to use the microphone to record audio
     */
    RECORD_AUDIO
}
