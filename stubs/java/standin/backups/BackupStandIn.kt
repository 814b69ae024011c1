/*
 * Stand-in for the APIM backup service (https://{APIM_DOMAIN}/connect/visits/backups/v1), not the
 * real server. It keeps backups in memory, one per user and server code as named by the IDP
 * stand-in's token: POST Sessions opens an upload session, PUT Files/{name} adds a file to it,
 * DELETE Sessions/{id} commits it as the user's backup, GET Files lists the committed backup and
 * GET Files/{name} returns one of its files. Bodies are the client's own BackupService types.
 */
package standin.backups

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zenlano.android.communications.backups.BackupService
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import kotlinx.serialization.json.Json
import standin.idp.IdpStandIn
import standin.tls.StandInTls

class BackupStandIn(tls: StandInTls, private val idp: IdpStandIn, port: Int = 0) {
    private class Upload(val id: String, val files: MutableMap<String, ByteArray> = LinkedHashMap())

    private val base = "/connect/visits/backups/v1"
    private val server: HttpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val open = HashMap<String, Upload>()
    private val committed = HashMap<String, Map<String, ByteArray>>()

    /** Each accepted call as "METHOD path", in the order received. */
    val calls: MutableList<String> = Collections.synchronizedList(ArrayList())

    init {
        server.httpsConfigurator = HttpsConfigurator(tls.serverContext)
        server.createContext(base) { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    /** The value for the APIM_DOMAIN setting. */
    val domain: String get() = "localhost:${server.address.port}"

    fun start() = server.start()

    fun stop() = server.stop(0)

    /** The committed backup of a user ("username|serverCode"), file name to content. */
    @Synchronized fun backupOf(user: String): Map<String, ByteArray> = committed[user] ?: emptyMap()

    @Synchronized private fun handle(exchange: HttpExchange) {
        val user = idp.verify(exchange.requestHeaders.getFirst("Authorization")) ?: return reply(exchange, 401)
        val path = exchange.requestURI.path.removePrefix(base).trimEnd('/')
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes()
        val fileName = path.removePrefix("/Files/").takeIf { path.startsWith("/Files/") }
        when {
            method == "POST" && path == "/Sessions" -> {
                val upload = Upload(UUID.randomUUID().toString())
                open[user] = upload
                reply(exchange, 200, Json.encodeToString(BackupService.Session.serializer(), BackupService.Session(upload.id)))
            }
            method == "DELETE" && path.startsWith("/Sessions/") -> {
                val upload = open[user]?.takeIf { it.id == path.removePrefix("/Sessions/") } ?: return reply(exchange, 404)
                open.remove(user)
                committed[user] = upload.files
                reply(exchange, 200, "")
            }
            method == "PUT" && fileName != null -> {
                val upload = open[user] ?: return reply(exchange, 404)
                upload.files[fileName] = body
                reply(exchange, 200, "")
            }
            method == "GET" && path == "/Files" -> {
                val files = backupOf(user).map { (name, bytes) -> BackupService.FileInfo(name, bytes.size) }
                reply(exchange, 200, Json.encodeToString(BackupService.FileList.serializer(), BackupService.FileList(files)))
            }
            method == "GET" && fileName != null -> {
                val bytes = backupOf(user)[fileName] ?: return reply(exchange, 404)
                reply(exchange, 200, bytes)
            }
            else -> return reply(exchange, 404)
        }
        calls.add("$method $path")
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String = "") = reply(exchange, code, body.toByteArray())

    private fun reply(exchange: HttpExchange, code: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
