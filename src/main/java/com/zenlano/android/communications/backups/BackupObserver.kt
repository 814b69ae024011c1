/*
 * Observer callbacks for backup progress, with enums listing the causes of a retry and of a
 * terminal failure.
 */
package com.zenlano.android.communications.backups

interface BackupObserver {
    fun started()
    fun retried(reason: Retry)
    fun finished()
    fun canceled()
    fun failed(reason: Failure)
    fun staged()

    enum class Retry {
        NetworkError,
        ServiceError,
    }

    enum class Failure {
        CorruptDatabase,
        NoBackup,
        LocalStorageFull,
        Unexpected,
    }
}
