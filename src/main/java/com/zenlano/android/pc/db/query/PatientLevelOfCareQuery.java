/*
 * Maps PatientLevelOfCare rows to PatientLevelOfCare objects and writes them back according to
 * each object's state. Loads go through the inherited _db and fillListFromCursor. The static
 * saveLW and saveLWList take the database as an argument, pick an insert, update or delete from
 * the object's LW state, and then mark the object UNCHANGED. Rows can also be found or removed as
 * a group by orderid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientLevelOfCare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientLevelOfCareQuery extends BaseQuery
{
	/**
	 * Each alias is a key that fillFromCursor reads. The trailing space lets callers append a
	 * where clause directly.
	 */
	public static final String SelectPatientLevelOfCare = "SELECT ROWID AS ROWID,csvid AS csvid,epiid AS epiid,loceffectivedate AS loceffectivedate,locexpirationdate AS locexpirationdate,locid AS locid,VisitStatus AS VisitStatus,orderid AS orderid FROM PatientLevelOfCare as PLOC ";
	public static final String InsertPatientLevelOfCare = " INSERT INTO PatientLevelOfCare ( csvid,epiid,loceffectivedate,locexpirationdate,locid,VisitStatus,orderid) VALUES (@csvid,@epiid,@loceffectivedate,@locexpirationdate,@locid,@VisitStatus,@orderid)";
	public static final String UpdatePatientLevelOfCare = " UPDATE PatientLevelOfCare SET csvid = @csvid,epiid = @epiid,loceffectivedate = @loceffectivedate,locexpirationdate = @locexpirationdate,locid = @locid,VisitStatus = @VisitStatus,orderid=@orderid WHERE ROWID = @ROWID";

	public PatientLevelOfCareQuery(IDatabase db)
	{
		super(db);
	}

	/**
	 * Dates are read with getDateTimeAt and VisitStatus as a single char. The result is marked
	 * UNCHANGED, so passing it to saveLW without edits writes nothing.
	 */
	public static PatientLevelOfCare fillFromCursor(IQueryResult rec)
	{
		PatientLevelOfCare lw = new PatientLevelOfCare(rec.getIntAt("ROWID"),rec.getIntAt("csvid"),rec.getIntAt("epiid"),rec.getDateTimeAt("loceffectivedate"),rec.getDateTimeAt("locexpirationdate"),rec.getIntAt("locid"),rec.getCharAt("VisitStatus"),rec.getStringAt("orderid"));
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	public static List<PatientLevelOfCare> fillListFromCursor(IQueryResult cursor)
	{
		List<PatientLevelOfCare> lw = new ArrayList<PatientLevelOfCare>(cursor.getRowCount());
		while (cursor.moveNext())
		{
			lw.add(fillFromCursor(cursor));
		}
		cursor.close();
		return lw;
	}

	/**
	 * NEW inserts the row and stores the returned row ID on the object, narrowed to int. CHANGED
	 * rewrites every column of the row with that ROWID, and DELETED removes that row. UNCHANGED
	 * matches no case and writes nothing. In every case the state ends as UNCHANGED, even for a
	 * deleted object, so saving it again does not repeat the delete.
	 */
	public static void saveLW(IDatabase db, PatientLevelOfCare lw)
	{
		BaseQuery query = new BaseQuery(db);
		switch (lw.getLWState())
		{
			case NEW:
				HashMap<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("@csvid", lw.getcsvid());
				insertParams.put("@epiid", lw.getepiid());
				insertParams.put("@loceffectivedate", lw.getloceffectivedate());
				insertParams.put("@locexpirationdate", lw.getlocexpirationdate());
				insertParams.put("@locid", lw.getlocid());
				insertParams.put("@VisitStatus", lw.getVisitStatus());
				insertParams.put("@orderid", lw.getOrderId());

				lw.setROWID((int)query.insertRow(InsertPatientLevelOfCare,insertParams));
				break;
			case CHANGED:
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("@ROWID", lw.getROWID());
				params.put("@csvid", lw.getcsvid());
				params.put("@epiid", lw.getepiid());
				params.put("@loceffectivedate", lw.getloceffectivedate());
				params.put("@locexpirationdate", lw.getlocexpirationdate());
				params.put("@locid", lw.getlocid());
				params.put("@VisitStatus", lw.getVisitStatus());
				params.put("@orderid", lw.getOrderId());

				query.updateRow(UpdatePatientLevelOfCare,params);
				break;
			case DELETED:
				query.deleteRow(lw.getROWID(), "PatientLevelOfCare");
				break;
		}
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

	/**
	 * Saves each item in list order and removes the deleted ones from the list only after the
	 * loop, because removing them during the for-each would throw ConcurrentModificationException.
	 * The caller's list is changed in place.
	 */
	public static void saveLWList(IDatabase db, List<PatientLevelOfCare> lwList)
	{
		List<PatientLevelOfCare> deleteList = new ArrayList<PatientLevelOfCare>();
		for (PatientLevelOfCare lw: lwList)
		{
			if (lw.getLWState() == LWBase.LWStates.DELETED)
				deleteList.add(lw);
			saveLW(db,lw);
		}
		for (int i=0;i<deleteList.size();i++)
		{
			lwList.remove(deleteList.get(i));
		}
	}

	/**
	 * Returns all rows with the given orderid, or an empty list if none match.
	 */
	public List<PatientLevelOfCare> loadByOrderId(String orderId)
	{
		final IQuery query = _db.createQuery(SelectPatientLevelOfCare + " where (orderid = @orderId) " );
		query.addParameter("@orderId", orderId);
		IQueryResult cursor = _db.execQuery(query);

		return fillListFromCursor(cursor);
	}

	/**
	 * Removes every row with the orderid without building objects; an orderid with no rows changes
	 * nothing.
	 */
	public void deleteByOrderId(String orderId)
	{
		String SQL = "DELETE FROM PatientLevelOfCare WHERE orderid = @orderId";
		final IQuery query = _db.createQuery(SQL);
		query.addParameter("@orderId", orderId);
		_db.execNonQuery(query);
	}

}
