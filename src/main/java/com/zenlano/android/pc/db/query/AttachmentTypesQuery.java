/*
 * Lists the active attachment types, sorted by description, as AttachmentTypes objects built from
 * each row by fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AttachmentTypes;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentTypesQuery extends BaseQuery {
	public static final String SelectAttachmentTypes =
		"SELECT ROWID AS ROWID,active AS active,atid AS atid,description AS description FROM AttachmentTypes as AT ";
	
	public AttachmentTypesQuery(IDatabase db) 	{
		super(db);
	}

	public static AttachmentTypes fillFromCursor(IQueryResult cursor) {
		AttachmentTypes l = new 	AttachmentTypes(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
		cursor.getIntAt("atid"),
		cursor.getStringAt("description")
		);
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;

	}
	public static List<AttachmentTypes> fillListFromCursor(IQueryResult cursor) {
		// Reads all rows and closes the cursor, so the caller cannot use it afterwards.
		List<AttachmentTypes> list = new ArrayList<AttachmentTypes>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}
	
	
	public List<AttachmentTypes> getActiveAttachmentTypes(
			) {
		// No parameters are bound. Only rows whose active flag is 'Y' are returned, in Description
		// order.
		IQuery query = _db.createQuery(
			SelectAttachmentTypes + 
			" WHERE active = 'Y' " +
			"ORDER BY Description");

		IQueryResult cursor = _db.execQuery(query);

		return fillListFromCursor(cursor);
	}
}
