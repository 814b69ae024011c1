/*
 * Shows the instructions of an order the user picked and lets them keep it, replace the wound's
 * order with it, or go back. onCreated passes the picked order to startAssociation, then shows its
 * description and chooses between the Keep and Replace buttons by comparing its id with the
 * wound's order id. Each button records a WoundOrderOptions value in the base class before acting.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

/**
 * Class represents functionality on the screen that shows a selected order
 * and lets it be kept or replaced
 *
 */
public class WoundOrdersViewPresenter extends WoundOrdersBasePresenter
{

    public final static int BTN_GO_BACK=11;
    public final static int BTN_REPLACE=12;
    public final static int BTN_KEEP=13;
    public final static int ORDER_INSTRUCTIONS_TEXT=32;
    
    private Object _orderSelected = null;

    public WoundOrdersViewPresenter(PCState pcstate, WoundHelper woundHelper, PatientICCWounds wound, Object orderSelected)
    {
        super(pcstate,woundHelper, wound);
        this._orderSelected = orderSelected;
    }
    
    @Override
    protected void onCreated(final IBaseView view)
    {
        // The association is started with the picked order before its description and id fields
        // are read below for display and for the button choice.
        startAssociation(this._orderSelected);
        _view.setText(ORDER_INSTRUCTIONS_TEXT, _selectedOrderDescription);
        
        // Exactly one of Keep and Replace is shown: Keep when the picked order is already the
        // wound's order, Replace otherwise.
        if (selectedOrderIsAlreadyAssociated())
        {
            _view.setVisible(BTN_KEEP, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(BTN_REPLACE, IBaseView.VisibilityType.GONE);
        }else{
            _view.setVisible(BTN_KEEP, IBaseView.VisibilityType.GONE);
            _view.setVisible(BTN_REPLACE, IBaseView.VisibilityType.VISIBLE);
        }
    }
    
    /**
     * Used to set the visible Keep or Replace buttons
     */
    public boolean selectedOrderIsAlreadyAssociated()
    {
        boolean retval = false;        
        // False when no order id is selected; otherwise a plain equals against the wound's order
        // id.
        if (null != _selectedOrderID && _selectedOrderID.equals(this.getOrderIDFromWound()))
        {
            retval = true;
        }
        return retval;
    }    

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        boolean retVal = false;
        
        switch (buttonId)
        {
            case BTN_REPLACE:
                this._currentWoundOrderOption = WoundOrdersBasePresenter.WoundOrderOptions.REPLACE;
                // The option is recorded before any prompt; only a wound that already has an order
                // is asked, and any answer other than Replace returns false without opening the
                // editor.
                if (_wound.hasOrderThisVisitOrHistorically())
                {
                    ResourceString r = _view.showMessageBox("Are you sure you want to replace the current associated order and create a Wound Care Provided Template?",
                    new ResourceString[]{ResourceString.ACTION_REPLACE, ResourceString.ACTION_CANCEL}, IBaseView.IconType.QUESTION);
                    
                    if (r != ResourceString.ACTION_REPLACE) return false;
                }
                launchPCTextEditor();
                retVal = true;
                break;
            case BTN_KEEP:
                this._currentWoundOrderOption = WoundOrdersBasePresenter.WoundOrderOptions.KEEP;
                noChangeKeepOrder();
                retVal = true;
                break;
            case BTN_GO_BACK:
            	super.onBackRequested();
            	retVal = true;
            	break;
        }
        
        return retVal;
    }

}
