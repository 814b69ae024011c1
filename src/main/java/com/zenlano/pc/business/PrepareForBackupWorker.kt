/*
 * Backup worker whose work step writes decrypted copies of the encrypted EVV recordings into the
 * additionalFilesStagingFolder it inherits from BackupWorker.
 */
package com.zenlano.pc.business

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import com.zenlano.android.communications.backups.BackupWorker

import java.io.IOException

class PrepareForBackupWorker(appContext: Context, workerParams: WorkerParameters) : BackupWorker(appContext, workerParams) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        EvvFolderEncryptor().decryptEvvFiles(additionalFilesStagingFolder)
    }
}
