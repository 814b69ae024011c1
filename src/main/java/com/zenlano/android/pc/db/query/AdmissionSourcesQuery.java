/*
 * Maps AdmissionSources rows, keyed by a one-character Code, into AdmissionSources objects. The
 * two loadByCode overloads are instance methods that run through the database handle kept by
 * BaseQuery. Each binds the code to @code and runs the shared SELECT with a filter. It then passes
 * the cursor to fillListFromCursor, which builds one object per row and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AdmissionSources;

import java.util.ArrayList;
import java.util.List;

public final class AdmissionSourcesQuery
   extends BaseQuery
{
	public AdmissionSourcesQuery(IDatabase database)
	{
		super(database);
   	}
	
	public static final String SelectAdmissionSources = "SELECT ROWID AS ROWID,active AS active,Code AS Code,Description AS Description FROM AdmissionSources ";

	public static AdmissionSources fillFromCursor(final IQueryResult cursor)
   	{
		// Code is read as a single char, which is why the int overload converts its argument
		// before binding.
		AdmissionSources admissionsources = new AdmissionSources(
			cursor.getIntAt("ROWID"),
			cursor.getCharAt("active"),
			cursor.getCharAt("Code"),
			cursor.getStringAt("Description")
		);
		
		admissionsources.setLWState(LWBase.LWStates.UNCHANGED);
		return admissionsources;
    }
   
	public static List<AdmissionSources> fillListFromCursor(final IQueryResult cursor)
	{
		 List<AdmissionSources> admissionsourcess = 
         	new ArrayList<AdmissionSources>(cursor.getRowCount());
        
		 while(cursor.moveNext())
		 {
			admissionsourcess.add(fillFromCursor(cursor));
		 }
		
         cursor.close();
         return admissionsourcess;
	}

	public List<AdmissionSources> loadByCode(int code)
	{
		// Treats the int as a Unicode code point and binds only the first char, so 65 becomes 'A'.
		char c[] = Character.toChars(code);
		IQuery query = _db.createQuery(SelectAdmissionSources + " where code = @code");
		query.addParameter("@code", c[0]);
		final IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
	
	public List<AdmissionSources> loadByCode(String code)
	{		
		IQuery query = _db.createQuery(SelectAdmissionSources + " where code = @code");
		// The string is bound unchanged; no conversion to a char happens in this overload.
		query.addParameter("@code", code);
		final IQueryResult cursor = _db.execQuery(query);
		return fillListFromCursor(cursor);
	}
}
