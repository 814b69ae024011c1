/*
 * Stand-in support, not product code: a throwaway self-signed TLS identity for the local stand-in
 * servers, made with the JDK's keytool for every host name they answer on (HOSTS) and 127.0.0.1.
 * Clients trust it through trustManager, the truststore file it writes, or trustInThisProcess().
 */
package standin.tls

import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class StandInTls(folder: File) {
    private val password = "standin".toCharArray()

    /** PKCS12 file holding only the certificate, usable as javax.net.ssl.trustStore. */
    val trustStoreFile = File(folder, "standin-trust.p12")

    val serverContext: SSLContext
    val trustManager: X509TrustManager

    init {
        folder.mkdirs()
        val identity = File(folder, "standin-identity.p12")
        identity.delete()
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=" + HOSTS.joinToString(",") { "dns:$it" } + ",ip:127.0.0.1",
            "-storetype", "PKCS12", "-keystore", identity.path,
            "-storepass", String(password), "-keypass", String(password),
        ).redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "keytool failed: $output" }

        val keys = KeyStore.getInstance("PKCS12")
        identity.inputStream().use { keys.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keys, password)

        val trusted = KeyStore.getInstance("PKCS12")
        trusted.load(null, null)
        trusted.setCertificateEntry("standin", keys.getCertificate("standin"))
        trustStoreFile.outputStream().use { trusted.store(it, password) }
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagers.init(trusted)
        trustManager = trustManagers.trustManagers.filterIsInstance<X509TrustManager>().first()

        serverContext = SSLContext.getInstance("TLS")
        serverContext.init(keyManagers.keyManagers, null, SecureRandom())
    }

    /** A client context that trusts only the stand-ins. */
    fun clientContext(): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), SecureRandom()) }

    /** Makes the JVM's default TLS settings trust the stand-ins, as the app's own clients read them. */
    fun trustInThisProcess() {
        val context = clientContext()
        SSLContext.setDefault(context)
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile.path)
        System.setProperty("javax.net.ssl.trustStorePassword", String(password))
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    companion object {
        /** The names the stand-ins answer on; stubs/hosts maps each of them to this machine. */
        val HOSTS = listOf(
            "localhost", "localhost.hchb.local", "localhost.hchb.local.vendor.example.zenlano.com",
            "localhost.updates.example",
        )

        /** One identity for every stand-in of this process, so that one default trusts them all. */
        val shared: StandInTls by lazy {
            StandInTls(File(System.getProperty("java.io.tmpdir"), "standin-tls-" + ProcessHandle.current().pid()))
        }
    }
}
