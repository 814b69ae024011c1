/*
 * Runs a backup or a restore as one strict chain of WorkManager steps under one shared unique
 * name, so starting either replaces any unfinished run and one cancel call stops whichever is
 * active. Only the first step gets explicit input, the per-user staging folder path. Later steps
 * hand state to each other through Data keys, using the accessors here for the zip path, shard
 * index, session, per-shard info, staging flag and failure or retry reasons. A fixed number of
 * shard upload or download steps is queued, whatever the real shard count. The file helpers append
 * whole files and copy byte ranges between files.
 */
package com.zenlano.android.communications.backups

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import com.zenlano.android.communications.backups.BackupObserver.Failure
import com.zenlano.android.communications.backups.BackupObserver.Retry
import com.zenlano.android.communications.backups.BackupService.FileInfo
import com.zenlano.core.FileUtils
import com.zenlano.interfaces.IApplication
import com.zenlano.interfaces.IStorageAPI
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okio.buffer
import okio.source

fun startBackup(
    application: IApplication,
    preprocessingClass: Class<out BackupWorker>,
): BackupOperation {
    // Only CreateStagingFolder receives this input directly; WorkManager passes each finished
    // step's output on as input to the next step in the chain.
    val inputData = Data.Builder()
        .putStagingFolder(application)
        .build()

    // The backup chain holds 5 fixed steps, then 250 upload steps, then 2 closing steps, 257 in
    // total, and they run in exactly this order.
    val workItems =
        listOf<OneTimeWorkRequest>(
                OneTimeWorkRequestBuilder<CreateStagingFolder>().setInputData(inputData).build(),
                OneTimeWorkRequest.Builder(preprocessingClass).build(),
                OneTimeWorkRequestBuilder<PrepareDatabase>().build(),
                OneTimeWorkRequestBuilder<StartBackup>().build(),
                OneTimeWorkRequestBuilder<ZipDatabase>().build(),
            ) +
            List(maxShardCount) {
                // Each shard gets its own request with its own id, so 250 upload steps are queued
                // however small the zip turns out to be.
                OneTimeWorkRequestBuilder<UploadZipShard>().build()
            } +
            listOf(
                OneTimeWorkRequestBuilder<CommitBackup>().build(),
                OneTimeWorkRequestBuilder<DeleteStagingFolder>().build(),
            )

    val manager = workManager(application)

    manager.enqueueUniqueMultiStepWork(
        uniqueWorkName = logTag,
        existingWorkPolicy = ExistingWorkPolicy.REPLACE,
        steps = workItems,
    )

    // The LiveData list keeps the order of workItems, so index i always watches step i of the
    // chain.
    return BackupOperation(workItems.map { manager.getWorkInfoByIdLiveData(it.id) })
}

fun startRestore(
    application: IApplication,
    postProcessingWorkerClass: Class<out BackupWorker>,
): BackupOperation {
    val inputData = Data.Builder()
        .putStagingFolder(application)
        .build()

    // The restore chain holds 2 + 250 + 4 = 256 steps; the caller's post-processing step runs
    // after ReplaceDatabase and before the staging folder is deleted.
    val workItems =
        listOf<OneTimeWorkRequest>(
                OneTimeWorkRequestBuilder<CreateStagingFolder>().setInputData(inputData).build(),
                OneTimeWorkRequestBuilder<StartDownloads>().build(),
            ) +
            List(maxShardCount) {
                OneTimeWorkRequestBuilder<DownloadZipShard>().build()
            } +
            listOf(
                OneTimeWorkRequestBuilder<UnzipDatabase>().build(),
                OneTimeWorkRequestBuilder<ReplaceDatabase>().build(),
                OneTimeWorkRequest.Builder(postProcessingWorkerClass).build(),
                OneTimeWorkRequestBuilder<DeleteStagingFolder>().build(),
            )

    val manager = workManager(application)

    manager.enqueueUniqueMultiStepWork(
        uniqueWorkName = logTag,
        existingWorkPolicy = ExistingWorkPolicy.REPLACE,
        steps = workItems,
    )

    return BackupOperation(workItems.map { manager.getWorkInfoByIdLiveData(it.id) })
}


// region Cancellation

fun cancelBackupOperation(application: IApplication): Operation {
    // Backup and restore share logTag as their unique name, so this cancels whichever of the two
    // is currently queued or running.
    return workManager(application).cancelUniqueWork(logTag)
}

// endregion

// region Low-level Functions

private fun WorkManager.enqueueUniqueMultiStepWork(
    uniqueWorkName: String,
    existingWorkPolicy: ExistingWorkPolicy,
    steps: List<OneTimeWorkRequest>,
): Operation {
    // steps must not be empty, since steps[0] throws otherwise; with REPLACE, unfinished work
    // already under this name is cancelled first.
    var work: WorkContinuation =
        beginUniqueWork(
            uniqueWorkName,
            existingWorkPolicy,
            steps[0],
        )

    // For a single-step list the range 1..0 is empty and only the first step is enqueued; each
    // then() makes the next step wait for the previous one, so a failed step keeps the rest from
    // running.
    for (i in 1..steps.lastIndex) {
        work = work.then(steps[i])
    }

    return work.enqueue()
}

// endregion

// region Input and output storage

private const val logTag = "BackupDB"

// region Zip Path

internal fun Data.Builder.putZipPath(path: String): Data.Builder {
    return putString("Zip Path", path)
}

/**
 * Throws if no earlier step has written the zip path into the data.
 */
internal val Data.zipPath
    get() = getString("Zip Path") ?: throw IllegalStateException()

