/*
 * Holds a map from int keys to int values and turns it into a Bundle of two int arrays, and back
 * again. getBundle writes the arrays, and parseBundle merges them into the existing map.
 */
package com.zenlano.android.ui.base;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A presenter control key -> Android resource ID map that travels in an Intent or a saved state
 * as a Bundle of two parallel int arrays.
 */
public class ViewHashMap
{
	private static final String KEYS = "keys";
	private static final String VALUES = "values";

	private final HashMap<Integer, Integer> _map = new HashMap<Integer, Integer>();

	public void put(int key, int value)
	{
		_map.put(key, value);
	}

	public HashMap<Integer, Integer> getMap()
	{
		return _map;
	}

	public Bundle getBundle()
	{
		// Both arrays are filled at the same index i, so keys[i] pairs with values[i]; their order
		// follows HashMap iteration, not insertion.
		final int[] keys = new int[_map.size()];
		final int[] values = new int[_map.size()];
		int i = 0;
		for (Map.Entry<Integer, Integer> ent : _map.entrySet())
		{
			keys[i] = ent.getKey();
			values[i] = ent.getValue();
			i++;
		}

		final Bundle bundle = new Bundle();
		bundle.putIntArray(KEYS, keys);
		bundle.putIntArray(VALUES, values);
		return bundle;
	}

	/**
	 * Adds the pairs held by a bundle made by getBundle; a null bundle adds nothing.
	 */
	public void parseBundle(Bundle bundle)
	{
		if (bundle == null) return;

		final int[] keys = bundle.getIntArray(KEYS);
		final int[] values = bundle.getIntArray(VALUES);
		if (keys == null || values == null) return;

		// Stops at the shorter array. For example, keys {3, 5} with values {10} adds only 3→10.
		for (int i = 0; i < keys.length && i < values.length; i++)
		{
			// Keys that are already present are overwritten, not duplicated.
			_map.put(keys[i], values[i]);
		}
	}
}
