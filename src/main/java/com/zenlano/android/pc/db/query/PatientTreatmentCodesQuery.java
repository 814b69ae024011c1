/*
 * Maps rows of the PatientTreatmentCodes table to PatientTreatmentCodes objects and writes them
 * back according to each object's state. Reads append a WHERE or JOIN clause to
 * SelectPatientTreatmentCodes and pass the cursor to fillListFromCursor, which builds each object
 * with fillFromCursor and marks it UNCHANGED. saveLW then inserts, updates or deletes a row
 * according to that state and resets the state to UNCHANGED. createPatientTreatmentCode builds a
 * NEW object from an active TreatmentCodes row, ready for saveLW to insert. The wound-related
 * methods read an episode's orders flagged 'Y' and give each the visit date of the episode's first
 * loaded visit.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IWoundRelatedOrder;
import com.zenlano.pc.interfaces.IWoundRelatedOrdersQuery;
import com.zenlano.pc.interfaces.IWoundRelatedPatientTreatmentCode;
import com.zenlano.pc.interfaces.lw.PatientTreatmentCodes;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.TreatmentCodes;
import com.zenlano.pc.interfaces.lw.wounds.WoundRelatedPatientTreatmentCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Query access to the PatientTreatmentCodes table.
 */
public final class PatientTreatmentCodesQuery extends BaseQuery implements IWoundRelatedOrdersQuery 
{
	/**
	 * Each alias must match a name read in fillFromCursor, such as EpiID, CevID or Transtype;
	 * WoundRelated has no alias and is read by its column name. The trailing space lets callers
	 * append a WHERE or JOIN clause directly.
	 */
	public static final String SelectPatientTreatmentCodes = "SELECT PTC.ROWID AS ROWID,PTC.AddOn AS AddOn,PTC.csvid AS csvid,PTC.GoalText AS GoalText,PTC.OrderText AS OrderText,PTC.tc_id AS tc_id,PTC.Treat AS Treat,PTC.VisitStatus AS VisitStatus, PTC.Epiid AS EpiID, PTC.cevid AS CevID, PTC.processid AS ProcessID, PTC.Discipline AS Discipline, PTC.scid AS ScID, PTC.orderid AS OrderID, PTC.transtype AS Transtype, PTC.WoundRelated FROM PatientTreatmentCodes as PTC ";
    
    /**
     * The parameter names must match the keys put by the NEW branch of saveLW. ROWID is not
     * listed, so the database assigns it and insertRow returns it.
     */
    public static final String InsertPatientTreatmentCodes = 
    " INSERT INTO PatientTreatmentCodes ( AddOn,csvid,GoalText,OrderText,tc_id,Treat,VisitStatus,Epiid,Cevid,Processid,Discipline,Scid,Orderid,transtype,WoundRelated) VALUES (" +
    "@AddOn,@csvid,@GoalText,@OrderText,@tc_id,@Treat,@VisitStatus,@EpiID,@CevID,@ProcessID,@Discipline,@ScID,@OrderID,@Transtype,@WoundRelated)";
    
    public static final String UpdatePatientTreatmentCodes = 
    " UPDATE PatientTreatmentCodes SET AddOn = @AddOn,csvid = @csvid,GoalText = @GoalText,OrderText = @OrderText,tc_id = @tc_id,Treat = @Treat,VisitStatus = @VisitStatus, Epiid = @EpiID, cevid = @CevID, processid = @ProcessID, discipline = @Discipline, scid = @ScID, orderid = @OrderID, transtype = @Transtype, woundrelated = @WoundRelated WHERE ROWID = @ROWID";
    
    public PatientTreatmentCodesQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the row the cursor is on, so the caller must already have moved onto a row. The new
     * object is marked UNCHANGED, so saving it without edits writes nothing.
     */
    public static PatientTreatmentCodes fillFromCursor(IQueryResult result)
	{
		PatientTreatmentCodes lwPatientTreatmentCodes = new PatientTreatmentCodes(
			 result.getIntAt("ROWID")
			,result.getStringAt("AddOn")
			,result.getIntAt("csvid")
			,result.getStringAt("GoalText")
			,result.getStringAt("OrderText")
			,result.getIntAt("tc_id")
			,result.getIntAt("Treat")
			,result.getCharAt("VisitStatus")
			,result.getIntAt("EpiID")
			,result.getIntAt("CevID")
			,result.getIntAt("ProcessID")
			,result.getStringAt("Discipline")
			,result.getIntAt("ScID")
			,result.getStringAt("OrderID")
			,result.getCharAt("Transtype")
			,result.getCharAt("WoundRelated")

		);

		lwPatientTreatmentCodes.setLWState(LWBase.LWStates.UNCHANGED);

		return lwPatientTreatmentCodes;
	}

