/*
 * Shows a time picker dialog seeded with the current hour and minute, in 24-hour form when the
 * device setting asks for it. The hosting activity receives the chosen time, so it must implement
 * TimePickerDialog.OnTimeSetListener or the cast throws. An optional cancel listener is kept in a
 * field and passed on from onCancel.
 */
package com.zenlano.android.ui.material.controls;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import com.zenlano.android.ui.controls.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {
    private DialogInterface.OnCancelListener mCancelListener;

    @Override
    public TimePickerDialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog thisDialog = new TimePickerDialog(getActivity(), R.style.HCHBTimePickerDialogTheme , (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute,
                DateFormat.is24HourFormat(getActivity()));
        thisDialog.setOnCancelListener(mCancelListener);
        thisDialog.setOnDismissListener(this);

        return thisDialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface d) {
        super.onCancel(d);
        // The cancel listener is optional; without one, cancelling only runs the default fragment
        // handling.
        if (mCancelListener != null) {
            mCancelListener.onCancel(d);
        }
    }

}
