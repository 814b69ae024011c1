/*
 * Reads client care types for an episode. It can list all of them ordered by description, or pick
 * the primary care type in force on a given visit date. A NULL effective bound counts as
 * open-ended.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientCareTypes;

import java.util.ArrayList;
import java.util.List;

public final class ClientCareTypesQuery extends BaseQuery {

	public ClientCareTypesQuery(IDatabase db) {
		super(db);
	}

	public static ClientCareTypes fillFromCursor(IQueryResult qr) {
		// Each column name read here must match an alias in SelectClientCareTypes.
		ClientCareTypes lw = new ClientCareTypes(qr.getIntAt("ROWID"),
				qr.getStringAt("description"), qr.getDateTimeAt("effectivefrom"),
				qr.getDateTimeAt("effectiveto"), qr.getIntAt("epiid"),
				qr.getCharAt("primaryFlag"), qr.getIntAt("careTypeId"));
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	public static List<ClientCareTypes> fillListFromCursor(IQueryResult qr) {
		// The cursor is consumed and closed before the list is returned.
		List<ClientCareTypes> items = new ArrayList<ClientCareTypes>(qr.getRowCount());

		while (qr.moveNext())
			items.add(fillFromCursor(qr));

		qr.close();

		return items;
	}

	public static final String SelectClientCareTypes = "SELECT "
			+ "ROWID AS ROWID,"
			+ "description AS description,"
			+ "effectivefrom AS effectivefrom,"
			+ "effectiveto AS effectiveto,"
			+ "epiid AS epiid,"
			+ "primaryFlag AS primaryFlag, "
			+ "careTypeId AS careTypeId "
			+ "FROM ClientCareTypes as CCT ";

	public List<ClientCareTypes> loadByClientCareTypesEpiid(int epiid) {
		StringBuilder sb = new StringBuilder();
		sb.append(SelectClientCareTypes).append(" where epiid = @epiid ORDER BY description ASC");
		IQuery query = _db.createQuery(sb.toString());
		query.addParameter("@epiid", epiid);
		IQueryResult qr = _db.execQuery(query);
		return fillListFromCursor(qr);
	}

	public ClientCareTypes loadPrimaryCareType(int epiid, HDateTime visitDate) {
		ClientCareTypes retval = null;
		StringBuilder sb = new StringBuilder();
		// A row matches when the visit date falls inside its effective window. For example,
		// effectivefrom set and effectiveto NULL matches any visit on or after effectivefrom.
		sb.append(SelectClientCareTypes)
				.append(" where epiid=@epiid AND (effectivefrom IS NULL OR effectivefrom <= @visitDate1)")
				.append(" AND (effectiveto IS NULL OR effectiveto >= @visitDate2)")
				.append(" AND primaryFlag='Y'");
		IQuery query = _db.createQuery(sb.toString());
		query.addParameter("@epiid", epiid);
		// The same visit date is bound under two names, one for each comparison in the WHERE
		// clause.
		query.addParameter("@visitDate1", visitDate);
		query.addParameter("@visitDate2", visitDate);
		// Only a single row is read, so if several primary rows match, only the first one the
		// database returns is used.
		IQueryResult qr = _db.execSingleResult(query);

		// The method returns null when no primary care type covers the date; the cursor is closed
		// either way.
		if (qr.hasRows()) {
			retval = fillFromCursor(qr);
		}

		qr.close();

		return retval;
	}
}
