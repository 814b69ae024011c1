/*
 * Builds and runs SQL lookups against medication reference tables in two forms: a flat form keyed
 * by routed medication id, and an enhanced form keyed by medid that adds full-text search. The SQL
 * text is assembled from shared string constants: a column list, a join chain and filter
 * fragments. Each static method creates an IQuery from the database passed in, binds @-named
 * parameters, and runs it. It then maps the rows into FDBMedication, DoseUOM, DrugInteraction,
 * MonographRecord or String values and closes the result in a finally block.
 * getFormattedSearchText builds the LIKE patterns for the searches. Monograph text is read in two
 * steps: first a codex or gcn_seqno is resolved to a monograph number, then that monograph's
 * ordered text records are read.
 */
package com.zenlano.pc.business.patientmeds;

import android.database.Cursor;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.DrugInteraction;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Queries against the FDB medication tables
 */
public final class FDBQuery extends BaseQuery
{
    /**
     * Fragments below each end in a space so they can be concatenated directly into larger
     * statements.
     */
    private static final String FromRmiid1Med = "FROM rmiid1_med med ";
    /**
     * Join chain from a medid row to its dose form, route description and top therapeutic class;
     * etcUltimate is the class table joined a second time through etc_ultimate_parent_etc_id to
     * reach the top-level class name. Only the dose form is a LEFT JOIN, so a med lacking a dose
     * form still appears with a null form description, while one lacking a route or class row is
     * dropped.
     */
    private static final String JoinMedDosageThroughEtcUltimate =
    "JOIN rmidfid1 medDosage ON medDosage.routed_dosage_form_med_id = med.routed_dosage_form_med_id "
    + "LEFT JOIN rmidfd1_dose_form dosage ON dosage.med_dosage_form_id = medDosage.med_dosage_form_id "
    + "JOIN rmirmid1 routedMed ON medDosage.routed_med_id = routedMed.routed_med_id "
    + "JOIN rmirtd1 medRouteDesc ON routedMed.med_route_id = medRouteDesc.med_route_id " 
    + "JOIN retcmed0_etc_medid etcMed ON etcMed.medid = med.medid "
    + "JOIN retctbl0_etc_id etc ON etc.etc_id = etcMed.etc_id "
    + "JOIN retctbl0_etc_id AS etcUltimate ON etcUltimate.etc_id = etc.etc_ultimate_parent_etc_id ";
    /**
     * Column list shared by every medication search; it assumes the aliases med, medDosage,
     * dosage, medRouteDesc and etcUltimate from the join chain, and
     * getFDBMedicationFromQueryResult reads these columns by name.
     */
    private static final String CommonMedColumns =
          "med.med_medid_desc, medDosage.routed_med_id, med.med_strength, med.med_strength_uom, dosage.med_dosage_form_desc, medRouteDesc.med_route_desc, etcUltimate.etc_name, med.tm_alt_medid_desc, med.isHazardous ";

    /**
     * Used both inside query text and as the bound parameter name, so the placeholder and the
     * binding cannot drift apart.
     */
    private static final String MedId = "@medid";
    /**
     * Status filter appended to the med-level queries; the code value is used as it stands.
     */
    private static final String AndMedStatusCd = "AND med.med_status_cd = 0 ";
    /**
     * Keeps only meds whose generic-name code is one of the listed values.
     */
    private static final String AndMedRefGenDrugName = "AND med.med_ref_gen_drug_name_cd in (1,2,3,4) ";
    /**
     * Column names shared between the SQL text and the row readers.
     */
    private static final String RoutedMedId = "routed_med_id";
    private static final String IsHazardous = "isHazardous";
    
    //Queries for Flat FDB
    private static final String FDBMedicationInteractionsQueryText =
                "SELECT r.ddi_codex FROM RDDIMRM0 r WHERE r.routed_med_id = @medicationID";
    
    private static final String FDBMedicationSearchQueryText =
        "SELECT routed_med_id, med_routed_med_id_desc, isHazardous FROM RMIRMID1 WHERE " +
        "(med_routed_med_id_desc LIKE @searchExpr ESCAPE '~' ) AND (med_status_cd = 0) AND (active = 'Y') ORDER BY med_routed_med_id_desc";
    
