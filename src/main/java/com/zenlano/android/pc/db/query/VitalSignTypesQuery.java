/*
 * Looks up vital sign type definitions, such as display name, reading limits, precision and
 * display order, by service line type or by code. Each query appends a clause to
 * SelectVitalSignTypes, binds parameters through _db and maps rows with fillFromCursor, which
 * marks each result UNCHANGED. Single lookups return null, or -1 in getTypeCodeId, when nothing
 * matches.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public final class VitalSignTypesQuery extends BaseQuery
{

    public VitalSignTypesQuery(IDatabase db) {
        super(db);
    }
    
    /**
     * The text ends with "as VST " and a trailing space, so the WHERE strings below are appended
     * with no leading space.
     */
    public static final String SelectVitalSignTypes =
        "SELECT "
      + "ROWID AS ROWID,"
      + "DisplayName AS DisplayName,"
      + "FieldRequired AS FieldRequired,"
      + "IsPediatric AS IsPediatric,"
      + "IsRoot AS IsRoot,"
      + "MaxReading AS MaxReading,"
      + "MinReading AS MinReading,"
      + "ReadingPrecision AS ReadingPrecision,"
      + "ServiceLineType AS ServiceLineType,"
      + "VitalSignCode AS VitalSignCode,"
      + "VitalSignTypeId AS VitalSignTypeId, "
      + "DisplayOrder AS DisplayOrder "
      + "FROM VitalSignTypes as VST ";
    
    /**
     * Argument order must match the VitalSignTypes constructor, ending with DisplayOrder. The
     * UNCHANGED state marks the object as matching its row.
     */
    public static VitalSignTypes fillFromCursor( IQueryResult cursor )
    {
        VitalSignTypes lw = new VitalSignTypes(
            cursor.getIntAt("ROWID"),
            cursor.getStringAt("DisplayName"),
            cursor.getCharAt("FieldRequired"),
            cursor.getCharAt("IsPediatric"),
            cursor.getCharAt("IsRoot"),
            cursor.getDoubleAt("MaxReading"),
            cursor.getDoubleAt("MinReading"),
            cursor.getIntAt("ReadingPrecision"),
            cursor.getIntAt("ServiceLineType"),
            cursor.getStringAt("VitalSignCode"),
            cursor.getIntAt("VitalSignTypeId"),
                cursor.getIntAt("DisplayOrder")
        );
        
        lw.setLWState( LWBase.LWStates.UNCHANGED );
        return lw;
    }
    
    /**
     * No try/finally is used here, so the cursor is closed only when every row maps without
     * throwing.
     */
    public static List<VitalSignTypes> fillListFromCursor( IQueryResult cursor )
    {
        List<VitalSignTypes> list;
        
        list = new ArrayList<VitalSignTypes>( cursor.getRowCount() );            
        while (cursor.moveNext() )
        {
            list.add( fillFromCursor( cursor ) );
        }
        cursor.close();
        
        return list;
    }
    
    public List<VitalSignTypes> getVitalSignTypesByServiceLineType (int serviceLineTypeId) {
        // Ordering by DisplayOrder returns the types in the order their DisplayOrder values give.
        final String sql = SelectVitalSignTypes + "WHERE (ServiceLineType=@id) ORDER BY DisplayOrder ";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@id", serviceLineTypeId);
        return fillListFromCursor(_db.execQuery(q));
    }
    
    public VitalSignTypes getByServiceLineTypeAndVitalSignType (int serviceLineTypeId, int vitalSignTypeId) {
        final String sql = SelectVitalSignTypes + "WHERE (ServiceLineType=@id AND VitalSignTypeId=@typeId)";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@id", serviceLineTypeId);
        q.addParameter("@typeId", vitalSignTypeId);
        // Reads the single result in place only when hasRows is true. Otherwise null is returned
        // and the cursor is still closed.
        IQueryResult qres = _db.execSingleResult(q);
        VitalSignTypes vst = null;
        if (qres.hasRows())
        {
            vst = fillFromCursor(qres);
        }
        qres.close();
        return vst;
    }

    public VitalSignTypes getByServiceLineTypeAndVitalSignCode(int serviceLineTypeId, String vitalSignCode)
    {
        // A code and service line type pair finds one row. If none matches, the method returns
        // null just like the type-id lookup above.
        final String sql = SelectVitalSignTypes + "WHERE (ServiceLineType=@serviceLineTypeId AND VitalSignCode=@vitalSignCode)";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@serviceLineTypeId", serviceLineTypeId);
        q.addParameter("@vitalSignCode", vitalSignCode);
        IQueryResult qres = _db.execSingleResult(q);
        VitalSignTypes vst = null;
        if (qres.hasRows())
        {
            vst = fillFromCursor(qres);
        }
        qres.close();
        return vst;
    }

    public Integer getTypeCodeId(String vitalSignCode){
        final String sql = "SELECT VitalSignTypeId AS VitalSignTypeId FROM VitalSignTypes as VST WHERE VitalSignCode = @vitalSignCode";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@vitalSignCode", vitalSignCode);
        IQueryResult qres = _db.execSingleResult(q);
        // -1 is the not-found value. It is boxed into an Integer, so the method never returns
        // null. The lookup filters on code only, with no service line type.
        Integer id = -1;
        if (qres.hasRows())
        {
            id = qres.getIntAt("VitalSignTypeId");
        }
        qres.close();
        return id;
    }
}
