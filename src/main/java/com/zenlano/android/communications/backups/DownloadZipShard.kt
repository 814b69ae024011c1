/*
 * Downloads the shard at the input's shard index into the staging folder, checks its size, and
 * appends it to the zip file. Running the step once per index adds the shards to the zip in index
 * order.
 */
package com.zenlano.android.communications.backups

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.zenlano.android.communications.token.IdpService
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal class DownloadZipShard(
    appContext: Context,
    workerParams: WorkerParameters,
    idpService: IdpService,
    backupService: BackupService
) : ServiceCaller(
    appContext,
    workerParams,
    idpService,
    backupService
) {
    @Throws(IOException::class)
    override fun work(output: Data.Builder) {
        val shardIndex = inputData.shardIndex
        // When no shard info exists for the index, nothing is downloaded, but the index is still
        // advanced below.
        inputData.getShardInfo(shardIndex)?.let { shard ->
            val download = downloadShard(shard)

            if (!isStopped) {
                appendDownloadToTheZipFile(download)
            }
        }
        output.incrementShardIndex(inputData)
    }

    @Throws(IOException::class)
    private fun downloadShard(shard: BackupService.FileInfo): File {
        val stagingFolder = inputData.getStagingFolder()
        val download = File(stagingFolder, shard.name)

        backupService.getFileContent(
            getAuthorization(),
            shard.name,
            download
        )

        // A size mismatch, such as 900 bytes received for a shard listed as 1000, fails the step
        // with NoBackup. After a stop the check is skipped, and doWork still reports success.
        if (!isStopped && download.length() != shard.length.toLong()) {
            throw BackupException(BackupObserver.Failure.NoBackup)
        }
        return download
    }

    @Throws(FileNotFoundException::class)
    private fun appendDownloadToTheZipFile(download: File) {
        File(inputData.zipPath).append(download)
    }
}
