package com.zenlano.android.pc2_data.repository

import com.zenlano.pc.business.vitalsigns.VitalSignsValidationResponse
import com.zenlano.pc.interfaces.lw.VitalSignTypes

/**
 * Validate selected vital signs type; validateAllVitalSigns runs this off the main thread and
 * posts the response. The response given is the one before validation.
 */
fun VitalSignsRepository.runValidation(
    response: VitalSignsValidationResponse,
    verifiedTypes: List<VitalSignTypes>?
): VitalSignsValidationResponse = getVSModel().Validate(verifiedTypes)
