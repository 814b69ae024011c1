package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.android.communications.token.IdpService

/**
 * Calls the backup service to get a list of file names to download. This will throw a
 * BackupException if there are no backups on the server.
 */
class StartDownloads(
    appContext: Context,
    workerParams: WorkerParameters,
    idpService: IdpService,
    backupService: BackupService
) : ServiceCaller(appContext, workerParams, idpService, backupService) {
    /** Puts the backup's files, sorted by name, in the output. */
    override fun work(output: Data.Builder) {
        val backupFiles = backupService.getFileList(getAuthorization())
        // An empty list ends the chain as a failure with NoBackup rather than a retry.
        if (backupFiles.files.isEmpty()) {
            throw BackupException(BackupObserver.Failure.NoBackup)
        }

        // Sorting by name gives each file a stable index, so shards are stored and read back in
        // name order.
        backupFiles.files.sortedBy { it.name }.forEachIndexed { index, file ->
            output.putShardInfo(index, file)
        }
    }
}
