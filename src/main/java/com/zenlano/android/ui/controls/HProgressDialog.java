package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.zenlano.core.Logger;

/**
 * Class to deal with the background work while a progress dialog is active
 * 
 * It keeps the current title and message that need to be shown so the
 * dialog can be made visible again when needed
 * 
 * The style specifies whether it uses a spinning circle or a progress bar.
 * If a progress bar type is used then the actual progress value is also stored
 */
public class HProgressDialog
{
    /**
     * progressType is passed straight to setProgressStyle.
     */
    public HProgressDialog(final String title, final String msg, final int progressType)
    {
        _title = title;
        _message = msg;
        _style = progressType;
    }

    public ProgressDialog getDialog()
    {
        return _dlg;
    }

    public CharSequence getTitle()
    {
        return _title;
    }

    public CharSequence getMessage()
    {
        return _message;
    }

    /**
     * As the dialog dismissed it stores the progress being done
     * so when shown it can be restored to the previous value
     */
    private int _progress = -1;

    private ProgressDialog _dlg = null;
    final private CharSequence _title;
    final private CharSequence _message;
    final private int _style;

    private DialogInterface.OnCancelListener _cancel = null;

    public void setCancelAction(DialogInterface.OnCancelListener canc)
    {
        _cancel = canc;
    }

    /**
     * A dialog is built only when none exists; a later call just shows the existing one again.
     */
    public void show(Activity context)
    {
        if (_dlg == null)
        {
            _dlg = new ProgressDialog(context);

            _dlg.setTitle(_title);
            _dlg.setMessage(_message);
            _dlg.setProgressStyle(_style);

            // The dialog can be cancelled only when a cancel action was set before it was built.
            _dlg.setCancelable(false);
            if (_cancel != null)
            {
                _dlg.setCancelable(true);
                _dlg.setOnCancelListener(_cancel);
            }

            // -1 means no progress was saved, so the dialog keeps its default.
            if (_progress >= 0) _dlg.setProgress(_progress);
        }
        try
        {
            _dlg.show();
        } catch (WindowManager.BadTokenException ex)
        {
            // Showing with an invalid window token is logged and ignored rather than thrown.
            Logger.warning("HProgressDialog", "BadTokenException: Unable to add window -- token is not valid; is your activity running?");
        }
    }

    public void dismiss()
    {
        if (_dlg != null)
        {
            try
            {
                // Progress is saved before dismissing so the next show can restore it.
                _progress = _dlg.getProgress();
                _dlg.dismiss();
            }
            catch (Exception e)
            {
                Logger.warning("HProgressDialog", e.getMessage());
            }
        }
        // Cleared even if dismissing failed, so the next show builds a new dialog.
        _dlg = null;
    }

    /**
     * Diagnostic information
     */
    public String toString()
    {
        return _title + " - " + _message;
    }
}
