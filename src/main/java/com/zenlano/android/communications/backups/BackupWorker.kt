/*
 * Runs one backup or restore step under WorkManager. doWork checks the login, gives the subclass's
 * work an output builder seeded with every input entry, and returns that builder on success, so
 * each step forwards its inputs plus its own additions. Thrown errors become failure results
 * carrying a BackupObserver.Failure reason. Both failures and stops delete the staging folder
 * named in the input.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zenlano.core.FileUtils
import com.zenlano.core.Logger
import com.zenlano.interfaces.IApplication
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

abstract class BackupWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(
    appContext,
    workerParams
) {
    protected val application: IApplication = applicationContext as IApplication

    override fun doWork(): Result {
        try {
            Logger.info(
                "BackupDB",
                "Starting ${tags.first()} on thread ${android.os.Process.myTid()}"
            )

            if (!application.userLoggedIn()) {
                // The user may have logged out. Let someone else try.
                return Result.retry()
            }

            // Seeded with every input key so later steps in the chain still see values such as the
            // staging folder path; work may overwrite keys or add new ones.
            val workerResult = Data.Builder().putAll(inputData)
            work(workerResult)

            Logger.info(
                "BackupDB",
                "Finishing ${tags.first()} on thread ${android.os.Process.myTid()}"
            )

            return Result.success(workerResult.build())
        } catch (x: Throwable) {
            // Errors thrown after a cancellation are reported as success with no data; onStopped
            // has already removed the staging folder.
            if (isStopped) {
                return Result.success()
            } else {
                return handleThrowable(x)
            }
        }
    }

    /**
     * IOException maps to LocalStorageFull, BackupException to its own reason, and anything else
     * to Unexpected; each path logs and then cleans up through failure.
     */
    open protected fun handleThrowable(x: Throwable): Result {
        val result =
            if (x is IOException) {
                Logger.error("BackupDB", x)
                failure(BackupObserver.Failure.LocalStorageFull)
            } else if (x is BackupException) {
                Logger.error("BackupDB", x)
                failure(x.reason)
            } else {
                Logger.error("BackupDB", x)
                failure(BackupObserver.Failure.Unexpected)
            }

        return result
    }

    protected fun failure(reason: BackupObserver.Failure): Result {
        deleteStagingFolder()
        return Result.failure(Data.Builder().putFailureReason(reason).build())
    }

    override fun onStopped() {
        Logger.info("BackupDB", "Cancelling...")
        deleteStagingFolder()
        super.onStopped()
    }

    @Throws(IOException::class)
    abstract protected fun work(output: Data.Builder)

    protected fun deleteStagingFolder() {
        val folder = File(inputData.getStagingFolder())
        FileUtils.deleteFileOrDirectory(folder)
        Logger.info("BackupDB", "Deleted folder: $folder")
    }

    /**
     * Publishes the retry reason as progress, then blocks the worker thread for one second.
     */
    protected fun setRetryMessage(message: BackupObserver.Retry) {
        setProgressAsync(Data.Builder().putRetryReason(message).build())
        TimeUnit.SECONDS.sleep(1)
    }

    protected val stagingFolder: File
        get() = File(inputData.getStagingFolder())

    protected val additionalFilesStagingFolder: File
        get() = File(stagingFolder, "additional")
}
