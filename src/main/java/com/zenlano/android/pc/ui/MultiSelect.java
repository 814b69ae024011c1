/*
 * onSetup reads four things from intent extras: the presenter, its list id, the IMultiSelectTypes
 * and the adapter class name. It then builds the screen in code and attaches that adapter to the
 * presenter's list. _selected, keyed by list position, is the single record of what is checked.
 * Row clicks and the Select All, None and Inverse menu items change it, and the adapter can read
 * it back through getMultiSelectSelectedState. Ids in _controlMap take precedence in
 * getResourceID, so its entries must be in place before the list id is resolved and the adapter
 * starts. A button press or Back copies _selected, posts it to the presenter and finishes the
 * activity.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.ui.base.BVAdapterHandler;
import com.zenlano.android.ui.base.BVMenuHandler;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IBaseAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IMultiSelect;
import com.zenlano.interfaces.IMultiSelectTypes;

import java.util.HashMap;
import java.util.Map;

/**
 * Multi-select mode of a presenter's list: the same rows (from the list's adapter class), each
 * with a check box, the prompt of the IMultiSelectTypes and its buttons. A button press reports
 * the button id and the checked rows (index -> row data) to the presenter's onMultiSelectFinished.
 * The presenter keeps its own view: this activity only borrows its list.
 */
public class MultiSelect extends PCBaseView implements IMultiSelect, AdapterView.OnItemClickListener
{
    /**
     * Keys are list positions and values are the presenter's row data, fetched when the row was
     * checked. A position is checked exactly when it is a key.
     */
    private final Map<Integer, Object> _selected = new HashMap<Integer, Object>();
    private IBasePresenter _listPresenter;
    private IMultiSelectTypes _types;
    /**
     * The presenter's own id for its list. It is passed to getListItemData and
     * onMultiSelectFinished, and resolved to this screen's list view id through getResourceID.
     */
    private int _listViewPresenterID;
    private ListView _listView;