    /**
     * Four UNION arms ranked by conversionOrder: 0 is every medid under the given routed med, and
     * 1 is the full-text search on the name's first word. In arm 1, searchOrder 0 requires both
     * MATCH and the LIKE prefix, and searchOrder 1 requires MATCH only. Arm 2 is the med whose
     * description equals the pharmacy-compounded text. The outer DISTINCT drops the ranking
     * columns, which collapses a med found by several arms into one row. The qualified FDBQuery.
     * prefix lets the initializer refer to a constant declared further down, and all parts are
     * compile-time constant Strings.
     */
    private static final String sFDBMedicationGetDispensableMedsFromRoutedMed = "SELECT DISTINCT rslt._id, rslt.medDesc, rslt.med_medid_desc, rslt.routed_med_id, rslt.med_strength, rslt.med_strength_uom, rslt.med_dosage_form_desc, rslt.med_route_desc, rslt.etc_name, rslt.tm_alt_medid_desc, rslt.isHazardous " +
    "FROM (" +

    "SELECT DISTINCT med.medid AS _id, med.med_medid_desc AS medDesc, 0 AS searchType, 0 AS conversionOrder, 0 AS searchOrder, " + CommonMedColumns + FromRmiid1Med + JoinMedDosageThroughEtcUltimate + 
    "WHERE routedMed.routed_med_id = @routedMedId " + AndMedStatusCd + AndMedRefGenDrugName +
    "UNION " +

    "SELECT DISTINCT search._id, search.medDesc, search.searchType, 1 AS conversionOrder, 0 AS searchOrder, " + CommonMedColumns +
    FDBQuery.EnhancedFDBMedicationSearchFrom + "WHERE search.searchDesc match @searchExpr1 AND search.searchDesc LIKE @searchExpr2 ESCAPE '~' " +
    "UNION " +

    "SELECT DISTINCT search._id, search.medDesc, search.searchType, 1 AS conversionOrder, 1 AS searchOrder, " + CommonMedColumns +
    FDBQuery.EnhancedFDBMedicationSearchFrom + "WHERE search.searchDesc match @searchExpr3 " +
    "UNION " +

    "SELECT DISTINCT med.medid AS _id, med.med_medid_desc AS medDesc, 0 AS searchType, 2 AS conversionOrder, 0 AS searchOrder, " + CommonMedColumns + FromRmiid1Med + JoinMedDosageThroughEtcUltimate +
    "WHERE med.med_medid_desc = @pharmacyCompoundedMedication) rslt ORDER BY conversionOrder, searchType, searchOrder, medDesc";
    
    /**
     * Flat name lookup by routed med id; the alias medicationName matches the enhanced query so
     * getMedication reads both alike.
     */
    private static final String FDBMedicationGetMedicationName =
        "SELECT med_routed_med_id_desc AS medicationName, isHazardous FROM RMIRMID1 WHERE routed_med_id=@medicationId";
    
    /**
     * Distinct strength and unit pairs of all medids under one routed med, reached through the
     * dosage-form link table.
     */
    private static final String FDBMedicationDosesQueryText =
        "SELECT DISTINCT rm.med_strength, rm.med_strength_uom FROM RMIID1_MED rm JOIN RMIDFID1 r ON (rm.routed_dosage_form_med_id = r.routed_dosage_form_med_id) " +
        "WHERE (r.routed_med_id = @medid) ORDER BY med_strength";
    
    /**
     * Resolves an interaction codex to its active monograph number; used as a scalar.
     */
    private static final String FDBMedicationGetMonographID = 
        "SELECT ddi_monox FROM RADIMMA5 WHERE (ddi_codex = @codex) AND (active = 'Y')";
    
    /**
     * Active text records of one monograph in adi_monosn order; each carries an identifier
     * character and a line of text.
     */
    private static final String FDBMedicationGetMonographRecords =
        "SELECT iamidentn,iamtextn FROM RADIMMO5 WHERE ddi_monox=@monographID AND active='Y' ORDER BY adi_monosn";
   
    //Queries for Enhanced FDB
    private static final String EnhancedFDBMedicationStrengthUOMsQueryText =
         "SELECT DISTINCT uom_abbr FROM RMIID1_MED med " +
        		"JOIN RGCNSTR0_INGREDIENT_STRENGTH strength ON med.GCN_SEQNO = strength.gcn_seqno " +
        		"JOIN RSTRUOM0_STRENGTH_UOM strengthUOM ON strength.strength_uom_id = strengthUOM.uom_id " +
        		"WHERE med.MEDID = @medid";
    
