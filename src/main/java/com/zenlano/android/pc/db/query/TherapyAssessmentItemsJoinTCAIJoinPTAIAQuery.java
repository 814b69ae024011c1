package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemsJoinTCAIJoinPTAIA;

import java.util.ArrayList;
import java.util.List;

/**
 * Query class for one row per therapy assessment item, joined with the episode's current item
 * (TCAI) and the visit's answer (PTAIA). Only PatientTherapyAssessmentItemAnswers is ever written
 * here.
 */
public final class TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery extends BaseQuery
{
	
	/****************************************************************
	 *  Update/insert an item in the PatientTherapyAssessmentItemAnswers
	 *  table.  Note that there is no insert into the TherapyCurrentAssessmentItems
	 *  or TherapyAssessmentItems tables since any inserts to those tables
	 *  must come down the wire.
	 ****************************************************************/
	/**
	 * Saves an item in the PatientTherapyAssessmentItemAnswers table.  Note
	 * the semantics of this static method are overloaded.  If the PTAIA_ROWID
	 * attribute of the item is set and non-zero, this method will perform an update
	 * statement on the record matching csvid and the item's id.  If the PTAIA_ROWID
	 * is blank or zero, this method will perform an insert statement and set the
	 * PTAIA_ROWID to the rowid of the inserted record.  Note that there is no insert
	 * into the TherapyCurrentAssessmentItems or TherapyAssessmentItems tables since
	 * those inserts must come down the wire.
	 * @param epiid
	 * @param item
	 */
	public static void insertOrUpdateTherapyItem(final IDatabase db,
													final int epiid, 
													final int csvid, 
													final TherapyAssessmentItemsJoinTCAIJoinPTAIA item) 
	{		
		// A null or zero PTAIA_ROWID means no answer row has been saved for this item yet, so the
		// insert branch runs; any other value is taken to be an existing row and the update branch
		// runs.
		if ((item.getPTAIA_ROWID() != null)  && ! item.getPTAIA_ROWID().equals(Integer.valueOf(0)))
		{
			// perform an update
			IQuery query = db.createQuery(				
					"UPDATE PatientTherapyAssessmentItemAnswers SET "
					+ "visitstatus=@visitstatus, "
					+ " goalid=@goalid, ltgoalid=@ltgoalid, "
					+ "goalspecified=@goalspecified, ltgoalspecified=@ltgoalspecified, "
					+ "statusid=@statusid, statusspecified=@statusspecified, "
					+ "comments=@comments, ltgcomments=@ltgcomments, carryover=@carryover, "
					+ "stgdate=@stgdate, ltgdate=@ltgdate, "
					+ "goalmet=@goalmet, ltgoalmet=@ltgoalmet "
					+ "WHERE csvid=@csvid AND taiid=@taiid");
			
			// csvid and taiid feed only the WHERE clause, so the update matches the answer row by
			// visit and item rather than by the stored ROWID; every row with that pair is updated,
			// and a row under a different csvid is never touched.
			query.addParameter("@csvid", csvid);
			query.addParameter("@visitstatus", item.getvisitstatus());
			query.addParameter("@taiid", item.getid());
			query.addParameter("@goalid", item.getPTAIA_goalid());
			query.addParameter("@ltgoalid", item.getPTAIA_ltg_goalid());
			query.addParameter("@goalspecified", item.getPTAIA_goalspecified());
			query.addParameter("@ltgoalspecified", item.getPTAIA_ltg_goalspecified());
			query.addParameter("@statusid", item.getPTAIA_statusid());
			query.addParameter("@statusspecified", item.getPTAIA_statusspecified());
			query.addParameter("@comments", item.getPTAIA_comments());  
			query.addParameter("@ltgcomments", item.getPTAIA_ltg_comments());
			query.addParameter("@carryover", item.getPTAIA_carryover());
			query.addParameter("@stgdate", item.getPTAIA_stg_date());
			query.addParameter("@ltgdate", item.getPTAIA_ltg_date());
			query.addParameter("@goalmet", item.getPTAIA_goalmet());
			query.addParameter("@ltgoalmet", item.getPTAIA_ltgoalmet());
			db.execNonQuery(query);
			item.setLWState(LWBase.LWStates.UNCHANGED);
		}
		else
		{
			// perform an insert
			IQuery query = db.createQuery(				
					"INSERT INTO PatientTherapyAssessmentItemAnswers "
					+ "(epiid,csvid,visitstatus,taiid,goalid,ltgoalid,goalspecified,"
					+ "ltgoalspecified,statusid,statusspecified,"
					+ "comments,ltgcomments,carryover,stgdate,ltgdate,goalmet,ltgoalmet) "
					+ "VALUES "
					+ "(@epiid,@csvid,@visitstatus,@taiid,@goalid,@ltgoalid,@goalspecified,"
					+ "@ltgoalspecified,@statusid,@statusspecified,"
					+ "@comments,@ltgcomments,@carryover,@stgdate,@ltgdate,@goalmet,@ltgoalmet)");
			
			query.addParameter("@epiid", epiid);
			query.addParameter("@csvid", csvid);
			// The insert always writes a single space for visitstatus and ignores the item's own
			// visitstatus, unlike the update branch, which writes the item's value.
			query.addParameter("@visitstatus", ' ');
			query.addParameter("@taiid", item.getid());
			query.addParameter("@goalid", item.getPTAIA_goalid());
			query.addParameter("@ltgoalid", item.getPTAIA_ltg_goalid());
			query.addParameter("@goalspecified", item.getPTAIA_goalspecified());
			query.addParameter("@ltgoalspecified", item.getPTAIA_ltg_goalspecified());
			query.addParameter("@statusid", item.getPTAIA_statusid());
			query.addParameter("@statusspecified", item.getPTAIA_statusspecified());
			query.addParameter("@comments", item.getPTAIA_comments());
			query.addParameter("@ltgcomments", item.getPTAIA_ltg_comments());
			query.addParameter("@carryover", item.getPTAIA_carryover());
			query.addParameter("@stgdate", item.getPTAIA_stg_date());
			query.addParameter("@ltgdate", item.getPTAIA_ltg_date());
			query.addParameter("@goalmet", item.getPTAIA_goalmet());
			query.addParameter("@ltgoalmet", item.getPTAIA_ltgoalmet());
			// The new rowid is narrowed from the long returned by execInsert to int, and that
			// rowid, not zero, is what later sends the next save for this item down the update
			// branch.
			item.setPTAIA_ROWID((int)db.execInsert(query));
			// csvid is copied onto the item only on insert; on update the item keeps whatever
			// csvid it was loaded with.
			item.setPTAIA_csvid(csvid);
			// Marking the item UNCHANGED here and in the update branch happens only after the
			// statement runs, so if execNonQuery or execInsert throws, the item keeps its earlier
			// state.
			item.setLWState(LWBase.LWStates.UNCHANGED);
		}
	}
	
