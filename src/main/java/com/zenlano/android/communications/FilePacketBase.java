package com.zenlano.android.communications;

import com.zenlano.android.communications.messages.Messages;
import com.zenlano.core.Client;
import com.zenlano.core.HCHBException;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import lib.core.crypto.IFalconEncryptionHandler;

/**
 * Base for request/response packets: holds outgoing payload and options, response headers, and the
 * response body as either an in-memory buffer or a file.
 */
public abstract class FilePacketBase {

    public enum ErrorTypes {
        /** Valid packet, no error  */
        None,
        /** No response from the server after the specified time */
        Timeout,
        /** There was an exception trying to connect to server */
        CannotConnect,
        /** We received a response from the server, but the packet was invalid */
        InvalidPacket,
        /** There was no exception, but server responded with an explicit error */
        ErrorFromServer
    }


    /**
     * Timeouts are in milliseconds: 60 seconds to connect, 10 minutes to read.
     */
    private static final String LOG_TAG           = "FilePacket";
    /**
     * A try limit of 1 means a single attempt with no retry; 3 allows two retries after the first
     * failure.
     */
    static final int            TRY_LIMIT_UPLOAD   = 1;
    static final int            TRY_LIMIT_DOWNLOAD = 3;
    // Indicates how many bytes of protocol overhead we assume there is when
    // sending each
    // key-value pair as a header field
    static final int            HTTP_HEADER_OVERHEAD_PER_VALUE = 4;
    private static final int    CONNECT_TIMEOUT_MILLIS = 60000;
    private static final int    READ_TIMEOUT_MILLIS    = 600000;

    /**
     * Must be set before openPayloadForReading, which dereferences it without a null check.
     */
    IFalconSessionState         _sessionState = null;
    /**
     * Response content, when it was small enough to be kept in memory.
     */
    byte []                     _filePacketBuffer = null;   // Not NULL if file was read into this buffer instead a file
    /**
     * Any http headers
     */
    final TreeMap<String, String> _httpHeaders            = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    
    /**
     * Starts true; setErrorMsg and createErrorResponse are the shown ways it becomes false.
     */
    boolean              _valid                     = true;
    /**
     * Incoming file, if there's any <br/>
     * Outgoing upload file - will be NULL and buffered data will be in: outgoingPayloadBuffer
     */
    File                 _packetFile                = null;
    /**
     * Is the content portion of the payload in GZIPed
     */
    protected boolean    _compressed                = false;
    /**
     * The description of the message request
     */
    Messages             _messageTypeRequest;
    /**
     * The description of the message response
     */
    Messages             _messageTypeResponse;
    private ErrorTypes   _errorType;
    /**
     * If we have an error, this is the description of the error from the server
     */
    private String       _errorMsg;
    
    /**
     * Created lazily by openPayloadForReading and reused until close() releases it.
     */
    private FalconPayloadStream _payloadStream      = null;

    /**
     * Outgoing payload buffer.
     */
    byte                   _outgoingPacketOptions;
    /**
     * May be null; _outgoingPayloadLength is then 0 and no body is sent.
     */
    byte []                _outgoingPayload;
    int                    _outgoingPayloadLength;