    /**
     * Same as the strength-UOM query above except that the unit is joined through
     * strength.hchb_uom instead of strength_uom_id.
     */
    private static final String EnhancedFDBMedicationHCHBStrengthUOM = 
    	"SELECT DISTINCT uom_abbr FROM RMIID1_MED med " +
    			"JOIN RGCNSTR0_INGREDIENT_STRENGTH strength ON med.GCN_SEQNO = strength.gcn_seqno " +
    			"JOIN RSTRUOM0_STRENGTH_UOM strengthUOM ON strength.hchb_uom = strengthUOM.uom_id " +
    			"WHERE med.MEDID = @medid";
    
	/**
	 * MedId is concatenated into the text, so the bound name in
	 * getEnhancedFDBMedicationDispensableDoseUOMsByMedID matches by construction.
	 */
	private static final String EnhancedFDBMedicationAllDispensableDoseUOMsQueryText =
		"SELECT DISTINCT clnqty_subuom_desc as doseUOM FROM rcqmed0_clnqty_medid " +
				"WHERE medid = " + MedId + " ORDER BY medid_sn asc";
	
	/**
	 * Units come from keywords matched against the lower-cased, trimmed dose form. The first arm's
	 * GLOB '*'||keyword matches forms ending in the keyword. The second adds '[^A-Za-z]*', so the
	 * keyword may be followed by a non-letter and anything after it. For example, with keyword
	 * "tablet", "oral tablet" matches the first arm and "tablet, coated" matches the second. The
	 * UNION takes its column name from the first SELECT, so rows are read as cu_description
	 * despite the second arm's alias.
	 */
	private final static String EnhancedFDBMedicationCustomDoseUOMsByMedId = 
			"SELECT DISTINCT cu.cu_description FROM RMIID1_MED med " +
					"INNER JOIN RMIDFID1 medDosage ON medDosage.ROUTED_DOSAGE_FORM_MED_ID = med.ROUTED_DOSAGE_FORM_MED_ID " +							
					"INNER JOIN RMIDFD1_DOSE_FORM dosage ON dosage.MED_DOSAGE_FORM_ID = medDosage.MED_DOSAGE_FORM_ID " +							
					"INNER JOIN dosage_keyword dk ON RTRIM(LTRIM(LOWER(dosage.med_dosage_form_desc))) GLOB '*' || RTRIM(LTRIM(LOWER(dk.dk_keyword))) " +							
					"INNER JOIN dosage_custom_uom dcu ON dk.dk_id = dcu.dk_id " + "INNER JOIN custom_uom cu ON dcu.cu_id = cu.cu_id " +							
					"WHERE med.MEDID = @medId " + "UNION " +		
					"SELECT DISTINCT cu.cu_description unitOfMeasure FROM RMIID1_MED med " +
							"INNER JOIN RMIDFID1 medDosage ON medDosage.ROUTED_DOSAGE_FORM_MED_ID = med.ROUTED_DOSAGE_FORM_MED_ID " +							
							"INNER JOIN RMIDFD1_DOSE_FORM dosage ON dosage.MED_DOSAGE_FORM_ID = medDosage.MED_DOSAGE_FORM_ID " +							
							"INNER JOIN dosage_keyword dk ON RTRIM(LTRIM(LOWER(dosage.med_dosage_form_desc))) GLOB '*' || RTRIM(LTRIM(LOWER(dk.dk_keyword))) || '[^A-Za-z]*' " +							
							"INNER JOIN dosage_custom_uom dcu ON dk.dk_id = dcu.dk_id " +							
							"INNER JOIN custom_uom cu ON dcu.cu_id = cu.cu_id " +							
							"WHERE med.MEDID = @medId";
			

    /**
     * Same join chain as JoinMedDosageThroughEtcUltimate, but it starts from the fts_medications
     * full-text table, whose _id is joined to medid.
     */
    private static final String EnhancedFDBMedicationSearchFrom = "FROM fts_medications search " +
    "JOIN rmiid1_med med ON search._id = med.medid " +
    "JOIN rmidfid1 medDosage ON medDosage.routed_dosage_form_med_id = med.routed_dosage_form_med_id " +
    "LEFT JOIN rmidfd1_dose_form dosage ON dosage.med_dosage_form_id = medDosage.med_dosage_form_id " +
    "JOIN rmirmid1 routedMed ON medDosage.routed_med_id = routedMed.routed_med_id " +
    "JOIN rmirtd1 medRouteDesc ON routedMed.med_route_id = medRouteDesc.med_route_id " +
    "JOIN retcmed0_etc_medid etcMed ON etcMed.medid = med.medid " +
    "JOIN retctbl0_etc_id etc ON etc.etc_id = etcMed.etc_id " +
    "JOIN retctbl0_etc_id AS etcUltimate ON etcUltimate.etc_id = etc.etc_ultimate_parent_etc_id ";
    
