/*
 * Maps rows of the PatientMeds table to PatientMeds objects and writes those objects back. Every
 * loader starts from one shared SELECT whose column aliases are the names fillFromCursor reads,
 * and list loaders close their result through fillListFromCursor. Writes go through saveLW, which
 * picks an insert, an update or a delete from the object's state and then marks it unchanged;
 * saveLWList does this for a list and drops deleted items afterwards. The "@" constants are both
 * the placeholders in the SQL text and the keys values are bound under, so each pair must stay
 * spelled identically.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance methods use the database given to the constructor, while static methods take an
 * IDatabase on each call, so they work without an instance.
 */
public final class PatientMedsQuery extends BaseQuery {
	/**
	 * BaseQuery keeps the database, and the instance loaders below reach it as _db.
	 */
	public PatientMedsQuery(IDatabase db) {
		super(db);		
	}	
	
	/**
	 * Reads the cursor's current row into one PatientMeds and leaves the cursor open; the caller
	 * must have positioned it. Arguments are positional, so their order must match the PatientMeds
	 * constructor, and each name must match an alias in SelectPatientMeds. Adding a column means
	 * changing the SELECT, this call, the insert, the update and both parameter maps together.
	 */
	public static PatientMeds fillFromCursor(IQueryResult cursor) {
		PatientMeds lw =	new PatientMeds( 
            cursor.getIntAt("ROWID"),             //ROWID
            cursor.getStringAt("altroute"),          //altroute
            cursor.getIntAt("csvid"),             //csvid
            cursor.getDateTimeAt("DCDate"),        //DCDate
            cursor.getDateTimeAt("DcDateTimeUTC"),        //DcDateTimeUTC
            cursor.getIntAt("DcBy"),             //DcBy
            cursor.getStringAt("Dose"),          //Dose
			cursor.getStringAt("DoseUOM"),			//DoseUOM
			cursor.getStringAt("MedStrength"),			//MedStrength
			cursor.getStringAt("MedStrengthUOM"),			//MedStrengthUOM
			cursor.getStringAt("MedDosageForm"),			//MedDosageForm
			cursor.getStringAt("MedClassification"),			//MedClassification
            cursor.getDateTimeAt("EndDate"),       //EndDate
			cursor.getDateTimeAt("EndDateTimeUTC"),       //EndDateTimeUTC
            cursor.getIntAt("EndBy"),            //EndBy
            cursor.getIntAt("epiid"),            //epiid
            cursor.getIntAt("PatientID"),            //PatientID
            cursor.getCharAt("financialisprovider"),           //financialisprovider
            cursor.getStringAt("Frequency"),         //Frequency
            cursor.getCharAt("HighRisk"),           //HighRisk
            cursor.getCharAt("MAR"),           //MAR
            cursor.getStringAt("medamount"),         //medamount
            cursor.getIntAt("MedID"),            //MedID
            // RoutedMedID may be null in the DB; fall back to MedID in that case
            cursor.getIntAt("RoutedMedID") == null ? cursor.getIntAt("MedID") : cursor.getIntAt("RoutedMedID"),           //RoutedMedID
            cursor.getIntAt("medidsource"),            //medidsource
            cursor.getCharAt("medidstatus"),           //medidstatus
            cursor.getStringAt("medname"),         //medname
            cursor.getCharAt("needsapproval"),           //needsapproval
            cursor.getCharAt("NewChange"),           //NewChange
            cursor.getCharAt("orderapproved"),           //orderapproved
            cursor.getDateTimeAt("OrderDate"),       //OrderDate
            cursor.getStringAt("orderid"),         //orderid
            cursor.getCharAt("PRN"),           //PRN
            cursor.getIntAt("ProcessID"),              //ProcessID
            cursor.getIntAt("OriginalPomId"),            //OriginalPomId
            cursor.getStringAt("reason"),         //reason
            cursor.getIntAt("RouteID"),              //RouteID
            cursor.getStringAt("MedRoute"),         //MedRoute
            cursor.getStringAt("SpecialInstructions"),         //SpecialInstructions
            cursor.getDateTimeAt("StartDate"),       //StartDate
			cursor.getDateTimeAt("StartDateTimeUTC"),       //StartDateTimeUTC
            cursor.getCharAt("transtype"),           //transtype
            cursor.getStringAt("UnlistedMeds"),         //UnlistedMeds
            cursor.getCharAt("VisitStatus"),           //VisitStatus
            cursor.getDateTimeAt("VoidDate"),       //VoidDate
			cursor.getDateTimeAt("VoidDateTimeUTC"),       //VoidDateTimeUTC
            cursor.getIntAt("VoidedBy"),            //VoidedBy
			cursor.getIntAt("FinancialResponsibility"),			// FinancialResponsibility
			cursor.getStringAt("FinancialResponsibilityReason"),			// FinancialResponsibilityReason
			cursor.getCharAt("Converted"),			// Converted
			cursor.getCharAt("WasDiscontinuedOnDevice"),			// WasDiscontinuedOnDevice
			cursor.getLongAt("PatientMedID"),			// PatientMedID
			cursor.getIntAt("ExternalMedID"),			// ExternalMedID
			cursor.getCharAt("AgencyAdministered"),			// AgencyAdministered
			cursor.getIntAt("PmaId"),			// PmaId
			cursor.getCharAsBooleanAt("IsHazardous"));			// IsHazardous
		
		// A freshly read object matches its row, so it is marked unchanged; saveLW writes nothing
		// for it until its state becomes NEW, CHANGED or DELETED.
		lw.setLWState(LWBase.LWStates.UNCHANGED);		
		return lw;
	}
	
