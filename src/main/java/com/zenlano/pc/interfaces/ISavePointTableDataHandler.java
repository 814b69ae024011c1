package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.IFalconTableDataHandler;
import com.zenlano.interfaces.ISchema;

/**
 * The ISavePointTableDataHandler interface allows a {@link IFalconTableDataHandler}
 * to specify additional information about save points.
 */
public interface ISavePointTableDataHandler extends IFalconTableDataHandler
{
    ISchema getDBSchema();

    /**
     * Returns the episode ID for the next group of visits.
     *
     * @return the episode ID
     */
    int getEpiid();

    /**
     * Inform the data handler that the next group of visits corresponds
     * provided episode ID.
     *
     * @param messageID For informational reasons only.
     * @param episodeID
     */
    void startTable(String messageID, int episodeID);

    /**
     * Inform the data handler that the next group of visits corresponds
     * provided PatientID
     *
     * @param tableName For informational reasons only.
     * @param patientID
     */
    void startTablePatientID(String tableName, int patientID);
}
