/*
 * Builds the list of named databases a SQL runner can query. The caller's database is always
 * first, labelled "PointCare". It is followed by the FDB PEM, FDB DI and ICD databases, each added
 * only when its getter returns non-null. The list is handed to the SQLRunnerPresenter constructor.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.presenters.SQLRunnerPresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.FDB;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL Runner presenter offering the PointCare, FDB and ICD databases
 *
 */
final class PCSQLRunnerPresenter extends SQLRunnerPresenter
{
    PCSQLRunnerPresenter(final IDatabase db)
    {
        super(getDBList(db));
    }

    private static List<SQLRunnerPresenter.DBEntry> getDBList(final IDatabase db)
    {
        // The capacity of 4 matches the largest possible number of entries.
        List<SQLRunnerPresenter.DBEntry> list = new ArrayList<SQLRunnerPresenter.DBEntry>(4);

        // The given db is added without a null check, unlike the optional databases below.
        list.add(new SQLRunnerPresenter.DBEntry("PointCare", db));

        final IDatabase pemdb =  FDB.getPEMDB();
        if (pemdb != null)
            list.add(new SQLRunnerPresenter.DBEntry("FDB PEM", pemdb));

        final IDatabase didb =  FDB.getDIDB();
        if (didb != null)
            list.add(new SQLRunnerPresenter.DBEntry("FDB DI", didb));

        final IDatabase icd =  BusinessApplication.getApplication().getICD();
        if (icd != null)
            list.add(new SQLRunnerPresenter.DBEntry("ICD", icd));

        return list;
    }

}
