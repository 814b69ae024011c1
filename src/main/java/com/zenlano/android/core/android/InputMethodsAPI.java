/*
 * Wraps InputMethodManager to log the labels of installed and enabled input methods, and to show
 * or hide the soft keyboard for a view passed in as a plain Object.
 */
package com.zenlano.android.core.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IInputMethodsAPI;

import java.util.List;

public class InputMethodsAPI implements IInputMethodsAPI
{
	private final android.content.Context _context;
	
	public InputMethodsAPI(android.content.Context context)
	{
		_context = context;
	}

	@Override
	public void log() 
	{
		// Logs the installed methods first and then the enabled ones, so a method appears in both
		// sections when it is enabled.
		String tag = "Input";
		
		Logger.info(tag, "* All Input Methods *");
		List<InputMethodInfo> allInputs = getAvailableInputMethods();
		for (int i = 0; i < allInputs.size(); i++) 
		{
			InputMethodInfo info = allInputs.get(i);
			Logger.info(tag, info.loadLabel(_context.getPackageManager()).toString() );
		}
		
		Logger.info(tag, "* Enabled Input Methods *");
		List<InputMethodInfo> enabledInputs = getEnabledInputMethods();
		for (int i = 0; i < enabledInputs.size(); i++) 
		{
			InputMethodInfo info = enabledInputs.get(i);
			Logger.info(tag, info.loadLabel(_context.getPackageManager()).toString() );			
		}
	}
	
	@Override
	public boolean hideSip(Object windowContainer) 
	{
		// The argument must be a View or null; any other type fails the cast. A null view returns
		// false without contacting the service.
		View view = (View)windowContainer;
		if (view != null)
		{
			InputMethodManager mgr = (InputMethodManager) _context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Uses the view's window token with no flags and returns the manager's answer on
			// whether the request was handled.
			return mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return false;
		
	}	
	
	@Override
	public boolean showSip(Object windowContainer) 
	{
	
		View view = (View)windowContainer;
		if (view != null)
		{
			InputMethodManager mgr = (InputMethodManager) _context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Passes the view itself rather than a window token, with no flags, and returns the
			// manager's result.
			return mgr.showSoftInput(view, 0);
		}
		return false;
	}
	
    /**
     * Fetches a fresh system service on each call; used only for logging here.
     */
    private List<InputMethodInfo> getAvailableInputMethods() {
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.getInputMethodList();
    }
    
    private List<InputMethodInfo> getEnabledInputMethods() {
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.getEnabledInputMethodList();
    }
    
	

}
