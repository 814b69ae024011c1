/*
 * Takes the app from launch to the login view. onCreate first catches a process that already
 * launched login but has no open view: it restarts the app once, and on a second hit resets its
 * flags and carries on. It then requests the required permissions, and a grant runs
 * continueStartup. That initializes the application and wipes inactive users' data, then either
 * launches login at once or shows a warning dialog whose OK button does so. The static flags live
 * for the whole process, so they keep their values across recreations of this activity.
 */
package com.zenlano.android.pc.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.framework.ViewFactory;
import com.zenlano.android.ui.base.AppPermissionsUtilities;
import com.zenlano.android.ui.base.ErrorDialogActivity;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IAppPermissionsResultCallback;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.LoginModel;
import com.zenlano.pc.business.presenters.login.LoginPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.List;

public class PCStartup extends AppCompatActivity implements IAppPermissionsResultCallback
{

    /**
     * launchLoginScreen fills the %s with the APP_CRASHED setting value.
     */
    private final static String UNCAUGHT_EXCEPTION_ERROR_MESSAGE = "PointCare encountered an unexpected error during a previous session (code %s).  Details of the error will be submitted to Brightline Health the next time you sync.";

    /**
     * Dialog ID for the inactivity warning; REQUIRED_APP_PERMISSIONS is the request code for the
     * permission call.
     */
    private static final int DLG_APPWIPE_INACTIVITY = 0;
    private static final int REQUIRED_APP_PERMISSIONS = 1;

    /* This is to prevent onCreate being called when the Androids don't
     * know they are already running in an existing process.
     */
    private static boolean _needsToLaunchLoginScreen = true;
    /**
     * Set on the first restart attempt. If onCreate finds it still set, the restart is treated as
     * failed and both flags are reset so login can launch again.
     */
    private static boolean _failsafeEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.AppNameLong);
  
       /* If it wasn't possible to properly restart after an unhandled exception
        * scenario, then _needsToLaunchLoginScreen won't be reset.  If we then
        * need to force a restart, set up a trap for it so restart is only
        * attempted once more before giving up.
        */
       if (!_needsToLaunchLoginScreen && !PresenterEngine.isAtLeastOneViewOpen()) {
          if (!_failsafeEnabled) {
             IApplication baseApp = (IApplication) getApplication();
             if (baseApp != null) {
                _failsafeEnabled = true;
                Logger.info(logTag() ,"Restarting because app is initialized but no views are active");
                finish();
                // The return skips the permission request for this instance, since the restart
                // takes over.
                baseApp.restartApplication(100, null);
                return;
             }
          }
          else {
             // Second hit: stop restarting and let the normal startup below launch login again.
             _needsToLaunchLoginScreen = true;
             _failsafeEnabled = false;
             Logger.error(logTag(), "Application was not restarted successfully");
          }
       }

        // Request Permissions before continuing
        final List<AppPermission> requiredPermissions = ((PCApplication) getApplication()).getRequiredAppPermissions();
        // Startup continues only once the result reaches onPermissionResult.
        AppPermissionsUtilities.requestPermission(this, REQUIRED_APP_PERMISSIONS, requiredPermissions, this);
    }

    public void continueStartup() {

        ((PCApplication) getApplication()).initializeIfNecessary();

        ((PCApplication) getApplication()).finishInitialization();
        
        ((PCApplication) getApplication()).wipeApplicationDataForInactiveUsers();
        
        // With no inactivity message, login launches and this activity closes; otherwise the
        // dialog's OK button leads on.
        if (Utilities.isNullOrEmpty(((PCApplication) getApplication()).getInactiveUsersMessage())) {
           launchLoginScreen();
           finish();
        }
        else {
           showDialog(DLG_APPWIPE_INACTIVITY); // Calling setMessage within onPrepareDialog updates the message correctly
        }
    }


    public void launchLoginScreen() {

       // Prevents a second login view within the process; only the failsafe in onCreate sets the
       // flag back to true.
       if (_needsToLaunchLoginScreen) {
          _needsToLaunchLoginScreen = false;

          final LoginModel model = new LoginModel(((PCApplication)getApplication()).getAppAPI());
          final LoginPresenter presenter = new LoginPresenter(model);
          ViewFactory.startView(ViewTypes.Login,
                                presenter,
                                this);

          // A stored error from an earlier session is shown once, then cleared.
          if (((PCApplication)getApplication()).checkForError()) {
             showErrorMessage(String.format(UNCAUGHT_EXCEPTION_ERROR_MESSAGE,Settings.APP_CRASHED.getValue()));

             ((PCApplication)getApplication()).clearError();
          }
       }
    }

    public void showErrorMessage(String message)
    {
       ErrorDialogActivity.setMessage(message);
       Intent i = new Intent(this, ErrorDialogActivity.class);
       i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       startActivity(i);
    }

    public String logTag() {
       return getClass().getSimpleName();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args)
    {
        // Create your builder though here so that the scope is consistent
        // and any recycling behavior is all the same for the life of the
        // dialog.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.HCHBBaseAlertDialogTheme);
        switch (id)
        {
            case DLG_APPWIPE_INACTIVITY:
                dlg.setTitle("Warning");
                // Left empty because onCreateDialog runs once per ID; onPrepareDialog sets the
                // current message before each showing.
                dlg.setMessage("");
                dlg.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        dialog.dismiss();
                        finish();
                        BaseApplication theApp = (BaseApplication) getApplication();
                        // A deleted current user shuts the app down instead of reaching login.
                        if (theApp.getCurrentUserIsDeleted()) {
                            theApp.prepareApplicationForShutdown(false);
                        }
                        else {
                            launchLoginScreen();
                        }
                    }
                });
                return dlg.create();
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
    {
        final AlertDialog alertDialog = (AlertDialog)dialog;
        switch (id)
        {
            case DLG_APPWIPE_INACTIVITY:
            {
                final String dialogMessage = ((BaseApplication) getApplication()).getInactiveUsersMessage();
                alertDialog.setMessage(dialogMessage);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int permissionRequestID, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // Granted only when there is at least one result and every result is granted. An empty
        // array, as when the request is interrupted, counts as denied.
        boolean permissionGranted = grantResults.length > 0;
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        onPermissionResult(permissionGranted);
    }

    @Override
    public void onPermissionResult(final boolean permissionGranted) {
        if (permissionGranted) {
            continueStartup();
        } else {
            onPermissionDenied();
        }
    }

    private void onPermissionDenied() {

        final AlertDialog.Builder alertDialogBuilder
                = new AlertDialog.Builder(this, R.style.HCHBBaseAlertDialogTheme);

        // Both buttons close this activity, so startup does not continue; the negative button
        // first opens the app's permission settings.
        alertDialogBuilder.setTitle(ResourceString.AppPermissionsNeeded.toString())
                .setMessage(ResourceString.AppPermissionsRequired.toString())
                .setPositiveButton(ResourceString.ACTION_DISMISS.toString(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        PCStartup.this.finish();
                    }
                })
                .setNegativeButton(ResourceString.AppPermissions.toString(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        AppPermissionsUtilities.openAppPermissions(PCStartup.this);
                        PCStartup.this.finish();
                    }
                })
                .setIcon(PCUtilities.getImageResourceID(303))
                .show();
    }

}
