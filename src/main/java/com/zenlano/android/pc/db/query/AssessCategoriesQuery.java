/*
 * Selects the assessment categories in AssessCategories that apply to a visit date and a location
 * code, optionally narrowed by a service code, and maps the rows to AssessCategories objects. The
 * shorter overloads pass nulls to the four-argument getByServiceCode, which assembles the SQL,
 * binds the parameters and maps the rows. hasNewICC runs a similar filter but only tests whether
 * any row exists.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.ArrayList;
import java.util.List;

public final class AssessCategoriesQuery extends BaseQuery {
	/**
	 * The string ends with a trailing space, so the appended text can begin directly with WHERE.
	 */
	public static final String SelectAssessCategories =
		"SELECT ROWID AS ROWID,aicid AS aicid,AssessID AS AssessID,Description AS Description,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,FormID AS FormID,Integumentary AS Integumentary,Location AS Location,newintegumentary AS newintegumentary,Seq AS Seq,ServiceCode AS ServiceCode FROM AssessCategories as AC ";
	
	public AssessCategoriesQuery(IDatabase db) 	{
		super(db);
	}
	
	public static AssessCategories fillFromCursor(IQueryResult cursor)     {
		AssessCategories l = new 	AssessCategories(
			cursor.getIntAt("ROWID"),
		cursor.getIntAt("aicid"),
		cursor.getIntAt("AssessID"),
		cursor.getStringAt("Description"),
		cursor.getDateTimeAt("EffectiveFrom"),
		cursor.getDateTimeAt("EffectiveTo"),
		cursor.getIntAt("FormID"),
		cursor.getCharAt("Integumentary"),
		cursor.getStringAt("Location"),
		cursor.getCharAt("newintegumentary"),
		cursor.getIntAt("Seq"),
		cursor.getStringAt("ServiceCode")
		);
		
		l.setLWState(LWBase.LWStates.UNCHANGED);
		return l;
	}
	
	public static List<AssessCategories> fillListFromCursor(IQueryResult cursor) {
		List<AssessCategories> list = new ArrayList<AssessCategories>(cursor.getRowCount());
		while (cursor.moveNext()) {
			list.add(fillFromCursor(cursor));
		}
		cursor.close();
		return list;
	}
	
	public List<AssessCategories> getByLocation(
		final HDateTime visitDate, final AssessmentLocation location) {

		// A null serviceCode matches every service code through the @svcCode IS NULL term, and a
		// null newICC adds no integumentary filter.
		return getByServiceCode(visitDate, null, location, null);
	}
	
	public List<AssessCategories> getByServiceCode(
		final HDateTime visitDate,
		final String serviceCode,
		final AssessmentLocation location) {
		return getByServiceCode(visitDate, serviceCode, location, null);
	}
	
	public List<AssessCategories> getByServiceCode(
		final HDateTime visitDate,
		final String serviceCode,
		final AssessmentLocation location,
		Boolean newICC) {
		// A null EffectiveFrom or EffectiveTo leaves that side of the date window open. Both
		// bounds are inclusive, so a visit on the EffectiveTo date still matches. The visit date
		// is bound twice under two names, one for each comparison.
		String sql = SelectAssessCategories +
				"WHERE (ServiceCode = @svcCode OR @svcCode IS NULL) AND location = @location " +
				"AND (EffectiveFrom IS NULL OR @visitDate1 >= EffectiveFrom) " +
				"AND (EffectiveTo   IS NULL OR @visitDate2 <= EffectiveTo) ";

        // true drops rows whose Integumentary is 'Y', false drops rows whose newintegumentary is
        // 'Y', and null keeps both. As with any SQL <> test, rows where the tested column is NULL
        // also drop out.
        if (null != newICC) {
        	if (newICC) {
        		sql += "AND Integumentary <> 'Y' ";
        	} else {
        		sql += "AND newintegumentary <> 'Y' ";
        	}
        }
        sql += " ORDER BY Seq";
        
		IQuery query = _db.createQuery(sql);
		
		query.addParameter("@svcCode", serviceCode);
		// location must not be null, because its Code field is read here.
		query.addParameter("@location", location.Code);
		query.addParameter("@visitDate1", visitDate);
		query.addParameter("@visitDate2", visitDate);

		return fillListFromCursor(_db.execQuery(query));
	}
	
	public boolean hasNewICC(
			final HDateTime visitDate,
			final String serviceCode) {
		
		// Unlike getByServiceCode, the service code must match exactly, so a null code finds no
		// rows. The location is always the physical assessment code.
		IQuery query = _db.createQuery(
			SelectAssessCategories + 
			"WHERE ServiceCode = @svcCode AND location = @location " +
			"AND (EffectiveFrom IS NULL OR @visitDate1 >= EffectiveFrom) " +
			"AND (EffectiveTo   IS NULL OR @visitDate2 <= EffectiveTo) " + 
			" AND NewIntegumentary = 'Y'" +
			"ORDER BY Seq"
			);

		query.addParameter("@svcCode", serviceCode);
		query.addParameter("@location", AssessmentLocation.PHYSICAL_ASSESSMENT.Code);
		query.addParameter("@visitDate1", visitDate);
		query.addParameter("@visitDate2", visitDate);

		IQueryResult result = _db.execQuery(query);
        boolean hasNewICC = result.hasRows();
        result.close();
        return hasNewICC;
	}
	
	public String getAssessCategoryDescription(int aicId)
	{
	    IQuery query = _db.createQuery("SELECT Description FROM AssessCategories WHERE aicid=@aicid");
	    query.addParameter("@aicid", aicId);
	    return _db.execStringScalar(query);
	}
}
