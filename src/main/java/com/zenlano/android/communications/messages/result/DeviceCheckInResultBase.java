/*
 * Device check-in result that reuses the authentication result unchanged.
 */
package com.zenlano.android.communications.messages.result;

public class DeviceCheckInResultBase extends AuthenticateResultBase
{
}
