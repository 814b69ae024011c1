/*
 * A vital-sign answer value, exposing an ID and its display text.
 */
package com.zenlano.pc.interfaces.formrunner;

public interface IVitalSignAnswerValue
{
    String getID();

    String getTextToDisplay();
}
