/*
 * Turns backup observer events into feedback on the presenter's view and lets another thread block
 * until the run ends. started() opens a work-in-progress display whose cancel action asks for the
 * backup to be canceled. finished(), canceled() and failed() each close that display through
 * complete(), which sets the completed flag under the completion lock and wakes any waiters. Only
 * finished() sets success, so awaitCompletion() returns true only after a finished run.
 */
package com.zenlano.pc.business

import android.content.DialogInterface
import com.zenlano.android.communications.backups.BackupObserver
import com.zenlano.android.communications.backups.cancelBackupOperation
import com.zenlano.business.BasePresenter
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IBaseView

abstract class BaseBackupRestoreUserInterface(
    protected val presenter: BasePresenter,
    private val title: String,
    private val progressMessage: String,
    private val successMessage: String,
    private val canceledMessage: String,
    failedDiskFullMessage: String,
    failedCorruptDatabaseMessage: String,
    failedNoBackupFoundMessage: String,
    failedUnexpectedlyMessage: String
)
    :BackupObserver {
    /**
     * Read through the presenter on each use rather than stored, so the view and application
     * current at call time are used.
     */
    private val view get() = presenter.view
    private val application get() = presenter.application
    private var success: Boolean = false
    private var completed: Boolean = false
    /**
     * Plain JVM object used as the monitor for wait and notifyAll; the completed flag is only
     * changed while holding it.
     */
    private val completion = java.lang.Object()
    /**
     * Maps each failure reason to its message; a reason without an entry passes null to
     * showMessageBox.
     */
    private val failureMessages = mapOf(
        BackupObserver.Failure.CorruptDatabase to failedCorruptDatabaseMessage,
        BackupObserver.Failure.LocalStorageFull to failedDiskFullMessage,
        BackupObserver.Failure.NoBackup to failedNoBackupFoundMessage,
        BackupObserver.Failure.Unexpected to failedUnexpectedlyMessage
    )

    /**
     * Retry texts are fixed here rather than taken from the constructor; a reason without an entry
     * passes null to showNotification.
     */
    private val retryMessages = mapOf(
        BackupObserver.Retry.NetworkError to "The network is not available.\n\nPlease enable Wi-Fi or data.",
        BackupObserver.Retry.ServiceError to "Backup services are temporarily unavailable. Retrying..."
    )

    /**
     * Blocks until complete() has been called, even if that happened before the wait starts, and
     * an interrupt returns the current success value early.
     */
    fun awaitCompletion(): Boolean {
        synchronized(completion) {
            try {
                // The completed flag is checked in a loop, so a spurious wakeup keeps waiting.
                while (!completed) completion.wait()
            } catch (e: InterruptedException) {
            }
            return success
        }
    }

    /***
     * [BackupObserver] API
     **/

    override fun started() {
        // The lambda is the cancel action: it requests cancellation and shows an interim notice,
        // but does not close the display itself.
        view.startWorkInProgress(title, progressMessage) {
            cancelBackupOperation(application)
            showNotification("Canceling...")
        }
    }

    override fun finished() {
        // Set before complete() so a thread woken in awaitCompletion reads true.
        success = true
        complete()
        showNotification(successMessage)
    }

    override fun canceled() {
        complete()
        showNotification(canceledMessage)
    }

    override fun failed(reason: BackupObserver.Failure) {
        complete()
        // Failures are shown in a message box with an error icon rather than as a notification.
        view.showMessageBox( failureMessages[reason], IBaseView.IconType.ERROR)
    }

    override fun retried(reason: BackupObserver.Retry) {
        showNotification(retryMessages[reason])
    }

    override fun staged() = Unit

    /**
     * Protected so subclasses can end the wait early; repeated calls repeat finishWorkInProgress
     * and the notify.
     */
    protected fun complete() {
        view.finishWorkInProgress()
        synchronized(completion) {
            completed = true
            completion.notifyAll()
        }
    }

    private fun showNotification(message: String?) {
        view.showNotification(message)
    }
}
