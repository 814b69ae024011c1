/*
 * Declares the two TokenSource values, TokenService and IDP, with no extra members.
 */
package com.zenlano.android.communications.token

enum class TokenSource {
    TokenService,
    IDP,
}
