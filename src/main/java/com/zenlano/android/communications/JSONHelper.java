/*
 * Parses a JSON object text into an insertion-ordered map of string keys to string values using
 * Gson.
 */
package com.zenlano.android.communications;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlano.core.Logger;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSONHelper
{
    /*
     * Parse a JSON text; must be a collection of key / values
     */
    public static Map<String, String> getKeyValueFromJSON(String jsonText) {
        
        Map<String, String> keyValue = new LinkedHashMap<String, String>();

        try
        {
            // The anonymous TypeToken keeps the generic LinkedHashMap<String,String> type, so Gson
            // builds that map and keeps key order.
            Type stringMap = new TypeToken<LinkedHashMap<String,String>>() {}.getType();
            Gson gson = new Gson();
            keyValue = gson.fromJson(jsonText, stringMap);
            
        }
        catch (Exception ce)
        {
            // Any parse failure is only logged, and the empty map created above is returned.
            Logger.error("JSONHelper - Error parsing JSON text", ce);
        }
        
        return keyValue;
    }


}
