/*
 * Base for web-backed presenters that need the application database and a PCState. The constructor
 * gets the database first, turning an IOException into an unchecked exception, and then rejects a
 * null state. getDataSource builds a fresh data source over that database on every call.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.PCWebBasePresenterDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.business.WebBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;

import java.io.IOException;

public class PCWebBasePresenter extends WebBasePresenter
{
    protected IDatabase _db;
    protected PCState _pcstate;


    public PCWebBasePresenter(PCState pcstate)
    {
        try
        {
            this._db = BusinessApplication.getApplication().getDatabase();
        }
        catch(IOException e)
        {
            // Because the database is fetched before the null check, an IOException is thrown
            // first even when pcstate is null.
            throw new RuntimeException(e);
        }

        if(pcstate == null)
            throw(new RuntimeException("pcstate cannot be null"));
        this._pcstate = pcstate;
    }


    public BaseDataSource getDataSource(){
        return new PCWebBasePresenterDataSource(this._db, this.getApplication());
    }

}
