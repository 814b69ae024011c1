/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the account
 * messages of a device managed with a device API key. ADD_NEW_USER checks the user ID and its
 * setup code against the agency's users and keeps the password the user chose; AUTHENTICATE
 * checks the device API key and that password and hands the session a fresh 32-byte session key.
 */
package standin.falcon

import com.zenlano.android.communications.messages.Messages
import com.zenlano.core.MobileAuthFactorsCollection
import com.zenlano.core.MobileKeysCollection
import com.zenlano.interfaces.constants.AuthenticationFactorType
import com.zenlano.interfaces.constants.EncryptionKeyType
import java.security.SecureRandom

fun registerAccountHandlers(server: FalconStandIn) {
    val store = server.store
    server.handlers[Messages.ADD_NEW_USER] = FalconHandler { request ->
        val factors = MobileAuthFactorsCollection(request.body)
        val user = store.users[factors.text(AuthenticationFactorType.Username)]
        when {
            !knowsServerCode(store, request) -> FalconReply.error("Unknown server code.")
            factors.text(AuthenticationFactorType.DEVICE_API_KEY) != store.deviceApiKey -> FalconReply.error("This device is not enrolled with the agency.")
            user == null || factors.text(AuthenticationFactorType.OneTimePassword) != user.setupCode ->
                FalconReply.error("The user ID or setup code is not valid.")
            else -> {
                user.password = factors.text(AuthenticationFactorType.Password)
                FalconReply(Messages.RegisterUserResponse, headers = mapOf("PWForceChange" to "0"))
            }
        }
    }
    server.handlers[Messages.AUTHENTICATE_REQUEST] = FalconHandler { request ->
        val factors = MobileAuthFactorsCollection(request.body)
        val user = store.users[factors.text(AuthenticationFactorType.Username)]
        val session = request.session
        when {
            session == null -> FalconReply.error("No session; ping first.")
            factors.text(AuthenticationFactorType.DEVICE_API_KEY) != store.deviceApiKey -> FalconReply.error("This device is not enrolled with the agency.")
            user?.password == null || factors.text(AuthenticationFactorType.Password) != user.password ->
                FalconReply.error("The user ID or password is not valid.")
            else -> {
                val key = ByteArray(32).also { SecureRandom().nextBytes(it) }
                session.user = user
                session.encryption.setSessionKey(key)
                val keys = MobileKeysCollection().apply { put(EncryptionKeyType.SessionKey, key) }
                FalconReply(Messages.AUTHENTICATE_RESPONSE, keys.serializeCollection(), mapOf("PWForceChange" to "0"))
            }
        }
    }
}

private fun MobileAuthFactorsCollection.text(type: AuthenticationFactorType): String? = get(type)?.let { String(it) }
