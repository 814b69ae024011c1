package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;

import javax.inject.Inject;

/**
 * Base class for all data sources used in presenters.
 */
public class PresenterDataSource extends BaseDataSource {

    /**
     * Constructor
     *
     * @param db
     * @param app
     */
    @Inject
    public PresenterDataSource(IDatabase db, IApplication app)  {
        // Injected with the database and application; adds nothing to BaseDataSource.
        super(db, app);
    }
}
