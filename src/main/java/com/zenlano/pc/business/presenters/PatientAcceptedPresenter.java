package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBaseView;

public class PatientAcceptedPresenter extends PCBasePresenter
{
    @Override
    /** Presenter callback after view creation to allow further setup
     * 
     * @param baseView the created view
     */
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
    }

    /**
     * Clicks do nothing; the presenter adds no behaviour beyond the base class.
     */
    public void onClick(int controlId) {
        
    }
}
