/*
 * Decides whether existing-user setup is needed, which holds only with a device API key and
 * setupExistingUser set to true.
 */
package com.zenlano.pc.business.presenters.login

import com.zenlano.interfaces.IApplicationAPI

class LoginModel(
        applicationApi: IApplicationAPI) {
    var setupExistingUser = false
        set

    /**
     * Both key flags are read once, when the model is built.
     */
    val hasDeviceApiKey = applicationApi.hasDeviceApiKey()
    val hasManagedServerCode = applicationApi.hasServerCode()

    fun needToSetupExistingUser(): Boolean {
        return hasDeviceApiKey && setupExistingUser
    }
}
