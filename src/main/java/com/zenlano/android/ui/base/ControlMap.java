/*
 * Holds a presenter and a map from its control ids to Android resource ids, and answers lookups in
 * both directions. A reverse lookup scans the entries.
 */
package com.zenlano.android.ui.base;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IResourceLookup;

import java.util.HashMap;
import java.util.Map;

/**
 * One view's (or row's) presenter control keys mapped to Android resource IDs, with the presenter
 * that drives those controls.
 */
public class ControlMap implements IResourceLookup
{
	/**
	 * Keyed by control id; calling addMapping again for the same key replaces the earlier resource
	 * id.
	 */
	private final HashMap<Integer, Integer> _map = new HashMap<Integer, Integer>();
	private IBasePresenter _presenter;

	public void setPresenter(IBasePresenter presenter)
	{
		_presenter = presenter;
	}

	public IBasePresenter getPresenter()
	{
		return _presenter;
	}

	public void addMapping(int controlID, int resourceID)
	{
		_map.put(controlID, resourceID);
	}

	public HashMap<Integer, Integer> getMap()
	{
		// Returns the live map, not a copy, so callers can change this map's contents.
		return _map;
	}

	/**
	 * Returns BaseView.NO_RESOURCE_FOUND for an unmapped key.
	 */
	@Override
	public int getResourceID(int controlID)
	{
		final Integer id = _map.get(controlID);
		return id == null ? BaseView.NO_RESOURCE_FOUND : id;
	}

	/**
	 * Returns -1 when no key maps to the resource ID.
	 */
	@Override
	public int getIdFromResourceID(int resourceID)
	{
		// Linear scan; if several keys map to the same resource id, whichever key the hash order
		// yields first is returned. Each value is unboxed, so the comparison is numeric.
		for (Map.Entry<Integer, Integer> ent : _map.entrySet())
		{
			if (ent.getValue() == resourceID)
				return ent.getKey();
		}
		return -1;
	}

	/**
	 * A map holds no views; the view that uses it looks its controls up.
	 */
	@Override
	public <T> T getControl(int controlID, Class<T> type)
	{
		return null;
	}
}
