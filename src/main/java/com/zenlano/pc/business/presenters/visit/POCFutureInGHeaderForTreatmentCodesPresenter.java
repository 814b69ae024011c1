/*
 * Fills one header row with the title passed to the constructor, written to view id 101.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.presenters.PCBasePresenter;

public class POCFutureInGHeaderForTreatmentCodesPresenter extends PCBasePresenter {

    String _title;

    public POCFutureInGHeaderForTreatmentCodesPresenter(String title) {
	super();
	_title = title;
    }

    @Override
    protected void onCreated(IBaseView view) {
	_view.setText(TITLE, _title);
    }

    public static final int TITLE = 101;
    
}
