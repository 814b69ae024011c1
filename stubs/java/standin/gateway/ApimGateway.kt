/*
 * Stand-in for the APIM gateway (APIM_DOMAIN, TOKEN_SERVER_URL and IDP_SERVER_URL in pc.config),
 * not the real one: one HTTPS server on the address APIM_DOMAIN names, routing by path to the IDP
 * token stand-in (/connect/token) and to the stand-ins for backups, visit predictions, EVV voice
 * verification and smart plotting, each of which refuses calls without a valid token. It uses the
 * stand-ins' shared TLS identity, and start() makes this process's default TLS settings trust it,
 * as the app's own clients read them.
 */
package standin.gateway

import android.content.Context
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import com.zenlano.interfaces.constants.HCHBApplications
import java.net.InetSocketAddress
import java.util.Properties
import standin.backups.BackupStandIn
import standin.idp.IdpStandIn
import standin.tls.StandInTls

class ApimGateway private constructor(address: InetSocketAddress) {
    val idp = IdpStandIn()
    val backups = BackupStandIn(idp)
    val predictions = PredictionStandIn(idp)
    val voiceVerification = VoiceVerificationStandIn(idp)
    val plotter = PlotterStandIn(idp)

    private val server: HttpsServer = HttpsServer.create(address, 0).apply {
        httpsConfigurator = HttpsConfigurator(StandInTls.shared.serverContext)
        for ((path, handler) in listOf(
            "/connect/token" to idp,
            BackupStandIn.BASE to backups,
            PredictionStandIn.PATH to predictions,
            VoiceVerificationStandIn.BASE to voiceVerification,
            PlotterStandIn.PATH to plotter,
        )) {
            createContext(path) { exchange -> try { handler.handle(exchange) } finally { exchange.close() } }
        }
    }

    companion object {
        private var running: ApimGateway? = null

        /**
         * Starts the gateway, once a process, on the APIM_DOMAIN address of the app's pc.config,
         * and makes this process's default TLS settings trust it.
         */
        @JvmStatic @Synchronized
        fun start(context: Context): ApimGateway = running ?: run {
            val config = Properties()
            context.assets.open(HCHBApplications.Pointcare.configFileName).use { config.load(it) }
            val domain = config.getProperty("APIM_DOMAIN")
            StandInTls.shared.trustInThisProcess()
            val address = InetSocketAddress(domain.substringBefore(':'), domain.substringAfter(':', "443").toInt())
            ApimGateway(address).also { it.server.start(); running = it }
        }

        /** Stops the running gateway; the next start() begins with no tokens, backups or files. */
        @JvmStatic @Synchronized
        fun stop() {
            running?.server?.stop(0)
            running = null
        }
    }
}

/** A service behind the gateway: calls without a valid, unexpired token are refused with 401. */
abstract class TokenCheckedService(private val idp: IdpStandIn) : HttpHandler {
    final override fun handle(exchange: HttpExchange) {
        val user = idp.verify(exchange.requestHeaders.getFirst("Authorization")) ?: return exchange.reply(401)
        serve(exchange, user)
    }

    /** Answers a call of the user "username|serverCode". */
    protected abstract fun serve(exchange: HttpExchange, user: String)
}

fun HttpExchange.reply(code: Int, body: String = "") = reply(code, body.toByteArray())

fun HttpExchange.reply(code: Int, bytes: ByteArray) {
    sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) responseBody.write(bytes)
}
