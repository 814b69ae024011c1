/*
 * Collects a drawn signature for visit documentation. The Clear button wipes the drawing, and
 * Save, by button or onSave, checks that the drawing is long enough, copies the signature strings
 * and closes with a Save result. The result starts as Cancel, so closing any other way reports
 * Cancel and getSignature stays null. The view must implement ISignatureView, because the drawing
 * calls cast _view to it.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.ISignatureView;

/**
 * Common presenter for the signature portion of the Visit documentation
 */
public class SignatureBasePresenter extends PCBasePresenter
{
    public static final int BUTTON_CLEAR            = 1;
    public static final int BUTTON_SAVE             = 2;
    public static final int BUTTON_DYNAMIC          = 3;
    public static final int SIGNATURE_ATTESTATION   = 4;
    public static final int NEXT_CONTROL_ID         = 5;
    
    /**
     * Smallest drawingLength that isValid accepts.
     */
    private static final int MINIMUM_ALLOWED_SCALED_SIGNATURE_LENGTH = 30;

    
    
    
    /**
     * Signature data taken from the signature view on save.
     */
    private String[] _signature = null;
    
    public SignatureBasePresenter()
    {
        super();
        ctor_common();
    }
    
    public SignatureBasePresenter(PCState pcstate)
    {
        super(pcstate);
        ctor_common();
    }
    
    
    private void ctor_common()
    {
        // Cancel by default, so a close without a valid save reports Cancel.
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
    }

    protected void setAttestation(final String text)
    {
        _view.setText(SIGNATURE_ATTESTATION, text);
    }
    
    /**
     * Example: length 0 shows the empty-signature notice, 12.5 shows the too-short notice, and 30
     * or more passes.
     */
    protected boolean isValid()
    {
        final double length = ((ISignatureView)_view).drawingLength();
        if (length < (double)MINIMUM_ALLOWED_SCALED_SIGNATURE_LENGTH)
        {
            if (length == 0)
                _view.showNotification(ResourceString.SIGNATURE_EMPTY.toString());
            else
                _view.showNotification(ResourceString.SIGNATURE_TOOSHORT.toString());
            return false;
        }

        return true;
    }
    
    @Override
    public void onSave()
    {
        if (isValid())
        {
            // The signature is copied only after validation, just before the result becomes Save
            // and the view closes.
            _signature =((ISignatureView)_view).getSignature();                 
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
        case BUTTON_CLEAR:
            ((ISignatureView)_view).clearSignature();      
            return true;
            
        case BUTTON_SAVE:
            onSave();
            return true;
        default:
            // Unhandled IDs such as BUTTON_DYNAMIC return false here.
            return false;
        }
    }

    /**
     * Null until onSave accepts a signature.
     */
    public String[] getSignature()
    {
        return _signature;
    }


    

}
