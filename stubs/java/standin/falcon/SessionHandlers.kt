/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the session
 * messages every session starts and ends with (Ping, AgencyInformation, UrlRequest, RtcRequest,
 * CheckVersion, Valet, CommunicationsMetrics).
 */
package standin.falcon

import com.zenlano.android.communications.messages.Messages
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.UUID

/** The only protocol version the stand-in speaks. */
const val FALCON_PROTOCOL = "19"

/** Milliseconds from 1601-01-01 (the FILETIME epoch) to 1970-01-01. */
private const val FILETIME_EPOCH_OFFSET_MS = 11644473600000L

fun registerSessionHandlers(server: FalconStandIn) {
    val store = server.store
    server.handlers[Messages.PingRequest] = FalconHandler {
        val session = FalconSession(UUID.randomUUID().toString(), SecureRandom().nextLong().toULong().toString(16))
        store.sessions[session.id] = session
        FalconReply(Messages.PingResponse, headers = mapOf("SessionId" to session.id, "SessionToken" to session.token))
    }
    server.handlers[Messages.AgencyInformation] = FalconHandler { request ->
        if (!knowsServerCode(store, request)) FalconReply.error("Unknown server code ${request.header("ServerCode")}")
        else FalconReply(Messages.AgencyInformationResponse,
            headers = mapOf("AgencyEnvironmentCode" to store.agencyCode, "FalconProtocols" to FALCON_PROTOCOL))
    }
    // the host the agency's sessions go on to: the name this stand-in answers on
    server.handlers[Messages.UrlRequest] = FalconHandler { FalconReply(Messages.UrlResponse, "localhost.hchb.local".toByteArray()) }
    server.handlers[Messages.RtcRequest] = FalconHandler {
        val fileTime = (System.currentTimeMillis() + FILETIME_EPOCH_OFFSET_MS) * 10000
        FalconReply(Messages.RtcResponse, ByteBuffer.allocate(8).putInt((fileTime ushr 32).toInt()).putInt(fileTime.toInt()).array())
    }
    server.handlers[Messages.CheckVersionRequest] = FalconHandler {
        FalconReply(Messages.CheckVersionResponse, ByteBuffer.allocate(4).putInt(store.schema.schemaVersion).array())
    }
    server.handlers[Messages.ValetRequest] = FalconHandler { FalconReply(Messages.ValetResponse) }
    server.handlers[Messages.CommunicationsMetrics] = FalconHandler { request ->
        request.session?.let { store.sessions.remove(it.id) }
        FalconReply.ack()
    }
}

/** The client sends the server code with its application suffix ("<code>_A"). */
fun knowsServerCode(store: FalconStore, request: FalconRequest): Boolean =
    request.header("ServerCode")?.substringBeforeLast('_')?.equals(store.serverCode, ignoreCase = true) == true
