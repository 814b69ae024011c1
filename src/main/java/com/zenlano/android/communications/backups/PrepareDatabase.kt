/*
 * Stages a copy of the live database for backup after confirming that it is populated and passes
 * an integrity check; if either check fails, the step ends with CorruptDatabase.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import java.io.IOException

internal class PrepareDatabase(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(
    appContext,
    workerParams
) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        if (!application.isDatabasePopulated) {
            throw BackupException(BackupObserver.Failure.CorruptDatabase)
        }
        
        if (!application.database.runDBIntegrityCheck()) {
            throw BackupException(BackupObserver.Failure.CorruptDatabase)
        }
        
        val stagedDatabaseFile = inputData.getStagedDatabaseFile()
        // SQLite's VACUUM INTO writes a compacted copy of the open database to the staged file
        // path and leaves the live file in place.
        application.database.execNonQueryRaw(" vacuum into '${stagedDatabaseFile.path}' ")
        output.putIsDatabaseStaged()
    }
}
