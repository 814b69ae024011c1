/*
 * Stand-in support for the sync ("Falcon") server stand-in, not product code: the password
 * messages. ChangePasswordRequest (session-encrypted factors of an authenticated session) keeps
 * the user's new password; ResetPasswordRequest checks the user's setup code and the device API
 * key and keeps the new password; AUTHENTICATE tells the app, by its PWForceChange header, that
 * the agency requires the user to change the password.
 */
package standin.falcon

import com.zenlano.android.communications.FalconPayloadStream
import com.zenlano.android.communications.messages.Messages
import com.zenlano.core.MobileAuthFactorsCollection
import com.zenlano.interfaces.constants.AuthenticationFactorType

fun registerPasswordHandlers(server: FalconStandIn) {
    val store = server.store
    val authenticate = server.handlers.getValue(Messages.AUTHENTICATE_REQUEST)
    server.handlers[Messages.AUTHENTICATE_REQUEST] = FalconHandler { request ->
        val reply = authenticate.handle(request)
        if (reply.msgId == Messages.AUTHENTICATE_RESPONSE && request.session?.user?.mustChangePassword == true)
            FalconReply(reply.msgId, reply.body, reply.headers + ("PWForceChange" to "1"))
        else reply
    }
    server.handlers[Messages.ChangePasswordRequest] = FalconHandler { request ->
        val session = request.session?.takeIf { it.user != null } ?: return@FalconHandler FalconReply.error("The session is not authenticated.")
        val user = session.user!!
        val factors = MobileAuthFactorsCollection(readPayload(request, session))
        val newPassword = factors.text(AuthenticationFactorType.NewPassword)
        when {
            factors.text(AuthenticationFactorType.Username) != user.userId -> FalconReply.error("The password of another user cannot be changed.")
            newPassword.isNullOrEmpty() -> FalconReply.error("The new password is missing.")
            else -> {
                user.password = newPassword
                user.mustChangePassword = false
                FalconReply(Messages.ChangePasswordResponse)
            }
        }
    }
    server.handlers[Messages.RESET_PASSWORD_REQUEST] = FalconHandler { request ->
        val factors = MobileAuthFactorsCollection(request.body)
        val user = store.users[factors.text(AuthenticationFactorType.Username)]
        val newPassword = factors.text(AuthenticationFactorType.NewPassword)
        when {
            !knowsServerCode(store, request) -> FalconReply.error("Unknown server code.")
            factors.text(AuthenticationFactorType.DEVICE_API_KEY) != store.deviceApiKey -> FalconReply.error("This device is not enrolled with the agency.")
            user == null || factors.text(AuthenticationFactorType.OneTimePassword) != user.setupCode ->
                FalconReply.error("The user ID or setup code is not valid.")
            newPassword.isNullOrEmpty() -> FalconReply.error("The new password is missing.")
            else -> {
                user.password = newPassword
                user.mustChangePassword = false
                FalconReply(Messages.ResetPasswordResponse)
            }
        }
    }
}

private fun MobileAuthFactorsCollection.text(type: AuthenticationFactorType): String? = get(type)?.let { String(it) }

/** A request's body as sent: decrypted with the session key (as the client encrypted its type), then decompressed. */
internal fun readPayload(request: FalconRequest, session: FalconSession): ByteArray =
    FalconPayloadStream(request.body, request.msgId?.let { session.encryption.getInstance(it) },
        (request.header("Content-Encoding")?.toIntOrNull() ?: 0) and 1 == 1).readAll()