    /**
     * searchType from the full-text table ranks results first, then description.
     */
    private static final String EnhancedFDBMedicationSearchOrderBy = "ORDER BY search.searchType, med.med_medid_desc";
    
    /**
     * Predictive search in two UNION arms. Arm ordr 0 needs both the full-text MATCH and the LIKE
     * prefix, and arm ordr 1 needs MATCH only, so prefix hits sort ahead within each searchType. A
     * med found by both arms differs only in ordr inside the union, and the outer DISTINCT reduces
     * it to one row.
     */
    private static final String EnhancedFDBMedicationPredictiveSearch = "SELECT DISTINCT rslt._id, rslt.medDesc, rslt.med_medid_desc, rslt.routed_med_id, rslt.med_strength, rslt.med_strength_uom, rslt.med_dosage_form_desc, rslt.med_route_desc, rslt.etc_name, rslt.tm_alt_medid_desc, rslt.isHazardous " +
            "FROM " +
            "(" +
                    "SELECT DISTINCT search._id, search.medDesc, search.searchType, 0 AS ordr, " + CommonMedColumns +
                    EnhancedFDBMedicationSearchFrom +
                    "WHERE search.searchDesc match @searchExpr1 AND search.searchDesc LIKE @searchExpr2 ESCAPE '~'  AND med.active = 'Y' " +
                    "UNION " +
                    "SELECT DISTINCT search._id, search.medDesc, search.searchType, 1 AS ordr, " + CommonMedColumns +
                    EnhancedFDBMedicationSearchFrom +
                    "WHERE search.searchDesc match @searchExpr3  AND med.active = 'Y' " +
            ") rslt ORDER BY searchType, ordr, medDesc"; 
    
    
    /**
     * Enhanced interactions are found through the med's gcn_seqno link rather than its routed id;
     * the parameter name matches the flat query so one helper runs both.
     */
    private static final String EnhancedFDBMedicationInteractionsQueryText = 
            "SELECT r.ddi_codex FROM RMIID1_MED med " +
    		"JOIN RADIMGC4_GCNSEQNO_LINK r ON med.gcn_seqno = r.gcn_seqno " +
    		"WHERE med.medid = @medicationID";

    private static final String EnhancedFDBMedicationGetMedicationName =
        "SELECT med_medid_desc AS medicationName, isHazardous FROM rmiid1_med WHERE medid=@medicationId";
    
    /**
     * All lookups are static and take the database as an argument; the instance only carries the
     * database to BaseQuery.
     */
    public FDBQuery(final IDatabase database)
    {
        super(database);
    }
    