	/**
	 * Each name appears both in the SQL text below and as the key given to addParameter or put,
	 * and binding only works when both uses carry the same "@" string. RowId is used only in the
	 * update's WHERE clause, because inserts let the database assign ROWID.
	 */
	private static final String RowId = "@ROWID";
	private static final String Altroute = "@altroute";
	private static final String Csvid = "@csvid";
	private static final String DCDate = "@DCDate";
	private static final String DcDateTimeUTC = "@DcDateTimeUTC";
	private static final String DcBy = "@DcBy";
	private static final String Dose = "@Dose";
	private static final String DoseUom = "@DoseUOM";
	private static final String MedStrength = "@MedStrength";
	private static final String MedStrengthUom = "@MedStrengthUOM";
	private static final String MedDosageForm = "@MedDosageForm";
	private static final String MedClassification = "@MedClassification";
	private static final String EndDate = "@EndDate";
	private static final String EndDateTimeUTC = "@EndDateTimeUTC";
	private static final String EndBy = "@EndBy";
	private static final String Epiid = "@epiid";
	private static final String PatientId = "@PatientID";
	private static final String Financialisprovider = "@financialisprovider";
	private static final String Frequency = "@Frequency";
	private static final String HighRisk = "@HighRisk";
	private static final String Mar = "@MAR";
	private static final String Medamount = "@medamount";
	private static final String MedId = "@MedID";
    private static final String RoutedMedId = "@RoutedMedID";
	private static final String Medidsource = "@medidsource";
	private static final String Medidstatus = "@medidstatus";
	private static final String Medname = "@medname";
	private static final String Needsapproval = "@needsapproval";
	private static final String NewChange = "@NewChange";
	private static final String Orderapproved = "@orderapproved";
	private static final String OrderDate = "@OrderDate";
	private static final String Orderid = "@orderid";
	private static final String Prn = "@PRN";
	private static final String ProcessId = "@ProcessID";
	private static final String OriginalPomId = "@OriginalPomId";
	private static final String Reason = "@reason";
	private static final String RouteId = "@RouteID";
	private static final String Medroute = "@MedRoute";
	private static final String Special_Instructions = "@SpecialInstructions";
	private static final String StartDate = "@StartDate";
	private static final String StartDateTimeUTC = "@StartDateTimeUTC";
	private static final String TransType = "@transtype";
	private static final String Unlistedmeds = "@UnlistedMeds";
	private static final String Visitstatus = "@VisitStatus";
	private static final String VoidDate = "@VoidDate";
	private static final String VoidDateTIMEUTC = "@VoidDateTimeUTC";
	private static final String VoidedBy = "@VoidedBy";
	private static final String FinRespId = "@FinancialResponsibility";
	private static final String FinRespReason = "@FinancialResponsibilityReason";
	private static final String WasDiscontinuedOnDevice = "@WasDiscontinuedOnDevice";
	private static final String ExternalMedID = "@ExternalMedID";
	private static final String Converted = "@Converted";
	private static final String PatientMedID = "@PatientMedID";
	private static final String AgencyAdministered = "@AgencyAdministered";
	private static final String PmaId = "@PmaId";
	private static final String IsHazardous = "@IsHazardous";
	/**
	 * CurrentDate and CurrentDateTime carry the caller's moment into the active-medication and
	 * hazardous-drug filters. SearchTerm carries the LIKE pattern in unlistedMedExists.
	 */
	private static final String CurrentDate = "@currentDate";
	private static final String CurrentDateTime = "@currentDateTime";
	private static final String SearchTerm = "@searchTerm";
	
