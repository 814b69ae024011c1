/*
 * Drives a memory-test screen. onStart reads pass count and size from the view, validates them,
 * and runs MemTestHelper.runTests directly within the button handler. The presenter receives the
 * helper's callbacks to show the chosen size, current test name and progress percentage. A
 * success, failure, out-of-memory or other error is reported in a message box. The finally block
 * hides progress, restores the size field and re-enables the controls.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.helpers.MemTestHelper;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;

/**
 * This is a quick way to test and make sure a device has the RAM it is advertised to have.
 * 
 * It exercises every byte of the tested memory in several ways.
 */
public class MemTestPresenter extends BasePresenter
								implements MemTestHelper.IMemTestProgress 
{
	public final static int MEMORY_SIZE_EDIT = 1;
	public final static int MEMORY_SIZE_MAX_CHECKBOX = 2;
	public final static int NUM_PASSES_EDIT = 3;
	public final static int TASK_NAME = 10;
	public final static int PROGRESS_BAR = 11;
	public final static int START_BUTTON = 100;

	/**
	 * Requested size; 0 means allocate as much as possible.
	 */
	private int _memSizeMB = 0;
	private int _numPasses = 1;
	/**
	 * Set by onMemorySizeChosen during a run; used for the rounded-up size in the success message.
	 */
	private int _memSizeActualMB;
	
	public MemTestPresenter(int memSizeMBToTest)
	{
		// Negative sizes are clamped to 0, selecting the maximum mode.
		_memSizeMB = (memSizeMBToTest < 0 ? 0 : memSizeMBToTest); 
	}
	
	protected void onCreated(IBaseView view)
	{
		super.onCreated(view);
		
		_view.setText(MEMORY_SIZE_EDIT, String.valueOf(_memSizeMB));
		_view.setText(NUM_PASSES_EDIT, String.valueOf(_numPasses));
		_view.setVisible(PROGRESS_BAR, IBaseView.VisibilityType.INVISIBLE);
		// The max checkbox starts checked exactly when no positive size was given.
		_view.setCheckButton(MEMORY_SIZE_MAX_CHECKBOX, _memSizeMB <= 0);
		enableControls(true);
	}
	
	private void enableControls(boolean enabled)
	{
		// The size field is enabled only when a specific size is stored, so after a max-size run
		// it stays disabled.
		_view.setEnabled(MEMORY_SIZE_EDIT, enabled && _memSizeMB > 0);
		_view.setEnabled(MEMORY_SIZE_MAX_CHECKBOX, enabled);
		_view.setEnabled(NUM_PASSES_EDIT, enabled);
		_view.setEnabled(START_BUTTON, enabled);
	}

	@Override
	public boolean onButtonPressed(int id) {

		final boolean	handled;

		switch (id)
		{
			case START_BUTTON:
				onStart();
				
				handled = true;
				break;

			default:
				handled = super.onButtonPressed(id);
				break;
		}

		return handled;
	}

	@Override
	public boolean onCheckedChanged(int id, boolean isChecked) {

		final boolean	handled;

		switch (id)
		{
			case MEMORY_SIZE_MAX_CHECKBOX:
				_view.setEnabled(MEMORY_SIZE_EDIT,  ! isChecked);
				
				handled = true;
				break;

			default:
				handled = super.onCheckedChanged(id, isChecked);
				break;
		}

		return handled;
	}
	
	public void onMemorySizeChosen(int MB)
	{
		_memSizeActualMB = MB;
		// Shows the rounded-up size, e.g. 12 when 10 was requested.
		_view.setText(MEMORY_SIZE_EDIT, String.valueOf(_memSizeActualMB));
	}
	
	public void onProgress(String testName, double percentComplete)
	{
		_view.setText(TASK_NAME, "Testing " + testName);
		// The percentage is truncated, so 2.78 shows as 2.
		_view.setProgressPercent(PROGRESS_BAR, (int) percentComplete);
	}
	
	private void onStart()
	{
		Integer passes = Utilities.parseInt(_view.getEditText(NUM_PASSES_EDIT)); 		// number of times to do each test
		Integer memSizeMB = Utilities.parseInt(_view.getEditText(MEMORY_SIZE_EDIT)); 	// 0 means as much as possible
		boolean maxMemory = _view.isChecked(MEMORY_SIZE_MAX_CHECKBOX);  				// means 0 or "as much as possible"

		// Passes must be in 1..100; a missing or non-numeric entry is rejected too.
		if (passes == null || passes <= 0 || passes > 100)
		{
			_view.showMessageBox("Please enter a value between 1 and 100.");
			return;
		}

		// The size range 1..2048 is checked only when max is not selected, so unboxing memSizeMB
		// below is reached only with a valid value.
		if (! maxMemory && (memSizeMB == null || memSizeMB <= 0 || memSizeMB > 2048))
		{
			_view.showMessageBox("Memory size must be between 1 and 2048 MB");
			return;
		}
		
		_memSizeMB = maxMemory ? 0 : memSizeMB;  // if maxMemory is NOT checked, then keep memSizeMB.
		_numPasses = passes;
		runTests();
	}
	
	private void runTests()
	{
		_view.setProgressPercent(PROGRESS_BAR, 0);
		_view.setVisible(PROGRESS_BAR, IBaseView.VisibilityType.VISIBLE);
		try
		{
			HDateTime start, stop;
			enableControls(false);
			
			start = new HDateTime();
			MemTestHelper.runTests(_memSizeMB, _numPasses, this);
			stop = new HDateTime();
			// Elapsed whole seconds; the fraction is dropped.
			long sec = (stop.getTime() - start.getTime()) / 1000;
			StringBuilder message;
			message = new StringBuilder()
				.append("All tests OK (")
				.append(_memSizeActualMB)
				.append(" MB")
				.append(", ")
				.append(_numPasses).append(" pass").append(_numPasses == 1 ? "" : "es")
				.append(", ")
				.append(sec).append(" sec)");
			_view.showMessageBox(message.toString());
		}
		catch (MemTestHelper.HMemoryTestException e)
		{
			Logger.wtf("Mem", e.getMessage());
			_view.showMessageBox("MEMORY TEST FAILURE", LibraryResourceString.MX_UnsuitableDeviceWarning.toString() + "\nThe following test failed:\n" + e.getMessage(), IBaseView.IconType.ERROR);
		}
		catch (OutOfMemoryError e)
		{
			Logger.error("Mem", e);
			// Reports the requested size, which is 0 in max mode.
			_view.showMessageBox("Out of Memory", "Not able to allocate " + _memSizeMB + " MB.", IBaseView.IconType.ERROR);
		}
		catch (Exception e)
		{
			Logger.error("Mem", e);
			_view.showMessageBox("Unknown Error", "Test failed", IBaseView.IconType.ERROR);
		}
		finally
		{
			_view.setVisible(PROGRESS_BAR, IBaseView.VisibilityType.INVISIBLE);
			_view.setText(TASK_NAME, "");
			// Replaces the actual size shown by onMemorySizeChosen with the requested value.
			_view.setText(MEMORY_SIZE_EDIT, String.valueOf(_memSizeMB));
			enableControls(true);
		}
	}
}
