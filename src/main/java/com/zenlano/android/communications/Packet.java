package com.zenlano.android.communications;

/**
 * Contains the contstants useful in reading & writing packet files.
 */
public abstract class Packet {
    /**
     * The default encoding format for the Falcon protocol.
     */
    public static final String UTF8_ENCODING = "UTF-8"; //$NON-NLS-1$

    /**
     * String constant containing the delimiter sequence in the packet format
     * that marks the end of records.
     */
    public static final String RECORD_DELIMITER_STRING = "\u0003"; //$NON-NLS-1$

    /**
     * String constant containing the delimiter sequence in the packet format
     * that marks the end of each element of an individual record.
     */
    public static final String RECORD_ELEMENT_DELIMITER_STRING = "\u0002"; //$NON-NLS-1$

    /**
     * Flag that indicates a normal packet.
     */
    public static final byte PACKET_NORMAL     = 0x00;

    /**
     * Flag that indicates a compressed packet.
     */
    public static final byte PACKET_COMPRESSED = 0x01;

    /**
     * Flag that indicates an encrypted packet.
     */
    public static final byte PACKET_ENCRYPTED  = 0x02;

    /**
     * Value of the record delimiter byte. 
     */
    public static final byte RECORD_DELIMITER = 3;

    /**
     * Value of the record element delimiter byte.
     */
    public static final byte RECORD_ELEMENT_DELIMITER = 2;
    
    /**
     * Value of the record element NULL.
     */
    public static final byte RECORD_ELEMENT_NULL = 4;

}
