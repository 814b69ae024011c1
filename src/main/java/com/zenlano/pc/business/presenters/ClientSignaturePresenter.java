/*
 * Signature screen that adds an attestation line stating the total patient care time. With 45
 * minutes the line reads "Total Patient Care Time is 45 minutes."; zero or negative minutes give
 * an empty line, and no toolbar icon is supplied.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;

public class ClientSignaturePresenter extends SignatureBasePresenter
{
	public ClientSignaturePresenter(PCState state,
			int totalPatientCareTimeInMinutes)
	{
		super(state);		
		_totalPatientCareTimeInMinutes = totalPatientCareTimeInMinutes;
	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		
		String patientCareAttestation = (_totalPatientCareTimeInMinutes > 0) ? 
			String.format("Total Patient Care Time is %d minutes.",
					_totalPatientCareTimeInMinutes) :
				"";
		setAttestation(patientCareAttestation);
	}

	@Override
	public Integer getToolbarIcon()
	{
		return null;	
	}
	
	protected int _totalPatientCareTimeInMinutes = 0;
}
