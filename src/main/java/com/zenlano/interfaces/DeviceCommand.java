package com.zenlano.interfaces;

import java.util.Objects;

/**
 * DeviceCommand represents a command for the device to handle.
 */
public class DeviceCommand {

    /**
     * Only the code is checked for null; content may be null.
     */
    public DeviceCommand( CommandCode code, byte[] content )
    {
        Objects.requireNonNull(code, "code");
        Code = code;
        Content = content;
    }

    public final CommandCode Code;
    public final byte[]      Content;
}
