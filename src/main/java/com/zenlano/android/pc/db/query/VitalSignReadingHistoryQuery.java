/*
 * Loads an episode's vital-sign reading history from the database, either as
 * VitalSignReadingHistory objects or as counts per reading type and per day. Each list loader
 * appends its own WHERE and ORDER BY to the shared select, binds parameters, runs it through _db,
 * and hands the cursor to fillListFromCursor, which builds one object per row with fillFromCursor
 * and then closes the cursor. Every query keeps only readings whose type belongs to the same
 * service line type as the episode. Blood pressure is stored as separate systolic and diastolic
 * codes, but loadTypes and loadVitalsByEpiidAndVitalType treat the two as one combined name.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.HInteger;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignReadingHistory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseQuery, which supplies the _db field that every load method uses.
 */
public final class VitalSignReadingHistoryQuery extends BaseQuery
{

    /**
     * fillFromCursor reads columns by these names, so renaming a column here needs the same change
     * there. The join to VitalSignTypes is a LEFT JOIN, but callers compare VST.ServiceLineType in
     * their WHERE clause. A reading with no matching type then gives NULL in that comparison and
     * is dropped.
     */
    public static final String SelectVitalSignReadingHistory ="SELECT " +
    		"VSRH.[ROWID] AS ROWID, VSRH.[epiid] AS epiid, VSRH.[reading] AS reading, VSRH.[timeofreading] AS timeofreading, " +
    		"VSRH.[vitalsigncode] AS vitalsigncode, " +
            "VSRH.[typeid],"+
            "VSRH.[alertid], "+
            "VSRH.[patientid],"+
    		"VSRH.[visitdate], VSRH.[subreading], VSRH.[instrumentmax], VSRH.[visitvitalreadingid], VSRH.[clientvitalreadingid], " +
    		"VSRH.[bloodsugartype], VSRH.[uom], VSRH.[temptype], VSRH.[pulsetype], " +
    		"VSRH.[bpposition], VSRH.[bplocation], VSRH.[weightmethod] " +
    		"FROM VitalSignReadingHistory as VSRH LEFT JOIN VitalSignTypes as VST on VSRH.[typeid] = VST.[VitalSignTypeId] " +
    		"JOIN Demographics as D on VSRH.[epiid] = D.[epiid] JOIN ServiceLines as SL on D.[serviceline] = SL.[id] ";
    
    /**
     * Used only by loadVitalsByEpiidAndVitalTypeId, where it is concatenated into the SQL as a
     * LIMIT.
     */
    private int HistoryRowLimit = 100;
    

    public VitalSignReadingHistoryQuery(final IDatabase db)
    {
        super(db);
    }

    // -------------------------------------
    //      Row filler methods
    // -------------------------------------

    public static VitalSignReadingHistory fillFromCursor (IQueryResult cursor)
    {
        // Reads the cursor's current row, so the cursor must already be positioned on a row. The
        // arguments are positional and must follow the constructor's parameter order.
        VitalSignReadingHistory vsrh = new VitalSignReadingHistory (
                cursor.getIntAt("ROWID"),
                cursor.getIntAt("epiid"),
                cursor.getDoubleAt("reading"),
                cursor.getDateTimeAt("timeofreading"),
                cursor.getStringAt("vitalsigncode"),
                cursor.getIntAt("typeid"),
                cursor.getIntAt("alertid"),
                cursor.getIntAt("patientid"),
                cursor.getDateTimeAt("visitdate"),
                cursor.getStringAt("subreading"),
                cursor.getCharAt("instrumentmax"),
                cursor.getIntAt("visitvitalreadingid"),
                cursor.getIntAt("clientvitalreadingid"),
                cursor.getCharAt("bloodsugartype"),
                cursor.getStringAt("uom"),
                cursor.getIntAt("temptype"),
                cursor.getIntAt("pulsetype"),
                cursor.getIntAt("bpposition"),
                cursor.getIntAt("bplocation"),
                cursor.getStringAt("weightmethod")
                );

        // The object was just read from storage, so it starts in the UNCHANGED state.
        vsrh.setLWState(LWBase.LWStates.UNCHANGED);

        return vsrh;
    }

