/*
 * Reads a trigger value for a given hhaId, either as a raw string or as a boolean.
 */
package com.zenlano.interfaces;

public interface IVisitTriggersEnum
{
    public abstract String getValue(int hhaId);

    public boolean getValueAsBoolean(int hhaId);

}
