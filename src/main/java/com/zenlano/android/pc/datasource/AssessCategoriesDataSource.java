/*
 * Looks up assessment categories effective on a given date, either by assessment location alone or
 * by service code plus location. Both go through one query object created at construction, and
 * nothing is cached, so each call runs the query again.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.List;

public class AssessCategoriesDataSource extends BaseDataSource {

	private AssessCategoriesQuery mAssessCategoriesQuery;
	
	public AssessCategoriesDataSource(BaseDataSource ds) {
		super(ds);
		mAssessCategoriesQuery =  new AssessCategoriesQuery(_db);
	}

	
	public List<AssessCategories> getAssessCategoriesByLocation(HDateTime effectivedate , AssessmentLocation assessmentLocation)
	{
		return mAssessCategoriesQuery.getByLocation(effectivedate , assessmentLocation);
	}
	
	public List<AssessCategories> getAssessCategoriesByDisciplineAndLocation(HDateTime effectivedate , String serviceCode, AssessmentLocation assessmentLocation)
	{
		// The service code string, together with the location, narrows the result; no discipline
		// id is involved.
		return mAssessCategoriesQuery.getByServiceCode(effectivedate, serviceCode, assessmentLocation);
	}	
}
