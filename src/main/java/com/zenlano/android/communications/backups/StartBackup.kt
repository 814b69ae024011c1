package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.android.communications.token.IdpService

/** Calls the backup service to start a backup session. */
class StartBackup(
    appContext: Context,
    workerParams: WorkerParameters,
    idpService: IdpService,
    backupService: BackupService
) : ServiceCaller(appContext, workerParams, idpService, backupService) {
    /** Starts a backup session and puts its key in the output. */
    override fun work(output: Data.Builder) {
        // The token is fetched per run, so a retry after an unauthorized response uses a new one.
        val authorization = getAuthorization()
        val backupSessionKey = backupService.startBackupSession(authorization)
        // Later workers read the session key from this output.
        output.putBackupSessionKey(backupSessionKey)
    }
}
