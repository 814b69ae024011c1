/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the server's state
 * in one place. The agency (server code, agency code, device API key), its users (numeric user
 * IDs, setup codes, the passwords they chose), the tables of the agency's data file with their
 * rows as the wire carries them (the agency's for every user, and each user's own schedule), the
 * rows the app uploaded, the JSON documents, and the open sessions. Values "{today}" / "{today+N}" / "{today-N}" in the data file are the date N days
 * from the day the file is loaded (yyyy-MM-dd), so that the schedule is always current.
 */
package standin.falcon

import com.zenlano.android.communications.FalconEncryptionFactory
import com.zenlano.android.core.schema.Schema
import com.zenlano.interfaces.IColumnInfo
import com.zenlano.interfaces.ITableInfo
import java.io.File
import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A row's value by column name, whatever its case. */
private fun Map<String, String?>.value(name: String) = entries.firstOrNull { it.key.equals(name, true) }?.value

private fun MutableMap<String, String?>.set(name: String, value: String?) { this[keys.firstOrNull { it.equals(name, true) } ?: name] = value }

class FalconUser(val userId: String, val name: String, val setupCode: String, val tables: MutableMap<String, FalconTable>) {
    /** Set by ADD_NEW_USER; null until the user has added the account. */
    @Volatile var password: String? = null
    /** Set when the agency requires a new password; a change or reset of the password clears it. */
    @Volatile var mustChangePassword = false
    /** Visits (csvid) the device holds in progress, paused or incomplete (U, S), as its last upload said. */
    val held: MutableSet<String> = HashSet()
}

/** A session opened by Ping; it holds the session key once the user is authenticated. */
class FalconSession(val id: String, val token: String) {
    @Volatile var user: FalconUser? = null
    val encryption = FalconEncryptionFactory()
    /** Tables named by the current upload session, and the rows received in it. */
    val uploadTables = ArrayList<String>()
}

/** A table's rows as column name -> wire text (null for SQL NULL). */
class FalconTable(val name: String) {
    val rows: MutableList<MutableMap<String, String?>> = ArrayList()
}