	/****************************************************************
	 *   Fill queries
	 ****************************************************************/	
	/**
	 * Creates a new TherapyAssessmentItemsJoinTCAIJoinPTAIA from the passed in cursor.
	 * Assumes cursor's movement iterator is already set to next position.
	 * @param cursor
	 */
	public static TherapyAssessmentItemsJoinTCAIJoinPTAIA fillFromCursor(IQueryResult cursor)
	{
		// Column names here must match the aliases in all three SELECT strings below, since
		// fillFromCursor is shared by every load method. When a left join finds no TCAI or PTAIA
		// row, those columns come back null, and the value seen depends on how the cursor getters
		// treat null.
		TherapyAssessmentItemsJoinTCAIJoinPTAIA item = new TherapyAssessmentItemsJoinTCAIJoinPTAIA(
									cursor.getIntAt("TAIROWID"),  cursor.getCharAt("active"), 
									cursor.getCharAt("answertype"), cursor.getStringAt("description"), 
									cursor.getStringAt("descriptionshort"), cursor.getCharAt("higherisbetter"), 
									cursor.getIntAt("id"), cursor.getDoubleAt("maxvalue"), 
									cursor.getDoubleAt("minvalue"), cursor.getIntAt("seqno"), 
									cursor.getIntAt("tcatid"), cursor.getIntAt("TCAIROWID"), 
									cursor.getCharAt("TCAIcarryover"), cursor.getIntAt("catid"),
									cursor.getDateTimeAt("cevdate"), cursor.getIntAt("classid"), 
									cursor.getStringAt("TCAIcomments"), cursor.getStringAt("TCAIltgcomments"),  
									cursor.getIntAt("TCAIepiid"), cursor.getIntAt("TCAIgoalid"), 
									cursor.getIntAt("TCAIltgoalid"), cursor.getIntAt("TCAIstatusid"), 
									cursor.getIntAt("TCAItaiid"), cursor.getDateAt("TCAIstgdate"),
									cursor.getDateAt("TCAIltgdate"),  cursor.getIntAt("PTAIAROWID"),
									cursor.getCharAt("PTAIAcarryover"),  
									cursor.getStringAt("PTAIAcomments"), cursor.getStringAt("PTAIAltgcomments"),
									cursor.getIntAt("PTAIAcsvid"), cursor.getIntAt("PTAIAepiid"), 
									cursor.getIntAt("PTAIAgoalid"), cursor.getIntAt("PTAIAltgoalid"), 
									cursor.getCharAt("PTAIAgoalspecified"),cursor.getCharAt("PTAIAltgoalspecified"),  
									cursor.getStringAt("otherdescription"), cursor.getIntAt("PTAIAstatusid"),
									cursor.getCharAt("PTAIAstatusspecified"), cursor.getIntAt("PTAIAtaiid"), 
									cursor.getCharAt("visitstatus"), cursor.getDateAt("PTAIAstgdate"), 
									cursor.getDateAt("PTAIAltgdate"),cursor.getCharAt("PTAIAgoalmet")
									,cursor.getCharAt("PTAIAltgoalmet"));
		// Rows just read from the database start out UNCHANGED, so only later edits mark them for
		// saving.
		item.setLWState(LWBase.LWStates.UNCHANGED);
		return item; 
	}
	
