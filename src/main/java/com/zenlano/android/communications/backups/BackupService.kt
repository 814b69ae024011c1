/*
 * Describes a remote backup store: callers open a session, upload files, then end that session,
 * and separately list or download stored files, with every call carrying an IdpService.Token. The
 * serializable classes mirror the JSON bodies, and three exceptions separate 401, 404 and other
 * failed responses.
 */
package com.zenlano.android.communications.backups

import com.zenlano.android.communications.token.IdpService
import java.io.File
import java.io.IOException
import kotlinx.serialization.Serializable
import okhttp3.Response

interface BackupService {
    @Throws(IOException::class)
    fun startBackupSession(authorization: IdpService.Token): Session
    fun putBackupFile(authorization: IdpService.Token, f: File)
    fun endBackupSession(authorization: IdpService.Token, session: Session)

    @Throws(IOException::class)
    fun getFileList(authorization: IdpService.Token): FileList
    @Throws(IOException::class)
    fun getFileContent(authorization: IdpService.Token, filename: String, destination: File)

    @Serializable
    data class Session(val id: String)

    @Serializable
    data class FileInfo(val name: String, val length: Int)

    @Serializable
    data class FileList(val files: List<FileInfo>)


    class UnauthorizedException(): Exception()
    class NotFoundException() : Exception()
    /**
     * Keeps only the response's status message, not its code or body.
     */
    class ResponseException(r: Response) : Exception(r.message)
}
