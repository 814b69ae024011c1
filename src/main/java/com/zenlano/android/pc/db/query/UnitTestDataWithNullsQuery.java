/*
 * Reads and writes rows of UnitTestDataWithNulls, using the same column set as UnitTestData.
 * fillFromCursor turns one cursor row into an object marked UNCHANGED, and fillListFromCursor
 * collects every row and closes the cursor. saveLW applies the object's pending state as an
 * insert, update or delete, then clears that state. saveLWList does this for a list and drops
 * deleted objects from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.UnitTestDataWithNulls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UnitTestDataWithNullsQuery extends BaseQuery {
    
    /**
     * The placeholders here are the keys produced by getSchemaFieldsFromLW. A mismatch between the
     * two leaves a parameter unbound.
     */
    private static final String InsertUnitTestDataWithNulls;
    private static final String UpdateUnitTestDataWithNulls;
    
    static {
        InsertUnitTestDataWithNulls =
            "INSERT INTO UnitTestDataWithNulls (" +
                "char1,char4,dateCol,datetimeCol,floatCol,intCol,rowNum,testDescription,txt1,txt20,txtMax" +
                ") VALUES (" +
                "@char1,@char4,@dateCol,@datetimeCol,@floatCol,@intCol,@rowNum,@testDescription,@txt1,@txt20,@txtMax" +
                ")";

        // @ROWID is not in the column map and is added only in the CHANGED branch of saveLW.
        UpdateUnitTestDataWithNulls =
            "UPDATE UnitTestDataWithNulls SET " +
                "char1=@char1,char4=@char4,dateCol=@dateCol,datetimeCol=@datetimeCol,floatCol=@floatCol,intCol=@intCol,rowNum=@rowNum,testDescription=@testDescription,txt1=@txt1,txt20=@txt20,txtMax=@txtMax" +
                " WHERE ROWID=@ROWID";
    }
    
    public UnitTestDataWithNullsQuery(IDatabase db){
        super(db);
    }
    
    /**
     * Columns are looked up by name, so the result must carry ROWID and all eleven data columns
     * under these names, as the SELECT * in selectRowsForUpload does.
     */
    public static UnitTestDataWithNulls fillFromCursor(IQueryResult qr) {
        UnitTestDataWithNulls lw = new UnitTestDataWithNulls(qr.getLongAt("ROWID"), qr.getCharAt("char1"), qr.getStringAt("char4"), qr.getDateAt("dateCol"), qr.getDateTimeAt("datetimeCol"), qr.getDoubleAt("floatCol"), qr.getIntAt("intCol"), qr.getIntAt("rowNum"), qr.getStringAt("testDescription"), qr.getCharAt("txt1"), qr.getStringAt("txt20"), qr.getStringAt("txtMax"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    /**
     * Pre-sizes the list with getRowCount and closes qr after the last row. An empty result gives
     * an empty list, and the cursor is still closed.
     */
    protected static List<UnitTestDataWithNulls> fillListFromCursor(IQueryResult qr) {
        List<UnitTestDataWithNulls> lwList = new ArrayList<UnitTestDataWithNulls>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }
    
    private static HashMap<String, Object> getSchemaFieldsFromLW(UnitTestDataWithNulls lw) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        
        ret.put("@char1", lw.getChar1());
        ret.put("@char4", lw.getChar4());
        ret.put("@dateCol", lw.getDateCol());
        ret.put("@datetimeCol", lw.getDatetimeCol());
        ret.put("@floatCol", lw.getFloatCol());
        ret.put("@intCol", lw.getIntCol());
        ret.put("@rowNum", lw.getRowNum());
        ret.put("@testDescription", lw.getTestDescription());
        ret.put("@txt1", lw.getTxt1());
        ret.put("@txt20", lw.getTxt20());
        ret.put("@txtMax", lw.getTxtMax());
        
        return ret;
    }
    
    public static void saveLW(IDatabase db, UnitTestDataWithNulls lw) {
        
        switch (lw.getLWState()) {
            case NEW:
                // For a NEW object, the id returned by insertRow becomes the object's ROWID, which
                // the update and delete branches rely on.
                long rowid = insertRow(db, InsertUnitTestDataWithNulls, getSchemaFieldsFromLW(lw));
                lw.setROWID(rowid);
                break;
                
            case CHANGED:
                HashMap<String, Object> fields = getSchemaFieldsFromLW(lw);
                // Copies the current ROWID into the parameter map so the WHERE clause matches the
                // row that was loaded or inserted.
                fields.put("@ROWID", lw.getROWID());
                updateRow(db, UpdateUnitTestDataWithNulls, fields);
                break;
                
            case DELETED:
                deleteRow(db,lw.getROWID(), "UnitTestDataWithNulls");
                break;
        }
        
        // Any state becomes UNCHANGED here, so saving the same object twice writes only once.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        
    }
    
    public static void saveLWList(IDatabase db, List<UnitTestDataWithNulls> lwList) {
        
        List<UnitTestDataWithNulls> toDelete = new ArrayList<UnitTestDataWithNulls>();
        
        for (UnitTestDataWithNulls lw : lwList){
            // Checked before saveLW runs, because saveLW overwrites the DELETED state.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
                toDelete.add(lw);
            saveLW(db, lw);
        }
        // Removal uses equals on the list, one matching entry per deleted object, after iteration
        // has finished.
        for (UnitTestDataWithNulls lw : toDelete){
            lwList.remove(lw);
        }
        
    }

    /**
     * The caller owns the returned result and must close it. Rows come back ordered by rowNum.
     */
    public IQueryResult selectRowsForUpload() {
        return _db.execRawQuery("SELECT * FROM UnitTestDataWithNulls ORDER BY rowNum");
    }
}
