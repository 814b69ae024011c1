/*
 * Collects Android widget listeners that turn UI events into IBasePresenter callbacks, posted to
 * the business thread through BaseView.ThreadLock.postToBusiness. A typical listener keeps the
 * presenter and often a resource lookup. On an event it maps the view's Android id to a presenter
 * id and reads row tags, positions or text while still on the UI thread. It then posts a runnable
 * that calls the matching presenter method. Several listeners implement IIgnoreNext, which drops
 * exactly one later event. List-row listeners find positions in view tags, where a child-position
 * tag marks rows of expandable lists; DecimalFilter instead limits numeric text entry.
 */
package com.zenlano.android.ui.base;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.AutoCompleteSearchFilter;
import com.zenlano.android.ui.controls.EditTextHelper;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HButtonClearable;
import com.zenlano.android.ui.controls.HButtonDate;
import com.zenlano.android.ui.controls.HButtonDateTime;
import com.zenlano.android.ui.controls.HButtonTime;
import com.zenlano.android.ui.controls.HButtonTimeClearable;
import com.zenlano.android.ui.controls.HChipGroup;
import com.zenlano.android.ui.controls.HSplitButton;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.controls.R;
import com.zenlano.android.ui.controls.listeners.HEditTextWatcherChangedRunnable;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IIgnoreNext;
import com.zenlano.interfaces.IInputMethodsAPI;
import com.zenlano.interfaces.IResourceLookup;
import com.zenlano.interfaces.IViewHolder;

import java.io.InvalidObjectException;
import java.security.InvalidParameterException;
import java.util.List;

