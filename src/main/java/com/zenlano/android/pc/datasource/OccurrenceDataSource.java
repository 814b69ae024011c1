package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.OccurrenceQuery;
import com.zenlano.android.pc.db.query.OccurrenceSeverityQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.OccurrenceSeverity;

import java.util.List;

/**
 * The data source for all occurrence related interactions with the database.
 */
public class OccurrenceDataSource extends BaseDataSource {
    /**
     * Shares the database and application of the given data source.
     */
    public OccurrenceDataSource(BaseDataSource ds){
        super(ds);
    }

    /**
     * Constructor
     *
     * @param db
     * @param app
     */
    public OccurrenceDataSource(IDatabase db, IApplication app) {
        super(db, app);
    }

    /**
     * GetSeveritiesByNatureID - Get all of the severities associated with an Occurrence Nature
     * @param natureID
     * @return List<OccurrenceSeverity>
     */
    public List<OccurrenceSeverity> getSeveritiesByNatureID(Integer natureID){
        // Static query; no per-instance query object is kept, so this class needs no init step.
        return OccurrenceSeverityQuery.loadByNatureID(_db, natureID);
    }

    /**
     * GetSeveritySummary - Get a summary of the severities that the patient has occurrences with
     * @param patientID
     * @return
     */
    public List<String[]> getSeveritySummary(Integer patientID){
        // Each String[] is one summary row as produced by the query; its column layout is defined
        // there.
        return OccurrenceQuery.getSeveritySummary(_db, patientID);
    }
}
