/*
 * Retrofit interface posting a visit recommendation request with caller-supplied headers and
 * returning the parsed response.
 */
package com.zenlano.android.communications.retrofit.api;

import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface VisitRecommendationApi {

    /**
     * The path has no leading slash, so it resolves against the base URL's own path.
     */
    @POST("api/v1/Prediction")
    Call<VisitRecommendationResponse> getResponse(@HeaderMap Map<String, String> headers, @Body VisitRecommendationRequest visitRecommendationRequest);
}
