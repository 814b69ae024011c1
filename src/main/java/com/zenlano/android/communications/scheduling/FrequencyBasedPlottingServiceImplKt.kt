/*
 * Holds the shared log tag and an OkHttpClient extension that runs a request and turns failure
 * codes into plotting-service exceptions.
 */
@file:JvmName("FrequencyBasedPlottingServiceImplKt")

package com.zenlano.android.communications.scheduling

import com.zenlano.android.communications.executeCall
import com.zenlano.core.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal const val logTag = "Plotting Service"

@Throws
internal fun OkHttpClient.execute(request: Request): Response {
    Logger.info(logTag, request.toString())
    val response = this.executeCall(
        request
    )
    Logger.info(logTag, response.toString())
    // 401 and 400 are checked before isSuccessful so that each gets its own exception. For
    // example, a 404 falls through to ResponseException, and a 200 with a body is returned.
    if (response.code == 401) {
        throw FrequencyBasedPlottingService.UnauthorizedException()
    } else if (response.code == 400) {
        throw FrequencyBasedPlottingService.ValidationException(response)
    }
    if (!response.isSuccessful || response.body == null) {
        throw FrequencyBasedPlottingService.ResponseException(response)
    }
    return response
}
