/*
 * Loads the vital-sign selections for a patient id, agid and visit csvid, and saves a list of
 * them. Unlike the other data sources here, it is built straight from an IDatabase and an
 * IApplication rather than from another data source. Loads go through one query made in the
 * constructor, while saves use the static saveLWList with the stored handle.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.VitalSignsSelectionsQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.VitalSignsSelections;

import java.util.List;

public class VitalSignsSelectionsDataSource extends BaseDataSource {

    private IDatabase mDb;
    private VitalSignsSelectionsQuery mVitalSignsSelectionsQuery;


    public VitalSignsSelectionsDataSource(IDatabase db, IApplication app) {
        super(db, app);
        mVitalSignsSelectionsQuery = new VitalSignsSelectionsQuery(db);
        // The same handle passed to super and to the query, kept for the static list save.
        mDb = db;

    }

    public List<VitalSignsSelections> loadVitalSignsSelections(int patientId, int agid, int csvid)
    {
        return mVitalSignsSelectionsQuery.loadByVitalSignsSelectionsByPatientid(patientId, agid, csvid);
    }

    public void saveVitalSignsSelections(List<VitalSignsSelections> vitalSignsSelections)
    {
        VitalSignsSelectionsQuery.saveLWList(mDb, vitalSignsSelections);
    }

}
