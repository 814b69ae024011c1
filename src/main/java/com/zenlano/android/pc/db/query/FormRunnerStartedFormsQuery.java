/*
 * Loads FormRunnerStartedForms rows and writes changes back according to each object's LW state.
 * Reads use SelectFormRunnerStartedForms, with fillFromCursor mapping one row and
 * fillListFromCursor mapping and closing a cursor. saveLW inserts, updates or deletes based on the
 * state and then marks the object UNCHANGED. saveLWList runs saveLW over a list and afterwards
 * removes the deleted records from that same list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormRunnerStartedForms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FormRunnerStartedFormsQuery extends BaseQuery
{
    public FormRunnerStartedFormsQuery(IDatabase db)
    {
        super(db);
    }
    /**
     * fillFromCursor reads these aliases. instanceID is read by its plain column name.
     */
    public  static final String SelectFormRunnerStartedForms = "SELECT ROWID AS ROWID,csvid AS csvid,formname AS formname,ftype AS ftype,listofforms AS listofforms, instanceID FROM FormRunnerStartedForms as FRSF ";
    /**
     * The @ names must match the keys saveLW puts in its CHANGED parameter map. The row is located
     * by ROWID.
     */
    public  static final String UpdateFormRunnerStartedForms = " UPDATE FormRunnerStartedForms SET csvid = @csvid,formname = @formname,ftype = @ftype,listofforms = @listofforms, instanceID=@instanceID WHERE ROWID = @ROWID";
    /**
     * ROWID is omitted here because the database assigns it. saveLW stores the returned id on the
     * object.
     */
    public  static final String InsertFormRunnerStartedForms = " INSERT INTO FormRunnerStartedForms ( csvid,formname,ftype,listofforms,instanceID) VALUES (@csvid,@formname,@ftype,@listofforms,@instanceID)";
    public  static FormRunnerStartedForms fillFromCursor(final IQueryResult row)
    {
        // Argument order must match the FormRunnerStartedForms constructor.
        FormRunnerStartedForms ret = new FormRunnerStartedForms(
                                                row.getIntAt("ROWID"), 
                                                row.getIntAt("csvid"), 
                                                row.getStringAt("formname"), 
                                                row.getCharAt("ftype"), 
                                                row.getStringAt("listofforms"), 
row.getIntAt("instanceID"));
        ret.setLWState(LWBase.LWStates.UNCHANGED);
        return ret; 
    }
    public  static List<FormRunnerStartedForms> fillListFromCursor(final IQueryResult cursor)
    {
        List<FormRunnerStartedForms> ret = new ArrayList<FormRunnerStartedForms>(cursor.getRowCount());
        while (cursor.moveNext())
            ret.add(FormRunnerStartedFormsQuery.fillFromCursor(cursor));
        cursor.close();
        return ret;
    }
    public static void saveLW(IDatabase db, final FormRunnerStartedForms forms)
    {
        // A plain BaseQuery over the given database supplies the insertRow, updateRow and
        // deleteRow helpers.
        BaseQuery sql = new BaseQuery(db);
        // Any other state, such as UNCHANGED, runs no SQL but still reaches the final setLWState.
        switch (forms.getLWState())
        {
            case NEW:
                {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("@csvid", forms.getcsvid());
                    params.put("@formname", forms.getformname());
                    params.put("@ftype", forms.getftype());
                    params.put("@listofforms", forms.getlistofforms());
                    params.put("@instanceID", forms.getInstanceID());
                    
                    // The id returned by insertRow is narrowed with an int cast and stored as
                    // ROWID, so later CHANGED or DELETED saves target the inserted row.
                    forms.setROWID((int)sql.insertRow(FormRunnerStartedFormsQuery.InsertFormRunnerStartedForms, params));
                }
                break;
            case CHANGED:
                {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("@ROWID", forms.getROWID());
                    params.put("@csvid", forms.getcsvid());
                    params.put("@formname", forms.getformname());
                    params.put("@ftype", forms.getftype());
                    params.put("@listofforms", forms.getlistofforms());
                    params.put("@instanceID", forms.getInstanceID());
                    sql.updateRow(FormRunnerStartedFormsQuery.UpdateFormRunnerStartedForms, params);
                }
                break;
            case DELETED:
                // Deletes by ROWID from the FormRunnerStartedForms table. The object itself stays
                // in memory.
                sql.deleteRow(forms.getROWID(), "FormRunnerStartedForms");
                break;
        }
        // Runs after every branch, so a deleted record also ends up UNCHANGED.
        forms.setLWState(LWBase.LWStates.UNCHANGED);
    }    
    public static void saveLWList(IDatabase db, List<FormRunnerStartedForms> forms)
    {
        List<FormRunnerStartedForms> toDelete = new ArrayList<FormRunnerStartedForms>();
        for (FormRunnerStartedForms rec : forms)
        {
            // The DELETED check must come before saveLW, because saveLW resets the state to
            // UNCHANGED.
            if (rec.getLWState() == LWBase.LWStates.DELETED)
                toDelete.add(rec);
            FormRunnerStartedFormsQuery.saveLW(db, rec);
        }
        // Removal happens after the loop because removing inside the for-each would throw
        // ConcurrentModificationException. Example: three records with the middle one DELETED
        // leaves two in the list.
        for (int i = 0; i < toDelete.size(); i++)
            forms.remove(toDelete.get(i));
    }
    public List<FormRunnerStartedForms> loadByFormRunnerStartedFormsCsvid(
            final int csvid            )
    {
        // There is no ORDER BY, so records come back in whatever order the database returns.
        IQuery q = this._db.createQuery(FormRunnerStartedFormsQuery.SelectFormRunnerStartedForms
                + " where csvid = @csvid");
        q.addParameter("@csvid", csvid);
        return FormRunnerStartedFormsQuery.fillListFromCursor(this._db.execQuery(q));
    }
}
