package com.zenlano.android.communications.token

import com.zenlano.interfaces.IApplication
import java.io.IOException
import okhttp3.OkHttpClient

class IdpServiceImpl(private val http: OkHttpClient, private val app: IApplication): IdpService {
    @Throws(IOException::class)
    override fun requestToken(): IdpService.Token {
        // Token retrieval is delegated to requestIdpToken, which may throw IOException.
        return http.requestIdpToken(app)
    }
}