	public static List<PatientTreatmentCodes> fillListFromCursor(IQueryResult result)
	{
		// getRowCount only sizes the list's starting capacity; the loop decides how many objects
		// are added.
		List<PatientTreatmentCodes> list = new ArrayList<PatientTreatmentCodes>(result.getRowCount());
		while (result.moveNext())
		{
			list.add(PatientTreatmentCodesQuery.fillFromCursor(result));
		}

		// The result is closed here, so callers must not read from it after this returns.
		result.close();

		return list;
	}

    /**
     * Properly saves a PatientTreatmentCodes based on it's State
     *
     * @param db
     * @param lw PatientTreatmentCodes to save
     */
	public static void saveLW(IDatabase db, PatientTreatmentCodes lw)
	{
		// A plain BaseQuery is built because this method is static and has no instance of this
		// class to use.
		BaseQuery query = new BaseQuery(db);
		switch (lw.getLWState())
		{
			case NEW:
				// Insert
				HashMap<String, Object> hash = new HashMap<String, Object>();

				hash.put("@AddOn", lw.getAddOn()); 
				hash.put("@csvid", lw.getcsvid()); 
				hash.put("@GoalText", lw.getGoalText()); 
				hash.put("@OrderText", lw.getOrderText()); 
				hash.put("@tc_id", lw.getTcid()); 
				hash.put("@Treat", lw.getTreat()); 
				hash.put("@VisitStatus", lw.getVisitStatus());
				hash.put("@EpiID", lw.getEpiID());
				hash.put("@CevID", lw.getCevID());
				hash.put("@ProcessID", lw.getProcessID());
				hash.put("@Discipline", lw.getDiscipline());
				hash.put("@ScID", lw.getScID());
				hash.put("@OrderID", lw.getOrderID());
				hash.put("@Transtype", lw.getTranstype());
				hash.put("@WoundRelated", lw.getWoundRelated());
				
				// insertRow returns the new row id, which is cast to int and stored so that later
				// CHANGED or DELETED saves can find the row by ROWID.
				lw.setROWID((int)query.insertRow(InsertPatientTreatmentCodes, hash));

				break;
			case CHANGED:
				// Update
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				params.put("@ROWID", lw.getROWID());
			    params.put("@AddOn", lw.getAddOn()); 
			    params.put("@csvid", lw.getcsvid()); 
			    params.put("@GoalText", lw.getGoalText()); 
			    params.put("@OrderText", lw.getOrderText()); 
			    params.put("@tc_id", lw.getTcid()); 
			    params.put("@Treat", lw.getTreat()); 
			    params.put("@VisitStatus", lw.getVisitStatus());
			    params.put("@EpiID", lw.getEpiID());
			    params.put("@CevID", lw.getCevID());
			    params.put("@ProcessID", lw.getProcessID());
			    params.put("@Discipline", lw.getDiscipline());
			    params.put("@ScID", lw.getScID());
			    params.put("@OrderID", lw.getOrderID());
			    params.put("@Transtype", lw.getTranstype());
			    params.put("@WoundRelated", lw.getWoundRelated());
			    
				query.updateRow(UpdatePatientTreatmentCodes, params);
				break;
			case DELETED:
				// delete
				query.deleteRow(lw.getROWID(), "PatientTreatmentCodes");
				break;
			default:
				// no-op
				break;
		}

		// The state is reset after every branch, including the no-op one, so calling saveLW twice
		// on the same object writes at most once.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}

 	/**
 	 * Save an entire list of PatientTreatmentCodess, based on the individual state
 	 * of each item in the list. Deleted items are removed from the list.
 	 * 
 	 * @param db IDatabase
 	 * @param lwList List of PatientTreatmentCodess
 	 */
	public static void saveLWList(IDatabase db, List<PatientTreatmentCodes> lwList)
	{
		List<PatientTreatmentCodes> itemsToRemove = new ArrayList<PatientTreatmentCodes>();

		for (PatientTreatmentCodes lw : lwList)
		{
			// Deleted items are collected and removed after the loop, because removing from lwList
			// inside the for-each would throw ConcurrentModificationException.
			if (lw.getLWState() == LWBase.LWStates.DELETED)
			{
				itemsToRemove.add(lw);
			}
			PatientTreatmentCodesQuery.saveLW(db, lw);
		}

		// Remove any items that were deleted
		for (int i = 0; i < itemsToRemove.size(); i++)
		{
			// remove(Object) drops the first element that equals the item, and each deleted item
			// is removed once.
			lwList.remove(itemsToRemove.get(i));
		}
	}
	
	  public List<PatientTreatmentCodes> loadByPatientTreatmentCodesCsvid(int _csvid)
	    {
	        IQuery query = _db.createQuery(SelectPatientTreatmentCodes +" where csvid = @csvid");
	        query.addParameter("@csvid",_csvid);
	        return PatientTreatmentCodesQuery.fillListFromCursor(_db.execQuery(query));
	    }
	  

	  public List<PatientTreatmentCodes> loadByPatientTreatmentCodesCsvidTreated(int _csvid)
	    {
	        // Only rows with Treat equal to 1 are returned, on top of the csvid filter.
	        IQuery query = _db.createQuery(SelectPatientTreatmentCodes +" where csvid = @csvid AND (Treat = 1)");
	        query.addParameter("@csvid",_csvid);
	        return PatientTreatmentCodesQuery.fillListFromCursor(_db.execQuery(query));
	    }
	  
      public List<PatientTreatmentCodes> loadPatientTreatedCodesByCsvidAndDiscipline(int _csvid, DisciplineCodes _discipline)
      {
      	// Inner joins carry each row through TreatmentCodes to Disciplines to match the discipline
      	// code. A row with no matching TreatmentCodes or Disciplines row is left out, even if it
      	// is treated.
      	IQuery query = _db.createQuery(SelectPatientTreatmentCodes + " JOIN " 
      	                               + "TreatmentCodes AS TC ON (TC.tc_id = PTC.tc_id)" 
      	                               + " JOIN Disciplines AS D ON (D.dsc_id = TC.dscid)" 
      	                               + " WHERE " + "(csvid = @csvid)"
      	                               + " AND " + "(D.dsc_code = @disciplinecode)"
                                       + " AND (PTC.Treat = 1)" );
      	query.addParameter("@csvid", _csvid);
      	// Reads the discipline's Code field, so a null _discipline throws NullPointerException
      	// before any query runs.
      	query.addParameter("@disciplinecode", _discipline.Code);
      	
      	return PatientTreatmentCodesQuery.fillListFromCursor(_db.execQuery(query));
      }

	  /**
	   * One TreatmentCodes lookup runs per loaded row, so 10 rows cost 11 queries in total. A
	   * missing code leaves that row's text unset, but every row is still marked viewed.
	   */
	  public List<PatientTreatmentCodes> loadPatientTreatmentCodesWithTcCode(int csvid)
	    {
	        List<PatientTreatmentCodes> lwMatches = loadByPatientTreatmentCodesCsvid(csvid);
	        for (PatientTreatmentCodes pt: lwMatches)
	        {
	        	TreatmentCodes tc = TreatmentCodesQuery.loadByTCID(_db, pt.getTcid());
                if (tc!=null)
                  pt.setTreatCodeText(tc.getTcCode());
                pt.setViewed(true);
	        }
	        return lwMatches;
	    }
    
	  /**
	   * Returns null when tcID is null or no active TreatmentCodes row has that id. Otherwise it
	   * returns an unsaved NEW object that carries the code's texts and the visit values given
	   * here.
	   */
	  public PatientTreatmentCodes createPatientTreatmentCode(Integer tcID, int episodeID, int csvid, int treat, String discipline, Integer scID)
      {
          if (tcID==null)
              return null;

          IQuery query = _db.createQuery("SELECT tc_id, TcCode, OrderText, GoalText, AddOn, WoundRelated FROM TreatmentCodes WHERE (TreatmentCodes.tc_id = @tcid) AND (TreatmentCodes.Active = 'Y') ORDER BY TreatmentCodes.TcCode ASC");
          query.addParameter("@tcid", tcID);
          
          IQueryResult result = _db.execQuery(query);
          // Only the first row is read. The ORDER BY on TcCode picks which row that is if several
          // active rows share the tc_id.
          if (result.hasRows() && result.moveNext())
          {
              // Extract the result
              String tcCode = result.getStringAt("TcCode");
              String orderText = result.getStringAt("OrderText");
              String goalText = result.getStringAt("GoalText");
              String addOn = result.getStringAt("AddOn");
              Character woundRelated = result.getCharAt("WoundRelated");
              
              PatientTreatmentCodes ptc = new PatientTreatmentCodes();
              
              // Copy the general information
              ptc.setOrderText(orderText);
              ptc.setGoalText(goalText);
              ptc.setTreatCodeText(tcCode);
              ptc.setAddOn(addOn);
              
              // Copy the visit information
              ptc.setTcid(tcID);
              ptc.setTreat(treat);
              ptc.setViewed(true);
              ptc.setEpiID(episodeID);
              ptc.setcsvid(csvid);
              ptc.setDiscipline(discipline);
              ptc.setScID(scID);
              ptc.setWoundRelated(woundRelated);
              // The cursor is closed on this path and again before the null return below, so
              // neither path leaves it open.
              result.close();
              
              // Set the transaction type
              ptc.setTranstype(TransactionType.Add.Code);
              
              // This an insert
              ptc.setLWState(LWBase.LWStates.NEW);
              
              return ptc;
          }
          result.close();
  
          return null;
      }



   /**
    * The TreatmentCode alias is the name getWoundRelatedOrderHeadersForEpisode reads. Only the
    * episode and the 'Y' flag filter rows, and an inner join drops orders whose tc_id has no
    * TreatmentCodes row.
    */
   public static final String GET_WOUND_RELATED_ORDERS = 
		   "select TreatmentCodes.TcCode AS TreatmentCode, PatientTreatmentCodes.OrderText from PatientTreatmentCodes JOIN TreatmentCodes ON PatientTreatmentCodes.tc_id = TreatmentCodes.tc_id where PatientTreatmentCodes.epiid = @episodeId AND PatientTreatmentCodes.WoundRelated = 'Y'";
   public static final int ANSWER_ID_NO = 1;
   public static final int ANSWER_ID_YES = 2;
   @Override
   public boolean getHasWoundRelatedOrderForEpisode(int episodeId) {
      // Only whether a match exists matters, so LIMIT 1 stops at the first matching row.
      IQuery query = _db.createQuery("select 1 from PatientTreatmentCodes where epiid = @episodeId AND WoundRelated = 'Y' LIMIT 1");
      query.addParameter("@episodeId", episodeId);
      IQueryResult cursor = _db.execSingleResult(query);
      boolean hasRows = cursor.hasRows();
      // The cursor is closed before returning, whatever the result.
      cursor.close();
      return hasRows;
   }
   
   @Override
   public List<? extends IWoundRelatedOrder> getWoundRelatedOrdersForEpisode(int episodeId) {
      List<WoundRelatedPatientTreatmentCode> orders = getWoundRelatedOrderHeadersForEpisode(episodeId);
      // Headers are built with a null date first. This call then sets the date on every order when
      // the episode has a loaded visit, otherwise the dates stay null.
      loadWoundRelatedOrderDateForEpisode(episodeId, orders);
      return orders;
   }


   private List<WoundRelatedPatientTreatmentCode> getWoundRelatedOrderHeadersForEpisode(int episodeId) 
   {
      final List<WoundRelatedPatientTreatmentCode> newWoundRelatedOrders = new ArrayList<WoundRelatedPatientTreatmentCode>();
      
      IQueryResult cursor = null;
      // The finally block closes the cursor even if reading fails. The null check covers a failure
      // before execQuery assigns it.
      try {
         IQuery query = _db.createQuery(GET_WOUND_RELATED_ORDERS);
         query.addParameter("@episodeId", episodeId);
         cursor = _db.execQuery(query);
         
         while (cursor.moveNext()) {
            final WoundRelatedPatientTreatmentCode newOrder = new WoundRelatedPatientTreatmentCode(
                  cursor.getStringAt("TreatmentCode"), 
                  cursor.getStringAt("OrderText"), null);
            newWoundRelatedOrders.add(newOrder);
         }
      }
      finally {
         if (cursor != null)
            cursor.close();
      }

      return newWoundRelatedOrders;
   }

   // The visit date of the episode's first loaded visit is used as the order date
   private void loadWoundRelatedOrderDateForEpisode(int episodeId,
         List<? extends IWoundRelatedPatientTreatmentCode> orders) 
   {
      // Every visit row for the episode is loaded, though only the first is used below.
      List<Patients1> patientVisits = new Patients1Query(_db).loadByEpiid(episodeId);
      
      // Only the first row returned by loadByEpiid is used, so the date rests on that query's row
      // order. An episode with no visits leaves every order without a date.
      if (patientVisits.isEmpty())
         return;
      Patients1 patientVisit = patientVisits.get(0); 
      for (IWoundRelatedPatientTreatmentCode order : orders) {
         // All orders get the same date, taken from that one visit.
         order.setOrderDate(patientVisit.getVisitDate());
      }
   }
}
