/*
 * Each string in the items extra is parsed into a MutuallyExclusivePickerItem, whose Name becomes
 * one row of a multiple-choice list. The items' Selected flags hold the choice, not the ListView.
 * onItemClick applies the exclusion rule to those flags, and showSelection then copies them into
 * the list's checks after every change. OK, Cancel and Back all end in close, which sends the
 * selected items back as strings.
 */
package com.zenlano.android.pc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple-choice picker in which some items exclude all others: checking such an item unchecks
 * every other one, and checking any other item unchecks the exclusive ones. It returns the checked
 * items, serialized, in the "items" extra (RESULT_OK), or RESULT_CANCELED.
 */
public class MutuallyExclusivePickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    public static final String ITEMS_TAG = "items";

    /**
     * Kept in the same order as the list rows, so a row position indexes this list directly.
     */
    private final List<MutuallyExclusivePickerItem> _items = new ArrayList<MutuallyExclusivePickerItem>();
    private ListView _listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        // Each string must be in the form the MutuallyExclusivePickerItem constructor parses. The
        // showSelection call at the end of onCreate displays whatever Selected flags the parsed
        // items start with.
        final String[] serialItems = intent.getStringArrayExtra(ITEMS_TAG);
        final List<String> names = new ArrayList<String>();
        for (String serialItem : serialItems)
        {
            final MutuallyExclusivePickerItem item = new MutuallyExclusivePickerItem(serialItem);
            _items.add(item);
            names.add(item.Name);
        }

        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        final TextView description = new TextView(this);
        description.setText(intent.getStringExtra("description"));
        root.addView(description);

        _listView = new ListView(this);
        // In multiple mode the list toggles a row's check on click before onItemClick runs.
        // showSelection then overwrites that check from the Selected flags.
        _listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        _listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        _listView.setOnItemClickListener(this);
        root.addView(_listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        final LinearLayout buttons = new LinearLayout(this);
        buttons.addView(createButton("OK", Activity.RESULT_OK), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(createButton("Cancel", Activity.RESULT_CANCELED), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        setContentView(root);
        showSelection();
    }

    private Button createButton(String text, final int result)
    {
        final Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                close(result);
            }
        });
        return button;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Example with A and B ordinary and X exclusive: checking A then B keeps both. Checking X
        // then clears A and B. Checking A after that clears X only. Unchecking an item never
        // touches the others.
        final MutuallyExclusivePickerItem clicked = _items.get(position);
        clicked.Selected = !clicked.Selected;
        if (clicked.Selected)
        {
            for (MutuallyExclusivePickerItem item : _items)
            {
                // Another item is cleared if either the clicked item or that item is exclusive, so
                // two ordinary items can stay checked together.
                if (item != clicked && (clicked.IsMutuallyExclusive || item.IsMutuallyExclusive))
                    item.Selected = false;
            }
        }
        // The list's own click toggle is replaced here with the state the rule produced.
        showSelection();
    }

    private void showSelection()
    {
        // Every row is rewritten, because one click can uncheck any number of other rows.
        for (int i = 0; i < _items.size(); i++)
            _listView.setItemChecked(i, _items.get(i).Selected);
    }

    @Override
    public void onBackPressed()
    {
        close(Activity.RESULT_CANCELED);
    }

    private void close(int result)
    {
        // Selected items go back in list order, each as its toString form.
        final List<String> selected = new ArrayList<String>();
        for (MutuallyExclusivePickerItem item : _items)
        {
            if (item.Selected)
                selected.add(item.toString());
        }

        final Intent data = new Intent();
        data.putExtra(ITEMS_TAG, selected.toArray(new String[0]));
        // The items extra is filled for RESULT_CANCELED too, holding whatever was checked when the
        // picker closed.
        setResult(result, data);
        finish();
    }
}
