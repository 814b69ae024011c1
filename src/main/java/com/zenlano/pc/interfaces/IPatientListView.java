package com.zenlano.pc.interfaces;

import java.util.List;
import java.util.Map;

/**
 * The IPatientListView interface represents the read/write, client
 * data contract for the patient list view and the
 * client data source.
 */
public interface IPatientListView
{
    /**
     * Checks if orientation is currently in portrait or not.
     *
     * @return boolean True if orientation is currently portrait, otherwise false.
     */
    boolean isPortraitOrientation();

    /**
     * Sets group data into view.
     *
     * @param groupData A list that contains the patient row elements containing patient info.
     */
    void setGroupData(List<Map<String, String>> groupData);

    /**
     * Sets child data (pivotal and service list) into view.
     *
     * @param childData The child data for the given patient row.
     */
    void setChildData(List<List<Map<String, String>>> childData);

    /**
     * Close the view.
     */
    void close();
}
