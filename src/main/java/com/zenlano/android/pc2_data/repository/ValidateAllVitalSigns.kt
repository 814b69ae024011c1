package com.zenlano.android.pc2_data.repository

import com.zenlano.pc.business.vitalsigns.VitalSignsValidationResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Validate selected vital signs type
 */
fun VitalSignsRepository.validateAllVitalSigns(verifiedTypes: MutableList<*>){
    var resp: VitalSignsValidationResponse? = null
    // The launch is not tied to any lifecycle, so validation keeps running after the caller goes
    // away.
    GlobalScope.launch {
        withContext(ioCoroutineContext) {
            resp = vSModel?.Validate(verifiedTypes)
            // postValue lets the result be published from this background thread; a null model
            // posts null.
            validationResponse.postValue(resp)
        }
    }
}
