/*
 * Compound control that inflates a layout holding a text field and two image buttons into itself,
 * then switches between an editable searching state and a locked selected state. onSelect locks
 * the field, makes its text larger and bold, and shows only the clear button. onClear empties and
 * unlocks the field and shows only the search button. setEnabled and setComboEditorMode also
 * choose which button shows, and setText always ends in the locked state because it calls
 * onSelect.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenlano.core.Utilities;

/**
 * Hybrid control that has an AutoCompleteTextView and Search and Clear
 * buttons wrapped in a ConstraintLayout.
 */
public class AutoCompleteSearchFilter extends ConstraintLayout
{
    /**
     * The field every public method works on; it is set in commonConstruction, so both
     * constructors must run that first.
     */
    private AutoCompleteTextView _searchText;
    private HImageButton _searchButton;
    private HImageButton _clearButton;

    public AutoCompleteSearchFilter(Context context)
    {
        super(context);
        commonConstruction(context);
    }

    public AutoCompleteSearchFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        commonConstruction(context);
    }

    /**
     * Inflates with this view as parent so the layout's children join this ConstraintLayout, then
     * finds the three views by id; an id missing from the layout leaves its field null.
     */
    private void commonConstruction(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hauto_complete_text_view, this);

        _searchText = findViewById(R.id.searchText);
        _searchButton = findViewById(R.id.search);
        _clearButton = findViewById(R.id.clear);
    }

    public AutoCompleteTextView getAutoCompleteTextView()
    {
        return _searchText;
    }

    public HImageButton getSearchButton()
    {
        return _searchButton;
    }

    public HImageButton getClearButton()
    {
        return _clearButton;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // The container's own enabled flag is left as is; only the text field changes, and
        // visibility follows its content.
        AutoCompleteTextView view = getAutoCompleteTextView();
        view.setEnabled(enabled);

        if (enabled)
        {
            // An empty field shows search and a filled one shows clear, so after setText("abc")
            // calling setEnabled(true) shows clear.
            if (Utilities
                    .isNullOrEmpty(view
                            .getText()
                            .toString())
            )
            {
                setSearchButtonVisibility(true);
                setClearButtonVisibility(false);
            }
            else
            {
                setSearchButtonVisibility(false);
                setClearButtonVisibility(true);
            }
        }
        else
        {
            setSearchButtonVisibility(false);
            setClearButtonVisibility(false);
        }
    }

    /**
     * Unlike setEnabled this ignores the text: true enables the field and shows search, false
     * disables it and shows clear.
     */
    public void setComboEditorMode(boolean editable)
    {
        AutoCompleteTextView textView = getAutoCompleteTextView();
        textView.setEnabled(editable);
        if (editable)
        {
            setSearchButtonVisibility(true);
            setClearButtonVisibility(false);
        }
        else
        {
            setSearchButtonVisibility(false);
            setClearButtonVisibility(true);
        }
    }

    public void setText(String text)
    {
        getAutoCompleteTextView().setText(text);
        onSelect();
    }

    public void onSelect()
    {
        AutoCompleteTextView textView = getAutoCompleteTextView();
        // 22sp bold here against 20sp normal in onClear is how the selected state looks different.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        // Multi-line input lets a long chosen value wrap instead of scrolling on one line.
        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        textView.setEnabled(false);
        // Colour 0 drawn in SRC mode replaces the background's pixels with transparent ones, so
        // the field's background vanishes while locked; onClear removes the filter.
        textView.getBackground().setColorFilter(0, PorterDuff.Mode.SRC);
        textView.clearFocus();
        // Clearing focus and closing the drop-down keeps no suggestion list open over a value that
        // is already chosen.
        textView.dismissDropDown();
        setSearchButtonVisibility(false);
        setClearButtonVisibility(true);
    }

    public void onClear()
    {
        AutoCompleteTextView textView = getAutoCompleteTextView();
        // Empties the field so the search state starts with no text and setEnabled(true) will then
        // show search.
        textView.setText(null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        textView.setEnabled(true);
        textView.getBackground().clearColorFilter();
        setSearchButtonVisibility(true);
        setClearButtonVisibility(false);
    }

    private void setSearchButtonVisibility(boolean visible)
    {
        // INVISIBLE rather than GONE keeps the button's space, so the text field keeps its size
        // when the buttons swap.
        findViewById(R.id.search)
                .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setClearButtonVisibility(boolean visible)
    {
        findViewById(R.id.clear)
                .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
