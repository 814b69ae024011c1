/*
 * Runs as a WorkManager worker that calls syncNewEvvFiles with the application and reports
 * success. If the application has no cached user credentials yet, it reports retry instead, so
 * WorkManager schedules the work again later.
 */
package com.zenlano.pc.business

import android.content.Context
import android.os.Process

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.zenlano.pc.interfaces.IPCApplication

class EvvAutoSyncBackgrounder(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        log("Starting on thread " + Process.myTid())

        // The cast requires the application context to implement IPCApplication; otherwise a
        // ClassCastException ends the work as a failure.
        val application = this.applicationContext as IPCApplication

        if (application.userCredentialCache == null) {
            // No cached user credentials; try again later.
            return Result.retry()

        } else {
            syncNewEvvFiles(application)
            log("Finishing on thread " + Process.myTid())
            return Result.success()
        }
    }
}