	/**
	 * Shared column list for every loader. It ends with the table and a trailing space, so loaders
	 * can append a WHERE clause directly. Each AS alias is the name fillFromCursor reads, which is
	 * why columns such as MedFinRespID and finrespreason are renamed here; WasDiscontinuedOnDevice
	 * is read under its own column name.
	 */
	private static final String SelectPatientMeds = "" +
        "SELECT ROWID AS ROWID," +
        "altroute AS altroute," +
        "csvid AS csvid," +
        "DCDate AS DCDate," +
        "DcDateTimeUTC AS DcDateTimeUTC," +
        "DcBy AS DcBy," +
        "Dose AS Dose," +
		"DoseUOM as DoseUOM," +
		"MedStrength as MedStrength," +
		"MedStrengthUOM as MedStrengthUOM," +
		"MedDosageForm as MedDosageForm," +
		"MedClassification as MedClassification," +
        "EndDate AS EndDate," +
		"EndDateTimeUTC AS EndDateTimeUTC," +
        "EndBy AS EndBy," +
        "epiid AS epiid," +
        "PatientID AS PatientID," +
        "financialisprovider AS financialisprovider," +
        "Frequency AS Frequency," +
        "HighRisk AS HighRisk," +
        "MAR AS MAR," +
        "medamount AS medamount," +
        "MedID AS MedID," +
        "RoutedMedID AS RoutedMedID," +
        "medidsource AS medidsource," +
        "medidstatus AS medidstatus," +
        "medname AS medname," +
        "needsapproval AS needsapproval," +
        "NewChange AS NewChange," +
        "orderapproved AS orderapproved," +
        "OrderDate AS OrderDate," +
        "orderid AS orderid," +
        "PRN AS PRN," +
        "ProcessID AS ProcessID," +
        "OriginalPomId AS OriginalPomId," +
        "reason AS reason," +
        "RouteID AS RouteID," +
        "MedRoute AS MedRoute," +
        "SpecialInstructions AS SpecialInstructions," +
        "StartDate AS StartDate," +
		"StartDateTimeUTC AS StartDateTimeUTC," +
        "transtype AS transtype," +
        "UnlistedMeds AS UnlistedMeds," +
        "VisitStatus AS VisitStatus," +
        "VoidDate AS VoidDate," +
		"VoidDateTimeUTC AS VoidDateTimeUTC," +
        "VoidedBy AS VoidedBy," +
			"MedFinRespID AS FinancialResponsibility," + 
			"finrespreason AS FinancialResponsibilityReason," +
			"Converted AS Converted," +
			"WasDiscontinuedOnDevice," +
        "PatientMedID AS PatientMedID," +
			"ExternalMedID AS ExternalMedID," +
			"AgencyAdministered AS AgencyAdministered," +
			"PmaId AS PmaId," +
			"IsHazardous AS IsHazardous " +
        "FROM PatientMeds as PM ";
	
