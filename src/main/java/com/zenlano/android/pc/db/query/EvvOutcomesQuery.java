/*
 * Loads and saves EvvOutcomes rows, each tied to a csvid and holding three single-character
 * confirmation and status fields. Reads go through fillFromCursor and fillListFromCursor. Writes
 * go through saveLW, which chooses insert, update or delete from the object's LW state. It uses
 * getSchemaFieldsFromLW for the named parameters that INSERT and UPDATE share. saveLWList saves a
 * whole list and then removes deleted objects from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.EvvOutcomes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EvvOutcomesQuery extends BaseQuery
{
	
	/**
	 * ROWID is read as a long here, the same type that insertRow returns and setROWID stores.
	 */
	private static final String SELECT_SQL_FRAGMENT = "SELECT ROWID, csvid, ServiceInfoConfirmed, VisitStatus, VisitTimeConfirmed FROM EvvOutcomes EO ";
	private static final String UPDATE_SQL_STATEMENT = "UPDATE EvvOutcomes SET csvid=@csvid, ServiceInfoConfirmed=@ServiceInfoConfirmed, VisitStatus=@VisitStatus, VisitTimeConfirmed=@VisitTimeConfirmed WHERE ROWID=@ROWID";
	private static final String INSERT_SQL_STATEMENT = "INSERT INTO EvvOutcomes (csvid, ServiceInfoConfirmed, VisitStatus, VisitTimeConfirmed) VALUES (@csvid, @ServiceInfoConfirmed, @VisitStatus, @VisitTimeConfirmed)";
 
	public EvvOutcomesQuery(IDatabase db)
	{
		super(db);
	}

	public static EvvOutcomes fillFromCursor(IQueryResult qr)
	{
		EvvOutcomes lw = new EvvOutcomes(
				qr.getLongAt("ROWID"),
				qr.getIntAt("csvid"),
				qr.getCharAt("ServiceInfoConfirmed"),
				qr.getCharAt("VisitStatus"),
				qr.getCharAt("VisitTimeConfirmed")
				);

		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	protected static List<EvvOutcomes> fillListFromCursor(IQueryResult qr)
	{
		// The finally block closes the result even if mapping a row throws partway through.
		try
		{
			List<EvvOutcomes> toReturn = new ArrayList<EvvOutcomes>(qr.getRowCount());

			while(qr.moveNext())
				toReturn.add(fillFromCursor(qr));

			return toReturn;
		}
		finally
		{
			qr.close();
		}
	}

	private static Map<String, Object> getSchemaFieldsFromLW(EvvOutcomes lw)
	{
		Map<String, Object> parms = new HashMap<String, Object>();

		parms.put("@csvid", lw.getCsvid());
		parms.put("@ServiceInfoConfirmed", lw.getServiceInfoConfirmed());
		parms.put("@VisitStatus", lw.getVisitStatus());
		parms.put("@VisitTimeConfirmed", lw.getVisitTimeConfirmed());

		return parms;
	}

	public static void saveLW(IDatabase db, EvvOutcomes lwToSave)
	{
		switch(lwToSave.getLWState())
		{
			case NEW:
				// The new object takes the generated row id, so later CHANGED or DELETED saves hit
				// the right row.
				long id = insertRow(db, INSERT_SQL_STATEMENT, getSchemaFieldsFromLW(lwToSave));
				lwToSave.setROWID(id);
				break;

			case CHANGED:
				Map<String, Object> parms = getSchemaFieldsFromLW(lwToSave);
				parms.put("@ROWID", lwToSave.getROWID());
				updateRow(db, UPDATE_SQL_STATEMENT, parms);
				break;
				
			case DELETED:
				deleteRow(db, lwToSave.getROWID(), "EvvOutcomes");
				break;
				
			case UNCHANGED:
				//No need to do anything
			default:
				break;
		}

		lwToSave.setLWState(LWBase.LWStates.UNCHANGED); //Will always result in this state no matter what happened in the switch.
	}


	public static void saveLWList(IDatabase db, List<EvvOutcomes> lwList)
	{
		//DELETED entries are collected and removed after the loop so the list is not modified while iterating
		List<EvvOutcomes> deletedList = new ArrayList<EvvOutcomes>();

		for(EvvOutcomes lw : lwList)
		{
			// The state must be checked before saveLW, because saveLW resets every object to
			// UNCHANGED. A check after the call would never see DELETED.
			if(lw.getLWState() == LWBase.LWStates.DELETED)
				deletedList.add(lw);

			saveLW(db, lw);
		}
		
		//now that we are outside the for loop we can remove all lwobjects that are marked as DELETED
		for(EvvOutcomes lw : deletedList)
			lwList.remove(lw);
	}
	
	/**
	 * Returns every outcome for the csvid, or an empty list if there is none.
	 */
	public List<EvvOutcomes> loadByEvvOutcomesCsvid(int value)
    {
        String sql = SELECT_SQL_FRAGMENT

						+ " WHERE csvid=@csvid";

		IQuery query = _db.createQuery(sql);

		query.addParameter("@csvid", value);

        IQueryResult qr = _db.execQuery(query);

        return fillListFromCursor(qr);
    }

}