    /**
     * SetExternal application interface. Used for callback of status, etc.
     */
    public void setSessionState(IFalconSessionState falconSessionState)
    {
        _sessionState = falconSessionState;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() {
       // Releases the payload stream if the owner never called close().
       close();
    }

    /** Frees all resources. */
    public void close() {
        // Safe to call more than once; the stream is nulled so a second close does nothing.
        if ( _payloadStream != null ) {
            _payloadStream.close();
            _payloadStream  = null;
        }
    }
    
    public boolean isValid()
    {
        return _valid;
    }
    
    /**
     * This property is used to <br/>
     * 1. switch on request MessageType <br/>
     * 2. Identifies the type of content that is expected/received<br/>
     */
    public Messages getMessageType()
    {
        return _messageTypeResponse;
    }

    private boolean isContentCachedInMemory() {
        return _filePacketBuffer != null;
    }

    /**
     * Deletes the file associated with the packet if present<br/>
     * Nothing is valid/is present in the FilePacket after calling this<br/>
     */
    public void deletePacketFile()
    {
        // A packet whose body is held in memory keeps its file reference, since no file was
        // written for it.
        if ( null != _packetFile && !isContentCachedInMemory() )
        {
            // The open payload stream may hold the file, so it is closed before the delete.
            close();

            if ( _packetFile.exists() )
            {
                // _packetFile is kept when deletion fails, so a later call can try again.
                if ( _packetFile.delete() )
                    this._packetFile = null;
                else
                    Logger.warning( LOG_TAG, "Failed to delete packet file: " + _packetFile.getName() );
            }
        }
    }
    
    /**
     * Set the download file name
     */
    void setFilePath(String filePath, String fileName) 
    {
        // Each packet is bound to one file for its lifetime; a second call throws.
        if ( null != _packetFile )
            throw new FalconException( "_packetFile should not be set more than once." );

        this._packetFile = new File(filePath + File.separator + fileName);
    }
    
    /**
     * Create the URL based on the app we're on, etc.
     */
    static String buildFalconURL(IFalconSessionState sessionState)
    {
         return sessionState.getFalconDataModel().buildSyncingURL(sessionState.get_falconServer(), Client.Client.toString(),sessionState.getFalconVersion());          
    }
    
    /** 
     * Take the response headers, and derive the message type, etc<br/>
     * @throws FalconMalformedException 
     */
    void parseHeaders(Map<String, String> responseHeaders) throws FalconMalformedException 
    {
        // Lookup is case-insensitive when the map is _httpHeaders. A non-numeric MsgId makes
        // Integer.valueOf throw NumberFormatException, not FalconMalformedException.
        String msgIdStr = responseHeaders.get( "MsgId" );
        if ( msgIdStr == null )
            this._messageTypeResponse = null;
        else
            this._messageTypeResponse = Messages.lookupCode(Integer.valueOf( msgIdStr ) );
        
        // A missing MsgId and an unknown code are both reported as InvalidPacket.
        if (_messageTypeResponse == null) {
            this.setErrorMsg("Invalid response message MSG_ID=" + msgIdStr);
            this.setErrorType( ErrorTypes.InvalidPacket );
            throw new FalconMalformedException( this.getErrorMsg() );
        }
        
        // Compression parameters
        byte contentEndcoding = responseHeaders.get("Content-Encoding") == null ? (byte) 0 : Byte
                .parseByte(responseHeaders.get("Content-Encoding"));
        // Only bit 0 means compressed. For example, Content-Encoding "3" gives compressed = true,
        // and "2" gives false.
        this._compressed = (contentEndcoding & 1) == 1;
    }

    /** set the outgoing payload, and calculate the size accordingly */
    void setOutgoingPayload(byte[] payload) {
        this._outgoingPayload = payload;

        this._outgoingPayloadLength = payload == null ? 0 : payload.length;
    }

    /** Get length of the incoming payload. */
    long getIncomingPayloadLength() {
        // The buffer takes precedence over the file; an empty buffer gives 0 without looking at
        // the file.
        if ( isContentCachedInMemory() ) {
            return  _filePacketBuffer.length;
        }
        
        return _packetFile == null ? 0 : _packetFile.length();
    }
    
    /** Creates an invalid packet of the given type carrying the error of the given exception. */
    <T extends FilePacketBase> T createErrorResponse(Class<T> packetType, Exception e)
    {
        try
        {
            // packetType needs an accessible no-argument constructor. The new packet has no
            // session state set.
            T packetError = packetType.newInstance();
            
            if ( null != e)
            {
                // Only HCHBException messages are passed through as text. Other exceptions are
                // logged and get a generic message.
                if ( e instanceof HCHBException )
                    packetError.setErrorMsg( e.getMessage() );
                else
                {
                    packetError.setErrorMsg("Sorry, an error occurred.");
                    Logger.warning("Falcon", e);
                }
            }

            // Set even when e is null, so the result is always invalid.
            packetError._valid  = false;

            return packetError;
        }
        catch ( InstantiationException ie )
        {
            throw new FalconException ("InstantiationException instantiating FilePacketBase type", ie);
        }
        catch ( IllegalAccessException ae )
        {
            throw new FalconException ("IllegalAccessException instantiating FilePacketBase type", ae );
        }
    }

    /**
     * A description of returned error message (can be empty)
     */
    public String getErrorMsg()
    {
        // Is it already initialized?
        if ( null != _errorMsg )
            return _errorMsg;

        // If the message type is an error, read the content
        if (getMessageType() != Messages.Error)
            return "";
        
        // The result is cached in _errorMsg even when empty or when reading failed, so the body is
        // read at most once.
        String errorMsg = "";

        // Read the error content.
        try {
            FalconPayloadStream stream = openPayloadForReading();
            
            // This opens and keeps _payloadStream; a later openPayloadForReading returns the same,
            // already consumed stream.
            errorMsg = stream.readAllAsString().trim();
        }
        catch ( IOException e ){
            Logger.warning("Falcon", e);
        }

        _errorMsg = errorMsg;

        return errorMsg;
    }
    
    public static HttpURLConnection openConnectionWithHeaders(
            IFalconSessionState sessionState, URL url, Map<String, String> headers)
            throws IOException {
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();

        httpConnection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        httpConnection.setReadTimeout(READ_TIMEOUT_MILLIS);
        httpConnection.setUseCaches(false);
        // Redirects are not followed, so a redirect response reaches the caller's non-200 check.
        httpConnection.setInstanceFollowRedirects(false);
        httpConnection.setDoOutput(true);
        httpConnection.setDoInput(true);
        httpConnection.setRequestMethod("POST");
        
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            
            // Null or empty values are skipped, so they are neither sent nor counted in the
            // transmit statistics.
            if ( Utilities.isNullOrEmpty(val) ) {
                Logger.warning("Falcon", String.format(Locale.US, "Value for %s header is null. Exclude this header.", key));
                continue;
            }
            
            httpConnection.setRequestProperty(key, val);

            // Update statistics overhead
            sessionState.addTxBytes( key.length() + val.length() + HTTP_HEADER_OVERHEAD_PER_VALUE );
        }

        // Authorization token goes into an Authorization header
        if ( sessionState.getFalconDataModel().getSyncAuthorizationToken() != null )
          httpConnection.setRequestProperty("Authorization", "Bearer " + sessionState.getFalconDataModel().getSyncAuthorizationToken());

        return httpConnection;
    }

