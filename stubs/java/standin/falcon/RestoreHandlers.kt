/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: online backup and
 * restore. The rows each Sync session uploads are kept as a backup session of its user (numbered
 * from 1), listed in that user's OnlineBackupSessions rows, which renew downloads;
 * DownloadRestoreDataRequest answers a table's rows of the session named in SessnumToDownload,
 * written with explicit nulls, as the app's restore reads them.
 */
package standin.falcon

import com.zenlano.android.communications.CreateFalconTableV19
import com.zenlano.android.communications.FalconRow
import com.zenlano.android.communications.FalconSessionUpload
import com.zenlano.android.communications.messages.Messages
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

/** The users' backup sessions; registers the messages that make and serve them. */
class OnlineBackups(server: FalconStandIn) {
    private val store = server.store
    // "<user>/<sessnum>" -> table name -> the rows of that backup session as the wire carried them
    private val sessions = ConcurrentHashMap<String, Map<String, List<Map<String, String?>>>>()
    // session id -> the rows of its upload under way
    private val uploading = ConcurrentHashMap<String, MutableMap<String, MutableList<Map<String, String?>>>>()

    /** Keeps the rows of one upload as the user's newest backup session; returns its number. */
    fun keep(user: FalconUser, tables: Map<String, List<Map<String, String?>>>): Int = synchronized(user) {
        val list = user.tables.getOrPut("OnlineBackupSessions") { FalconTable("OnlineBackupSessions") }
        val sessnum = list.rows.size + 1
        sessions["${user.userId}/$sessnum"] = tables
        list.rows.add(mutableMapOf(
            "sessnum" to sessnum.toString(),
            "visitcount" to (tables["Patients1"]?.size ?: 0).toString(),
            "insertdate" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
            "schemaversion" to store.schema.schemaVersion.toString()))
        sessnum
    }

    init {
        val uploadData = server.handlers.getValue(Messages.UploadData)
        server.handlers[Messages.UploadData] = FalconHandler { request ->
            val tableName = request.header("TableName") ?: ""
            val before = store.uploaded[tableName]?.size ?: 0
            val reply = uploadData.handle(request)
            val received = store.uploaded[tableName]?.let { synchronized(it) { it.drop(before) } }.orEmpty()
            if (reply.msgId == Messages.AcknowledgmentResponse && request.session != null && received.isNotEmpty())
                uploading.getOrPut(request.session.id) { LinkedHashMap() }.getOrPut(tableName) { ArrayList() }.addAll(received)
            reply
        }
        val uploadComplete = server.handlers.getValue(Messages.UploadSessionComplete)
        server.handlers[Messages.UploadSessionComplete] = FalconHandler { request ->
            val reply = uploadComplete.handle(request)
            val user = request.session?.user
            val tables = request.session?.let { uploading.remove(it.id) }
            // only a Sync session's upload is a backup; renew's upload of the device's state before it downloads is not
            if (reply.msgId == Messages.AcknowledgmentResponse && user != null && tables != null
                && request.header("SessionType") == "Sync") keep(user, tables)
            reply
        }
        server.handlers[Messages.DownloadRestoreDataRequest] = FalconHandler { request ->
            val session = request.session?.takeIf { it.user != null }
                ?: return@FalconHandler FalconReply.error("The session is not authenticated.")
            val sessnum = request.header("SessnumToDownload")
            val backup = sessions["${session.user!!.userId}/$sessnum"]
                ?: return@FalconHandler FalconReply.error("There is no backup session $sessnum.")
            val tableName = request.header("TableName") ?: return@FalconHandler FalconReply.error("No table name")
            val info = store.tableInfo(tableName) ?: return@FalconHandler FalconReply.error("Unknown table $tableName")
            val rows = backup[tableName].orEmpty()
            val headers = mapOf("TableName" to tableName, "RowCount" to rows.size.toString(), "Content-Encoding" to "3")
            if (rows.isEmpty()) return@FalconHandler FalconReply(Messages.DownloadRestoreDataResponse, headers = headers + ("Content-Encoding" to "0"))
            val names = rows.flatMap { it.keys }.distinct().mapNotNull { info.getColumnInfo(it)?.columnName }.toTypedArray()
            val columns = FalconSessionUpload.getColumnTypes(names, info)
            val bytes = CreateFalconTableV19().createBytes(columns, rows.map { FalconRow(columns, info, WireRow(it), true) })
            FalconReply(Messages.DownloadRestoreDataResponse, seal(session, Messages.DownloadRestoreDataResponse, bytes), headers)
        }
    }
}