	/**
	 * Fills a list of items based on the passed in cursor.  Assumes the cursor's
	 * iterator is before the first position of the result set.
	 * @param cursor
	 */	
	public static List<TherapyAssessmentItemsJoinTCAIJoinPTAIA> fillListFromCursor(IQueryResult cursor)
	{
		// getRowCount only presizes the list; the loop still reads every row that moveNext yields,
		// and an empty result gives an empty list.
		List<TherapyAssessmentItemsJoinTCAIJoinPTAIA> list = 
				new ArrayList<TherapyAssessmentItemsJoinTCAIJoinPTAIA>(cursor.getRowCount());
		
		while (cursor.moveNext())
			list.add(fillFromCursor(cursor));
		
		// The cursor is always closed here after the last row, so callers must not use it again.
		// If fillFromCursor throws partway, this line is skipped.
		cursor.close();
		return list;
	}
	
	/****************************************************************
	 *  BaseQuery implementation
	 ****************************************************************/
	public TherapyAssessmentItemsJoinTCAIJoinPTAIAQuery(IDatabase db) 
	{
		super(db);
	}
	
	/**
	 * Loads all therapy items that are active or already current for the episode.
	 * TherapyAssessmentItems is inner joined to active TherapyCategories and
	 * TherapyClassifications, with left joins to TherapyCurrentAssessmentItems
	 * and PatientTherapyAssessmentItemAnswers.  The sort order is based on the
	 * TherapyAssessmentItem's seqno, then TherapyCurrentAssessmentItems.catid.
	 * @param epiid
	 * @param csvid
	 */
	public List<TherapyAssessmentItemsJoinTCAIJoinPTAIA>  loadAllItems(final int epiid, final int csvid)
	{
		// The left join on TCAI is keyed by @epiid, so TCAI.epiid is non-null only for items
		// current in this episode. Inactive items still appear when they are current for it, and
		// active items appear whether or not they are current.
		IQuery query = _db.createQuery(SelectAllTherapyAssessmentItemsJoinTCAIJoinPTAIA + 
				" WHERE TAI.active='Y' OR TCAI.epiid IS NOT NULL ORDER BY TAI.seqno,TCAI.catid");
		// Both parameters are needed: @epiid is used in the TCAI join and @csvid in the PTAIA join
		// inside the SELECT text.
		query.addParameter("@epiid", epiid);
		query.addParameter("@csvid", csvid);
		return fillListFromCursor(_db.execQuery(query));  
	}
		
