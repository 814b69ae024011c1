/*
 * Takes one visit-recommendation request object and returns the matching response object as the
 * result of that single call.
 */
package com.zenlano.interfaces;

import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationResponse;

public interface IVisitRecommendationController
{
    public VisitRecommendationResponse getResponse(VisitRecommendationRequest request);
}
