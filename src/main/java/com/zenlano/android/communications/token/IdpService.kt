package com.zenlano.android.communications.token

import java.io.IOException
import kotlinx.serialization.Serializable
import okhttp3.Response

interface IdpService {
    @Throws(IOException::class)
    fun requestToken(): Token
    
    @Serializable
    data class Token(val access_token: String, val expires_in: Int, val token_type: String, val scope: String)

    class ResponseException(r: Response): Exception("The IDP service rejected the request. ${r.message}")
}
