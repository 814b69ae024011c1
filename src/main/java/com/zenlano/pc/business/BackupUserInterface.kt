/*
 * Supplies the backup title and the progress, success, cancel and failure texts to the shared
 * backup and restore observer. It can also treat the staged event as the end of the run.
 */
package com.zenlano.pc.business

import com.zenlano.business.BasePresenter

class BackupUserInterface(presenter: BasePresenter, private val reportCompleteOnceStaged: Boolean)
    : BaseBackupRestoreUserInterface(
    presenter,
    "Backup",
    "Backing up database",
    "Database backed up successfully.",
    "Database backup cancelled.",
    "\"\n            Backup failed.\n       " +
            "\n            Device storage is full.",
    "Backup failed.\n\n" +
            "There is a critical error with your database.\n" +
            "Your database has not been backed up.\n" +
            "Sync and restore from a previous backup as soon as possible to avoid loss of data.",
    "Backup failed.",
    "Backup failed."
) {
    /**
     * Defaults reportCompleteOnceStaged to false, so only finished(), canceled() or failed()
     * release waiters.
     */
    constructor(presenter: BasePresenter) : this(presenter, false)

    /***
     * [BackupObserver] API
     **/

    override fun staged() {
        // When set, staged() closes the progress display and releases awaitCompletion. Success
        // stays false unless finished() has already run.
        if (reportCompleteOnceStaged) {
            complete()
        }
    }
}
