/*
 * Reads and writes rows of the Signatures table. Drawn signatures are stored as one row per
 * coordinate string, with Seq numbered from 1. A voice signature is stored as a single row with
 * empty Coords and a file name, and any earlier rows for the same csvid, feature code and signer
 * are removed first. Loaded rows become Signatures objects through fillFromCursor. saveLW and
 * saveLWList write such objects back according to their NEW, CHANGED or DELETED state. The
 * remaining methods are parameterised lookups, deletes and presence checks keyed on csvid,
 * featureCode, signer and formid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.SignatureFeatureCode;
import com.zenlano.pc.constants.SignerType;
import com.zenlano.pc.interfaces.lw.Signatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final public class SignaturesQuery extends BaseQuery {
	/**
	 * One constant serves as both the bind parameter and, with its leading '@' removed, as the
	 * column alias "voiceSignatureFileName". This keeps the SELECT alias, the cursor read and the
	 * bindings in step.
	 */
	private static final String VOICE_SIGNATURE_FILE_NAME_PARAM = "@voiceSignatureFileName";
	public final static String SelectSignatures = "SELECT "
			+ "ROWID AS ROWID,"
			+ "Coords AS Coords,"
			+ "csvid AS csvid,"
			+ "featureCode AS featureCode,"
			+ "Seq AS Seq,"
			+ "signer AS signer,"
			+ "VisitStatus AS VisitStatus, "
			+ "voicesignaturefilename AS " + VOICE_SIGNATURE_FILE_NAME_PARAM.replace("@",  "") + " "
			+ " FROM Signatures as S ";

	/**
	 * ROWID is left out because the database assigns it, and saveLW takes it from insertRow's
	 * return value.
	 */
	public final static String InsertSignatures = " INSERT INTO Signatures ( "
			+ "Coords," + "csvid," + "featureCode," + "Seq," + "signer,"
			+ "VisitStatus," + "voicesignaturefilename) VALUES (" + "@Coords," + "@csvid,"
			+ "@featureCode," + "@Seq," + "@signer," + "@VisitStatus," + VOICE_SIGNATURE_FILE_NAME_PARAM + ")";

	public final static String UpdateSignatures = " UPDATE Signatures SET "
			+ "Coords = @Coords," + "csvid = @csvid," + "featureCode = @featureCode,"
			+ "Seq = @Seq," + "signer = @signer," + "VisitStatus = @VisitStatus,"
			+ "voicesignaturefilename = " + VOICE_SIGNATURE_FILE_NAME_PARAM
			+ " WHERE ROWID = @ROWID";

	public SignaturesQuery(IDatabase db) {
		super(db);
	}

	static public Signatures fillFromCursor(IQueryResult cursor) {

		Signatures lw = new Signatures(
				cursor.getIntAt("ROWID"),
				cursor.getStringAt("Coords"),
				cursor.getIntAt("csvid"),
				cursor.getCharAt("featureCode"),
				cursor.getIntAt("Seq"),
				cursor.getCharAt("signer"),
				cursor.getCharAt("VisitStatus"),
				cursor.getStringAt(VOICE_SIGNATURE_FILE_NAME_PARAM.substring(1)));

		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}

	static public List<Signatures> fillListFromCursor(IQueryResult cursor) {
		List<Signatures> list = new ArrayList<Signatures>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * The object's state decides the write. NEW inserts a row and stores the new key as its ROWID.
	 * CHANGED updates the row with its ROWID. DELETED deletes the row with its ROWID. Any other
	 * state writes nothing.
	 */
	static public void saveLW(IDatabase db, Signatures lw) {
		BaseQuery saver = new BaseQuery(db);

		switch (lw.getLWState()) {
		case NEW: {
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("@Coords", lw.getCoords());
			params.put("@csvid", lw.getcsvid());
			params.put("@featureCode", lw.getfeatureCode());
			params.put("@Seq", lw.getSeq());
			params.put("@signer", lw.getsigner());
			params.put("@VisitStatus", lw.getVisitStatus());
			// InsertSignatures binds this parameter, so the voice file name is
			// stored by this insert.
			params.put(VOICE_SIGNATURE_FILE_NAME_PARAM, lw.getVoiceSignatureFileName());

			// insertRow's key is narrowed to int, so the ROWID must fit in an int.
			int primaryKey = (int) saver.insertRow(InsertSignatures, params);
			lw.setROWID(primaryKey);
			break;
		}
		case CHANGED: {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("@ROWID", lw.getROWID());
			params.put("@Coords", lw.getCoords());
			params.put("@csvid", lw.getcsvid());
			params.put("@featureCode", lw.getfeatureCode());
			params.put("@Seq", lw.getSeq());
			params.put("@signer", lw.getsigner());
			params.put("@VisitStatus", lw.getVisitStatus());
			// UpdateSignatures likewise writes the voice file column.
			params.put(VOICE_SIGNATURE_FILE_NAME_PARAM, lw.getVoiceSignatureFileName());

			saver.updateRow(UpdateSignatures, params);
			break;
		}
		case DELETED:
			saver.deleteRow(lw.getROWID(), "Signatures");
			break;
		default:
			// do nothing
		}

		// The reset happens for every state, including DELETED, so saving the same object again
		// writes nothing.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

	/**
	 * Saves each item in order, then takes the deleted ones out of the passed list, so the list
	 * must be modifiable.
	 */
	static public void saveLWList(IDatabase db, List<Signatures> lw) {
		List<Signatures> toDeleteList = new ArrayList<Signatures>();

		for (Signatures ln : lw) {
			// The DELETED check has to come before saveLW, because saveLW resets the state to
			// UNCHANGED and a later check would find nothing to remove.
			if (ln.getLWState() == LWBase.LWStates.DELETED) {
				toDeleteList.add(ln);
			}

			saveLW(db, ln);
		}

		// Removal waits until after the for-each loop, because removing from the list inside that
		// loop would throw ConcurrentModificationException. remove takes out the first element
		// equal to each deleted item.
		for (int i = 0; i < toDeleteList.size(); i++) {
			lw.remove(toDeleteList.get(i));
		}
	}

	public List<Signatures> loadBySignaturesEpiid(int epiid) {
		IQuery query = _db.createQuery(SelectSignatures
				+ " " + "where epiid = @epiid");
		query.addParameter("@epiid", epiid);

		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}

	public List<Signatures> loadBySignaturesCsvid(int csvid) {
		IQuery query = _db.createQuery(SelectSignatures
				+ " " + "where csvid = @csvid");
		query.addParameter("@csvid", csvid);

		IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
	
	/**
	 * Returns the formid of each row that matches the csvid and feature code. The list is empty
	 * when no row matches.
	 */
	public List<Integer> loadBySignaturesCsvid(int csvid, SignatureFeatureCode feature) {
		IQuery query = _db.createQuery("Select * from Signatures where csvid = @csvid AND featureCode = @featureCode");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		
		List<Integer> formIDList = new ArrayList<Integer>();
		IQueryResult cursor = _db.execQuery(query);
		try {
			while(cursor.moveNext()) {
				formIDList.add(cursor.getIntAt("formid"));
			}
		}
		finally {
			cursor.close();
		}

		return formIDList;
	}
	
	/**
	 * Returns the first row for csvid that has a voice file name, or null when there is none. The
	 * return value is computed before finally closes the cursor.
	 */
	public Signatures loadBySignaturesByCsvidWhereVoiceSignatureIsNotNull(final int csvid) {
		IQuery query = _db.createQuery(SelectSignatures + " WHERE csvid = @csvid AND voicesignaturefilename IS NOT NULL");
		query.addParameter("@csvid", csvid);
		
		IQueryResult cursor = _db.execSingleResult(query);
		try {
			return cursor.hasRows() ? fillFromCursor(cursor) : null;
		}
		finally {
			cursor.close();
		}
	}

	public void deleteSignatures(int csvId, SignatureFeatureCode feature, List<Integer> formIDs) {
		IQuery query = _db.createQuery("DELETE FROM Signatures WHERE (csvid = @csvId AND featureCode = @featureCode) and formid IN (@formids)");
		query.addParameter("@csvId", csvId);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@formids", formIDs);
		
		_db.execNonQuery(query);
	}

	public void deleteSignatures(int csvId, SignatureFeatureCode feature) {
		IQuery query = _db.createQuery("DELETE FROM Signatures WHERE csvid = @csvId AND featureCode = @featureCode");
		query.addParameter("@csvId", csvId);
		query.addParameter("@featureCode", feature.Code);
		
		_db.execNonQuery(query);
	}

	/**
	 * Writes one row per string in pointsList, with Seq numbered from 1 by pre-increment. Three
	 * strings give Seq 1, 2 and 3, and an empty array writes nothing. Existing rows are not
	 * deleted first, unlike in the voice overload.
	 */
	public void saveSignature(int csvid, SignatureFeatureCode feature, SignerType signer, String[] pointsList, Integer formId) {
		IQuery query = _db.createQuery("");
		
		int seq = 0;
		for (final String coordinates : pointsList){
			// Parameters are cleared on each pass so that bindings from the previous row do not
			// carry over into the reused query. Each row also gets its own new HDateTime.
			query.clearParameters();
			query.setSQL("INSERT INTO Signatures (csvid,featureCode,signer,Seq,Coords,formid,signeddatetime) VALUES (@csvid,@featureCode,@signer,@seq,@coordinates,@formid,@signeddatetime)");
			query.addParameter("@csvid", csvid);
			query.addParameter("@featureCode", feature.Code);
			query.addParameter("@signer", signer.Code);
			query.addParameter("@seq", ++seq);
			query.addParameter("@coordinates", coordinates);
			query.addParameter("@formid", formId);
			query.addParameter("@signeddatetime", new HDateTime());
			_db.execNonQuery(query);
		}
	}

	/**
	 * Replaces any rows for this csvid, feature code and signer with a single voice row that has
	 * Seq 1 and empty Coords.
	 */
	public void saveSignature(final int csvid,
                              final SignatureFeatureCode feature,
                              final SignerType signer,
                              final String voiceSignatureFileName) {
		deleteExistingSignatures(csvid, feature, signer);
		final int constSequenceNumber = 1;
		final String emptyCoordinates = "";
		IQuery query = _db.createQuery("INSERT INTO Signatures (csvid, featureCode, signer, Seq, Coords, voicesignaturefilename)"
									 + " VALUES (@csvid, @featureCode, @signer, @seq, @coordinates, @" + VOICE_SIGNATURE_FILE_NAME_PARAM.substring(1) + ")");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@signer", signer.Code);
		query.addParameter("@seq", constSequenceNumber);
		query.addParameter("@coordinates", emptyCoordinates);
		query.addParameter(VOICE_SIGNATURE_FILE_NAME_PARAM, voiceSignatureFileName);
		_db.execNonQuery(query);
	}

	private void deleteExistingSignatures(final int csvid, final SignatureFeatureCode feature, final SignerType signer) {
		IQuery query = _db.createQuery("DELETE FROM Signatures WHERE csvid=@csvid AND featureCode=@featureCode AND signer=@signer");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@signer", signer.Code);
		_db.execNonQuery(query);
	}
	
	/**
	 * SELECT 1 only tests whether a row exists, and the result is closed before the answer is
	 * returned.
	 */
	public boolean isAlreadySigned(int csvid, SignatureFeatureCode feature, SignerType signer) {
		IQuery query = _db.createQuery("SELECT 1 FROM Signatures WHERE csvid=@csvid AND featureCode=@featureCode AND signer=@signer");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@signer", signer.Code);

		IQueryResult result = _db.execSingleResult(query);
		boolean alreadySigned = result.hasRows();
		result.close();
		return alreadySigned;
	}
	
	public boolean isAlreadySigned(int csvid, SignatureFeatureCode feature, int formid) {
		IQuery query = _db.createQuery("SELECT 1 FROM Signatures WHERE csvid=@csvid AND featureCode=@featureCode AND formid=@formid");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@formid", formid);

		IQueryResult result = _db.execSingleResult(query);
		boolean alreadySigned = result.hasRows();
		result.close();
		return alreadySigned;
	}

	/**
	 * True when either the client or the caregiver has a row for this csvid and feature code.
	 * Other signer types are ignored.
	 */
	public boolean isAlreadySignedByClientOrCaregiver(int csvid, SignatureFeatureCode feature) {
		IQuery query = _db.createQuery("SELECT 1 FROM Signatures WHERE csvid=@csvid AND featureCode=@featureCode AND (signer=@client OR signer=@caregiver)");
		query.addParameter("@csvid", csvid);
		query.addParameter("@featureCode", feature.Code);
		query.addParameter("@client", SignerType.Client.Code);
		query.addParameter("@caregiver", SignerType.CareGiver.Code);

		IQueryResult result = _db.execSingleResult(query);
		boolean alreadySigned = result.hasRows();
		result.close();
		return alreadySigned;
	}
	
}
