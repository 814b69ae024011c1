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

class FalconUser(val userId: String, val name: String, val setupCode: String, val tables: MutableMap<String, FalconTable>) {
    /** Set by ADD_NEW_USER; null until the user has added the account. */
    @Volatile var password: String? = null
    /** Set when the agency requires a new password; a change or reset of the password clears it. */
    @Volatile var mustChangePassword = false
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

    /** The rows a user downloads of a table: the agency's, then the user's own. */
    @Synchronized
    fun rowsFor(user: FalconUser, tableName: String): List<Map<String, String?>> =
        listOfNotNull(find(tables, tableName), find(user.tables, tableName)).flatMap { it.rows.toList() }

    /**
     * Keeps a user's uploaded rows: a row with the same csvid (or first column) as one of the
     * user's rows replaces it, others are added, so that a later download returns them. An
     * uploaded PatientStatus row also tells which visits the device accepted.
     */
    @Synchronized
    fun keepUploaded(user: FalconUser, tableName: String, rows: List<Map<String, String?>>) {
        uploaded.getOrPut(tableName) { java.util.Collections.synchronizedList(ArrayList()) }.addAll(rows)
        val table = find(user.tables, tableName) ?: FalconTable(tableName).also { user.tables[tableName] = it }
        for (row in rows) {
            val key = row.keys.firstOrNull { it.equals("csvid", true) } ?: row.keys.firstOrNull() ?: continue
            val index = table.rows.indexOfFirst { stored -> stored.entries.any { it.key.equals(key, true) && it.value == row[key] } }
            if (index >= 0) table.rows[index] = row.toMutableMap() else table.rows.add(row.toMutableMap())
        }
        if (tableName.equals("PatientStatus", true)) acceptVisits(user, rows)
    }

    /**
     * The visits the device accepted (its uploaded PatientStatus rows in status A) become accepted
     * in the user's schedule, so that the sync's download of Patients1 returns them accepted.
     */
    private fun acceptVisits(user: FalconUser, rows: List<Map<String, String?>>) {
        fun Map<String, String?>.value(name: String) = entries.firstOrNull { it.key.equals(name, true) }?.value
        val visits = find(user.tables, "Patients1")?.rows ?: return
        for (row in rows.filter { it.value("VisitStatus") == "A" }) {
            for (visit in visits.filter { it.value("csvid") == row.value("csvid") }) {
                visit[visit.keys.firstOrNull { it.equals("VisitStatus", true) } ?: "visitstatus"] = "A"
            }
        }
    }

    companion object {
        const val SCHEMA_RESOURCE = "com/zenlano/pc/business/res/pcschema.xml"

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
            return FalconStore(
                agency.getValue("serverCode").jsonPrimitive.content,
                agency.getValue("agencyCode").jsonPrimitive.content,
                agency.getValue("deviceApiKey").jsonPrimitive.content,
                users, tables, json,
            )
        }
    }
}
