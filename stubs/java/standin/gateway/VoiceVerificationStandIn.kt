/*
 * Stand-in for the EVV voice verification service (PUT https://{APIM_DOMAIN}/connect/visits/
 * voiceverification/v1/EVV/{name}), not the real server; the APIM gateway stand-in serves it. It
 * keeps each voice file as received, under the calling user and the file's name.
 */
package standin.gateway

import com.sun.net.httpserver.HttpExchange
import standin.idp.IdpStandIn

class VoiceVerificationStandIn(idp: IdpStandIn) : TokenCheckedService(idp) {
    private val files = HashMap<String, MutableMap<String, ByteArray>>()

    /** The files a user ("username|serverCode") has sent, name to content. */
    @Synchronized fun filesOf(user: String): Map<String, ByteArray> = files[user]?.toMap() ?: emptyMap()

    @Synchronized override fun serve(exchange: HttpExchange, user: String) {
        val name = exchange.requestURI.path.removePrefix(BASE)
        if (exchange.requestMethod != "PUT") return exchange.reply(405)
        if (name.isEmpty() || name.contains('/')) return exchange.reply(404)
        files.getOrPut(user) { LinkedHashMap() }[name] = exchange.requestBody.readBytes()
        exchange.reply(201)
    }

    companion object {
        const val BASE = "/connect/visits/voiceverification/v1/EVV/"
    }
}
