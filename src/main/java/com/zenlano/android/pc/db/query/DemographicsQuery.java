/*
 * Loads rows of the Demographics table into Demographics objects and writes a patient's
 * demographic edits back. Most update methods follow one sequence: set the new value on the
 * Demographics row matched by epiid, set the same value on the Patients1 row matched by csvid and
 * mark it with DemographicsChanges = 'Y', then record a field/value pair in the
 * DemographicsChanges table through updateDemographicsChange. Instance methods use the inherited
 * _db, while the static helpers take an IDatabase as an argument. The SQL constants end with a
 * table alias so that callers can append their own WHERE clause.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.DemographicsChanges;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.lw.Demographics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DemographicsQuery extends BaseQuery {

	/**
	 * Used by updateMedIdSource. Only the medidsource column of the row matching epiid is changed.
	 */
	private static final String UpdateDemographicsMedIdSource = "UPDATE Demographics SET medidsource = @medIdSource WHERE epiid = @epiid";
	/**
	 * The CASE turns a NULL medidsource into -1, so getEpisodeMedIdSource returns -1 both for a
	 * missing row and for an unset column. Callers append a WHERE clause that refers to the alias
	 * d.
	 */
	public static final String SelectEpisodeMedidSource = "SELECT CASE WHEN d.medidsource IS NULL THEN -1 ELSE d.medidsource END FROM Demographics AS d ";
	
	/**
	 * Callers append a WHERE clause on the alias d. getPendingEpisodeID reads the single column by
	 * index 0.
	 */
	public static final String SelectPendingEpisodeID = "SELECT d.newepiid FROM Demographics AS d ";
	
	public DemographicsQuery(IDatabase db) {
		super(db);
	}

	/**
	 * Existence check keyed on the pair (csvid, field). updateDemographicsChange uses it to decide
	 * between the UPDATE and INSERT statements below.
	 */
	public static final String SelectDemographicsChange = "SELECT csvid,field FROM DemographicsChanges WHERE csvid=@csvid AND field=@field";
    public static final String UpdateDemographicsChange = "UPDATE DemographicsChanges SET value=@value WHERE csvid=@csvid AND field=@field";
    public static final String InsertDemographicsChange = "INSERT INTO DemographicsChanges (csvid, field, value) VALUES (@csvid, @field, @value)";
	/**
	 * Every column that fillFromCursor reads by name must appear in this list. The order of the
	 * list does not matter, because fillFromCursor looks columns up by name. The statement ends
	 * with the alias D and a trailing space, so callers can append a where clause directly.
	 */
	public static final String SelectDemographics = "SELECT " +
			"ROWID," +
			"Address," +
			"AdmissionSource," +
			"AltPhone," +
			"AltPhysID," +
			"BenefitPeriod," +
			"branchcode," +
			"casemanagerid," +
			"teamid," +
			"City," +
			"County," +
			"dateOfReferral," +
			"Directions," +
			"DischargeDate," +
			"DOB," +
			"Email," +
			"epiid," +
			"episodeenddate," +
			"episodestartdate," +
			"episodetiming," +
			"EvalDisc," +
			"facilitytype," +
			"FirstName," +
			"HomePhone," +
			"HospAdmitDate," +
			"HospDCDate," +
			"hospitalname," +
			"hospmrnumber," +
			"HospReason," +
			"intakeheight," +
			"intakeweight," +
			"LastName," +
			"mdid," +
			"medidsource," +
			"MedRecord," +
			"MedReleaseCode," +
			"Mi," +
			"newepiid," +
			"NickName," +
			"originalclientname," +
			"PatientID," +
			"PhysID," +
			"PromptForGPSFix," +
			"RaceID," +
			"readOnly," +
			"serviceline," +
			"Sex," +
			"slcomments," +
			"slfloor," +
			"slroom," +
			"SOC," +
			"SSN," +
			"State," +
			"VSOC," +
			"WorkPhone," +
			"Zip," +
			"IsRural," +
			"latitude," +
			"longitude," +
			"medDirPhId, " +
			"LanguageID, " +
			"ReligionID, " +
			"highriskdesc, " +
			"bereavementdeathdate, " +
			"bereavementrisklevel, " +
			"bereavementrelationship, " +
			"EvacZone," +
			"lasthhadmitvisit," +
			"lasthhadmitvisittype," +
			"episodestatus, " +
			"admittype, " +
			"bereavementcontactid " +
			"FROM Demographics D ";
	
	/**
	 * Reads the current row of the cursor without moving it, so the caller must position the
	 * cursor first. Values are passed by position to the Demographics constructor, so the argument
	 * order must follow the constructor's parameters, not the SELECT list. For example, latitude
	 * and longitude come right after LastName here. The object is marked UNCHANGED because it
	 * mirrors the stored row.
	 */
	public static Demographics fillFromCursor(IQueryResult cursor) {
		Demographics demo = new Demographics(
				cursor.getIntAt("ROWID"),
				cursor.getStringAt("Address"),
				cursor.getCharAt("AdmissionSource"),
				cursor.getStringAt("AltPhone"),
				cursor.getIntAt("AltPhysID"),
				cursor.getIntAt("BenefitPeriod"),
				cursor.getStringAt("branchcode"),
				cursor.getIntAt("casemanagerid"),
				cursor.getIntAt("teamid"),
				cursor.getStringAt("City"),
				cursor.getStringAt("County"),
				cursor.getDateTimeAt("dateOfReferral"),
				cursor.getStringAt("Directions"),
				cursor.getDateTimeAt("DischargeDate"),
				cursor.getDateTimeAt("DOB"),
				cursor.getStringAt("Email"),
				cursor.getIntAt("epiid"),
				cursor.getDateTimeAt("episodeenddate"),
				cursor.getDateTimeAt("episodestartdate"),
				cursor.getIntAt("episodetiming"),
				cursor.getStringAt("EvalDisc"),
				cursor.getStringAt("facilitytype"),
				cursor.getStringAt("FirstName"),
				cursor.getStringAt("HomePhone"),
				cursor.getDateTimeAt("HospAdmitDate"),
				cursor.getDateTimeAt("HospDCDate"),
				cursor.getStringAt("hospitalname"),
				cursor.getStringAt("hospmrnumber"),
				cursor.getStringAt("HospReason"),
				cursor.getDoubleAt("intakeheight"),
				cursor.getDoubleAt("intakeweight"), 
				cursor.getStringAt("LastName"),
				cursor.getDoubleAt("latitude"),
				cursor.getDoubleAt("longitude"),
				cursor.getIntAt("mdid"),
				cursor.getIntAt("medidsource"),
				cursor.getStringAt("MedRecord"),
				cursor.getCharAt("MedReleaseCode"),
				cursor.getCharAt("Mi"),
				cursor.getIntAt("newepiid"),
				cursor.getStringAt("NickName"),
				cursor.getStringAt("originalclientname"),
				cursor.getIntAt("PatientID"),
				cursor.getIntAt("PhysID"),
				cursor.getCharAt("PromptForGPSFix"),
				cursor.getIntAt("RaceID"),
				cursor.getCharAsBooleanAt("readOnly"),
				cursor.getIntAt("serviceline"),
				cursor.getCharAt("Sex"),
				cursor.getStringAt("slcomments"),
				cursor.getStringAt("slfloor"),
				cursor.getStringAt("slroom"),
				cursor.getDateTimeAt("SOC"),
				cursor.getStringAt("SSN"),
				cursor.getStringAt("State"),
				cursor.getDateTimeAt("VSOC"),
				cursor.getStringAt("WorkPhone"),
				cursor.getStringAt("Zip"),
				cursor.getCharAt("IsRural"),
				cursor.getIntAt("medDirPhId"),
				cursor.getIntAt("LanguageID"),
				cursor.getIntAt("ReligionID"),
				cursor.getCharAt("highriskdesc"),
				cursor.getDateTimeAt("bereavementdeathdate"),
				cursor.getStringAt("bereavementrisklevel"),
				cursor.getStringAt("bereavementrelationship"),
				cursor.getStringAt("evacZone"),
				cursor.getDateTimeAt("lasthhadmitvisit"),
				cursor.getStringAt("lasthhadmitvisittype"),
				cursor.getStringAt("episodestatus"),
				cursor.getStringAt("admittype"),
				cursor.getIntAt("bereavementcontactid")
				);
		demo.setLWState(LWBase.LWStates.UNCHANGED);
		return demo;
	}
	
	/**
	 * Sizes the list from getRowCount, then steps through every row with moveNext. An empty result
	 * gives an empty list. The cursor is closed on return, so the caller must not use it again.
	 */
	public static List<Demographics> fillListFromCursor(IQueryResult cursor)
	{
		List<Demographics> ret = new ArrayList<Demographics>(cursor.getRowCount());
		while (cursor.moveNext())
			ret.add(DemographicsQuery.fillFromCursor(cursor));
		cursor.close();
		return ret;
	}

	/**
	 * Returns null when no row has this epiid. The row is read right after hasRows without calling
	 * moveNext, so this relies on how execSingleResult positions its result.
	 */
	public Demographics loadByDemographicsEpiid(final int epiid) {
		IQuery query = _db.createQuery(
				SelectDemographics + 
				" where epiid = @epiid");
		query.addParameter("@epiid", epiid);

		IQueryResult cursor = _db.execSingleResult(query);
		Demographics demo = null;
		if (cursor.hasRows()) {
			demo = fillFromCursor(cursor);
		}
		cursor.close();
		return demo;
	}

	/**
	 * Binds the whole list to a single placeholder inside IN, so how the list is expanded depends
	 * on the IQuery implementation. Epiids with no row are simply absent from the result, and rows
	 * come back in database order.
	 */
	public List<Demographics> loadByDemographicsEpiid(final List<Integer> epiidList) {
		IQuery query = _db.createQuery(
		SelectDemographics +
		" where epiid IN (@epiidList)");
		query.addParameter("@epiidList", epiidList);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	/**
	 * Runs three separate writes: the Demographics row by epiid, the Patients1 row by csvid, and
	 * the change log. No transaction is opened here. The log value is the clinician id as decimal
	 * text; for example, 42 becomes "42".
	 */
	public void updatePrimaryPhysician(int epiid, int csvid, int clinicianId) {
		String updateDemographicsSql = "UPDATE Demographics set PhysID=@physid where epiid = @epiid"; 		
		IQuery query = _db.createQuery(updateDemographicsSql );
		query.addParameter("@physid", clinicianId);
		query.addParameter("@epiid",epiid);
		_db.execNonQuery( query);
		
		String patientUpdateSql = "UPDATE patients1 set PhysID=@physid, DemographicsChanges = 'Y' where csvid = @csvid";
		IQuery patientQuery = _db.createQuery(patientUpdateSql );
		patientQuery.addParameter("@physid", clinicianId);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery( patientQuery);
		
		this.updateDemographicsChange(DemographicsChanges.PRIMARY_PHYSICIAN, Integer.toString(clinicianId), csvid);
	}

	/**
	 * Same three-step sequence as updatePrimaryPhysician, applied to AltPhysID and logged under
	 * ALT_PHYSICIAN.
	 */
	public void updateAltPhysician(int epiid, int csvid, int clinicianId) {
		String demoUpdateSql = "UPDATE Demographics set AltPhysID=@physid where epiid = @epiid";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@physid", clinicianId);
		demoQuery.addParameter("@epiid", epiid);
		_db.execNonQuery(demoQuery);
		
		String patientUpdateSql = "UPDATE Patients1 set AltPhysID=@physid, DemographicsChanges = 'Y' where csvid = @csvid";
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@physid", clinicianId);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery(patientQuery);
		
		this.updateDemographicsChange(DemographicsChanges.ALT_PHYSICIAN, Integer.toString(clinicianId), csvid);
	}
	
	/**
	 * The change-log rows come from the caller's map, not from medReleaseCode. An empty map writes
	 * no DemographicsChanges rows, although Patients1 is still flagged. The map must not be null,
	 * because entrySet is called on it.
	 */
	public void updateMedicalReleaseCode(
			int epiid,
			int csvid,
			Character medReleaseCode,
			final Map<DemographicsChanges,String> datalteredMap
			) {
		String demoUpdateSql = "UPDATE Demographics set MedReleaseCode=@code where epiid = @epiid"; 		
		IQuery demoQuery = _db.createQuery(demoUpdateSql );
		demoQuery.addParameter("@code", medReleaseCode);
		demoQuery.addParameter("@epiid",epiid);
		_db.execNonQuery( demoQuery);
		
		String patientUpdateSql = "UPDATE Patients1 set MedReleaseCode=@code, DemographicsChanges = 'Y'  where csvid = @csvid";
		IQuery patientQuery = _db.createQuery(patientUpdateSql );
		patientQuery.addParameter("@code", medReleaseCode);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery( patientQuery);

		for (Map.Entry<DemographicsChanges, String> entry : datalteredMap.entrySet()) {
			updateDemographicsChange(entry.getKey(),entry.getValue(),csvid);
		}
	}
	
	/**
	 * All five address columns are overwritten together in both tables, so the caller must pass
	 * the current values for any fields it is not changing. As in updateMedicalReleaseCode, the
	 * change-log entries come only from datalteredMap.
	 */
	public void updateAddressInfo(
			int epiid,
			int csvid,
			String address,
			String city,
			String county,
			String state,
			String zip,
			final Map<DemographicsChanges,String> datalteredMap
			) {
		String demoUpdateSql = "UPDATE Demographics SET Address = @address, City = @city, County = @county, State = @state, Zip = @zip WHERE (epiid = @epiid)";		
		IQuery demoQuery = _db.createQuery(demoUpdateSql );
		demoQuery.addParameter("@address", address);
		demoQuery.addParameter("@city", city);
		demoQuery.addParameter("@county", county);
		demoQuery.addParameter("@state", state);
		demoQuery.addParameter("@zip", zip);
		demoQuery.addParameter("@epiid",epiid);
		_db.execNonQuery( demoQuery);
		
		String patientUpdateSql = "UPDATE Patients1 SET Address = @address, City = @city, County = @county, State = @state, Zip = @zip, DemographicsChanges = 'Y' WHERE (csvid = @csvid)";
		IQuery patientQuery = _db.createQuery(patientUpdateSql );
		patientQuery.addParameter("@address", address);
		patientQuery.addParameter("@city", city);
		patientQuery.addParameter("@county", county);
		patientQuery.addParameter("@state", state);
		patientQuery.addParameter("@zip", zip);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery( patientQuery);

		for (Map.Entry<DemographicsChanges, String> entry : datalteredMap.entrySet()) {
			updateDemographicsChange(entry.getKey(),entry.getValue(),csvid);
		}
	}
	
	/**
	 * Only HomePhone is updated. The raw phone string is logged under PHONE.
	 */
	public void updatePhoneInfo(
			int epiid, 
			int csvid, 
			String homephone) {
					
		String demoUpdateSql = "UPDATE Demographics SET HomePhone = @phone WHERE (epiid = @epiid)";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@phone", homephone);
		demoQuery.addParameter("@epiid",epiid);
		_db.execNonQuery(demoQuery);
		String patientUpdateSql = "UPDATE Patients1 SET HomePhone = @phone, DemographicsChanges = 'Y' WHERE (csvid = @csvid)";		
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@phone", homephone);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery(patientQuery);
		this.updateDemographicsChange(DemographicsChanges.PHONE, homephone, csvid);
	}
	
	/**
	 * Follows the same pattern for the Directions text, which is logged under DIRECTIONS.
	 */
	public void updateDirectionsCsvid(int epiid, 
			int csvid, 
			String directions) {
					
		String demoUpdateSql = "UPDATE Demographics SET Directions = @directions WHERE (epiid = @epiid)";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@directions", directions);
		demoQuery.addParameter("@epiid",epiid);
		_db.execNonQuery(demoQuery);
		String patientUpdateSql = "UPDATE Patients1 SET Directions = @directions, DemographicsChanges = 'Y' WHERE (csvid = @csvid)";		
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@directions", directions);
		patientQuery.addParameter("@csvid", csvid);		
		_db.execNonQuery(patientQuery);
		this.updateDemographicsChange(DemographicsChanges.DIRECTIONS, directions, csvid);
	}
	
	
	/**
	 * Unlike the other updates, this sets the EpisodeTimingChanged flag on Patients1 instead of
	 * DemographicsChanges, and it writes no DemographicsChanges row.
	 */
	public void updateEpisodeTiming(int epiid, 
			int csvid, int episodeTiming) {
					
		String demoUpdateSql = "UPDATE Demographics SET EpisodeTiming = @timing WHERE (epiid = @epiid)";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@timing", episodeTiming);
		demoQuery.addParameter("@epiid",epiid);
		_db.execNonQuery(demoQuery);
		String patientUpdateSql = "UPDATE Patients1 SET EpisodeTiming = @timing, EpisodeTimingChanged = 'Y' WHERE (csvid = @csvid)";		
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@timing", episodeTiming);
		patientQuery.addParameter("@csvid", csvid);		
		_db.execNonQuery(patientQuery);
		
	}
	
	/**
	 * Touches only Demographics: Patients1 is not flagged and no change is logged. The boolean is
	 * stored as the flag character produced by Utilities.boolean2DBFlagChar.
	 */
	public static void updatePromptForGPSFix(IDatabase db, 
			int epiid, 
			boolean promptForGPSFix) {
		String sql = "UPDATE DEMOGRAPHICS SET PromptForGPSFix = @value where epiid = @epiid"; 		
		IQuery query = db.createQuery(sql);
		query.addParameter("@value", Utilities.boolean2DBFlagChar(promptForGPSFix));
		query.addParameter("@epiid", epiid);
		db.execNonQuery(query);
	}
	
	/**
	 * Debugging method: logs epiid, newepiid and serviceline of every demographics row of the patient.
	 */
	public void logDemographicsForPatient(int patientId)
	{
		Logger.verbose(getClass().getSimpleName(), 
				"PatientID = " + String.valueOf(patientId) + " - Epiid, NewEpiid, serviceline");
		
		// Filtering by patientid can return several rows, one for each Demographics record of the
		// patient, and each row is logged on its own line.
		String sql = "SELECT epiid, newepiid, serviceline FROM Demographics WHERE patientid = @paid";		
		IQuery query = _db.createQuery(sql);
		query.addParameter("@paid", patientId);
		IQueryResult rc = _db.execQuery(query);
		while(rc.moveNext()) {
			 // serviceline is read as an Integer so that a null value prints as the text "null"
			 // instead of failing in the format call.
			 Integer service = rc.getIntAt(2);
			Logger.verbose(getClass().getSimpleName(), 
					String.format("%d, %d, %s", 
							rc.getIntAt(0),
							rc.getIntAt(1),
							service == null ? "null" : service.toString()
							));
		}
		rc.close();
	}

	/**
	 * Demographics stores the numeric LanguageID, while the change log stores the description
	 * text. Patients1 only gets the DemographicsChanges flag and no language column.
	 */
	public void updatePrimarySpokenLanguage(int epiid, int csvid, String language, Integer languageID)
	{
		Integer langID = languageID;
		String langDesc = language;

		String demoUpdateSql ="UPDATE Demographics SET LanguageID = @langID WHERE (epiid = @epiid)";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@langID", langID);
		demoQuery.addParameter("@epiid", epiid);
		_db.execNonQuery(demoQuery);

		String patientUpdateSql = "UPDATE Patients1 SET DemographicsChanges = 'Y' WHERE (csvid = @csvid)";
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery(patientQuery);

		this.updateDemographicsChange(DemographicsChanges.PRIMARY_SPOKEN_LANGUAGE, langDesc, csvid);
	}

	/**
	 * Mirrors updatePrimarySpokenLanguage: ReligionID goes to Demographics, the description goes
	 * to the change log under RELIGION, and Patients1 gets only the flag.
	 */
	public void updateReligion(int epiid, int csvid, String religion, Integer religionID)
	{
		Integer religID = religionID;
		String religDesc = religion;

		String demoUpdateSql ="UPDATE Demographics SET ReligionID = @religID WHERE (epiid = @epiid)";
		IQuery demoQuery = _db.createQuery(demoUpdateSql);
		demoQuery.addParameter("@religID", religID);
		demoQuery.addParameter("@epiid", epiid);
		_db.execNonQuery(demoQuery);

		String patientUpdateSql = "UPDATE Patients1 SET DemographicsChanges = 'Y' WHERE (csvid = @csvid)";
		IQuery patientQuery = _db.createQuery(patientUpdateSql);
		patientQuery.addParameter("@csvid", csvid);
		_db.execNonQuery(patientQuery);

		this.updateDemographicsChange(DemographicsChanges.RELIGION, religDesc, csvid);
	}
	
	
	/**
	 * Upserts one change-log row keyed by csvid and the change's description. For example, the
	 * first PHONE change for csvid 7 inserts a row, and a later PHONE change for csvid 7
	 * overwrites that row's value. The select and the write are separate statements, so two
	 * concurrent callers could both choose insert.
	 */
	private void updateDemographicsChange(DemographicsChanges change,
			String value,int csvid)
	{
		IQueryResult rc = null;

		String sql = SelectDemographicsChange;
		IQuery query = _db.createQuery(sql);
		query.addParameter("@csvid", csvid);
		query.addParameter("@field", change.getDescription());
		rc = _db.execSingleResult(query);

		//Does the record exist.
		if(rc.hasRows())
		{
			sql = UpdateDemographicsChange;
			query = _db.createQuery(sql);
			query.addParameter("@csvid",csvid );
			query.addParameter("@field", change.getDescription());
			query.addParameter("@value", value);
		}
		else
		{
			sql = InsertDemographicsChange;
			query = _db.createQuery(sql);
			query.addParameter("@csvid", csvid);
			query.addParameter("@field", change.getDescription());
			query.addParameter("@value", value);
		}
		// The result of the existence check is closed before the chosen write runs.
		rc.close();
		_db.execNonQuery(query);
	}
	
	/**
	 * Returns the newepiid of the row matching visitEpiid. It returns 0 when execSingleResult
	 * gives null or when no row matches.
	 */
	public static int getPendingEpisodeID(final IDatabase db, final int visitEpiid) {
		IQuery query = db.createQuery(SelectPendingEpisodeID + " WHERE d.epiid = @epiid"); 
		query.addParameter("@epiid", visitEpiid);
	
		final IQueryResult rc = db.execSingleResult(query);
		int episodeID = 0;
		if (rc != null) {
			if (rc.hasRows()) {
				episodeID = rc.getIntAt(0); 
			}
			rc.close();
		}
		return episodeID;
	}

	/**
	 * Returns -1 when the result is null, when no row matches, or when medidsource is NULL, since
	 * the SELECT's CASE maps NULL to -1.
	 */
	public static int getEpisodeMedIdSource(final IDatabase db, final int epiid) {
		IQuery query = db.createQuery(SelectEpisodeMedidSource + " WHERE d.epiid = @epiid"); 
		query.addParameter("@epiid", epiid);
	
		final IQueryResult rc = db.execSingleResult(query);
		int midsource = -1;
		if (rc != null) {
			if (rc.hasRows()) {
				midsource = rc.getIntAt(0); 
			}
			rc.close();
		}
		return midsource;
	}

	/**
	 * Stores the ID of the given MedIdSource. Patients1 and the change log are left untouched.
	 */
	public static void updateMedIdSource(final IDatabase db, final int epiid, final MedIdSource medIdSource) {
		IQuery query = db.createQuery(UpdateDemographicsMedIdSource);
		query.addParameter("@epiid", epiid);
		query.addParameter("@medIdSource", medIdSource.ID);
		db.execNonQuery(query);
	}

    /**
     * carePlanStartDate is not in SelectDemographics, so it is fetched here by matching both
     * patientId and epiId. The method returns null when no row matches or the value is null;
     * otherwise it returns the result of setTimePartZero. The finally block closes the result on
     * every path, including exceptions.
     */
    public HDateTime getCarePlanStartDate(int patientId, int episodeId) {
	    final String sql = "SELECT carePlanStartDate FROM Demographics " +
                            " WHERE patientId = @patientId " +
                            " AND epiId = @episodeId";

        IQuery query = _db.createQuery(sql);
        query.addParameter("@patientId", patientId);
        query.addParameter("@episodeId", episodeId);

        IQueryResult rc = _db.execSingleResult(query);

        try {
            HDateTime carePlanStartDate = rc.hasRows() ? rc.getDateTimeAt(0) : null;
            return carePlanStartDate != null ? carePlanStartDate.setTimePartZero() : null;
        } finally {
            if(rc != null) {
                rc.close();
            }
        }
    }
}
