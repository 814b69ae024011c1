/*
 * Exception carrying a backup failure reason, named after that reason.
 */
package com.zenlano.android.communications.backups

internal class BackupException(val reason: BackupObserver.Failure) :
    Exception(reason.name)
