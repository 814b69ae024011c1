/*
 * Loads and saves the ordered physician slots of an episode. Each PatientPhysicians row is keyed
 * in practice by epiid and sortorder. fillListFromCursor and the loaders return entities marked
 * UNCHANGED, and saveLW writes one entity according to its LW state. savePhysician combines the
 * two: it looks up the slot, sets its physician, visit and transaction type, then hands it to
 * saveLW.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientPhysicians;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPhysiciansQuery extends BaseQuery
{
	/**
	 * The placeholder names must match the keys saveLW puts into insertParameters.
	 */
	public static final String InsertPatientPhysicians = " INSERT INTO " +
		"PatientPhysicians (" +
			" csvid" +
			",epiid" +
			",poid" +
			",sortorder" +
			",TransType" +
			",VisitStatus" +
		") VALUES (" +
			"@csvid" +
			",@epiid" +
			",@poid" +
			",@sortorder" +
			",@TransType" +
			",@VisitStatus" +
		")";
	
	public static final String UpdatePatientPhysicians = " UPDATE PatientPhysicians SET " +
		"csvid = @csvid" +
		",epiid = @epiid" +
		",poid = @poid" +
		",sortorder = @sortorder" +
		",TransType = @TransType" +
		",VisitStatus = @VisitStatus" +
		" WHERE ROWID = @ROWID";
	
	/**
	 * The aliases give the columns exactly the names fillFromCursor reads.
	 */
	public static final String SelectPatientPhysicians = 
		"SELECT " +
			"ROWID AS ROWID" +
			",csvid AS csvid" +
			",epiid AS epiid" +
			",poid AS poid" +
			",sortorder AS sortorder" +
			",TransType AS TransType" +
			",VisitStatus AS VisitStatus" +
		" FROM PatientPhysicians as PP ";


	public PatientPhysiciansQuery(IDatabase db)
	{
		super(db); 
	}

	public static PatientPhysicians fillFromCursor(IQueryResult result)
	{ 
		// ROWID is read as an int, which matches the int row id that saveLW stores after an
		// insert.
		PatientPhysicians pp = new PatientPhysicians(
			 result.getIntAt("ROWID") 
			,result.getIntAt("csvid")
			,result.getIntAt("epiid")
			,result.getIntAt("poid")
			,result.getIntAt("sortorder")
			,result.getCharAt("TransType")
			,result.getCharAt("VisitStatus")
		);
		pp.setLWState(LWBase.LWStates.UNCHANGED);
		return pp;
	}

	public static List<PatientPhysicians> fillListFromCursor(IQueryResult result)
	{
		List<PatientPhysicians> list = new ArrayList<PatientPhysicians>();
		while (result.moveNext())
		{
			list.add(fillFromCursor(result));
		}
		result.close();
		return list;
	} 

	public static void saveLW(IDatabase _db, PatientPhysicians lw)
	{
		// saveLW is static, so it builds a BaseQuery over the given database to reach insertRow,
		// updateRow and deleteRow.
		BaseQuery qb = new BaseQuery(_db);
		switch (lw.getLWState())
		{
			case NEW:
				HashMap<String,Object> insertParameters = new HashMap<String,Object>();
				insertParameters.put("@csvid",lw.getcsvid());
				insertParameters.put("@epiid",lw.getepiid());
				insertParameters.put("@poid",lw.getpoid());
				insertParameters.put("@sortorder",lw.getsortorder());
				insertParameters.put("@TransType",lw.getTransType());
				insertParameters.put("@VisitStatus",lw.getVisitStatus());
				
				// The row id returned by the insert is narrowed to int before it is stored on the
				// entity.
				lw.setROWID((int)qb.insertRow(InsertPatientPhysicians, insertParameters));
				break;
			case CHANGED:
			{
				HashMap<String,Object> updateParameters = new HashMap<String,Object>();
				updateParameters.put("@ROWID",lw.getROWID());
				updateParameters.put("@csvid", lw.getcsvid());
				updateParameters.put("@epiid", lw.getepiid());
				updateParameters.put("@poid", lw.getpoid());
				updateParameters.put("@sortorder", lw.getsortorder());
				updateParameters.put("@TransType", lw.getTransType());
				updateParameters.put("@VisitStatus", lw.getVisitStatus());
				
				qb.updateRow(UpdatePatientPhysicians,updateParameters);
				break;
			}
			case DELETED:
				qb.deleteRow(lw.getROWID(),"PatientPhysicians");
				break;
		}
		// Whichever case ran, a completed save leaves the entity UNCHANGED.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	} 

	public static void saveLWList(IDatabase _db,List<PatientPhysicians> lwList)
	{
		List<PatientPhysicians> delList = new ArrayList<PatientPhysicians>();
		for (PatientPhysicians lw : lwList)
		{
			// Deleted entries are noted before saveLW clears their state, then removed after the
			// loop so the list is never changed while it is being iterated.
			if (lw.getLWState() == LWBase.LWStates.DELETED) delList.add(lw);
			saveLW(_db,lw);
		}
		for(int i = 0; i < delList.size(); i++)
		{
			lwList.remove(delList.get(i));
		}
	}

	public List<PatientPhysicians> loadByPatientPhysiciansEpiid(int epiid)
	{
		IQuery qb = _db.createQuery(SelectPatientPhysicians+
			" where epiid = @epiid" +
			" order by sortorder");
		qb.addParameter("@epiid",epiid);
		IQueryResult qr = _db.execQuery(qb);
		return fillListFromCursor(qr);
	}

	public PatientPhysicians loadByPatientPhysiciansEpiidAndSortOrder(int epiid, int sortorder)
	{
		IQuery qb = _db.createQuery(SelectPatientPhysicians+
			" WHERE epiid = @epiid" +
			" AND sortorder = @sortorder");
		qb.addParameter("@epiid",epiid);
		qb.addParameter("@sortorder",sortorder);
		IQueryResult result = _db.execQuery(qb);
		// moveToFirst positions the cursor on the first row. If several rows share epiid and
		// sortorder, only the first is returned. The method returns null when there is none.
		PatientPhysicians pp  = result.hasRows() && result.moveToFirst() ?  fillFromCursor(result) : null;
		result.close();
		return pp;		        
	}

	/**
	 * Loads exactly one record by identifying epiid & sortorder. Changes physid if
	 * found, inserts if not found 
	 * @param episodeID
	 * @param visitID
	 * @param physid
	 * @param sortorder
	 */
	public void savePhysician(int episodeID, int visitID, int physid, int sortorder)
	{
		// The slot is found by episode and sortorder; when none exists, a fresh entity is filled
		// in instead.
		PatientPhysicians updatePhysician = loadByPatientPhysiciansEpiidAndSortOrder(episodeID, sortorder);
		if(updatePhysician == null)
			updatePhysician = new PatientPhysicians();
		
		updatePhysician.setpoid(physid);
		// The new TransType comes from passing the current value through
		// TransactionType.evalTranstypeForUpdate and storing the result's Code.
		updatePhysician.setTransType(TransactionType.evalTranstypeForUpdate(updatePhysician.getTransType()).Code );
		updatePhysician.setcsvid(visitID);
		updatePhysician.setsortorder(sortorder);
		updatePhysician.setepiid(episodeID);
		
		// saveLW decides between insert, update or delete from whatever LW state the entity holds
		// after the setters above.
		saveLW(_db, updatePhysician); 
	}
}
