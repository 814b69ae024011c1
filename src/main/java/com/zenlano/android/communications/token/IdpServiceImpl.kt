/*
 * Obtains an access token by posting a form of user credentials to the identity-provider URL and
 * decoding the JSON reply. IdpServiceImpl only forwards to requestIdpToken. That function builds
 * the request from the application's settings and credential cache, executes it, and logs it. It
 * throws ResponseException when the status is not successful or the body is missing.
 */
package com.zenlano.android.communications.token

import com.zenlano.android.communications.executeCall
import com.zenlano.core.Client
import com.zenlano.core.Logger
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IUserCredentials
import com.zenlano.interfaces.constants.HCHBApplications
import java.io.IOException
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class IdpServiceImpl(private val http: OkHttpClient, private val app: IApplication): IdpService {
    @Throws(IOException::class)
    override fun requestToken(): IdpService.Token {
        return requestIdpToken(http, app)
    }
}

private const val LOG_TAG = "IDP"
@Throws(IOException::class)
internal fun requestIdpToken(http: OkHttpClient, app: IApplication): IdpService.Token {
    val request = buildIdpRequest(app)
    Logger.info(LOG_TAG, request.toString())
    val response = http.executeCall(request)
    // The error path logs at error level and throws without reading the body. The success path
    // closes the body through use after decoding it.
    return if (!response.isSuccessful || response.body == null) {
        Logger.error(LOG_TAG, response.toString())
        throw IdpService.ResponseException(response)
    } else {
        Logger.info(LOG_TAG, response.toString())
        response.body!!.use {
            // The default Json instance rejects unknown keys, so a reply with fields beyond
            // Token's four fails with a SerializationException rather than an IOException.
            Json.decodeFromString<IdpService.Token>(it.string())
        }
    }
}

private fun buildIdpRequest(app: IApplication): Request {
    val api = app.system.Application()
    return Request.Builder()
        .url(api.idpServiceHostURL)
        .post(buildIdpRequestBody(Client.Client, app.userCredentialCache))
        .build()
}

/**
 * Builds the form fields. The nonce defaults to a fresh random value and the secret to empty
 * when callers pass none, and the username, password and server code are sent as plain form fields.
 */
private fun buildIdpRequestBody(app: HCHBApplications, user: IUserCredentials, nonce: String = UUID.randomUUID().toString(), secret: String = "") : FormBody =
    FormBody.Builder()
        .add("scope", "openid HCHB.api.scope mobile.identity")
        .add("grant_type", "mobile_auth")
        .add("client_id", "mobile_auth.client") // TODO: is this static?
        .add("application_id", app.applicationID().toString())
        .add("username", user.username)
        .add("worker_id", user.getAgentID().toString())
        .add("password", user.loginPassword)
        .add("server_code", user.serverCode)
        .add("client_nonce", nonce)
        .add("client_secret", secret)
        .build()
