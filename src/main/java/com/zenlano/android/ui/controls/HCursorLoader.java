package com.zenlano.android.ui.controls;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;

/**
 * Extended CursorLoader used to provide the additional data types for FTS searching.
 *
 */
public class HCursorLoader extends CursorLoader {
    private int                        _autoCompleteTextViewPresenterID;
    private CharSequence               _constraint;
    private Object[]                   _optionalArgs;
    private IFTSCursorAdapterDataSource _dataSource;
    
    /**
     * Constructor to pass in required data types
     * @param context
     * @param ds                   - The FTSCursorAdapterDataSource of the CursorAdapter
     * @param autoCompleteTextViewPresenterID
     * @param constraint           - Constraint to be used in for the query
     * @param optionalArgs         - optional args to pass into the constraint query
     */
    public HCursorLoader(Context context, IFTSCursorAdapterDataSource ds, 
                         int autoCompleteTextViewPresenterID, CharSequence constraint, Object[] optionalArgs) {
        super(context);
        _dataSource = ds;        
        _autoCompleteTextViewPresenterID = autoCompleteTextViewPresenterID;
        _constraint = constraint;
        _optionalArgs = optionalArgs;
    }
    
    @Override
    public Cursor loadInBackground() {
        
        // A null or empty constraint gives a null cursor without asking the data source, so
        // clearing the field empties the results.
        if (!Utilities.isNullOrEmpty(_constraint)) {
            // Runs on the loader's background thread, so getFTSCursor must not touch views.
            return _dataSource.getFTSCursor(_autoCompleteTextViewPresenterID,_constraint, _optionalArgs);
            
        } else { 
            return null;
        }
    }
    
    /**
     * Lets the callback that receives the cursor tell which autocomplete control the loader was
     * created for.
     */
    public int getAutoCompleteTextViewPresenterID() {
        return _autoCompleteTextViewPresenterID;
    }
}
