/*
 * Stand-in for the sync ("Falcon") server, not the real server. It answers the app's version 19
 * packets (HTTPS POST, MsgId / Content-Encoding headers, FalconPayloadStream bodies) on
 * 127.0.0.1:443 for the names in StandInTls.HOSTS, from the agency's data in FalconStore.
 * Requests are dispatched by MsgId through `handlers`; each file of this package registers the
 * handlers of one group of messages (see register* in SessionHandlers, AccountHandlers,
 * TableHandlers). A plain SSLServerSocket responder, since the client reads MsgId,
 * Content-Length and Content-Encoding with their exact case.
 */
package standin.falcon

import com.zenlano.android.communications.messages.Messages
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.net.ssl.SSLServerSocket
import standin.tls.StandInTls

/** One request as received: its headers (names as sent) and its raw body. */
class FalconRequest(val msgId: Messages?, val headers: Map<String, String>, val body: ByteArray, val session: FalconSession?) {
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
}

/** One reply: MsgId, extra headers and the body, already compressed / encrypted as Content-Encoding says. */
class FalconReply(val msgId: Messages, val body: ByteArray = ByteArray(0), val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun ack(headers: Map<String, String> = emptyMap()) = FalconReply(Messages.AcknowledgmentResponse, headers = headers)

        /** The server's refusal, its reason as the body's text (the client shows it). */
        fun error(reason: String) = FalconReply(Messages.Error, reason.toByteArray(), mapOf("ErrorType" to "USER"))
    }
}

fun interface FalconHandler {
    fun handle(request: FalconRequest): FalconReply
}

class FalconStandIn(val store: FalconStore, tls: StandInTls = StandInTls.shared, port: Int = 443) {
    /** MsgId -> handler. Another group of messages adds its entries here. */
    val handlers = HashMap<Messages, FalconHandler>()

    private val server: ServerSocket =
        (tls.serverContext.serverSocketFactory.createServerSocket(port, 50, InetAddress.getByName("127.0.0.1")) as SSLServerSocket)
            .also { it.reuseAddress = true }

    /** The messages received so far, in order (names of their MsgId). */
    val received: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    init {
        registerSessionHandlers(this)
        registerAccountHandlers(this)
        registerTableHandlers(this)
        registerPasswordHandlers(this)
        registerFileHandlers(this)
    }

    /** The users' online backup sessions (RestoreHandlers). */
    val backups = OnlineBackups(this)

    fun start(): FalconStandIn {
        Thread({
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                Thread({ socket.use { serve(it) } }, "falcon-standin-exchange").apply { isDaemon = true }.start()
            }
        }, "falcon-standin").apply { isDaemon = true }.start()
        return this
    }

    fun stop() = server.close()

    private fun serve(socket: Socket) {
        val input = BufferedInputStream(socket.getInputStream())
        val requestLine = readLine(input) ?: return
        val headers = LinkedHashMap<String, String>()
        while (true) {
            val line = readLine(input) ?: return
            if (line.isEmpty()) break
            headers[line.substringBefore(':').trim()] = line.substringAfter(':').trim()
        }
        val length = headers.entries.firstOrNull { it.key.equals("Content-Length", true) }?.value?.toInt() ?: 0
        val body = input.readNBytes(length)
        val reply = if (!requestLine.startsWith("POST ")) FalconReply.error("POST only") else dispatch(headers, body)
        val head = StringBuilder("HTTP/1.1 200 OK\r\n")
            .append("MsgId: ").append(reply.msgId.code).append("\r\n")
            .append("Content-Length: ").append(reply.body.size).append("\r\n")
            .append("Connection: close\r\n")
        reply.headers.forEach { (name, value) -> head.append(name).append(": ").append(value).append("\r\n") }
        val out = socket.getOutputStream()
        out.write(head.append("\r\n").toString().toByteArray(Charsets.ISO_8859_1))
        out.write(reply.body)
        out.flush()
    }

    private fun dispatch(headers: Map<String, String>, body: ByteArray): FalconReply {
        val request = FalconRequest(
            headers["MsgId"]?.toIntOrNull()?.let { Messages.lookupCode(it) }, headers, body,
            headers["SessionId"]?.let { store.sessions[it] },
        )
        received.add(request.msgId?.name ?: "?")
        val handler = request.msgId?.let { handlers[it] } ?: return FalconReply.error("Unsupported message ${headers["MsgId"]}")
        return try {
            handler.handle(request)
        } catch (e: Exception) {
            e.printStackTrace()
            FalconReply(Messages.Error, (e.message ?: e.toString()).toByteArray(), mapOf("ErrorType" to "ERROR"))
        }
    }

    private fun readLine(input: InputStream): String? {
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return if (line.isEmpty()) null else line.toString()
            if (c == '\n'.code) return line.toString().trimEnd('\r')
            line.append(c.toChar())
        }
    }

    companion object {
        /** The agency's data file in the project (stubs/falcon/agency-data.json). */
        val DATA_FILE = File("stubs/falcon/agency-data.json")

        /** Starts a stand-in on the project's data file, trusted by this process's clients. */
        fun startWithProjectData(): FalconStandIn {
            StandInTls.shared.trustInThisProcess()
            return FalconStandIn(FalconStore.load(DATA_FILE)).start()
        }
    }
}
