/*
 * Reads vital-sign validation rules from the VitalSignValidations table and turns each result row
 * into a VitalSignValidations object marked UNCHANGED. Both lookups build SQL from
 * SelectVitalSignValidations plus a WHERE clause, bind their parameters, run the query, and hand
 * the cursor to fillListFromCursor, which reads every row through fillFromCursor and then closes
 * the cursor. getValidationInfo uses the database held by the instance, while triggerDSMFailure is
 * static and takes the database as an argument.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VitalSignValidations;

import java.util.ArrayList;
import java.util.List;

public final class VitalSignValidationsQuery extends BaseQuery
{
    /**
     * Each alias matches a column name that fillFromCursor reads. The trailing space after VSV
     * lets callers append a WHERE clause directly.
     */
    public static final String SelectVitalSignValidations = "SELECT ROWID AS ROWID,criticallevel AS criticallevel,diagid AS diagid,discipline AS discipline,message AS message,servicelinetype AS servicelinetype,vitalsigncode AS vitalsigncode"
            + " FROM VitalSignValidations as VSV ";

    public VitalSignValidationsQuery(final IDatabase db)
    {
        super(db);
    }

    public static VitalSignValidations fillFromCursor(final IQueryResult cursor)
    {
        VitalSignValidations retValue = new VitalSignValidations(
            cursor.getIntAt("ROWID"),
            cursor.getCharAt("criticallevel"),
            cursor.getIntAt("diagid"),
            cursor.getStringAt("discipline"),
            cursor.getStringAt("message"),
            cursor.getIntAt("servicelinetype"),
            cursor.getStringAt("vitalsigncode")
        );

        // Marks the row as freshly loaded, so it is not treated as new or changed.
        retValue.setLWState(LWBase.LWStates.UNCHANGED);

        return retValue;
    }
	
	public static List<VitalSignValidations> fillListFromCursor(final IQueryResult cursor)
	{			
	    // Sized from the row count of the result to fit every row.
	    List<VitalSignValidations> retList = new ArrayList<VitalSignValidations>(cursor.getRowCount());
		
		// moveNext advances to the next row and returns false once the rows run out, so an empty
		// result gives an empty list.
		while (cursor.moveNext())
		{
			retList.add(VitalSignValidationsQuery.fillFromCursor(cursor));							
		}
		
		// The cursor is closed here, so callers cannot read it again after this returns.
		cursor.close();
		
		return retList;
	}
	
	/**
	 * This query returns a list of conditions based on the DiagIds passed in and the vitalsigncode
	 * @param diagIdList The list of possible diagnoses for this patient
	 * @param serviceLineTypeId The current visits service line id
	 * @param vitalSignCode The vital sign being inspected (e.g. BPD, RBS, etc.)
	 * @return All the VitalSignValidations each containing all the info needed to decide on the individual rules
	 */
	public List<VitalSignValidations> getValidationInfo (final Integer[] diagIdList,final int serviceLineTypeId, final String discipline, final String vitalSignCode)
	{
	    // A null array returns an empty list without running any query. An empty but non-null
	    // array still runs the query.
	    if (diagIdList == null)
	    {
	        return new ArrayList<VitalSignValidations>();
	    }
	    	  
	    // The IDs are bound below as a List, not as the array.
	    List<Integer> listOfDiagId = new ArrayList<Integer>();
	    for (int i=0; i < diagIdList.length; i++)
	    	listOfDiagId.add(diagIdList[i]);
	    	   
		
		StringBuilder query = new StringBuilder();
		query.append(SelectVitalSignValidations);
		query.append("WHERE ");
		query.append("servicelinetype = @sl ");
		query.append("AND diagid IN (@diagids) ");		
		query.append("AND discipline = @disc ");
		query.append("AND vitalsigncode LIKE @vsc");
		
		IQuery sqlQuery = _db.createQuery(query.toString());
		sqlQuery.addParameter("@sl", serviceLineTypeId);
		sqlQuery.addParameter("@disc", discipline);
		sqlQuery.addParameter("@diagids",listOfDiagId);
		// The code is wrapped in wildcards, so any row whose code contains it matches. For
		// example, "BP" becomes "%BP%" and also matches "BPD".
		sqlQuery.addParameter("@vsc", "%" + vitalSignCode + "%");
		
		return fillListFromCursor(_db.execQuery(sqlQuery));
	}
	
	/**
	 * Returns the rules for this service line, diagnosis list and discipline whose vitalsigncode
	 * has no entry in VitalSignReadings for csvid. These are the required vital signs that have no
	 * recorded reading.
	 */
	public static List<VitalSignValidations> triggerDSMFailure (final IDatabase db, final List<Integer> diagIdList, final int serviceLineTypeId, final String discipline, final int csvid)
	{
	    StringBuilder query = new StringBuilder();
	    query.append(SelectVitalSignValidations);
	    query.append(" WHERE ServiceLineType = @serviceLineTypeId ");
	    query.append("AND diagid IN (@diagIDList) ");
	    query.append("AND discipline = @discipline ");
	    query.append("AND vitalsigncode NOT IN ");
	    query.append("(SELECT DISTINCT VitalSignCode FROM VitalSignReadings WHERE csvid = @csvid)");
	    
	    
	    IQuery sqlQuery = db.createQuery(query.toString());	    
	    sqlQuery.addParameter("@diagIDList", diagIdList);
	    sqlQuery.addParameter("@discipline", discipline);
	    sqlQuery.addParameter("@csvid", csvid);
	    sqlQuery.addParameter("@serviceLineTypeId", serviceLineTypeId);
	    
	    return fillListFromCursor(db.execQuery(sqlQuery));
	}
    
}
