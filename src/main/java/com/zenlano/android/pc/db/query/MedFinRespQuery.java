/*
 * Loads the whole MedFinResp table as MedFinancialResponsibility objects, ordered by MedFinRespID.
 * getAll runs the fixed select, and fillListFromCursor maps each row through fillFromCursor, marks
 * it UNCHANGED and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedFinancialResponsibility;

import java.util.ArrayList;
import java.util.List;

public final class MedFinRespQuery extends BaseQuery 
{
    /**
     * The ORDER BY is already part of this text, so any filter has to go before it rather than
     * being appended.
     */
    private static final String SelectMedFinResp = 
        "SELECT ROWID,Active,Description,MedFinRespID FROM MedFinResp MFR " +
        "ORDER BY MedFinRespID "; 
	
    public MedFinRespQuery(IDatabase db) 
    {
       super(db); 
    }
        
    /**
     * ROWID is read as a long here, and the column names must match the select's column list.
     */
    public static MedFinancialResponsibility fillFromCursor(IQueryResult qr) 
    {
        MedFinancialResponsibility retval =
            new MedFinancialResponsibility(
                qr.getLongAt("ROWID"),
                qr.getCharAt("Active"),
                qr.getStringAt("Description"),
                qr.getIntAt("MedFinRespID")
        );
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        return retval;
    }
    
    /**
     * This walks every row and closes qr; an empty table yields an empty list.
     */
    protected static List<MedFinancialResponsibility> fillListFromCursor(IQueryResult qr) 
    {
        List<MedFinancialResponsibility> retval = new ArrayList<MedFinancialResponsibility>(qr
                .getRowCount());
        while (qr.moveNext()) {
            retval.add(fillFromCursor(qr));
        }
        qr.close();
        return retval;
    }
    
    public static List<MedFinancialResponsibility> getAll(IDatabase db)
    {
        IQuery query = db.createQuery(SelectMedFinResp);
        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
    }
}