    @Override
    protected void onSetup(Bundle savedInstanceState)
    {
        final Intent intent = getIntent();
        _menuHandler = new BVMenuHandler(this);
        // A missing extra yields 0 for both ids. An unknown presenter id leaves _listPresenter
        // null, which is caught just below.
        _listViewPresenterID = intent.getIntExtra("LISTVIEWPRESENTERID", 0);
        _listPresenter = PresenterEngine.getPresenter(intent.getIntExtra("PRESENTER", 0));
        _types = (IMultiSelectTypes) intent.getSerializableExtra("MULTISELECTTYPES");
        // Without a presenter or types the activity finishes before any view is built, and nothing
        // below runs.
        if (_listPresenter == null || _types == null)
        {
            finish();
            return;
        }
        // initialize runs before getExtraText and getText are read below.
        _types.initialize();
        setTitle(intent.getCharSequenceExtra("TITLE"));

        // the row wrapper the adapters put each row in while in multi-select
        _controlMap.put(IMultiSelectTypes.ROW, R.layout.multiselect_row);
        // These ids belong to this screen. getResourceID looks here before asking the presenter's
        // view, so any id put here overrides the presenter's mapping.
        _controlMap.put(IMultiSelectTypes.SELECTOR, R.id.multiselect_selector);
        _controlMap.put(IMultiSelectTypes.LAYOUTHOLDER, R.id.multiselect_layoutholder);

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        final TextView extraText = new TextView(this);
        extraText.setId(IMultiSelectTypes.EXTRATEXT);
        extraText.setText(_types.getExtraText());
        root.addView(extraText);

        _listView = new ListView(this);
        // The list takes whatever view id getResourceID resolves for the presenter's list id. This
        // call needs _controlMap filled first, which is why the entries above come before it.
        _listView.setId(getResourceID(_listViewPresenterID));
        _listView.setOnItemClickListener(this);
        // A height of 0 with weight 1 gives the list all the height left over after the prompt
        // text and the button row.
        root.addView(_listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        final LinearLayout buttons = new LinearLayout(this);
        buttons.setId(IMultiSelectTypes.BUTTONHOLDER);
        final String[] texts = _types.getText();
        // two texts are positive/negative, three are positive/neutral/negative
        final int[] buttonIDs = texts.length >= 3
                ? new int[] { IMultiSelectTypes.BUTTON_POSITIVE, IMultiSelectTypes.BUTTON_NEUTRAL, IMultiSelectTypes.BUTTON_NEGATIVE }
                : new int[] { IMultiSelectTypes.BUTTON_POSITIVE, IMultiSelectTypes.BUTTON_NEGATIVE };
        // The loop stops at the shorter of the two arrays. For example, one text gives only a
        // positive button, and four texts give three buttons with the fourth text unused.
        for (int i = 0; i < texts.length && i < buttonIDs.length; i++)
        {
            final Button button = new Button(this);
            button.setId(buttonIDs[i]);
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The button's own id, taken from buttonIDs, is the button id the presenter
                    // receives.
                    finishMultiSelect(v.getId());
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        setContentView(root);

        // The adapter gets this activity as its context and view, but the presenter and the
        // presenter's list id, so the rows it shows are the presenter's rows.
        final IBaseAdapter adapter = BVAdapterHandler.AdapterHandler(intent.getStringExtra("ADAPTER"));
        adapter.setContext(this);
        adapter.setPresenter(_listPresenter);
        adapter.setView(this);
        adapter.setListViewId(_listViewPresenterID);
        // An HBaseAdapter is also handed this activity as IMultiSelect, which gives it the
        // selection-state and selector methods below.
        if (adapter instanceof HBaseAdapter)
        {
            ((HBaseAdapter) adapter).setView((IMultiSelect) this);
        }
        _listView.setAdapter((ListAdapter) adapter);
        adapter.startAdapter();
    }

    /** The presenter's own controls (its list, row layouts and row views) are those of its screen. */
    @Override
    public int getResourceID(int controlID)
    {
        final Integer id = _controlMap.get(controlID);
        // Example: SELECTOR resolves to R.id.multiselect_selector here. Any id not in _controlMap
        // goes to the presenter's view, which must be a BaseView or the cast throws.
        return id != null ? id : ((BaseView) _listPresenter.getView()).getResourceID(controlID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A click toggles the row: it becomes checked if its position was not yet a key. The row
        // data is fetched only at the moment of checking.
        final boolean checked = !_selected.containsKey(position);
        if (checked)
            _selected.put(position, _listPresenter.getListItemData(_listViewPresenterID, position));
        else
            _selected.remove(position);

        // The types receive the whole map, its new size, and whether this click checked or
        // unchecked the row.
        _types.onSelectionChanged(_selected, _selected.size(), checked);
        // Only the clicked row's check box is updated directly.
        multiSelectToggleSelector(view, position, checked);
    }

    /**
     * With inverse true each position flips and select is ignored. Otherwise every position is set
     * to select. Example with 3 rows and {1} checked: inverse gives {0, 2}, and select all gives
     * {0, 1, 2}. It covers the adapter's whole count, then asks the adapter to redraw so the rows
     * follow _selected. Unlike onItemClick, it does not call _types.onSelectionChanged.
     */
    private void setAll(boolean inverse, boolean select)
    {
        final int count = _listView.getAdapter().getCount();
        for (int i = 0; i < count; i++)
        {
            final boolean checked = inverse ? !_selected.containsKey(i) : select;
            if (checked)
                _selected.put(i, _listPresenter.getListItemData(_listViewPresenterID, i));
            else
                _selected.remove(i);
        }
        ((android.widget.BaseAdapter) _listView.getAdapter()).notifyDataSetChanged();
    }

    private void finishMultiSelect(final int buttonID)
    {
        // A copy is passed, so the map the presenter receives is separate from _selected.
        final Map<Integer, Object> selected = new HashMap<Integer, Object>(_selected);
        final IBasePresenter presenter = _listPresenter;
        // The presenter is reached through ThreadLock.postToBusiness wrapped in an
        // HPresenterRunnable, not called directly from this UI callback.
        ThreadLock.postToBusiness(new HPresenterRunnable(presenter)
        {
            @Override
            public void runThis()
            {
                presenter.onMultiSelectFinished(_listViewPresenterID, buttonID, selected);
            }
        });
        // Only the negative button yields RESULT_CANCELED. Positive and neutral both return
        // RESULT_OK, and the presenter gets the exact button id in every case.
        setResult(buttonID == IMultiSelectTypes.BUTTON_NEGATIVE ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        // Back counts as the negative button, so the presenter is still told, along with whichever
        // rows are checked.
        finishMultiSelect(IMultiSelectTypes.BUTTON_NEGATIVE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // These item ids are the ones onOptionsItemSelected switches on.
        menu.add(0, IMultiSelectTypes.MENU_SELECT_ALL, 0, "Select All");
        menu.add(0, IMultiSelectTypes.MENU_SELECT_NONE, 1, "Select None");
        menu.add(0, IMultiSelectTypes.MENU_SELECT_INVERSE, 2, "Select Inverse");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case IMultiSelectTypes.MENU_SELECT_ALL:
                setAll(false, true);
                return true;
            case IMultiSelectTypes.MENU_SELECT_NONE:
                setAll(false, false);
                return true;
            case IMultiSelectTypes.MENU_SELECT_INVERSE:
                setAll(true, false);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean getMultiSelectSelectedState(int position)
    {
        // The state comes from _selected, so it holds for any position, whether or not its row
        // view currently exists.
        return _selected.containsKey(position);
    }

    @Override
    public void multiSelectSelectorVisibility(Object view, int position, boolean isSelected)
    {
        // A row layout without the selector view is left unchanged. INVISIBLE hides the selector
        // but keeps its space.
        final View selector = ((View) view).findViewById(R.id.multiselect_selector);
        if (selector != null)
            selector.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void multiSelectToggleSelector(Object view, int position, boolean isSelected)
    {
        // A null view does nothing, and a selector that is not a CheckBox is left alone.
        final View selector = view == null ? null : ((View) view).findViewById(R.id.multiselect_selector);
        if (selector instanceof CheckBox)
            ((CheckBox) selector).setChecked(isSelected);
    }
}
