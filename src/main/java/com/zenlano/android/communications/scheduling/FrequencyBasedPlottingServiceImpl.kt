/*
 * Sends a plot request to the plotter endpoint as JSON and decodes the JSON reply. The parameters
 * are serialized, logged, and posted with the token's Authorization header. The request goes
 * through the file-level execute helper, which throws on 401, 400 and any other failure. The reply
 * text is then logged and decoded into a PlotResponse, with the type taken from the return type.
 */
package com.zenlano.android.communications.scheduling

import com.zenlano.android.communications.token.IdpService
import com.zenlano.android.communications.token.addAuthorization
import com.zenlano.core.Logger
import com.zenlano.interfaces.IApplication
import java.io.IOException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class FrequencyBasedPlottingServiceImpl(private val http: OkHttpClient, private val app: IApplication) :
    FrequencyBasedPlottingService {
    @Throws(IOException::class)
    override fun plot(authorization: IdpService.Token, parameters: FrequencyBasedPlottingService.PlotRequest): FrequencyBasedPlottingService.PlotResponse {
        val rawRequest = Json.encodeToString(parameters)
        Logger.info(logTag, rawRequest)
        val request = Request.Builder()
            .url("https://${app.system.Application().apimDomain}/connect/visits/plotter/v1/Plot")
            .addAuthorization(authorization)
            .post(rawRequest.toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        // execute has already thrown if the body were null, so the !! holds here. use closes the
        // body once it has been read.
        return http.execute(request).body!!.use { body ->
            val raw = body.string()
            Logger.info(logTag, raw)
            Json.decodeFromString(raw)
        }
    }
}
