/*
 * A CursorAdapter for full-text-search results that starts with no cursor and registers a content
 * observer. Each row view is inflated from the results layout and tagged with a view holder
 * supplied by the subclass. A row is converted to text from one named column. getCursorLoader
 * builds an HCursorLoader from the constructor's data source, id and optional arguments plus the
 * typed constraint.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;

import androidx.loader.content.CursorLoader;

import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.interfaces.IViewHolder;

public abstract class HFTSCursorAdapter extends CursorAdapter
{
    private int _autoCompleteTextView;
    private IFTSCursorAdapterDataSource _dataSource;
    private int _resultsLayoutID;
    private Context _context;
    private String _resultTextColumn;
    private Object[] _optionalArgs;

    protected abstract IViewHolder getViewHolder(View view);

    public HFTSCursorAdapter(Context context, int autoCompleteTextView, IFTSCursorAdapterDataSource dataSource, FilterQueryProvider filterQueryProvider, int resultsLayoutID, String resultTextColumn, Object[] optionalArgs)
    {
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);

        _context = context;
        _autoCompleteTextView = autoCompleteTextView;
        _dataSource = dataSource;
        setFilterQueryProvider(filterQueryProvider);
        _resultsLayoutID = resultsLayoutID;
        _resultTextColumn = resultTextColumn;
        _optionalArgs = optionalArgs;
    }

    @Override
    public String convertToString(Cursor cursor)
    {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no column named
        // by the result text column.
        return cursor.getString(cursor.getColumnIndexOrThrow(_resultTextColumn));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent so its layout params apply, but not attached, because the
        // list adds the returned view itself.
        final View view = inflater.inflate(_resultsLayoutID, parent, false);

        final IViewHolder viewHolder = getViewHolder(view);
        view.setTag(viewHolder);

        return view;
    }

    public CursorLoader getCursorLoader(CharSequence constraint)
    {
        return new HCursorLoader(_context, _dataSource, _autoCompleteTextView , constraint, _optionalArgs);
    }

}
