/*
 * Builds adapters from class names carried in an Intent, attaches each to the matching control of
 * a BaseView, and records it in the view's adapter map. The list extra is a flat array of
 * alternating control ID and class name. An AutoCompleteTextView gets an adapter built with a
 * Context and a drop-down click listener. Other adapters are built with no arguments, given the
 * view, presenter and control ID when they are IBaseAdapters, and then set on an
 * ExpandableListView, RecyclerView or ListView. The RecyclerView path reads further extras for row
 * layout, overflow menu and child list settings.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.ui.controls.adapters.HArrayAdapter;
import com.zenlano.android.ui.controls.adapters.ViewlessRecyclerViewAdapter;
import com.zenlano.business.OverflowMenuHolder;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IBaseAdapter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

public class BVAdapterHandler {

	public static final String BASE_VIEW_LISTADAPTER_TAG = "BaseView_ListAdapterTag";
	public static final String BASE_VIEW_RECYCLERVIEW_ROWLAYOUT_TAG = "BaseView_RecyclerViewRowLayoutTag";
	public static final String BASE_VIEW_RECYCLERVIEW_ROW_OVERFLOWMENU = "BaseView_RecyclerViewRowOverflowMenuTag";
	public static final String BASE_VIEW_CHILD_RECYCLERVIEW_ROWLAYOUT_TAG = "BaseView_ChildRecyclerViewRowLayoutTag";
	public static final String BASE_VIEW_CHILD_RECYCLERVIEW_PRESENTER_TAG = "BaseView_ChildRecyclerViewPresenterTag";
	public static final String BASE_VIEW_CHILD_RECYCLERVIEW_ROW_OVERFLOWMENU = "BaseView_ChildRecyclerViewRowOverflowMenuTag";

	BaseView _baseView;

	/**
	 * All setup happens in the constructor, so the view's controls and presenter must already be
	 * available.
	 */
	public BVAdapterHandler(Intent intent, BaseView bv) {
		_baseView = bv;
		setup(intent);
	}

	private void setup(Intent intent) {
		final String[] listAdapters = intent.getStringArrayExtra(BASE_VIEW_LISTADAPTER_TAG);
		// The extra must be present and hold an even count. For example, {"12","a.B","15","a.C"}
		// calls setup(intent, 12, "a.B") and then setup(intent, 15, "a.C").
		for (int i = 0; i < listAdapters.length; i += 2) {
			setup(intent, Integer.parseInt(listAdapters[i]), listAdapters[i + 1]);
		}
	}

	private void setup(Intent intent, int listviewID, String classname) {
		Object oAdapterOwner;
		try {

			oAdapterOwner = _baseView.getControl(listviewID);
			// An ID with no control in the view is skipped, and no adapter is recorded for it.
			if (oAdapterOwner == null) return;

			Object oAdapter;

			// Needs a fully qualified class name.
			Class<?> clsForName = Class.forName(classname);

			// AutoCompleteTextView adapters need a public constructor taking a Context. All others
			// need a no-argument one.
			if (oAdapterOwner instanceof AutoCompleteTextView) {
				oAdapter = setUpAdapterAutoCompleteTextView(listviewID, (AutoCompleteTextView) oAdapterOwner,
						clsForName);
			} else {
				oAdapter = setupAdapterList(intent, listviewID, oAdapterOwner, clsForName);
			}

			if (oAdapter != null) {
				_baseView._adapterMap.put(listviewID, oAdapter);
			}

		} catch (ClassNotFoundException e) {
			Logger.error(getClass().getSimpleName(), e);
		} catch (InstantiationException e) {
			Logger.error(getClass().getSimpleName(), e);
		} catch (IllegalAccessException e) {
			Logger.error(getClass().getSimpleName(), e);
		} catch (Exception e) {
			// Other failures, such as a missing Context constructor or a cast that doesn't fit the
			// control type, are ignored when either control map knows the ID. Otherwise they are
			// rethrown unchecked.
			if (!_baseView._controlMap.containsKey(listviewID) && !_baseView._controlMapLand.containsKey(listviewID)) {
				throw new UnsupportedOperationException("PresenterID for ListView or RecyclerView is not found. PresenterID: " + listviewID, e);
			}
		}
	}

	private Object setupAdapterList(Intent intent, int listviewID, Object oAdapterOwner, Class<?> clsForName)
	throws InstantiationException, IllegalAccessException {
		Object oAdapter = clsForName.newInstance();

		// The adapter is given its context, presenter, view and control ID before it is attached
		// to its control.
		if (oAdapter instanceof IBaseAdapter) {
			IBaseAdapter ladapter = (IBaseAdapter) oAdapter;
			ladapter.setContext(_baseView);
			ladapter.setPresenter(_baseView._presenter);
			ladapter.setView(_baseView);
			ladapter.setListViewId(listviewID);
		}

		if (oAdapterOwner instanceof ExpandableListView) {
			((ExpandableListView) oAdapterOwner).setAdapter((ExpandableListAdapter) oAdapter);
		} else if (oAdapterOwner instanceof RecyclerView) {
			setUpRecyclerView(intent, listviewID, (RecyclerView) oAdapterOwner, oAdapter);
		} else {
			// Any control that is neither expandable nor a RecyclerView is cast to ListView. A
			// mismatch ends in setup's catch.
			ListView listView = (ListView) oAdapterOwner;
			listView.setAdapter((ListAdapter) oAdapter);
			listView.setFastScrollEnabled(true);
		}
		return oAdapter;
	}


	private Object setUpAdapterAutoCompleteTextView(int listviewID, AutoCompleteTextView autoCompleteTextView,
			Class<?> clsForName)
	throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Object oAdapter;
		oAdapter = clsForName.getConstructor(Context.class).newInstance(_baseView.getContext());

		if (oAdapter instanceof HArrayAdapter) {
			((HArrayAdapter) oAdapter).setViewOwner(autoCompleteTextView);
		}
		autoCompleteTextView.setAdapter((ArrayAdapter<?>) oAdapter);
		// The application context must implement IApplication, because the listener takes its
		// input-method service.
		autoCompleteTextView.setOnItemClickListener(new BVListeners.DropDownItemClickListener(autoCompleteTextView,
				((IApplication) _baseView.getApplicationContext()).getSystem().InputMethods(),
				_baseView, _baseView._presenter, listviewID));

		return oAdapter;
	}

	private void setUpRecyclerView(Intent intent, int recyclerViewPresenterID, RecyclerView recyclerView, Object oAdapter) {
		// Only a ViewlessRecyclerViewAdapter gets a row layout, overflow menu and click listeners.
		// Any other adapter just receives the layout manager below.
		if (oAdapter instanceof ViewlessRecyclerViewAdapter) {
			OverflowMenuHolder overflowMenu = null;
			Serializable data = intent.getSerializableExtra(BASE_VIEW_RECYCLERVIEW_ROW_OVERFLOWMENU);

			if (null != data) {
				overflowMenu = (OverflowMenuHolder) data;
			}

			// The RecyclerView's own view ID is passed alongside the ID the Intent mapped it
			// under.
			final int presenterid = recyclerView.getId();
			
			// One listener object fills two listener parameters of setup. The row layout extra
			// defaults to 0 when absent.
			BVListeners.RecyclerViewItemClickListener listener = new BVListeners.RecyclerViewItemClickListener(_baseView, _baseView._presenter, recyclerViewPresenterID, presenterid);
			((ViewlessRecyclerViewAdapter)oAdapter).setup(_baseView, recyclerView,
					intent.getIntExtra(BVAdapterHandler.BASE_VIEW_RECYCLERVIEW_ROWLAYOUT_TAG, 0), overflowMenu,
					listener,
					listener,
					new BVListeners.RecyclerViewItemViewClickListener(_baseView, _baseView._presenter, recyclerViewPresenterID, presenterid));
			int childLayout = intent.getIntExtra(BVAdapterHandler.BASE_VIEW_CHILD_RECYCLERVIEW_ROWLAYOUT_TAG, 0);
			// A child list is configured only for a positive child layout ID. The default 0 skips
			// it.
			if (childLayout > 0) {
				setupChildRecyclerView(intent, (ViewlessRecyclerViewAdapter)oAdapter, childLayout);
			}

		}

		// LinearLayoutManager is vertical by default.
		recyclerView.setLayoutManager(new LinearLayoutManager(_baseView));

		// Fixed size is claimed only when the height isn't WRAP_CONTENT, since a wrapping list
		// resizes with its content. Layout params must be non-null here.
		recyclerView.setHasFixedSize(recyclerView.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT);
		recyclerView.setAdapter((RecyclerView.Adapter<?>) oAdapter);
	}

	private void setupChildRecyclerView(Intent intent, ViewlessRecyclerViewAdapter adapter, int childLayout) {
		OverflowMenuHolder overflowMenu = null;
		Serializable data = intent.getSerializableExtra(BASE_VIEW_CHILD_RECYCLERVIEW_ROW_OVERFLOWMENU);
		
		if (null != data) {
			overflowMenu = (OverflowMenuHolder) data;
		}
		// Defaults to 0 when the extra is absent.
		int presenter = intent.getIntExtra(BVAdapterHandler.BASE_VIEW_CHILD_RECYCLERVIEW_PRESENTER_TAG, 0);
		adapter.setupChild(childLayout, presenter, overflowMenu);
	}

	/**
	 * Static factory that wraps every reflection failure in UnsupportedOperationException. A class
	 * that isn't an IBaseAdapter fails the cast instead.
	 */
	public static IBaseAdapter AdapterHandler(String className) {
		try {
			Class<?> ca = Class.forName(className);
			return (IBaseAdapter) ca.newInstance();
		} catch (ClassNotFoundException e) {
			throw new UnsupportedOperationException(e);
		} catch (InstantiationException e) {
			throw new UnsupportedOperationException(e);
		} catch (IllegalAccessException e) {
			throw new UnsupportedOperationException(e);
		}
	}
}
