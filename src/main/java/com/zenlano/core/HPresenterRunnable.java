package com.zenlano.core;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;

/***********************************************************************************
 * An HPresenterRunnable is a standard Runnable that only does its work when the
 * presenter's view is valid at the time it runs.  When it detects it is in an
 * invalid state, it cancels itself and calls onCannotRun() instead.
 ***********************************************************************************/

public abstract class HPresenterRunnable implements Runnable
{
	protected final IBasePresenter _presenter;
	protected final IBaseView _baseView;
	final boolean _wasProcessingAtCreation;
		
	/**
	 * This is a Runnable that will only run on a view's business thread if the view is valid
	 * when the runnable attempts to run.
	 * 
	 * @param presenter Presenter where the runnable should run
	 */
	public HPresenterRunnable(IBasePresenter presenter)
	{
		_baseView = null;  // if view is not passed, so you should not try to update the view...
		_presenter = presenter;
		// With no view there is no processing state, so only the presenter's validity decides.
		_wasProcessingAtCreation = false; // as it does not have a view passed to it, not processing can't be determined, so set to false.
	}
	
	/**
	 * This is a Runnable that will only run on a view's business thread if the view is valid
	 * when the runnable attempts to run.
	 * 
	 * @param view View's business thread running the runnable
	 */
	public HPresenterRunnable(IBaseView view)
	{
		_baseView = view;
		// Processing state is captured now, not at run time, so a view busy at creation cancels
		// the runnable.
		_wasProcessingAtCreation = (view != null) ? view.isProcessing() : false;
		_presenter = (view != null) ? view.getPresenter() : null;
	}

    /**
     * This is a Runnable that will only run on a view's business thread if the view is valid
     * when the runnable attempts to run.
     * 
     * @param view View's business thread running the runnable
     * @param presenter used to check the view
     */
    public HPresenterRunnable(IBaseView view, IBasePresenter presenter)
    {
        _baseView = view;
        _wasProcessingAtCreation = (view != null) ? view.isProcessing() : false;
        _presenter = presenter;
    }


	
	@Override
	public final void run()
	{
		// Exactly one of runThis() or onCannotRun() runs per run().
		if(canRunOnPresenter()) 
		{
			runThis();
		}
		else
		{
			onCannotRun();
		}
	}

	public abstract void runThis();
	
	private boolean canRunOnPresenter()
	{
		return (isViewValid() && !wasProcessingAtCreation());
	}
	
	// the processing state captured at creation only counts when checkWasProcessingAtCreation() allows it
	private boolean wasProcessingAtCreation()
	{
		return (checkWasProcessingAtCreation() && _wasProcessingAtCreation);
	}

	/**
	 * Whether the view's processing state at construction should prevent running.
	 * Override if the status of the view when this was constructed should not be used.
	 * @return true if a view that was processing at construction should cancel this runnable
	 */
	protected boolean checkWasProcessingAtCreation()
	{
		return true;
	}

	public boolean isViewValid()
	{
		// A null presenter counts as invalid, so a runnable built from a null view always cancels.
		return (_presenter != null) ? !_presenter.viewIsInvalid() : false;
	}
	
	/**
	 * @return The presenter this runnable was created for
	 */
	public IBasePresenter getPresenter()
	{
		return _presenter;
	}
	
	/**
	 * Called when the runnable was not running.
	 * 
	 * This runnable attempts to cancel itself in the following conditions:
	 * 1) the view is not valid when the runnable runs
	 * 2) the view was processing when the runnable was created
	 */
	public void onCannotRun() {}
}
