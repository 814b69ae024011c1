package com.zenlano.android.pc.datasource;

/**
 * Datasource for patient care plan multiselect picker.
 */
public class PatientCarePlanMultiselectPickerDataSource {
    /**
     * A fresh array each call, so callers may change it without affecting others.
     */
    public String[] getOptions() {
        return new String[] { "Dehydration", "Dyspnea", "Edema", "Funeral Arrangement", "Need for interpreter", "Pain", "Safety" };
    }
}
