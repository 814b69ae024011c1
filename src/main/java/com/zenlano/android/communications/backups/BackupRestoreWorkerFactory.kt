/*
 * Builds the backup and restore workers by matching the requested class name against a fixed set
 * of worker types. Five of them (UploadZipShard, StartBackup, CommitBackup, StartDownloads,
 * DownloadZipShard) receive the shared IdpService and BackupService held by this factory. The
 * other six get only the context and WorkerParameters.
 */
package com.zenlano.android.communications.backups

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.zenlano.android.communications.token.IdpService

class BackupRestoreWorkerFactory(private val backup: BackupService, private val idp: IdpService) : WorkerFactory() {
    /**
     * Keys on the fully qualified class name that WorkManager stores for each request, so renaming
     * or moving a worker class changes the match. Any unknown name returns null, which lets
     * WorkManager fall back to its default reflection-based creation.
     */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? = when (workerClassName) {
        PrepareDatabase::class.java.name -> PrepareDatabase(appContext, workerParameters)
        ZipDatabase::class.java.name -> ZipDatabase(appContext, workerParameters)
        UploadZipShard::class.java.name -> UploadZipShard(appContext, workerParameters, idp, backup)
        StartBackup::class.java.name -> StartBackup(appContext, workerParameters, idp, backup)
        CommitBackup::class.java.name -> CommitBackup(appContext, workerParameters, idp, backup)
        CreateStagingFolder::class.java.name -> CreateStagingFolder(appContext, workerParameters)
        DeleteStagingFolder::class.java.name -> DeleteStagingFolder(appContext, workerParameters)
        StartDownloads::class.java.name -> StartDownloads(appContext, workerParameters, idp, backup)
        DownloadZipShard::class.java.name -> DownloadZipShard(appContext, workerParameters, idp, backup)
        UnzipDatabase::class.java.name -> UnzipDatabase(appContext, workerParameters)
        ReplaceDatabase::class.java.name -> ReplaceDatabase(appContext, workerParameters)
        else -> null
    }
}
