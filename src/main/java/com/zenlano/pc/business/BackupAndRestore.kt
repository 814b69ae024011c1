package com.zenlano.pc.business

import com.zenlano.android.communications.backups.BackupOperation
import com.zenlano.android.communications.backups.startBackup
import com.zenlano.pc.interfaces.IPCApplication

/**
 * Run backup as a background job.
 * The backup happens asynchronously.
 *
 * @param application the HHC application context
 *
 * @return A [BackupOperation] used to cancel the backup operation
 * or wait for it to complete.
 */
fun runPointCareBackupInBackground(application: IPCApplication): BackupOperation =
    startBackup(application, PrepareForBackupWorker::class.java)
