/*
 * Runs the agent signature screen and keeps a billable flag that starts from the visit's service
 * code and that the agent can switch with a radio pair. The flag is read once at construction and
 * shown by checking one radio button when the view is created. It changes only after the agent
 * answers Yes to a confirmation prompt; answering No checks the other button again, so the radios
 * keep matching the flag.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;

public class AgentSignaturePresenter extends SignatureBasePresenter
{
    /**
     * View ids passed to the view's check-button calls and received back in onRadioButtonPressed;
     * only the two button ids are handled there.
     */
    public static final int BILLABLENOTBILLABLE_RADIOGROUP = 6;
    public static final int BILLABLE_RADIO_BUTTON          = 7;
    public static final int NOTBILLABLE_RADIO_BUTTON       = 8;
    protected boolean       _billable                      = true;
    public AgentSignaturePresenter(PCState pcstate)
    {
        super(pcstate);
        commonConstruction();
    }

    protected void commonConstruction()
    {
        // Looks up the visit's service code row and converts its billable value to a boolean; this
        // runs from the constructor, so _db and _pcstate.Visit must be ready once super(pcstate)
        // returns.
        _billable = Utilities.toBoolean((new ServiceCodesQuery(_db))
                .loadByServiceCodeID(_pcstate.Visit.getServiceCodeID()).getBillable()); // if billable, default to billable.
    }


    public boolean getBillable()
    {
        return _billable;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        setAttestation(Settings.SIGNATURE_ATTESTATION_AGENT.getValue());

        if (_billable)
            _view.setCheckButton(BILLABLE_RADIO_BUTTON, true);
        else
            _view.setCheckButton(NOTBILLABLE_RADIO_BUTTON, true);

        _view.setTitle("Agent Signature");
    }

    @Override
    public boolean onRadioButtonPressed(final int id)
    {
        switch (id)
        {
            case BILLABLE_RADIO_BUTTON:
                // if not billable, then prompt.
                if (!_billable)
                {
                    // Pressing the choice that is already active does nothing; a change needs Yes,
                    // otherwise the other radio is checked again so the view matches _billable.
                    if (ResourceString.ACTION_YES == _view.showMessageBox(ResourceString.SIGNATURE_AGENT_BILLABLECHANGE_CONFIRM.toString(),
                            new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                            IBaseView.IconType.QUESTION))
                        _billable = true;
                    else
                        _view.setCheckButton(NOTBILLABLE_RADIO_BUTTON,true);

                }
                return true;

            case NOTBILLABLE_RADIO_BUTTON:
                // if billable, then prompt
                if (_billable)
                {
                    if (ResourceString.ACTION_YES == _view.showMessageBox(ResourceString.SIGNATURE_AGENT_BILLABLECHANGE_CONFIRM.toString(),
                            new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
                            IBaseView.IconType.QUESTION))
                        _billable = false;
                    else
                        _view.setCheckButton(BILLABLE_RADIO_BUTTON,true);

                }
                return true;

            default:
                // Any id other than the two radio buttons is reported as not handled, leaving it
                // to the caller.
                return false;
        }
    }

}
