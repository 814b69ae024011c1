/*
 * Maps rows of the FEFDevelopment table to FEFDevelopment objects and writes them back. Reads
 * append a where clause to SelectFEFDevelopment and pass the cursor to fillListFromCursor, which
 * builds one object per row through fillFromCursor and marks each one UNCHANGED. Writes go through
 * saveLW, which chooses insert, update or delete from the object's LWState and then resets that
 * state to UNCHANGED, so saving the same object again writes nothing. saveLWList runs saveLW over
 * a list and then drops the deleted objects from it. getOrCreateByCsvid returns the first stored
 * row for a csvid, or a NEW object that is only written once it is passed to saveLW.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FEFDevelopment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FEFDevelopmentQuery extends BaseQuery
{
    public FEFDevelopmentQuery(IDatabase db) 
    {
        super(db);
    }

    /**
     * Each column alias is the name fillFromCursor reads, so a column added here needs a matching
     * getter call there. The trailing space lets callers append a where clause directly.
     */
    public static final String SelectFEFDevelopment = "SELECT ROWID AS ROWID,Activities AS Activities,Block21Text AS Block21Text,csvid AS csvid,DC AS DC,Functional AS Functional,Mental AS Mental,Nutritional AS Nutritional,Prognosis AS Prognosis,Rehab AS Rehab,SafetyMeasures AS SafetyMeasures,UnlistedActivitiesPermitted AS UnlistedActivitiesPermitted,UnlistedFunctionalLimitations AS UnlistedFunctionalLimitations,UnlistedMentalStatuses AS UnlistedMentalStatuses,VisitStatus AS VisitStatus,VSOC AS VSOC,WoundCareOrder AS WoundCareOrder, VerbalOrder AS VerbalOrder, VerbalOrderDate AS VerbalOrderDate  FROM FEFDevelopment as FEFD ";
    public static final String InsertFEFDevelopment = " INSERT INTO FEFDevelopment ( Activities,Block21Text,csvid,DC,Functional,Mental,Nutritional,Prognosis,Rehab,SafetyMeasures,UnlistedActivitiesPermitted,UnlistedFunctionalLimitations,UnlistedMentalStatuses,VisitStatus,VSOC,WoundCareOrder,VerbalOrder,VerbalOrderDate) VALUES (@Activities,@Block21Text,@csvid,@DC,@Functional,@Mental,@Nutritional,@Prognosis,@Rehab,@SafetyMeasures,@UnlistedActivitiesPermitted,@UnlistedFunctionalLimitations,@UnlistedMentalStatuses,@VisitStatus,@VSOC,@WoundCareOrder,@VerbalOrder,@VerbalOrderDate)";
    public static final String UpdateFEFDevelopment = " UPDATE FEFDevelopment SET Activities = @Activities,Block21Text = @Block21Text,csvid = @csvid,DC = @DC,Functional = @Functional,Mental = @Mental,Nutritional = @Nutritional,Prognosis = @Prognosis,Rehab = @Rehab,SafetyMeasures = @SafetyMeasures,UnlistedActivitiesPermitted = @UnlistedActivitiesPermitted,UnlistedFunctionalLimitations = @UnlistedFunctionalLimitations,UnlistedMentalStatuses = @UnlistedMentalStatuses,VisitStatus = @VisitStatus,VSOC = @VSOC,WoundCareOrder = @WoundCareOrder, VerbalOrder = @VerbalOrder,VerbalOrderDate = @VerbalOrderDate WHERE ROWID = @ROWID";
    /**
     * Has no WHERE clause of its own; saveAsWoundCareOrder appends one, and run alone it would set
     * WoundCareOrder on every row.
     */
    public static final String UpdateFEFDevelopmentWoundCareOrder = "UPDATE FEFDevelopment SET WoundCareOrder = @WoundCareOrder ";

    /**
     *  Fill an object from the current cursor position
     */
    public static FEFDevelopment fillFromCursor( IQueryResult cursor )
    {
        // Argument order must match the FEFDevelopment constructor. VisitStatus, WoundCareOrder
        // and VerbalOrder are read as chars, and VSOC and VerbalOrderDate are read as date-times.
        FEFDevelopment lw = new FEFDevelopment(
            cursor.getIntAt("ROWID")
            , cursor.getStringAt("Activities")
            , cursor.getStringAt("Block21Text")
            , cursor.getIntAt("csvid")
            , cursor.getStringAt("DC")
            , cursor.getStringAt("Functional")
            , cursor.getStringAt("Mental")
            , cursor.getStringAt("Nutritional")
            , cursor.getStringAt("Prognosis")
            , cursor.getStringAt("Rehab")
            , cursor.getStringAt("SafetyMeasures")
            , cursor.getStringAt("UnlistedActivitiesPermitted")
            , cursor.getStringAt("UnlistedFunctionalLimitations")
            , cursor.getStringAt("UnlistedMentalStatuses")
            , cursor.getCharAt("VisitStatus")
            , cursor.getDateTimeAt("VSOC")
            , cursor.getCharAt("WoundCareOrder")
            , cursor.getCharAt("VerbalOrder")
            , cursor.getDateTimeAt("VerbalOrderDate")
            );
        // A freshly loaded object counts as matching the database, so saveLW writes nothing for it
        // unless its state is changed.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Fill a list of this object entity from the passed in IQueryResult cursor
     * and then close the cursor.
     */
    public static List<FEFDevelopment> fillListFromCursor (IQueryResult cursor) {
        // The row count only sizes the list. Rows are read until moveNext returns false, so an
        // empty result gives an empty list. The cursor is closed here and callers must not reuse
        // it.
        List<FEFDevelopment> values = new ArrayList<FEFDevelopment>(cursor.getRowCount());
        while (cursor.moveNext()) {
            values.add( fillFromCursor( cursor ));
          }
        cursor.close();
        return values;
    }

    /**
     *  Save or delete an object entity
     */
    public static void saveLW( IDatabase db, FEFDevelopment lw)
    {
        BaseQuery baseQuery = new BaseQuery(db);

        // An UNCHANGED object matches no case, so nothing is written and only the state reset
        // below runs.
        switch (lw.getLWState())
        {
            case NEW:
                {
 		            HashMap<String,Object> map = new HashMap<String,Object>();
		            map.put("@Activities", lw.getActivities());
		            map.put("@Block21Text", lw.getBlock21Text());
		            map.put("@csvid", lw.getcsvid());
		            map.put("@DC", lw.getDC());
		            map.put("@Functional", lw.getFunctional());
		            map.put("@Mental", lw.getMental());
		            map.put("@Nutritional", lw.getNutritional());
		            map.put("@Prognosis", lw.getPrognosis());
		            map.put("@Rehab", lw.getRehab());
		            map.put("@SafetyMeasures", lw.getSafetyMeasures());
		            map.put("@UnlistedActivitiesPermitted", lw.getUnlistedActivitiesPermitted());
		            map.put("@UnlistedFunctionalLimitations", lw.getUnlistedFunctionalLimitations());
		            map.put("@UnlistedMentalStatuses", lw.getUnlistedMentalStatuses());
		            map.put("@VisitStatus", lw.getVisitStatus());
		            map.put("@VSOC", lw.getVSOC());
		            map.put("@WoundCareOrder", lw.getWoundCareOrder());
		            map.put("@VerbalOrder", lw.getVerbalOrder());
		            map.put("@VerbalOrderDate", lw.getVerbalOrderDateTime());

	                // insertRow's result is cast to int and stored as ROWID, so a later CHANGED or
	                // DELETED save targets the row just inserted.
	                lw.setROWID( (int) baseQuery.insertRow(InsertFEFDevelopment, map));
                }
                break;
            case CHANGED:
                {
 		            HashMap<String,Object> map = new HashMap<String,Object>();
		            // ROWID picks the single row to overwrite; the other keys mirror the NEW
		            // branch.
		            map.put("@ROWID", lw.getROWID());
		            map.put("@Activities", lw.getActivities());
		            map.put("@Block21Text", lw.getBlock21Text());
		            map.put("@csvid", lw.getcsvid());
		            map.put("@DC", lw.getDC());
		            map.put("@Functional", lw.getFunctional());
		            map.put("@Mental", lw.getMental());
		            map.put("@Nutritional", lw.getNutritional());
		            map.put("@Prognosis", lw.getPrognosis());
		            map.put("@Rehab", lw.getRehab());
		            map.put("@SafetyMeasures", lw.getSafetyMeasures());
		            map.put("@UnlistedActivitiesPermitted", lw.getUnlistedActivitiesPermitted());
		            map.put("@UnlistedFunctionalLimitations", lw.getUnlistedFunctionalLimitations());
		            map.put("@UnlistedMentalStatuses", lw.getUnlistedMentalStatuses());
		            map.put("@VisitStatus", lw.getVisitStatus());
		            map.put("@VSOC", lw.getVSOC());
		            map.put("@WoundCareOrder", lw.getWoundCareOrder());
		            map.put("@VerbalOrder", lw.getVerbalOrder());
		            map.put("@VerbalOrderDate", lw.getVerbalOrderDateTime());

	                baseQuery.updateRow(UpdateFEFDevelopment, map);
                }
                break;
            case DELETED:
                // The row is removed by ROWID and the table name.
                baseQuery.deleteRow(lw.getROWID(), "FEFDevelopment");
                break;
        }
        // Runs after every branch, including DELETED, so once saved a deleted object no longer
        // reads as deleted.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     *  Save or delete a list of object entities
     */
    public static void saveLWList( IDatabase db, List<FEFDevelopment> lwList)
    {
        // remove deleted items from the list when done iterating
        List<FEFDevelopment> deleteList = new ArrayList<FEFDevelopment>();

        // Deleted objects must be collected before saveLW resets their state to UNCHANGED, since a
        // check after the call would miss them. Removing them from lwList inside this for-each
        // loop would disturb the iteration, which is why removal waits for the second loop.
        for( FEFDevelopment lw : lwList) {
            if ( lw.getLWState() == LWBase.LWStates.DELETED ) 
                deleteList.add(lw);

            saveLW(db, lw);
        }
        
        for ( int i = 0; i < deleteList.size(); i++ ) {
            // remove(Object) drops the first element equal to each collected object.
            lwList.remove(deleteList.get(i));
        }
    }

    public static void saveAsWoundCareOrder( IDatabase db, Character bWriteOrder, int csvid)
    {
                // Filters by csvid, not ROWID, so every row with that csvid gets the new
                // WoundCareOrder value.
                IQuery sqlCmd = db.createQuery(UpdateFEFDevelopmentWoundCareOrder + " where csvid = @csvid");
                sqlCmd.addParameter("@WoundCareOrder", bWriteOrder);
                sqlCmd.addParameter("@csvid", csvid);
                db.execNonQuery(sqlCmd);
    }


    public List<FEFDevelopment> loadByCsvid(int csvid)
    {
        // A csvid can match several rows, so a list is returned.
        IQuery sqlCmd = _db.createQuery(SelectFEFDevelopment + " where csvid = @csvid");
        sqlCmd.addParameter("@csvid", csvid);
        return fillListFromCursor (_db.execQuery(sqlCmd));
       }

      public static void deleteByCSVID(IDatabase db, int csvid)
      {
          // Removes every row with the given csvid in one statement, bypassing the LWState
          // handling in saveLW.
          final String DeleteByCSVID = "DELETE FROM FEFDevelopment where csvid = @csvid";
          IQuery sqlCmd = db.createQuery(DeleteByCSVID);
          sqlCmd.addParameter("@csvid", csvid);
          db.execNonQuery(sqlCmd);
      }

      /**
       * When several rows share the csvid, the first one read is returned; the select has no ORDER
       * BY, so which row comes first is not set by the query.
       */
      public FEFDevelopment getOrCreateByCsvid(int episodeID, int csvID, Character visittype)   
        {
        List<FEFDevelopment> fefdList = loadByCsvid(csvID);
        if (fefdList != null && fefdList.size() > 0)
        {
            return fefdList.get(0);
        }
        // The new object is not stored; the caller must pass it to saveLW, where the NEW state
        // causes an insert.
        FEFDevelopment fefd = new FEFDevelopment();
        fefd.setLWState(LWBase.LWStates.NEW);
        fefd.setWoundCareOrder(null);
        fefd.setcsvid(csvID);
        // The passed visit type becomes the VisitStatus column.
        fefd.setVisitStatus(visittype);
        return fefd;
        }
}
