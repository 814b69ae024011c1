/*
 * Loads therapy categories together with the classification each one belongs to, either all of
 * them or only the active ones for one discipline. Both queries return the same column set, so one
 * fillFromCursor serves both. The instance methods run their queries through the _db handed to the
 * constructor, and the lists come back sorted by classification seqno, then category seqno.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyCategoriesJoinTherapyClassifications;

import java.util.ArrayList;
import java.util.List;

public final class TherapyCategoriesJoinTherapyClassificationsQuery extends BaseQuery
{
    /**
     * Inner join, so a category whose tclid matches no classification is left out. The TC_ and
     * TCL_ prefixes keep the same-named columns of the two tables apart.
     */
    public static final String SelectTherapyCategoriesJoinTherapyClassifications = "SELECT TC.ROWID AS ROWID,TC.active AS TC_active,TC.description AS TC_description,TC.id AS TC_id,TC.seqno AS TC_seqno,TC.tclid AS TC_tclid,TCL.id AS TCL_ID, TCL.seqno AS TCL_seqno,TCL.description AS TCL_description,TCL.active AS TCL_active,TC.promptstgltg AS TC_promptstgltg FROM TherapyCategories as TC INNER JOIN TherapyClassifications AS TCL ON TCL.id = TC.tclid";
    /**
     * Identical to the query above except for the extra join to TherapyCategoryDisciplines. The
     * join exists only so that the DIS.discipline filter can be applied.
     */
    public static final String SelectTherapyCategoriesJoinTherapyClassificationsJoinTCD = "SELECT TC.ROWID AS ROWID,TC.active AS TC_active,TC.description AS TC_description,TC.id AS TC_id,TC.seqno AS TC_seqno,TC.tclid AS TC_tclid,TCL.id AS TCL_ID, TCL.seqno AS TCL_seqno,TCL.description AS TCL_description,TCL.active AS TCL_active,TC.promptstgltg AS TC_promptstgltg FROM TherapyCategories as TC INNER JOIN TherapyClassifications AS TCL ON TCL.id = TC.tclid INNER JOIN TherapyCategoryDisciplines as DIS ON DIS.tcatid = TC.id";

    public TherapyCategoriesJoinTherapyClassificationsQuery(final IDatabase db)
    {
        super(db);
    }

    public static TherapyCategoriesJoinTherapyClassifications fillFromCursor(final IQueryResult results)
    {
        // Marked UNCHANGED after loading, like the other query mappers. The cursor must already
        // sit on a row.
        final TherapyCategoriesJoinTherapyClassifications obj = new TherapyCategoriesJoinTherapyClassifications(
            results.getIntAt("ROWID"),
            results.getCharAt("TC_active"),
            results.getStringAt("TC_description"),
            results.getIntAt("TC_id"),
            results.getIntAt("TC_seqno"),
            results.getIntAt("TC_tclid"),
            results.getCharAt("TCL_active"),
            results.getStringAt("TCL_description"),
            results.getIntAt("TCL_id"),
            results.getIntAt("TCL_seqno"),
            results.getCharAt("TC_promptstgltg"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TherapyCategoriesJoinTherapyClassifications> fillListFromCursor(final IQueryResult results)
    {
        // Consumes and closes the cursor, and returns an empty list when there are no rows.
        final List<TherapyCategoriesJoinTherapyClassifications> retData = new ArrayList<TherapyCategoriesJoinTherapyClassifications>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

    /**
     * Keeps a category only when both it and its classification are active ('Y') and it is linked
     * to the given discipline. The two-key ORDER BY groups the categories under their
     * classification in classification order. The discipline is bound as a parameter rather than
     * concatenated into the SQL.
     */
    public List<TherapyCategoriesJoinTherapyClassifications> getDataEntryCategories(String discipline)
    {
        final IQuery query = _db.createQuery(SelectTherapyCategoriesJoinTherapyClassificationsJoinTCD+" WHERE TC.active='Y' AND TCL.active='Y' AND DIS.discipline=@discipline ORDER BY TCL.seqno"+", TC.seqno");
        query.addParameter("@discipline", discipline);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Applies no active or discipline filter. It uses execRawQuery because no parameters need
     * binding.
     */
    public List<TherapyCategoriesJoinTherapyClassifications> getAllCategories()
    {
        return fillListFromCursor(_db.execRawQuery(SelectTherapyCategoriesJoinTherapyClassifications+" ORDER BY TCL.seqno"+", TC.seqno"));
    }
}
