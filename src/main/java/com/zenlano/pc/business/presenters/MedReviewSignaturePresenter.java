/*
 * Signature screen for a medication review that adds a third button to record that no review was
 * performed. That button sets _medReviewResponse to MED_REVIEW_NOT_PERFORMED and closes with a
 * Cancel result. Back also cancels but leaves the response at -1, so a caller can tell the two
 * apart; all other buttons go to the base signature logic.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;

public class MedReviewSignaturePresenter extends SignatureBasePresenter {

	public static final int MED_REVIEW_NOT_PERFORMED = 99;
	
	/**
	 * -1 means no explicit answer; only button 3 changes it.
	 */
	public int _medReviewResponse = -1;
	
	public MedReviewSignaturePresenter()
	{
		super();
	}
	
	public MedReviewSignaturePresenter(PCState state)
	{
		super(state);
	}
	
    @Override
    public void onCreated(IBaseView baseView) {
    	super.onCreated(baseView);

    	_view.setVisible(3, IBaseView.VisibilityType.VISIBLE);
    	_view.setText(3, "Medication review not performed");
    	
        this.setAttestation("");
        _view.setTitle("Medications Review");
    }
    
    @Override
    public boolean onButtonPressed(int idButton) {
    	
		if(idButton != 3)
		{
			return super.onButtonPressed(idButton);
        }
    	// Both paths return Cancel, so the caller must check this field to see that the review was
    	// skipped.
    	_medReviewResponse = MED_REVIEW_NOT_PERFORMED;
		_resultCode = BasePresenter.ResultCodes.Cancel.Code;
        _view.close();

		return true;
    }
    
    @Override
    public void onBackRequested() {
    	_resultCode = BasePresenter.ResultCodes.Cancel.Code;
        _view.close();
    }
    
}
