/*
 * Reads the zip path and staging folder from the input data, logs the archive's entries, then
 * extracts the archive into that folder; nothing is added to the output.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.core.Logger
import com.zenlano.core.getZipEntryList
import com.zenlano.core.unzipFiles

/** Unzips the backup file into the staging folder. */
class UnzipDatabase(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(appContext, workerParams) {
    override fun work(output: Data.Builder) {
        val zipPath = inputData.zipPath
        val stagingFolder = inputData.getStagingFolder()

        // Logged before extraction, so the entry list is recorded even if unzipping fails.
        Logger.info("BackupDB", zipPath.getZipEntryList().toString())

        zipPath.unzipFiles(stagingFolder)
    }
}
