/*
 * Access token payload whose audience claim is a single string.
 */
package com.zenlano.android.communications.token;

public class HCHBIDPAccessTokenPayload extends AccessToken{
    String aud;
}
