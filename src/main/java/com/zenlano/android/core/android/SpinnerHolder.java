/*
 * Keeps, for each spinner id, its option strings, its selected index and a required flag, so a
 * spinner can be refilled after an orientation change. getBundle flattens the three maps into a
 * Bundle and the Bundle constructor rebuilds them, so both must agree on keys: the options go
 * under the id's decimal text, the id list goes under "SPINNER_IDS", and the other two values go
 * under the id followed by one of the tag constants.
 */
package com.zenlano.android.core.android;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/*
 * Simple class to manage the object data needed for repopulating a spinner
 * after orientation changes
 */
public final class SpinnerHolder {
    
    /**
     * Suffix appended to the spinner id, so id 7 stores its selection under "7SPINNER_SELECT_TAG";
     * the required tag works the same way.
     */
    public static final String SPINNER_SELECT_TAG = "SPINNER_SELECT_TAG";
    public static final String SPINNER_REQUIRED_TAG = "SPINNER_REQUIRED_TAG";

    private final Map<Integer, String[] > _spinnerMapping = new HashMap<Integer, String[]>();
    private final Map<Integer, Integer> _spinnerSelect = new HashMap<Integer, Integer>();
    private final Map<Integer, Boolean> _spinnerRequired = new HashMap<Integer, Boolean>();

    public SpinnerHolder()
    {
        
    }
    
    /**
     * Expects a Bundle written by getBundle; if it has no "SPINNER_IDS" entry, the int array is
     * null and the loop throws NullPointerException.
     */
    public SpinnerHolder(Bundle bundle) {
        int[] spinnerIds = bundle.getIntArray("SPINNER_IDS");
        for (int id : spinnerIds) {
            String[] options = bundle.getStringArray(String.valueOf(id));
            _spinnerMapping.put(id, options);   
        }
        
        // Selections are looked up only for ids found in SPINNER_IDS, so a selection for an id
        // with no options mapping is written by getBundle but not restored here; the required loop
        // below works the same way.
        for (Map.Entry<Integer, String[]> entry : _spinnerMapping.entrySet()) {
            if (bundle.containsKey(entry.getKey() + SPINNER_SELECT_TAG)) {
                int selection = bundle.getInt(entry.getKey() + SPINNER_SELECT_TAG);
                _spinnerSelect.put(entry.getKey(), selection);
            }
        }
        
        for (Map.Entry<Integer, String[]> entry : _spinnerMapping.entrySet()) {
            if (bundle.containsKey(entry.getKey() + SPINNER_REQUIRED_TAG)) {
                boolean required = bundle.getBoolean(entry.getKey() + SPINNER_REQUIRED_TAG);
                _spinnerRequired.put(entry.getKey(), required);
            }
        }
    }
    
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Ids are taken in HashMap order, so the array order is unspecified; the constructor does
        // not depend on it.
        int spinnerIds[] = new int[_spinnerMapping.size()];
        
        int i = 0;
        for (Map.Entry<Integer, String[]> entry : _spinnerMapping.entrySet()) {
            bundle.putStringArray(entry.getKey().toString(), entry.getValue());
            spinnerIds[i] = entry.getKey();
            i++;
        }
        bundle.putIntArray("SPINNER_IDS", spinnerIds);

        for (Map.Entry<Integer, Integer> entry : _spinnerSelect.entrySet()) {
            bundle.putInt(entry.getKey() + SPINNER_SELECT_TAG, entry.getValue());
        }
        
        for (Map.Entry<Integer, Boolean> entry : _spinnerRequired.entrySet()) {
            bundle.putBoolean(entry.getKey() + SPINNER_REQUIRED_TAG, entry.getValue());
        }        
        
        return bundle;
    }
    
    public void addSpinnerMapping(int spinnerId, String[] strings) {
        _spinnerMapping.put(spinnerId, strings);
    }

    public void addSpinnerSelection(int spinnerId, int selection) {
        _spinnerSelect.put(spinnerId, selection);
    }
    
    public void addSpinnerRequired(int spinnerId, boolean required) {
        _spinnerRequired.put(spinnerId, required);
    }    
    
    /**
     * Returns the live map, so a caller's changes alter this holder and what getBundle writes.
     */
    public Map<Integer,String[]> getMapping() {
        return _spinnerMapping;
    }
    
    /**
     * Unboxing throws NullPointerException when no selection was stored for this id; getRequired
     * behaves the same for a missing flag.
     */
    public int getSelection(int spinnerId) {
        return _spinnerSelect.get(spinnerId);
    }
    
    public boolean getRequired(int spinnerId) {
        return _spinnerRequired.get(spinnerId);
    }
}
