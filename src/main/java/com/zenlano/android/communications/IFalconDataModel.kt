/*
 * Sets out the server-URL and session-type rules used by the sync code; FalconDataModel implements
 * them, and in that class syncAuthorizationToken is a mutable value that starts empty.
 */
package com.zenlano.android.communications

interface IFalconDataModel {

    var syncAuthorizationToken: String

    fun isPhoenix(server: String): Boolean

    fun buildSyncingURL(falconServer: String, appName: String, falconVersion: Int): String

    fun isUserSetupOnDevice(communicationType: FalconCommunicationType): Boolean

    fun isIdentityAvailable(sessionType: FalconCommunicationType): Boolean

    fun ignoreRedirect(server: String, sessionType: FalconCommunicationType): Boolean

    fun isRoutingTokenNeeded(server: String, sessionType: FalconCommunicationType): Boolean
}
