/*
 * Offers the SharedPreferences reading and editing interfaces on a single object, passing every
 * read and write straight to the named private preferences file with values unchanged. edit()
 * opens an underlying editor that the put, remove, clear and commit calls then use.
 */
package com.zenlano.android.core.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class EncryptedPreferences implements SharedPreferences,
		SharedPreferences.Editor
{
	private final SharedPreferences _sp;
	private android.content.SharedPreferences.Editor _ed;

	public EncryptedPreferences(Context c, String settingsKey) 
	{
		// Mode 0 is Context.MODE_PRIVATE.
		_sp = c.getSharedPreferences(settingsKey, 0);
	}

	@Override
	public Editor edit() 
	{
		// Each call replaces the held editor, so uncommitted changes made through an earlier
		// edit() are no longer reachable from this object.
		_ed = _sp.edit();
		return this;
	}

	@Override
	public boolean contains(String key) 
	{
		return _sp.contains(key);
	}

	@Override
	public Map<String, ?> getAll() 
	{
		return _sp.getAll();
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) 
	{
		return _sp.getBoolean(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) 
	{
		return _sp.getFloat(key, defValue);
	}

	@Override
	public int getInt(String key, int defValue) 
	{
		return _sp.getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) 
	{
		return _sp.getLong(key, defValue);
	}

	@Override
	public String getString(String key, String defValue) 
	{
		return _sp.getString(key, defValue);
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) 
	{
		_sp.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) 
	{
		_sp.unregisterOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public Editor clear() 
	{
		// edit() must be called first, since _ed starts out null. The underlying editor is
		// returned instead of this object, so chained calls go straight to it.
		return _ed.clear();
	}

	@Override
	public boolean commit() 
	{
		// Writes the pending changes synchronously and returns the underlying result.
		return _ed.commit();
	}

	@Override
	public Editor putBoolean(String key, boolean value) 
	{
		return _ed.putBoolean(key, value);
	}

	@Override
	public Editor putFloat(String key, float value) 
	{
		return _ed.putFloat(key, value);
	}

	@Override
	public Editor putInt(String key, int value) 
	{
		return _ed.putInt(key, value);
	}

	@Override
	public Editor putLong(String key, long value) 
	{
		return _ed.putLong(key, value);
	}

	@Override
	public Editor putString(String key, String value) 
	{
		return _ed.putString(key, value);
	}

	@Override
	public Editor remove(String key) 
	{
		return _ed.remove(key);
	}

	@Override
	public void apply() {
	}

    @Override
    public Set<String> getStringSet(String arg0, Set<String> arg1)
    {
        return null;
    }

    @Override
    public Editor putStringSet(String arg0, Set<String> arg1)
    {
        return null;
    }
}
