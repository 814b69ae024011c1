/*
 * Runs an OkHttp call or streams a response body into a file, and rethrows any IOException from
 * executing the call or reading the body as OkHttpClientExecutionException. Errors from opening or
 * writing the file are not wrapped.
 */
package com.zenlano.android.communications

import java.io.File
import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.buffer
import okio.sink

@Throws(OkHttpClientExecutionException::class)
internal fun OkHttpClient.executeCall(request: Request): Response {
    try {
        return newCall(request).execute()
    }
    catch (x: IOException) {
        throw OkHttpClientExecutionException(x)
    }
}


@Throws(OkHttpClientExecutionException::class)
internal fun ResponseBody.copyToAFile(destination: File) {
    val buf = ByteArray(1024)
    // Both the sink and its buffer are closed by use, and closing the buffer flushes any bytes
    // still held.
    destination.sink().use {sinkInput ->
        sinkInput.buffer().use { bufferedSink ->
            while (true) {
                val number = try {
                    source().read(buf)
                } catch (e: IOException) {
                    throw OkHttpClientExecutionException(e)
                }
                // read gives -1 at end of stream; a result of 0 also ends the copy.
                if (number <= 0)
                    break

                bufferedSink.write(buf, 0, number)
            }
        }
    }
}
