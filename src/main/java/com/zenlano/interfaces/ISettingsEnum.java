package com.zenlano.interfaces;

/**
 * One setting: its name, store type and default value, with typed accessors for the current value.
 */
public interface ISettingsEnum
{
    /**
     * Get string value associated with enum
     * 
     * @return - value
     */
    public abstract String getValue();

    /**
     * sets the value of the enum
     * 
     * @param value - to set
     */
    public abstract void setValue(String value);

    /**
     * convert value to boolean.
     */
    public abstract boolean getValueAsBoolean();

    /**
     * get the value as Double.
     */
    public abstract double getValueAsDouble();

    /**
     * get the value as int.
     */
    public abstract int getValueAsInt();

    /**
     * Name, store and default describe where and how the value is stored.
     */
    public abstract long getValueAsLong();

    public abstract String getName();

    public abstract ISettings.SettingType getSettingType();

    public abstract String getDefaultValue();


}
