/*
 * Reads rows of the FormQuestionRules table into FormQuestionRules records. getFormQuestionRules
 * builds a query filtered by the dependent form type and passes the result to fillListFromCursor.
 * That method turns each row into a record through fillFromCursor, marks each one UNCHANGED, and
 * closes the cursor. No code here writes rules back.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.FormQuestionRules;

import java.util.ArrayList;
import java.util.List;

public final class FormQuestionRulesQuery extends BaseQuery {

	/**
	 * fillFromCursor reads these columns by the exact names given here. The alias is followed by a
	 * trailing space so that a WHERE clause can be appended.
	 */
	private static final String SelectFormQuestionRules = "SELECT " +
                                                   "ROWID," +
                                                   "Active," +
                                                   "DependentAID," +
                                                   "DependentFID," +
                                                   "DependentFType," +
                                                   "DependentQID," +
                                                   "HardStopOnError," +
                                                   "Id," +
                                                   "RuleTypeID," +
                                                   "SourceAID," +
                                                   "SourceFID," +
                                                   "SourceFType," +
                                                   "SourceQID " +
                                                   "FROM FormQuestionRules FQR ";

	public FormQuestionRulesQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * ROWID is read as a long here, unlike the int read in FormAnswersLocalQuery. The UNCHANGED
	 * state marks the record as matching its stored row.
	 */
	public static FormQuestionRules fillFromCursor(IQueryResult q)
	{
		FormQuestionRules record = new FormQuestionRules(
			q.getLongAt("ROWID"),
			q.getCharAt("Active"),
			q.getIntAt("DependentAID"),
			q.getIntAt("DependentFID"),
			q.getCharAt("DependentFType"),
			q.getIntAt("DependentQID"),
			q.getCharAt("HardStopOnError"),
			q.getIntAt("Id"),
			q.getIntAt("RuleTypeID"),
			q.getIntAt("SourceAID"),
			q.getIntAt("SourceFID"),
			q.getCharAt("SourceFType"),
			q.getIntAt("SourceQID"));

		record.setLWState(LWBase.LWStates.UNCHANGED);
		return record;
	}
	
	 /**
	  * Builds one record per row reached by moveNext and closes the cursor when done, so a caller
	  * must not use it afterwards.
	  */
	 protected static List<FormQuestionRules> fillListFromCursor(IQueryResult q) 
     {
             List<FormQuestionRules> list = new ArrayList<FormQuestionRules>(q.getRowCount());
             
             while(q.moveNext()){
            	 FormQuestionRules theSingleFQR = fillFromCursor(q);
            	 list.add(theSingleFQR);
             }
                     
             q.close();
             return list;
     }
	
	/**
	 * Returns the rules whose dependent side belongs to the given form type. Nothing filters on
	 * the source form type or on Active.
	 */
	public List<FormQuestionRules> getFormQuestionRules(char fType){
		IQuery query = _db.createQuery(SelectFormQuestionRules + " WHERE DependentFType = @Ftype");
		query.addParameter("@Ftype",fType);
		
		return fillListFromCursor(_db.execQuery(query));
	}
}