    /**
     * Returns all Medicines that have predictive search text that is like
     * (using special modified sql LIKE) the passed in search text
     * @param database database handle
     * @param searchText - the text to search for
     * @param useQuickSearch - determines the search method
     * QuickSearch matches at the start of the text, while a non-quick search matches anywhere in it
     * @return a List<FDBMedication> object with all rows that match the query
     */
    static List<FDBMedication> findEnhancedFDBMedicationQuery(final IDatabase database, final String searchText, final boolean useQuickSearch )
    {
        final List<FDBMedication> medList = new ArrayList<FDBMedication>();
        // For example, "asp" becomes "asp%" with quick search and "%asp%" without.
        String formattedSearchText = getFormattedSearchText(searchText, useQuickSearch);
        IQueryResult qr = null;
        try
        {
        	// The format yields "... WHERE search.searchDesc LIKE @searchExpr ESCAPE '~'  AND
        	// med.active = 'Y' ORDER BY search.searchType, med.med_medid_desc". This path uses
        	// LIKE only, with no full-text MATCH.
        	qr = getMedicationQueryResults(database,
        			String.format(
        					"SELECT DISTINCT search._id, search.medDesc, %s%s WHERE search.searchDesc LIKE @searchExpr %s AND med.active = 'Y' %s", 
        					CommonMedColumns, EnhancedFDBMedicationSearchFrom, "ESCAPE '~' ", EnhancedFDBMedicationSearchOrderBy), 
        					formattedSearchText);
            while(qr.moveNext())
            {
                medList.add(getFDBMedicationFromQueryResult(qr));
            }
        }
        finally
        {
            // qr stays null if the query throws before returning, so only an opened result is
            // closed.
            if(qr != null)
            {
                qr.close();
            }
        }

        return medList;
    }
    /**
     * Runs the predictive full-text medication search and returns the results as a cursor.
     * @param pattern characters matching this pattern are removed from the full-text term
     * @param s search text
     * @return cursor with the requested search results
     */
    static Cursor getFTSCursor(final IDatabase database, Pattern pattern, CharSequence s)
    {
        // The MATCH term drops every character the pattern matches and appends '*' for a prefix
        // match. With a pattern matching hyphens, "co-q" becomes "coq*". The LIKE term keeps the
        // raw text, escaped, as a start-anchored prefix.
        String searchText = String.format("%s*", pattern.matcher(s).replaceAll(""));
        String formattedSearchText = getFormattedSearchText(s.toString(), true);
        
        IQuery q = database.createQuery(EnhancedFDBMedicationPredictiveSearch);
        
        q.addParameter("@searchExpr1", searchText);
        q.addParameter("@searchExpr2", formattedSearchText);
        // The same full-text term is bound to both MATCH placeholders, one per UNION arm.
        q.addParameter("@searchExpr3", searchText);
        // The cursor is returned open, so closing it falls to the caller.
        return database.execQueryGetCursor(q);
    }

    /**
     * Maps a row built from CommonMedColumns plus _id, and always tags it as an EnhancedFDB med,
     * since both callers read medid-based rows.
     */
    private static FDBMedication getFDBMedicationFromQueryResult(IQueryResult queryResult)
    {
        return new FDBMedication(queryResult.getIntAt("_id"), queryResult.getIntAt(RoutedMedId),
                queryResult.getStringAt("MED_MEDID_DESC"), MedIdSource.EnhancedFDB.ID, 
                queryResult.getStringAt("MED_STRENGTH"), queryResult.getStringAt("MED_STRENGTH_UOM"),
                queryResult.getStringAt("med_dosage_form_desc"), queryResult.getStringAt("med_route_desc"), queryResult.getStringAt("etc_name") ,
                queryResult.getStringAt("tm_alt_medid_desc"), queryResult.getIntAt(IsHazardous));
    }
    
    static List<DoseUOM> getEnhancedFDBMedicationDispensableDoseUOMsByMedID(final IDatabase database, final int medicationID)
    {
    	final List<DoseUOM> doseUOMList = new ArrayList<DoseUOM>();
    	IQueryResult qr = null;
    	try{
    		// Rows are the distinct dispensable unit descriptions for one medid, ordered by
    		// medid_sn.
    		IQuery q = database.createQuery(EnhancedFDBMedicationAllDispensableDoseUOMsQueryText);
    		q.addParameter(MedId, medicationID);
    		qr = database.execQuery(q);
    		while (qr.moveNext()){
				doseUOMList.add(new DoseUOM(qr.getStringAt("doseUOM")));
			}
    	}
    	finally {
    		if(qr != null)
    			qr.close();
    	}
    	return doseUOMList;
    }
    /**
     * This method will return all Units Of Measure associated with a medication
     * based on its dosage form
     * @param medId the medID
     * @return List<DoseUOM>  with all UOMs
     */
    static List<DoseUOM> getEnhancedFDBMedicationCustomDoseUOMsByMedId(IDatabase db, int medId) 
    {
		final List<DoseUOM> doseUOMList = new ArrayList<DoseUOM>();
		IQueryResult qr = null;
		try {
			// Binds the same @medId value to both UNION arms.
			IQuery q = db.createQuery(EnhancedFDBMedicationCustomDoseUOMsByMedId);
			q.addParameter("@medId", medId);
			qr = db.execQuery(q);
			while (qr.moveNext()) {
				doseUOMList.add(new DoseUOM(qr.getStringAt("cu_description")));
			}
		} finally {
			if (qr != null)
				qr.close();
		}
		return doseUOMList;
	}
    /**
     * This method will return the strength Units Of Measure of a medication
     * @param medicationID the medID
     * @return List<DoseUOM>  with all UOMs
     */
	static List<DoseUOM> getEnhancedFDBMedicationStrengthUOMsByMedID(final IDatabase database, final int medicationID){
		// The strength and HCHB variants share the reader below and differ only in the SQL passed
		// in; both bind @medid.
		return getEnhancedFDBMedicationStrengthUOMsByMedID(database, EnhancedFDBMedicationStrengthUOMsQueryText,medicationID);
	}

