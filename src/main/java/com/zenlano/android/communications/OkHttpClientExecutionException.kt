/*
 * Wraps an IOException, keeping its message and holding it as the cause.
 */
package com.zenlano.android.communications

import java.io.IOException

class OkHttpClientExecutionException(x: IOException): IOException(x.message, x)
