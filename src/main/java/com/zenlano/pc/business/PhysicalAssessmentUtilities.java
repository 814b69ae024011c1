/*
 * Shows the physical assessment reference for a question: arguments are checked, assessment
 * details are loaded by question ID, and then either a no-details message appears or the
 * assessment details view opens with a presenter built from the state and details. The second
 * method serves callers that already hold the details.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.AssessDetailsQuery;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.presenters.AssessmentDetailsPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AssessDetails;

public class PhysicalAssessmentUtilities {

    public static void ShowPhysicalAssessmentReferenceForQuestion(IBaseView view, IDatabase db, PCState pcstate, int questionid){

        // Check parameters
        if(view == null){
            // Each bad argument throws before any query runs.
            throw new RuntimeException("view cannot be null.");
        }
        if(db == null){
            throw new RuntimeException("db cannot be null.");
        }
        if(pcstate == null){
            throw new RuntimeException("pcstate cannot be null.");
        }
        if(questionid <= 0){
            throw new RuntimeException("questionid must be greater than 0.");
        }

        // Get details
        AssessDetailsQuery query = new AssessDetailsQuery(db);
        // A null result leads to the no-details message below.
        AssessDetails details = query.loadDetails(questionid);

        if(details == null){
            view.showMessageBox(ResourceString.FR_NoPhysDetails.toString());
        }
        else{
            showPhysicalAssessmentReferenceForProvidedDetails(view, pcstate, details);
        }
    }

    /**
     * Checks details again for callers that skip the query; view and pcState are not checked here.
     */
    public static void showPhysicalAssessmentReferenceForProvidedDetails(IBaseView view, PCState pcState, AssessDetails details){

        if(details == null){
            view.showMessageBox(ResourceString.FR_NoPhysDetails.toString());
        }
        else {
            view.startView(ViewTypes.AssessmentDetails, new AssessmentDetailsPresenter(pcState, details));
        }
    }
}