	static List<DoseUOM> getEnhancedFDBMedicationHCHBStrengthUOMsByMedID(final IDatabase database, final int medicationID){
		return getEnhancedFDBMedicationStrengthUOMsByMedID(database, EnhancedFDBMedicationHCHBStrengthUOM,medicationID);
	}
	/**
	 * Returns an empty list when the med has no ingredient-strength rows.
	 */
	static List<DoseUOM> getEnhancedFDBMedicationStrengthUOMsByMedID(
			final IDatabase database, final String query, final int medicationID){
		final List<DoseUOM> doseUOMList = new ArrayList<DoseUOM>();

		IQueryResult qr = null;
		try{
			IQuery q = database.createQuery(query);
			q.addParameter(MedId, medicationID);
			qr = database.execQuery(q);
			while (qr.moveNext())
				doseUOMList.add(new DoseUOM(qr.getStringAt("uom_abbr")));
		}
		finally {
			if(qr != null)
				qr.close();
		}

		return doseUOMList;
	}
	
	/**
	 * Private helper method that gets QueryResults of 
	 * queries that use a search mask for a Medication List
	 * @return IQueryResult with medication results
	 */
	private static IQueryResult getMedicationQueryResults(IDatabase database, final String queryText, final String searchText)
	{
		// Binds the pattern to @searchExpr, the one placeholder used by both callers' SQL.
		IQuery q = database.createQuery(queryText);
		q.addParameter("@searchExpr", searchText);
		return database.execQuery(q);
	}



    private static String getFormattedSearchText(String searchText, boolean useQuickSearch) 
    {
        // The escaped text always gets a trailing %, so the match is a prefix; the full-text
        // queries' LIKE clauses declare '~' as the escape character.
        String formattedSearchText = Utilities.escapeLikeClauseText(searchText) + "%"; 
        if(!useQuickSearch)
        {
            // Non-quick search also gets a leading %, so the text may match anywhere.
            formattedSearchText = "%" + formattedSearchText;
        }
        return formattedSearchText;
    }
    

    static List<DrugInteraction> getDrugInteractions(final IDatabase database, final int medicationID)
    {	
        // Flat interactions are keyed directly by routed med id in RDDIMRM0.
        return getDrugInteractions(database, FDBMedicationInteractionsQueryText, medicationID); 
    }
    
    static List<DrugInteraction> getEnhancedDrugInteractions(final IDatabase database, final int medicationID)
    {	
    	return getDrugInteractions(database, EnhancedFDBMedicationInteractionsQueryText, medicationID);
    }
    
    private static List<DrugInteraction> getDrugInteractions(final IDatabase database, final String query, final int medicationID){
        List<DrugInteraction> drugInteractions = new ArrayList<DrugInteraction>();
        IQueryResult qr = null;
        try {
            // Both interaction queries bind @medicationID and return ddi_codex rows, which become
            // DrugInteraction values; no rows gives an empty list.
            IQuery q = database.createQuery(query);
            q.addParameter("@medicationID", medicationID);
            qr = database.execQuery(q);
            while(qr.moveNext()) {
        		drugInteractions.add(new DrugInteraction(qr.getIntAt("ddi_codex")));
            }
        } finally {
            if(qr != null) 
                qr.close();
        }
        return drugInteractions;
    }
    
    
   static List<MonographRecord> getInteractionMonographRecords(final IDatabase database, final int codex)
    {
        // Get the monograph id for the interaction (codex)
       Integer monographID = getMonographId(database, codex);
       
       // A codex with no active monograph fails at once rather than returning an empty list.
       if (monographID == null)
       {
           throw new IllegalArgumentException("Monograph not found for codex " + codex);
       }
       
        List<MonographRecord> monographRecords = new ArrayList<MonographRecord>();
        IQueryResult qr = null;
        try
        {
            IQuery q = database.createQuery(FDBMedicationGetMonographRecords);
            q.addParameter("@monographID", monographID);
            qr = database.execQuery(q);
            while (qr.moveNext())
            {
                monographRecords.add(
                        new MonographRecord(qr.getCharAt("iamidentn"), qr.getStringAt("iamtextn")));
            }
        }
        finally
        {
            if (qr != null)
            {
                qr.close();
            }
        }
        return monographRecords;
    }
   