class FalconStore(
    val serverCode: String,
    val agencyCode: String,
    val deviceApiKey: String,
    val users: Map<String, FalconUser>,
    val tables: MutableMap<String, FalconTable>,
    /** JSON data type name -> the document the DownloadJSON request is answered with. */
    val json: Map<String, String>,
    /** The server's own text column types (width, fixed or not), by table, which the upload does not carry. */
    val serverColumns: Map<String, Map<String, String>> = emptyMap(),
) {
    val sessions = ConcurrentHashMap<String, FalconSession>()

    /** Rows the app uploaded, by table, in the order received (also kept in the uploading user's tables). */
    val uploaded = ConcurrentHashMap<String, MutableList<Map<String, String?>>>()

    /** Log texts and files (by name) the app uploaded. */
    val logFiles: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    val files = ConcurrentHashMap<String, ByteArray>()

    /** The schema the server serves: the same one the app is built with. */
    val schema: Schema by lazy {
        val parser = org.xmlpull.v1.XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(FalconStore::class.java.classLoader.getResourceAsStream(SCHEMA_RESOURCE), "ASCII")
        Schema(parser)
    }

    fun tableInfo(name: String): ITableInfo? = schema.getTable(name)

    private fun find(tables: Map<String, FalconTable>, name: String) = tables.entries.firstOrNull { it.key.equals(name, true) }?.value

    /**
     * The rows a user downloads of a table: the agency's, then the user's own, less the rows the
     * device keeps at its pre-download delete (the table's rxDel) for the visits it holds paused.
     */
    @Synchronized
    fun rowsFor(user: FalconUser, tableName: String): List<Map<String, String?>> {
        val rows = listOfNotNull(find(tables, tableName), find(user.tables, tableName)).flatMap { it.rows.toList() }
        if (user.held.isEmpty()) return rows
        val schedule = find(user.tables, "Patients1")?.rows.orEmpty()
        val pausedEpis = schedule.filter { it.value("csvid") in user.held }.map { it.value("epiid") }.toSet()
        val pausedVisits = schedule.filter { it.value("epiid") in pausedEpis }
        val kept: (Map<String, String?>) -> Boolean = when (tableInfo(tableName)?.rxDelete) {
            ITableInfo.RXDelete.VISIT_STATUS -> { row -> row.value("csvid") in user.held }
            // rows without a csvid are kept as well, since NOT IN never holds for NULL
            ITableInfo.RXDelete.EPI_NOT_PAUSED -> pausedVisits.map { it.value("csvid") }.toSet().let { csvids -> { row -> row.value("csvid").let { it == null || it in csvids } } }
            ITableInfo.RXDelete.EPI -> { row -> row.value("epiid") in pausedEpis }
            ITableInfo.RXDelete.PATIENTID -> pausedVisits.map { it.value("PatientID") }.toSet().let { ids -> { row -> row.value("PatientID") in ids } }
            else -> { _ -> false }
        }
        return rows.filterNot(kept)
    }

    /**
     * Processes a user's uploaded rows. The rows the table's txSelect picks are the device's
     * changes (the others come only for the online backup): they replace the user's rows of the
     * same visit, episode or patient (the table's rxDel scope), or are added once where the table
     * has none. Patients1's finished visits leave the schedule, a rescheduled one coming back on
     * its new day as pending; the visits sent paused or incomplete are held on the device; an
     * uploaded PatientStatus row also tells which visits the device accepted.
     */
    @Synchronized
    fun keepUploaded(user: FalconUser, tableName: String, rows: List<Map<String, String?>>) {
        uploaded.getOrPut(tableName) { java.util.Collections.synchronizedList(ArrayList()) }.addAll(rows)
        val table = find(user.tables, tableName) ?: FalconTable(tableName).also { user.tables[tableName] = it }
        val info = tableInfo(tableName)
        val changes = rows.filter { info == null || isChange(info.txSelect, it) }
        if (tableName.equals("PatientStatus", true)) acceptVisits(user, rows)
        // a visit is held from its row in status U or S until Patients1 sends it in another status
        val patients = tableName.equals("Patients1", true)
        if (patients || tableName.equals("PatientStatus", true))
            for (row in rows) row.value("csvid")?.let { if (row.value("VisitStatus") in HELD) user.held.add(it) else if (patients) user.held.remove(it) }
        if (patients) return schedule(table, changes)
        val scope = when (info?.rxDelete) {
            ITableInfo.RXDelete.EPI_NOT_PAUSED, ITableInfo.RXDelete.VISIT_STATUS -> "csvid"
            ITableInfo.RXDelete.EPI -> "epiid"
            ITableInfo.RXDelete.PATIENTID -> "PatientID"
            else -> null
        }
        if (scope == null) changes.filter { row -> table.rows.none { it == row } }.forEach { table.rows.add(it.toMutableMap()) }
        else {
            for (key in changes.map { it.value(scope) }.toSet()) table.rows.removeAll { it.value(scope) == key }
            changes.forEach { table.rows.add(it.toMutableMap()) }
        }
    }

    /** Whether an uploaded row is one the table's txSelect sends as a change (PCSyncHelper's upload queries). */
    private fun isChange(select: ITableInfo.TXSelect, row: Map<String, String?>): Boolean {
        val done = row.value("VisitStatus") in DONE
        val changed = row.value("transtype").let { it != null && it != "S" }
        return when (select) {
            ITableInfo.TXSelect.DONE -> done
            ITableInfo.TXSelect.VISITS_WITH_CSVID -> done && row.value("csvid") != null
            ITableInfo.TXSelect.CHANGED_VISITS -> done && changed
            ITableInfo.TXSelect.CHANGED_RECORDS -> changed
            else -> true
        }
    }

    /** A finished visit leaves the schedule; a rescheduled one (R) comes back pending, ReschedInDays after its day. */
    private fun schedule(table: FalconTable, visits: List<Map<String, String?>>) {
        for (visit in visits) {
            val csvid = visit.value("csvid")
            val scheduled = table.rows.firstOrNull { it.value("csvid") == csvid }
            table.rows.removeAll { it.value("csvid") == csvid }
            if (visit.value("VisitStatus") != "R") continue
            val moved = (scheduled ?: visit).toMutableMap()
            val days = visit.value("ReschedInDays")?.toLongOrNull() ?: 0
            moved.value("VisitDate")?.let { moved.set("VisitDate", LocalDate.parse(it.take(10)).plusDays(days).toString() + it.drop(10)) }
            moved.set("VisitStatus", "P")
            moved.set("ReschedInDays", null)
            table.rows.add(moved)
        }
    }

    /**
     * The visits the device accepted (its uploaded PatientStatus rows in status A) become accepted
     * in the user's schedule, so that the sync's download of Patients1 returns them accepted.
     */
    private fun acceptVisits(user: FalconUser, rows: List<Map<String, String?>>) {
        val visits = find(user.tables, "Patients1")?.rows ?: return
        for (row in rows.filter { it.value("VisitStatus") == "A" }) {
            for (visit in visits.filter { it.value("csvid") == row.value("csvid") }) visit.set("VisitStatus", "A")
        }
    }

    /**
     * An uploaded row as the server's columns store it (SyncTestPresenter's expectations): a
     * value sent empty is stored as its type's empty value (0, 0.0, 1900-01-01, or blank text);
     * fixed-width text is padded; a text column's null is "<NULL>" where that fits the column.
     */
    fun stored(tableName: String, row: Map<String, String?>): Map<String, String?> {
        val info = tableInfo(tableName) ?: return row
        val declared = serverColumns.entries.firstOrNull { it.key.equals(tableName, true) }?.value.orEmpty()
        return row.mapValues { (name, value) ->
            when (info.getColumnInfo(name)?.columnType) {
                IColumnInfo.BaseDataType.Int, IColumnInfo.BaseDataType.Long -> value?.ifEmpty { "0" }
                IColumnInfo.BaseDataType.Double, IColumnInfo.BaseDataType.Numeric -> value?.ifEmpty { "0.0" }
                IColumnInfo.BaseDataType.Date, IColumnInfo.BaseDataType.DateTime -> value?.ifEmpty { "1900-01-01 00:00:00" }
                else -> {
                    val type = declared.entries.firstOrNull { it.key.equals(name, true) }?.value ?: return@mapValues value
                    val width = type.substringAfter('(').substringBefore(')').toIntOrNull() ?: Int.MAX_VALUE
                    val fixed = type.startsWith("char") || type.startsWith("nchar")
                    when {
                        value == null -> if (!fixed && width >= NULL_TEXT.length) NULL_TEXT else null
                        fixed -> value.padEnd(width)
                        else -> value.ifEmpty { null }
                    }
                }
            }
        }
    }

    companion object {
        const val SCHEMA_RESOURCE = "com/zenlano/pc/business/res/pcschema.xml"

        private val DONE = setOf("M", "D", "R", "O", "N", "C")
        private val HELD = setOf("U", "S")
        private const val NULL_TEXT = "<NULL>"

        private val TODAY = Regex("\\{today([+-]\\d+)?\\}")

        fun load(file: File, today: LocalDate = LocalDate.now()): FalconStore {
            val root = Json.parseToJsonElement(file.readText()).jsonObject
            val agency = root.getValue("agency").jsonObject
            fun tables(section: JsonObject?) = LinkedHashMap<String, FalconTable>().also { tables ->
                for ((name, rows) in section ?: JsonObject(emptyMap())) {
                    tables[name] = FalconTable(name).apply {
                        for (row in rows.jsonArray) this.rows.add(row.jsonObject.mapValuesTo(LinkedHashMap()) { (_, value) ->
                            if (value is JsonNull) null else value.jsonPrimitive.contentOrNull?.let { text ->
                                TODAY.replace(text) { m -> today.plusDays(m.groupValues[1].ifEmpty { "0" }.toLong()).toString() }
                            }
                        })
                    }
                }
            }
            val users = root.getValue("users").jsonArray.map { it.jsonObject }.associate {
                val id = it.getValue("userId").jsonPrimitive.content
                id to FalconUser(id, it.getValue("name").jsonPrimitive.content, it.getValue("setupCode").jsonPrimitive.content,
                    tables(it["tables"] as? JsonObject))
            }
            val tables = tables(root["tables"] as? JsonObject)
            val json = (root["json"] as? JsonObject ?: JsonObject(emptyMap())).mapValues { (_, v) ->
                if (v is JsonPrimitive) v.content else v.toString()
            }
            val serverColumns = (root["serverColumns"] as? JsonObject ?: JsonObject(emptyMap())).mapValues { (_, v) ->
                v.jsonObject.mapValues { it.value.jsonPrimitive.content }
            }
            return FalconStore(
                agency.getValue("serverCode").jsonPrimitive.content,
                agency.getValue("agencyCode").jsonPrimitive.content,
                agency.getValue("deviceApiKey").jsonPrimitive.content,
                users, tables, json, serverColumns,
            )
        }
    }
}
