package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.ArrayList;
import java.util.List;

public class TherapyAssessPlanHelper
{
    // Cache this for later so that we don't have to re-query the DB. At the moment there is only 1 category ID but we could extend it later to have multiple categories
    private static Integer _categoryID;
    
    /**
     * Get a list of the ids of all of the therapy assess plan pages that can be shown for the current visit.
     */
    public static List<Integer> getTherapyAssessPlanFormsForThisVisit(IDatabase db, PCState pcstate)
    {
        List <Integer> formIdList = new ArrayList<Integer>(1);
        AssessCategoriesQuery query = new AssessCategoriesQuery(db);
        // Get the therapy assess plan categories
        List<AssessCategories> assessCategories = query.getByServiceCode(pcstate.Visit.getVisitDate(), pcstate.Visit.getServiceCode(), AssessmentLocation.VISIT_QUADRANT);
        for(AssessCategories assessCategory : assessCategories)
        {
            // Matches by description, ignoring case; only the first match counts.
            if (assessCategory.getDescription().equalsIgnoreCase("THERAPY ASSESSMENT/PLAN"))
            {
                formIdList.add(assessCategory.getFormID());
                _categoryID = assessCategory.getAssessID();
                break; // Only allow 1 category to be selected.
            }
        }        
        return (formIdList);        
    }

    /**
     * Get the therapy assessment/plan category Id.
     */
    public static Integer getTherapyAssessPlanCategoryIDForThisVisit()
    {
        // Null until a forms lookup has found a matching category; a lookup that finds none leaves
        // the old value.
        return (_categoryID);
    }    
    
    /**
     * Does this visit have therapy assessment/plan forms or not.
     */
    public static boolean therapyAssessPlanFormsExistForThisVisit(IDatabase db, PCState pcstate)
    {
        // Runs the full lookup, so it also updates the cached category ID.
        return getTherapyAssessPlanFormsForThisVisit(db, pcstate).size() != 0;
    }
    
}
