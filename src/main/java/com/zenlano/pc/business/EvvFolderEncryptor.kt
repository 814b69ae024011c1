/*
 * Moves voice recordings between the app's voice-recording storage folder, where they are kept
 * encrypted under ".enc" names, and a caller-given folder holding plain ".3gp" files.
 * encryptEvvFiles reads plain files from the given folder and writes encrypted copies into
 * storage, and decryptEvvFiles writes decrypted copies the other way. Both use one
 * EncryptedFileHandler keyed with the user database key. A failure on any file stops the loop and
 * is rethrown as an IOException naming both paths.
 */
package com.zenlano.pc.business

import com.zenlano.core.FileUtils
import com.zenlano.interfaces.IStorageAPI
import com.zenlano.pc.interfaces.IPCApplication

import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

import lib.core.crypto.EncryptedFileHandler

class EvvFolderEncryptor {
    private val evvFolder: File
    private val encryptedFileHandler: EncryptedFileHandler
    private val encryptedExtension = ".enc"
    private val voiceRecordingExtension = ".3gp"
    private val application: IPCApplication = BusinessApplication.getApplication()

    init {
        // The user credential cache must be set before construction, or the !! throws a
        // NullPointerException.
        val userCredentialCache = application.userCredentialCache!!
        encryptedFileHandler = EncryptedFileHandler(userCredentialCache.userDatabaseKey)

        val storageInfo = application.system.Storage()
                .getRecommendedStorageLocationFor(IStorageAPI.DataType.VOICE_RECORDING)
        evvFolder = File(storageInfo.dataDir)
    }

    fun encryptEvvFiles(decryptedFolder: File) {
        for (file in getFilesWithExtension(decryptedFolder, voiceRecordingExtension)) {
            // replace swaps every occurrence of ".3gp" in the name, not only the suffix;
            // "visit.3gp" becomes "visit.enc".
            val encryptedName = file.name.replace(voiceRecordingExtension, encryptedExtension)
            val encryptedFile = File(evvFolder, encryptedName)

            try {
                encryptedFileHandler.save(file.readBytes(), encryptedFile.path)
            } catch (e: Exception) {
                throw IOException("Restore of EVV file (" + file.path + ") to " + encryptedFile.path + " failed.", e)
            }
        }
    }

    @Throws(IOException::class)
    fun decryptEvvFiles(decryptedFolder: File) {
        for (file in getFilesWithExtension(evvFolder, encryptedExtension)) {
            val decryptedName = file.name.replace(encryptedExtension, voiceRecordingExtension)
            val decryptedFile = File(decryptedFolder, decryptedName)

            try {
                FileUtils.convertFromByteArray(encryptedFileHandler.load(file.path), decryptedFile.path)
            } catch (e: GeneralSecurityException) {
                throw IOException("Backup of EVV file (" + file.path + ") to " + decryptedFile.path + " failed.", e)
            }
        }
    }

    private fun getFilesWithExtension(folder: File, extension: String): Array<File> {
        val filenameFilter = { _: File, name: String -> name.endsWith(extension) }

        // listFiles returns null when the folder is missing or unreadable; the empty array makes
        // both methods do nothing in that case.
        return folder.listFiles(filenameFilter) ?: emptyArray()
    }
}
