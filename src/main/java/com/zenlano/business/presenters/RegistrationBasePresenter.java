/*
 * Abstract base for registration screens that holds server code, user name, registration code and
 * two password entries. onSave reloads all fields from the view and runs validate(), which may ask
 * whether to register only the device. On success, onSave calls the subclass's register() between
 * startWorkInProgress and finishWorkInProgress. The getters expose the values taken at the last
 * save.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;

public abstract class RegistrationBasePresenter extends BasePresenter 
{
	/**
	 * View ids for the edit fields and buttons of the form.
	 */
	public final static int SERVER_CODE_EDIT = 101;
	public final static int USERNAME_EDIT = 102;
	public final static int REGISTRATION_CODE_EDIT = 103;
	public final static int PASSWORD1_EDIT = 104;
	public final static int PASSWORD2_EDIT = 105;
	
	public final static int REGISTER_BUTTON = 200;
	public final static int CANCEL_BUTTON = 201;
	
	
	private String _serverCode;
	private String _userName = null;
	private String _registrationCode;
	private String _password1;
	private String _password2;

	private boolean _isWorkInProgressRunning = false;
	private boolean _initialized = false;
	
	
	/** public getters **/
	public String get_serverCode()
	{
		return _serverCode;
	}

	public String get_userName()
	{
		return _userName;
	}
	
	public String get_registrationCode()
	{
		return _registrationCode;
	}

	/**
	 * Returns the first password entry; null after the user chooses device-only registration.
	 */
	public String get_password()
	{
		return _password1;
	}

	
	protected String registrationOutcome = "Registration Complete";
	

	public RegistrationBasePresenter(String serverCode, String userName) 
	{
		_serverCode = serverCode;
		_userName = userName;
	}

	@Override
	protected void onCreated(IBaseView view) 
	{
		super.onCreated(view);
		// Field limits: server code 64, user name 50, registration code 64, each password 30.
		_view.setMaxLength(SERVER_CODE_EDIT, 64);
		_view.setMaxLength(USERNAME_EDIT, 50);
		_view.setMaxLength(REGISTRATION_CODE_EDIT,64);
		_view.setMaxLength(PASSWORD1_EDIT,30);
		_view.setMaxLength(PASSWORD2_EDIT,30);

		// Prefills only the values that are non-null.
		if (! _initialized)
		{
			if (_serverCode != null)
				_view.setText(SERVER_CODE_EDIT, _serverCode);

			if (_userName != null)
				_view.setText(USERNAME_EDIT, _userName);

			if (_registrationCode != null)
				_view.setText(REGISTRATION_CODE_EDIT, _registrationCode);
		}
	}
	
	/**
	 * validate their values.  This is called on onSave() if it passes, then register() is called
	 * @return true if the entered values are valid
	 */
	private boolean validate()
	{
		String validationError = null;
		
		// A missing item sets the error without returning, so the password prompt can still
		// appear; a later mismatch replaces this message.
		if (Utilities.isNullOrEmpty(_serverCode) ||
		    Utilities.isNullOrEmpty(_userName)   ||
			Utilities.isNullOrEmpty(_registrationCode))
		{
			validationError = LibraryResourceString.REGISTER_MISSING_ITEMS.toString();
		}
		
		// password check
		if (Utilities.isNullOrEmpty(_password1) || Utilities.isNullOrEmpty(_password2))
		{
			String[] choices = {
					"Enter Password",
					"Register Device Only",
			};
			String resp = _view.showMessageBox("A password is required to register a user; however you may register just the device at this time.",
							choices,
							IBaseView.IconType.QUESTION);
			// Compared by identity, so this branch is taken only when the view returns the choices
			// element itself.
			if (resp == choices[0])
				return false;
			else
				_password1 = _password2 = null;
		}
		
		if (_password1 != null && !_password1.equals(_password2)) {
			validationError = LibraryResourceString.Password_Mismatch.toString();
		}
		
		if (validationError != null)
		{
			_view.showMessageBox(validationError);
			return false;
		}
			
		return true;
	}

	@Override
	public boolean onButtonPressed(int id) {
		final boolean	handled;

		switch (id)
		{
			case REGISTER_BUTTON:
				onSave();
				
				handled = true;
				break;

			case CANCEL_BUTTON:
				onBackRequested();

				handled = true;
				break;

			default:
				handled = super.onButtonPressed(id);
				break;
		}

		return handled;
	}
	
	/**
	 * onSave picks up the latest values in the edit fields, and then calls validate().
	 * If it validates, then it calls register() which is the main work unit of the registration
	 */
	@Override
	public void onSave() 
	{
		// Fields are re-read on every save, overwriting constructor values.
		_serverCode = _view.getEditText(SERVER_CODE_EDIT);		
		_userName = _view.getEditText(USERNAME_EDIT);
		_registrationCode = _view.getEditText(REGISTRATION_CODE_EDIT);
		_password1 = _view.getEditText(PASSWORD1_EDIT);
		_password2 = _view.getEditText(PASSWORD2_EDIT);
		
		// validate user input
		if (!validate())
			return;
		
		try
		{
			startWorkInProgress();
			register();
		}
		finally 
		{
			finishWorkInProgress();
		}
	}

	
	protected void startWorkInProgress()
	{
		_isWorkInProgressRunning = true;
		_view.startWorkInProgress("Registering device");
	}
	
	protected void finishWorkInProgress()
	{
		// The flag makes extra or early calls harmless: the view's indicator is finished at most
		// once per start.
		if (_isWorkInProgressRunning)
		{
			_view.finishWorkInProgress();
			_isWorkInProgressRunning = false;
		}
	}
		
	/**
	 * All derived places must implement this method.
	 * It does all the work to actually do the registration
	 */
	protected abstract void register();
}
