/*
 * Builds the sync endpoint URL from a server name and classifies session types. A trimmed host
 * starting with "api" (any case) counts as a Phoenix gateway and gets the versioned Phoenix path;
 * any other host gets the MobileDeviceHandler path. ignoreRedirect and isRoutingTokenNeeded
 * combine that host test with isIdentityAvailable, so for a Phoenix host exactly one of them is
 * true and for any other host both are false.
 */
package com.zenlano.android.communications

import kotlin.text.Regex
import kotlin.text.RegexOption

class FalconDataModel(private val phoenixVersion: Int) : IFalconDataModel {

    override var syncAuthorizationToken: String = ""

    /**
     * Anchored only at the start, so "api" later in the name never matches, while a name like
     * "apiary" does.
     */
    private val apiGatewayRegex = Regex("^api", RegexOption.IGNORE_CASE)
    /**
     * Matches a trailing .hchb.com or .hchb.local, ignoring case.
     */
    private val hchbSuffixRegex = Regex("\\.hchb\\.(com|local)$", RegexOption.IGNORE_CASE)

    override fun isPhoenix(server: String): Boolean {
        return server.trim().contains(apiGatewayRegex)
    }

    override fun buildSyncingURL(falconServer: String, appName: String, falconVersion: Int): String {
        val serverName = falconServer.trim { it <= ' ' }

        // A host already ending in .zenlano.com or .hchb.local is kept as is; anything else gets
        // .zenlano.com, so "acme" becomes "acme.zenlano.com".
        val serverUrl = if (hchbSuffixRegex.containsMatchIn(serverName))
            serverName
        else "$serverName.zenlano.com"

        return if (!isPhoenix(serverUrl))
            "https://$serverUrl/$appName/v$falconVersion/MobileDeviceHandler.fal"
        else
            "https://$serverUrl/connect/mobile/phoenix/v${phoenixVersion}/api/v${phoenixVersion}/Mobile/$appName"
    }

    override fun isUserSetupOnDevice(communicationType: FalconCommunicationType) =
        when (communicationType) {
            FalconCommunicationType.RegisterUser,
            FalconCommunicationType.ADD_NEW_USER,
            FalconCommunicationType.VERIFY_EXISTING_USER -> false
            else -> true
        }


    /**
     * Unlike isUserSetupOnDevice, ResetPassword and CheckIN give false here, while
     * VERIFY_EXISTING_USER gives true.
     */
    override fun isIdentityAvailable(sessionType: FalconCommunicationType): Boolean {
        return when (sessionType) {
            FalconCommunicationType.RegisterUser,
            FalconCommunicationType.ADD_NEW_USER,
            FalconCommunicationType.ResetPassword,
            FalconCommunicationType.CheckIN -> false
            else -> true
        }
    }

    override fun ignoreRedirect(server: String, sessionType: FalconCommunicationType): Boolean {
        return isPhoenix(server) && !isIdentityAvailable(sessionType)
    }

    override fun isRoutingTokenNeeded(server: String, sessionType: FalconCommunicationType): Boolean {
        return isPhoenix(server) && isIdentityAvailable(sessionType)
    }
}
