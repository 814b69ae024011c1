/*
 * Packs the staged database file and the additional-files staging folder into one archive at the
 * input's zip path; nothing is added to the output.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.core.Logger
import com.zenlano.core.zipFiles

/** Zips the staged db file and the additional files folder. */
class ZipDatabase(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(appContext, workerParams) {

    override fun work(output: Data.Builder) {
        val zipPath = inputData.zipPath
        val databaseFile = inputData.getStagedDatabaseFile()
        val sourcePaths = listOf(
            databaseFile,
            additionalFilesStagingFolder
        )
        // listFiles() returns null if the folder is missing or unreadable, so the log then shows
        // null rather than throwing.
        Logger.info("BackupDB", "Zipping additional files: ${additionalFilesStagingFolder.listFiles()?.map { it.name }}.")
        zipPath.zipFiles(sourcePaths)
    }
}
