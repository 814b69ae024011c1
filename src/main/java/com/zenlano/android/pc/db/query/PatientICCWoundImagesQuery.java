/*
 * Maps rows of PatientICCWoundImages to objects and back, with the same state-driven save as the
 * other query classes. Unlike PatientGoalsQuery, saveLW and saveLWList are instance methods that
 * write through this query's own database. The loaders select by csvid, by episode and wound, or
 * by a fixed set of VisitStatus codes, and each result is closed once it is read.
 * deleteWoundImages removes every image of one wound in an episode with a single statement.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWoundImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatientICCWoundImagesQuery extends BaseQuery
{
	private static final String EPIID = "@epiid"; 
	
	// Select
	private static final String SelectPatientICCWoundImages = 
			"SELECT "+
			"ROWID, csvid ,epiid ,VisitStatus, WoundID, Path "+
			"FROM PatientICCWoundImages PICCWI ";
	
	// Insert
	private static final String InsertPatientICCWoundImages = 
			"INSERT INTO PatientICCWoundImages (csvid , epiid , VisitStatus , WoundID , Path ) "+
			"VALUES (@csvid , @epiid , @VisitStatus , @WoundID, @Path ) "; 
	
	// Update
	private static final String UpdatePatientICCWoundImages = 
			"UPDATE PatientICCWoundImages  "+
			"SET csvid =@csvid ,epiid =@epiid ,VisitStatus =@VisitStatus ,WoundID =@WoundID, Path =@Path ,epiid=@epiid "+
			"WHERE ROWID=@ROWID ";

	// Delete 
	private static final String DeleteByEpiAndWoundId = 
			"DELETE FROM PatientICCWoundImages WHERE epiid=@epiid AND WoundId=@woundid";

	/**
	 * The alias PICCWI in SelectPatientICCWoundImages is needed by
	 * loadPatientICCWoundImagesReadyForUpload, and its trailing space lets callers append a WHERE
	 * clause.
	 */
	public PatientICCWoundImagesQuery(IDatabase db)
	{
		super(db);
	}
	
	public static PatientICCWoundImages fillFromCursor(IQueryResult qr)
	{
		PatientICCWoundImages lw = new PatientICCWoundImages(
				qr.getLongAt(  "ROWID" ) ,
				qr.getIntAt(  "csvid" ) ,
				qr.getIntAt(  "epiid" ) ,
				qr.getCharAt(  "VisitStatus" ) ,
				qr.getIntAt(  "WoundID" ) ,
				qr.getStringAt(  "Path" ) 
				);
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}
	
	/**
	 * Drains the result from its current position, closes it, and returns an empty list when there
	 * are no rows.
	 */
	public static List<PatientICCWoundImages> fillListFromCursor(IQueryResult qr)
	{
		List<PatientICCWoundImages> lwList = new ArrayList<PatientICCWoundImages>(qr.getRowCount());
		while( qr.moveNext() )
		{
			lwList.add(fillFromCursor(qr));
		}
		qr.close();
		return lwList;
	}

	/**
	 * Supplies the five shared insert and update parameters; ROWID is added only for an update.
	 */
	private static HashMap<String, Object> getSchemaFieldsFromLW(PatientICCWoundImages lw)
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("@csvid", lw.get_CsvID()) ;
		parameters.put("@epiid", lw.get_epiid()) ;
		parameters.put("@VisitStatus", lw.get_VisitStatus()) ;
		parameters.put("@WoundID", lw.get_WoundID()) ;
		parameters.put("@Path", lw.get_Path()) ;
		return parameters;

	}

	/**
	 * Writes according to the LW state, then resets it to UNCHANGED; a NEW object gets the ROWID
	 * that insertRow returns.
	 */
	public void saveLW(PatientICCWoundImages lw)
	{
		switch(lw.getLWState())
		{
		case CHANGED:
			HashMap<String, Object> updateParameters = getSchemaFieldsFromLW( lw );
			updateParameters.put("@ROWID", lw.getROWID() );
			BaseQuery.updateRow(_db, UpdatePatientICCWoundImages, updateParameters);
			break;
		case NEW:
			HashMap<String, Object> insertParameters = getSchemaFieldsFromLW( lw );
			lw.setROWID( BaseQuery.insertRow(_db, InsertPatientICCWoundImages, insertParameters));
			break;
		case DELETED:
			BaseQuery.deleteRow(_db, lw.getROWID(),"PatientICCWoundImages");
			break;
		case UNCHANGED:
			break;
		default:
			break;
		}
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	public void saveLWList(List<PatientICCWoundImages> lwList)
	{
		List<PatientICCWoundImages> deletable = new ArrayList<PatientICCWoundImages>();
		for( PatientICCWoundImages lw : lwList )
		{
			// Checked before saveLW because saveLW resets the state.
			if( lw.getLWState() == LWBase.LWStates.DELETED )
				deletable.add(lw);
			saveLW(lw);
		}
		// Deleted objects are removed after the loop because removing while iterating lwList would
		// throw ConcurrentModificationException.
		for (int x=0; x<deletable.size(); x++)
		{
			lwList.remove(deletable.get(x));
		}
	}

	public List<PatientICCWoundImages> loadByPatientICCWoundImagesCsvid(int csvid)
	{
		// A csvid of -1 returns an empty list without running a query.
		if(csvid == -1 ){return new ArrayList<PatientICCWoundImages>();}
		IQuery query = this._db.createQuery(SelectPatientICCWoundImages +  " where csvid = @csvid");
		query.addParameter("@csvid", csvid);
		IQueryResult res =this._db.execQuery(query);
		return fillListFromCursor(res);
	}

	public List<PatientICCWoundImages> loadPatientICCWoundImagesByEpiidAndWoundID( int epiid, int woundID)
	{
		// Only epiid is checked for -1; woundID is passed through unchanged.
		if( epiid == -1 )
		{
			return new ArrayList<PatientICCWoundImages>();
		}
		
		IQuery query = this._db.createQuery(SelectPatientICCWoundImages +  " where epiid = @epiid AND WoundID = @woundID ");
		query.addParameter(EPIID, epiid);
		query.addParameter("@woundID", woundID);
		IQueryResult res =this._db.execQuery(query);

		return fillListFromCursor(res);
	}
	
	// deletes all images of the given wound in the episode
	public void deleteWoundImages( int epiid, int woundID)
	{
		IQuery query = this._db.createQuery(DeleteByEpiAndWoundId);
		query.addParameter(EPIID, epiid);
 		// The lower-case @woundid must match the placeholder in DeleteByEpiAndWoundId. No -1 check
 		// is made here, so the statement always runs.
 		query.addParameter("@woundid", woundID);
 		
 		this._db.execNonQuery(query);
	}
	
	public List<PatientICCWoundImages> loadPatientICCWoundImagesReadyForUpload()
	{
		// Rows with a VisitStatus outside the six listed codes, or NULL, are not returned.
		IQuery query = this._db.createQuery(SelectPatientICCWoundImages + " WHERE PICCWI.VisitStatus IN ('M','D','R','O','N','C') " );
		
		return fillListFromCursor(this._db.execQuery(query));
	}
	
}
