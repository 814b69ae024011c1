/*
 * Debounces autocomplete filtering: runQuery returns no cursor and instead schedules a restart of
 * the activity's loader, passing the constraint in a bundle, with the supplied handler as loader
 * callbacks. Each call records the latest constraint. A scheduled run restarts the loader only if
 * its constraint is still that latest one.
 */
package com.zenlano.android.ui.controls;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FilterQueryProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.android.ui.base.HFTSCursorAdapterHandler;
import com.zenlano.core.Utilities;

public class HFilterQueryProvider implements FilterQueryProvider
{
        private final AppCompatActivity _activity;
        private HFTSCursorAdapterHandler _cursorHandler;
        private final int _autoCompleteTextViewPresenterID;
        /**
         * Bound to the looper of the thread that creates this provider, which is where delayed
         * queries run.
         */
        private Handler _handler = new Handler();
        private int _delay = 350;
        private CharSequence _currentConstraint;

        public HFilterQueryProvider(AppCompatActivity activity, int autoCompleteTextViewPresenterID, HFTSCursorAdapterHandler cursorHandler)
        {
            _activity = activity;
            _autoCompleteTextViewPresenterID = autoCompleteTextViewPresenterID;
            _cursorHandler = cursorHandler;
        }

        @Override
        public Cursor runQuery(final CharSequence charSequence)
        {
            final long timeBeforeMs = System.currentTimeMillis();
            _currentConstraint = charSequence;

            // Null or empty constraints schedule nothing and just return null.
            if(!Utilities.isNullOrEmpty(charSequence)){
                if(System.currentTimeMillis() - timeBeforeMs > _delay){
                    proceedWithQuery(charSequence);
                } else {
                    final Runnable doQuery = new Runnable()
                    {
                        public void run()
                        {
                            proceedWithQuery(this, charSequence);
                        }
                    };

                    _handler.postDelayed(doQuery, _delay);
                }
            }

            return null;
        }

        public void setDelay(int delay)
        {
            _delay = delay;
        }

        private void proceedWithQuery(CharSequence charSequence)
        {
            // Example: typing a, then ab within 350 ms posts two runs; when the first fires,
            // _currentConstraint is already ab, so only the second restarts the loader.
            if(charSequence.equals(_currentConstraint)){ //only query if the constraint is still the current one
                Bundle b = new Bundle();
                b.putString("CURSOR_LOADER_CONSTRAINT", charSequence.toString());
                _activity.getSupportLoaderManager().restartLoader(_autoCompleteTextViewPresenterID, b, _cursorHandler);
            }
        }

        private void proceedWithQuery(Runnable doQuery, CharSequence charSequence)
        {
            // A finishing activity gets no loader restart.
            if (_activity.isFinishing())
                _handler.removeCallbacks(doQuery);
            else
                proceedWithQuery(charSequence);
        }
}
