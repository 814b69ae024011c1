package com.zenlano.android.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.android.ui.utilities.UIUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents a read-write combo list allowing the user to either select from a list of provided
 * options or enter his own text. 
 * <br/><br/>
 * Optionally, this control can be used in a pure selection mode (no edit) via
 * {@link #setTextInputEnabled(boolean)} which turns off editing.
 * <br/><br/>
 * For the text input handling, the class maintains an internal {@link AutoCompleteTextView} control
 * which is used to receive user input, next to a small button that drops the list.
 */
public class HComboBox extends LinearLayout implements IHTextInput
{
    /**
     * Kept as a field so the click handler, the text watcher and postDismiss all act on the same
     * inner control.
     */
    private AutoCompleteTextView _autoCompleteTextView;
    private boolean              _textInputEnabled = true;
    /**
     * Set by setText so the next onTextChanged is swallowed; this keeps text set from code from
     * reaching the HEditTextWatcherChangedRunnable as if the user typed it.
     */
    private boolean              _ignoreNext = false;
    private ImageButton          _dropDownButton;
    private BaseView             _baseView;
    /**
     * Holds the caller's list as passed, not the copy given to the adapter, so later changes the
     * caller makes to it show up in the menu and in the watcher's match check.
     */
    private List<String>         _suggestions;
    

    /**
     * Constructs the combo list programatically
     * @param context
     */
    public HComboBox(Context context) {
        super(context);
        createChildControls(context);
    }

    /**
     * Constructs the combo list from XML
     * @param context
     * @param attrs
     */
    public HComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        createChildControls(context);
    }
    
    private void createChildControls(Context context) {
        
        //Make sure our layout is horizontal 
        setOrientation(HORIZONTAL);
        
        
        // We use an AutoCompleteTextView to receive user input
        _autoCompleteTextView = new AutoCompleteTextView(context);
        _autoCompleteTextView.setSingleLine();
        // Both calls are needed: setInputType also changes key listener and single line state,
        // while setRawInputType only sets the flags handed to the keyboard.
        _autoCompleteTextView.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        _autoCompleteTextView.setRawInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);

        _autoCompleteTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // we get the click on the Text View at any time
                // for dropdown behavior, we just route it as an
                // onClick to the button
                if (_dropDownButton != null && !_textInputEnabled) {
                    if (_dropDownButton.isEnabled()) {
                        HComboBox.this.onClick(v);
                    }
                }
            }
        });
        
            
        
        // Configure the layout for the text view 
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1.0f);
        editParams.gravity = Gravity.CENTER_VERTICAL;
        
        // add the text box
        addView(this._autoCompleteTextView, editParams);

        
        //Add a small button to drop the list
        this._dropDownButton = new ImageButton(context);
        this._dropDownButton.setImageResource(R.drawable.arrow_down_float);
        this._dropDownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HComboBox.this.onClick(v);
            }
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        _dropDownButton.setMinimumWidth(0);
        _dropDownButton.setMinimumHeight(0);
        addView(this._dropDownButton, buttonParams);
    
        
        // add the single line input filter if needed
        UIUtilities.addSingleLineInputFilterIfNeeded(this._autoCompleteTextView);                
    }
    
    
    /**
     * Shows the suggestions as a context menu on the business thread, then writes the chosen entry
     * back on the UI thread. With no BaseView or an empty or null suggestion list the click only
     * closes any open popup.
     */
    public void onClick(View arg0) {
        // shut off drop down if open
        if (_autoCompleteTextView.isPopupShowing()) {
            
            // Closed first so the autocomplete popup and the context menu are never both on
            // screen.
            _autoCompleteTextView.dismissDropDown();
            
        }
            
        if (_baseView != null
            && _suggestions != null
            && ! _suggestions.isEmpty()) {
            
            // Captured into finals so the posted runnable uses the view and list current at click
            // time, even if setSuggestionSource is called again before it runs.
            final BaseView bv = _baseView;
            final List<String> suggestions  = _suggestions; 

            // With no application available the click does nothing beyond closing the popup.
            BaseApplication app = BaseView.ThreadLock.getApplication();
            if(app != null)
                app.postBusiness(new Runnable() {
                    @Override
                    public void run() {
                        // showContextMenu returns an index that is checked next; anything outside
                        // the list, such as a negative index for a dismissed menu, leaves the text
                        // unchanged.
                        int selectedIndex = bv.showContextMenu("", suggestions.toArray( new String[suggestions.size()]) );
                        if (selectedIndex >= 0 && selectedIndex < suggestions.size()) {
                            
                            final String newText = suggestions.get(selectedIndex);
                            BaseView.ThreadLock.postToUI(new Runnable() {
                                @Override
                                public void run() {
                                    // Goes straight to the inner control, not through setText, so
                                    // _ignoreNext stays clear and listeners see the pick as a real
                                    // text change.
                                    _autoCompleteTextView.setText(newText);
                                    
                                }
                            });
                        }
                    }
                });
        }
    }
    

    /**
     * Set for auto completion uses to select from.  This also can be used to set supply of selectable data
     * in cases where drop down behavior is needed or wanted
     * @param bv - the view who owns the fields used for suggestions
     * @param presenterID - the Presenter Id of the control
     * @param suggestions - list containing suggestions
     * @param selectedValueIndex - index of the list that should be default selected option
     * @param currentValue - The current value for the AutoCompleteTextView
     */
    public void setSuggestionSource(BaseView bv, int presenterID, final List<String> suggestions, int selectedValueIndex, String currentValue) {

        // Get an array adapter for the editText
        List<String> localSuggestions = new ArrayList<String>(suggestions);
        // The adapter gets its own copy, so filtering inside the adapter cannot reorder or trim
        // the caller's list.
        ArrayAdapter<String> adapter = 
            new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, localSuggestions);

        _autoCompleteTextView.setAdapter(adapter);
        _autoCompleteTextView.setHint("<Choose or Edit>");
        
        // setSelection 
        if (selectedValueIndex == -1
            && currentValue != null ) {
            
            this.setText(currentValue);
            
        } else if (selectedValueIndex != -1) {
            
            // Read from the caller's list, which the copy mirrors at this point, so both give the
            // same entry.
            this.setText(suggestions.get(selectedValueIndex));
            
        }
        
        
        // save the suggestions and basview 
        _baseView = bv;
        _suggestions = suggestions; 

    }        
    
    /**
     * Enables or disables the control
     * @param enableFlag - True if the control is to be enabled, false otherwise
     */
    @Override
    public void setEnabled(boolean enableFlag){
        _autoCompleteTextView.setEnabled(enableFlag);
        _dropDownButton.setEnabled(enableFlag);
        // Taking focus away too keeps the keyboard from opening on a disabled field.
        _autoCompleteTextView.setFocusable(enableFlag && _textInputEnabled);
        _autoCompleteTextView.setFocusableInTouchMode(enableFlag && _textInputEnabled);
    }
    

    /**
     * Set flag to turn off/on text input, false mean the user MUST pick from a
     * drop/menu (i.e., combobox mode)
     * 
     * @param enableFlag - set flag to turn off/on text input, false mean the user MUST pick from a combobox
     */
    public void setTextInputEnabled(boolean enableFlag) {
        _textInputEnabled = enableFlag;
        // Turning off focus stops typing, while the click listener above still opens the menu,
        // which gives the pick only mode.
        this._autoCompleteTextView.setFocusable(enableFlag);
        this._autoCompleteTextView.setFocusableInTouchMode(enableFlag);
    }    

    /**
     * Return the text value inside of the text box
     * @return
     */
    public String getText() {
        return this._autoCompleteTextView.getText().toString();
    }
    
    /**
     * Set the text value of the text box
     * @param text
     */
    public void setText(String text) {
        // Consumed by the onTextChanged fired during the call below, and cleared afterwards so
        // it never outlives this call and cannot hide the user's next edit.
        _ignoreNext = true;
        _autoCompleteTextView.setText(text);
        _ignoreNext = false;
    }

    /**
     * Returns the inner {@link AutoCompleteTextView} control
     * @return
     */
    public AutoCompleteTextView getTextView() {
        return _autoCompleteTextView;
    }
    
    /**
     * Limits the text to the given length
     * @param maxLength
     */
    public void setMaxLength(int maxLength) {
        // Goes through setOrReplaceFilter, so calling this again replaces the earlier length limit
        // instead of stacking a second one.
        setOrReplaceFilter(new InputFilter.LengthFilter(maxLength));
    }

    /**
     * Adds the filter, or replaces an existing filter of the same type
     * @param filter
     */
    protected void setOrReplaceFilter(InputFilter filter) {
        InputFilter filters[] =
            getTextView().getFilters();
        
        if (filters == null || filters.length == 0)
            filters = new InputFilter[] { filter };
        else {
            // check to see if we already have a filter of this type
            // if we DO then DO NOT push a new, just replace the object
            
            Class<? extends InputFilter> newFilterClass = filter.getClass();
            int filtersLength = filters.length;
            int index = -1;
            
            for (int i = 0; i < filtersLength; i++) {
                // Stops at the first match; if the array already held duplicates, only the first
                // one is replaced.
                if (filters[i].getClass().equals(newFilterClass)) {
                    index = i;
                    break;
                }
            }
            
            if (index == -1) {
                // not found
                InputFilter newFilters[] = new InputFilter[filters.length + 1];
                // A new array is built one slot longer; the array returned by getFilters is not
                // resized in place.
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
                newFilters[newFilters.length -1] = filter;
                filters = newFilters;
            } else {
                // found one of the same type, just replace
                filters[index] = filter;
            }
        }
        // Always set back, because changing an element of the returned array is not guaranteed to
        // reach the view by itself.
        getTextView().setFilters(filters);        
    }    
    /**
     * {@inheritDoc}
     */
    @Override
    public void addTextChangedListener(HEditTextWatcherChangedRunnable runnable)
    {
        // Each call wraps the runnable in a new Watcher, so every listener added gets its own
        // callbacks, but they share _ignoreNext. The first watcher to run clears it and the rest
        // see the change.
        this._autoCompleteTextView.addTextChangedListener(new Watcher(runnable));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener l)
    {
        _autoCompleteTextView.setOnEditorActionListener(l);
    }

    class Watcher implements TextWatcher
    {
        HEditTextWatcherChangedRunnable _runnable;
        public Watcher(final HEditTextWatcherChangedRunnable runnable) {
            _runnable = runnable;
        }
        
        @Override
        public void afterTextChanged(Editable editable)
        {
            // Closes the popup once the text matches a suggestion ignoring case, such as "yes"
            // against "Yes", so the list does not stay open over a finished entry.
            String text = (editable != null) ? editable.toString() : "";
            
            // if our text is one of the values in the list then 
            // request to kill the popup
            if (text.equals("")) {
                return; 
                
            } else if (_suggestions != null) {
                for (String keyVal : _suggestions) {
                    if (text.equalsIgnoreCase(keyVal)) {
                        // One dismiss is enough no matter how many entries match.
                        postDismiss();
                        break;
                    }
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence incomingText, int arg1,
                int arg2, int arg3)
        {
            
        }

        @Override
        public void onTextChanged(CharSequence incomingText, int start, int before, int count)
        {            
            if (!_ignoreNext) {
                String text = (incomingText != null) ? incomingText.toString(): "";
                // Null text is passed on as an empty string, so the runnable never gets null.
                _runnable.onTextChanged(text, start, before, count);
            } else {                
                _ignoreNext = false;
            }
        }        
    };

    /**
     * Keeps reposting to the UI thread until the drop down is showing, then dismisses it
     */
    protected void postDismiss () {

        // This keeps posting while the popup is not showing, so if it never shows the post loop
        // runs as long as the view keeps running its queue. The dismiss is posted once more so it
        // runs after the popup's own show has finished.
        post(new Runnable() {

            @Override
            public void run() {
                if (_autoCompleteTextView.isPopupShowing()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            _autoCompleteTextView.dismissDropDown();
                        }
                    });

                } else {
                    // the drop down is not showing yet, repost
                    postDismiss();
                }
            }
        });

    }

}
