/*
 * Creates one search adapter per control, either from an intent extra or for a single filter. Each
 * adapter is registered under the control's presenter id, both in its own array and in the base
 * view's adapter map, and is attached to the control's text view. The object then serves as the
 * loader callbacks for those ids. A loader id has to equal a presenter id registered here, because
 * every callback looks up the adapter by that id. A cursor that finishes loading is swapped into
 * its adapter, and a reset loader swaps null in.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zenlano.android.ui.controls.AutoCompleteSearchFilter;
import com.zenlano.android.ui.controls.HFTSCursorAdapter;
import com.zenlano.android.ui.controls.HFilterQueryProvider;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;

/**
 * Wires full-text-search adapters (HFTSCursorAdapter subclasses) to auto-complete search filters
 * and feeds them through the activity's loaders: HFilterQueryProvider restarts the loader whose id
 * is the control's presenter id, and the cursor it loads is swapped into that control's adapter.
 */
public class HFTSCursorAdapterHandler implements LoaderManager.LoaderCallbacks<Cursor>
{
    /** Intent extra: flat triples [presenterControlId, adapterClassName, resultsLayoutID]. */
    public static final String BASE_VIEW_FTS_CURSOR_ADAPTER_TAG = "BaseView_FTSCursorAdapterTag";

    private static final String LOG_TAG = "HFTSCursorAdapterHandler";
    /**
     * Key read from the loader args to get the search text.
     */
    private static final String CONSTRAINT = "CURSOR_LOADER_CONSTRAINT";

    private final BaseView _baseView;
    /**
     * Adapters indexed by presenter id, which is also the loader id.
     */
    private final SparseArray<HFTSCursorAdapter> _adapters = new SparseArray<HFTSCursorAdapter>();

    public HFTSCursorAdapterHandler(Intent intent, BaseView bv)
    {
        _baseView = bv;
        final String[] entries = intent.getStringArrayExtra(BASE_VIEW_FTS_CURSOR_ADAPTER_TAG);
        // Reads the extra in groups of three and ignores a trailing incomplete group: with length
        // 7, groups start at 0 and 3, and index 6 is skipped because 8 is not below 7. A missing
        // extra sets up nothing.
        for (int i = 0; entries != null && i + 2 < entries.length; i += 3)
        {
            // parseInt throws NumberFormatException for a non-numeric id, which aborts the
            // constructor.
            final int presenterID = Integer.parseInt(entries[i]);
            final AutoCompleteSearchFilter filter = bv.getControl(presenterID, AutoCompleteSearchFilter.class);
            // Ids that have no AutoCompleteSearchFilter in the view are skipped.
            if (filter != null)
            {
                setup(presenterID, filter, entries[i + 1], Integer.parseInt(entries[i + 2]), null);
            }
        }
    }

    public HFTSCursorAdapterHandler(BaseView bv, AutoCompleteSearchFilter filter, String adapterClassName,
                                    int resultsLayoutID, Object[] optionalArgs)
    {
        _baseView = bv;
        int presenterID;
        try
        {
            // Maps the filter's Android id back to its presenter key; if that lookup throws
            // IllegalArgumentException, the raw view id is used as the key.
            presenterID = bv.getIdFromResourceID(filter.getId());
        }
        catch (IllegalArgumentException e)
        {
            presenterID = filter.getId();
        }
        setup(presenterID, filter, adapterClassName, resultsLayoutID, optionalArgs);
    }

    private void setup(int presenterID, AutoCompleteSearchFilter filter, String adapterClassName,
                       int resultsLayoutID, Object[] optionalArgs)
    {
        // The data source is fetched from the presenter for this control before the adapter
        // exists.
        final IFTSCursorAdapterDataSource dataSource = _baseView._presenter.getDataSourceForFTSCursor(presenterID);
        final HFilterQueryProvider queryProvider = new HFilterQueryProvider(_baseView, presenterID, this);
        try
        {
            // Reflection requires the class to have a public constructor taking (Context, int,
            // IFTSCursorAdapterDataSource, HFilterQueryProvider, int, Object[]); the base view is
            // passed as the Context.
            final HFTSCursorAdapter adapter = (HFTSCursorAdapter) Class.forName(adapterClassName)
                    .getConstructor(Context.class, int.class, IFTSCursorAdapterDataSource.class,
                            HFilterQueryProvider.class, int.class, Object[].class)
                    .newInstance(_baseView, presenterID, dataSource, queryProvider, resultsLayoutID, optionalArgs);
            // The adapter is registered only after construction succeeds, so a failure leaves no
            // entry and no adapter on the text view.
            _adapters.put(presenterID, adapter);
            filter.getAutoCompleteTextView().setAdapter(adapter);
            _baseView._adapterMap.put(presenterID, adapter);
        }
        catch (Exception e)
        {
            // Any failure, such as a missing class or constructor or an exception thrown inside
            // it, is only logged, and the control is left without an adapter.
            Logger.error(LOG_TAG, "Cannot create search adapter " + adapterClassName + ": " + e);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // A missing args bundle gives a null constraint, which is passed on to getCursorLoader.
        final CharSequence constraint = args == null ? null : args.getString(CONSTRAINT);
        return _adapters.get(id).getCursorLoader(constraint);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor)
    {
        final HFTSCursorAdapter adapter = _adapters.get(loader.getId());
        if (adapter != null)
        {
            // A result for an id with no adapter is ignored.
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader)
    {
        final HFTSCursorAdapter adapter = _adapters.get(loader.getId());
        if (adapter != null)
        {
            // Swaps in null so the adapter stops reading the loader's cursor before that cursor is
            // released.
            adapter.swapCursor(null);
        }
    }
}
