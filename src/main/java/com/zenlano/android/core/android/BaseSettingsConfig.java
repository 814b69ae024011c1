/*
 * Stores string settings in a private SharedPreferences file opened by setDatabase, which must run
 * before any other method. putString and removeString only stage changes in the shared editor, and
 * nothing reaches the file until commit. putString escapes each value first, and getString returns
 * the stored text as is, so escaped values come back escaped.
 */
package com.zenlano.android.core.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlano.interfaces.ISettingsConfig;

import java.util.Map;

public class BaseSettingsConfig implements ISettingsConfig
{
    private SharedPreferences _sp;
    private SharedPreferences.Editor _e;

    public void setDatabase(Context context, String dbFileName)
    {
        _sp = context.getSharedPreferences(dbFileName, Context.MODE_PRIVATE);
        _e = _sp.edit();
    }

    public boolean isValid()
    {
        return (_sp != null);
    }

    @Override
    public String getString(String key)
    {
        return _sp.getString(key, null);
    }

    public Map<String, ?> getAllStrings()
    {
        return _sp.getAll();
    }

    @Override
    public void putString(String key, String value)
    {
        if(_e == null)
            _e = _sp.edit();

        String temp = protectSpecialCharacters(value);
        _e.putString(key, temp);
    }

    public void removeString(String key)
    {
        if(_e == null)
            _e = _sp.edit();

        _e.remove(key);
    }

    @Override
    public void commit()
    {
        // Writes all staged edits synchronously; the boolean result of commit is ignored.
        _e.commit();
    }

    public static String protectSpecialCharacters(String originalUnprotectedString)
    {
        if (originalUnprotectedString == null)
        {
            return null;
        }

        boolean anyCharactersProtected = false;

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < originalUnprotectedString.length(); i++)
        {
            char ch = originalUnprotectedString.charAt(i);

            // anything outside printable ASCII is written as a numeric character reference
            boolean controlCharacter = ch < 32 || ch > 126;

            boolean specialHtmlCharacter = ch == '<' || ch == '&' || ch == '>';

            // Each such char becomes its decimal reference: "a<b" gives "a&#60;b", a tab gives
            // "&#9;" and 'é' gives "&#233;", while quotes pass through unchanged.
            if (controlCharacter || specialHtmlCharacter)
            {
                stringBuffer.append("&#" + (int) ch + ";");
                anyCharactersProtected = true;
            }
            else
            {
                stringBuffer.append(ch);
            }
        }

        // When nothing needed escaping, the original instance is returned instead of the buffer's
        // copy.
        if (anyCharactersProtected == false)
        {
            return originalUnprotectedString;
        }

        return stringBuffer.toString();
    }

}
