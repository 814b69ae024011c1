/*
 * String key-value store in which each put is paired with a separate commit call.
 */
package com.zenlano.interfaces;

public interface ISettingsConfig
{

    public String getString(String key);

    public void putString(String key, String value);

    public void commit();

}
