package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.core.HInteger;
import com.zenlano.core.Logger;

/**
 * Presenting a single message box from business code (or a helper). When the
 * activity resumes, the message box can be re-presented through resume() unless
 * it has already been dismissed.
 *
 */
public class HCHBMsgBox implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
        AdapterView.OnItemSelectedListener, DialogInterface.OnDismissListener
{
    /**
     * Possible target button configurations: OK, OKCancel, YesNoCancel, YesNo, RetryCancel
     */
    public enum MsgBoxButtons
    {
        OK, OKCancel, YesNoCancel, YesNo, RetryCancel
    }

    public interface OnClickListener
    {
        /**
         * The clicked button was tapped
         * @param button The result of the tapped button
         */
        public abstract void onClicked(int button);
    }

    private Activity _activity;
    /**
     * Stays -1 until a button or item is chosen, so a cancelled or back-dismissed box reports -1.
     * It also serves as the lock for result writes.
     */
    private final HInteger _msgBoxResult = new HInteger(-1);
    private String _message;
    private AlertDialog.Builder _builder; // going to create AlertDialog
    private AlertDialog _alert;
    private boolean _singleChoice = false;
    private int _numButtons = 0;
    private boolean _alreadyDismissed = false;
    private OnClickListener mOnClickListener = null;

    // Set while dismiss() closes the dialog, so that onDismiss() does not mark the box
    //  as finished nor notify the business thread.
    private boolean _tempDismissed = false;

    // Kept so the dialog can be rebuilt for a new activity instance in resume().
    private String _title;
    private String[] _buttons;
    private CharSequence[] _items;
    private int _selectedItem;
    private int _rsrcIcon;
    private boolean _cancelable = true;

    public String getMessage()
    {
        return _message;
    }

    public void setOnClickListener(final OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public HCHBMsgBox(final Activity activity, final String title, final String message,
                      final String[] buttons, final int rsrcIcon, boolean cancelable)
    {
        buildMsgBox(activity, title, message, buttons, rsrcIcon, cancelable);
    }


    public HCHBMsgBox(final Activity activity, final String title, String message, String[] buttons, final int rsrcIcon)
    {
        buildMsgBox(activity, title, message, buttons, rsrcIcon);

    }

    public HCHBMsgBox(final Activity activity, final String title, CharSequence[] items, final int selectedItem, final int rsrcIcon)
    {
        buildMsgBox(activity, title, items, selectedItem, rsrcIcon);
    }

    private void buildMsgBox(final Activity activity, final String title, final String message, final String buttons[], final int rsrcIcon)
    {
        _activity = activity;

        _builder = new AlertDialog.Builder(activity, R.style.HCHBBaseAlertDialogTheme);
        _builder.setTitle(title)
                .setIcon(rsrcIcon)
                .setMessage(message)
                .setCancelable(true)
                .setOnCancelListener(this);

        _message = message;
        _title = title;
        _buttons = buttons;
        _rsrcIcon = rsrcIcon;

        // Only the first three labels are used: one gives positive, two give positive and
        // negative, three give positive, neutral and negative. An empty array yields no buttons,
        // and a null array throws.
        _numButtons = buttons.length;
        if(_numButtons >= 1)
        {
            _builder.setPositiveButton(buttons[0],this);
        }
        if(_numButtons == 2)
        {
            _builder.setNegativeButton(buttons[1],this);
        }
        else if(_numButtons == 3)
        {
            _builder.setNeutralButton(buttons[1],this);
            _builder.setNegativeButton(buttons[2],this);
        }
    }

    private void buildMsgBox(final Activity activity, final String title, final String message, final String buttons[], final int rsrcIcon, boolean cancelable)
    {
        _activity = activity;

        _builder = new AlertDialog.Builder(activity, R.style.HCHBBaseAlertDialogTheme);
        _builder.setTitle(title)
                .setIcon(rsrcIcon)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnCancelListener(this);

        _message = message;
        _title = title;
        _buttons = buttons;
        _rsrcIcon = rsrcIcon;
        _cancelable = cancelable;

        _numButtons = buttons.length;
        if(_numButtons >= 1)
        {
            _builder.setPositiveButton(buttons[0],this);
        }
        if(_numButtons == 2)
        {
            _builder.setNegativeButton(buttons[1],this);
        }
        else if(_numButtons == 3)
        {
            _builder.setNeutralButton(buttons[1],this);
            _builder.setNegativeButton(buttons[2],this);
        }
    }

    /** Used to create a MsgBox to prompt user with a list. Note that clicking an
     * item will cause the MsgBox to dismiss
     * @param title The target title of the message box
     * @param items A string array of items to display
     * @param rsrcIcon The resource ID of the message box icon
     */
    private void buildMsgBox(final Activity activity, final String title, final CharSequence[] items, final int selectedItem, final int rsrcIcon)
    {
        _activity = activity;

        _builder = new AlertDialog.Builder(activity, R.style.HCHBBaseAlertDialogTheme);
        _builder.setTitle(title);

        if(rsrcIcon>0)
        {
            _builder.setIcon(rsrcIcon);
        }

        _builder.setOnCancelListener(this);

        // Single-choice mode reports the tapped index as the result, and _numButtons is fixed at
        // 1.
        _builder.setSingleChoiceItems(items, selectedItem, this);

        _singleChoice = true;
        _title = title;
        _items = items;
        _selectedItem = selectedItem;
        _rsrcIcon = rsrcIcon;

        _message = null;
        if(items != null)
        {
            // This is the array's identity string, not the item text.
            _message = items.toString();
        }

        _numButtons = 1;
    }

    /**
     * Returns the result int from the button pressed by the user. Will return -1 if
     * it was cancelled for some reason.
     * @return int result of the button result
     */
    public int getResult()
    {
        return _msgBoxResult.value;
    }

    /**
     * Call this to show the message box, owned by the given activity.
     */
    public void show(final Activity parent)
    {
        // A new dialog is built from the same builder on every show, so each call replaces _alert.
        _alert = _builder.create();
        _activity = parent;

        // Tie the dialog to the activity so it does not outlive it
        _alert.setOwnerActivity(parent);

        _alert.setOnDismissListener(this);

        try{
            _alert.show();

        } catch(WindowManager.BadTokenException ex){
            // A BadTokenException from a finished activity is logged and swallowed, so the box is
            // simply not shown and no dismiss notification fires.
            Logger.warning("HCHBMsgBox", "BadTokenException: Unable to add window -- token is not valid; is your activity running?");
            }
    }

    /**
     * Call this to show the message box again when the activity resumes.
     * @param activityret
     */
    public void resume(Activity activityret)
    {
        // Once the user has answered or cancelled, resume does not bring the box back.
        if(_alreadyDismissed)
        {
            return;
        }

        boolean newActivity = activityret != _activity;
        _activity = activityret;

        // restart dialog if activity is restarted
        if(_alert!= null)
        {
            if(newActivity)
            {
                if(_singleChoice)
                {
                    buildMsgBox(activityret, _title, _items, _selectedItem, _rsrcIcon);
                }
                else
                {
                    buildMsgBox(activityret, _title, _message, _buttons, _rsrcIcon, _cancelable);
                }
                show(activityret);
            }
            else
            {
                _alert.show();
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Implement Dialog listening interfaces:
    //

    // if they cancel it, dismiss it
    @Override
    public void onCancel(DialogInterface alert)
    {
        // Just dismiss the dialogue.
        //  (the resulting dialog dismiss will do the monitor notify)
        alert.dismiss();
    }

    /**
     * Called when an item is chosen from the MsgBox as a list, or
     *  a button was clicked (which will dismiss this dialog)
     * @param dialog The dialog we are getting the result from.
     * @param buttonID The -1,-2,-3, etc. that identifies the button that was clicked,
     *                 or the chosen index for a list.
     */
    @Override
    public void onClick(DialogInterface dialog, int buttonID)
    {
        final int DLGBTN_POSITIVE = -1;
        final int DLGBTN_NEUTRAL = -3;
        final int DLGBTN_NEGATIVE = -2;

        // Set before the listener runs so resume will not re-show a box the user already answered.
        _alreadyDismissed = true;

        // when choosing from a single choice list, the index is passed
        // to buttonID, which is the index of the list
        // for button presses, we return 0 for positive, 1 for neutral,
        // and 2 for negative with three buttons (otherwise 1)
        synchronized(_msgBoxResult)
        {
            if(_singleChoice)
            {
                _msgBoxResult.value = buttonID;
            }
            else
            {
                // Maps Android button ids to positions in the buttons array. With two buttons
                // negative gives 1; with three, neutral gives 1 and negative gives 2.
                switch (buttonID)
                {
                    case DLGBTN_POSITIVE:
                        _msgBoxResult.value = 0;
                        break;

                    case DLGBTN_NEUTRAL:
                        _msgBoxResult.value = 1;
                        break;

                    case DLGBTN_NEGATIVE:
                        if (_numButtons == 3)
                        {
                            _msgBoxResult.value = 2;
                        }
                        else
                        {
                            _msgBoxResult.value = 1;
                        }
                        break;
                }
            }
        }

        if( mOnClickListener != null )
        {
            mOnClickListener.onClicked(_msgBoxResult.value);
        }

        // The dismiss then reaches onDismiss, which notifies the waiting business thread.
        dialog.dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        _msgBoxResult.value = position;

        _alreadyDismissed = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        _msgBoxResult.value = -1;

        _alreadyDismissed = true;
    }

    /**
     * Dismisses the dialog temporarily (e.g. from a lifecycle event); it can be shown
     *  again through resume().
     */
    public void dismiss()
    {
        // Tells onDismiss that this close is temporary, so it neither finishes the box nor wakes
        // the business thread.
        _tempDismissed = _alert != null && _alert.isShowing();

        if(_alert != null)
        {
            try
            {
                _alert.dismiss();
            }
            catch(Exception ex)
            {
                Logger.warning("HCHBMsgBox", ex.getMessage());
            }
        }
    }

    /**
     * Called when the dialog is dismissed. Unless the dismissal came from dismiss(),
     *  the message box is marked as finished and the business thread is notified.
     *
     * @param dialog the dismissed dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if(!_tempDismissed)
        {
            _alreadyDismissed = true;

            // Wakes the business thread waiting for the user's answer; getResult is valid from
            // here on.
            BaseView.ThreadLock.notifyBusiness();
        }

        // Cleared on every dismissal so only the one close started by dismiss() is treated as
        // temporary.
        _tempDismissed = false;
    }
}
