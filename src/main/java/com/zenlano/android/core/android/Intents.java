package com.zenlano.android.core.android;

import android.content.Intent;

import com.zenlano.interfaces.IJsonWrapper;
import com.zenlano.interfaces.IJsonWrapperFactory;

import java.util.ArrayList;
import java.util.Map;

public class Intents
{
    public static final String CALENDAR_REFRESH_RSL = "com.zenlano.application.calendar.refresh.rsl";

    /**
     * Adds data values to an Intent's extras bundle. Object values are added as the proper extra value type, or as a 
     * JSON string when the value is complex.
     * @param intent The intent to add the values. 
     * @param objectValues The object hash containing the values to add.
     * @return The Intent that was passed in, now updated with the extras.
     */
    public static Intent putExtras(Intent intent, Map<String, Object> objectValues, IJsonWrapperFactory jsonWrapperFactory)
    {
        if (objectValues == null) return intent;
        
        for (String key : objectValues.keySet()) 
        {
            Object value = objectValues.get(key);
            
            // Order matters: null values must be caught before the fallback toString call, which
            // would otherwise throw.
            if (value instanceof Boolean)
            {
                intent.putExtra(key, (Boolean)value);
            }
            else if (value instanceof Integer)
            {
                intent.putExtra(key, (Integer)value);
            }
            else if (objectValues.get(key) == null)
            {
                intent.putExtra(key, (String)null);
            }
            else if(value instanceof ArrayList)
            {
                // Lists are stored as JSON string arrays; an empty or null list adds no extra at
                // all.
                Intents.putArrayListExtra(intent, key, (ArrayList)value, jsonWrapperFactory);
            }
            else
            {
                // Any other type, including Long and Double, is stored as its toString text.
                intent.putExtra(key, value.toString());
            }
        }
        
        return intent;
    }

    /**
     * Puts a list as a string array extra; every element is serialized to Json through the wrapper factory.
     * @param intent The intent onto which to put the array.
     * @param key The key for the extra.
     * @param list The list to be put as the extra.
     * @param jsonWrapperFactory The factory for getting serializations in Json. Necessary for deserializing objects.
     */
    public static void putArrayListExtra(Intent intent, String key, ArrayList<?> list, IJsonWrapperFactory jsonWrapperFactory)
    {
        // if the list is empty, do nothing.
        if(list == null || list.isEmpty()) return;

        // The factory must be able to wrap the element type for the list to be serialized into the intent.
        if (!IJsonWrapperFactory.Companion.canCreateInstance(jsonWrapperFactory, list.get(0)))
        {
            throw new NoSuchMethodError("Array type not yet implemented");
        }

        ArrayList<String> serializedObjects = new ArrayList<>();
        for(Object object : list)
        {
            final IJsonWrapper wrapper = jsonWrapperFactory.createInstance(object);
            serializedObjects.add(wrapper.toJsonString());
        }

        intent.putStringArrayListExtra(key, serializedObjects);
    }
}
