/*
 * Callback that maps one token string, passed as auth_token, to another.
 */
package com.zenlano.android.communications;

public interface ITokenRetriever
{
    public  String getToken(String auth_token);
}
