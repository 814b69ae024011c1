/*
 * Schedules a recurring background job and uploads encrypted voice signature recordings once their
 * visit is recorded with one of the listed statuses. startEvvAutoSync registers
 * EvvAutoSyncBackgrounder with WorkManager. syncNewEvvFiles scans the voice recording folder for
 * .enc files, decrypts each with the user's database key and posts it with the agency server code,
 * deleting it after an accepted reply. Files that fail stay in place and are picked up by the next
 * call.
 */
@file:JvmName("EvvAutoSync")

package com.zenlano.pc.business

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zenlano.core.Logger
import com.zenlano.interfaces.IDatabase
import com.zenlano.interfaces.IStorageAPI
import com.zenlano.interfaces.retrofit.request.EvvRequest
import com.zenlano.pc.interfaces.IPCApplication
import java.io.File
import java.io.FilenameFilter
import java.util.concurrent.TimeUnit
import lib.core.crypto.EncryptedFileHandler

private const val tag = "Evv auto sync"

/**
 * Matches names ending in .enc, the encrypted recordings kept in the data folder.
 */
private val encFilter = FilenameFilter { _, name -> name.endsWith(".enc") }

internal fun log(msg: String) {
    Logger.info(tag, msg)
}

/**
 * The job runs every 15 minutes, first after a 1 minute delay, and only with a connected network.
 * REPLACE under the fixed tag name means a repeated call replaces the scheduled job instead of
 * adding a second one.
 */
fun startEvvAutoSync(application: IPCApplication) {
    val backgroundWorkerConstraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    val workRequest =
        PeriodicWorkRequest.Builder(
            EvvAutoSyncBackgrounder::class.java, 15, TimeUnit.MINUTES)
            .setConstraints(backgroundWorkerConstraints)
            .setInitialDelay(1, TimeUnit.MINUTES)
            .build()
    val workManager = WorkManager.getInstance(application.globalContext)
    workManager.enqueueUniquePeriodicWork(
        tag, ExistingPeriodicWorkPolicy.REPLACE, workRequest
    )
}

fun syncNewEvvFiles(application: IPCApplication) {
    val credentials = application.userCredentialCache
    // Without cached credentials there is no key to decrypt with, so nothing is sent.
    if (credentials != null) {
        val system = application.system
        val evvController = system.evvController()
        val dataFolder = File(
            system.Storage().getRecommendedStorageLocationFor(
                IStorageAPI.DataType.VOICE_RECORDING).dataDir)
        val encFileHandler = EncryptedFileHandler(credentials.userDatabaseKey)
        val agencyId = Settings.SERVER_CODE.value
        val db = application.database
        for (file in filesToSync(dataFolder, db)) {
            try {
                val bytes = encFileHandler.load(file.path)
                val filename = nameWith3gpExtension(file)
                val response = evvController.insert(
                    EvvRequest(filename, bytes, agencyId))
                // A null status or the FAILED_REQUEST text counts as failure; any other status is
                // taken as accepted.
                val success = response.status != null &&
                                response.status != ResourceString.FAILED_REQUEST.toString()
                if (success) {
                    // Deleting after upload keeps the file from being sent again on a later run.
                    file.delete()
                }
                else {
                    log("Failure sending voice signature file: ${file.name}. ${response.statusMessage}")
                }
            }
            catch (e: Throwable) {
                // A failure on one file is logged and the loop moves on to the next file.
                log("Failure reading voice signature file: ${file.name}. ${e.localizedMessage}")
            }
        }
    }
}

private fun filesToSync(folder: File, db: IDatabase): Collection<File> {
    // listFiles returns null when the folder is missing or cannot be read, which becomes an empty
    // list.
    return folder.listFiles(encFilter)?.filter { isVisitCompleted(db, it) } ?: emptyList()
}

private fun isVisitCompleted(db: IDatabase, file: File): Boolean {
    // The Signatures table holds the .3gp name, so the lookup uses the converted name. A count
    // above zero means a matching row has one of the listed visit statuses.
    val query = db.createQuery("SELECT COUNT(s.voicesignaturefilename) FROM Signatures as s WHERE s.voicesignaturefilename = @filename AND s.VisitStatus IN ('C','O','R','D','M','N') ")
    query.addParameter("@filename", nameWith3gpExtension(file))
    val count = db.execIntScalar(query)
    return count > 0;
}

/**
 * Replaces every .enc occurrence; for example, visit42.enc becomes visit42.3gp.
 */
private fun nameWith3gpExtension(file: File) = file.name.replace(".enc", ".3gp")
