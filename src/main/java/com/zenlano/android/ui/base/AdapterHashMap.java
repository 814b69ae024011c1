/*
 * Packs a map of names to layout IDs into a Bundle as two arrays: keys under "columnnames" and
 * values under "layoutids". Entry i of one array pairs with entry i of the other.
 */
package com.zenlano.android.ui.base;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdapterHashMap
{
	/**
	 * Keyed by column name, valued by layout ID. The getters read it in iteration order.
	 */
	private final HashMap<String, Integer> _map;
	
	public AdapterHashMap()
	{
		_map = new HashMap<String, Integer>();
	}
	
    public Bundle getBundle()
    {
    	Bundle bundle = new Bundle();
    	bundle.putStringArray("columnnames", getColumnNames());
    	bundle.putIntArray("layoutids", getLayoutIDs());
    	
    	return bundle;
    }

    private String[] getColumnNames()
    {
    	String[] columnNames = new String[_map.size()];
    	int i = 0;

    	// Both arrays come from iterating the same unchanged map, so they share one order and stay
    	// paired. An empty map yields two empty arrays.
    	Iterator it = _map.entrySet().iterator();
    	while (it.hasNext())
        {
            Map.Entry pairs = (Map.Entry) it.next();
            columnNames[i++] = pairs.getKey().toString();
        }
    	
    	return columnNames;
    }
    
    private int[] getLayoutIDs()
    {
    	int[] layoutIDs = new int[_map.size()];
        int i = 0;
        Iterator it = _map.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry pairs = (Map.Entry) it.next();
            layoutIDs[i] = ((Integer) pairs.getValue()).intValue();
            i++;
        }
        
        return layoutIDs;
    }
}
