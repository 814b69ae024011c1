/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the table
 * messages of renew and sync. Uploads (UploadSessionRequest, UploadData, UploadSessionComplete)
 * are read with the app's ParseFalconTable and kept in the store; downloads (DownloadSessionRequest,
 * DownloadDataRequest, DownloadJSONRequest, DownloadSessionComplete) answer each table with the
 * store's rows for the authenticated user, written with FalconRow and CreateFalconTableV19,
 * compressed and encrypted with the session key.
 */
package standin.falcon

import com.zenlano.android.communications.CommunicationColumn
import com.zenlano.android.communications.Compression
import com.zenlano.android.communications.CreateFalconTableV19
import com.zenlano.android.communications.FalconPayloadStream
import com.zenlano.android.communications.FalconRow
import com.zenlano.android.communications.FalconSessionStateV19
import com.zenlano.android.communications.FalconSessionUpload
import com.zenlano.android.communications.FilePacketBase
import com.zenlano.android.communications.Packet
import com.zenlano.android.communications.ParseFalconTable
import com.zenlano.android.communications.messages.Messages
import com.zenlano.interfaces.HDate
import com.zenlano.interfaces.HDateTime
import com.zenlano.interfaces.IColumnInfo
import com.zenlano.interfaces.IFalconTableDataHandler
import com.zenlano.interfaces.IQueryResult

fun registerTableHandlers(server: FalconStandIn) {
    val store = server.store
    server.handlers[Messages.UploadSessionRequest] = FalconHandler { request ->
        val session = authenticated(request) ?: return@FalconHandler notAuthenticated()
        val names = String(FalconPayloadStream(request.body, null, compressed(request)).readAll(), Charsets.US_ASCII)
        session.uploadTables.clear()
        session.uploadTables.addAll(names.trimEnd('\u0003').split('\u0002').filter { it.isNotEmpty() })
        FalconReply.ack()
    }
    server.handlers[Messages.UploadData] = FalconHandler { request ->
        val session = authenticated(request) ?: return@FalconHandler notAuthenticated()
        val tableName = request.header("TableName") ?: return@FalconHandler FalconReply.error("No table name")
        val rows = ArrayList<Map<String, String?>>()
        val packet = ReceivedPacket(request, session, tableName, request.header("RowsSent") ?: "0")
        val parsing = FalconSessionStateV19().apply { set_allowedToRun(true) }
        // the client sends explicit nulls only for the tables whose schema says so; a table whose columns the
        // server defines itself is read telling an empty value from a null one, as its columns store them
        val typed = store.serverColumns.keys.any { it.equals(tableName, true) }
        val explicitNulls = typed || store.tableInfo(tableName)?.sendExplicitNulls() ?: false
        ParseFalconTable(packet, store.schema, CollectingHandler(rows), parsing, explicitNulls).parse()
        store.keepUploaded(session.user!!, tableName, if (typed) rows.map { store.stored(tableName, it) } else rows)
        FalconReply.ack()
    }
    server.handlers[Messages.UploadSessionComplete] = FalconHandler { request ->
        authenticated(request)?.uploadTables?.clear() ?: return@FalconHandler notAuthenticated()
        FalconReply.ack()
    }
    server.handlers[Messages.DownloadSessionRequest] = FalconHandler { request ->
        if (authenticated(request) == null) notAuthenticated() else FalconReply.ack()
    }
    server.handlers[Messages.DownloadSessionComplete] = FalconHandler { request ->
        if (authenticated(request) == null) notAuthenticated() else FalconReply.ack()
    }
    server.handlers[Messages.DownloadDataRequest] = FalconHandler { request ->
        val session = authenticated(request) ?: return@FalconHandler notAuthenticated()
        val tableName = request.header("TableName") ?: return@FalconHandler FalconReply.error("No table name")
        val info = store.tableInfo(tableName) ?: return@FalconHandler FalconReply.error("Unknown table $tableName")
        val rows = store.rowsFor(session.user!!, tableName)
        val headers = mapOf("TableName" to tableName, "RowCount" to rows.size.toString(), "Content-Encoding" to "3")
        if (rows.isEmpty()) return@FalconHandler FalconReply(Messages.DownloadDataResponse, headers = headers + ("Content-Encoding" to "0"))
        val names = rows.flatMap { it.keys }.distinct().mapNotNull { info.getColumnInfo(it)?.columnName }.toTypedArray()
        val columns: List<CommunicationColumn> = FalconSessionUpload.getColumnTypes(names, info)
        // downloads carry no explicit nulls: the client reads an empty value as NULL
        val falconRows = rows.map { FalconRow(columns, info, WireRow(it), false) }
        val bytes = CreateFalconTableV19().createBytes(columns, falconRows)
        FalconReply(Messages.DownloadDataResponse, seal(session, Messages.DownloadDataResponse, bytes), headers)
    }
    server.handlers[Messages.DownloadJSONRequest] = FalconHandler { request ->
        val session = authenticated(request) ?: return@FalconHandler notAuthenticated()
        val document = store.json[request.header("JSONDataType")]
            ?: return@FalconHandler FalconReply(Messages.DownloadJSONResponse)
        FalconReply(Messages.DownloadJSONResponse, seal(session, Messages.DownloadJSONResponse, document.toByteArray()),
            mapOf("Content-Encoding" to "3"))
    }
}

