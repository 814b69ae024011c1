/*
 * Shows one error dialog that is set up through static fields: callers set the message, the exit
 * behaviour and optionally the application before they start the activity, and onCreate reads
 * those fields. The dialog cannot be cancelled, so OK is the only way out. OK closes both the
 * dialog and the activity, and it shuts the application down if exit was requested.
 */
package com.zenlano.android.ui.base;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.interfaces.IApplication;

/**
 * Shows an error message in a dialog over whatever is on screen (it is started in a new task).
 * The message and what dismissing does are set statically before the activity is started.
 */
public class ErrorDialogActivity extends AppCompatActivity
{
    /**
     * Volatile, so values set on another thread are visible when the activity is created on the
     * main thread.
     */
    private static volatile String _message = "";
    private static volatile boolean _exitOnDismiss = false;
    private static volatile IApplication _application;

    public static void setMessage(String message)
    {
        // A null message becomes an empty one.
        _message = message == null ? "" : message;
    }

    /**
     * When true, dismissing the dialog shuts the application down.
     */
    public static void setExitOnDismiss(boolean exitOnDismiss)
    {
        _exitOnDismiss = exitOnDismiss;
    }

    public static void setApplication(IApplication application)
    {
        _application = application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read once here, so a setExitOnDismiss call made after the dialog opens does not change
        // what this dialog does.
        final boolean exitOnDismiss = _exitOnDismiss;
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(_message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The activity is finished together with the dialog, so no empty activity
                        // stays on screen.
                        finish();
                        if (exitOnDismiss)
                        {
                            // Falls back to the Application object, which then has to implement
                            // IApplication or the cast throws ClassCastException.
                            final IApplication app = _application != null ? _application : (IApplication) getApplication();
                            app.prepareApplicationForShutdown();
                        }
                    }
                })
                .show();
    }
}
