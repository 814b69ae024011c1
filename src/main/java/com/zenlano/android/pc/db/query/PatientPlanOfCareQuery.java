/*
 * Reads and writes the PatientPlanOfCare table and turns its rows into PatientPlanOfCare objects.
 * Loaders add WHERE clauses to a SELECT joined to Questions, bind @-named parameters, run the
 * query through _db and pass the cursor to fillListFromCursor, which builds one object per row,
 * marks each UNCHANGED and closes the result. For each episode and pathway, an ndp row has
 * interventionid and goalid both 0, and child rows carry a nonzero interventionid or goalid under
 * that ndpid. The selection loaders read PlanOfCareSelections and build objects through setters
 * instead. saveLW and saveLWList write each object's pending insert, update or delete and then
 * reset its state.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientPlanOfCare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientPlanOfCareQuery 
    extends BaseQuery
{
    /**
     * PPOCROWID is the alias that fillFromCursor reads for the row id. Because of the inner join
     * on ndpid, a row whose ndpid has no Questions entry is never returned. Description is not
     * among the columns the insert writes, so here it only arrives through the join.
     */
    public static final String SelectPatientPlanOfCare   = 
        "SELECT PPOC.ROWID AS PPOCROWID,carecategoryid AS carecategoryid,csvid AS csvid,epiid AS epiid,PPOC.formid AS formid,PPOC.goalid AS goalid,PPOC.interventionid AS interventionid,PPOC.ndpid AS ndpid,PPOC.pathwayid AS pathwayid,pocdetailid AS pocdetailid,sequence AS sequence,transtype AS transtype,Description AS Description FROM PatientPlanOfCare as PPOC  inner join Questions as Q on  PPOC.[ndpid] = Q.[QuestionID]";
    /**
     * Each @-name matches a key that saveLW puts in its parameter map. ROWID is not listed, so the
     * database assigns it and insertRow returns it.
     */
    public static final String InsertPatientPlanOfCare   = 
        " INSERT INTO PatientPlanOfCare ( carecategoryid,csvid,epiid,formid,goalid,interventionid,ndpid,pathwayid,pocdetailid,sequence,transtype) VALUES (@carecategoryid,@csvid,@epiid,@formid,@goalid,@interventionid,@ndpid,@pathwayid,@pocdetailid,@sequence,@transtype)";
    public static final String UpdatePatientPlanOfCare   = 
        " UPDATE PatientPlanOfCare SET carecategoryid = @carecategoryid,csvid = @csvid,epiid = @epiid,formid = @formid,goalid = @goalid,interventionid = @interventionid,ndpid = @ndpid,pathwayid = @pathwayid,pocdetailid = @pocdetailid,sequence = @sequence,transtype = @transtype WHERE ROWID = @PPOC_ROWID";
    
    public PatientPlanOfCareQuery(IDatabase db)
    {
    	super(db);
    }
    
    /**
     * Reads the row the cursor is on, using the column names that SelectPatientPlanOfCare
     * produces. Any query whose result is passed here must therefore expose PPOCROWID, Description
     * and the other aliases exactly.
     */
    public static PatientPlanOfCare fillFromCursor(IQueryResult qr)
    {
        PatientPlanOfCare item =  
        	new PatientPlanOfCare(
           		qr.getIntAt("PPOCROWID"),
				qr.getIntAt("carecategoryid"),
				qr.getIntAt("csvid"),
				qr.getIntAt("epiid"),
				qr.getIntAt("formid"),
				qr.getIntAt("goalid"),
				qr.getIntAt("interventionid"),
				qr.getIntAt("ndpid"),
				qr.getIntAt("pathwayid"),
				qr.getIntAt("pocdetailid"),
				qr.getIntAt("sequence"),
				qr.getCharAt("transtype"),
				qr. getStringAt("Description")
            );
        
        // Marked UNCHANGED so that a freshly loaded item is not written back by a later saveLW.
        item.setLWState(LWBase.LWStates.UNCHANGED);
            
        return item;
    }
    
    /**
     * Reads every remaining row and then closes qr, so the caller must not touch the result
     * afterwards. The list is presized from getRowCount, and a result with no rows gives an empty
     * list.
     */
    public static List<PatientPlanOfCare> fillListFromCursor(IQueryResult qr)
    {
        List<PatientPlanOfCare> items = 
            new ArrayList<PatientPlanOfCare>(qr.getRowCount());
        
        while(qr.moveNext())
        {
            items.add(PatientPlanOfCareQuery.fillFromCursor(qr));
        }
        qr.close();
        
        return items;
    } 
    
    /**
     * Saves the items in list order and then removes the ones that were DELETED from the caller's
     * list, which must therefore allow removal. The items are collected first and removed after
     * the loop, because removing from a list during its for-each loop throws
     * ConcurrentModificationException.
     */
    public static void saveLWList(IDatabase db ,List<PatientPlanOfCare> list)
    {
    	List<PatientPlanOfCare> tolist = new ArrayList<PatientPlanOfCare>();
    	    	
        for(PatientPlanOfCare lw : list) 
        {
        	// The state has to be tested before saveLW runs, because saveLW resets every state to
        	// UNCHANGED.
        	if (lw.getLWState()  == LWBase.LWStates.DELETED)
        	{
        		tolist.add(lw);
        	}
            saveLW(db, lw);
        }
        
        // deleted items are dropped from the caller's list once saved
        for(int i = 0; i < tolist.size(); i++)
        	list.remove(tolist.get(i));       
        
    }
    
    /**
     * With NEW, the generated row id is stored on the object. With UNCHANGED, or any other state,
     * nothing is written. Whatever the branch, the object ends up UNCHANGED, so calling this twice
     * in a row writes only once.
     */
    public static void saveLW(IDatabase db, PatientPlanOfCare lw)
    {
    	// The method is static and has no _db of its own, so it wraps db in a fresh BaseQuery to
    	// reach deleteRow, insertRow and updateRow.
    	BaseQuery query = new BaseQuery(db);
    	
        switch (((LWBase) lw).getLWState())
        {
            case DELETED:
                query.deleteRow(lw.getPPOC_ROWID(), "PatientPlanOfCare");
                break;
            case NEW:
            {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@carecategoryid",lw.getcarecategoryid());
				parameters.put("@csvid",lw.getcsvid());
				parameters.put("@epiid",lw.getepiid());
				parameters.put("@formid",lw.getformid());
				parameters.put("@goalid",lw.getgoalid());
				parameters.put("@interventionid",lw.getinterventionid());
				parameters.put("@ndpid",lw.getndpid());
				parameters.put("@pathwayid",lw.getpathwayid());
				parameters.put("@pocdetailid",lw.getpocdetailid());
				parameters.put("@sequence",lw.getsequence());
				parameters.put("@transtype",lw.gettranstype());
            
				// The returned id is narrowed to int and stored, so that later CHANGED or DELETED
				// saves of this same object address the new row.
				int newID = (int) query.insertRow(InsertPatientPlanOfCare, parameters);
				lw.setPPOC_ROWID(newID);
                break;
            }
            case CHANGED:
            {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("@carecategoryid",lw.getcarecategoryid());
				parameters.put("@csvid",lw.getcsvid());
				parameters.put("@epiid",lw.getepiid());
				parameters.put("@formid",lw.getformid());
				parameters.put("@goalid",lw.getgoalid());
				parameters.put("@interventionid",lw.getinterventionid());
				parameters.put("@ndpid",lw.getndpid());
				parameters.put("@pathwayid",lw.getpathwayid());
				parameters.put("@pocdetailid",lw.getpocdetailid());
				parameters.put("@sequence",lw.getsequence());
				parameters.put("@transtype",lw.gettranstype());
				// Only the update binds the row id, because the insert lets the database choose
				// it.
				parameters.put("@PPOC_ROWID",lw.getPPOC_ROWID());
				query.updateRow(UpdatePatientPlanOfCare, parameters);
                break;
            }
            case UNCHANGED:
            default:
                break;
        }
        // Runs after every branch, including a delete, so the object no longer counts as pending.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
	/**
	 * Returns every row of the episode, including those carrying the delete transtype.
	 */
	public List<PatientPlanOfCare> loadByPatientPlanOfCareEpiid(int epiid) {
		IQuery q = _db.createQuery(SelectPatientPlanOfCare + 
			" where epiid = @epiid"
			);
		
		q.addParameter("@epiid", epiid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * Same as the epiid loader but keyed on csvid, again without filtering on transtype.
	 */
	public List<PatientPlanOfCare> loadByPatientPlanOfCareCsvid(int csvid) {
		IQuery q = _db.createQuery(SelectPatientPlanOfCare + 
			" where csvid = @csvid"
			);
		
		q.addParameter("@csvid", csvid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * Returns intervention rows of the episode's pathway, but only where FormQuestions links the
	 * intervention question to the row's form. The clause excludes transtype 'D', written as a
	 * literal, as well as rows whose interventionid is null or 0.
	 */
	public List<PatientPlanOfCare> loadInterventionsBy(int epiid, int pathwayID) {
        IQuery q = _db.createQuery(SelectPatientPlanOfCare +  
        		" INNER JOIN FormQuestions fq ON fq.formID = PPOC.formid AND fq.QuestionID = PPOC.interventionid " +
        		" WHERE epiid = @epiid AND pathwayid = @pathwayid AND transtype<>'D' " +
        		"AND IFNULL(interventionid,0)<>0");
        
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        return fillListFromCursor(_db.execQuery(q));
	}
	
	/**
	 * Mirrors loadInterventionsBy for goals. FormQuestions must link goalid to the row's form, and
	 * a null or 0 goalid is excluded.
	 */
	public List<PatientPlanOfCare> loadGoalsBy(int epiid, int pathwayID) {
		IQuery q = _db.createQuery(SelectPatientPlanOfCare +  
        		" INNER JOIN FormQuestions fq ON fq.formID = PPOC.formid AND fq.QuestionID = PPOC.goalid " +
        		" WHERE epiid = @epiid AND pathwayid = @pathwayid AND transtype<>'D' " +
        		"AND IFNULL(goalid,0)<>0");
        
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        return fillListFromCursor(_db.execQuery(q));
	}
	
	
	/**
	 * Returns the episode's ndp rows, those with both child ids 0 that are not delete-coded,
	 * ordered by sequence.
	 */
	public List<PatientPlanOfCare> loadNDPByEpiid(int epiid, int pathwayID) {
		String sql = SelectPatientPlanOfCare +
				" WHERE (epiid = @epiid)" +
				" AND (PPOC.pathwayid=@pathwayid)" +
				" AND (PPOC.interventionid=0)" +
				" AND (PPOC.goalid=0)" +
				" AND (PPOC.transtype<>@transtypeDelete)" +
				" ORDER BY PPOC.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
		
		return PatientPlanOfCareQuery.fillListFromCursor(_db.execQuery(q));
	}
	
	/**
	 * Returns the active ndp choices ('Y') for a pathway, with their description taken from
	 * Questions. The objects come from the no-argument constructor, so the row id, epiid, csvid,
	 * pocdetailid, transtype and LW state are not set from the data.
	 */
	public List<PatientPlanOfCare> loadNDPSelections(int pathwayID) {
		String sql = "SELECT poc.*, q.description FROM PlanOfCareSelections poc" +
				" JOIN Questions q ON (poc.ndpid=q.questionid)" +
				" WHERE (pathwayid=@pathwayid)" +
				" AND (poc.interventionid=0)" +
				" AND (poc.goalid=0)" +
				" AND (poc.active='Y')" +
				" ORDER BY poc.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@pathwayid", pathwayID);
		
		IQueryResult qr = _db.execQuery(q);
        List<PatientPlanOfCare> pocItems = new ArrayList<PatientPlanOfCare>();

        while(qr.moveNext())
        {
        	// Any field not set below keeps whatever value the no-argument constructor gives it.
        	PatientPlanOfCare poc = new PatientPlanOfCare();
        	poc.setcarecategoryid(qr.getIntAt("carecategoryid"));
        	poc.setgoalid(qr.getIntAt("goalid"));
        	poc.setinterventionid(qr.getIntAt("interventionid"));
        	poc.setpathwayid(qr.getIntAt("pathwayid"));
        	poc.setndpid(qr.getIntAt("ndpid"));
        	poc.setformid(qr.getIntAt("formid"));
        	poc.setsequence(qr.getIntAt("sequence"));
        	poc.setDescription(qr.getStringAt("Description"));
        	
        	pocItems.add(poc);
        }
        qr.close();
        return pocItems;
	}
	
	/**
	 * Returns the intervention rows under one ndp of the episode's pathway, excluding delete-coded
	 * ones and ordered by sequence. The SELECT is written out rather than reusing
	 * SelectPatientPlanOfCare so that Questions is joined on interventionid. Description is then
	 * the intervention's text, while the aliases still match fillFromCursor.
	 */
	public List<PatientPlanOfCare> loadInterventions(int epiid, int pathwayID, int ndpid) {
		String sql = "SELECT POC.ROWID AS PPOCROWID,carecategoryid AS carecategoryid,csvid AS csvid," +
				"epiid AS epiid,formid AS formid,goalid AS goalid,interventionid AS interventionid," +
				"ndpid AS ndpid,pathwayid AS pathwayid,pocdetailid AS pocdetailid," +
				"sequence AS sequence,transtype AS transtype,Description AS Description" +
				" FROM PatientPlanOfCare poc" +
				" JOIN Questions q ON (poc.interventionid=q.questionid)" +
				" WHERE (poc.epiid=@epiid)" +
				" AND (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND (poc.interventionid<>0)" +
				" AND (poc.goalid=0)" +
				" AND (poc.transtype<>@transtypeDelete)" +
				" ORDER BY poc.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
		
		return PatientPlanOfCareQuery.fillListFromCursor(_db.execQuery(q));
	}

	
	/**
	 * Returns the active intervention choices under one ndp for a pathway, with the same
	 * construction and unset fields as loadNDPSelections.
	 */
	public List<PatientPlanOfCare> loadInterventionSelections(int pathwayID, int ndpid) {
		String sql = "SELECT poc.*, q.description FROM PlanOfCareSelections poc" +
				" JOIN Questions q ON (poc.interventionid=q.questionid)" +
				" WHERE (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND (poc.interventionid<>0)" +
				" AND (poc.goalid=0)" +
				" AND (poc.active='Y')" +
				" ORDER BY poc.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
		
		IQueryResult qr = _db.execQuery(q);
        List<PatientPlanOfCare> pocItems = new ArrayList<PatientPlanOfCare>();

        while(qr.moveNext())
        {
        	PatientPlanOfCare poc = new PatientPlanOfCare();
        	poc.setcarecategoryid(qr.getIntAt("carecategoryid"));
        	// Set to 0 directly, because the WHERE clause only admits rows whose goalid is 0.
        	poc.setgoalid(0);
        	poc.setinterventionid(qr.getIntAt("interventionid"));
        	poc.setpathwayid(qr.getIntAt("pathwayid"));
        	poc.setndpid(qr.getIntAt("ndpid"));
        	poc.setformid(qr.getIntAt("formid"));
        	poc.setsequence(qr.getIntAt("sequence"));
        	poc.setDescription(qr.getStringAt("Description"));
        	
        	pocItems.add(poc);
        }
        qr.close();
        return pocItems;
	}
	
	/**
	 * Mirrors loadInterventions for goals: the rows have goalid nonzero and interventionid 0, and
	 * Questions is joined on goalid for the description.
	 */
	public List<PatientPlanOfCare> loadGoals(int epiid, int pathwayID, int ndpid) {
		String sql = "SELECT POC.ROWID AS PPOCROWID,carecategoryid AS carecategoryid,csvid AS csvid," +
				"epiid AS epiid,formid AS formid,goalid AS goalid,interventionid AS interventionid," +
				"ndpid AS ndpid,pathwayid AS pathwayid,pocdetailid AS pocdetailid," +
				"sequence AS sequence,transtype AS transtype,Description AS Description" +
				" FROM PatientPlanOfCare poc" +
				" JOIN Questions q ON (poc.goalid=q.questionid)" +
				" WHERE (poc.epiid=@epiid)" +
				" AND (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND (poc.interventionid=0)" +
				" AND (poc.goalid<>0)" +
				" AND (poc.transtype<>@transtypeDelete)" +
				" ORDER BY poc.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
		
		return PatientPlanOfCareQuery.fillListFromCursor(_db.execQuery(q));
	}

	
	/**
	 * Returns the active goal choices under one ndp, with interventionid fixed to 0 to match the
	 * filter.
	 */
	public List<PatientPlanOfCare> loadGoalSelections(int pathwayID, int ndpid) {
		String sql = "SELECT poc.*, q.description FROM PlanOfCareSelections poc" +
				" JOIN Questions q ON (poc.goalid=q.questionid)" +
				" WHERE (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND (poc.interventionid=0)" +
				" AND (poc.goalid<>0)" +
				" AND (poc.active='Y')" +
				" ORDER BY poc.sequence";
		IQuery q = _db.createQuery(sql);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
		
		IQueryResult qr = _db.execQuery(q);
        List<PatientPlanOfCare> pocItems = new ArrayList<PatientPlanOfCare>();

        while(qr.moveNext())
        {
        	PatientPlanOfCare poc = new PatientPlanOfCare();
        	poc.setcarecategoryid(qr.getIntAt("carecategoryid"));
        	poc.setgoalid(qr.getIntAt("goalid"));
        	poc.setinterventionid(0);
        	poc.setpathwayid(qr.getIntAt("pathwayid"));
        	poc.setndpid(qr.getIntAt("ndpid"));
        	poc.setformid(qr.getIntAt("formid"));
        	poc.setsequence(qr.getIntAt("sequence"));
        	poc.setDescription(qr.getStringAt("Description"));
        	
        	pocItems.add(poc);
        }
        qr.close();
        return pocItems;
	}
	
	/**
	 * Returns true when at least one child row under the ndp, meaning an intervention or a goal,
	 * is not delete-coded. The ORDER BY does not change that answer.
	 */
	public static boolean ndpHasChildren(IDatabase db, int epiid, int pathwayID, int ndpid)
	{
		String sql = "SELECT 1 FROM PatientPlanOfCare" +
				" WHERE (epiid=@epiid)" +
				" AND (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND ((interventionid<>0) OR (goalid<>0))" +
				"AND (transtype<>@transtypeDelete)" +
				" ORDER BY sequence";
		IQuery q = db.createQuery(sql);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
		
		IQueryResult qr = db.execSingleResult(q);
		boolean result = qr.hasRows();
		qr.close();
		return result;
	}
	
	/**
	 * The order of the two statements matters. Take children A, coded Unchanged, and B, with some
	 * other non-delete code: the UPDATE gives A the delete code and the new csvid, and the DELETE
	 * then removes only B. If the DELETE ran first, A would be removed as well, and nothing would
	 * be left to flag.
	 */
	public static void removeChildrenOfNDP(IDatabase db, int epiid, int csvid, int pathwayID, int ndpid)
	{
		String sql;
		
		// unchanged children are flagged as deleted; the remaining ones are removed outright
		sql = "UPDATE PatientPlanOfCare" +
			" SET transtype=@transtypeDelete, csvid=@csvid" +
			" WHERE (epiid=@epiid)" +
			" AND (pathwayid=@pathwayid)" +
			" AND (ndpid=@ndpid)" +
			" AND ((interventionid<>0) OR (goalid<>0))" +
			"AND (transtype=@transtypeUnchanged)";
		IQuery q = db.createQuery(sql);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
        q.addParameter("@csvid", csvid);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
        q.addParameter("@transtypeUnchanged", TransactionType.Unchanged.Code);
		db.execNonQuery(q);
		
		// Rows flagged by the UPDATE now carry the delete code, so this condition spares them.
		sql = "DELETE FROM PatientPlanOfCare" +
				" WHERE (epiid=@epiid)" +
				" AND (pathwayid=@pathwayid)" +
				" AND (ndpid=@ndpid)" +
				" AND ((interventionid<>0) OR (goalid<>0))" +
				"AND (transtype<>@transtypeDelete)";
		q = db.createQuery(sql);
        q.addParameter("@epiid", epiid);
        q.addParameter("@pathwayid", pathwayID);
        q.addParameter("@ndpid", ndpid);
        q.addParameter("@transtypeDelete", TransactionType.Delete.Code);
		db.execNonQuery(q);
	}

	/**
	 * Finds the stored row whose eight key fields equal aPOC's; the row id, pocdetailid, sequence
	 * and transtype are not compared. It returns the row marked UNCHANGED, or null when nothing
	 * matches. The Questions join matches on ndpid, goalid or interventionid, so one row can pair
	 * with several questions, but only one object is built.
	 */
	public PatientPlanOfCare getPOCItem(PatientPlanOfCare aPOC) {
		String sql = "SELECT POC.ROWID AS PPOCROWID,carecategoryid AS carecategoryid,csvid AS csvid," +
				"epiid AS epiid,formid AS formid,goalid AS goalid,interventionid AS interventionid," +
				"ndpid AS ndpid,pathwayid AS pathwayid,pocdetailid AS pocdetailid," +
				"sequence AS sequence,transtype AS transtype,Description AS Description" +
				" FROM PatientPlanOfCare poc" +
				" JOIN Questions q ON (poc.ndpid=q.questionid) OR (poc.goalid=q.questionid) OR (poc.interventionid=q.questionid)" +
				" WHERE (poc.epiid=@epiid)" +
				" AND (poc.csvid=@csvid)" +
				" AND (poc.pathwayid=@pathwayid)" +
				" AND (poc.ndpid=@ndpid)" +
				" AND (poc.interventionid=@interventionid)" +
				" AND (poc.goalid=@goalid)" +
				" AND (poc.carecategoryid=@carecategoryid)" +
				" AND (poc.formid=@formid) ";
		IQuery q = _db.createQuery(sql);
		q.addParameter("@epiid", aPOC.getepiid());
		q.addParameter("@csvid", aPOC.getcsvid());
		q.addParameter("@pathwayid", aPOC.getpathwayid());
		q.addParameter("@ndpid", aPOC.getndpid());
		q.addParameter("@interventionid", aPOC.getinterventionid());
		q.addParameter("@goalid", aPOC.getgoalid());
		q.addParameter("@carecategoryid", aPOC.getcarecategoryid());
		q.addParameter("@formid", aPOC.getformid());
		
		IQueryResult qr = _db.execSingleResult(q);
		PatientPlanOfCare aItem = (qr.hasRows() ? fillFromCursor(qr) : null);
		qr.close();
		return aItem;
	}
}
