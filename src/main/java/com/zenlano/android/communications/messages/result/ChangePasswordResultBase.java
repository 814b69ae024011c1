/*
 * Change-password result; adds nothing to the authenticated device result base.
 */
package com.zenlano.android.communications.messages.result;

public class ChangePasswordResultBase extends AuthenticatedDeviceResultBase { }
