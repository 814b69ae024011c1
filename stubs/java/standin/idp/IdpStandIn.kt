/*
 * Stand-in for the IDP and token service (/connect/token on IDP_SERVER_URL and TOKEN_SERVER_URL),
 * not the real server; the APIM gateway stand-in serves it. It answers the clients' form posts
 * (grant_type mobile_auth, with the IDP's username/server_code or the token service's
 * userName/serverCode) with an IdpService.Token, as the clients decode it. It checks no password:
 * the token is three dot-separated parts, a header, the claims (user name, server code and the
 * expiry `exp` in epoch seconds, as JSON) and a signature over both, so that the other stand-ins
 * can tell who calls them and refuse unknown or expired tokens.
 */
package standin.idp

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.zenlano.android.communications.token.IdpService
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import standin.gateway.reply

class IdpStandIn : HttpHandler {
    /** How long the tokens issued from now on stay valid. */
    @Volatile var lifetimeSeconds = 3600

    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private val encoder = Base64.getUrlEncoder().withoutPadding()
    private val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())

    /** Number of tokens issued so far. */
    @Volatile var issued = 0
        private set

    override fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.reply(405)
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split('&')
            .filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val user = form["username"] ?: form["userName"]
        val serverCode = form["server_code"] ?: form["serverCode"]
        if (form["grant_type"] != "mobile_auth" || listOf(user, serverCode, form["client_id"], form["password"]).any { it.isNullOrEmpty() }) {
            return exchange.reply(400, "invalid_request")
        }
        val claims = buildJsonObject {
            put("sub", user)
            put("server_code", serverCode)
            put("exp", System.currentTimeMillis() / 1000 + lifetimeSeconds)
        }
        val unsigned = header + "." + encoder.encodeToString(claims.toString().toByteArray())
        val token = IdpService.Token(unsigned + "." + encoder.encodeToString(mac(unsigned)), lifetimeSeconds, "Bearer", form["scope"] ?: "")
        issued++
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.reply(200, Json.encodeToString(IdpService.Token.serializer(), token))
    }

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())

    /**
     * Returns "username|serverCode" for a valid "Bearer <token>" header issued here and not
     * expired, else null.
     */
    fun verify(authorization: String?): String? {
        val parts = authorization?.removePrefix("Bearer ")?.split('.') ?: return null
        if (parts.size != 3) return null
        val claims = try {
            if (!MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]), mac(parts[0] + "." + parts[1]))) return null
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        } catch (e: IllegalArgumentException) {
            return null
        }
        if (claims.getValue("exp").jsonPrimitive.long < System.currentTimeMillis() / 1000) return null
        return claims.getValue("sub").jsonPrimitive.content + "|" + claims.getValue("server_code").jsonPrimitive.content
    }
}
