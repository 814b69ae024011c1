/*
 * Authentication states, from UNDEFINED through failure, success and authorized results.
 */
package com.zenlano.android.communications;

public enum AuthenticationStatus
{
	UNDEFINED,
    FAILURE,
    SUCCESS,

    AUTHENTICATED,
    AUTHORIZED_DEVICE_COMMAND;
}
