/*
 * Lock screen shown after inactivity. It takes the configured user's password, checks it together
 * with the legacy database key, and unlocks the application when it matches. Wrong passwords are
 * counted by PasswordPolicyBase, whose answer can lead to a warning, a lockout message or a wipe
 * of the current user's data. A correct but non-compliant password can hand off to the
 * change-password flow. Dialogs use the activity's managed-dialog calls: onCreateDialog builds
 * each one with an empty message, and onPrepareDialog fills the message in before each showing.
 */
package com.zenlano.android.ui.android.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.ui.android.R;
import com.zenlano.business.PasswordPolicyBase;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Client;
import com.zenlano.core.KeyStorageMulti;
import com.zenlano.core.Logger;
import com.zenlano.core.NoTableException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IUserCredentials;

import lib.core.crypto.LegacyDBKey;

public class TimeoutLoginActivity extends AppCompatActivity
								  implements View.OnClickListener
{
	private String _username;
	private String _serverCode;
	private TextView _textPassword;
	/**
	 * This default instance is replaced in onCreate by one built from the application's settings.
	 */
	private PasswordPolicyBase _passwordPolicyBase = new PasswordPolicyBase();
	/**
	 * Set once in onCreate and passed to the account check on every login attempt.
	 */
	private boolean mHasDeviceApiKey = false;		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		BaseApplication ba = (BaseApplication) this.getApplication();	
		
		// Cancels the system's timeout service first, before the settings are read and the screen
		// is built.
		ba.getSystem().cancelTimeoutService();
		
		_passwordPolicyBase = new PasswordPolicyBase(ba.getSettings(), true);

		mHasDeviceApiKey = ba.getSystem().Application().hasDeviceApiKey();
		
		// The username and server code come from the CONFIG settings. The username is later parsed
		// as the numeric agent ID.
		this._username = ba.getSettings().getValue("username", ISettings.SettingType.CONFIG);
		this._serverCode = ba.getSettings().getValue("server", ISettings.SettingType.CONFIG);
		
		setContentView(R.layout.timeout_login);
		TextView textAccountID = (TextView)findViewById(R.id.login_AccountID);
		TextView textMessage = (TextView)findViewById(R.id.login_Message);
		_textPassword = (TextView)findViewById(R.id.login_Password);
		Button buttonLogin = (Button)findViewById(R.id.login_Login);
		
		buttonLogin.setOnClickListener(this);
		
		textAccountID.setText(_username);	
		textMessage.setText(Client.Client.toString() + " has been locked due to inactivity. " +
				"Please enter your password to resume your current session.");
		
	}
	
	/**
	 * Checks run in this order: lockout state, empty password, numeric username, then account
	 * validation. Each failure shows DLG_ERROR with a message in the bundle and stops.
	 */
	public void onClick(View v){
		Bundle datamap;
		Integer agentID = null;
		
		String password = _textPassword.getText().toString();
		
		// While the policy is in locked mode, no password is checked at all and only the lockout
		// message is shown.
		if (_passwordPolicyBase.isInLockedMode())
		{
			datamap = new Bundle();
			datamap.putString(BUNDLE_MESSAGE,_passwordPolicyBase.getLockOutMessage());
			showDialog(DLG_ERROR, datamap);
			return;
		}
		
		if(password.length() < 1){
			datamap = new Bundle();
			datamap.putString(BUNDLE_MESSAGE, this.getResources().getString(R.string.Password_Empty));
			showDialog(DLG_ERROR, datamap);
			return;
		}
		else
		{
			try
			{
				
				// For example, username "1234" gives agent ID 1234, while "ab12" throws and shows
				// the non-numeric error.
				agentID = Integer.parseInt(this._username);
			}
			catch (NumberFormatException ex)
			{
				datamap = new Bundle();
				datamap.putString(BUNDLE_MESSAGE, "Non-numeric agent ID: " + this._username);
				showDialog(DLG_ERROR, datamap);
				return;
			}
		}		
		
        // The legacy database password is derived from the server code and agent ID, and is then
        // checked along with the typed password.
        String dbPassword = LegacyDBKey.getLegacyDBPassword(this._serverCode, agentID);

        // See if account is valid
		IUserCredentials accountID = KeyStorageMulti.accountIsValid(this._serverCode,this._username, agentID, password, dbPassword, mHasDeviceApiKey);
		
		// A non-null credential means the account check passed; null counts as a wrong password
		// against the policy.
		if(accountID != null)
		{
			try
			{
				// The session is unlocked only when the change-password flow was not started. If
				// it started, that flow owns the next step and this activity has already finished.
				if (!isPasswordChanging(password)) 
				{
					// Resetting the attempt count after a correct password keeps earlier failures
					// from moving toward a later wipe.
					_passwordPolicyBase.resetCurrentAttempts();
					BaseApplication ba = (BaseApplication) this.getApplication();
					ba.setLocked(false);
					//try to wipe to see if some users are inactive and need to be wipe off
					ba.wipeApplicationDataForInactiveUsers();
					// A non-empty message means the wipe removed inactive users. The activity then
					// stays open so the inactivity dialog can report them, and that dialog
					// finishes it.
					if(!Utilities.isNullOrEmpty(ba.getInactiveUsersMessage())){
						//if there are inactive users then popup a message to inform user that those inactive users were wipe off
						this.showDialog(DLG_APPWIPE_INACTIVITY);
					}else{
						this.finish();
					}
				}
			}
			catch(NoTableException ex)
			{
				// A missing table during unlock is only logged, and the activity stays on screen.
				Logger.info("Login", ex.getMessage());
		
			}						
		}
		else
		{			
			handleWrongPassword();
		}
	}
	/**
	 * Counts one more invalid attempt and acts on the policy's answer. Nothing and Lockout show
	 * the same incorrect-password message. WarnLastChanceBeforeWipe shows the hard lockout
	 * warning, and WipeData wipes the current user.
	 */
	private void handleWrongPassword()
    {
        PasswordPolicyBase.LockoutAction action = _passwordPolicyBase.logInvalidAttempts();
        Bundle bundle = new Bundle();

        switch (action)
        {
        case Nothing:
        case Lockout:
            bundle.putString(BUNDLE_MESSAGE, this.getResources().getString(R.string.Password_Incorrect));
            showDialog(DLG_ERROR, bundle);
        	break;

        case WarnLastChanceBeforeWipe:
        	bundle.putString(BUNDLE_MESSAGE, LibraryResourceString.Password_HardLockoutWarning.toString());
        	showDialog(DLG_ERROR, bundle);
        	break;
        	
        case WipeData:
        	wipeDataForUserLockout();
        	break;
        }        
    }
	 /// <summary>
    /// Check to see if the password is changing
    /// If it is, then show change password screen
    /// </summary>
    /// <param name="password">current password</param>
    /// <returns>true/false - changing/not changing</returns>
    private boolean isPasswordChanging(String password)
    {
        // A compliant password returns false straight away. A non-compliant one returns whatever
        // launchChangePassword reports; when that is true, the field is cleared and the activity
        // finishes. When it is false, onClick goes on to unlock.
        boolean isChanging = true;

        if (!_passwordPolicyBase.isPasswordCompliant(password, false))
        {
            isChanging = _passwordPolicyBase.launchChangePassword();
            if (isChanging)
            {
                _textPassword.setText("");
                this.finish(); //finish this activity for good
            }

            return isChanging;
        }

        return false;
    }
    
    
    /**
     * Ids passed to showDialog; each one selects a branch in onCreateDialog and onPrepareDialog.
     */
    private final static int DLG_ERROR = 0;
	private final static int DLG_APPWIPE_LOCKOUT = 1;
	private final static int DLG_APPWIPE_INACTIVITY = 2;
	private final static String BUNDLE_MESSAGE = "message";

	/**
	 * The Activity calls this once per id and then reuses the dialog. The message is therefore set
	 * to a placeholder here and replaced in onPrepareDialog on each showing.
	 */
	@Override
    protected Dialog onCreateDialog(int id, Bundle args){
        AlertDialog dlg;
        AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.HCHBBaseAlertDialogTheme);
        switch (id){
        case DLG_ERROR:
            adb.setTitle("Error");
            adb.setMessage("");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();                
            }
            });
            dlg = adb.create();
            return dlg;	
        case DLG_APPWIPE_LOCKOUT:
            adb.setTitle("Warning");
            adb.setMessage("");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();   
                // After the lockout wipe the activity finishes and the application is prepared for
                // shutdown.
                TimeoutLoginActivity.this.finish();
                BaseApplication ba = (BaseApplication)TimeoutLoginActivity.this.getApplication();
            	ba.prepareApplicationForShutdown(false);            	
            }
            });
            dlg = adb.create();
            return dlg;    
            
        case DLG_APPWIPE_INACTIVITY:
        	adb.setTitle("Warning");
            adb.setMessage("");
            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();   
                TimeoutLoginActivity.this.finish();
                BaseApplication ba = (BaseApplication)TimeoutLoginActivity.this.getApplication();
                // The application shuts down only when the current user was among those wiped;
                // otherwise the unlocked session continues.
                if(ba.getCurrentUserIsDeleted()){//current user was wiped off too
                	ba.prepareApplicationForShutdown(false);
                }            	
            }
            });
            dlg = adb.create();
            return dlg;    
        default:
            return null;
        }           
    }
	
	@Override
    protected void onPrepareDialog(int id, Dialog dlg, Bundle args){
        AlertDialog adb = (AlertDialog)dlg;
        switch (id){
        case DLG_ERROR:
            // DLG_ERROR needs a bundle holding BUNDLE_MESSAGE, and every DLG_ERROR call in this
            // class passes one.
            adb.setMessage(args.getString(BUNDLE_MESSAGE));
            break;

        case DLG_APPWIPE_LOCKOUT:         
        	adb.setMessage(LibraryResourceString.Password_HardLockoutApplicationWipe.toString());
        	break;

        case DLG_APPWIPE_INACTIVITY:
        	BaseApplication ba = (BaseApplication)this.getApplication();
        	// Shows the same inactive-users message that onClick checked before showing this
        	// dialog.
        	adb.setMessage(ba.getInactiveUsersMessage());
        	break;        	
        }
    }
	
	
	/**
	 * Reads the server, username and accountID CONFIG settings. It marks the current user deleted,
	 * wipes that user's data and switches to the next active user, then shows the lockout dialog,
	 * which shuts the application down.
	 */
	private void wipeDataForUserLockout(){
    	//well... let's wipe the information here
    	BaseApplication ba = (BaseApplication) this.getApplication();
    	String currentServer = ba.getSettings().getValue("server", ISettings.SettingType.CONFIG);
    	String currentUsername = ba.getSettings().getValue("username", ISettings.SettingType.CONFIG);
    	String currentAccountId = ba.getSettings().getValue("accountID", ISettings.SettingType.CONFIG);
    	ba.setCurrentUserIsDeleted(true);
    	ba.wipeApplicationDataForUser(currentServer, currentUsername, currentAccountId);
    	ba.setActiveUserAfterCurrentUserIsDeleted();
    	this.showDialog(DLG_APPWIPE_LOCKOUT);
    }

}