private fun authenticated(request: FalconRequest): FalconSession? = request.session?.takeIf { it.user != null }

private fun notAuthenticated() = FalconReply.error("The session is not authenticated.")

private fun compressed(request: FalconRequest) = (request.header("Content-Encoding")?.toIntOrNull() ?: 0) and 1 == 1

/** Compresses, then encrypts with the session key, as the client's packets are written. */
internal fun seal(session: FalconSession, type: Messages, bytes: ByteArray): ByteArray =
    session.encryption.getInstance(type).encryptRequest(Compression.compress(bytes))

/** A received upload as the app's table parser reads a packet: its headers and its decrypted payload. */
private class ReceivedPacket(private val request: FalconRequest, private val session: FalconSession,
                             tableName: String, rowCount: String) : FilePacketBase() {
    init {
        setHttpHeaders(mapOf("TableName" to tableName, "RowCount" to rowCount))
    }

    override fun openPayloadForReading(): FalconPayloadStream =
        FalconPayloadStream(request.body, session.encryption.getInstance(Messages.UploadData), compressed(request))
}

private val NULL_MARKER = Packet.RECORD_ELEMENT_NULL.toInt().toChar().toString()

/** Collects parsed rows as column name -> wire text. */
private class CollectingHandler(private val rows: MutableList<Map<String, String?>>) : IFalconTableDataHandler {
    private var table: String? = null
    override fun startTable(tableName: String, columns: List<String>) { table = tableName }
    override fun addToPendingInsertSQL(tableName: String, columns: Array<IColumnInfo?>, values: Array<String?>) {
        // the rows of paused and incomplete visits come with explicit nulls whatever the table's flag: a lone NULL
        // marker is null; the wire's CR LF is a line break
        rows.add(columns.indices.filter { columns[it] != null }.associate {
            columns[it]!!.columnName to values[it]?.takeIf { v -> v != NULL_MARKER }?.replace("\r\n", "\n")
        })
    }
    override fun finishWritingTable(tableName: String) {}
    override fun getTotalRows() = rows.size
    override fun getTotalInsertTime() = 0L
    override fun getTableName() = table
}

/** One stored row, read the way FalconRow reads a database row. */
internal class WireRow(private val row: Map<String, String?>) : IQueryResult {
    private val names = row.keys.toTypedArray()
    private fun text(name: String): String? = row.entries.firstOrNull { it.key.equals(name, true) }?.value
    override fun hasRows() = true
    override fun moveNext() = false
    override fun moveToPosition(i: Int) = i == 0
    override fun moveToFirst() = true
    override fun getCharAsBooleanAt(index: Int) = getCharAsBooleanAt(names[index])
    override fun getCharAsBooleanAt(fieldName: String) = text(fieldName)?.firstOrNull()?.uppercaseChar() in setOf('Y', 'T', '1')
    override fun getStringAt(i: Int) = text(names[i])
    override fun getStringAt(fieldName: String) = text(fieldName)
    override fun getCharAt(i: Int) = getCharAt(names[i])
    override fun getCharAt(fieldName: String): Char? = text(fieldName)?.firstOrNull()
    override fun getDateAt(i: Int) = getDateAt(names[i])
    override fun getDateAt(fieldName: String): HDate? = text(fieldName)?.let { HDate.parse(it) }?.let { HDate.valueOf(it) }
    override fun getDateTimeAt(i: Int) = getDateTimeAt(names[i])
    override fun getDateTimeAt(fieldName: String): HDateTime? = text(fieldName)?.let { HDateTime.parse(it) }?.let { HDateTime(it) }
    override fun getDoubleAt(i: Int) = getDoubleAt(names[i])
    override fun getDoubleAt(fieldName: String) = text(fieldName)?.toDouble()
    override fun getIntAt(i: Int) = getIntAt(names[i])
    override fun getIntAt(fieldName: String) = text(fieldName)?.toInt()
    override fun getLongAt(i: Int) = getLongAt(names[i])
    override fun getLongAt(fieldName: String) = text(fieldName)?.toLong()
    override fun getColumnNames() = names
    override fun getResultSet(): Any = row
    override fun getRowCount() = 1
    override fun close() {}
    override fun ignoreColumnTypeErrorsForThisQuery() {}
}
