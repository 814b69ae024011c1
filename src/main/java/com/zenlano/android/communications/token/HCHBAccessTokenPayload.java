/*
 * Access token payload whose audience claim is a string array.
 */
package com.zenlano.android.communications.token;

public class HCHBAccessTokenPayload extends AccessToken{
    String[] aud;
}