   private static Integer getMonographId(final IDatabase database, final int codex)
   {
       IQuery monIdQuery = database.createQuery(FDBMedicationGetMonographID);
       monIdQuery.addParameter("@codex", codex);
       // Returns the first column of the first row as an Integer.
       return database.execIntScalar(monIdQuery);
   }
   
    static List<String> getFDBMedicationDrugDosages(final IDatabase database, final int medicationID)
    {
        List<String> doses = new ArrayList<String>();
        IQueryResult qr = null;
        try {
            IQuery q = database.createQuery(FDBMedicationDosesQueryText);
            q.addParameter("@medid", medicationID);
            qr=database.execQuery(q);
            while (qr.moveNext()) {
                // Strength and unit are trimmed and joined with one space, so "10 " and " mg"
                // become "10 mg".
                doses.add(qr.getStringAt("med_strength").trim() + 
                        " " + qr.getStringAt("med_strength_uom").trim());
            }
        } finally {
            if (qr != null) qr.close();
        }
        return doses;
    }
    
    static Integer getGCNSeqNoFromRoutedMedID(final IDatabase database, final int routedMedicationID)
    {
        Integer gcnSeqNo = null;
        IQueryResult qr = null;
        try 
        {
            // Several medids under one routed med may carry different gcn_seqno values; only the
            // first row read is returned, and null when there is none.
            IQuery g = database.createQuery("SELECT DISTINCT gcn_seqno FROM rmiid1_med rm " +
            		"JOIN RMIDFID1 rf ON (rm.routed_dosage_form_med_id = rf.routed_dosage_form_med_id) " +
                    "WHERE (rf.routed_med_id = @routed_med_id)");
            g.addParameter("routed_med_id", routedMedicationID);
            qr = database.execQuery(g);
            if (qr.moveNext()) gcnSeqNo = qr.getIntAt("gcn_seqno");
        } 
        finally 
        {
            if(qr != null)
               qr.close();
        }
        return gcnSeqNo;
    }
    
    static Integer getGCNSeqNoFromMedID(final IDatabase database, final int medID)
    {
        // Single-med variant: returns the med's gcn_seqno as a scalar.
        IQuery g = database.createQuery("SELECT gcn_seqno FROM rmiid1_med WHERE medid = @medid");
        g.addParameter("@medid", medID);
        return database.execIntScalar(g);
        
    }
    
    
    static List<MonographRecord> getEducationMonograph(final IDatabase database, final int gcnSeqnNo)
    {
        List<MonographRecord> monographRecords = new ArrayList<MonographRecord>();
        IQueryResult qr = null;
        
        try
        {
            IQuery q = database.createQuery("SELECT DISTINCT(p.pemono) FROM RPEMOGC0 p WHERE p.gcn_seqno = @gcn_seqno ");
            q.addParameter("@gcn_seqno ", gcnSeqnNo);
            qr = database.execQuery(q);
            // Each distinct education monograph number triggers a second query while this result
            // is still open. Its records are appended in the order the numbers come back, which
            // this query does not sort.
            while (qr.moveNext())
            {
                monographRecords.addAll(
                        getEducationMonographRecords(database, qr.getIntAt("pemono")));
            }
        }
        finally
        {
            if (qr != null)
            {
                qr.close();
            }
        }

        return monographRecords;
    }
    
    private static List<MonographRecord> getEducationMonographRecords(final IDatabase database, final Integer patientEducationMonographNo)
    {
        List<MonographRecord> monographRecords = new ArrayList<MonographRecord>();
        IQueryResult qr = null;
        try
        {
            // Records of one education monograph, in section order given by pemonoe_sn.
            IQuery q = database.createQuery("SELECT pemtxtei,pemtxte FROM rpemmoe2_mono WHERE pemono = @pemono ORDER BY pemonoe_sn");
            q.addParameter("@pemono", patientEducationMonographNo);
            qr = database.execQuery(q);
            while (qr.moveNext())
            {
                monographRecords.add(new MonographRecord(qr.getCharAt("pemtxtei"), qr.getStringAt("pemtxte")));
            }
        }
        finally
        {
            if (qr != null)
            {
                qr.close();
            }
        }
        return monographRecords;
    }
    
