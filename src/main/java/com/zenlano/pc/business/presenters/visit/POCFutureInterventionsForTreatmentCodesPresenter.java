/*
 * Fills an interventions row from two of the constructor's texts, writing the visit text to view
 * id 102 and the interventions text to 103; only these two values reach the view.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class POCFutureInterventionsForTreatmentCodesPresenter extends
	PCBasePresenter {

    String _interventionVisits;
    String _interventions;

    public POCFutureInterventionsForTreatmentCodesPresenter(String interventionVisits, String interventions, String goals) {
	super();
	_interventionVisits = interventionVisits;
	_interventions = interventions;
    }

    @Override
    protected void onCreated(IBaseView view) {
	_view.setText(INTERVENTIONVISITS, _interventionVisits);
	_view.setText(INTERVENTIONS, _interventions);
    }

    public static final int INTERVENTIONVISITS = 102;
    public static final int INTERVENTIONS = 103;
    
}
