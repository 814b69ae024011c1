/*
 * Implements BackupService over OkHttp by passing each method to a top-level function that builds
 * a request against the base URI and adds the token. Every request goes through one execute
 * wrapper that logs it, maps 401 and 404 to their own exceptions, and rejects any other
 * unsuccessful or bodiless response. Callers therefore only receive successful responses that have
 * a body.
 */
package com.zenlano.android.communications.backups

import com.zenlano.android.communications.copyToAFile
import com.zenlano.android.communications.executeCall
import com.zenlano.android.communications.token.IdpService
import com.zenlano.android.communications.token.addAuthorization
import com.zenlano.core.Logger
import com.zenlano.interfaces.IApplication
import java.io.File
import java.io.IOException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class BackupServiceImpl(
    private val http: OkHttpClient,
    private val app: IApplication
) :BackupService {
    @Throws(IOException::class)
    override fun startBackupSession(authorization: IdpService.Token) = startBackupSession(http, app, authorization)
    override fun putBackupFile(authorization: IdpService.Token, f: File) = putBackupFile(http, app, authorization, f)
    override fun endBackupSession(authorization: IdpService.Token, session: BackupService.Session) = endBackupSession(http, app, authorization, session)

    @Throws(IOException::class)
    override fun getFileList(authorization: IdpService.Token): BackupService.FileList = getBackupFileNames(http, app, authorization)
    @Throws(IOException::class)
    override fun getFileContent(authorization: IdpService.Token, filename: String, destination: File) = getBackupFileContent(http, app, authorization, filename, destination)
}

private const val logTag = "Backup Service"

/**
 * 401 and 404 are checked before the success test, so they never surface as ResponseException; on
 * success the caller owns the returned response and must close it or its body.
 */
private fun OkHttpClient.execute(request: Request): Response {
    Logger.info(logTag, request.toString())
    val response = this.executeCall(request)
    Logger.info(logTag, response.toString())

    @Suppress("UnstableApiUsage")
    when (response.code) {
        401 -> throw BackupService.UnauthorizedException()
        404 -> throw BackupService.NotFoundException()
    }

    if (!response.isSuccessful || response.body == null) {
        throw BackupService.ResponseException(response)
    }

    return response
}

/**
 * Read from the application's apimDomain on every call, so each request uses whatever domain is
 * current at that moment.
 */
private fun baseUri(app: IApplication) =
    "https://${app.system.Application().apimDomain}/connect/visits/backups/v1"

@Throws(IOException::class)
fun startBackupSession(
    http: OkHttpClient,
    app: IApplication,
    authorization: IdpService.Token,
): BackupService.Session {
    // POST with an empty body; the server's JSON reply is decoded into a Session, whose id later
    // addresses the DELETE in endBackupSession.
    val request = Request.Builder()
        .url("${baseUri(app)}/Sessions")
        .addAuthorization(authorization)
        .method("POST", "".toRequestBody())
        .build()

    // The !! holds because execute rejects a null body; use closes the body after decoding, even
    // when decoding throws.
    http.execute(request).body!!.use { body ->
        return Json.decodeFromString(body.string())
    }
}

fun endBackupSession(
    http: OkHttpClient,
    app: IApplication,
    authorization: IdpService.Token,
    session: BackupService.Session,
) {
    // DELETE without a body; only the status matters, so the response is closed at once.
    val request = Request.Builder()
        .url("${baseUri(app)}/Sessions/${session.id}")
        .addAuthorization(authorization)
        .delete(null)
        .build()
    http.execute(request).close()
}

fun putBackupFile(
    http: OkHttpClient,
    app: IApplication,
    authorization: IdpService.Token,
    f: File
) {
    // The file is streamed from disk as raw bytes, and only its name, not its directory, becomes
    // the last path segment.
    val mediaType = "application/octet-stream".toMediaTypeOrNull()
    val request = Request.Builder()
        .url("${baseUri(app)}/Files/${f.name}")
        .addAuthorization(authorization)
        .put(f.asRequestBody(mediaType))
        .build()
    http.execute(request).close()
}


@Throws(IOException::class)
fun getBackupFileContent(
    http: OkHttpClient,
    app: IApplication,
    authorization: IdpService.Token,
    filename: String,
    destination: File
) {
    // GET of a single stored file by the same name used when it was uploaded.
    val request =
        Request.Builder()
            .url("${baseUri(app)}/Files/${filename}")
            .addAuthorization(authorization)
            .get()
            .build()
    // copyToAFile writes the body into destination, then use closes the body.
    http.execute(request).body!!.use { body ->
        body.copyToAFile(destination)
    }
}

@Throws(IOException::class)
fun getBackupFileNames(
    http: OkHttpClient,
    app: IApplication,
    authorization: IdpService.Token
): BackupService.FileList {
    // The JSON reply must match FileList, an object holding a files array of name and length
    // entries, or decodeFromString throws.
    val request =
        Request.Builder()
            .url("${baseUri(app)}/Files")
            .addAuthorization(authorization)
            .get()
            .build()

    http.execute(request).body!!.use { response ->
        return Json.decodeFromString(response.string())
    }
}
