package com.zenlano.android.communications.retrofit.controller;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlano.android.communications.retrofit.api.VisitRecommendationApi;
import com.zenlano.android.communications.token.HttpTokenUtils;
import com.zenlano.android.communications.token.TokenClient;
import com.zenlano.android.communications.token.TokenType;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IVisitRecommendationController;
import com.zenlano.interfaces.exceptions.TokenException;
import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationResponse;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Unlike EvvController, each call builds and returns a new response, so nothing leaks between
 * calls.
 */
public class VisitRecommendationController implements IVisitRecommendationController {

    private static final String LOG_TAG = "VisitRecommendationController";

    //Base URL for endpoint.
    private final String mBaseUrl;

    //User agent header value.
    private final String mUserAgent;

    //Authentication client.
    private final TokenClient mTokenClient;

    //Application object
    private final IApplication mApplication;

    /**
     * Constructor
     * @param baseURL String base URL for retrofit client.
     * @param userAgent String user agent name.
     * @param app is used for obtaining the settings
     */
    public VisitRecommendationController(final String userAgent, final String baseURL, TokenClient tokenClient, IApplication app) {
        mUserAgent = userAgent;
        mBaseUrl = baseURL;
        mTokenClient = tokenClient;
        mApplication = app;
    }

    @Override
    public VisitRecommendationResponse getResponse(final VisitRecommendationRequest request) {
        // The returned status separates outcomes: null for token or connection failure, the
        // failed-request text for a non-200 reply, or the server's body on 200.
        return callApi(request);
    }

    /**
     * Get token from authentication service
     * @return String token.
     * @throws TokenException if the token could not be obtained.
     */
    private String getToken(String serverCode)  throws TokenException {
        // Every failure leaves here as a TokenException so callApi can tell token problems apart
        // from service errors.
        try
        {
            final URL tokenUrl = new URL(mTokenClient.getTokenURL(TokenType.VISIT_RECOMMENDATION));
            final HttpTokenUtils utils = new HttpTokenUtils(tokenUrl.openConnection());
            String token = this.mTokenClient.getAccessToken(TokenType.VISIT_RECOMMENDATION, utils, serverCode);
            // A null token from the client counts as failure rather than sending an empty bearer
            // header.
            if(token == null){
                throw new TokenException();
            }
            return token;
        } catch(TokenException ex){
            // If it's already a TokenException, just pass it on up
            throw ex;
        } catch(Exception ex){
            // Any other exception should be wrapped in a TokenException so that it can
            // be handled separately from any service exceptions
            throw new TokenException(ex);
        }
    }

    /**
     * Set standard error response
     * @return VisitRecommendationResponse - response object.
     */
    private VisitRecommendationResponse generateErrorResponse() {
        VisitRecommendationResponse response = new VisitRecommendationResponse();
        response.setStatus(LibraryResourceString.FAILED_REQUEST.toString());
        return response;
    }

    /**
     * Set standard error response for connect or token errors - return null status so that the adapter
     * can use the device's connectivity monitor to determine the source of the error
     * @return VisitRecommendationResponse - response object.
     */
    private VisitRecommendationResponse generateConnectionErrorResponse() {
        VisitRecommendationResponse response = new VisitRecommendationResponse();
        // A null status, instead of the failed-request text, is how the caller tells connection or
        // token failures apart from service errors.
        response.setStatus(null);
        return response;
    }


    /**
     * Implementation of retrofit client call.
     * @param request VisitRecommendation request.
     */
    @SuppressWarnings("unchecked")
    private VisitRecommendationResponse callApi(final VisitRecommendationRequest request) {

        // A null request returns an empty response without any network call.
        if(request == null)  return new VisitRecommendationResponse();

        //Build retrofit client
        final Gson gson = new GsonBuilder()
                .setLenient()
                .serializeNulls()
                .create();

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The configured server code is passed to the token client when requesting the token.
        String serverCode = mApplication.getSettings().getValue("server", ISettings.SettingType.CONFIG);
        //Get AGG_token from authentication service
        final String aggToken;
        try {
            aggToken = getToken(serverCode);
        } catch(TokenException ex){
            // Logs only the cause message; a TokenException thrown for a null token has no cause,
            // so an empty string is logged.
            Logger.info(LOG_TAG + " failure getting token", ex.getCause() == null ? "" : ex.getCause().getLocalizedMessage());
            return generateConnectionErrorResponse();
        }

        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/plain");
        headers.put("Content-Type", "application/json-patch+json");
        headers.put("UserAgent", mUserAgent);
        headers.put("Authorization", "Bearer " + aggToken);

        final VisitRecommendationApi api = retrofit.create(VisitRecommendationApi.class);
        final Call<VisitRecommendationResponse> call = api.getResponse(headers, request);

        // Taken before execute so the logged service-call duration covers the whole round trip.
        final long startTime = System.currentTimeMillis();

        // Get HTTP response for message and call status code
        try {
            Response<VisitRecommendationResponse> response = call.execute();

            // Only exactly 200 counts as success; any other code, including 201, gives the
            // failed-request response.
            if(response.code() == 200) {
                // For logging, passing normal or error HTTP code based upon local exception (above)
                // or within the returned response below
                Logger.logServiceCall(LOG_TAG, mBaseUrl, startTime, response.code());
                // Can be null if the body is empty, even on a 200 reply.
                return response.body();
            }
            else{
                // For non-2xx codes Retrofit gives a null body, so only the request is logged in
                // that case.
                logRequestAndResponse(request, response.body());
                // For logging, passing normal or error HTTP code based upon local exception (above)
                // or within the returned response below
                Logger.logServiceCall(LOG_TAG, mBaseUrl, startTime, response.code());
                return generateErrorResponse();
            }

        } catch (IOException e) {
            // An IOException means the service was not reached or the read failed, so it is
            // reported like a token failure.
            logRequestAndResponse(request, null);

            // For logging, passing normal or error HTTP code based upon local exception (above)
            // or within the returned response below
            Logger.logServiceCall(LOG_TAG, mBaseUrl, startTime, e);
            return generateConnectionErrorResponse();
        }
    }

    /**
     * Each half is logged separately, so a serialization error in one does not stop the other.
     */
    private void logRequestAndResponse(VisitRecommendationRequest request, Object response){
        Gson logToJSON = new Gson();

        try {
            if (request != null)
                Logger.verbose(LOG_TAG, "Request: " + logToJSON.toJson(request));
        } catch(Exception ex){
            Logger.error(LOG_TAG, "Error converting request to JSON for logging.", ex);
        }

        try {
            // response is not of a specific type
            if (response != null)
                Logger.verbose(LOG_TAG, "Response: " + logToJSON.toJson(response));
        } catch(Exception ex){
            Logger.error(LOG_TAG, "Error converting response to JSON for logging.");
        }
    }
}
