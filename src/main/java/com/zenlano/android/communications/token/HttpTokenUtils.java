package com.zenlano.android.communications.token;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.Objects;

/**
 * utilities that manipulate the HttpUrlConnection for obtaining access full_token.
 */
public class HttpTokenUtils {
    /**
     * 10,240 bytes are read per chunk from the token response.
     */
    private static final int BUFFER_SIZE       = 1024 * 10;
    private static final int CONNECT_TIMEOUT_MILLIS = 60000;
    /**
     * The read timeout of 600,000 ms is 10 minutes, ten times the 60 second connect timeout.
     */
    private static final int READ_TIMEOUT_MILLIS    = 600000;

    private HttpURLConnection mConnection;

    /**
     * Constructor
     * @param uc objects needs to be HttpURLConnection
     */
    public HttpTokenUtils(URLConnection uc) throws IOException {
        // Only an HttpURLConnection works, because POST and status codes are needed.
        Objects.requireNonNull(uc, "urlConnection is null");
        if (!(uc instanceof HttpURLConnection))
            throw new InvalidParameterException("urlConnection is not of type HttpURLConnection");

        mConnection = (HttpURLConnection) uc;
        initConnection();
    }

    private HttpURLConnection initConnection() throws IOException {
        mConnection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        mConnection.setReadTimeout(READ_TIMEOUT_MILLIS);
        mConnection.setUseCaches(false);
        // Redirects are not followed, so a 3xx reply fails as a non-200 code.
        mConnection.setInstanceFollowRedirects(false);
        mConnection.setDoOutput(true);
        mConnection.setDoInput(true);
        mConnection.setRequestMethod("POST");
        mConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        mConnection.setRequestProperty("Accept", "application/json");
        return mConnection;
    }

    /**
     * requests that the input string is inserted into the http stream to the destination.
     * and returns a full_token from the response.
     * @param urlParameters parameters.
     * @return full_token string from response.
     * @throws IOException some problem with the I/O.
     */
    public String getTokenStream(String urlParameters) throws IOException {
        try {
            if (mConnection == null)
                throw new NullPointerException("HttpURLConnection is null");

            // The body is written before connect(); getOutputStream already opens the connection,
            // so the later connect() call does nothing.
            try (OutputStream os = new BufferedOutputStream(mConnection.getOutputStream())) {
                byte[] outputInBytes = urlParameters.getBytes(StandardCharsets.UTF_8);
                os.write(outputInBytes, 0, outputInBytes.length);
                os.flush();
                //closes the stream
            }

            String tokenCode = null;

            mConnection.connect();
            int responseCode = mConnection.getResponseCode();
            // Any code other than 200 is thrown as ConnectException and no body is read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStream is = new BufferedInputStream(mConnection.getInputStream())) {
                    tokenCode = decodeJWTToken(is);
                }
            } else {
                throw new ConnectException(String.format("http mConnection error, status code %d", responseCode));
            }

            return tokenCode;

        } finally {
            // Disconnects on both success and failure, so this instance cannot be used for a
            // second request.
            if (mConnection != null)
                mConnection.disconnect();
        }
    }

    /**
     * Reads the response body and extracts the token value from it
     * @param is response stream
     * @return token string
     */
    private String decodeJWTToken(InputStream is) throws IOException {
        BufferedInputStream br = new BufferedInputStream(is);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        int result;
        byte[] tmpBuffer = new byte[BUFFER_SIZE];
        do {
            result = br.read(tmpBuffer);
            // A read of 0 bytes also ends the loop, not only end-of-stream (-1).
            if (result > 0)
                os.write(tmpBuffer, 0, result);
        } while (result > 0);

        // irrespective of content_type we'll attempt to decode what comes back
        String tokenCode;
        // Takes the text after the first colon and strips quotes, then cuts at the first comma.
        // Example: {"access_token":"abc","expires_in":3600} gives abc. A second colon inside the
        // value would cut it short.
        if (os.toString().indexOf(':') >= 0)
            tokenCode = os.toString().split(":")[1].replace("\"", "");
        else
            tokenCode = os.toString();
        if (tokenCode.indexOf(',') >= 0)
            tokenCode = tokenCode.split(",")[0];

        return tokenCode;
    }
}
