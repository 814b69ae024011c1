/*
 * Backup worker that re-initialises application state against the current database. It then
 * encrypts the staged EVV recordings back into storage, which reverses what PrepareForBackupWorker
 * does.
 */
package com.zenlano.pc.business

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import com.zenlano.android.communications.backups.BackupWorker
import com.zenlano.core.DateUtils
import com.zenlano.pc.business.presenters.login.AccountManagement

import java.io.IOException

class RefreshDatabaseWorker(appContext: Context, workerParams: WorkerParameters) : BackupWorker(appContext, workerParams) {
    /**
     * Re-reads application.database on every access rather than holding one instance.
     */
    private val database
        @Throws(IOException::class)
        get() = application.database

    private val pcState
        get() = PCState.getCurrentPCState()

    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        // updateDatabase runs first; if it throws, the EVV files are not encrypted.
        updateDatabase()
        EvvFolderEncryptor().encryptEvvFiles(additionalFilesStagingFolder)
    }

    @Throws(IOException::class)
    private fun updateDatabase() {
        PCSchemaManager(database).upgradeDatabaseSchemaIfNeeded()

        // Set the agent ID to its current value so the setter runs again.
        pcState.Agent.setAgentID(pcState.Agent.agentID)

        // Settings are reloaded before ENFORCE_SQLITE_CHECK_CONSTRAINTS and DB_TIME_ZONE are read
        // below, so both reads use the reloaded values.
        Settings.reloadSettings()

        val skipCheckConstraints = !Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.valueAsBoolean
        if (skipCheckConstraints) {
            database?.disableCheckConstraints()
        }

        DateUtils.setApplicationTimeZone(Settings.DB_TIME_ZONE.value)

        AccountManagement.calculateIfThereIsUnsyncedData(database)

        ICD.attachICDDatabase(database)
    }
}
