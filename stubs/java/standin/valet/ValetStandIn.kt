/*
 * Stand-in for the update ("Valet") server, not the real server. The app's update check
 * (ValetUpdateThread, after each sync session and on the Valet screen) reads
 * http://<VALET_URL>.updates.example/customerversions.android.xml (https outside the DEV and QA
 * zones; pc.config's zone is DEV, so this stand-in answers plain HTTP on port 80). That file lists
 * customers, each a <customer name="..."> holding the <version> published for it; the client asks
 * for its server code with "_A" appended. The stand-in keeps one version per customer name and
 * writes the file from them on each request. It serves nothing else (no versioninfo.xml, no
 * packages), so an update itself stops there.
 */
package standin.valet

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * [customers]: customer name to the version published for it, a folder name such as "22.3.2.170",
 * of which the client keeps the numbered parts before the last dot ("22.3.2").
 */
class ValetStandIn @JvmOverloads constructor(private val customers: Map<String, String> = emptyMap(), port: Int = 80) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "GET" || exchange.requestURI.path != "/customerversions.android.xml") {
            return exchange.sendResponseHeaders(404, -1)
        }
        val body = customerVersions()
        exchange.responseHeaders.add("Content-Type", "text/xml")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun customerVersions(): ByteArray {
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
        val root = document.appendChild(document.createElement("customers"))
        for ((name, version) in customers) {
            val customer = document.createElement("customer")
            customer.setAttribute("name", name)
            customer.appendChild(document.createElement("version")).textContent = version
            root.appendChild(customer)
        }
        val out = ByteArrayOutputStream()
        TransformerFactory.newInstance().newTransformer().transform(DOMSource(document), StreamResult(out))
        return out.toByteArray()
    }
}
