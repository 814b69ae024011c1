/*
 * Wraps an AlertDialog so that errors from showing or dismissing it are logged instead of thrown.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.zenlano.core.Logger;

public class HAlertDialog
{
    AlertDialog _ad;
    boolean _alreadyDismissed = false;

    /** Creates a wrapper without a dialog. */
    protected HAlertDialog(Context context)
    {
    }

    public HAlertDialog(Context context, AlertDialog ad)
    {
        _ad = ad;
    }

    public AlertDialog getDialog() { return _ad; }

    public void dismiss()
    {
        // The dialog is null when the wrapper was made with the protected constructor.
        if (_ad != null)
        {
            try
            {
                _ad.dismiss();
            }
            catch (Exception e)
            {
                Logger.warning("HAlertDialog", e.getMessage());
            }
        }
    }


    public void show()
    {
        if (_alreadyDismissed)
            return;

        try
        {
            // A BadTokenException is thrown when the window token is no longer valid; it is logged
            // and the dialog is not shown.
            _ad.show();
        }
        catch(WindowManager.BadTokenException e)
        {
            // Can get WindowManager exception on Android
            Logger.warning("HAlertDialog", "BadTokenException: Unable to add window -- token is not valid; is your activity running?");
        }
    }

    public String toString()
    {
        return "ContextMenu (HAlertDialog)";
    }
}
