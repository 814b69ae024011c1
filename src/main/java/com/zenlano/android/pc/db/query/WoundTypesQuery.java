/*
 * Reads active WoundTypes rows, sorted by SortOrder, into WoundTypes objects. getAllWoundTypes
 * builds and runs the query in one expression. It hands the result to fillListFromCursor, which
 * converts each row with fillFromCursor and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.WoundTypes;

import java.util.ArrayList;
import java.util.List;

public class WoundTypesQuery extends BaseQuery {
	public WoundTypesQuery(IDatabase db) {
		super(db);
	}
	
	/**
	 * Each alias matches the name read in fillFromCursor, so column renames must be made in both
	 * places.
	 */
	public static final String SelectWoundTypes = "SELECT Active AS Active,AllowFreeText AS AllowFreeText,Description AS Description,ID AS ID,ReferenceText AS ReferenceText,ShortDescription AS ShortDescription,SortOrder AS SortOrder,WoundClass AS WoundClass FROM WoundTypes as WT ";
			
	public static WoundTypes fillFromCursor(IQueryResult cursor) {
		// Positional arguments must follow the constructor order; ID and SortOrder are read as
		// ints.
		WoundTypes woundtypes = new WoundTypes(
				 cursor.getCharAt("Active") //Active
				,cursor.getCharAt("AllowFreeText") //AllowFreeText
				,cursor.getStringAt("Description") //Description
				,cursor.getIntAt("ID") //ID
				,cursor.getStringAt("ReferenceText") //ReferenceText
				,cursor.getStringAt("ShortDescription") //ShortDescription
				,cursor.getIntAt("SortOrder") //SortOrder
				,cursor.getStringAt("WoundClass") //WoundClass
		);

		woundtypes.setLWState(LWBase.LWStates.UNCHANGED);
		return woundtypes;
	}

	public static List<WoundTypes> fillListFromCursor(IQueryResult cursor) {
		// Presized from the row count; the result is closed once every row is read.
		List<WoundTypes> als = new ArrayList<WoundTypes>(cursor.getRowCount());
		while (cursor.moveNext()) {
			als.add(fillFromCursor(cursor));
		}

		cursor.close();
		return als;
	}

	public List<WoundTypes> getAllWoundTypes() {
		// Only rows with Active = 'Y' are returned, in ascending SortOrder, so a type with
		// SortOrder 1 comes before one with 5.
		return fillListFromCursor(_db.execQuery(_db.createQuery(SelectWoundTypes + " WHERE Active = 'Y' ORDER BY SortOrder")));
	}
}
