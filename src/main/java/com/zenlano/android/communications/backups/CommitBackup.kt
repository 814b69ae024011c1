/*
 * Closes the server-side backup session identified by the session key in the input, authorizing
 * the call through getAuthorization; it adds nothing, so its output just repeats its input.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.android.communications.token.IdpService
import java.io.IOException

internal class CommitBackup(
    appContext: Context,
    workerParams: WorkerParameters,
    idpService: IdpService,
    backupService: BackupService
) : ServiceCaller(
    appContext,
    workerParams,
    idpService,
    backupService
) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        val backupSession = inputData.backupSessionKey
        backupService.endBackupSession(getAuthorization(), backupSession)
    }
}
