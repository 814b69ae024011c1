/*
 * Placeholder presenter with no state: it forwards onCreated to the base class, answers false to
 * handleCancelRequest and ignores clicks and message-box results.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBaseView;

public class PatientPausedPresenter extends PCBasePresenter
{

	public PatientPausedPresenter()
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

	public void onMessageBoxCompleted(int messageBoxId,
			int accept)
	{

	}
}