    public static List<VitalSignReadingHistory> fillListFromCursor (IQueryResult cursor)
    {
        // The row count only sizes the list up front; the loop still decides how many items are
        // added.
        List<VitalSignReadingHistory> list = new ArrayList<VitalSignReadingHistory>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));
        // The cursor is closed here, so callers must not read from it afterwards.
        cursor.close();
        return list;
    }

    // -------------------------------------
    //      query methods
    // -------------------------------------

    public List<VitalSignReadingHistory> loadByVitalSignReadingHistoryEpiid (int epiid)
    {
        // If timeofreading holds integer milliseconds, dividing by 60000 groups readings from the
        // same minute. Within a minute they then sort by display order, and a type with no display
        // order counts as 1.
        IQuery query = _db.createQuery(SelectVitalSignReadingHistory + " where VSRH.epiid = @epiid and SL.type = VST.ServiceLineType ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1)");
        query.addParameter("@epiid",epiid);

        return fillListFromCursor(_db.execQuery(query));
    }

    public List<VitalSignReadingHistory> loadVitalsByEpiidAndDate (int epiid, HDateTime date)
    {	
    	// Truncates to midnight, so any time of day on the given date selects the whole day.
    	HDateTime mindate = date.setTimePartZero();
    	// field 5 with amount 1: the start of the following day
    	HDateTime maxdate = mindate.add (5, 1);
    
        // The range is half-open, from midnight up to but not including the next midnight. A
        // reading stamped exactly at the next midnight belongs to the following day.
        IQuery query = _db.createQuery(SelectVitalSignReadingHistory + " WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType AND VSRH.[timeofreading] >= @mindate AND VSRH.[timeofreading] < @maxdate  ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1)");
        query.addParameter("@epiid",epiid);
        query.addParameter("@mindate",mindate);
        query.addParameter("@maxdate",maxdate);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<VitalSignReadingHistory> loadVitalsByEpiidAndVitalType(int epiid, String vitalsigncode)
    {
        // vitalsigncode must not be null, since equals is called on it. The combined name is never
        // stored as a code, so it is expanded into the two stored codes.
        if (vitalsigncode.equals("Systolic/Diastolic Blood Pressure")) 
        {
        	// Systolic and diastolic rows come back mixed together in one list, ordered by time.
        	IQuery query = _db.createQuery(SelectVitalSignReadingHistory + " WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType AND ((VSRH.[vitalsigncode] = 'Systolic Blood Pressure') OR (VSRH.[vitalsigncode] = 'Diastolic Blood Pressure')) ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1)");
            query.addParameter("@epiid",epiid);

            return fillListFromCursor(_db.execQuery(query));
        }
        else 
        {
        	IQuery query = _db.createQuery(SelectVitalSignReadingHistory + " WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType AND (VSRH.[vitalsigncode] = @vitalsigncode) ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1)");
            query.addParameter("@epiid",epiid);
            query.addParameter("@vitalsigncode",vitalsigncode);

            return fillListFromCursor(_db.execQuery(query));
        }
   }
    
   public List<VitalSignReadingHistory> loadVitalsByEpiidAndVitalTypeId(int epiid, int typecodeid)
   {
	       // Filters on the type id from VitalSignTypes rather than on the stored code string. The
	       // limit is appended as literal text because it is an int field, not a bound parameter.
	       String selectQuery = SelectVitalSignReadingHistory + " WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType AND VST.[VitalSignTypeId] = @typecodeid  ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1) LIMIT "+HistoryRowLimit ;

	       IQuery query  = _db.createQuery(selectQuery);
	       query.addParameter("@epiid",epiid);
	       query.addParameter("@typecodeid",typecodeid);

	       return fillListFromCursor(_db.execQuery(query));
   }

   public Map<String,HInteger> loadTypes (int epiid)
   {
		   // A LinkedHashMap keeps the query's display-order sequence when the map is iterated.
		   Map<String,HInteger> map = new LinkedHashMap<String,HInteger>();
	   
		   // Returns one row per stored code; column 1 holds its COUNT(*).
		   IQuery query = _db.createQuery("SELECT VSRH.[vitalsigncode], COUNT(*) FROM VitalSignReadingHistory as VSRH" +
				   " left join VitalSignTypes as VST on VSRH.[typeid] = VST.[VitalSignTypeId]" +
				   " join Demographics as D on VSRH.[epiid] = D.[epiid] JOIN ServiceLines as SL on D.[serviceline] = SL.[id] WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType GROUP BY VSRH.[vitalsigncode] ORDER BY coalesce(VST.[DisplayOrder],1)");
		   query.addParameter("@epiid",epiid);
		   IQueryResult result = _db.execQuery(query);
		   while (result.moveNext())
		   {
			   HInteger count = map.get(result.getStringAt(0));
			   if (count==null)
			   {
				   if(result.getStringAt(0).equals("Systolic Blood Pressure"))
				   {
					   // Stands for both halves by doubling the systolic count, for example 3
					   // systolic rows give 6. Diastolic rows are skipped below, so their own
					   // count is never added.
					   count = new HInteger(result.getIntAt(1)*2);
					   map.put("Systolic/Diastolic Blood Pressure",count);
				   }
			       else if(!result.getStringAt(0).equals("Diastolic Blood Pressure"))
			       {
			           map.put(result.getStringAt(0),new HInteger(result.getIntAt(1)));
			       }
			   }
		   }
		   result.close();
		   
		   return map;
   }

   public Map<HDateTime,HInteger> loadEnteredDates (int epiid)
   {
       // A LinkedHashMap keeps days in the query's newest-first order.
       Map<HDateTime,HInteger> map = new LinkedHashMap<HDateTime,HInteger>();

       IQuery query = _db.createQuery("SELECT VSRH.[timeofreading] FROM VitalSignReadingHistory as VSRH" +
               " left join VitalSignTypes as VST on VSRH.[typeid] = VST.[VitalSignTypeId]" +
               " join Demographics as D on VSRH.[epiid] = D.[epiid] JOIN ServiceLines as SL on D.[serviceline] = SL.[id] WHERE VSRH.epiid = @epiid and SL.type = VST.ServiceLineType ORDER BY VSRH.[timeofreading]/60000 DESC,coalesce(VST.[DisplayOrder],1)");
       query.addParameter("@epiid", epiid);
       IQueryResult result = _db.execQuery(query);
       while (result.moveNext())
       {
           // Cuts each reading time to midnight so readings from one day share a key. For example,
           // readings at 8:00, 12:00 and 20:00 on the same day give one key with count 3.
           HDateTime timeofreading = result.getDateTimeAt(0).setTimePartZero();   
           HInteger count = map.get(timeofreading);
           if (count==null)
           {
               count = new HInteger(1);
               map.put(timeofreading,count);
           }
           else
           {
               // Changes the HInteger already stored in the map, so the map needs no second put.
               count.value++;
           }
       }
       result.close();

       return map;
   }
   
}
