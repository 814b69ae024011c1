/*
 * Swaps a restored database file into the live database path while the database is closed. The
 * previous file is kept as a rollback copy in the staging folder and is put back if the swap does
 * not complete.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import java.io.File
import java.io.IOException

internal class ReplaceDatabase(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(
    appContext,
    workerParams
) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        if(application.database != null) {
            application.database.close()
        }

        val databasePath = application.databasePath
        val databaseFile = File(databasePath)
        val backupDatabaseFile = File(inputData.getStagedDatabaseFile().path)
        // For a live file named app.db, the rollback copy is <staging folder>/app.db.copy.
        val rollbackFile = File(inputData.getStagingFolder(), File(application.databasePath).name+".copy")
        var backupDatabaseRestored =  false
        try {
            databaseFile.renameTo(rollbackFile)
            backupDatabaseRestored = backupDatabaseFile.renameTo(databaseFile)
        } catch (ignored: Throwable) {
            backupDatabaseRestored = false
        }
        // Rolls back when the backup rename did not succeed, or when the live path is missing
        // while the rollback copy exists; doWork later reports the thrown IOException as
        // LocalStorageFull.
        if(!backupDatabaseRestored || !( databaseFile.exists() ||  !rollbackFile.exists() )) {
            rollbackFile.renameTo(databaseFile)
            application.database.open()
            throw IOException("Restore of Backup database (${backupDatabaseFile.path}) failed. backupDatabaseRestored:${backupDatabaseRestored}; ${databaseFile.path} exists:${databaseFile.exists()}; ${rollbackFile.path} exists:${rollbackFile.exists()}")
        }
        application.database.open()
    }
}
