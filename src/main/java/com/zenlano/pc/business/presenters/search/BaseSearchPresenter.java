/*
 * Shared behaviour for the search screens: control ids, a seek bar that picks a leading character,
 * a filter text box, search and auxiliary buttons, and a result list. onCreated labels and sizes
 * the seek bar from the character list and the start and end characters, then sets the filter to
 * the first character plus a "*" wildcard. Moving the seek bar or typing updates the same
 * _searchFilter and refreshes the buttons. Subclasses supply the actions for the two buttons and
 * for a selected row. A row click records the position, sets the Save result and closes the view,
 * while a cancel query sets Cancel and leaves without asking.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

/**
 * @Description: This is the base class for all the search presenter. It
 * contains all the common search operations.
 *
 */
public abstract class BaseSearchPresenter extends PCBasePresenter
{
    // Buttons
    public static final int SEARCH_SELECT = 100;
    /**
     * Control ids shared with the view, 100 through 113; each must be distinct because
     * onButtonPressed and onTextEditChanged switch on them.
     */
    public static final int SEARCH_CANCEL = 101;
    public static final int SEARCH_FILTER = 102;
    public static final int SEARCH_SEEK   = 103;
    public static final int SEARCH_PROGRESS = 104;
    public static final int SEARCH_BUTTON = 105;
    public static final int SEARCH_AUX_BUTTON = 106;

    // List, seek labels and title
    public static final int SEARCH_LIST         = 107;
    public static final int SEARCH_SEEK_START   = 108;
    public static final int SEARCH_SEEK_END     = 109;
    public static final int SEARCH_ITEM         = 110;
    public static final int SEARCH_ITEM_NAME    = 111;
    public static final int SEARCH_TITLE        = 112;
    public static final int SEARCH_SEEK_AREA    = 113;

    // Members
    private String _searchFilter = "";  // Can also be set by the constructor or setSearchFilter
    /**
     * -1 until a list row is clicked.
     */
    private int _selectedItem = -1;
    private boolean _auxButton = false;

    /**
     * Seek position i selects the i-th character of this string; the default covers digits then
     * letters, 36 in all.
     */
    private String _searchListChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private char _startSearchChar = '0';  // first char of seek
    private char _endSearchChar = 'Z';    // last char of seek

    /**
     * Must equal the list length, which setSearchListChars keeps in step; it sets the seek bar
     * maximum.
     */
    private int searchListCount = _searchListChars.length();

    public BaseSearchPresenter(PCState pcState)
    {
        super(pcState);
    }

    public BaseSearchPresenter(PCState pcState, String filter)
    {
        super(pcState);
        _searchFilter = filter;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // The end labels only display the start and end characters; nothing checks them against
        // the character list.
        setSeekStart(String.valueOf(_startSearchChar));
        setSeekEnd(String.valueOf(_endSearchChar));
        // The maximum is the count minus one so every seek position maps to a character. For
        // example, 26 letters give positions 0 to 25.
        setSeekMax(searchListCount - 1);

        setSeekPosition(0);
        // Overwrites any filter passed to the constructor with the first character plus "*".
        updateSearchFilter(0);

        if(_auxButton)
        {
            _view.setText(SEARCH_AUX_BUTTON, "Patient");
            _view.setEnabled(SEARCH_AUX_BUTTON, true);
        }
        else
        {
            _view.setEnabled(SEARCH_AUX_BUTTON, false);
        }

        showProgressBar(false);

        // Runs after the filter was set, so the non-empty filter leaves the search button enabled.
        updateButtons();

        // Set a reasonable default limit
        _view.setMaxLength(SEARCH_FILTER,30);
    }

    private void updateButtons(){
        // Search is enabled only for a non-empty filter, and the auxiliary button also needs
        // showAuxButton(true).
        boolean enable = _searchFilter.length() > 0;

        _view.setEnabled(SEARCH_BUTTON, enable);
        _view.setEnabled(SEARCH_AUX_BUTTON, _auxButton ? enable : false);
    }

    protected void setSearchTitle(String title)
    {
        _view.setText(SEARCH_TITLE, title);
    }

    protected void setSearchButtonLabel(String label)
    {
        _view.setText(SEARCH_BUTTON, label);
    }

    protected void setAuxButtonLabel(String label)
    {
        _view.setText(SEARCH_AUX_BUTTON, label);
    }

    protected void setSeekPosition(int position)
    {
        _view.setSeekBarPosition(SEARCH_SEEK, position);
    }

    protected void setSeekStart(String start)
    {
        _view.setText(SEARCH_SEEK_START, start);
    }

    /**
     * Called from a subclass constructor, before onCreated reads the count.
     */
    protected void setSearchListChars(String listChars)
    {
        _searchListChars = listChars;
        searchListCount = listChars.length();
    }

    protected void setStartSearchChar(char startSearchChar)
    {
        _startSearchChar = startSearchChar;
    }

    protected void setEndSearchChar(char endSearchChar)
    {
        _endSearchChar = endSearchChar;
    }

    protected void setSeekEnd(String end)
    {
        _view.setText(SEARCH_SEEK_END, end);
    }

    protected void setSeekMax(int max)
    {
        _view.setSeekBarMax(SEARCH_SEEK, max);
    }

    protected void setSearchFilter(String searchFilter){
        _searchFilter = searchFilter;
        _view.setText(SEARCH_FILTER, searchFilter);
    }

    // Read in onCreated, so set it before the view is created
    public void showAuxButton(boolean value)
    {
        _auxButton = value;
    }

    public boolean getAuxButton()
    {
        return _auxButton;
    }

    public void showProgressBar(boolean visible)
    {
        _view.setVisible(SEARCH_PROGRESS, (visible) ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

    public void showSeekBar(boolean visible)
    {
        _view.setVisible(SEARCH_SEEK_AREA, (visible) ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

    @Override
    public void onSeekBarProgressChanged(int seekBarId, int currentIndex, boolean isFinished)
    {
        // called during the seek bar update
            updateSearchFilter(currentIndex);
            updateButtons();
    }

    private void updateSearchFilter(int currentIndex){
        // For example, with "ABC...Z" and index 2 the filter becomes "C*". An index outside the
        // character list throws.
        _searchFilter = String.valueOf(_searchListChars.toCharArray()[currentIndex]) + "*"; // Add the wildcard to the filter edit ctrl
        _view.setText(SEARCH_FILTER, _searchFilter);
    }

    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // return if we should ask the user if they really want to cancel the view
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    protected abstract void onAuxButton();

    protected abstract void onSearchButton();

    @Override
    public boolean onTextEditChanged(int controlId, String newText)
    {
        switch(controlId)
        {
            case SEARCH_FILTER:
                // Typed text replaces the filter as it stands, with no wildcard added.
                _searchFilter = newText;
                updateButtons();
                return true;
            default:
                return super.onTextEditChanged(controlId, newText);
        }
    }

    @Override
    public boolean onButtonPressed(int buttonId)
    {
        switch (buttonId)
        {
            case SEARCH_BUTTON:
                onSearchButton();
                return true;
            case SEARCH_AUX_BUTTON:
                onAuxButton();
                return true;
            default:
                return super.onButtonPressed(buttonId);
        }
    }

    abstract protected void onSelectListItem(int position);

    @Override
    public void onListItemClick(int listViewId, int position, Object data)
    {
        // The subclass sees the position before _selectedItem is updated and before the Save
        // result is set and the view closes.
        onSelectListItem(position);
        _selectedItem = position;
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    public int getSelectedItem()
    {
        return _selectedItem;
    }

    public String getFilter()
    {
        return _searchFilter;
    }
}
