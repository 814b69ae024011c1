package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.android.communications.token.IdpService
import com.zenlano.core.Logger
import java.io.File

/** Uploads one shard of the zip file. */
class UploadZipShard(
    appContext: Context,
    workerParams: WorkerParameters,
    idpService: IdpService,
    backupService: BackupService
) : ServiceCaller(appContext, workerParams, idpService, backupService) {
    /** Creates a shard from the zip file and uploads it. */
    override fun work(output: Data.Builder) {
        val shardIndex = inputData.shardIndex
        val zipPath = inputData.zipPath

        val file = File(zipPath)
        // Divisions are named after characters 31 to 36 of the zip file name.
        val deviceName = file.name.substring(31, 36)
        // Shard numbers are one-based and padded to three digits, so index 0 gives a name ending
        // in "-001".
        val divisionName = String.format("%s-%03d", deviceName, shardIndex + 1)
        val divisionFile = File(stagingFolder, divisionName)
        // For example, index 2 starts at byte 2,000,000; an index past the end of the file uploads
        // nothing.
        val position = shardIndex * 1_000_000L
        if (position < file.length()) {
            // Extract the next 1MB from the work file, and upload it.
            val length = 1_000_000L
            val totalBytes = file.extractChunkToAFile(position, length, divisionFile)
            Logger.info("BackupDB", "Created division $divisionName with $totalBytes bytes.")

            // Upload the division unless the work was stopped.
            if (!isStopped) {
                backupService.putBackupFile(getAuthorization(), divisionFile)
            }
        }

        // Move on to the next shard.
        output.incrementShardIndex(inputData)
    }
}
