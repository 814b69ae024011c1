/*
 * Declares the contract of the token service, the JSON shape of its token and its rejection error,
 * plus a request-builder extension that attaches a token.
 */
package com.zenlano.android.communications.token

import java.io.IOException
import kotlinx.serialization.Serializable
import okhttp3.Request
import okhttp3.Response

interface IdpService {
    @Throws(IOException::class)
    fun requestToken(): Token
    
    @Serializable
    data class Token(val access_token: String, val expires_in: Int, val token_type: String, val scope: String)

    class ResponseException(r: Response): Exception("The IDP service rejected the request. ${r.message}")
}

/**
 * For example, token_type "Bearer" and access_token "abc" yield the header "Bearer abc".
 */
internal fun Request.Builder.addAuthorization(authorization: IdpService.Token) : Request.Builder =
    addHeader("Authorization", "${authorization.token_type} ${authorization.access_token}")
