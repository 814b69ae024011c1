/*
 * Turns a visit recommendation request into a VisitRecommendation record that callers can store or
 * show. getVisitRecommendation checks the network, sends the request through the injected
 * controller, and then either maps the response or returns one of three fallback records: no
 * network, no usable response, or failed request. When a response is mapped, a new random id links
 * the parent record to each of its per-discipline child rows. The internal-environment flag should
 * be set before the call; it only adds audit logging. doesRecommendationHaveError lets callers
 * spot the fallback statuses later.
 */
package com.zenlano.pc.business.visitrecommendation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.INetworkAPI;
import com.zenlano.interfaces.IVisitRecommendationController;
import com.zenlano.interfaces.retrofit.request.VisitRecommendationRequest;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationResponse;
import com.zenlano.interfaces.retrofit.response.VisitRecommendationVisitByDisciplineType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;
import com.zenlano.pc.interfaces.lw.VisitRecommendationVisits;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VisitRecommendationServiceHelper {
    private final static String LOG_TAG = "Visit Recommendations";
    private final INetworkAPI mNetworkAPI;

    // visit recommendation controller
    private final IVisitRecommendationController mVisitRecommendationController;

    private final PCState mPcState;

    /**
     * Defaults to false. When true, the full request and response JSON are logged, but only for
     * responses that report they were not successful.
     */
    private boolean isInternalEnvironment = false;

    public VisitRecommendationServiceHelper(PCState pcState,
                                            INetworkAPI networkAPI,
                                            IVisitRecommendationController visitRecommendationController) {

        this.mPcState = pcState;
        this.mNetworkAPI = networkAPI;
        this.mVisitRecommendationController = visitRecommendationController;
    }

    public void setInternalEnvironment(boolean internalEnvironment) {
        this.isInternalEnvironment = internalEnvironment;
    }

    /**
     * The order of checks matters. The network test comes first, so no call is attempted while
     * offline. The null response and null status test comes before any equals call. Only the
     * failed_request text and the literal "UnexpectedError" give noRecommendation. Any other
     * status, even an unsuccessful one, goes on to be mapped.
     */
    public VisitRecommendation getVisitRecommendation(VisitRecommendationRequest visitRecommendationRequest) {
        if (!mNetworkAPI.areNetworksAvailable()) {
            return noNetworkConnectionResponse();
        }

        VisitRecommendationResponse visitRecommendationResponse = mVisitRecommendationController.getResponse(visitRecommendationRequest);
        if (visitRecommendationResponse == null || visitRecommendationResponse.getStatus() == null) {
            return  unableToConnectToMedalogixResponse();
        } else if (visitRecommendationResponse.getStatus().equals(ResourceString.failed_request.toString()) ||
                   visitRecommendationResponse.getStatus().equals("UnexpectedError")) {
            return noRecommendation();
        }

        Gson gson;
        // serializeNulls makes empty fields appear in the audit log instead of being dropped, so
        // gaps in the request are visible.
        if (isInternalEnvironment && !visitRecommendationResponse.isSuccessful()) {
            // audit both the request and response
            gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
            Logger.info(LOG_TAG, "Request: " + gson.toJson(visitRecommendationRequest));
            Logger.info(LOG_TAG, "Response: " + gson.toJson(visitRecommendationResponse));
        }
        // Logged for every response that reaches mapping, whatever the environment flag is.
        Logger.info(LOG_TAG, "Response Status: " + visitRecommendationResponse.getStatus());

        return getVisitRecommendationFromResponse(visitRecommendationResponse);

    }

    private VisitRecommendation getVisitRecommendationFromResponse(VisitRecommendationResponse visitRecommendationResponse) {
        VisitRecommendation visitRecommendation = new VisitRecommendation();
        // The keys come back as strings, because the request builder sent its numeric ids through
        // String.valueOf. They are turned back into ints here.
        visitRecommendation.setCsvid(Utilities.parseInt(visitRecommendationResponse.getOasisKey()));
        visitRecommendation.setEpiid(Utilities.parseInt(visitRecommendationResponse.getEpisodeKey()));
        visitRecommendation.setGuidanceLanguage(visitRecommendationResponse.getGuidanceLanguage());
        visitRecommendation.setLegalDisclaimer(visitRecommendationResponse.getLegalDisclaimer());
        visitRecommendation.setPatientId(Utilities.parseInt(visitRecommendationResponse.getPatientKey()));
        // The id is generated on the client, not taken from the response. It must be set before
        // the loop below, because each child row copies it.
        visitRecommendation.setVisitRecommendationId(UUID.randomUUID().toString());
        visitRecommendation.setRecommendationDisclaimer(visitRecommendationResponse.getRecommendationDisclaimer());
        visitRecommendation.setRequestId(visitRecommendationResponse.getRequestId());
        visitRecommendation.setStatus(visitRecommendationResponse.getStatus());
        // Only the first status message is kept. When the list is null or empty, an empty string
        // is stored instead.
        visitRecommendation.setStatusMessage(Utilities.isNullOrEmpty(visitRecommendationResponse.getStatusMessages()) ?
                "" : visitRecommendationResponse.getStatusMessages().get(0));
        visitRecommendation.setTotalVisitCount(visitRecommendationResponse.getTotalVisitsCount());
        // Both the parent and the child rows are tagged with the Add transaction code.
        visitRecommendation.setTransType(TransactionType.Add.Code);

        List<VisitRecommendationVisits> newVisitRecommendationVisitsList = new ArrayList<VisitRecommendationVisits>();

        // Each discipline entry becomes one child row that repeats the parent's keys. For example,
        // a response with PT and SN entries gives two rows that share one VisitRecommendationId.
        if (visitRecommendationResponse.getVisitsByDisciplineType() != null) {
            for(VisitRecommendationVisitByDisciplineType visitRecommendationVisitByDisciplineType : visitRecommendationResponse.getVisitsByDisciplineType()) {
                VisitRecommendationVisits visitRecommendationVisits = new VisitRecommendationVisits();
                // Keys are parsed the same lenient way as for the parent above.
                visitRecommendationVisits.setCsvid(Utilities.parseInt(visitRecommendationResponse.getOasisKey()));
                visitRecommendationVisits.setEpiid(Utilities.parseInt(visitRecommendationResponse.getEpisodeKey()));
                visitRecommendationVisits.setPatientId(Utilities.parseInt(visitRecommendationResponse.getPatientKey()));
                visitRecommendationVisits.setVisitRecommendationVisitsId(UUID.randomUUID().toString());
                visitRecommendationVisits.setVisitRecommendationId(visitRecommendation.getVisitRecommendationId());
                visitRecommendationVisits.setTransType(TransactionType.Add.Code);
                visitRecommendationVisits.setDisciplineTypeDescription(visitRecommendationVisitByDisciplineType.getDisciplineTypeDescription());
                visitRecommendationVisits.setNumberOfVisits(visitRecommendationVisitByDisciplineType.getNumberOfVisits());
                newVisitRecommendationVisitsList.add(visitRecommendationVisits);
            }
        } else {
            // With no discipline data, a single default-constructed row is added, so a mapped
            // record never has an empty child list. noRecommendation, by contrast, uses an empty
            // list.
            newVisitRecommendationVisitsList.add(new VisitRecommendationVisits());
        }

        visitRecommendation.setVisitRecommendationVisits(newVisitRecommendationVisitsList);

        return visitRecommendation;
    }

    /**
     * Keys come from the current PCState because the response cannot be trusted here. The
     * failed_request status makes doesRecommendationHaveError return true, and the total visit
     * count is set to zero.
     */
    private VisitRecommendation noRecommendation() {
        VisitRecommendation visitRecommendation = new VisitRecommendation();
        visitRecommendation.setCsvid(mPcState.Visit.getCsvID());
        visitRecommendation.setEpiid(mPcState.Episode.getEpiID());
        visitRecommendation.setGuidanceLanguage("");
        visitRecommendation.setLegalDisclaimer("");
        visitRecommendation.setRecommendationDisclaimer("");
        visitRecommendation.setPatientId(mPcState.Patient.getPatientID());
        visitRecommendation.setStatus(ResourceString.failed_request.toString());
        visitRecommendation.setStatusMessage(ResourceString.medalogix_recommendation_error.toString());
        visitRecommendation.setTotalVisitCount(0);
        visitRecommendation.setVisitRecommendationId(UUID.randomUUID().toString());
        visitRecommendation.setVisitRecommendationVisits(new ArrayList<VisitRecommendationVisits>());
        visitRecommendation.setTransType(TransactionType.Add.Code);
        return visitRecommendation;
    }

    /**
     * Only the status and message are set, so the ids, disclaimers and child list are left at
     * their defaults.
     */
    private VisitRecommendation noNetworkConnectionResponse() {
        VisitRecommendation visitRecommendation = new VisitRecommendation();
        visitRecommendation.setStatus(ResourceString.no_connection_short.toString());
        visitRecommendation.setStatusMessage(ResourceString.no_connection.toString());
        return visitRecommendation;
    }

    /**
     * Uses the same short status as the no-network case, so doesRecommendationHaveError treats
     * both alike. Only the message tells them apart.
     */
    private VisitRecommendation unableToConnectToMedalogixResponse() {
        VisitRecommendation visitRecommendation = new VisitRecommendation();
        visitRecommendation.setStatus(ResourceString.no_connection_short.toString());
        visitRecommendation.setStatusMessage(ResourceString.medalogix_recommendation_error.toString());
        return visitRecommendation;
    }

    /**
     * Matches the two fallback status strings used above. It calls getStatus().equals, so a record
     * with a null status would throw here.
     */
    public static boolean doesRecommendationHaveError(VisitRecommendation visitRecommendation) {
        return visitRecommendation.getStatus().equals(ResourceString.no_connection_short.toString())
                || visitRecommendation.getStatus().equals(ResourceString.failed_request.toString());
    }
}
