/*
 * Reads WoundReasons rows into WoundReasons objects. getAllWoundReasons adds an Active = 'Y'
 * filter to the shared SELECT and runs it through the base class's database. It converts the rows
 * with fillListFromCursor, which calls fillFromCursor for each row and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasons;

import java.util.ArrayList;
import java.util.List;

public class WoundReasonsQuery extends BaseQuery {
	public WoundReasonsQuery(IDatabase db) {
		super(db);
	}

	/**
	 * The trailing space allows a WHERE clause to be appended. WoundStatusID is selected like the
	 * other columns but read as a char in fillFromCursor.
	 */
	public static final String SelectWoundReasons = "SELECT Active AS Active,AllowFreeText AS AllowFreeText,Description AS Description,NotifyPhysician AS NotifyPhysician,ReasonID AS ReasonID,WoundReasonType AS WoundReasonType,WoundStatusID AS WoundStatusID FROM WoundReasons as WR ";

	public static WoundReasons fillFromCursor(IQueryResult cursor) {
		// Arguments are positional in constructor order. The flags and WoundStatusID are read with
		// getCharAt, and only ReasonID is read as an int.
		WoundReasons woundreasons = new WoundReasons(
			 cursor.getCharAt("Active") //Active
			,cursor.getCharAt("AllowFreeText") //AllowFreeText
			,cursor.getStringAt("Description") //Description
			,cursor.getCharAt("NotifyPhysician") //NotifyPhysician
			,cursor.getIntAt("ReasonID") //ReasonID
			,cursor.getStringAt("WoundReasonType") //WoundReasonType
			,cursor.getCharAt("WoundStatusID") //WoundStatusID
		);

		// UNCHANGED, because the values were just loaded.
		woundreasons.setLWState(LWBase.LWStates.UNCHANGED);
		return woundreasons;
	}

	public static List<WoundReasons> fillListFromCursor(IQueryResult cursor) {
		List<WoundReasons> als = new ArrayList<WoundReasons>(cursor.getRowCount());
		while (cursor.moveNext()) {
			als.add(fillFromCursor(cursor));
		}

		// The result is closed after the loop, so callers must not reuse it.
		cursor.close();
		return als;
	}

	public List<WoundReasons> getAllWoundReasons() {
		// Keeps only rows whose Active value is exactly 'Y'; with no ORDER BY, the order is left
		// to the database.
		IQuery query = _db.createQuery(SelectWoundReasons + " WHERE Active = 'Y'");
		return fillListFromCursor(_db.execQuery(query));
	}
}
