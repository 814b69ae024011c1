/*
 * Specializes the vital sign types presenter so that no vital sign type is required, the
 * unable-to-collect-all flag is cleared, the exist check always passes and parameters are
 * read-only. Encounter recovery and extra saving do nothing. After the base setup runs, onCreated
 * hides view elements 4 and 5.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

public class NonVisitVitalSignsPresenter extends VitalSignTypesPresenter
{
    public NonVisitVitalSignsPresenter(PCState pcState) throws Exception
    {
        super(pcState);
    }

    public void onCreated(IBaseView v)
    {
        super.onCreated(v);
        _view.setVisible(4, IBaseView.VisibilityType.GONE);
        _view.setVisible(5, IBaseView.VisibilityType.GONE);
    }

    @Override
    protected boolean isRequired(VitalSignTypes vst)
    {
        return false;
    }

    @Override
    public void loadUnableToCollectAll()
    {
        // The flag is always cleared rather than loaded, so it starts off for every type.
        _unableToCollectAll = false;
    }

    @Override
    protected boolean validateAllExistAndDSM()
    {
        return true;
    }

    protected boolean areParametersReadOnly(){return true;}

    public void recoverEncounter()
    {
        //We never override the encounter
    }

    @Override
    protected void saveOtherData()
    {
        // No other data on the encounter to worry about!
    }

    protected boolean determineNeedForPeds() { return false; }

}
