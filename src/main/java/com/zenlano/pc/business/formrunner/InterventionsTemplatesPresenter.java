/*
 * Offers a checklist of template texts. Each tap on a row flips that row's selected flag, redraws
 * the row with a checked or unchecked icon, and enables insert only while at least one row is
 * selected. Insert closes with a save result code when anything is selected; getResult then joins
 * the selected texts in list order with a blank line between each. Cancel goes through the back
 * request, and the cancel behaviour is to leave without asking.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;

import java.util.List;

public class InterventionsTemplatesPresenter extends PCBasePresenter
{
    public final static int LIST = 1;
    public final static int INSERT_BUTTON = 2;
    public final static int CANCEL_BUTTON = 3;
    
    public final static int LIST_ROW = 101;
    public final static int ICON = 102;
    public final static int NAME = 103;
    
    private final List<String> _templateList;
    private final int _numTemplates;
    /**
     * Holds one flag per template at the same index as _templateList. Both this array and
     * _numTemplates are fixed at construction, so clicks and counts cover only the templates
     * present then.
     */
    private final boolean[] _selectedList;
    
    public InterventionsTemplatesPresenter(final PCState pcstate, final List<String> templateList)
    {
        super(pcstate);
        
        _templateList = templateList;
        _numTemplates = templateList.size();
        _selectedList = new boolean[_numTemplates];
        
        for (int i = 0; i < _numTemplates; i++)
        {
            _selectedList[i] = false;
        }
    }
    
    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        // Sets insert from the current flags; since every flag starts false, insert starts
        // disabled.
        if (!isAtLeastOneItemSelected())
        {
            _view.setEnabled(INSERT_BUTTON, false);
        }
        else
        {
            _view.setEnabled(INSERT_BUTTON, true);
        }
    }
    
    private boolean isAtLeastOneItemSelected()
    {
        for (boolean b : _selectedList)
        {
            if (b)
            {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public void onListItemClick(int listViewId, int position, Object rowTag)
    {
        // Positions outside 0 to _numTemplates-1 are ignored; for example, with five templates, -1
        // and 5 do nothing.
        if (position < 0 || position >= _numTemplates)
        {
            return;
        }
        
        _selectedList[position] = !_selectedList[position];
        _view.setEnabled(INSERT_BUTTON, isAtLeastOneItemSelected());
        // Only the tapped row is refreshed, so its icon matches the new flag.
        _view.refreshList(LIST, position);
    }
    
    @Override
    public int getListItemCount(int listView)
    {
        return _numTemplates;
    }
    
    @Override
    public Object getListItemData(int listViewId, int position)
    {
        ListHolder lh = new ListHolder(LIST_ROW);
        lh.setImage(ICON, _selectedList[position] ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        lh.setText(NAME, _templateList.get(position));
        return lh;
    }
    
    @Override
    public void onSave()
    {
        // A save with nothing selected reports Cancel instead of Save, so a caller never gets a
        // Save code with an empty result.
        _resultCode = isAtLeastOneItemSelected() ? BasePresenter.ResultCodes.Save.Code : BasePresenter.ResultCodes.Cancel.Code;
        _view.close();
        return;
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case INSERT_BUTTON:
                this.onSave();
                return true;
            case CANCEL_BUTTON:
                this.onBackRequested();
                return true;
            default:
                return super.onButtonPressed(id);
        }
    }
    
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.LEAVE;
    }
    
    public String getResult()
    {
        final StringBuilder result = new StringBuilder();
        boolean firstItem = true;
        for (int i = 0; i < _numTemplates; i++)
        {
            if (_selectedList[i])
            {
                // The separator is written before every selected item except the first. For
                // example, selecting A and C gives A, two CRLF breaks, then C, with no trailing
                // break.
                if (firstItem)
                {
                    firstItem = false;
                }
                else
                {
                    result.append("\r\n\r\n");
                }
                
                result.append(_templateList.get(i));
            }
        }
        
        return result.toString();
    }
}
