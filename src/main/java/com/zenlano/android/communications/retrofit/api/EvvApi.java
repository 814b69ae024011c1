/*
 * Retrofit interface uploading a file body by PUT to EVV/{filename} with caller-supplied headers.
 */
package com.zenlano.android.communications.retrofit.api;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface EvvApi {
    /**
     * The response body is read as a String, so Retrofit needs a converter that can produce
     * strings.
     */
    @PUT("EVV/{filename}")
    Call<String> sendFile(@HeaderMap Map<String, String> headers, @Path("filename") String fileName, @Body RequestBody file);
}
