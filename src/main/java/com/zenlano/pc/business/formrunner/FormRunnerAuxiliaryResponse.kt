/*
 * Carries a history display reading, an answer value and a response status that defaults to NONE.
 */
package com.zenlano.pc.business.formrunner

import com.zenlano.interfaces.constants.Constants

class FormRunnerAuxiliaryResponse(var historyDisplayReading: String?,
                                  var answerValue: String?,
                                  var ResponseStatus: Constants.ResponseStatus = Constants.ResponseStatus.NONE) {

    /**
     * Status-only response, with both strings left null.
     */
    constructor(responseStatus: Constants.ResponseStatus) : this(null, null, responseStatus)
}
