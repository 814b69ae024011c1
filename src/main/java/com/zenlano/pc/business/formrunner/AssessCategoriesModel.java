/*
 * Passes assessment-category lookups straight to the AssessCategoriesDataSource given at
 * construction, adding no logic of its own. Both queries take an effective date and an assessment
 * location, and one also filters by discipline code. Results are returned exactly as the data
 * source produces them.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.datasource.AssessCategoriesDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.List;

public class AssessCategoriesModel {

    private AssessCategoriesDataSource mAssessCategoriesDataSource;

    public AssessCategoriesModel(AssessCategoriesDataSource assessCategoriesDataSource) {
        mAssessCategoriesDataSource = assessCategoriesDataSource;
    }

    public List<AssessCategories> getAssessCategoriesByLocation(HDateTime effectiveDate, AssessmentLocation formLocation ) {
        return mAssessCategoriesDataSource.getAssessCategoriesByLocation(effectiveDate, formLocation);
    }

    public List<AssessCategories> getAssessCategoriesByDisciplineAndLocation(HDateTime effectiveDate, String disciplineCode, AssessmentLocation formLocation) {
        return mAssessCategoriesDataSource.getAssessCategoriesByDisciplineAndLocation(effectiveDate, disciplineCode, formLocation);
    }
}