	/**
	 * Loads the active therapy items for a specific patient.  There is an inner join on 
	 * TherapyCurrentAssessmentItems and TherapyAssessmentItems and a left join from TherapyCurrentAssessmentItems
	 * to PatientTherapyAssessmentItemAnswers.  Items with a carryover of 'N' are excluded.
	 * The sort order is based on the TherapyAssessmentItem's seqno, then TherapyCurrentAssessmentItems.catid.
	 * @param epiid
	 * @param csvid
	 */
	public List<TherapyAssessmentItemsJoinTCAIJoinPTAIA> loadActiveItems(final int epiid, final int csvid)   
	{
		// Because of the inner join, only items that have a TCAI row for this episode are
		// returned. A carryover of null also drops the row, since comparing null with <> is never
		// true in SQL.
		IQuery query = _db.createQuery(SelectActiveTherapyAssessmentItemsJoinTCAIJoinPTAIA + 
				" WHERE TCAI.epiid=@epiid AND TCAI.carryover <> 'N' ORDER BY TAI.seqno,TCAI.catid");
		query.addParameter("@epiid", epiid);
		// @csvid is used only by the PTAIA left join, so items with no answer yet for this visit
		// still appear, with null answer columns.
		query.addParameter("@csvid", csvid);
		return fillListFromCursor(_db.execQuery(query));  
		
	}
	
	/**
	 * Loads the historical therapy items for a patient episode.  There is an inner join from 
	 * TherapyCurrentAssessmentItems to TherapyAssessmentItems and a left join from 
	 * TherapyCurrentAssessmentItems to PatientTherapyAssessmentItemAnswers.  The sort order is based on
	 * the TherapyAssessmentItem's seqno.
	 * @param epiid
	 * @param csvid
	 */
	public List<TherapyAssessmentItemsJoinTCAIJoinPTAIA>  loadHistoricalItems(final int epiid, final int csvid) 
	{
		// This returns the same rows as loadActiveItems without the carryover filter, and it is
		// sorted by seqno alone, so the order among items with equal seqno is not fixed.
		IQuery query = _db.createQuery(SelectHistoricalTherapyAssessmentItemsJoinTCAIJoinPTAIA +  
									" WHERE TCAI.epiid = @epiid ORDER BY TAI.seqno");
		query.addParameter("@epiid", epiid);
		query.addParameter("@csvid", csvid);
		return fillListFromCursor(_db.execQuery(query));  	
	}	
	
	
	/********************************/
	/*	Attributes                   */
	/********************************/
	public static final String SelectAllTherapyAssessmentItemsJoinTCAIJoinPTAIA = 
			"SELECT TAI.ROWID AS TAIROWID," +
			"TAI.active AS active," +
			 "TAI.answertype AS answertype," +
			 "TAI.description AS description," +
			 "TAI.descriptionshort AS descriptionshort," +
			 "TAI.higherisbetter AS higherisbetter," +
			 "TAI.id AS id," +
			 "TAI.maxvalue AS maxvalue," +
			 "TAI.minvalue AS minvalue," +
			 "TAI.seqno AS seqno," +
			 "TAI.tcatid AS tcatid," +
			 
			 "TCAI.ROWID AS TCAIROWID," +
			 "TCAI.carryover AS TCAIcarryover," +
			 "TCAI.catid AS catid," +
			 "TCAI.cevdate AS cevdate," +
			 "COALESCE(TCAI.classid, TC.tclid) AS classid," +
			 "TCAI.comments AS TCAIcomments," +
			 "TCAI.ltgcomments AS TCAIltgcomments," +
			 "TCAI.epiid AS TCAIepiid," +
			 "TCAI.goalid AS TCAIgoalid," +
			 "TCAI.ltgoalid AS TCAIltgoalid," +
			 "TCAI.statusid AS TCAIstatusid," +
			 "TCAI.taiid AS TCAItaiid," +
			 "TCAI.stgdate AS TCAIstgdate," +
			 "TCAI.ltgdate AS TCAIltgdate," +
			 
