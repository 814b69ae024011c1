/*
 * Forwards onCreated to the base class, returns false from handleCancelRequest and leaves the
 * click and message-box callbacks empty; it keeps no state.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBaseView;

/**
 * A simple placeholder presenter
 */
public class PatientPendingPresenter extends PCBasePresenter
{

	public PatientPendingPresenter()
	{
	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
	}

	public boolean handleCancelRequest()
	{
		return false;
	}


	public void onClick(int id)
	{
	}

	public void onMessageBoxCompleted(int messageBoxId, int accept)
	{
	}
}
