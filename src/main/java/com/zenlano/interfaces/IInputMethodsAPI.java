/*
 * Calls to show and hide the Sip for an untyped activity object, plus log.
 */
package com.zenlano.interfaces;

public interface IInputMethodsAPI
{
    boolean showSip(Object activity);
    boolean hideSip(Object activity);
    void log();
}
