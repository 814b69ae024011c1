/*
 * Test-harness entry point that turns a JSON request string into a VisitRecommendationRequest with
 * Gson. It takes the application's visit recommendation controller and times a single getResponse
 * call. It returns a map with the elapsed milliseconds and the raw response serialized back to
 * JSON. There is no network check and no fallback handling, so the harness sees exactly what the
 * controller returns.
 */
package com.zenlano.pc.business.visitrecommendation;

import com.google.gson.Gson;
import com.zenlano.android.communications.retrofit.controller.VisitRecommendationController;
import com.zenlano.interfaces.IServiceCall;
import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationResponse;
import com.zenlano.pc.business.BusinessApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final public class VisitRecommendationsTestHarnessCaller implements IServiceCall {

    @Override
    public Map<String, String> invoke(final String jsonRequestData) {
        final VisitRecommendationRequest request = new Gson().fromJson(jsonRequestData,
                VisitRecommendationRequest.class);
        final VisitRecommendationController controller =
                (VisitRecommendationController) BusinessApplication.getApplication()
                        .getSystem()
                        .visitRecommendationController();

        // Only the controller call is timed, so JSON parsing is excluded. For example, a start of
        // 1000 and an end of 1250 give "250 ms".
        final long start = System.currentTimeMillis();
        final VisitRecommendationResponse response = controller.getResponse(request);
        final long end = System.currentTimeMillis();

        final Map<String, String> returnMe = new HashMap<String, String>();
        returnMe.put("ElapsedTime", String.format(Locale.US, "%d ms", end - start));
        returnMe.put("Response", new Gson().toJson(response));
        return returnMe;
    }
}
