/*
 * Lets the user page through a list of wound care descriptions, view the selected one and copy it
 * into an editable text that is saved on the wound. The constructor selects the first entry and
 * seeds the editable text from the wound's stored template. onCreated paints the heading, the
 * position counter and the shown description, and every move through onMove re-runs it. The
 * editable text lives in _currentText, which the constructor, onCopy and each edit update and
 * which onSave writes back before closing the view.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.FEFDevelopmentQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IWoundCareDesc;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.List;

/**
 * Allow the choosing of the Wound Care Orders as defined in Locator 21
 * in the Patients Chart Item
 * 
 *
 */
public class WoundOrdersLocator21Presenter extends PCBasePresenter
{
    public final static int COUNT=10;
    public final static int BTN_START=20;
    public final static int BTN_LEFT=21;
    public final static int BTN_RIGHT=22;
    public final static int BTN_END=23;
    public final static int BTN_COPY=24;
    public final static int BTN_SAVE=25;
    public final static int BTN_CANCEL=26;
    public final static int EDITTEXT_SHOW=11;
    public final static int EDITTEXT_MODIFY=12;
    public final static int HEADING=30;
    
    PatientICCWounds _wound;
    boolean _init=false;
    List<? extends IWoundCareDesc> mPtcList; 
    IWoundCareDesc mWoundCareDesc;      // current selected order
    /**
     * Editable order text; it starts as the wound's stored template, is replaced by onCopy and by
     * each edit, and is what onSave writes back.
     */
    String _currentText;
    String _woundDescription;
    
    WoundOrdersLocator21Presenter(PCState pcstate,PatientICCWounds wound, List<? extends IWoundCareDesc> ptc, String description)
    {
        super(pcstate);
        this._wound = wound;
        this.mPtcList = ptc;
        this._woundDescription = description;
        // With an empty list no entry is selected, so getCurrent returns -1, the counter reads 0/0
        // and no description is shown.
        if (!ptc.isEmpty())
        	mWoundCareDesc = ptc.get(0);
        
        if (this._wound.getCareProvidedTemplate() != null)
        {
            this._currentText = _wound.getCareProvidedTemplate();
        }
    }
    
    public static boolean hasRunPathways(IDatabase database,PCState state)
    {
        // Reports only whether the visit's Pathways task is completed; the database argument is
        // not read.
        return VisitTools.isTaskCompleted(state, VisitItem.Pathways);
    }
    
    @Override
    protected void onCreated(IBaseView view)
    {
        // The edit field is filled only on the first call, because onMove re-runs onCreated and
        // would otherwise overwrite text the user has typed or copied.
        if (!_init)
        {
            _view.setText(EDITTEXT_MODIFY, _currentText);
            _init = true;
        }

        if (!Utilities.isNullOrEmpty(_woundDescription))
        {
            boolean inCarePlan = _pcstate.isVisitTransitionedFromPathwaysToCarePlan();
            
            String format  = (inCarePlan ? ResourceString.WOUNDS_INTERVENTION_HEADING 
                    : ResourceString.Wounds_Locator21_Heading).toString();
            String text = format +"\r\n" + _woundDescription;
            
            _view.setText(HEADING, text); 
        }
        
        // The counter is one-based: the third of five entries shows 3/5.
        int current = getCurrent();
        String text = (current+1) + "/" + this.mPtcList.size(); 
        _view.setText(COUNT, text);
        
        if (mWoundCareDesc != null)
        {
	        String show = mWoundCareDesc.getWoundCareDescription();
	        _view.setText(EDITTEXT_SHOW, show);
        }
        _view.setMaxLength(EDITTEXT_MODIFY, 7500);
        _view.setMaxLength(EDITTEXT_SHOW, 7500);
        
    }
    

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
            case BTN_COPY: onCopy(); break;
            case BTN_SAVE: onSave(); break;
            case BTN_CANCEL:onCancel();break;
            
            case BTN_START: onMove(0); break;
            // Left from the first entry asks for -1 and right from the last asks for size; onMove
            // ignores both, so the buttons stop at the ends.
            case BTN_LEFT: onMove(getCurrent() - 1); break;
            case BTN_RIGHT: onMove(getCurrent() + 1); break;
            case BTN_END: onMove(this.mPtcList.size()-1);break;
            
            default:
                return false;
        }
        
        return true;
    }
    
    private int getCurrent()
    {
        // indexOf finds the selection by equals and returns the first matching position.
        if (mWoundCareDesc == null) return -1;
        return this.mPtcList.indexOf(mWoundCareDesc);
    }
    
    public void onMove(int newPosition)
    {
        if (newPosition < 0 || newPosition >= this.mPtcList.size()) return;
        
        mWoundCareDesc = this.mPtcList.get(newPosition);
        // Re-rendering refreshes the counter and shown description for the new entry, while _init
        // keeps the edit field as it is.
        this.onCreated(_view);
    }
    
    public void onCopy()
    {
        if (mWoundCareDesc == null) return;
        // Copying replaces any edited text with the selected entry's description, both in
        // _currentText and on screen.
        _currentText = this.mWoundCareDesc.getWoundCareDescription();
        _view.setText(EDITTEXT_MODIFY, _currentText);
    }
    
    @Override
    public void onSave()
    {
        // Save Order as an FEF
        FEFDevelopmentQuery.saveAsWoundCareOrder(_db, 'Y', this._wound.getcsvid());
        
        _wound.setOrderID("FEF");
        _wound.setCareProvidedTemplate(_currentText);
        
        PatientICCWoundsQuery.saveLW(_db, _wound);
        _view.close();
    }

    public void onCancel()
    {
        closeView();
    }
    
    @Override
    public boolean onTextEditChanged(int viewId, String text)
    {
        if (viewId == EDITTEXT_MODIFY)
        {
            // Tracking every edit keeps _currentText current, so onSave writes what is on screen;
            // other field ids return false as not handled.
            _currentText = text;
            return true;
        }
        
        return false;
    }

}