			 "PTAIA.ROWID AS PTAIAROWID," +
			 "PTAIA.carryover AS PTAIAcarryover," +
			 "PTAIA.comments AS PTAIAcomments," +
			 "PTAIA.ltgcomments AS PTAIAltgcomments," +
			 "PTAIA.csvid AS PTAIAcsvid," +
			 "PTAIA.epiid AS PTAIAepiid," +
			 "PTAIA.goalid AS PTAIAgoalid," +
			 "PTAIA.ltgoalid AS PTAIAltgoalid," +
			 "PTAIA.goalspecified AS PTAIAgoalspecified," +
			 "PTAIA.ltgoalspecified AS PTAIAltgoalspecified," +
			 "otherdescription AS otherdescription," +
			 "PTAIA.statusid AS PTAIAstatusid," +
			 "PTAIA.statusspecified AS PTAIAstatusspecified," +
			 "PTAIA.taiid AS PTAIAtaiid," +
			 "PTAIA.visitstatus AS visitstatus," +
			 "PTAIA.stgdate AS PTAIAstgdate," +
			 "PTAIA.ltgdate AS PTAIAltgdate," +
			 "PTAIA.goalmet AS PTAIAgoalmet," +
			 "PTAIA.ltgoalmet AS PTAIAltgoalmet" +
			 
	" FROM TherapyAssessmentItems as TAI INNER JOIN TherapyCategories AS TC ON TC.id = TAI.tcatid AND TC.active='Y'" +
	" INNER JOIN TherapyClassifications AS TCL ON TCL.id = TC.tclid AND TCL.active='Y'" + 
	" left join TherapyCurrentAssessmentItems as TCAI on TCAI.epiid = @epiid AND TCAI.[taiid] = TAI.[id]" +
	" left join PatientTherapyAssessmentItemAnswers as PTAIA on  PTAIA.csvid=@csvid AND PTAIA.[taiid] = TAI.[id]";

	/**
	 * This select and the historical select below return PTAIA.visitstatus twice, once without an
	 * alias and once as visitstatus. Unqualified columns such as active, id, catid and classid
	 * rely on being unique across the joined tables. classid is read from TCAI as it stands,
	 * unlike the COALESCE with TC.tclid in the select above.
	 */
	public static final String SelectActiveTherapyAssessmentItemsJoinTCAIJoinPTAIA = 
			"SELECT TAI.ROWID AS TAIROWID," +
			 "active AS active," +
			 "answertype AS answertype," +
			 "description AS description," +
			 "descriptionshort AS descriptionshort," +
			 "higherisbetter AS higherisbetter," +
			 "id AS id," +
			 "maxvalue AS maxvalue," +
			 "minvalue AS minvalue," +
			 "seqno AS seqno," +
			 "tcatid AS tcatid," +
			 
			 "TCAI.ROWID AS TCAIROWID," +
			 "TCAI.carryover AS TCAIcarryover," +
			 "catid AS catid," +
			 "cevdate AS cevdate," +
			 "classid AS classid," +
			 "TCAI.comments AS TCAIcomments," +
			 "TCAI.ltgcomments AS TCAIltgcomments," +
			 "TCAI.epiid AS TCAIepiid," +
			 "TCAI.goalid AS TCAIgoalid," +
			 "TCAI.ltgoalid AS TCAIltgoalid," +
			 "TCAI.statusid AS TCAIstatusid," +
			 "TCAI.taiid AS TCAItaiid," +
			 "TCAI.stgdate AS TCAIstgdate," +
			 "TCAI.ltgdate AS TCAIltgdate," +
			 
