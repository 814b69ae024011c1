package com.zenlano.android.communications.token

import okhttp3.Request

/**
 * Writes the header as the token type, a space, then the access token, so both fields must be
 * filled for the header to be usable.
 */
internal fun Request.Builder.addAuthorization(authorization: IdpService.Token) : Request.Builder =
    addHeader("Authorization", "${authorization.token_type} ${authorization.access_token}")
