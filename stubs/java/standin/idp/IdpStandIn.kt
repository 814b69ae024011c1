/*
 * Stand-in for the IDP token service (IDP_SERVER_URL), not the real server. It answers the
 * client's form post (grant_type mobile_auth) with an IdpService.Token, as the client decodes it.
 * It checks no password: the token is a signed record of the user name and server code with an
 * expiry, so that the other stand-ins can tell who calls them and refuse unknown or old tokens.
 */
package standin.idp

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zenlano.android.communications.token.IdpService
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import standin.tls.StandInTls

class IdpStandIn(tls: StandInTls, port: Int = 0, private val lifetimeSeconds: Int = 3600) {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val server: HttpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Number of tokens issued so far. */
    @Volatile var issued = 0
        private set

    init {
        server.httpsConfigurator = HttpsConfigurator(tls.serverContext)
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    val port: Int get() = server.address.port

    /** The URL to put in the IDP_SERVER_URL setting. */
    val url: String get() = "https://localhost:$port/connect/token"

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return reply(exchange, 405, "")
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
            .filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val required = listOf("grant_type", "client_id", "username", "password", "server_code")
        if (form["grant_type"] != "mobile_auth" || required.any { form[it].isNullOrEmpty() }) {
            return reply(exchange, 400, "invalid_request")
        }
        val expires = System.currentTimeMillis() / 1000 + lifetimeSeconds
        val token = IdpService.Token(sign("${form["username"]}|${form["server_code"]}|$expires"), lifetimeSeconds, "Bearer", form["scope"] ?: "")
        issued++
        exchange.responseHeaders.add("Content-Type", "application/json")
        reply(exchange, 200, Json.encodeToString(IdpService.Token.serializer(), token))
    }

    private fun sign(claims: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return encoder.encodeToString(claims.toByteArray()) + "." + encoder.encodeToString(mac(claims))
    }

    private fun mac(claims: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(claims.toByteArray())

    /**
     * Returns "username|serverCode" for a valid "Bearer <token>" header issued here and not
     * expired, else null.
     */
    fun verify(authorization: String?): String? {
        val token = authorization?.removePrefix("Bearer ") ?: return null
        val parts = token.split('.')
        if (parts.size != 2) return null
        val claims = try { String(Base64.getUrlDecoder().decode(parts[0])) } catch (e: IllegalArgumentException) { return null }
        val signature = try { Base64.getUrlDecoder().decode(parts[1]) } catch (e: IllegalArgumentException) { return null }
        if (!java.security.MessageDigest.isEqual(signature, mac(claims))) return null
        val expires = claims.substringAfterLast('|').toLongOrNull() ?: return null
        if (expires < System.currentTimeMillis() / 1000) return null
        return claims.substringBeforeLast('|')
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}