// endregion

// region Database Staging

internal fun Data.Builder.putIsDatabaseStaged(): Data.Builder {
    return putBoolean("Database is staged", true)
}

/**
 * Reads false until some step has called putIsDatabaseStaged.
 */
internal fun Data.getIsDatabaseStaged(): Boolean {
    return getBoolean("Database is staged", false)
}

// endregion

// region Shard Index

internal fun Data.Builder.incrementShardIndex(input: Data): Data.Builder {
    // Writes one more than the incoming index, which defaults to 0; an input index of 3 makes this
    // step output 4.
    return putInt("Backup File Index", input.shardIndex + 1)
}

internal val Data.shardIndex
    get() = getInt("Backup File Index", 0)

// endregion

// region Session Key

internal fun Data.Builder.putBackupSessionKey(value: BackupService.Session): Data.Builder {
    return putString("Session Key", Json.encodeToString(value))
}

/**
 * The session travels as a JSON string because Data stores only primitive values; a missing key
 * throws rather than returning null.
 */
internal val Data.backupSessionKey: BackupService.Session
    get() = Json.decodeFromString(getString("Session Key") ?: throw IllegalStateException())

// endregion

// region Shard Info

internal fun Data.Builder.putShardInfo(
    index: Int,
    value: FileInfo,
): Data.Builder {
    // Each shard gets its own key, such as "Shard Info 0", so entries for different indexes don't
    // overwrite each other.
    return putString("Shard Info $index", Json.encodeToString(value))
}

/**
 * Unlike the other getters, a missing entry yields null instead of throwing.
 */
internal fun Data.getShardInfo(index: Int): FileInfo? {
    return getString("Shard Info $index")
        ?.let { Json.decodeFromString<FileInfo>(it) }
}

// endregion

// region Staging Folder

private fun Data.Builder.putStagingFolder(application: IApplication): Data.Builder {
    // The path joins the recommended backup data directory, the current username and "backups", so
    // each user stages into a separate folder.
    return putString(
        "Staging Folder",
        FileUtils.buildPath(
            application.system.Storage().getRecommendedStorageLocationFor(IStorageAPI.DataType.MAINDATABASEBACKUP).dataDir,
            application.userCredentialCache.username,
            "backups",
        ),
    )
}

internal fun Data.getStagingFolder(): String {
    return getString("Staging Folder") ?: throw IllegalStateException()
}

/**
 * The staged database always sits under this fixed file name inside the staging folder.
 */
internal fun Data.getStagedDatabaseFile(): File {
    return File(getStagingFolder(), "staged.database")
}

// endregion

// region Failure/Retry Reason

private const val FAILURE_REASON = "FailureReason"

internal fun Data.Builder.putFailureReason(value: Failure): Data.Builder {
    return putString(FAILURE_REASON, value.name)
}

internal fun Data.getFailureReason(): Failure? {
    // valueOf throws IllegalArgumentException if the stored text is not a Failure constant name;
    // values written by putFailureReason round-trip.
    return getString(FAILURE_REASON)?.let(Failure::valueOf)
}

private const val RETRY_REASON = "RetryReason"

internal fun Data.Builder.putRetryReason(value: Retry): Data.Builder {
    return putString(RETRY_REASON, value.name)
}

internal fun Data.getRetryReason(): Retry? {
    return getString(RETRY_REASON)?.let(Retry::valueOf)
}

// endregion

// endregion

// region Other

internal fun IApplication.userLoggedIn(): Boolean {
    // A user counts as logged in exactly when the credential cache is non-null.
    return userCredentialCache != null
}

private fun workManager(application: IApplication): WorkManager {
    return WorkManager.getInstance(application.globalContext)
}

/** The number of shard steps queued for a backup or a restore. */
private const val maxShardCount = 250

// endregion

// region File Functions

/** Appends the contents of [source] to the file. */
internal fun File.append(source: File) {
    // Append mode is on, so new bytes go after the file's current content instead of replacing it.
    FileOutputStream(this, true).use {
        it.channel.use { channel ->
            channel.append(source = source)
        }
    }
}

/** Appends the contents of [source] to the channel. */
private fun FileChannel.append(source: File) {
    source.source().use { okioSource ->
        okioSource.buffer().use { buffer ->
            var startPosition = 0L

            // transferFrom may copy fewer bytes than requested, so the loop repeats until the
            // copied total reaches the source length; each call writes at size(), the current end.
            // A 10-byte source copied 6 then 4 ends after two passes.
            while (startPosition < source.length()) {
                startPosition += transferFrom(
                    buffer,
                    size(),
                    source.length() - startPosition,
                )
            }
        }
    }
}

/** Copies [byteCount] bytes of this file, starting at [sourcePosition], into [destination] and returns the number of bytes copied. */
internal fun File.extractChunkToAFile(
    sourcePosition: Long,
    byteCount: Long,
    destination: File,
): Long {
    return FileInputStream(this).use {
        it.channel.use { channel ->
            channel.extractChunkToAFile(sourcePosition, byteCount, destination)
        }
    }
}

/** Copies [byteCount] bytes of this channel, starting at [sourcePosition], into [destination] and returns the number of bytes copied. */
private fun FileChannel.extractChunkToAFile(
    sourcePosition: Long,
    byteCount: Long,
    destination: File,
): Long {
    return FileOutputStream(destination).use {
        // Opening the destination stream truncates any existing file; transferTo stops at the end
        // of the source, so 50 bytes asked from position 80 of a 100-byte file copy only 20.
        transferTo(sourcePosition, byteCount, it.channel)
    }
}

// endregion
