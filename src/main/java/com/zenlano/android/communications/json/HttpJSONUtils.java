package com.zenlano.android.communications.json;

import com.zenlano.android.communications.FalconAbortedException;
import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconPayloadStream;
import com.zenlano.android.communications.FilePacketBase;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.android.communications.messages.Messages;
import com.zenlano.core.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for fetching one JSON data type over HTTP; every failure reaches the caller as a
 * Falcon exception.
 */
public final class HttpJSONUtils
{
    private HttpJSONUtils()
    {   }

    /**
     * Downloads a JSON response from the server.
     *
     * @param sessionState   Common session state.
     * @param requestUrl     The URL.
     * @param httpHeaders    HTTP headers to use in the request.
     * @param jsonDataType   Type of JSON data.
     *
     * @return The JSON string, or {@code null} if the Content-Length was reported as 0.
     *
     * @throws FalconAbortedException    If the session was aborted.
     * @throws FalconEndUserException    If a general communication or server error occurs.
     * @throws FalconException           If a Falcon or general communication error occurs.
     */
    public static String GetJSON(
            final IFalconSessionState sessionState,
            final String requestUrl,
            final Map<String, String> httpHeaders,
            final JSONDataType jsonDataType) throws FalconEndUserException
    {
        final long startTime = System.currentTimeMillis();

        // Checked before any network work so an aborted session opens no connection.
        if (!sessionState.get_allowedToRun())
            throw new FalconAbortedException();

        FalconPayloadStream response = null;

        try
        {
            // Open connection.
            final HttpURLConnection connection = FilePacketBase.openConnectionWithHeaders(sessionState, new URL(requestUrl), httpHeaders);

            // Get response code.
            checkHttpResponseCode(jsonDataType, connection);

            // HTTP response successful?
            final Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            // Runs after the HTTP status check, so a Falcon error message is only read from a 200
            // response; it also consumes that body before the length checks below.
            checkForFalconErrorResponse(jsonDataType, responseHeaders, connection);

            // Get content length.
            final int contentLength = FilePacketBase.getHeaderValueAsInt(responseHeaders, "Content-Length", 0);

            // If this says 0, simply return null.
            if (contentLength <= 0)
            {
                // An empty download still counts toward session timing and message statistics,
                // with a payload size of 0.
                trackStatistics(sessionState, jsonDataType, startTime, 0);
                return null;
            }

            // The buffer is sized exactly from Content-Length; a header missing or unparsable as a
            // number reads as 0 and takes the null return above.
            final byte[] payload = new byte[contentLength];
            // A short read is caught by the length comparison below rather than here.
            final int payloadLength = FilePacketBase.readFullBuffer(connection.getInputStream(), payload);

            // Verify payload length.
            if (payloadLength != contentLength)
                throw new FalconException(String.format(Locale.US,
                        "%s - Payload length (%d) disagrees with HTTP content length (%d).", jsonDataType, payloadLength, contentLength));

            // The payload passes through the session's encryption for the response message type,
            // and decompression is chosen by the response header.
            response = new FalconPayloadStream(payload,
                    sessionState.getEncryptionFactory().getInstance(Messages.DownloadJSONResponse),
                    isCompressionEnabled(responseHeaders));

            // Statistics are recorded before the string is decoded, so decode time is not included
            // in the download time.
            trackStatistics(sessionState, jsonDataType, startTime, payloadLength);
            return response.readAllAsString();
        }
        catch (final FalconEndUserException e)
        {
            // Rethrown unchanged so server-supplied error text reaches the user instead of the
            // generic message below.
            throw e;
        }
        catch (final Exception e)
        {
            // Every other failure, including FalconException and FalconAbortedException unless
            // they are FalconEndUserException subtypes, is logged and replaced with a generic
            // end-user message.
            Logger.error(SUBSYSTEM, String.format(Locale.US, "%s - HTTPS error %s", jsonDataType.name(), e));
            throw new FalconEndUserException("Communication Problem");
        }
        finally
        {
            // Closed on every path once created; the early null return never creates the stream.
            if (response != null)
                response.close();
        }
    }

    /**
     * Elapsed time is measured from the start of GetJSON, so it includes connection setup and
     * header checks.
     */
    private static void trackStatistics(
            final IFalconSessionState sessionState,
            final JSONDataType jsonDataType,
            long startTime,
            long payloadLength)
    {
        final long downloadTime = System.currentTimeMillis() - startTime;
        sessionState.addServerDownloadTime(downloadTime);
        FilePacketBase.logMessageStatistics(
                Messages.DownloadJSONRequest.name(),
                Messages.DownloadJSONResponse.name(),
                jsonDataType.name(),
                null,
                payloadLength,
                downloadTime,
                true);
    }

    /**
     * Any status other than exactly 200 is rejected, including other 2xx codes.
     */
    private static void checkHttpResponseCode(final JSONDataType jsonDataType, final HttpURLConnection connection)
            throws FalconEndUserException, IOException
    {
        final int httpResponseCode = connection.getResponseCode();
        if (httpResponseCode != HttpURLConnection.HTTP_OK)
        {
            Logger.error(SUBSYSTEM, String.format(Locale.US, "%s - HTTPS error %d", jsonDataType.name(), httpResponseCode));
            throw new FalconEndUserException("Communication Problem");
        }
    }

    private static void checkForFalconErrorResponse(
            final JSONDataType jsonDataType,
            final Map<String, List<String>> responseHeaders,
            final HttpURLConnection connection) throws FalconEndUserException, IOException
    {
        final int messageId = FilePacketBase.getHeaderValueAsInt(responseHeaders, "MsgId", 0);

        // The server reports its own errors with a 200 status and an error message ID header, so
        // these are detected here rather than by the status code.
        if (messageId == Messages.Error.getCode())
        {
            // An error occurred internally with the sync.
            // This is still a 200 OK response to the HTTP request.
            final byte[] errorMessageBuffer = new byte[1024 * 16];	// Should be more than enough space.
            // At most 16 KB of the error text is read; anything longer is cut off.
            final int serverMessageLength = FilePacketBase.readFullBuffer(connection.getInputStream(), errorMessageBuffer);
            // An empty error body becomes a FalconException, which GetJSON then turns into the
            // generic message.
            if (serverMessageLength > 0)
            {
                final String errorMessage = new String(errorMessageBuffer, 0, serverMessageLength, "UTF-8");
                throw new FalconEndUserException(errorMessage);
            }
            else
            {
                // This response was an error, but the message can't be read.
                throw new FalconException(String.format(Locale.US, "Unable to read Falcon error message response for %s.", jsonDataType));
            }
        }

        // A missing MsgId header reads as 0 and is rejected here unless 0 is the expected code.
        if (messageId != Messages.DownloadJSONResponse.getCode())
            throw new FalconException(String.format(Locale.US, "Unexpected response type for %s: %d", jsonDataType, messageId));
    }

    /**
     * Content-Encoding is read as a number and only its lowest bit is tested; for example, 3
     * enables compression and 2 does not.
     */
    private static boolean isCompressionEnabled(final Map<String, List<String>> httpHeaders)
    {
        int contentEncoding = FilePacketBase.getHeaderValueAsInt(httpHeaders, "Content-Encoding", 0);
        return (contentEncoding & 1) != 0;
    }

    private static final String SUBSYSTEM = "HttpJSONUtils";
}
