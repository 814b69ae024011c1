package com.zenlano.interfaces;

import java.io.File;
import java.util.List;

public interface IServicesAPI
{
	/**
	 * 15000 ms, so a temporary file is kept for about 15 seconds before it is deleted.
	 */
	final static int TEMP_FILE_TIME_TO_DELETION_IN_MILLIS = 15000;

    /**
     * Indicate to system that data will be stored in a temporary file.
     * 
     * @param buffer
     * @param filename
     * @return
     */
    File buildTempFile(byte[] buffer, String filename);
    
    /**
     * Remove all temporary files.
     */
    void cleanTempFiles();
    
    /**
     * Launch system services that are registered for provided mimetype.
     * 
     * @param file
     * @param mimeType
     * @param packageName the only app offered the file
     * @throws ServicesException
     */
    void openIntentWithData(File file, String mimeType, String packageName) throws ServicesException;

    /**
     * Lists the handlers that can open the file with this mime type.
     */
    List<IntentHandler> retrieveIntentHandlers(File file, String mimeType);

    /**
     * Base64 encodes the provided byte buffer.
     * 
     * @param buf - Byte buffer to encode
     * @return String containing to Base64 Encoded data.
     */
    String base64Encode(byte[] buf);
}
