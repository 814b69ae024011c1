/*
 * Reads PharmacyAnswers rows into model objects marked UNCHANGED, either the active answers for
 * one pharmacy status or the answers with one answer id. Each list is ordered by Description. Both
 * lookups append a where clause to SelectPharmacyAnswers, bind the id, and pass the result to
 * fillListFromCursor, which closes it after the last row.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PharmacyAnswers;

import java.util.ArrayList;
import java.util.List;

public final class PharmacyAnswersQuery extends BaseQuery
{
    public PharmacyAnswersQuery(IDatabase db)
    {
        super(db);
    }

    public static PharmacyAnswers fillFromCursor(IQueryResult qr)
    {
        // The row id is read as a long here, and columns are found by their plain names because
        // the select gives no aliases.
        PharmacyAnswers wa = new PharmacyAnswers(qr.getLongAt("ROWID")
            , qr.getCharAt("active")
            , qr.getStringAt("Description")
            , qr.getCharAt("NeedContact")
            , qr.getIntAt("PharmacyAnswerID")
            , qr.getIntAt("PharmacyStatusID")
            );

        wa.setLWState(LWBase.LWStates.UNCHANGED);
        return wa;
    }

    protected static List<PharmacyAnswers> fillListFromCursor(IQueryResult qr)
    {
        final List<PharmacyAnswers> list = new ArrayList<PharmacyAnswers>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();

        return list;
    }

    private static final String SelectPharmacyAnswers = "SELECT ROWID,active,Description,NeedContact,PharmacyAnswerID,PharmacyStatusID FROM PharmacyAnswers PA ";

    /**
     * Returns only rows whose active flag is 'Y', so an unknown or fully inactive status gives an
     * empty list.
     */
    public List<PharmacyAnswers> getAllActiveByStatusID(int pharmacyStatusID)
    {
        IQuery query = _db.createQuery(SelectPharmacyAnswers + " where active = 'Y' and PharmacyStatusID = @statusid" +
                " order by Description");
        query.addParameter("@statusid", pharmacyStatusID);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Unlike the status lookup, this does not filter on active, so inactive answers are included.
     */
    public List<PharmacyAnswers> getPharmacyAnswers(int pharmacyAnswerID)
    {
        IQuery query = _db.createQuery(SelectPharmacyAnswers + " where PharmacyAnswerID = @answerid " +
                " order by Description");
        query.addParameter("@answerid", pharmacyAnswerID);
        return fillListFromCursor(_db.execQuery(query));
    }

}
