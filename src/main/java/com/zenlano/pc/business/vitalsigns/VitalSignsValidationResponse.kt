package com.zenlano.pc.business.vitalsigns

import com.zenlano.pc.business.presenters.vitalsigns.VitalSignAlertsPresenter.VitalSignAlert
import com.zenlano.pc.interfaces.lw.VitalSignTypes

/**
 * This class is used to store the information generated when the content of a reading is
 * checked against the VP and VSP normal tables.
 */
class VitalSignsValidationResponse(var validationResponseType: ResponseType, // Internal Validation Response
                                   var ReponseMessage: String, // Validation Messages used for the display
                                   var ResponseVitalSignType: VitalSignTypes? = null, // Vitalsign Response reference
                                   var GeneratedAlerts: List<VitalSignAlert>? = null) // Returned results when alerts exists
{
    enum class ResponseType {
        NotValidated,
        Validated,
        Incomplete, // When something missing occurs during validation process (ex: no ServiceLineType and VitalSignType combination found)
        /**
         * ErrorWithMessage responses are expected to carry a non-empty ReponseMessage for display.
         */
        ErrorWithMessage, // Will always have a message with error responses
        ErrorWithAction,
        RequestNotesEntry,
        DisplayVSAlert,
        VSParametersNull,
        VSParametersNullReadOnly
    }
}
