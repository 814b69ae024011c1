/*
 * Defines the device command codes, each tied to a one-byte wire code and an allowed payload
 * length range. The constructor rejects bad ranges when the enum is first initialized, and
 * valueOf(byte) maps a received byte back to its constant.
 */
package com.zenlano.interfaces;

public enum CommandCode {

    PURGE_DEVICE_APPLICATION_DATA(          (byte) '1', 0, 0 ),
    UPDATE_CERTIFICATES(                    (byte) '2', 100, 1024 * 1024 );

    private CommandCode( byte code, int minPayloadLength, int maxPayloadLength )
    {
        if( (minPayloadLength < 0) || (maxPayloadLength > 1024 * 1024) )    // Bound the max payload
        {
            throw new IllegalArgumentException();
        }
        if( minPayloadLength > maxPayloadLength )
        {
            throw new IllegalArgumentException();
        }

        _code = code;
        _minPayloadLength = minPayloadLength;
        _maxPayloadLength = maxPayloadLength;
    }

    public static CommandCode valueOf(byte code) {
        for(CommandCode mCode : CommandCode.values()) {
            if(mCode._code == code) {
                return mCode;
            }
        }
        // A byte that matches no constant yields null rather than an exception.
        return null;
    }



    public final byte _code;
    public final int  _maxPayloadLength;
    public final int  _minPayloadLength;
}
