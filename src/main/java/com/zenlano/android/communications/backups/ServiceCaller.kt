package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.WorkerParameters
import com.zenlano.android.communications.OkHttpClientExecutionException
import com.zenlano.android.communications.token.IdpService
import com.zenlano.core.Logger
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.HDateTimeAsLongSerializer
import java.io.File
import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** Base worker for calls to the backup service that need an IDP token. */
abstract class ServiceCaller(
    appContext: Context,
    workerParams: WorkerParameters,
    private val idpService: IdpService,
    protected val backupService: BackupService
) : BackupWorker(appContext, workerParams) {
    /** Retries the task on network, service and authorization errors. */
    override fun handleThrowable(x: Throwable): Result = when {
        // A client execution failure counts as transient: it is always retried, and the retry
        // message is only changed when no network is available.
        x is OkHttpClientExecutionException -> {
            if (application.system.Network().areNetworksAvailable()) {
                Logger.info("BackupDB", "Retrying due to a timeout or other unresponsiveness: $x")
            } else {
                Logger.info("BackupDB", "Retrying because the network connection is down.")
                // With a network present the retry message is left untouched, so the observer sees
                // the network reason only when the connection is down.
                setRetryMessage(BackupObserver.Retry.NetworkError)
            }
            Result.retry()
        }
        x is IdpService.ResponseException || x is BackupService.ResponseException -> {
            setRetryMessage(BackupObserver.Retry.ServiceError)
            Logger.info("BackupDB", "Retrying due to service unresponsiveness.")
            Result.retry()
        }
        // Deleting the cached token makes the retried run request a fresh one instead of reusing
        // the rejected token.
        x is BackupService.UnauthorizedException -> {
            authorizationFile.delete()
            Logger.info("BackupDB", "Retrying because the IDP token expired.")
            Result.retry()
        }
        else -> super.handleThrowable(x)
    }

    /** Requests a new IDP token from the IDP service and caches it. */
    private fun getNewToken(): IdpService.Token {
        val token = idpService.requestToken()
        // The token is cached together with the time it was obtained, because its expires_in is
        // relative to that moment.
        authorizationFile.writeText(Json.encodeToString(Authorization(token)))
        return token
    }

    /** Returns the token at getAuthorizationFile() if it exists and has not expired, or null. */
    private fun getCachedTokenIfNotExpired(): IdpService.Token? {
        // With no cache file a new token is requested.
        if (!authorizationFile.exists()) return null

        val authorization = Json.decodeFromString<Authorization>(authorizationFile.readText())
        // Pretend the token expires at least one minute early.
        val expiration = authorization.obtained.add(Calendar.SECOND, authorization.token.expires_in - 60)
        // For example, a token with expires_in 3600 obtained at 10:00 is treated as expired from
        // 10:59 onward.
        if (expiration < HDateTime()) return null

        return authorization.token
    }

    /** Gets an IDP token, either a valid cached token or a new request from the service. */
    protected fun getAuthorization(): IdpService.Token =
        getCachedTokenIfNotExpired() ?: getNewToken()

    /** Returns the file where we cache a token. */
    private val authorizationFile get() = File(stagingFolder, "idp-token.json")

    /** Serializes an IDP token together with the time it was obtained. */
    @Serializable private data class Authorization(
        val token: IdpService.Token,
        val obtained: @Serializable(with=HDateTimeAsLongSerializer::class) HDateTime = HDateTime()
    )
}
