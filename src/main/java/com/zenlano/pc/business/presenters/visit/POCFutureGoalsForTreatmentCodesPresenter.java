/*
 * Fills a goal row with the fixed label "Goal:" and the goals text passed to the constructor,
 * under view ids 104 and 105.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class POCFutureGoalsForTreatmentCodesPresenter extends PCBasePresenter {

    String _goals;

    public POCFutureGoalsForTreatmentCodesPresenter(String goals) {
	super();
	_goals = goals;
    }

    @Override
    protected void onCreated(IBaseView view) {
	_view.setText(GOALLABEL, "Goal:");
	_view.setText(GOALS, _goals);
    }

    public static final int GOALLABEL = 104;
    public static final int GOALS = 105;
    
}
