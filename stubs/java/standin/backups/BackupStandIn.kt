/*
 * Stand-in for the APIM backup service (https://{APIM_DOMAIN}/connect/visits/backups/v1), not the
 * real server; the APIM gateway stand-in serves it. It keeps backups in memory, one per user and
 * server code as named by the IDP stand-in's token: POST Sessions opens an upload session, PUT Files/{name} adds a file to it,
 * DELETE Sessions/{id} commits it as the user's backup, GET Files lists the committed backup and
 * GET Files/{name} returns one of its files. Bodies are the client's own BackupService types.
 */
package standin.backups

import com.sun.net.httpserver.HttpExchange
import com.zenlano.android.communications.backups.BackupService
import java.util.Collections
import java.util.UUID
import kotlinx.serialization.json.Json
import standin.gateway.TokenCheckedService
import standin.gateway.reply
import standin.idp.IdpStandIn

class BackupStandIn(idp: IdpStandIn) : TokenCheckedService(idp) {
    private class Upload(val id: String, val files: MutableMap<String, ByteArray> = LinkedHashMap())

    private val open = HashMap<String, Upload>()
    private val committed = HashMap<String, Map<String, ByteArray>>()

    /** Each accepted call as "METHOD path", in the order received. */
    val calls: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** The committed backup of a user ("username|serverCode"), file name to content. */
    @Synchronized fun backupOf(user: String): Map<String, ByteArray> = committed[user] ?: emptyMap()

    @Synchronized override fun serve(exchange: HttpExchange, user: String) {
        val path = exchange.requestURI.path.removePrefix(BASE).trimEnd('/')
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes()
        val fileName = path.removePrefix("/Files/").takeIf { path.startsWith("/Files/") }
        when {
            method == "POST" && path == "/Sessions" -> {
                val upload = Upload(UUID.randomUUID().toString())
                open[user] = upload
                exchange.reply(200, Json.encodeToString(BackupService.Session.serializer(), BackupService.Session(upload.id)))
            }
            method == "DELETE" && path.startsWith("/Sessions/") -> {
                val upload = open[user]?.takeIf { it.id == path.removePrefix("/Sessions/") } ?: return exchange.reply(404)
                open.remove(user)
                committed[user] = upload.files
                exchange.reply(200, "")
            }
            method == "PUT" && fileName != null -> {
                val upload = open[user] ?: return exchange.reply(404)
                upload.files[fileName] = body
                exchange.reply(200, "")
            }
            method == "GET" && path == "/Files" -> {
                val files = backupOf(user).map { (name, bytes) -> BackupService.FileInfo(name, bytes.size) }
                exchange.reply(200, Json.encodeToString(BackupService.FileList.serializer(), BackupService.FileList(files)))
            }
            method == "GET" && fileName != null -> {
                val bytes = backupOf(user)[fileName] ?: return exchange.reply(404)
                exchange.reply(200, bytes)
            }
            else -> return exchange.reply(404)
        }
        calls.add("$method $path")
    }

    companion object {
        const val BASE = "/connect/visits/backups/v1"
    }
}
