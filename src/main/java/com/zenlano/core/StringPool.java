package com.zenlano.core;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a container that holds the string and if the same string is passed to it it will
 * return the first one that was stored so the second one can get thrown away by the GC and
 * only one of those strings will survive
 *
 */
public class StringPool
{
    private final Map<String, String> _stringPool = new HashMap<String, String>();

    /**
     * Returns the first stored instance equal to the given string, so later equal copies can be
     * dropped. Null gives null and empty gives "", and neither is stored.
     */
    public String getStringFromPool(final String givenString)
    {
        if (givenString == null)
        {
            return null;
        }
        else if (givenString.length() == 0)
        {
            return "";
        }

        String originalString = _stringPool.get(givenString);
        if (originalString == null)
        {
            // The string is both key and value, so later lookups hand back this same instance.
            _stringPool.put(givenString, givenString);
            originalString = givenString;
        }

        return originalString;
    }

    public void clear()
    {
         _stringPool.clear();
    }

};