			 "PTAIA.ROWID AS PTAIAROWID," +
			 "PTAIA.carryover AS PTAIAcarryover," +
			 "PTAIA.comments AS PTAIAcomments," +
			 "PTAIA.ltgcomments AS PTAIAltgcomments," +
			 "PTAIA.csvid AS PTAIAcsvid," +
			 "PTAIA.epiid AS PTAIAepiid," +
			 "PTAIA.goalid AS PTAIAgoalid," +
			 "PTAIA.ltgoalid AS PTAIAltgoalid," +
			 "PTAIA.goalspecified AS PTAIAgoalspecified," +
			 "PTAIA.ltgoalspecified AS PTAIAltgoalspecified," +
			 "otherdescription AS otherdescription," +
			 "PTAIA.statusid AS PTAIAstatusid," +
			 "PTAIA.statusspecified AS PTAIAstatusspecified," +
			 "PTAIA.taiid AS PTAIAtaiid," +
			 "PTAIA.visitstatus," +
			 "PTAIA.stgdate AS PTAIAstgdate," +
			 "PTAIA.ltgdate AS PTAIAltgdate," +
			 "PTAIA.visitstatus AS visitstatus," +
			 "PTAIA.goalmet AS PTAIAgoalmet," +
			 "PTAIA.ltgoalmet AS PTAIAltgoalmet" +

	" FROM TherapyCurrentAssessmentItems as TCAI inner join TherapyAssessmentItems as TAI on TAI.[id] = TCAI.[taiid]" +
	" left join PatientTherapyAssessmentItemAnswers as PTAIA on  PTAIA.csvid=@csvid AND PTAIA.[taiid] = TCAI.[taiid]";
	
	/**
	 * The text matches the active select exactly; only the WHERE and ORDER BY that
	 * loadHistoricalItems appends differ.
	 */
	public static final String SelectHistoricalTherapyAssessmentItemsJoinTCAIJoinPTAIA = 
			"SELECT TAI.ROWID AS TAIROWID," +
			 "active AS active," +
			 "answertype AS answertype," +
			 "description AS description," +
			 "descriptionshort AS descriptionshort," +
			 "higherisbetter AS higherisbetter," +
			 "id AS id," +
			 "maxvalue AS maxvalue," +
			 "minvalue AS minvalue," +
			 "seqno AS seqno," +
			 "tcatid AS tcatid," +
			 
			 "TCAI.ROWID AS TCAIROWID," +
			 "TCAI.carryover AS TCAIcarryover," +
			 "catid AS catid," +
			 "cevdate AS cevdate," +
			 "classid AS classid," +
			 "TCAI.comments AS TCAIcomments," +
			 "TCAI.ltgcomments AS TCAIltgcomments," +
			 "TCAI.epiid AS TCAIepiid," +
			 "TCAI.goalid AS TCAIgoalid," +
			 "TCAI.ltgoalid AS TCAIltgoalid," +
			 "TCAI.statusid AS TCAIstatusid," +
			 "TCAI.taiid AS TCAItaiid," +
			 "TCAI.stgdate AS TCAIstgdate," +
			 "TCAI.ltgdate AS TCAIltgdate," +
		 
			 "PTAIA.ROWID AS PTAIAROWID," +
			 "PTAIA.carryover AS PTAIAcarryover," +
			 "PTAIA.comments AS PTAIAcomments," +
			 "PTAIA.ltgcomments AS PTAIAltgcomments," +
			 "PTAIA.csvid AS PTAIAcsvid," +
			 "PTAIA.epiid AS PTAIAepiid," +
			 "PTAIA.goalid AS PTAIAgoalid," +
			 "PTAIA.ltgoalid AS PTAIAltgoalid," +
			 "PTAIA.goalspecified AS PTAIAgoalspecified," +
			 "PTAIA.ltgoalspecified AS PTAIAltgoalspecified," +
			 "otherdescription AS otherdescription," +
			 "PTAIA.statusid AS PTAIAstatusid," +
			 "PTAIA.statusspecified AS PTAIAstatusspecified," +
			 "PTAIA.taiid AS PTAIAtaiid," +
			 "PTAIA.visitstatus," +
			 "PTAIA.stgdate AS PTAIAstgdate," +
			 "PTAIA.ltgdate AS PTAIAltgdate," +
			 "PTAIA.visitstatus AS visitstatus," +
			 "PTAIA.goalmet AS PTAIAgoalmet," +
			 "PTAIA.ltgoalmet AS PTAIAltgoalmet" +

	" FROM TherapyCurrentAssessmentItems as TCAI inner join TherapyAssessmentItems as TAI on TAI.[id] = TCAI.[taiid]" +
	" left join PatientTherapyAssessmentItemAnswers as PTAIA on  PTAIA.csvid=@csvid AND PTAIA.[taiid] = TCAI.[taiid]";
	
}
