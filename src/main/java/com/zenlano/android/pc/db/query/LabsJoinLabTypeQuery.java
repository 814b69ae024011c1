/*
 * Reads lab orders joined to their lab type and writes changes back to the Labs table only.
 * loadByLabsJoinLabTypeCsvid runs SelectLabsJoinLabType filtered by csvid and maps the rows
 * through fillListFromCursor and fillFromCursor. saveLW inserts, updates or deletes one object
 * according to its state. saveLWList does the same for a whole list and then drops the deleted
 * entries from it. The type columns taken from LabsType are read but never written by the save
 * path.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.LabsJoinLabType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * LabsJoinLabType objects.
 */
public final class LabsJoinLabTypeQuery extends BaseQuery
{
    public LabsJoinLabTypeQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return LabsJoinLabType
     */
    public  static LabsJoinLabType fillFromCursor(IQueryResult cursor)
    {
        
        // The L- and LT-prefixed aliases keep the ROWID and TypeID columns of the two tables
        // apart, and each name read here must match an alias in SelectLabsJoinLabType.
        LabsJoinLabType lw = new LabsJoinLabType(
      cursor.getIntAt("LROWID"),
cursor.getIntAt("csvid"),
cursor.getDateTimeAt("OrderDate"),
cursor.getStringAt("Results"),
cursor.getStringAt("Test"),
cursor.getIntAt("LTypeID"),
cursor.getCharAt("VisitStatus"),
cursor.getIntAt("LTROWID"),
cursor.getCharAt("active"),
cursor.getStringAt("Description"),
cursor.getIntAt("LTTypeID"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<LabsJoinLabType> fillListFromCursor(IQueryResult query)
    {
        List<LabsJoinLabType> list =  new ArrayList<LabsJoinLabType>(query.getRowCount());
        while (query.moveNext())
             list.add(LabsJoinLabTypeQuery.fillFromCursor(query));

        query.close();
        return list;
    }

    public static void saveLW(IDatabase db, LabsJoinLabType lw)
    {
        BaseQuery q = new BaseQuery(db);
        Map<String, Object> args;
        switch (lw.getLWState())
        {
            case NEW:
                args = new HashMap<String, Object>();
                args.put("@csvid",      lw.getcsvid());
args.put("@OrderDate",      lw.getOrderDate());
args.put("@Results",      lw.getResults());
args.put("@Test",      lw.getTest());
args.put("@L_TypeID",      lw.getL_TypeID());
args.put("@VisitStatus",      lw.getVisitStatus());
                // insertRow returns the new row's id, which is cast to int and stored as L_ROWID
                // so that later updates and deletes can find the row.
                lw.setL_ROWID((int)q.insertRow(InsertLabsJoinLabType, args));
                break;

            case CHANGED:
                args = new HashMap<String, Object>();
                args.put("@L_ROWID",      lw.getL_ROWID());
                args.put("@csvid",      lw.getcsvid());
args.put("@OrderDate",      lw.getOrderDate());
args.put("@Results",      lw.getResults());
args.put("@Test",      lw.getTest());
args.put("@L_TypeID",      lw.getL_TypeID());
args.put("@VisitStatus",      lw.getVisitStatus());
                // The row is matched on L_ROWID, and the object's LabsType fields take no part in
                // the update.
                q.updateRow(UpdateLabsJoinLabType, args);
                break;

            case DELETED:
                // Only the Labs row is removed; the joined LabsType row stays.
                q.deleteRow(lw.getL_ROWID(), "Labs");
                break;

            default:
                // do nothing
                break;
        }
        // Every branch reaches this line, including default, so the object always ends UNCHANGED
        // after a call.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    public static void saveLWList(IDatabase db, List<LabsJoinLabType> list)
    {
        List<LabsJoinLabType> deletedList = new ArrayList<LabsJoinLabType>();
        for (LabsJoinLabType lw : list)
        {
            // The state must be checked before calling saveLW, because saveLW resets it to
            // UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(lw);
            }
            saveLW(db, lw);
        }
        // Removal waits until the loop has finished, because removing from the list inside the
        // for-each would make its iterator throw ConcurrentModificationException.
        for (int i=0; i<deletedList.size(); i++)
        {
            list.remove(deletedList.get(i));
        }
    }

    /**
     * The inner join leaves out any Labs row whose TypeID has no match in LabsType.
     */
    public static final String SelectLabsJoinLabType = 
        "SELECT L.ROWID AS LROWID,csvid AS csvid,OrderDate AS OrderDate,Results AS Results,Test AS Test,L.TypeID AS LTypeID,VisitStatus AS VisitStatus,LT.ROWID AS LTROWID,active AS active,Description AS Description,LT.TypeID AS LTTypeID FROM Labs as L " + 
        " inner join LabsType as LT on  L.TypeID = LT.TypeID";

    public static final String InsertLabsJoinLabType =
        " INSERT INTO Labs ( csvid,OrderDate,Results,Test,TypeID,VisitStatus) VALUES (@csvid,@OrderDate,@Results,@Test,@L_TypeID,@VisitStatus)";

    public static final String UpdateLabsJoinLabType =
       " UPDATE Labs SET csvid = @csvid,OrderDate = @OrderDate,Results = @Results,Test = @Test,TypeID = @L_TypeID,VisitStatus = @VisitStatus" + 
       " WHERE ROWID = @L_ROWID"; 

    

    public List<LabsJoinLabType> loadByLabsJoinLabTypeCsvid(int csvid)
    {
        String sql = SelectLabsJoinLabType + 
            " where csvid = @csvid";
        
        // This loader queries through the inherited _db field rather than a database argument, so
        // it needs an instance built with the database.
        IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", csvid);
        return  LabsJoinLabTypeQuery.fillListFromCursor(_db.execQuery(query));
    }
}
