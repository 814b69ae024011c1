/*
 * Retrofit interface fetching a named file from a CDN with an Authorization header.
 */
package com.zenlano.android.communications.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface ICDNApi {


    @Streaming
    @Headers({
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("{filename}")
    Call<ResponseBody> downloadFDBFilefromCDN(@Path("filename") String fileName,@Header("Authorization")String authorization);

}
