/*
 * Removes the staging folder named in the input as a standalone step and forwards the input
 * unchanged as output.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters

internal class DeleteStagingFolder(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(
    appContext,
    workerParams
) {
    override fun work(output: Data.Builder) {
        deleteStagingFolder()
    }
}
