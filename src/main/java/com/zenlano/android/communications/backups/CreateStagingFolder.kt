/*
 * Prepares an empty staging folder with an additional subfolder and records the zip path for later
 * steps.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.core.FileUtils
import java.io.IOException

internal class CreateStagingFolder(
    appContext: Context,
    workerParams: WorkerParameters
) : BackupWorker(
    appContext,
    workerParams
) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        // Deleting first drops files left by an earlier run.
        deleteStagingFolder()
        FileUtils.createDirectoriesFromDirectoryPath(stagingFolder.path)
        FileUtils.createDirectoriesFromDirectoryPath(additionalFilesStagingFolder.path)

        // Joins the staging folder path with "<worker id>.zip"; only the path is recorded here,
        // and the file itself is not created.
        val zipFileName = FileUtils.buildPath(stagingFolder.path, "$id.zip")
        output.putZipPath(zipFileName)
    }
}
