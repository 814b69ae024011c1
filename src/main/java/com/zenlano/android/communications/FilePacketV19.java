package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.Messages;
import com.zenlano.core.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sends version 19 packets to the server (compression and encryption flags go in the Content-Encoding header)
 */
public final class FilePacketV19 extends FilePacketBase {
    private static final String LOG_TAG = "FilePacketV19";

    public void createHeader() {
        // Options are sent as a decimal byte, e.g. compressed and encrypted gives "3".
        // parseHeaders reads bit 0 of the response's value the same way.
        setHttpHeader("Version", String.valueOf(19)); // v19
        setHttpHeader("SendCount",  "1");
        setHttpHeader("MsgId",      String.valueOf(this._messageTypeRequest.getCode()));
        setHttpHeader("Content-Encoding", String.valueOf(this._outgoingPacketOptions));
    }
    
    /** Call send on a packet. The send returns a packet (could be an empty packet if an error occurred --> isValid() == false) */
    public FilePacketV19 send() {
        // Identify message type for exception handling
        boolean canRetry = Messages.canRetry(this._messageTypeRequest);
        //  the try counter. The number of times we want to try again on failure
        final int tryLimit = canRetry ? TRY_LIMIT_DOWNLOAD : TRY_LIMIT_UPLOAD;
        
        Exception lastException = null;

        // tryCounter goes 0 to tryLimit-1, so the attempt number is 0 on the first try.
        for (int tryCounter = -1; ++tryCounter < tryLimit; ) {
            // Checked before each attempt so an abort stops retries.
            _sessionState.checkForUserAbort();
            
            try {
                // An error packet from the server is returned, not retried; only exceptions lead
                // to a retry.
                return tryToSendMessage(tryCounter);
            }
            catch (IOException e) {
                // Other potentially recoverable issues. We could implement another try
                lastException = e;
                Logger.warning(LOG_TAG, "Exception Message: " + e.getMessage() );
                continue;
            }
            catch (FalconMalformedException e) {
                lastException = e;
                Logger.warning(LOG_TAG, "Exception Message: " + e.getMessage() );
                continue;
            }
            catch (FalconFailedToConnectException fce) {
                // We will be treating low-level connection problems as exceptions for the attempt to select an apache instance
                throw fce;
            } 
            catch (FalconAbortedException fae) {
                // Indicate to the gui that the process failed or was aborted
                return createErrorResponse(FilePacketV19.class, fae);
            }
            catch (Exception e) {
                // An abort takes priority over wrapping the unexpected exception.
                this._sessionState.checkForUserAbort();
                
                // There was an exception and we don't want to retry
                throw new FalconException(e);
            }
        }

        // We broke out of the try loop, so we exceeded our data connection retry limit
        if (lastException != null) {
            // The last exception was a retryable one, so wrap it up in a FalconException
            throw new FalconException("Max retries", lastException);
        } else {
            // All exceptions are meant to be caught and logged by here (hopefully)
            throw new FalconException("Max retries!");
        }
    }

    private FilePacketV19 tryToSendMessage(int attemptNum) throws FalconMalformedException, FalconEndUserException, IOException {

        FilePacketV19 filePacketV19 = connect();
            
        // Only attempts after the first count as retries.
        if (attemptNum > 0)
            _sessionState.addRetry();

        // Both the message type and the error type must mark a server error.
        if ( filePacketV19.getMessageType() == Messages.Error 
             && filePacketV19.getErrorType() == ErrorTypes.ErrorFromServer )
        {
            String errorType = filePacketV19.getHttpHeader("ErrorType");

            // Don't log warning message if it's a user error
            if (errorType == null || errorType.equalsIgnoreCase("ERROR"))
                Logger.wtf("Falcon", this._messageTypeRequest + " failed.\n" + filePacketV19.getErrorMsg());
        }

        return filePacketV19;
    }