/**
 * Only a container: every listener below is a static nested class, so each instance holds its own
 * references to the view, presenter and lookup it needs, and no state is shared between instances.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "FieldMayBeFinal"})
public class BVListeners
{
    /**
     * Sets the soft keyboard (IME) mode of the window when the target component loses focus.
     */
    public static class HShowKeyboardOnStartupListener implements View.OnFocusChangeListener
    {
        /**
         * Soft input mode flags for the activity window, in the form accepted by
         * Window.setSoftInputMode.
         */
        private int _softIntputMode;


        public HShowKeyboardOnStartupListener(int softIntputMode)
        {
            _softIntputMode = softIntputMode;
        }

        /**
         * If the target control loses focus the soft input mode is set to the given mode.
         */
        public void onFocusChange(View view, boolean hasFocus)
        {
            // Gaining focus changes nothing; only a focus loss applies the stored mode. The view's
            // context must be an Activity, otherwise the cast below throws ClassCastException.
            if (hasFocus)
                return;
            
            ((Activity) view.getContext()).getWindow().setSoftInputMode(_softIntputMode);
        }
    }

    // Forwards a tap on the clear control of an auto-complete field to onAutoCompleteTextViewClear
    // with the field's presenter id. No view state is read, so the clicked view argument is not
    // used.
    public static class HAutoCompleteTextViewClearListener implements View.OnClickListener
    {
        private final BaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _presenterID;
        
        public HAutoCompleteTextViewClearListener(BaseView bv, IBasePresenter presenter, final int presenterID)
        {
            _baseView = bv;
            _presenter = presenter;
            _presenterID = presenterID;
        }
        
        @Override
        public void onClick(View v)
        {
            // A listener built with a null presenter ignores clicks entirely instead of posting
            // work.
            if (_presenter != null)
            {
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onAutoCompleteTextViewClear(_presenterID);                                       
                    } // run
                });
            }           
        }
    }
     
    // Forwards a tap on the search control of an auto-complete field, sending the field's current
    // text to onAutoCompleteTextViewSearch under the field's presenter id.
    public static class HAutoCompleteTextViewSearchListener implements View.OnClickListener
    {
        private final BaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _presenterID;
        private final AutoCompleteSearchFilter _autoCompleteTextView;
        
        public HAutoCompleteTextViewSearchListener(BaseView bv, IBasePresenter presenter, 
                                                                   final int presenterID, AutoCompleteSearchFilter autoCompleteTextView)
        {
            _baseView = bv;
            _presenter = presenter;
            _presenterID = presenterID;
            _autoCompleteTextView = autoCompleteTextView;
        }
        
        @Override
        public void onClick(View v)
        {            
            if (_presenter != null)
            {
                // The text is read here on the UI thread and captured as a final local, so the
                // business thread never touches the widget and receives the text as it was at the
                // moment of the tap.
                final String searchText = _autoCompleteTextView.getAutoCompleteTextView().getText().toString();
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onAutoCompleteTextViewSearch(_presenterID, searchText);                                       
                    } // run
                });
               
            }
        }

    }
    // Handles a pick from an auto-complete suggestion list: hides the soft keyboard, posts the
    // chosen row's data with its row id to onAutoCompleteTextViewSelect, then tells the field a
    // selection was made.
    public static class HAutoCompleteTextViewItemListener implements AdapterView.OnItemClickListener
    {
        private final BaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _presenterID;
        private final AutoCompleteSearchFilter _autoCompleteTextView;
        
        public HAutoCompleteTextViewItemListener(BaseView bv, IBasePresenter presenter, 
                                                                   final int presenterID, AutoCompleteSearchFilter autoCompleteTextView)
        {
            _baseView = bv;
            _presenter = presenter;
            _presenterID = presenterID;
            _autoCompleteTextView = autoCompleteTextView;
        }
        
        @Override
        public void onItemClick(AdapterView<?> autoCompleteTextView, /* AdapterView<android.widget.ListAdapter> */
                final View view, int position, final long id)
        {            
            if (_presenter != null)
            {                
                // The input method manager is obtained through the BaseView, so _baseView must be
                // non-null here even though only the presenter is checked above.
                InputMethodManager imm = (InputMethodManager)_baseView.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                
                // Hide the SIP
                imm.hideSoftInputFromWindow(_autoCompleteTextView.getApplicationWindowToken(), 0);

                // The item is captured now, before the row view can be reused for other data.
                final Object tag = ((IViewHolder)view.getTag()).getTag();
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onAutoCompleteTextViewSelect(_presenterID, id, tag);                                       
                    } // run
                });
                
                // Called on the UI thread once the presenter callback has been handed to
                // postToBusiness; the field's own selection handling does not use the presenter's
                // result.
                _autoCompleteTextView.onSelect();

            } // if
        } // onItemClick
    }

    /**
     * <p>
     * EditText digit filter
     * </p>
     */
    public static class DecimalFilter extends DigitsKeyListener
    {
        /**
         * Maximum number of characters allowed after the decimal point, kept within 0..6 by the
         * range check in the constructor.
         */
        private final int _digits;
        /**
         * Bound on the length of the existing text; once the current text is longer than this,
         * insertions are refused.
         */
        private final int _maxLength;

        /**
         * <p>
         * Restrict the entry of digits up to digits.
         * If digits is 0 then only whole digits and no decimal point is allowed
         * 
         * Limited to 6
         * </p>
         *
         * @param digits
         */
        public DecimalFilter(int digits)
        {
            super(false, true);   // Numbers only, unsigned, decimal
            _digits = Utilities.rangeCheck(digits, 0, 6);
            int maxLength = (_digits != 0) ? _digits + 1 : 0;   // Add one for the decimal
            // Five more characters are allowed for the whole part. Example: digits 2 gives 2 + 1 +
            // 5 = 8, while digits 0 gives 0 + 5 = 5.
            maxLength += 5;
            _maxLength = maxLength;
        }

        /**
         * <p>
         * Filter the input while the user is typing.
         * </p>
         * 
         * @see android.text.method.NumberKeyListener#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // The base DigitsKeyListener, set up for unsigned decimal input, first removes
            // characters it does not accept; when it changes anything its result replaces the
            // source range.
            CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
            
            // From here on, start and end index into whichever text is being checked, so the later
            // loops work the same on original and filtered input.
            if (filtered != null)         // Null means the input is accepted as is, otherwise use the filtered text
            {
                source = filtered;
                start = 0;
                end = source.length();
            }
            
            // An empty insertion, such as a pure deletion, is always let through before any length
            // check, so text can still be erased when it is over the limit.
            int sourceLength = end - start;
            if (sourceLength == 0)
                return source;

            int destLength = dest.length();
            // Checked against the current text, not the text after this edit. Example with digits
            // 2 (_maxLength 8): text of 8 characters still takes an insertion, while text of 9 or
            // more accepts nothing.
            if (destLength > _maxLength)    // Prevent more input
                return "";
            
            // If the existing text has a decimal point before the cursor, the edit lands in the
            // fraction, whose new length is the characters after that point plus the inserted
            // ones. Example with digits 2: cursor at 4 in '12.3', typing '4' gives 4 - 3 + 1 = 2,
            // accepted; typing '5' into '12.34' gives 5 - 3 + 1 = 3, refused.
            for (int i = 0; i < dstart; i++)
            {
                if (dest.charAt(i) == '.')
                {
                    // Avoid spanned substring, so 
                    // any span info is discarded
                    return ((destLength - (i + 1) + sourceLength) <= _digits) ? 
                                new SpannableStringBuilder(source, start, end) : "";
                }
            }

            // Otherwise, when the inserted text contains a point, count the characters that would
            // follow it: the text after the replaced range plus inserted characters after the
            // point. Example with digits 2: '.45' at index 1 of '123' gives 3 - 1 + 2 = 4,
            // refused; '.5' at the end of '1' gives 1 - 1 + 1 = 1, accepted.
            for (int i = start; i < end; i++) 
            {
                if (source.charAt(i) == '.') 
                {
                    // Only the first point in the inserted text is measured; the loop stops there
                    // whether or not the edit is refused.
                    if (destLength - dend + (end -(i + 1)) > _digits) 
                        return "";
                    break;  // Stop here
                }
            }

            // Avoid spanned substring, so 
            // any span info is discarded
            return new SpannableStringBuilder(source, start, end);
        }
    }

    // Forwards tab switches of a TabHost to onTabChanged with the TabHost's presenter id and the
    // tab id converted to an Integer.
    static class TabChangedListener implements TabHost.OnTabChangeListener
    {
        BaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _tabHostPresenterId;

        public TabChangedListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter, int tabHostPresenterId)
        {
            _baseView = bv;
            _presenter = presenter;
            _tabHostPresenterId = tabHostPresenterId;
        }
        
        @Override
        public void onTabChanged(final String tabid)
        {
            if (_presenter != null)
            {
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        // Integer.valueOf runs inside the posted runnable, so tab ids must be
                        // decimal integer strings; any other id throws NumberFormatException when
                        // the runnable executes, not in this callback.
                        _presenter.onTabChanged(_tabHostPresenterId, Integer.valueOf(tabid));                                       
                    } // run
                });
            }
        }
    }

    // Forwards a row pick from a drop-down list attached to _view to onDropDownItemClick, first
    // finishing editing when _view is an auto-complete field.
    static class DropDownItemClickListener implements AdapterView.OnItemClickListener
    {
        private final View _view;
        private final IInputMethodsAPI _sipApi;
        private final IBaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _presenterID;
        
        public DropDownItemClickListener(View view, IInputMethodsAPI sipApi, IBaseView bv, IBasePresenter presenter, final int presenterID)
        {
            _view = view;
            _sipApi = sipApi;
            _baseView = bv;
            _presenter = presenter;
            _presenterID = presenterID;
        }
        
        @Override
        public void onItemClick(AdapterView<?> adapterView, /* AdapterView<android.widget.ListAdapter> */
                View view, int position, long rowId)
        {            
            // With no presenter the pick is ignored and focus and keyboard are left as they are.
            if (_presenter != null)
            {
                // The item is captured now, before the row view can be reused for other data.
                final Object item = ((IViewHolder)view.getTag()).getTag();
                clearFocusIfAutoCompleteTextView();     // Note that this happens before the code fragment below is submitted to the business thread

                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onDropDownItemClick(_presenterID, item);                                       
                    } // run
                });
            } // if
        } // onItemClick        

        /**
         * For auto-complete fields that implement IEditTextInput, the current text is validated
         * with the field's own validator and its nearest TextInputLayout parent. Other view types
         * are left untouched by this method.
         */
        private void clearFocusIfAutoCompleteTextView()
        {
            if (_view instanceof AutoCompleteTextView)
            {
                if (_view instanceof IEditTextInput)
                {
                    AutoCompleteTextView autoCompleteView = (AutoCompleteTextView)_view;
                    EditTextHelper.validateText(((IEditTextInput)_view).getCustomValidator(), autoCompleteView,
                            UIUtilities.getFirstParentByType(_view, TextInputLayout.class),
                            autoCompleteView.getText().toString());
                }

                // Hiding the keyboard and clearing focus apply to any AutoCompleteTextView,
                // whether or not it passed the IEditTextInput check above.
                _sipApi.hideSip(_view);
                _view.clearFocus();
            }
        }
    }

    // Spinner selection listener that records the selection in the BaseView's spinner holder and
    // forwards the entry's text, index and row id to onDropDownItemSelected.
    static class DropDownListListener implements AdapterView.OnItemSelectedListener, IIgnoreNext
    {
        /**
         * Starts true, so the first selection callback is dropped; Android spinners report their
         * initial selection when laid out, and this swallows that report.
         */
        boolean _ignoreNext = true;
        BaseView _baseView;
        IBasePresenter _presenter;
        private final int _id;
        private final java.util.List<String> _list;
        private final ArrayAdapter<String> _adapter;

        public DropDownListListener(BaseView bv, ArrayAdapter<String> adapter,
                final int id, final java.util.List<String> list, final boolean required
                )
        {
            _baseView = bv;
            // The presenter is copied once here for the posted call, while onItemSelected checks
            // the BaseView's current presenter so it stops posting once that has been released.
            if (bv != null)
                _presenter = bv._presenter;
            _id = id;
            _list = list;
            _adapter = adapter;
        }
        
        @Override
        public void onItemSelected(final AdapterView<?> parent, View view,
                int position, final long rowId)
        {
            try
            {
                // If presenter already released then return
                if (_baseView._presenter == null)
                    return;

                // The ignore flag is cleared only after the presenter check passes, so an event
                // skipped for lack of a presenter leaves the flag set for the next call.
                if (_ignoreNext)
                {
                    _ignoreNext = false;
                    return;
                }
                // The text comes from the list at the raw spinner position, while the index saved
                // and sent to the presenter is one less. Example: picking position 3 sends
                // _list.get(3) with index 2; position 0 sends index -1.
                final String text = _list.get(position);
                position--;
                final int fPosition = position;

                // Save the drop down position
                _baseView._spinnerHolder.addSpinnerSelection(_id, fPosition);                          
                
                 BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                 {
                     @Override
                     public void runThis()
                     {
                         _presenter.onDropDownItemSelected(fPosition, _id, text, rowId);
                     } // run                      
                 });
            } 
            catch (IndexOutOfBoundsException e)
            {
                // A position past the end of _list lands here; the list and adapter contents are
                // logged, then the same exception is rethrown so the failure still surfaces.
                logSpinnerStateForException(position);
                throw e;
            }
        } // onItemSelected

        /**
         * Builds a multi-line dump of the ignore flag, the failing position and every entry of
         * both _list and the adapter, and writes it as one error log entry so a mismatch between
         * the two can be seen.
         */
        private void logSpinnerStateForException(int position)
        {
            StringBuilder sb = new StringBuilder();

            sb.append("** Selected Index Is Outside List's Range **\n");
            sb.append("Begin Dump Of Spinner List & Adapter Data\n");
            sb.append(String.format("_ignoreNext = %s\n", String.valueOf(_ignoreNext)));
            sb.append(String.format("Spinner Position = %d\n", position));

            sb.append(String.format("List Count Is = %d\n", _list.size()));
            for (int i = 0; i < _list.size(); i++)
                sb.append(String.format("List Value At Position %d = %s\n", i, _list.get(i)));

            sb.append(String.format("Adapter Count Is = %d\n", _adapter.getCount()));
            for (int i = 0; i < _adapter.getCount(); i++)
                sb.append(String.format("Adapter Value At Position %d = %s\n", i, _adapter.getItem(i)));

            sb.append("End Dump Of Spinner List & Adapter Data\n");

            Logger.error("BVListeners.onItemSelected", sb.toString());
        }

        /**
         * Clearing the selection is not forwarded to the presenter.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }

        /**
         * Setting true drops exactly one later onItemSelected call, provided a presenter is
         * present when that call arrives.
         */
        @Override
        public void ignoreNext(boolean val)
        {
            _ignoreNext = val;
        }

        @Override
        public boolean isNextIgnored()
        {
            return _ignoreNext;
        }

    }

    /**
     * <p>
     * ListView item click listener
     * </p>
     */
    public static class ListItemListener implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener
    { 
        /**
         * The BaseView supplies the resource-id lookup; _p is the presenter copied at construction
         * and is the one used for the posted calls.
         */
        private final BaseView _baseView;
        IBasePresenter _p;
        
        public ListItemListener(BaseView bv)
        {
            _baseView = bv;
            if (bv != null)
                _p = bv._presenter;
        }
        
        @Override
        public void onItemClick(final AdapterView<?> parent, /* AdapterView<android.widget.ListAdapter> */
                                final View view, final int position, final long rowId)
        {            
            // No presenter at construction means item clicks are ignored.
            if (_p != null)
            {   
                final Object tag = view.getTag();
                // Compared by identity with the string literal, so a placeholder row is skipped
                // only when its tag is that same string constant.
                if (tag == "Loading...")
                    return;         // Do nothing for loading
                                
                // The ListView's Android id is turned into the list's presenter id, so one
                // listener can serve several lists.
                final int lvPresenterId = _baseView.getIdFromResourceID(parent.getId());    
                
                 BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                 {
                     @Override
                     public void runThis()
                     {
                         _presenter.onListItemClick(lvPresenterId, position, tag);
                     } // run                      
                 });
            }
        } // onItemClick
              
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long rowId)
        {
            // Long clicks always return true, whether or not anything is posted, so the long press
            // counts as handled even for placeholder rows or with no presenter.
            if (_baseView._presenter != null)
            {
                final Object tag = view.getTag();
                if (tag == "Loading...")
                    return true;             // Skip loading
                
                final int lvPresenterId = _baseView.getIdFromResourceID(parent.getId());    
                
                 BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                 {
                     @Override
                     public void runThis()
                     {
                        _presenter.onListItemLongClick(lvPresenterId, position, tag, rowId);                          
                     } // run                      
                 });                
            }
            return true;
        }

        @Override
        public void onClick(View v)
        {
            if (v == null)
                return;

            // Buttons inside a row keep their row view as their tag; that row view in turn carries
            // the list id and row position under HBaseAdapter tag keys.
            final View rowView = (View)v.getTag();
            if (rowView == null)
            {
                Logger.error("BVListeners","RowView is null");
                return;
            }
                

            final Object rowTag = rowView.getTag();
            if (rowTag == "Loading...")
                return;         // Do nothing for loading

            // Both values are required; a row missing either is logged and the click dropped.
            Integer lvPresenterId = (Integer)rowView.getTag(HBaseAdapter.TAG_LISTVIEW_ID);
            Integer position = (Integer)rowView.getTag(HBaseAdapter.TAG_ROW_POSITION);

            if (lvPresenterId == null || position == null)
            {
                Logger.error("BVListeners","listviewid or position is null");
                return;
            }
            
            // The button's own resource id becomes its presenter id, so one listener can be shared
            // by several buttons and still tell them apart.
            final Integer buttonID = _baseView.getIdFromResourceID(v.getId());

            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
            {
                @Override
                public void runThis()
                {
                    _presenter.onListItemButtonClick(lvPresenterId, position, rowTag, buttonID);
                } // run
            });

        }

    }

    /**
     * <p>
     * BVListeners.ListRowOnOverflowMenuItemClickListener is responsible for marshalling
     * GUI thread events to the business thread when an MenuItem in a View is pressed.
     * </p>
     *
     * <p>
     * This overload handles MenuItems in list rows that belong to the list row's
     * overflow menu (i.e., the menu that appears when the list row's overflow
     * button is pressed). Specifically, when a MenuItem is pressed,
     * IBasePresenter.onListItemOptionMenuSelected() is called on the business
     * thread.
     * </p>
     */
    public static class ListRowOnOverflowMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
    {
        private final String LOG_TAG = getClass().getSimpleName();

        private final IBaseView _baseView;
        private final IBasePresenter _presenter;
        private final IResourceLookup _resourceLookup;
        private final int _recyclerViewPresenterID;
        /**
         * Row view whose tags give the row data and positions; they are read when a menu item is
         * clicked, not when the listener is built, so they reflect the row's binding at that time.
         */
        private final View _rowView;

        /**
         * Creates a BVListeners.ListRowOnOverflowMenuItemClickListener instance.
         *
         * @param bv Reference to the BaseView object
         * @param presenter Reference to the BaseView object's presenter
         * @param resourceLookup Reference to a IResourceLookup object. IResourceLookup.getIdFromResourceID()
         *                       is called by this instance to look up the target MenuItem's presenter ID
         *                       that is used when IBasePresenter.onListItemOptionMenuSelected() is called.
         * @param recyclerViewPresenterID Presenter ID of the RecyclerView containing the target MenuItem
         * @param rowView Reference to the list row View containing the MenuItem
         */
        public ListRowOnOverflowMenuItemClickListener(IBaseView bv, IBasePresenter presenter, IResourceLookup resourceLookup, int recyclerViewPresenterID, View rowView)
        {
            _baseView = bv;
            _presenter = presenter;
            _resourceLookup = resourceLookup;
            _recyclerViewPresenterID = recyclerViewPresenterID;
            _rowView = rowView;
        }

        /**
         * The onMenuItemClick() override.
         *
         * @param item A reference to the MenuItem object that was clicked
         * @return Returns true if the event was consumed by this method; otherwise, returns false
         */
        public boolean onMenuItemClick(MenuItem item)
        {
            final Object rowTag = _rowView.getTag();

            final Integer childPosition = (Integer)_rowView.getTag(R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            // The key is chosen by whether a child position exists: expandable rows keep the group
            // position under R.id.TAG_ROW_POSITION, flat rows keep their position under
            // HBaseAdapter.TAG_ROW_POSITION.
            final Integer position = (Integer)_rowView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
                // Returning false reports the menu click as not handled.
                return false;
            }

            // The menu item's id is mapped to its presenter id on the UI thread before posting.
            final int menuItemPresenterID = _resourceLookup.getIdFromResourceID(item.getItemId());

            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // The technique used here is similar to the one used in BVListeners.ListRowChipGroupOnCheckChangedListener
                    if (childPosition != null)
                        _presenter.onListItemOptionMenuSelected(_recyclerViewPresenterID, position, childPosition, rowTag, menuItemPresenterID);
                    else
                        _presenter.onListItemOptionMenuSelected(_recyclerViewPresenterID, position, rowTag, menuItemPresenterID);
                }
            });

            return true;
        }
    }

    /**
     * <p>
     * BVListeners.ListRowChipGroupOnCheckChangedListener is responsible for marshalling
     * GUI thread events to the business thread when Chip's in a ChipGroup are checked.
     * </p>
     *
     * <p>
     * This overload handles ChipGroup objects that are contained by individual rows of a
     * BaseRecyclerView. Specifically, when a Chip in the ChipGroup is checked/unchecked
     * IBasePresenter.onListItemChipGroupCheckChange() is called on the business thread.
     * </p>
     */
    public static class ListRowChipGroupOnCheckChangedListener implements ChipGroup.OnCheckedChangeListener, IIgnoreNext
    {
        private final String LOG_TAG = getClass ().getSimpleName ();
        /**
         * Set through ignoreNext; when true, the next check change still refreshes chip enabled
         * states but is not forwarded.
         */
        private boolean _ignoreNext = false;

        private final IBaseView _baseView;
        private final IBasePresenter _presenter;
        private final IResourceLookup _resourceLookup;
        private final int _recyclerViewPresenterID;
        private final int _chipGroupPresenterId;

        /**
         * Creates a BVListeners.ListRowChipGroupOnCheckChangedListener instance.
         *
         * @param bv Reference to the BaseView object
         * @param presenter Reference to the BaseView object's presenter
         * @param resourceLookup Reference to a IResourceLookup object. IResourceLookup.getIdFromResourceID()
         *                       is called by this instance to look up the checked Chip's presenter ID that is
         *                       used when IBasePresenter.onListItemChipGroupCheckChange() is called.
         * @param recyclerViewPresenterID Presenter ID of the RecyclerView containing the target ChipGroup
         * @param chipGroupPresenterId Presenter ID of the target ChipGroup
         */
        public ListRowChipGroupOnCheckChangedListener (IBaseView bv, IBasePresenter presenter, IResourceLookup resourceLookup, int recyclerViewPresenterID, int chipGroupPresenterId)
        {
            _baseView = bv;
            _presenter = presenter;
            _resourceLookup = resourceLookup;
            _recyclerViewPresenterID = recyclerViewPresenterID;
            _chipGroupPresenterId = chipGroupPresenterId;
        }

        /**
         * The onCheckedChanged() override.
         *
         * @param group A reference to the ChipGroup whose checked Chip changed
         * @param checkedValue The resource ID of the checked Chip
         */
        @Override
        public void onCheckedChanged (ChipGroup group, int checkedValue)
        {
            // For HChipGroup groups that prevent clearing, enabled states are refreshed before the
            // ignore check, so even an ignored change locks the newly checked chip.
            if (group instanceof HChipGroup && ((HChipGroup) group).getPreventClearChip())
            {
                setChipsEnableState(group, checkedValue);
            }

            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }

            // The row data and positions are read from the ChipGroup's own tags, so the group
            // itself must carry the row tag and position keys.
            final Object rowTag = group.getTag ();

            final Integer childPosition = (Integer)group.getTag (R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            final Integer position = (Integer)group.getTag (childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug (LOG_TAG, new InvalidObjectException ("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
                return;
            }

            // checkedValue is an Android view id; it is mapped to the chip's presenter id here,
            // alongside the fixed presenter id of the group.
            final int chipId = _resourceLookup.getIdFromResourceID(checkedValue);

            BaseView.ThreadLock.postToBusiness (new HPresenterRunnable (_baseView, _presenter)
            {
                @Override
                public void runThis ()
                {
                    if (childPosition != null)  // Expandable list
                        _presenter.onListItemChipGroupCheckChange (_recyclerViewPresenterID, position, childPosition, rowTag, _chipGroupPresenterId, chipId);
                    else
                        _presenter.onListItemChipGroupCheckChange (_recyclerViewPresenterID, position, rowTag, _chipGroupPresenterId, chipId);
                }
            });
        }

        // Disables the checked Chip so it cannot be unchecked, enables the others
        private void setChipsEnableState (ChipGroup group, int newId)
        {
            // Example: chips with ids 10, 11 and 12 and newId 11 leave 10 and 12 enabled and 11
            // disabled, so the checked chip cannot be tapped off; children that are not Chip are
            // skipped.
            for (int i = 0; i < group.getChildCount(); i++)
            {
                View view = group.getChildAt(i);
                if (view instanceof Chip)
                    view.setEnabled(view.getId() != newId);
            }
        }

        /**
         * The IIgnoreNext.ignoreNext() implementation.
         * @param val True causes the next event to be ignored; otherwise, events will be handled as usual.
         */
        @Override
        public void ignoreNext(boolean val) {
            _ignoreNext = val;
        }

        /**
         * The IIgnoreNext.isNextIgnored() implementation.
         * @return True if the next event will be ignored; otherwise, returns false.
         */
        @Override
        public boolean isNextIgnored()
        {
            return _ignoreNext;
        }
    }

    /**
     * <p>
     * BVListeners.ListRowOnCheckedChangeListener is responsible for marshalling
     * GUI thread events to the business thread when OnCheckedChangeListener
     * events are fired from any CompoundButton-derived objects (i.e., switches, checkboxes, radio buttons, etc.)
     * in a View object.
     * </p>
     *
     * This overload handles both checked and unchecked states. Specifically, when
     * a CompoundButton is flipped, IBasePresenter.onListItemCheckChange() is called.
     */
    public static class ListRowOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener, IIgnoreNext
    {
        private final String LOG_TAG = getClass().getSimpleName();
        private boolean _ignoreNext = false;

        /**
         * Button whose tags are read; the callback's own buttonView argument is not consulted.
         */
        private final CompoundButton _compoundButtonView;
        private final IBaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _compoundButtonViewPresenterID;
        private final int _listViewPresenterID;


        /**
         * Creates a ListRowOnCheckedChangeListener instance.
         *
         * @param compoundButtonView A reference to the target CompoundButton object
         * @param bv                 Reference to the BaseView object
         * @param presenter          Reference to the BaseView object's presenter
         * @param compoundButtonPresenterID Presenter ID of the target CompoundButton object that will be passed to
         *                           IBasePresenter.onListItemCheckChange()
         * @param recyclerViewPresenterID Presenter ID of the RecyclerView containing the target CompoundButton
         */
        public ListRowOnCheckedChangeListener(CompoundButton compoundButtonView, IBaseView bv, IBasePresenter presenter, int compoundButtonPresenterID, int recyclerViewPresenterID)
        {
            _compoundButtonView = compoundButtonView;
            _baseView = bv;
            _presenter = presenter;
            _compoundButtonViewPresenterID = compoundButtonPresenterID;
            _listViewPresenterID = recyclerViewPresenterID;
        }

        /**
         * The onCheckedChanged() override.
         *
         * @param buttonView A reference to the CompoundButton object that is checked or unchecked
         * @param fIsChecked The checked/unchecked value of the CompoundButton
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean fIsChecked)
        {
            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }

            // If there's no presenter, then there's nothing to do.
            // This check is performed after resetting the _ignoreNext property.
             if (_presenter == null)
                return;

            // Tags come from the stored button, which therefore has to carry the row data and the
            // position keys.
            final Object rowTag = _compoundButtonView.getTag();

            final Integer childPosition = (Integer)_compoundButtonView.getTag(R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            final Integer position = (Integer)_compoundButtonView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
                return;
            }

            // Note: Analogous to handling in ListRowEditorActionListener.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // Both overloads receive the new checked state captured from this callback, so
                    // the presenter sees the value at the time of the flip.
                    if (childPosition != null)
                        _presenter.onListItemCheckChange(_listViewPresenterID, position, childPosition, rowTag, _compoundButtonViewPresenterID, fIsChecked);
                    else
                        _presenter.onListItemCheckChange(_listViewPresenterID, position, rowTag, _compoundButtonViewPresenterID, fIsChecked);
                }
            });
        }

        /**
         * The IIgnoreNext.ignoreNext() implementation.
         * @param val True causes the next event to be ignored; otherwise, events will be handled as usual.
         */
        @Override
        public void ignoreNext(boolean val) {
            _ignoreNext = val;
        }

        /**
         * The IIgnoreNext.isNextIgnored() implementation.
         * @return True if the next event will be ignored; otherwise, returns false.
         */
        @Override
        public boolean isNextIgnored()
        {
            return _ignoreNext;
        }
    }

    // Reports focus gained or lost by an EditText inside a list row to
    // onListItemEditTextFocusChange, with the row's positions, tag and the field's presenter id.
    public static class ListRowEditTextFocusChangeListener implements View.OnFocusChangeListener, IIgnoreNext
    {
        /**
         * Defaults to false; ignoreNext(true) drops the next focus change.
         */
        private boolean _ignoreNext;
        private final String LOG_TAG = getClass().getSimpleName();
        private final IBasePresenter _presenter;
        private final int _editTextPresenterId;
        private final int _recyclerViewPresenterId;

        public ListRowEditTextFocusChangeListener(IBasePresenter presenter, int recyclerViewPresenterId, int editTextPresenterId)
        {
            _presenter = presenter;
            _editTextPresenterId = editTextPresenterId;
            _recyclerViewPresenterId = recyclerViewPresenterId;
        }

        @Override
        public void onFocusChange(View v, final boolean hasFocus)
        {
            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }

            final Object rowTag = v.getTag();

            final Integer childPosition = (Integer)v.getTag(R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            final Integer position = (Integer)v.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
            }

            // Posted as a plain lambda with no BaseView involved, unlike the other row listeners
            // that wrap the call in an HPresenterRunnable.
            BaseView.ThreadLock.postToBusiness(() ->
            {
                if (childPosition != null)
                {
                    _presenter.onListItemEditTextFocusChange(_recyclerViewPresenterId, position, childPosition, rowTag, _editTextPresenterId, hasFocus);
                }
                else
                {
                    _presenter.onListItemEditTextFocusChange(_recyclerViewPresenterId, position, rowTag, _editTextPresenterId, hasFocus);
                }
            });
        }

        @Override
        public void ignoreNext(boolean val) { _ignoreNext = val; }

        @Override
        public boolean isNextIgnored() {
            return _ignoreNext;
        }
    }

    // Routes editor actions from an EditText in a list row to onListItemEditTextIMEAction by
    // overriding onIMEAction; the Next handling and the processing check stay in
    // EditorActionListener.
    public static class ListRowEditorActionListener extends EditorActionListener
    {
        private final String LOG_TAG = getClass().getSimpleName();
        private final EditText _editTextView;
        private final int _listViewPresenterID;

        public ListRowEditorActionListener(EditText editTextView, IBaseView bv, IBasePresenter presenter, int editTextPresenterID, int listViewPresenterID)
        {
            super(bv, presenter, editTextPresenterID);
            _editTextView = editTextView;
            _listViewPresenterID = listViewPresenterID;
        }

        @Override
        protected void onIMEAction(final String text)
        {
            // Called from EditorActionListener for Go, Search and Send, and for Done on a field
            // that is not an AutoCompleteTextView, with the text already read on the UI thread.
            final Object rowTag = _editTextView.getTag();

            final Integer childPosition = (Integer)_editTextView.getTag(R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            final Integer position = (Integer)_editTextView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
            }

            // Note: Analogous to handling in ListRowOnCheckedChangeListener.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    if (childPosition != null)
                        _presenter.onListItemEditTextIMEAction(_listViewPresenterID, position, childPosition, rowTag, _editTextPresenterID, text);
                    else
                        _presenter.onListItemEditTextIMEAction(_listViewPresenterID, position, rowTag, _editTextPresenterID, text);
                }
            });
        }
    }

    // Text watcher for an EditText in a list row; each change posts the new text to
    // onListItemEditTextChange with the row's positions, tag and the field's presenter id.
    public static class ListRowEditTextWatcher implements HEditTextWatcherChangedRunnable
    {
        private final String LOG_TAG = getClass().getSimpleName();
        private final EditText _editTextView;
        protected final IBaseView _baseView;
        private final IBasePresenter _presenter;
        private final int _editTextPresenterID;
        private final int _listViewPresenterID;

        public ListRowEditTextWatcher(EditText editTextView, IBaseView bv, IBasePresenter presenter, int editTextPresenterID, int recyclerViewPresenterID)
        {
            _editTextView = editTextView;
            _baseView = bv;
            _presenter = presenter;
            _editTextPresenterID = editTextPresenterID;
            _listViewPresenterID = recyclerViewPresenterID;
        }

        @Override
        public void onTextChanged(final String text, int start, int before, int count)
        {
            final Object rowTag = _editTextView.getTag();

            final Integer childPosition = (Integer)_editTextView.getTag(R.id.TAG_ROW_CHILD_POSITION);    // Non-null for Expandable list rows (TAG_ROW_POSITION is then the group row position)
            final Integer position = (Integer)_editTextView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            // Null position indicates a coding error
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("TAG_ROW_POSITION is null. Call rowViewChild.setTag(TAG_ROW_POSITION, position) in ViewlessListHelper.onBindViewHolder()"));
                // A row without a position drops the change instead of posting it.
                return;
            }

            // Note: Analogous to handling in ListRowOnCheckedChangeListener.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    if (childPosition != null)
                    {
                        _presenter.onListItemEditTextChange(_listViewPresenterID, position, childPosition, rowTag, _editTextPresenterID, text);
                    }
                    else
                    {
                        _presenter.onListItemEditTextChange(_listViewPresenterID, position, rowTag, _editTextPresenterID, text);
                    }
                }
            });
        }
    }

    // Handles clicks on buttons inside RecyclerView rows: split buttons go to
    // onListItemSplitButtonClick with their selected value, other buttons to
    // onListItemButtonClick.
    public static class RecyclerViewItemViewClickListener implements View.OnClickListener
    {
        private final String LOG_TAG = getClass().getSimpleName();
        private BaseView _baseView;
        private IBasePresenter _presenter;
        private final int _recylcerViewPresenterID;

        public RecyclerViewItemViewClickListener(BaseView bv, IBasePresenter presenter,
                                                int recyclerViewPresenterID, int recyclerViewResourceID)
        {
            // All four arguments are checked up front, so the click handler uses _baseView and
            // _presenter without null checks; the resource id is validated but not stored.
            if (bv == null)
                throw new java.security.InvalidParameterException("bv cannot be null");

            if (presenter == null)
                throw new java.security.InvalidParameterException("presenter cannot be null");

            if (recyclerViewPresenterID <= 0)
                throw new java.security.InvalidParameterException("recyclerViewPresenterID must be greater than 0 ");

            if (recyclerViewResourceID <= 0)
                throw new java.security.InvalidParameterException("recyclerViewResourceID must be greater than 0 ");

            _baseView = bv;
            _presenter = presenter;
            _recylcerViewPresenterID = recyclerViewPresenterID;
        }

        @Override
        public void onClick(View v)
        {
            // If null do nothing
            if (v == null)
                return;

            // If the viewlessListView container is null then we have a logic problem
            final View rowView = (View)v.getTag();
            if (rowView == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("RowView is null. Call rowViewChild.setTag(rowView) in ViewlessListHelper.setIsClickable()"));
                return;
            }

            // If this is a loading view, then don't do anything
            final Object rowTag = rowView.getTag();
            // Placeholder rows are recognised by their tag being this exact string constant.
            if (rowTag == "Loading...")
                return;         // Do nothing for loading

            // This will be non-null for Expandable list rows
            final Integer childPosition = (Integer)rowView.getTag(R.id.TAG_ROW_CHILD_POSITION);
            // When a child position exists the group position is under R.id.TAG_ROW_POSITION;
            // otherwise HBaseAdapter.TAG_ROW_POSITION holds the flat row position.
            final Integer position = (Integer)rowView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);
            if (position == null)
            {
                Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("Position cannot be null. Call rowView.setTag(HBaseAdapter.TAG_ROW_POSITION) in RecyclerViewAdapter.onBindView"));
                return;
            }

            // Kept boxed so it is passed to the posted runnables in the same form as the other
            // Integer values.
            final Integer buttonID = _baseView.getIdFromResourceID(v.getId());

            if (v instanceof HSplitButton)
            {
                // The split button's selected value is read now on the UI thread, so later changes
                // to the button do not alter what the presenter receives.
                final Integer selectedValue = ((HSplitButton)v).getSelectedValue();

                callSplitButtonListener(childPosition, position, buttonID, rowTag, selectedValue);
            }
            else
            {
                callButtonListener(childPosition, position, buttonID, rowTag);
            }
        }

        /**
         * Chooses between the expandable and flat overload of onListItemSplitButtonClick by
         * whether a child position was found.
         */
        private void callSplitButtonListener(final Integer childPosition, final Integer position, final Integer buttonID, final Object rowTag, final Integer selectedValue)
        {
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // This happens for Expandable list rows
                    if (childPosition != null)
                        _presenter.onListItemSplitButtonClick(_recylcerViewPresenterID, position, childPosition, rowTag, buttonID, selectedValue);
                    else
                        _presenter.onListItemSplitButtonClick(_recylcerViewPresenterID, position, rowTag, buttonID, selectedValue);
                }
            });
        }

        /**
         * Same choice as above for ordinary buttons, calling the expandable or flat overload of
         * onListItemButtonClick.
         */
        private void callButtonListener(final Integer childPosition, final Integer position, final Integer buttonID, final Object rowTag)
        {
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // This happens for Expandable list rows
                    if (childPosition != null)
                        _presenter.onListItemButtonClick(_recylcerViewPresenterID, position, childPosition, rowTag, buttonID);
                    else
                        _presenter.onListItemButtonClick(_recylcerViewPresenterID, position, rowTag, buttonID);
                }
            });
        }
    }

    // Row-level click and long-click listener for RecyclerView rows; both handlers read the same
    // tags from the row view and post onListItemClick or onListItemLongClick.
    public static class RecyclerViewItemClickListener implements View.OnClickListener, View.OnLongClickListener
    {
        private BaseView _baseView;
        private IBasePresenter _presenter;
        private final int _recylcerViewPresenterID;

        public RecyclerViewItemClickListener(BaseView bv, IBasePresenter presenter,
                                             int recyclerViewPresenterID, int recyclerViewResourceID)
        {
            // Arguments are validated as in RecyclerViewItemViewClickListener; the resource id is
            // only checked, not kept.
            if (bv == null)
                throw new java.security.InvalidParameterException("bv cannot be null");

            if (presenter == null)
                throw new java.security.InvalidParameterException("presenter cannot be null");

            if (recyclerViewPresenterID <= 0)
                throw new java.security.InvalidParameterException("recyclerViewPresenterID must be greater than 0 ");

            if (recyclerViewResourceID <= 0)
                throw new java.security.InvalidParameterException("recyclerViewResourceID must be greater than 0 ");

            _baseView = bv;
            _presenter = presenter;
            _recylcerViewPresenterID = recyclerViewPresenterID;
        }

        @Override
        public void onClick(final View rowView)
        {
            // If null do nothing
            if (rowView == null)
                return;

            final Object rowTag = rowView.getTag();
            // Placeholder rows, tagged with this exact string constant, post nothing.
            if (rowTag == "Loading...")
                return;         // Do nothing for loading

            // This will be non-null for Expandable list rows
            final Integer childPosition = (Integer)rowView.getTag(R.id.TAG_ROW_CHILD_POSITION);
            final Integer position = (Integer)rowView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // This happens for Expandable list rows
                    if (childPosition != null)
                        _presenter.onListItemClick(_recylcerViewPresenterID, position, childPosition, rowTag);
                    else
                        _presenter.onListItemClick(_recylcerViewPresenterID, position, rowTag);
                }
            });
        }

        @Override
        public boolean onLongClick(final View rowView)
        {
            // Every path returns true, marking the long press as handled even for a null view or a
            // placeholder row.
            if (rowView == null)
                return true;

            final Object rowTag = rowView.getTag();
            if (rowTag == "Loading...")
                return true;         // Do nothing for loading

            // This will be non-null for Expandable list rows
            final Integer childPosition = (Integer)rowView.getTag(R.id.TAG_ROW_CHILD_POSITION);
            final Integer position = (Integer)rowView.getTag(childPosition == null ? HBaseAdapter.TAG_ROW_POSITION : R.id.TAG_ROW_POSITION);

            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // This happens for Expandable list rows
                    if (childPosition != null)
                        _presenter.onListItemLongClick(_recylcerViewPresenterID, position, childPosition, rowTag);
                    else
                        _presenter.onListItemLongClick(_recylcerViewPresenterID, position, rowTag);
                }
            });

            return true;
        }
    }

    /**
     * <p>
     * Handle tapping on the group and/or child of an expandablelistview, so those are sent to the represented Presenter.
     * </p>
     *
     */
    static class ExpandableListener implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
        , AdapterView.OnItemLongClickListener
        , ExpandableListView.OnGroupExpandListener
        , ExpandableListView.OnGroupCollapseListener
    {
        /**
         * Must be set through setListView before any event arrives; every handler reads this
         * list's id to find its presenter id.
         */
        private ExpandableListView _lv;
        private final BaseView _baseView;
        IBasePresenter _p;
        
        public ExpandableListener(BaseView bv)
        {
            _baseView = bv;
            if (bv != null)
                _p = bv._presenter;
        }

        public void setListView(ExpandableListView lv)
        {
            _lv = lv;
        }
        
        /**
         * <p>
         * Called whenever a child (row) in an expandable list receives a click.
         * </p>
         * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
         */
        @Override
        public boolean onChildClick(final ExpandableListView parent, final View view,
                final int groupPosition, final int childPosition, final long childRowId)
        {
            // Without a presenter the click is left unconsumed, so the list's own child-click
            // handling runs.
            if (_p != null)
            {
                final Object tag = view.getTag();
                if (tag == "Loading...")
                    return true;         // Do nothing for loading
                
                final int lvPresenterId = _baseView.getIdFromResourceID(_lv.getId()); 
                
                 BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                 {
                     @Override
                     public void runThis()
                     {
                        _presenter.onListItemClick(lvPresenterId, groupPosition, childPosition, tag);                          
                     } // run                      
                 });
                return true;    // Consumes the event
            }
            return false;
        }
        
        /**
         * <p>
         * Called whenever an item is long clicked.
         * </p>
         * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,  final long rowId)
        {
            final Object tag = view.getTag();
            if (tag == "Loading...")
                return true;         // Do nothing for loading

            // The flat position is converted to a packed position and split into type, group and
            // child. Example: with group 0 expanded showing two children, flat position 2 is child
            // 1 of group 0 and flat position 3 is group 1.
            final long expandableListPosition = _lv.getExpandableListPosition(position);
            final int type = ExpandableListView.getPackedPositionType(expandableListPosition);
            final int groupPos = ExpandableListView.getPackedPositionGroup(expandableListPosition);
            final int childPos = ExpandableListView.getPackedPositionChild(expandableListPosition);
            final int lvPresenterId = _baseView.getIdFromResourceID(_lv.getId()); 
            
            // A single long click listener serves both groups and children, so the
            // packed position type tells which one was pressed
             BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
             {
                 @Override
                 public void runThis()
                 {
                     // Any other packed type posts a runnable that calls nothing; group long
                     // clicks send 0L as the row id.
                     if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
                        _presenter.onListItemLongClick(lvPresenterId, groupPos, childPos, tag);                          
                     else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
                        _presenter.onListItemLongClick(lvPresenterId, groupPos, tag, 0L);
                 } // run                      
             });
            
            return true;    // Consumes the event
        }

        /**
         * <p>
         * Called whenever a group (parent) in an expandable list receives a click.
         * Returns false so the default handling (expand/collapse) still takes place.
         * </p>
         * 
         * @see android.widget.ExpandableListView.OnGroupClickListener
         */
        @Override
        public boolean onGroupClick(ExpandableListView parent, View view,
                final int groupPosition, long groupRowId)
        {
            if (_p != null)
            {
                final Object tag = view.getTag();
                // A placeholder group returns true, which consumes the click and so also blocks
                // its expand or collapse.
                if (tag == "Loading...")
                    return true;         // Do nothing for loading               
                
                final int lvPresenterId = _baseView.getIdFromResourceID(_lv.getId());
                
                // Does not consume the event, so the group can still expand/collapse
                 BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                 {
                     @Override
                     public void runThis()
                     {
                        _presenter.onListItemClick(lvPresenterId, groupPosition, tag);                          
                     } // run                      
                 });
            }
            return false;
        }

        @Override
        public void onGroupExpand(int fGroupPosition)
        {
            // Expand and collapse listeners are notified after the change, so the presenter is
            // informed but cannot stop it.
            if (_p != null)
            {
                final int lvPresenterId = _baseView.getIdFromResourceID(_lv.getId());
                final int fPresenterId = lvPresenterId;
                final int fGroupPos = fGroupPosition;
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onListItemGroupExpand(fPresenterId, fGroupPos);
                    }                    
                });
            }            
        }

        @Override
        public void onGroupCollapse(int fGroupPosition)
        {
            if (_p != null)
            {
                final int lvPresenterId = _baseView.getIdFromResourceID(_lv.getId());
                final int fPresenterId = lvPresenterId;
                final int fGroupPos = fGroupPosition;
                
                
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _p)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onListItemGroupCollapse(fPresenterId, fGroupPos);
                    }                    
                });
            }        
            
        }
    }

    // Handles the clear control of an HButtonClearable: hides that control, then posts
    // onDateTimeCleared with the clearable button's presenter id.
    static class DateTimeClearClickListener implements View.OnClickListener
    {
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;
        private final IBasePresenter _presenter;

        public DateTimeClearClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _resourceLookup = resourceLookup;
            _baseView = bv;
            _presenter = presenter;
        }

        public void onClick(View v)
        {
            if (_presenter != null)
            {
                // The clear control sits two levels below the HButtonClearable, so its grandparent
                // must be one; any other layout makes this cast throw.
                HButtonClearable button = (HButtonClearable)v.getParent().getParent();
                // Hidden right away on the UI thread, without depending on the posted presenter
                // call.
                button.setClearButtonVisibility(false);

                int viewId = button.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onDateTimeCleared(id);
                    }
                });
            }
        }
    }

    /**
     * <p>
     * Click listener for date and/or time buttons, standalone or inside an HButtonClearable.
     * </p>
     */
    static class DateTimeClickListener implements View.OnClickListener
    {
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;
        private final IBasePresenter _presenter;
        
        public DateTimeClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _resourceLookup = resourceLookup;
            _baseView = bv;
            _presenter = presenter;
        }

        @Override
        public void onClick(View v)
        {
            if (_presenter != null)
            {
                // A view with no parent gets p = null, which fails the clearable test and falls
                // through to the direct type checks.
                View p;
                int viewId = v.getId();
                if (v.getParent() == null)
                    p = null;
                else
                    p = (View)v.getParent().getParent();

                boolean isTime = false;
                // Inside an HButtonClearable the presenter id belongs to the clearable container,
                // and the pressed child's type tells whether the time part was chosen.
                if (p instanceof HButtonClearable)
                {
                    HButtonClearable parent = (HButtonClearable)p;
                    viewId = parent.getId();

                    // Determine if the pressed control was the date or time button
                    if (v instanceof HButtonTimeClearable)
                        isTime = true;
                }
                else
                {
                    // Standalone buttons are tested in this order and the first match wins; an
                    // HButtonDateTime reports which half was pressed. Any other view type throws
                    // InvalidParameterException from the click handler.
                    if (v instanceof HButtonDateTime)
                        isTime = ((HButtonDateTime)v).isTimeClicked();
                    else if (v instanceof HButtonDate)
                        isTime = false; 
                    else if (v instanceof HButtonTime)
                        isTime = true; 
                    else
                        throw new InvalidParameterException("Unsupported control type.");
                }
                
                // Resolved from the container's id in the clearable case and from the pressed
                // view's own id otherwise.
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                
                final boolean isTimeClicked = isTime;
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onDateTimePressed(id, isTimeClicked);
                    }
                });
            }
        }
    }

    // Forwards progress changes and touch start and stop of a SeekBar to the presenter under the
    // bar's presenter id.
    public static class SeekBarListener implements SeekBar.OnSeekBarChangeListener, IIgnoreNext
    {
        private boolean _ignoreNext = false;
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;
        private final IBasePresenter _presenter;

        public  SeekBarListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _resourceLookup = resourceLookup;
            _baseView = bv;
            _presenter = presenter;
        }

        @Override
        public void onProgressChanged(final SeekBar seekBar, final int fProgress, final boolean fFromUser)
        {
            // Only progress callbacks honour the ignore flag; start and stop tracking are
            // forwarded whenever a presenter exists. The flag is cleared even when there is no
            // presenter.
            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }
            
            if (_presenter != null)
            {
                int viewId = seekBar.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        // fFromUser is passed through, so the presenter can separate drags from
                        // progress set in code.
                        _presenter.onSeekBarProgressChanged(id, fProgress, fFromUser);
                    }
                });
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            if (_presenter != null)
            {
                int viewId = seekBar.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);

                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onSeekBarStartTrackingTouch(id);
                    }
                });
            }
        }
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            if (_presenter != null)
            {                
                int viewId = seekBar.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onSeekBarStopTrackingTouch(id);
                    }
                });
            }
        }

        @Override
        public void ignoreNext(boolean newVal)
        {
            _ignoreNext = newVal;
        }

        @Override
        public boolean isNextIgnored()
        {
            return _ignoreNext;
        }
    }
    
    // Click listener created per table row, holding that row's index and the table's presenter id;
    // the clicked view's tag is sent as the row data.
    static class TableRowClickListener implements View.OnClickListener
    {
        private final Integer _tablePresenterId;
        final BaseView _baseView;
        private final IBasePresenter _presenter;
        private final Integer _rowIndex;
        
        public TableRowClickListener(Integer tablePresenterId, BaseView bv, IBasePresenter presenter, Integer rowIndex)
        {
            _tablePresenterId = tablePresenterId;
            _baseView = bv;
            _presenter = presenter;
            _rowIndex = rowIndex;
        }

        @Override
        public void onClick(final View v)
        {
            if (_presenter != null)
            {
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        // v.getTag() is evaluated when the runnable runs, not at click time, so it
                        // reads whatever tag the view has at that later moment.
                        _presenter.onTableRowPressed(_tablePresenterId, _rowIndex, v.getTag());
                    }
                });
            }
        }
    }

    // Sends onButtonPressed with the button's presenter id; ImageClickListener makes the same
    // call, so the presenter tells the two apart only by id.
    static class ButtonClickListener implements View.OnClickListener
    {
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;
        private final IBasePresenter _presenter;
        
        public ButtonClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _resourceLookup = resourceLookup;
            _baseView = bv;
            _presenter = presenter;
        }
        
        public void onClick(View v)
        {
            if (_presenter != null)
            {
                int viewId = v.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onButtonPressed(id);
                    }
                });                
            }                
        }
    }

    // Forwards check changes of a CompoundButton to onCheckedChanged with its presenter id and new
    // state, honouring the ignore flag.
    static class CheckClickListener implements CompoundButton.OnCheckedChangeListener, IIgnoreNext
    {
        private boolean _ignoreNext = false;
        private final IBasePresenter _presenter;
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;

        public CheckClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _presenter = presenter;
            _resourceLookup = resourceLookup;
            _baseView = bv;
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean fIsChecked)
        {
            // The flag is cleared before the presenter check, so one ignored change is consumed
            // even without a presenter.
            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }
            
            if (_presenter != null)
            {                
                int viewId = buttonView.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);
                    
                // Posted as a plain Runnable rather than an HPresenterRunnable, so _baseView is
                // not handed along with the call.
                BaseView.ThreadLock.postToBusiness(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _presenter.onCheckedChanged(id, fIsChecked);
                    }                
                });
            }
        }

        @Override
        public void ignoreNext(boolean val)
        {
            _ignoreNext = val;
        }

        @Override
        public boolean isNextIgnored()
        {
            return _ignoreNext;
        }
    }

    // Radio button click listener with two modes: lookup mode, which sends the button's mapped
    // presenter id, and tag mode, which sends the group's presenter id with the button's tag.
    static class RadioClickListener implements View.OnClickListener, IIgnoreNext
    {
        private IBasePresenter _presenter;
        private IResourceLookup _resourceLookup;
        private int _radioGroupPresenterID;
        private boolean _useTagVal;
        private boolean _ignoreNext = false;

        /**
         * Tag mode: with useTagVal true the presenter gets the group id and the button's tag. No
         * lookup is kept, so with useTagVal false the call sends -1 as the id.
         */
        public RadioClickListener(int radioGroupPresenterID, IBasePresenter presenter, boolean useTagVal)
        {
            CommonConstructor(null, null, presenter, radioGroupPresenterID, useTagVal);
        }

        /**
         * Lookup mode: the group id is -1 and the tag is unused; the presenter gets the button's
         * mapped presenter id.
         */
        public RadioClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter) 
        {
            CommonConstructor(bv, resourceLookup, presenter, -1, false);
        }

        /**
         * Shared initialisation for both constructors; the BaseView argument is not stored.
         */
        private void CommonConstructor(BaseView bv, IResourceLookup resourceLookup,
                                                                            IBasePresenter presenter, int radioGroupPresenterID, boolean useTagVal)
        {
            this._radioGroupPresenterID = radioGroupPresenterID;
            _presenter = presenter;
            _useTagVal = useTagVal;
            _resourceLookup = resourceLookup;
        } // CommonConstructor

        public void onClick(final View v)
        {
            if (_ignoreNext)
            {
                _ignoreNext = false;
                return;
            }
            
            if (_presenter != null)
            {
                int viewId = v.getId();
                // Both the tag and the mapped id are taken on the UI thread; the runnable picks
                // one according to _useTagVal.
                final Object vwTag = v.getTag();
                final int id = _resourceLookup != null ? _resourceLookup.getIdFromResourceID(viewId) : -1;


                BaseView.ThreadLock.postToBusiness (new Runnable ()
                {
                    @Override
                    public void run ()
                    {
                        if (_useTagVal)
                            _presenter.onRadioButtonPressed (_radioGroupPresenterID, vwTag);
                        else
                            _presenter.onRadioButtonPressed (id);
                    }
                });
            }                
        }

        @Override
        public void ignoreNext(boolean val) {
            _ignoreNext = val;
        }

        @Override
        public boolean isNextIgnored() {
            return _ignoreNext;
        }
    }

    // Treats an image tap as a button press, posting onButtonPressed with the image's presenter
    // id.
    static class ImageClickListener implements View.OnClickListener
    {
        private final IResourceLookup _resourceLookup;
        BaseView _baseView;
        private final IBasePresenter _presenter;
        
        public ImageClickListener(BaseView bv, IResourceLookup resourceLookup, IBasePresenter presenter)
        {
            _resourceLookup = resourceLookup;
            _baseView = bv;
            _presenter = presenter;
        }
        
        public void onClick(View v)
        {
            if (_presenter != null)
            {
                int viewId = v.getId();
                final int id = _resourceLookup.getIdFromResourceID(viewId);

                BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
                {
                    @Override
                    public void runThis()
                    {
                        _presenter.onButtonPressed(id);
                    }
                });                
            }                
        }
        
    }

    // Base editor-action handler for EditText fields: Go, Search and Send go to onIMEAction, Next
    // moves focus, and Done runs a search for auto-complete fields or onIMEAction otherwise.
    // Subclasses override onIMEAction to change where the text goes.
    static class EditorActionListener implements TextView.OnEditorActionListener
    {
        protected final IBaseView _baseView;
        protected final int _editTextPresenterID;
        protected final IBasePresenter _presenter;

        public EditorActionListener(IBaseView bv, IBasePresenter presenter, final int editTextPresenterID)
        {            
            _baseView = bv;
            _editTextPresenterID = editTextPresenterID;
            _presenter = presenter;
        }
        
        @Override
        public boolean onEditorAction(TextView v, final int actionId, KeyEvent event)
        {
            // If the textView is not an EditText, then generate a warning and move on
            if (!(v instanceof EditText))
            {
                Logger.warning(this.getClass().getSimpleName(),"TextView (" + v.getClass().getSimpleName() + ") is not an instance of EditText");
                return false;
            }
            
            // If processing then ignore this keystroke
            if (BaseView.ThreadLock.isProcessing())
                return true;
            
            // The text is read once here and passed to whichever handler runs.
            final String text = ((EditText)v).getText().toString(); 
            // Example: Search on a plain EditText posts onIMEAction with its text; Previous or any
            // other unlisted action returns false, so the widget's default behaviour runs.
            if (actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND)
            { 
                onIMEAction(text);                
            }
            else if (actionId == EditorInfo.IME_ACTION_NEXT)
            {
                onIMEActionNext(v);                                
            }
            else if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                onIMEActionDone(v, text);                
            }
            else
                return false;    // Not consumed, so allow default handling
            
            return true;  // Done, consumed the event
        } // onEditorAction
        
        /**
         * Done on an AutoCompleteTextView always goes to onAutoCompleteTextViewSearch, which is
         * private, so a subclass's onIMEAction only sees Done from other fields.
         */
        private void onIMEActionDone(final TextView textView, final String text)
        {
            // An AutoCompleteTextView runs a search, other views an IME action
            if (textView instanceof AutoCompleteTextView)  
            {
                onAutoCompleteTextViewSearch(text);
            }
            else
            {
                onIMEAction(text);
            }
        }
        
        protected void onIMEAction(final String text)
        {
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    // The presenter is checked inside the runnable, so a null presenter results in
                    // no call.
                    if (_presenter != null)
                        _presenter.onIMEAction(_editTextPresenterID, text);
                } // run                      
            });
        }        

        private void onIMEActionNext(TextView v)
        {
            // Find the next view
            View nextView = v.focusSearch(View.FOCUS_FORWARD);
            
            // focusSearch follows the layout's forward focus order; if no view can take focus, the
            // soft keyboard is hidden through the IBaseView instead.
            if (nextView != null)
            {
                nextView.requestFocus();
            }
            else
            {
                // No next view, so hide the SIP
                _baseView.hideSIP();                
            }
        } 

        private void onAutoCompleteTextViewSearch(final String text)
        {
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    if (_presenter != null)
                        _presenter.onAutoCompleteTextViewSearch(_editTextPresenterID, text);
                } // run                      
            });
        } // onAutoCompleteTextViewSearch
        
    }

    // Key listener for EditText fields that posts the field's whole text to onTextEditChanged for
    // each key event it lets through, while returning false so the field still handles the key.
    static class EditTextOnKeyListener implements View.OnKeyListener
    {
        private final BaseView _baseView;
        IBasePresenter _presenter;
        
        public EditTextOnKeyListener(BaseView bv)
        {
            _baseView = bv;
            if (bv != null)
                _presenter = bv._presenter;
        }
        
        @Override
        public boolean onKey(View v, final int keyCode, KeyEvent event)
        {
            // If a View other than an EditText sent this, consume the key
           if (!(v instanceof EditText))
            {
                Logger.warning(this.getClass().getSimpleName(),"View (" + v.getClass().getSimpleName() + ") is not an instance of EditText");
                return true;
            }
           
           // If the back key has been pressed return this unhandled so the
           //  key click is sent to the keyboard
           if (keyCode == KeyEvent.KEYCODE_BACK)
               return false;
           
           // If processing then ignore this keystroke
           if (BaseView.ThreadLock.isProcessing())
               return true;
           
           // A released presenter stops posting; returning false leaves the key to the field.
           if (_baseView._presenter == null)
               return false;

            // The text is read before the field handles this key, so on a key-down it does not yet
            // include the key's effect; since the action is not checked, down and up events are
            // both posted.
            final int viewId = v.getId();
            final int id = _baseView.getIdFromResourceID(viewId);
            
            // Get the string representation of the text
            final String text = ((EditText)v).getText().toString(); 

            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {
                @Override
                public void runThis()
                {
                    _presenter.onTextEditChanged(id, text);
                }                
            });

            // Not handled here
            return false;
        } 
    }

    // Text watcher for a standalone EditText; every change posts the full new text to
    // onTextEditChanged, with no ignore flag in this class.
    static class EditTextWatcher implements HEditTextWatcherChangedRunnable
    {
        private final int _presenterID;
        private final IBaseView _baseView;
        private final IBasePresenter _presenter;
        
        public EditTextWatcher(IBaseView bv, IBasePresenter presenter, int editTextPresenterID)
        {
            _presenterID = editTextPresenterID;
            _baseView = bv;
            _presenter = presenter;
        }
        
        @Override
        public void onTextChanged(final String text, int start, int before, int count)
        {   
            // Perform the processing on the business thread
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_baseView, _presenter)
            {   
                @Override
                public void runThis()
                {
                    _presenter.onTextEditChanged(_presenterID, text);                                    
                }
            });                        
        }
    } // EditTextWatcher
}
