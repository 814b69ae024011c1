/*
 * Reads one flat row that joins an assessment item with its category, the category's discipline
 * link and a patient's answer, and builds a TherapyAssessment from it. The class has no loader of
 * its own, so fillFromCursor and fillListFromCursor expect a cursor whose columns carry the
 * aliases defined in SelectTherapyAssessment. Rows come back marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyAssessment;

import java.util.ArrayList;
import java.util.List;

public final class TherapyAssessmentQuery extends BaseQuery
{
    /**
     * Prefixed aliases such as TAIid, TCATid and TCDid keep columns that share a name in several
     * tables apart. Because every join is an inner join, an item appears only if it has a
     * category, at least one discipline row and at least one answer. An item with two discipline
     * rows and three answers yields 2 x 3 = 6 rows.
     */
    public static final String SelectTherapyAssessment = "SELECT TAI.ROWID AS TAIROWID,TAI.active AS TAIactive,answertype AS answertype,TAI.description AS TAIdescription,descriptionshort AS descriptionshort,higherisbetter AS higherisbetter,TAI.id AS TAIid,maxvalue AS maxvalue,minvalue AS minvalue,TAI.seqno AS TAIseqno,TAI.tcatid AS TAItcatid,TCAT.ROWID AS TCATROWID,TCAT.active AS TCATactive,TCAT.description AS TCATdescription,TCAT.id AS TCATid,TCAT.seqno AS TCATseqno,tclid AS tclid,TCD.ROWID AS TCDROWID,TCD.active AS TCDactive,discipline AS discipline,TCD.id AS TCDid,TCD.tcatid AS TCDtcatid,PTAIA.ROWID AS PTAIAROWID,PTAIA.carryover AS carryover,PTAIA.comments AS comments,PTAIA.csvid AS csvid,PTAIA.epiid AS epiid,PTAIA.goalid AS goalid,PTAIA.goalspecified AS goalspecified,otherdescription AS otherdescription,PTAIA.statusid AS statusid,PTAIA.statusspecified AS statusspecified,PTAIA.taiid AS taiid,PTAIA.visitstatus AS visitstatus FROM TherapyAssessmentItems as TAI  inner join TherapyCategories as TCAT on  TAI.[tcatid] = TCAT.[id] inner join TherapyCategoryDisciplines as TCD on  TCAT.[id] = TCD.[tcatid] inner join PatientTherapyAssessmentItemAnswers as PTAIA on  PTAIA.[taiid] = TAI.[id]";

    public TherapyAssessmentQuery(final IDatabase db)
    {
        super(db);
    }

    /**
     * Passes 34 values to the constructor by position, so this order must match the constructor's
     * parameter order exactly. Swapping two int columns here would compile but silently fill the
     * wrong fields.
     */
    public static TherapyAssessment fillFromCursor(final IQueryResult results)
    {
        final TherapyAssessment obj = new TherapyAssessment(
            results.getIntAt("TAIROWID"),
            results.getCharAt("TAIactive"),
            results.getCharAt("answertype"),
            results.getStringAt("TAIdescription"),
            results.getStringAt("descriptionshort"),
            results.getCharAt("higherisbetter"),
            results.getIntAt("TAIid"),
            results.getDoubleAt("maxvalue"),
            results.getDoubleAt("minvalue"),
            results.getIntAt("TAIseqno"),
            results.getIntAt("TAItcatid"),
            results.getIntAt("TCATROWID"),
            results.getCharAt("TCATactive"),
            results.getStringAt("TCATdescription"),
            results.getIntAt("TCATid"),
            results.getIntAt("TCATseqno"),
            results.getIntAt("tclid"),
            results.getIntAt("TCDROWID"),
            results.getCharAt("TCDactive"),
            results.getStringAt("discipline"),
            results.getIntAt("TCDid"),
            results.getIntAt("TCDtcatid"),
            results.getIntAt("PTAIAROWID"),
            results.getCharAt("carryover"),
            results.getStringAt("comments"),
            results.getIntAt("csvid"),
            results.getIntAt("epiid"),
            results.getIntAt("goalid"),
            results.getCharAt("goalspecified"),
            results.getStringAt("otherdescription"),
            results.getIntAt("statusid"),
            results.getCharAt("statusspecified"),
            results.getIntAt("taiid"),
            results.getCharAt("visitstatus"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    public static List<TherapyAssessment> fillListFromCursor(final IQueryResult results)
    {
        // Walks every remaining row and closes the cursor at the end, so the result cannot be read
        // again. No rows gives an empty list.
        final List<TherapyAssessment> retData = new ArrayList<TherapyAssessment>(results.getRowCount());
        while (results.moveNext())
        {
            retData.add(fillFromCursor(results));
        }
        results.close();
        return retData;
    }

}