    /**
     * Try to send a file to the server.
     * Any IO, remote server errors will throw exceptions that the caller must handle
     */
    private FilePacketV19 connect() throws IOException, FalconEndUserException, FalconMalformedException {
        final long startTime = System.currentTimeMillis();
      
        String urlAsString = buildFalconURL(this._sessionState);
        URL url = new URL(urlAsString);

        HttpURLConnection httpConnection = null;
        OutputStream uploadStream = null;
        Map<String, List<String> > responseHeaders;
        InputStream responseContentStream;

        try {
            // Open the http connection
            httpConnection = openConnectionWithHeaders(_sessionState, url, this._httpHeaders);

            // Do we have a body to send for our request
            if (this._outgoingPayloadLength > 0) {
                uploadStream = new BufferedOutputStream(httpConnection.getOutputStream());

                uploadStream.write( _outgoingPayload );

                // Closed right after writing so getResponseCode sees the complete body; nulling
                // prevents a second close in finally.
                uploadStream.close();
                uploadStream = null;

                _sessionState.addTxBytes(this._outgoingPayloadLength);
            }

            // Get the response code
            int httpResponseCode = httpConnection.getResponseCode();

            // Consider any response other than 200 OK as an error (Seems to be the simplest rule for HTTP response codes.)
            if ( httpResponseCode != HttpURLConnection.HTTP_OK ) {
                String errorMsg = String.format(
                        Locale.US, "%s - HTTPS error %d communicating with URL %s", this._messageTypeRequest.name(), httpResponseCode, urlAsString);

                Logger.error(this.getClass().getSimpleName(), errorMsg);

                throw new FalconEndUserException("Communication Problem");
            }

            responseHeaders = httpConnection.getHeaderFields();
            responseContentStream = new BufferedInputStream(httpConnection.getInputStream());
        } catch (FalconAbortedException | FalconEndUserException | FalconFailedToConnectException tpe) {
            throw tpe;
        } catch (Exception ex) {
            throw new FalconFailedToConnectException(ex);
        } finally {
            if (uploadStream != null) {
                uploadStream.close();
            }
        }
            
        // Process the headers.                                            
        // Create a packet to hold and return the result (our response)
        FilePacketV19 response = new FilePacketV19();
        
        response._sessionState = this._sessionState;
        // The response reuses the request's file name; saveStream writes to the request's
        // _packetFile, the same path.
        response.setFilePath(this._sessionState.getFilePacketDirectory(), this._packetFile.getName() );
        
        for (Map.Entry<String, List<String>> curHeader : responseHeaders.entrySet()) {
            
            String headerName = curHeader.getKey();
            // Only the first value of a repeated header is kept.
            String headerValue = curHeader.getValue().get(0);

            // Status header returns a null header name (as well as a List<String> header value).
            if ( headerName != null ) {
                response.setHttpHeader(headerName, headerValue);
            }

            // Calculate the statistics for the headers
            _sessionState.addRxBytes( (headerName == null ? 0 : headerName.length()) + headerValue.length() + HTTP_HEADER_OVERHEAD_PER_VALUE);
        }

        // Throws before the body is read when MsgId is missing or unknown. The connection is then
        // not disconnected here.
        response.parseHeaders(response.getHttpHeaders());

        // Copy the result locally.
        try {
            saveStream(response, responseContentStream);
        } finally {
            responseContentStream.close();

            // Finished with the connection
            httpConnection.disconnect();
        }
        
        // Mark errors reported by the server
        if (response._messageTypeResponse.getCode() == Messages.Error.getCode() ) {
            response.setErrorType(ErrorTypes.ErrorFromServer);
        }

        final long elapsedMs = System.currentTimeMillis() - startTime;
        
        this._sessionState.addServerDownloadTime(elapsedMs);
        
        // Passes false, so logMessageStatistics logs nothing for this call.
        logMessageStatistics(this._messageTypeRequest.name(), 
        		             response._messageTypeResponse.name(), 
        		             getHttpHeader("TableName"),
        						 getPayloadStorageLocation(response),
                                 response.getIncomingPayloadLength(), 
                                 elapsedMs, 
                                 false);
        

        return response;
    }

	private String getPayloadStorageLocation(FilePacketV19 response) {

		// An empty response reports no storage location.
		if (response.getIncomingPayloadLength() == 0) {
			return null;
		}
		
		return response._filePacketBuffer == null ? "File" : "Buffer"; 
	}

    /** Copy the server response to a temp file, to minimize the memory load  */
    private void saveStream(FilePacketBase response, InputStream responseContentStream) throws IOException {

        OutputStream outputStream = null;

        // Bodies shorter than 16384 bytes are kept in memory; longer ones are streamed to a file.
        final byte[] buffer = new byte[16384];

        try {
            int bytesRead = readFullBuffer(responseContentStream, buffer);

            // If the body is exactly 16384 bytes, it still goes to a file, with the next read
            // returning EOF.
            if (bytesRead < buffer.length) {
                // handle the case where the stream is too small to parse
                // (usually text based responses

                if ( bytesRead < 0 ) 
                    bytesRead = 0;

                // Filled from the first chunk, which is the whole body here.
                response._filePacketBuffer = new byte[ bytesRead ];

                System.arraycopy(buffer, 0, response._filePacketBuffer, 0, bytesRead);

                // Add the buffered bytes to the the traffic stats
                _sessionState.addRxBytes( bytesRead );
            } else {

                // Delete the file if it already exists; only log if it cannot be deleted.
                if ( this._packetFile.exists() ) {
                    if ( !this._packetFile.delete() ) {
                        Logger.warning( LOG_TAG, "Failed to delete packet file: " + _packetFile.getPath() );
                    }
                }

                // On failure the packet is marked invalid but no exception is thrown, so the
                // caller still gets a response object.
                if ( !this._packetFile.createNewFile() ) {
                    // Simply log warning, and return 
                    Logger.warning( LOG_TAG, "Packet file not created!");
                    
                    responseContentStream.close();
                    response._valid = false;
                    
                    return;
                }

                // Writes to this packet's file, not the response's. The response's _packetFile
                // names the same path.
                outputStream = new FileOutputStream(this._packetFile);

                // read() returns -1 at EOF, which ends the loop.
                while (bytesRead > 0) {
                    _sessionState.addRxBytes(bytesRead);

                    outputStream.write(buffer, 0, bytesRead);

                    // for the next pass
                    bytesRead = responseContentStream.read(buffer);
                    
                    // Check to see if we were aborted here (may be taking a while)
                    if (Thread.currentThread().isInterrupted())
                        throw new FalconAbortedException(); // Let the try/catch/finally go to work here
                }
            }
        } catch (IOException e) {
            // An IO Exception occurred.
            // Delete the file if there is anything there.
            deletePacketFile();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
