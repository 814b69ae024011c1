/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the file messages
 * of an authenticated session. UploadLogFile keeps the log text received, UploadFile keeps the
 * file received under its name, and DownloadAttachment serves a document listed in the user's
 * Attachments rows from the documents folder beside the agency's data file (named by its DocID).
 */
package standin.falcon

import com.zenlano.android.communications.Compression
import com.zenlano.android.communications.messages.Messages
import java.io.File

fun registerFileHandlers(server: FalconStandIn) {
    val store = server.store
    server.handlers[Messages.UploadLogFile] = FalconHandler { request ->
        val session = request.session?.takeIf { it.user != null } ?: return@FalconHandler FalconReply.error("The session is not authenticated.")
        store.logFiles.add(String(readPayload(request, session), Charsets.UTF_8))
        FalconReply.ack()
    }
    server.handlers[Messages.UploadFile] = FalconHandler { request ->
        val session = request.session?.takeIf { it.user != null } ?: return@FalconHandler FalconReply.error("The session is not authenticated.")
        val name = request.header("FileName") ?: return@FalconHandler FalconReply.error("No file name")
        store.files[name] = readPayload(request, session)
        FalconReply.ack()
    }
    server.handlers[Messages.DownloadAttachment] = FalconHandler { request ->
        val session = request.session?.takeIf { it.user != null } ?: return@FalconHandler FalconReply.error("The session is not authenticated.")
        val docId = String(readPayload(request, session))
        val listed = store.rowsFor(session.user!!, "Attachments").any { row -> row.entries.any { it.key.equals("DocID", true) && it.value == docId } }
        val file = DOCUMENTS.listFiles()?.firstOrNull { it.nameWithoutExtension == docId }
        if (!listed || file == null) FalconReply.error("Attachment $docId was not found.")
        else FalconReply(Messages.DownloadAttachmentResponse, sealPayload(session, Messages.DownloadAttachmentResponse, file.readBytes()),
            mapOf("Content-Encoding" to "3"))
    }
}

/** The agency's documents, each named by its DocID. */
private val DOCUMENTS = File(FalconStandIn.DATA_FILE.parentFile, "documents")

/** A reply body, compressed and then encrypted with the session key, as Content-Encoding 3 says. */
internal fun sealPayload(session: FalconSession, type: Messages, bytes: ByteArray): ByteArray =
    session.encryption.getInstance(type).encryptRequest(Compression.compress(bytes))