    static IMedication getEnhancedFDBMedication(final IDatabase database, final int medicationId) {
    	// Enhanced meds are looked up by medid in rmiid1_med, and flat meds by routed_med_id in
    	// RMIRMID1.
    	return getMedication(database, EnhancedFDBMedicationGetMedicationName, medicationId, MedIdSource.EnhancedFDB);
    }
    
    static IMedication getFDBMedication(final IDatabase database, final int medicationId) {
    	return getMedication(database, FDBMedicationGetMedicationName, medicationId, MedIdSource.FDB);
    }

    /**
     * Gets FDB medication object for a medication id
     * @param medicationId id of medication 
     * @return medication object
     */
    private static IMedication getMedication(final IDatabase database, String query, final int medicationId, MedIdSource medIdSource)
    {
        IQuery q = database.createQuery(query);
        q.addParameter("@medicationId", medicationId);
        IQueryResult qr = null;
        try
        {
            // Returns null when no row has that medication id.
            qr = database.execSingleResult(q);
            if (!qr.hasRows())
                return null;
            // Only id, name, source and hazard flag are filled; this constructor takes no
            // strength, form, route or class.
            return new FDBMedication(medicationId, qr.getStringAt("medicationName"), medIdSource.ID, qr.getIntAt(IsHazardous));
        }
        finally 
        {
            if (qr != null) 
            { 
                qr.close();
            }
            
        }
    }
    
    static List<FDBMedication> findFDBMedicationQuery(final IDatabase database, final String searchText, boolean quickSearch)
    {
        List<FDBMedication> medicationList = new ArrayList<FDBMedication>();

        String fmtSearchTxt = getFormattedSearchText(searchText, quickSearch);
        
        IQueryResult qr = null;
        try
        {
            qr = getMedicationQueryResults(database, FDBMedicationSearchQueryText, fmtSearchTxt);
            while (qr.moveNext())
            {
                // The flat search selects only routed_med_id, the description and isHazardous, so
                // both id arguments come from routed_med_id and the strength, form, route, class
                // and alternate-name fields are empty strings.
                medicationList.add(new FDBMedication(qr.getIntAt("routed_med_id"), qr.getIntAt(RoutedMedId),
                        qr.getStringAt("med_routed_med_id_desc"), MedIdSource.FDB.ID, "", "",
                        "", "", "", "", qr.getIntAt(IsHazardous)));
            }
        }
        finally
        {
            if(qr != null)
            {
               qr.close();
            }
        }
        return medicationList;
    }
    
    static List<FDBMedication> getDispensableMedicationsFromRoutedMed(final IDatabase database, Pattern pattern, PatientMeds returnMed) {
        final List<FDBMedication> medList = new ArrayList<FDBMedication>();
        // Only the first space-separated word of the current name drives the full-text arms; for
        // example, "Aspirin 81 mg" searches on "Aspirin".
        String tempMedName = returnMed.getMedicationName().split(" ")[0];
        String searchText = String.format("%s*", pattern.matcher(tempMedName).replaceAll(""));
        // The LIKE arm uses the same word as a start-anchored prefix, as in the predictive search.
        String formattedSearchText = getFormattedSearchText(tempMedName, true);
        IQueryResult qr = null;
        try
        {
            IQuery q = database.createQuery(sFDBMedicationGetDispensableMedsFromRoutedMed);
            q.addParameter("@routedMedId",returnMed.getRoutedMedicationID());
            q.addParameter("@searchExpr1", searchText);
            q.addParameter("@searchExpr2", formattedSearchText);
            q.addParameter("@searchExpr3", searchText);
            // Adds the pharmacy-compounded medication, found by exact description match, as the
            // last-ranked arm.
            q.addParameter("@pharmacyCompoundedMedication",ResourceString.MEDICATIONS_PHARMACY_COMPOUNDED_MEDICATION.toString());
            qr = database.execQuery(q);            
            while(qr.moveNext())
            {
                medList.add(getFDBMedicationFromQueryResult(qr));
            }
        }
        finally
        {
            if(qr != null)
            {
                qr.close();
            }
        }

        return medList;
    }
}