	/**
	 * Persists one object according to its state. NEW inserts every column except ROWID and stores
	 * the new row id on the object. CHANGED rewrites every column of the row matched by ROWID, and
	 * DELETED removes that row. Any other state, such as UNCHANGED, writes nothing. In every case
	 * the object ends up unchanged, so two calls in a row perform at most one write.
	 */
	public static void saveLW(IDatabase db, PatientMeds lw) {
		// A local BaseQuery wraps the given database so that this static method can call
		// insertRow, updateRow and deleteRow.
		BaseQuery query = new BaseQuery(db);
		HashMap<String, Object> parameters;
		
		switch (lw.getLWState())
		{
			// The insert map has no RowId entry because InsertPatientMeds has no ROWID
			// placeholder.
			case NEW:
				parameters = new HashMap<String, Object>();
				parameters.put(Altroute, lw.getAltRoute());
				parameters.put(Csvid, lw.getCsvID());
				parameters.put(DCDate, lw.getDCDate());
				parameters.put(DcDateTimeUTC, lw.getDcDateTimeUTC());
				parameters.put(DcBy, lw.getDcBy());
				parameters.put(Dose, lw.getDose());
				parameters.put(DoseUom, lw.getMedicationDoseUOM());
				parameters.put(MedStrength, lw.getMedicationStrength());
				parameters.put(MedStrengthUom, lw.getMedicationStrengthUOM());
				parameters.put(MedDosageForm, lw.getMedDosageForm());
				parameters.put(MedClassification, lw.getMedClassification());
				parameters.put(EndDate, lw.getEndDateTime());
				parameters.put(EndDateTimeUTC, lw.getEndDateTimeUTC());
				parameters.put(EndBy, lw.getEndBy());
				parameters.put(Epiid, lw.getEpiID());
				parameters.put(PatientId, lw.getPatientID());
				parameters.put(Financialisprovider, lw.getFinancialIsProvider());
				parameters.put(Frequency, lw.getFrequency());
				parameters.put(HighRisk, lw.getHighRisk());
				parameters.put(Mar, lw.getMAR());
				parameters.put(Medamount, lw.getMedicationAmount());
				parameters.put(MedId, lw.getMedicationID());
				parameters.put(RoutedMedId, lw.getRoutedMedicationID());
				parameters.put(Medidsource, lw.getMedIDSource());
				parameters.put(Medidstatus, lw.getMedIDStatus());
				parameters.put(Medname, lw.getMedicationName());
				parameters.put(Needsapproval, lw.getNeedsApproval());
				parameters.put(NewChange, lw.getNewChange());
				parameters.put(Orderapproved, lw.getOrderApproved());
				parameters.put(OrderDate, lw.getOrderDate());
				parameters.put(Orderid, lw.getOrderID());
				parameters.put(Prn, lw.getPRN());
				parameters.put(ProcessId, lw.getProcessID());
				parameters.put(OriginalPomId, lw.getOriginalPomId());
				parameters.put(Reason, lw.getReason());
				parameters.put(RouteId, lw.getRouteID());
				parameters.put(Medroute, lw.getMedRoute());
				parameters.put(Special_Instructions, lw.getSpecialInstructions());
				parameters.put(StartDate, lw.getStartDate());
				parameters.put(StartDateTimeUTC, lw.getStartDateTimeUTC());
				parameters.put(TransType, lw.getTransType());
				parameters.put(Unlistedmeds, lw.getUnlistedMeds());
				parameters.put(Visitstatus, lw.getVisitStatus());
				parameters.put(VoidDate, lw.getVoidDate());
				parameters.put(VoidDateTIMEUTC, lw.getVoidDateTimeUTC());
				parameters.put(VoidedBy, lw.getVoidedBy());
				parameters.put(FinRespId, lw.getFinancialResponsibility());
				parameters.put(FinRespReason, lw.getFinancialResponsibilityReason());
				parameters.put(Converted, lw.getConverted());
				parameters.put(WasDiscontinuedOnDevice, lw.getWasDiscontinuedOnDevice());
			parameters.put(PatientMedID, lw.getPatientMedID());
			parameters.put(ExternalMedID, lw.getExternalMedID());
			parameters.put(AgencyAdministered, lw.getAgencyAdministered());
			parameters.put(PmaId, lw.getPmaId());
			// The object holds IsHazardous as a boolean but stores it as a database flag; the
			// reader converts it back with getCharAsBooleanAt.
			parameters.put(IsHazardous, Utilities.boolean2DBFlag(lw.getIsHazardous()));

				
				// The value insertRow returns is cast to int and stored as the row id, which later
				// updates and deletes use to find the row.
				lw.setRowID((int)query.insertRow(InsertPatientMeds, parameters));
		    	break;
		    
			// Same values as NEW plus RowId, which selects the row in the update's WHERE clause.
			case CHANGED:
				parameters = new HashMap<String, Object>();
				parameters.put(RowId, lw.getRowID());
				parameters.put(Altroute, lw.getAltRoute());
				parameters.put(Csvid, lw.getCsvID());
				parameters.put(DCDate, lw.getDCDate());
				parameters.put(DcDateTimeUTC, lw.getDcDateTimeUTC());
				parameters.put(DcBy, lw.getDcBy());
				parameters.put(Dose, lw.getDose());
				parameters.put(DoseUom, lw.getMedicationDoseUOM());
				parameters.put(MedStrength, lw.getMedicationStrength());
				parameters.put(MedStrengthUom, lw.getMedicationStrengthUOM());
				parameters.put(MedDosageForm, lw.getMedDosageForm());
				parameters.put(MedClassification, lw.getMedClassification());
				parameters.put(EndDate, lw.getEndDateTime());
				parameters.put(EndDateTimeUTC, lw.getEndDateTimeUTC());
				parameters.put(EndBy, lw.getEndBy());
				parameters.put(Epiid, lw.getEpiID());
				parameters.put(PatientId, lw.getPatientID());
				parameters.put(Financialisprovider, lw.getFinancialIsProvider());
				parameters.put(Frequency, lw.getFrequency());
				parameters.put(HighRisk, lw.getHighRisk());
				parameters.put(Mar, lw.getMAR());
				parameters.put(Medamount, lw.getMedicationAmount());
				parameters.put(MedId, lw.getMedicationID());
				parameters.put(RoutedMedId, lw.getRoutedMedicationID());
				parameters.put(Medidsource, lw.getMedIDSource());
				parameters.put(Medidstatus, lw.getMedIDStatus());
				parameters.put(Medname, lw.getMedicationName());
				parameters.put(Needsapproval, lw.getNeedsApproval());
				parameters.put(NewChange, lw.getNewChange());
				parameters.put(Orderapproved, lw.getOrderApproved());
				parameters.put(OrderDate, lw.getOrderDate());
				parameters.put(Orderid, lw.getOrderID());
				parameters.put(Prn, lw.getPRN());
				parameters.put(ProcessId, lw.getProcessID());
				parameters.put(OriginalPomId, lw.getOriginalPomId());
				parameters.put(Reason, lw.getReason());
				parameters.put(RouteId, lw.getRouteID());
				parameters.put(Medroute, lw.getMedRoute());
				parameters.put(Special_Instructions, lw.getSpecialInstructions());
				parameters.put(StartDate, lw.getStartDate());
				parameters.put(StartDateTimeUTC, lw.getStartDateTimeUTC());
				parameters.put(TransType, lw.getTransType());
				parameters.put(Unlistedmeds, lw.getUnlistedMeds());
				parameters.put(Visitstatus, lw.getVisitStatus());
				parameters.put(VoidDate, lw.getVoidDate());
				parameters.put(VoidDateTIMEUTC, lw.getVoidDateTimeUTC());
				parameters.put(VoidedBy, lw.getVoidedBy());
				parameters.put(FinRespId, lw.getFinancialResponsibility());
				parameters.put(FinRespReason, lw.getFinancialResponsibilityReason());
				parameters.put(Converted, lw.getConverted());
				parameters.put(WasDiscontinuedOnDevice, lw.getWasDiscontinuedOnDevice());
			parameters.put(PatientMedID, lw.getPatientMedID());
			parameters.put(ExternalMedID, lw.getExternalMedID());
			parameters.put(AgencyAdministered, lw.getAgencyAdministered());
			parameters.put(PmaId, lw.getPmaId());
			parameters.put(IsHazardous, Utilities.boolean2DBFlag(lw.getIsHazardous()));


				query.updateRow(UpdatePatientMeds, parameters);
				break;
				
			case DELETED:
				// Deletion needs only the row id and the table name; the other fields are not
				// read.
				query.deleteRow(lw.getRowID(), "PatientMeds");
				break;
				
		}
		// Runs after every branch, including a state the switch does not handle.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	/**
	 * Saves each object in list order, then removes the deleted ones from the caller's list, which
	 * must therefore be modifiable. Example: states [NEW, DELETED, CHANGED] give one insert, one
	 * delete and one update, and the list ends with two items, both unchanged.
	 */
	public static void saveLWList(IDatabase db, List<PatientMeds> lwList)
	{
		List<PatientMeds> toDelete = new ArrayList<PatientMeds>();
		
		for (PatientMeds lw : lwList)
		{
			// Deleted objects are recorded before saveLW runs, because saveLW resets their state
			// and a later check would no longer find them.
			if (lw.getLWState() == LWBase.LWStates.DELETED)
				toDelete.add(lw);
			
			saveLW(db, lw);
		}
		
		// Removal waits until the loop ends, because removing from a list while a for-each loop
		// iterates over it throws ConcurrentModificationException.
		for (int i = 0; i < toDelete.size(); i++)
			lwList.remove(toDelete.get(i));
	}

	/**
	 * The column list and the placeholder list are paired by position, so adding or moving a
	 * column means editing both lists at the same index.
	 */
	private static final String InsertPatientMeds =
			" INSERT INTO PatientMeds ( " +
					"altroute," +
					"csvid," +
					"DCDate," +
					"DcDateTimeUTC," +
					"DcBy," +
					"Dose," +
					"DoseUOM," +
					"MedStrength," +
					"MedStrengthUOM," +
					"MedDosageForm," +
					"MedClassification," +
					"EndDate," +
					"EndDateTimeUTC," +
					"EndBy," +
					"epiid," +
					"PatientID," +
					"financialisprovider," +
					"Frequency," +
					"HighRisk," +
					"MAR," +
					"medamount," +
					"MedID," +
					"RoutedMedID," +
					"medidsource," +
					"medidstatus," +
					"medname," +
					"needsapproval," +
					"NewChange," +
					"orderapproved," +
					"OrderDate," +
					"orderid," +
					"PRN," +
					"ProcessID," +
					"OriginalPomId," +
					"reason," +
					"RouteID," +
					"MedRoute," +
					"SpecialInstructions," +
					"StartDate," +
					"StartDateTimeUTC," +
					"transtype," +
					"UnlistedMeds," +
					"VisitStatus," +
					"VoidDate," +
					"VoidDateTimeUTC," +
					"VoidedBy," +
					"MedFinRespID," +
					"finrespreason," +
					"Converted," +
					"WasDiscontinuedOnDevice," +
					"PatientMedID," +
					"ExternalMedID," +
					"AgencyAdministered," +
					"PmaId," +
					"IsHazardous) VALUES (" +
					Altroute + "," +
					Csvid + "," +
					DCDate + "," +
					DcDateTimeUTC + "," +
					DcBy + "," +
					Dose + "," +
					DoseUom + "," +
					MedStrength + "," +
					MedStrengthUom + "," +
					MedDosageForm + "," +
					MedClassification + "," +
					EndDate + "," +
					EndDateTimeUTC + "," +
					EndBy + "," +
					Epiid + "," +
					PatientId + "," +
					Financialisprovider + "," +
					Frequency + "," +
					HighRisk + "," +
					Mar + "," +
					Medamount + "," +
					MedId + "," +
					RoutedMedId + "," +
					Medidsource + "," +
					Medidstatus + "," +
					Medname + "," +
					Needsapproval + "," +
					NewChange + "," +
					Orderapproved + "," +
					OrderDate + "," +
					Orderid + "," +
					Prn + "," +
					ProcessId + "," +
					OriginalPomId + "," +
					Reason + "," +
					RouteId + "," +
					Medroute + "," +
					Special_Instructions + "," +
					StartDate + "," +
					StartDateTimeUTC + "," +
					TransType + "," +
					Unlistedmeds + "," +
					Visitstatus + "," +
					VoidDate + "," +
					VoidDateTIMEUTC + "," +
					VoidedBy + "," +
					FinRespId + ", " +
					FinRespReason + ", " +
					Converted + ", " +
					WasDiscontinuedOnDevice + ", " +
				PatientMedID + ", " +
				ExternalMedID + ", " +
				AgencyAdministered + ", " +
				PmaId + ", " +
				IsHazardous + ") ";
	
	/**
	 * Every column is overwritten from the object, not only the changed ones, so the object must
	 * hold the whole row. RowId picks the row.
	 */
	private static final String UpdatePatientMeds =
            " UPDATE PatientMeds SET " +
            "altroute = " + Altroute + "," +
            "csvid = " + Csvid + "," +
            "DCDate = " + DCDate + "," +
            "DcDateTimeUTC = " + DcDateTimeUTC + "," +
            "DcBy = " + DcBy + "," +
            "Dose = " + Dose + ", " +
            "DoseUOM = " + DoseUom + ", " +
			"MedStrength = " + MedStrength + ", " +
			"MedStrengthUOM = " + MedStrengthUom + ", " +
			"MedDosageForm = " + MedDosageForm + ", " +
			"MedClassification = " + MedClassification + "," +
            "EndDate = " + EndDate + "," +
            "EndDateTimeUTC = " + EndDateTimeUTC + "," +
            "EndBy = " + EndBy + "," +
            "epiid = " + Epiid + "," +
            "PatientID = " + PatientId + "," +
            "financialisprovider = " + Financialisprovider + "," +
            "Frequency = " + Frequency + "," +
            "HighRisk = " + HighRisk + "," +
            "MAR = " + Mar + "," +
            "medamount = " + Medamount + "," +
            "MedID = " + MedId + "," +
            "RoutedMedID = " + RoutedMedId + "," +
            "medidsource = " + Medidsource + "," +
            "medidstatus = " + Medidstatus + "," +
            "medname = " + Medname + "," +
            "needsapproval = " + Needsapproval + "," +
            "NewChange = " + NewChange + "," +
            "orderapproved = " + Orderapproved + "," +
            "OrderDate = " + OrderDate + "," +
            "orderid = " + Orderid + "," 	+
            "PRN = " + Prn + "," +
            "ProcessID = " + ProcessId + "," +
            "OriginalPomId = " + OriginalPomId + "," +
            "reason = " + Reason + "," +
            "RouteID = " + RouteId + "," +
            "MedRoute = " + Medroute + "," +
            "SpecialInstructions = " + Special_Instructions + "," +
            "StartDate = " + StartDate + "," +
            "StartDateTimeUTC = " + StartDateTimeUTC + "," +
            "transtype = " + TransType + "," +
            "UnlistedMeds = " + Unlistedmeds + "," +
            "VisitStatus = " + Visitstatus + "," +
            "VoidDate = " + VoidDate + "," +
			"VoidDateTimeUTC = " + VoidDateTIMEUTC + "," +
            "VoidedBy = " + VoidedBy + "," +
			"MedFinRespID = " + FinRespId + ", " +
			"finrespreason = " + FinRespReason + "," +
			"Converted = " + Converted + "," +
			"WasDiscontinuedOnDevice = " + WasDiscontinuedOnDevice + "," +
		"PatientMedID = " + PatientMedID + "," +
			"ExternalMedID = " + ExternalMedID + "," +
			"AgencyAdministered = " + AgencyAdministered + "," +
			"PmaId = " + PmaId + "," +
			"IsHazardous = " + IsHazardous + " " +
            "WHERE ROWID = " + RowId;
	
	public List<PatientMeds> loadByPatientMedsEpiid(int epiid) {
		// Only the placeholder name is spliced into the SQL; the episode id itself is bound on the
		// next line.
		final IQuery query = _db.createQuery(SelectPatientMeds + " where epiid = " + Epiid);
		query.addParameter(Epiid, epiid);

		final IQueryResult result = _db.execQuery(query);
		return fillListFromCursor(result);
	}

	/**
	 * Reads the cursor from its current position into a list and closes it in finally, so the
	 * cursor is closed even if mapping a row throws; callers must not use it afterwards.
	 * getRowCount only sets the list's starting capacity. An empty result gives an empty list, not
	 * null.
	 */
	public static List<PatientMeds> fillListFromCursor(IQueryResult cursor) {
		try {
			List<PatientMeds> entityList = new ArrayList<PatientMeds>(cursor.getRowCount());

			while (cursor.moveNext()) {
				entityList.add(fillFromCursor(cursor));
			}

			return entityList;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Same as loadByPatientMedsEpiid, keyed on csvid, with no filter on discontinued, voided or
	 * converted rows.
	 */
	public List<PatientMeds> loadByPatientMedsCsvid(int csvid) {
		final IQuery query = _db.createQuery(SelectPatientMeds + " where csvid = " + Csvid);
		query.addParameter(Csvid, csvid);

		final IQueryResult result = _db.execQuery(query);
		return fillListFromCursor(result);
	}
	
	/**
	 * Picks which csvid rule allowAddingOfMeds applies: Client_Meds and Order_Meds share one rule,
	 * and Out_Of_Visit_Meds has its own.
	 */
	public static enum AllowMedsCaller
	{
		Client_Meds,
		Order_Meds,
		Out_Of_Visit_Meds,
	}
	
	/**
	 * Returns the episode's rows that pass the date test at currentDateTime. A row passes when its
	 * DCDate is at or after that moment, when it has no DCDate, or when its transtype is 'A' or
	 * 'U' whatever its DCDate. Example: a row whose DCDate is before currentDateTime and whose
	 * transtype is 'D' is dropped, while the same row with transtype 'A' is kept.
	 */
	public List<PatientMeds> loadActiveMeds(int epiid, HDateTime currentDateTime)
    {        
		// Under SQL's three-valued logic, NOT Converted = 'Y' is unknown when Converted is NULL,
		// so such rows are dropped too; only non-null values other than 'Y' pass.
		final IQuery query = _db.createQuery(SelectPatientMeds + 
                " where epiid = " + Epiid + 
                " AND (DCDate >= " + CurrentDate + " OR DCDate IS NULL OR TransType IN ('A','U'))" +
			" AND NOT Converted = 'Y'"
        );
        query.addParameter(Epiid, epiid);
        // The caller's moment is bound to @currentDate and compared with DCDate, so the result
        // depends on the HDateTime passed in.
        query.addParameter(CurrentDate, currentDateTime);

        final IQueryResult result = _db.execQuery(query);
        return fillListFromCursor(result);
    }

	// Adding Active Meds For Patient
	public List<PatientMeds> loadActiveMedsForPatient(final int patientId, final HDateTime currentDateTime) {
		// Same filter as loadActiveMeds, applied through PatientID to all of one patient's
		// episodes rather than to a single episode.
		final IQuery query = _db.createQuery(SelectPatientMeds +
				" where PatientID = " + PatientId +
				" AND (DCDate >= " + CurrentDate + " OR DCDate IS NULL OR TransType IN ('A','U'))" +
				" AND NOT Converted = 'Y'"
		);

		query.addParameter(PatientId, patientId);
		query.addParameter(CurrentDate, currentDateTime);

		final IQueryResult result = _db.execQuery(query);
		return fillListFromCursor(result);
	}
	
	/**
	 * Tells whether the episode has a row with medidstatus 'U' whose name contains medName
	 * anywhere. Example: medName "aspirin" becomes the pattern "%aspirin%" and matches "baby
	 * aspirin". LIMIT 1 stops at the first match, and a non-null scalar means a row was found.
	 */
	public static boolean unlistedMedExists(IDatabase db, int epiid, String medName)
	{
		IQuery query = db.createQuery("SELECT 1 FROM PatientMeds WHERE " +
				"epiid=" + Epiid + " AND " +
				"medidstatus='U' AND " +
				"medname LIKE " + SearchTerm + " ESCAPE '~' " +
				" LIMIT 1");
		query.addParameter(Epiid, epiid);
		// The query declares ~ as LIKE's escape character, and the escaped text must use that same
		// character. The key is the literal "@searchTerm", which equals the SearchTerm constant
		// used in the SQL.
		query.addParameter("@searchTerm", "%" + Utilities.escapeLikeClauseText(medName) + "%");
		Integer exists = db.execIntScalar(query);
		return exists != null;
	}
	
	/**
	 * Returns the patient's row with MedId 0, or null when there is none. SelectPatientMeds ends
	 * with a space, so appending "WHERE" directly is well-formed. The result is closed in finally
	 * whichever branch runs.
	 */
	public PatientMeds getNoMedsRecord(int patientId)
	{
		IQuery query = _db.createQuery(SelectPatientMeds + "WHERE PatientID=" + PatientId + " AND MedId=0");
		query.addParameter(PatientId, patientId);
		
		IQueryResult result = _db.execSingleResult(query);
		
		try
		{
			return result.hasRows() ? fillFromCursor(result) : null;
		}
		finally
		{
			result.close();
		}
	}
	
	/**
	 * Returns false when the episode already has a row that blocks this caller. Out_Of_Visit_Meds
	 * is blocked by any row with a positive csvid, and coalesce turns a NULL csvid into 0 so such
	 * a row does not block. The other callers are blocked only by a row whose csvid is -1.
	 * Example: an episode whose only row has csvid 7 refuses Out_Of_Visit_Meds but allows
	 * Client_Meds.
	 */
	public static boolean allowAddingOfMeds(IDatabase db, int epiid, AllowMedsCaller caller)
	{
		boolean allowAdd = true;
		if (caller == AllowMedsCaller.Out_Of_Visit_Meds) {
			// The SQL names @epiid literally. It equals the Epiid constant bound below, so
			// renaming one means renaming the other.
			IQuery query = db.createQuery("SELECT 1 FROM PATIENTMEDS WHERE EPIID = @epiid and (coalesce(csvid,0) > 0 )") ;
			query.addParameter(Epiid, epiid);
			Integer exists = db.execIntScalar(query);
			allowAdd = (exists == null);
		} else {
			IQuery query = db.createQuery("SELECT 1 FROM PATIENTMEDS WHERE EPIID = @epiid and csvid = -1 ");
			query.addParameter(Epiid, epiid);
			Integer exists = db.execIntScalar(query);
			allowAdd = (exists == null);
		}
		return allowAdd;
	}
	
	/**
	 * Reports whether the patient has a row whose orderid matches no NewOrders row. The LEFT JOIN
	 * leaves NO.orderid NULL exactly when no order matched. Rows with a NULL or empty orderid are
	 * excluded, so rows never linked to an order do not count.
	 */
	public boolean hasOrphanedPatientMeds(final int patientID)
    {
    	// Starts as null so that finally closes the result only if execSingleResult returned one.
    	IQueryResult result = null;
        try
        {
	    	final IQuery query = _db.createQuery(
		    		"SELECT 1 " + 
		    		"FROM PatientMeds PM LEFT JOIN NewOrders NO ON PM.orderid = NO.orderid " +
		    		"WHERE PM.PatientID=" + PatientId + " AND PM.orderid IS NOT NULL AND PM.orderid <> '' AND NO.orderid IS NULL");
	    	query.addParameter(PatientId, patientID);
	
	        result = _db.execSingleResult(query);
	        return result.hasRows();
        }
        finally
        {
            if (result != null)
                result.close();
        }
    }
	
	/**
	 * A row matches when it is flagged 'Y' and has started by CurrentDateTime. It must also have
	 * no DCDate, a DCDate at or after that moment, or an orderapproved other than 'Y'. A voided
	 * row counts only if orderapproved is not 'Y'. A NULL orderapproved fails the <> 'Y' tests
	 * under SQL null rules. Example: an approved row that started yesterday, with DCDate tomorrow
	 * and no VoidDate, matches; give it a VoidDate and it no longer does.
	 */
	private static final String PatientHasHazardousDrugs = 
			"SELECT 1 " +
			"FROM PatientMeds " +
			"WHERE PatientID = " + PatientId + " " +
			"AND IsHazardous = 'Y' " +
			"AND StartDate <= " + CurrentDateTime + " " +
			"AND (" +
				"DCDate IS NULL " +
				"OR DCDate >= " + CurrentDateTime + " " +
				"OR orderapproved <> 'Y'" +
			") " +
			"AND (VoidDate IS NULL OR orderapproved <> 'Y')";
	
	/**
	 * The patient id and the moment are each bound once and reused wherever their placeholders
	 * appear. A non-null scalar means at least one row matched.
	 */
	public boolean patientHasHazardousDrugs(final int patientId, final HDateTime currentDateTime) {
		final IQuery query = _db.createQuery(PatientHasHazardousDrugs);
		query.addParameter(PatientId, patientId);
		query.addParameter(CurrentDateTime, currentDateTime);

		final Integer result = _db.execIntScalar(query);
		return result != null;
	}

	/**
	 * Returns all of the patient's rows with Converted 'Y', across episodes and regardless of
	 * dates, which are the rows the active loaders exclude.
	 */
	public List<PatientMeds> loadConvertedMedsForPatient(final int patientId) {
		final IQuery query = _db.createQuery(SelectPatientMeds + "WHERE PatientID = " + PatientId + " AND Converted = 'Y'");
		query.addParameter(PatientId, patientId);

		return fillListFromCursor(_db.execQuery(query));
	}

}
