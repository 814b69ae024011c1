/*
 * Loads a patient's attachment records from the Attachments table, leaving out one document type,
 * and maps each row to an Attachments object. getAttachmentsForPatient takes the database as an
 * argument instead of using the inherited one. It builds the filtered query and passes the cursor
 * to fillListFromCursor, which maps the rows through fillFromCursor and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Attachments;

import java.util.ArrayList;
import java.util.List;

public final class AttachmentsQuery extends BaseQuery {
	public static final String SelectAttachments =
		"SELECT ROWID AS ROWID,bpid AS bpid,bytesize AS bytesize,comments AS comments,DocID AS DocID,doctypeid AS doctypeid,insertdate AS insertdate,mimetype AS mimetype,name AS name,PatientID AS PatientID,visitdate AS visitdate, woundnumber AS woundnumber, woundlocation AS woundlocation, woundtype AS woundtype FROM Attachments as A ";
	
	public AttachmentsQuery(IDatabase db) 	{
		super(db);
	}

	/**
	 * Reads the current row using keys that match the aliases in SelectAttachments. insertdate and
	 * visitdate are read as date-times, woundnumber as an int, and woundlocation and woundtype as
	 * strings.
	 */
	public static Attachments fillFromCursor(IQueryResult cursor) {
		Attachments l = new 	Attachments(
			cursor.getIntAt("ROWID"),
		cursor.getIntAt("bpid"),
		cursor.getIntAt("bytesize"),
		cursor.getStringAt("comments"),
		cursor.getStringAt("DocID"),
		cursor.getIntAt("doctypeid"),
		cursor.getDateTimeAt("insertdate"),
		cursor.getStringAt("mimetype"),
		cursor.getStringAt("name"),
		cursor.getIntAt("PatientID"),
		cursor.getDateTimeAt("visitdate"),
		cursor.getIntAt("woundnumber"),
		cursor.getStringAt("woundlocation"),
		cursor.getStringAt("woundtype")
		);
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;

	}
	public static List<Attachments> fillListFromCursor(IQueryResult cursor) {
		List<Attachments> list = new ArrayList<Attachments>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}
	
	public static List<Attachments> getAttachmentsForPatient(final IDatabase db, int patientId, int excludeDocTypeId)
	{
		// The != test also drops attachments whose doctypeid is NULL, because a comparison with
		// NULL is never true in SQL.
		IQuery query = db.createQuery(SelectAttachments + " WHERE PatientID = @PatientID AND doctypeid != @excludeDoctypeID");
		query.addParameter("@PatientID", patientId);
		query.addParameter("@excludeDoctypeID", excludeDocTypeId);
		return fillListFromCursor(db.execQuery(query));
		
	}
}
