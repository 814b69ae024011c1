/*
 * Uploads an EVV file to a remote service and reports the outcome through a single response
 * object. insert passes the request to callApi, which builds a new Retrofit client on each call
 * and asks getToken for a bearer token from the token client. Only after it has a token does it
 * send the file bytes through EvvApi. Success and every failure path write their status and
 * message into mResponse, which the controller keeps for its whole life and returns from each
 * insert.
 */
package com.zenlano.android.communications.retrofit.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlano.android.communications.retrofit.api.EvvApi;
import com.zenlano.android.communications.token.HttpTokenUtils;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.communications.token.TokenType;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IEvvController;
import com.zenlano.interfaces.retrofit.request.EvvRequest;
import com.zenlano.interfaces.retrofit.response.EvvResponse;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Evv controller.
 * Controller builds retrofit client, gets auth token when needed, executes service call and generates response.
 */
public class EvvController implements IEvvController {

    private static final String TAG = "EVV service";

    //Base URL for endpoint.
    private String mBaseUrl;

    //User agent header value.
    private String mUserAgent;

    //Service response.
    private EvvResponse mResponse;

    //Authentication client.
    private TokenClient mTokenClient;

    /**
     * Constructor
     * @param baseURL String base URL for retrofit client.
     * @param userAgent String user agent name.
     */
    public EvvController(final String userAgent, final String baseURL, TokenClient tokenClient) {
        // Created only once, so every insert returns this same object, and a status left by an
        // earlier call stays until a later call overwrites it.
        mResponse = new EvvResponse();
        mUserAgent = userAgent;
        mBaseUrl = baseURL;
        mTokenClient = tokenClient;
    }

    @Override
    public EvvResponse insert(final EvvRequest request) {
        callApi(request);
        return mResponse;
    }

    /**
     * Get token from authentication service
     * @return String token or null if there was a problem.
     */
    private String getToken(String serverCode) {
        // Stays null when any step throws, and callApi checks for null before uploading.
        String token = null;
        try {
            final URL tokenUrl = new URL(mTokenClient.getTokenURL(TokenType.EVV));
            final HttpTokenUtils utils = new HttpTokenUtils(tokenUrl.openConnection());
            token = this.mTokenClient.getAccessToken(TokenType.EVV, utils, serverCode);
        } catch (Exception ex) {
            // The failure is recorded here because callApi then skips the upload and writes
            // nothing else into mResponse.
            setErrorResponse("Failure getting token: " + ex.getLocalizedMessage());
            Logger.error(TAG, ex);
        }
        return token;
    }

    /**
     * Set standard error response
     * @param statusMessage - response status message.
     */
    private void setErrorResponse(final String statusMessage) {
        mResponse.setStatus(LibraryResourceString.FAILED_REQUEST.toString());
        mResponse.setStatusMessage(statusMessage);
    }

    /**
     * Get OkHttpClient
     * @return OkHttpClient
     */
    public OkHttpClient getClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE means the interceptor is attached but logs no request or response data.
        logging.level(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();
    }

    /**
     * Implementation of retrofit client call.
     * @param request EVV request.
     */
    private void callApi(final EvvRequest request) {

        // A null request leaves mResponse untouched, so insert returns whatever status it already
        // held.
        if(request == null) return;

        //Build retrofit client
        final Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Scalars is added before Gson, so the String result of sendFile is read as plain text;
        // Retrofit tries converters in the order they were added.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(getClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        //Get authentication token
        final String token = getToken(request.getClient());

        if (token != null) {

            final Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "text/plain");
            headers.put("Content-Type", "application/octet-stream");
            headers.put("UserAgent", this.mUserAgent);
            headers.put("Authorization", "Bearer " + token);

            EvvApi api = retrofit.create(EvvApi.class);
            // The file content is sent as the raw body, using the same octet-stream type that the
            // headers declare.
            final RequestBody body = RequestBody.create(request.getFileContent(), MediaType.parse("application/octet-stream"));
            Call<String> call = api.sendFile(headers, request.getFileName(), body);
            try {
                Response response = call.execute();
                // Only 200 and 201 count as success; any other code, such as 204, takes the error
                // branch.
                if (response.code() == 200 || response.code() == 201) {
                    mResponse.setStatus("OK");
                    mResponse.setStatusMessage("EVV File uploaded successfully");
                } else {
                    // The error text is the server's error body when one is present, otherwise
                    // just the status code, for example "500".
                    String errorBody;
                    if(response.errorBody()!= null)
                        errorBody = response.errorBody().string();
                    else
                        errorBody = "" + response.code();
                    setErrorResponse(errorBody);
                }
            } catch (Exception ex) {
                // Catches network failures from execute and failures while reading the error body;
                // the exception message becomes the status message.
                setErrorResponse(ex.getLocalizedMessage());
                Logger.error(TAG, ex);
            }
        }
    }
}
