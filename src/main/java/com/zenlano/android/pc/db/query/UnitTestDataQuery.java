/*
 * Maps rows of the UnitTestData table to UnitTestData objects and writes changes back. Reads go
 * through fillFromCursor, which builds one object from the current cursor row by column name and
 * marks it UNCHANGED. Writes go through saveLW, which uses the object's state to choose between
 * the prepared insert, the prepared update and a delete, taking parameters from
 * getSchemaFieldsFromLW. saveLWList runs saveLW over a whole list and then takes deleted entries
 * out of it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.UnitTestData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UnitTestDataQuery extends BaseQuery {
    
    private static final String InsertUnitTestData;
    private static final String UpdateUnitTestData;
    
    static {
        InsertUnitTestData =
            "INSERT INTO UnitTestData (" +
                "char1,char4,dateCol,datetimeCol,floatCol,intCol,rowNum,testDescription,txt1,txt20,txtMax" +
                ") VALUES (" +
                "@char1,@char4,@dateCol,@datetimeCol,@floatCol,@intCol,@rowNum,@testDescription,@txt1,@txt20,@txtMax" +
                ")";

        // Targets one row by ROWID, which saveLW supplies as an extra @ROWID key on top of the
        // column map.
        UpdateUnitTestData =
            "UPDATE UnitTestData SET " +
                "char1=@char1,char4=@char4,dateCol=@dateCol,datetimeCol=@datetimeCol,floatCol=@floatCol,intCol=@intCol,rowNum=@rowNum,testDescription=@testDescription,txt1=@txt1,txt20=@txt20,txtMax=@txtMax" +
                " WHERE ROWID=@ROWID";
    }
    
    public UnitTestDataQuery(IDatabase db){
        super(db);
    }
    
    public static UnitTestData fillFromCursor(IQueryResult qr) {
        UnitTestData lw = new UnitTestData(qr.getLongAt("ROWID"), qr.getCharAt("char1"), qr.getStringAt("char4"), qr.getDateAt("dateCol"), qr.getDateTimeAt("datetimeCol"), qr.getDoubleAt("floatCol"), qr.getIntAt("intCol"), qr.getIntAt("rowNum"), qr.getStringAt("testDescription"), qr.getCharAt("txt1"), qr.getStringAt("txt20"), qr.getStringAt("txtMax"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    /**
     * Sizes the list from getRowCount and steps the cursor with moveNext until it runs out. It
     * then closes qr, so the caller must not read qr again.
     */
    protected static List<UnitTestData> fillListFromCursor(IQueryResult qr) {
        List<UnitTestData> lwList = new ArrayList<UnitTestData>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }
    
    private static HashMap<String, Object> getSchemaFieldsFromLW(UnitTestData lw) {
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
    
    public static void saveLW(IDatabase db, UnitTestData lw) {
        
        switch (lw.getLWState()) {
            case NEW:
                // The row id returned by the insert is stored on the object, so a later CHANGED or
                // DELETED save can find the row.
                long rowid = insertRow(db, InsertUnitTestData, getSchemaFieldsFromLW(lw));
                lw.setROWID(rowid);
                break;
                
            case CHANGED:
                HashMap<String, Object> fields = getSchemaFieldsFromLW(lw);
                fields.put("@ROWID", lw.getROWID());
                updateRow(db, UpdateUnitTestData, fields);
                break;
                
            case DELETED:
                deleteRow(db,lw.getROWID(), "UnitTestData");
                break;
        }
        
        // Runs for every state, including UNCHANGED, which matches no case and writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        
    }
    
    public static void saveLWList(IDatabase db, List<UnitTestData> lwList) {
        
        List<UnitTestData> toDelete = new ArrayList<UnitTestData>();
        
        for (UnitTestData lw : lwList){
            // The state must be read before saveLW, because saveLW resets it to UNCHANGED.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
                toDelete.add(lw);
            saveLW(db, lw);
        }
        // Deleted entries are removed in a second pass, because removing from lwList inside the
        // for-each would break its iterator.
        for (UnitTestData lw : toDelete){
            lwList.remove(lw);
        }
        
    }

    /**
     * Returns an open result ordered by rowNum, and the caller must close it.
     */
    public IQueryResult selectRowsForUpload() {
        return _db.execRawQuery("SELECT * FROM UnitTestData ORDER BY rowNum");
    }
}
