/*
 * Loads bereavement risk levels, optionally only the active ones, ordered by qualifying score. The
 * SELECT text is extended by the load method, executed through the inherited _db, and each row is
 * mapped to a BereavementRiskLevels object marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query.bereavement;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskLevels;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries for BereavementRiskLevels objects.
 */
public final class BereavementRiskLevelsQuery extends BaseQuery {

	public BereavementRiskLevelsQuery(IDatabase db) {
		super(db);
	}

	/**
	 * SQL statements
	 */
	private final static String SELECT_BEREAVEMENT_RISK_LEVELS = "SELECT ROWID, brlActive, brlDescription, brlId, brlQualifyScore "
			+ "FROM BereavementRiskLevels BRL";

	/**
	 * Columns are read by name, so the SELECT must include ROWID, brlActive, brlDescription, brlId
	 * and brlQualifyScore.
	 */
	public static BereavementRiskLevels fillFromCursor(IQueryResult qr) {
		BereavementRiskLevels rv = new BereavementRiskLevels(
				qr.getLongAt("ROWID"), qr.getCharAt("brlActive"), qr
						.getStringAt("brlDescription"), qr.getIntAt("brlId"), qr
						.getIntAt("brlQualifyScore"));
		rv.setLWState(LWBase.LWStates.UNCHANGED);
		return rv;
	}

	static protected List<BereavementRiskLevels> fillListFromCursor(
			IQueryResult qr) {
		List<BereavementRiskLevels> rv = null;
		try {
			// An empty result gives an empty list. The finally block closes the cursor even when
			// mapping fails.
			rv = new ArrayList<BereavementRiskLevels>(qr.getRowCount());
			while (qr.moveNext()) {
				rv.add(fillFromCursor(qr));
			}
		} finally {
			qr.close();
		}
		return rv;

	}

	/**
	 * Load the list of Bereavement Risk Levels -- based on the passed in boolean
	 * param, decide whether the list should only be active=Y or not.
	 * @param getOnlyActive
	 */
	public List<BereavementRiskLevels> loadBereavementRiskLevels(
			boolean getOnlyActive) {
		StringBuilder sb = new StringBuilder(SELECT_BEREAVEMENT_RISK_LEVELS);
		if (getOnlyActive)
			sb.append(" WHERE brlActive = 'Y'");
		// ORDER BY is appended after the optional WHERE so the clauses stay in valid order. With
		// getOnlyActive true the text ends "BRL WHERE brlActive = 'Y' ORDER BY brlQualifyScore",
		// which lists the lowest score first.
		sb.append(" ORDER BY brlQualifyScore");
		IQuery qry = _db.createQuery(sb.toString());
		return fillListFromCursor(_db.execQuery(qry));
	}

}
