package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;

/**
 * Base class for all data sources used in presenters.
 */
public class PCWebBasePresenterDataSource extends BaseDataSource {

    /**
     * Constructor
     *
     * @param db
     * @param app
     */
    public PCWebBasePresenterDataSource(IDatabase db, IApplication app)  {
        // Adds nothing to BaseDataSource; it exists as a common presenter base type.
        super(db, app);
    }
}
