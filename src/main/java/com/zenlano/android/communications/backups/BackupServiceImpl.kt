package com.zenlano.android.communications.backups

import com.zenlano.android.communications.token.IdpService
import com.zenlano.interfaces.IApplication
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * Holds the shared OkHttpClient and application context so callers pass only the token; each
 * member delegates to a top-level function of the same package.
 */
class BackupServiceImpl(
    private val http: OkHttpClient,
    private val app: IApplication
) :BackupService {
    @Throws(IOException::class)
    override fun startBackupSession(authorization: IdpService.Token) = startBackupSession(http, app, authorization)
    /**
     * Unlike the session and download calls, the upload and session-end calls declare no
     * IOException, so Java callers are not forced to catch one.
     */
    override fun putBackupFile(authorization: IdpService.Token, f: File) = putBackupFile(http, app, authorization, f)
    override fun endBackupSession(authorization: IdpService.Token, session: BackupService.Session) = endBackupSession(http, app, authorization, session)

    @Throws(IOException::class)
    override fun getFileList(authorization: IdpService.Token): BackupService.FileList = getBackupFileNames(http, app, authorization)
    @Throws(IOException::class)
    override fun getFileContent(authorization: IdpService.Token, filename: String, destination: File) = getBackupFileContent(http, app, authorization, filename, destination)
}