    /**
     * Return the incoming content of the message after any decompression, and decrypted<br/>
     * May return an empty stream (to be safe)<br/>
     */
    public FalconPayloadStream openPayloadForReading() throws IOException
    {
        // Compression and decryption settings are taken from the first call; later calls reuse the
        // same stream.
        if ( _payloadStream == null ) {
            IFalconEncryptionHandler 
                encryptHandler = _sessionState.getEncryptionFactory().getInstance(this.getMessageType() );

            // Is the packet data cached in memory buffer or a file?
            if ( isContentCachedInMemory() ) {
                _payloadStream = new FalconPayloadStream(_filePacketBuffer, encryptHandler, _compressed);
            }
            else {
                _payloadStream = new FalconPayloadStream(_packetFile, encryptHandler, _compressed);
            }
        }

        return _payloadStream;
    }

    /**
     * Set the error message, and also invalidate the packet
     */
    public void setErrorMsg(String errorMsg)
    {
        this._errorMsg   = errorMsg;
        // Any error message, even an empty one, marks the packet invalid.
        this._valid       = false;            
    }
    

    public ErrorTypes getErrorType() { return _errorType; }
    
    void setErrorType(ErrorTypes eType) { _errorType = eType; }
    

    void setHttpHeader(String headerName, String headerValue) {
        this._httpHeaders.put(headerName, headerValue);
    }

    /**
     * Gets the value of the specified header as an integer. If the header cannot be found or
     * converted to an int, returns the specified default value.<br/>
     */
    public static int getHeaderValueAsInt(
            Map<String, List<String>> headers, String headerName, int defaultValue) {
        // Lookup follows the map's own key comparison. Only the first value is used; a parse
        // failure falls back to the default.
        if ( ! headers.containsKey(headerName)) {
            return defaultValue;
        }

        List<String> headerValues = headers.get(headerName);

        if (headerValues.isEmpty()) {
            return defaultValue;
        }

        Integer value = Utilities.parseInt( headerValues.get(0) );

        return value == null ? defaultValue : value;
    }

    /**
     * Creates a fully populated buffer in memory. Either it is full, or EOF was reached
     * @return the number of bytes read
     */
    public static int readFullBuffer(InputStream stream, byte[] buffer) throws IOException {
        // A single read() may return fewer bytes than asked for, so this loops until the buffer is
        // full or EOF.
        int offset = 0;

        while (offset < buffer.length) {
            int bytesRead = stream.read(buffer, offset, buffer.length - offset);

            if (bytesRead == -1) {
                break;
            } else {
                offset += bytesRead;
            }
        }

        return offset;
    }
    
    /** Set the http headers */
    public void setHttpHeaders( Map<String, String>  responseHeaders ){

        // Merges into the existing headers, so earlier entries not in responseHeaders remain.
        this._httpHeaders.putAll(responseHeaders);
    }

    public Map<String, String> getHttpHeaders() {
        return _httpHeaders;
    }

    public String getHttpHeader(String key) {
        return _httpHeaders.get(key);
    }
    
	/** 
	 * Logs message statistics.<br/>
	 */
	public static void logMessageStatistics(String requestMessage,
			                         		String responseMessage, 
			                         		String requestTableName,
			                         		String payloadLocation,
			                         		long decryptedResponseLength, 
			                         		long messageTime,
			                         		boolean isJsonUtils) {

		// Nothing is logged unless isJsonUtils is true.
		if (isJsonUtils) {
			// Use sb as a temp buffer to prevent reallocs and unnecessary string creation 
			StringBuilder sb = new StringBuilder();
			sb.append(requestMessage);

			if (!Utilities.isNullOrEmpty(requestTableName)) {
				sb.append('-');
				sb.append(requestTableName);
			}
			
			sb.append(" ---> ");
			sb.append(responseMessage);

			// Example output: "Req-Tbl ---> Resp(File 20000 bytes): 150 ms."
			if (decryptedResponseLength > 0 || !Utilities.isNullOrEmpty(payloadLocation)) {
				sb.append('(');
				
				if ( !Utilities.isNullOrEmpty(payloadLocation) ) {
					sb.append(payloadLocation);
					sb.append(' ');
				}
				if (decryptedResponseLength > 0) {
					sb.append(decryptedResponseLength);
					sb.append(" bytes");
				}
				sb.append(')');
			}
			
			sb.append(": ");
			sb.append(messageTime);
			sb.append(" ms.");
        
	        Logger.verbose( "Falcon", sb.toString() );
		}
	}
}
