/*
 * Shows a fixed certification statement with an agreement line and lets the agent either accept it
 * or back out, recording the choice in the presenter's result code. Agree sets the Save code, logs
 * the tap and closes the view. Cancel goes through onBackRequested, while getCancelBehavior sets
 * the Cancel code and returns LEAVE.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

public class HospiceItemSetAttestationPresenter extends PCBasePresenter
{
    /**
     * The text view IDs 3 to 5 differ from the button IDs 1 and 2, so each control ID passed to
     * the view or to onButtonPressed maps to one control.
     */
    public static final int TITLE_TEXTVIEW = 3;
    public static final int MAIN_ATTESTATION_TEXTVIEW = 4;
    public static final int AGREE_TEXT_TEXTVIEW = 5;
    public static final int AGREE_BUTTON = 1;
    public static final int CANCEL_BUTTON = 2;

    private static final String HIS_TITLE = "Certification Statement";
    private static final String HIS_ATTESTATION = "I certify that the accompanying information accurately reflects patient assessment information for this patient and that I collected or coordinated collection of this information on the dates specified.  To the best of my knowledge, this information was collected in accordance with applicable Medicare and Medicaid requirements. I understand that reporting this information is used as a basis for payment from federal funds.  I further understand that failure to report such information will lead to a 2 percentage point reduction in the Fiscal Year payment determination.  I also certify that I am authorized to submit this information by this facility on its behalf.";
    private static final String AGREE_STATEMENT = "Selecting \u201cI agree\u201d confirms that you understand that your name, title, and sections of the HIS affected will be added to the HIS signature log for this patient.";

    public static final int BLACK = 0x000000;
    public static final int GRAY = 0x696969;
    
    /**
     * Construct the HIS attestation presenter.
     * @see PCBasePresenter
     */
    HospiceItemSetAttestationPresenter() {
        super();
    }
    
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        _view.setText(TITLE_TEXTVIEW, HIS_TITLE, 8);
        _view.setText(MAIN_ATTESTATION_TEXTVIEW, HIS_ATTESTATION); 
        _view.setText(AGREE_TEXT_TEXTVIEW, AGREE_STATEMENT);
    }
    
    @Override
    public boolean onButtonPressed(int controlID)
    {
        switch (controlID)
        {
            case AGREE_BUTTON:
                onSave();
                return true;
                
            case CANCEL_BUTTON:
                onBackRequested();
                return true;

        }
        
        // Any other control ID returns false here rather than being passed on to the base class's
        // onButtonPressed.
        return false;
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // Because the Cancel code is set here, any departure that asks for the cancel behavior
        // leaves the result code as Cancel, not just a tap on the Cancel button.
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        Logger.info("HospiceItemSetAttestationPresenter", "Agent tapped on the Cancel or Back button");
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    public void onSave() {
        // The code is set before close is called, so it already reads Save by the time the view
        // closes.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        Logger.info("HospiceItemSetAttestationPresenter", "Agent tapped on the Agree button");
        _view.close();
    }
}
