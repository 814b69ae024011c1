/*
 * Turns rows of a risk-assessment question table into BereavementRiskAssessmentQuestions objects.
 * No SQL is held here, so callers supply the cursor.
 */
package com.zenlano.android.pc.db.query.bereavement;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentQuestions;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries for BereavementRiskAssessmentQuestions objects.
 */
public final class BereavementRiskAssessmentQuestionsQuery extends BaseQuery {

	public BereavementRiskAssessmentQuestionsQuery(IDatabase db) {
		super(db);
	}

	/**
	 * Reads ROWID, brqActive, brqId, brqQuestion and brqWeight by name. The object is marked
	 * UNCHANGED as freshly loaded.
	 */
	public static BereavementRiskAssessmentQuestions fillFromCursor(
			IQueryResult qr) {
		BereavementRiskAssessmentQuestions rv = new BereavementRiskAssessmentQuestions(
				qr.getLongAt("ROWID"), qr.getCharAt("brqActive"),
				qr.getIntAt("brqId"), qr.getStringAt("brqQuestion"), qr
						.getIntAt("brqWeight"));
		rv.setLWState(LWBase.LWStates.UNCHANGED);
		return rv;
	}

	static protected List<BereavementRiskAssessmentQuestions> fillListFromCursor(
			IQueryResult qr) {
		List<BereavementRiskAssessmentQuestions> rv = null;
		// An empty result gives an empty list. The cursor is always closed, even if mapping a row
		// throws.
		try {
			rv = new ArrayList<BereavementRiskAssessmentQuestions>(qr
					.getRowCount());
			while (qr.moveNext()) {
				rv.add(fillFromCursor(qr));
			}
		} finally {
			qr.close();
		}
		return rv;

	}
}
