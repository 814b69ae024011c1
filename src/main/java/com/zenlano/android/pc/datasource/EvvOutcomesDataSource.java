/*
 * Loads and saves EVV outcome rows for one id fixed at construction, caching the loaded list after
 * the first call.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.EvvOutcomesQuery;
import com.zenlano.pc.interfaces.lw.EvvOutcomes;

import java.util.List;

public class EvvOutcomesDataSource extends BaseDataSource {
	
	private List<EvvOutcomes> mEvvOutcomes = null;
	private EvvOutcomesQuery mEvvOutcomesQuery;
	private int mCvsid;

	public EvvOutcomesDataSource(BaseDataSource ds, int csvid) {
		super(ds);
		mCvsid = csvid;
		mEvvOutcomesQuery = new EvvOutcomesQuery(_db);
	}
	
	public List<EvvOutcomes> getEvvOutcomes() {
		// Null means not loaded yet; if the query itself returns null, the next call queries
		// again.
		if (mEvvOutcomes == null) {
			mEvvOutcomes = mEvvOutcomesQuery.loadByEvvOutcomesCsvid(mCvsid);
		}
		return mEvvOutcomes;
	}
	
	public void saveEvvOutcomes(EvvOutcomes lw) {
		// Saving goes through the static query and leaves mEvvOutcomes as it was.
		EvvOutcomesQuery.saveLW(_db, lw);
	}

}
