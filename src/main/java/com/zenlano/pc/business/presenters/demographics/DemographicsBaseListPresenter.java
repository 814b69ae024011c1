/*
 * Base presenter for list screens that show either a list or an empty placeholder. It routes row
 * taps, long-click context menus and an add button to the subclass hooks onAdd, onEdit and
 * onDelete. A subclass loads its data in populateQueryData, which runs from this constructor. It
 * picks the menu entries to show through getActiveMenuItems. _menuLookup maps the row picked in
 * the shown menu back to an action ID.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;

import java.util.List;

public abstract class DemographicsBaseListPresenter extends PCBasePresenter
{
    /**
     * View element IDs passed to _view to address the list, its empty placeholder and the add
     * button.
     */
    public static final int DEMOGRAPHICS_LIST_VIEW = 1;
    public static final int DEMOGRAPHICS_LIST_EMPTY = 2;
    public static final int BUTTON_ADD = 8;

    private static final int TOTAL_MENU_ITEMS = 3;
    /**
     * Action IDs are 1-based because longClickMenu indexes its label array with id-1, so active
     * items must lie in 1..3.
     */
    protected static final int MENU_ADD = 1;
    protected static final int MENU_EDIT = 2;
    protected static final int MENU_DELETE = 3;

    /**
     * Maps each position in the last shown context menu to its action ID. It is rewritten on each
     * long click and holds at most three entries.
     */
    private int[] _menuLookup = new int[TOTAL_MENU_ITEMS];

    protected abstract List<Integer> getActiveMenuItems();
    protected abstract void onAdd(int position);
    protected abstract void onEdit(int position);
    protected abstract void onDelete(int position);
    protected abstract String getMenuTitle();
    protected abstract void populateQueryData();
    protected abstract void setupButtons();


    public DemographicsBaseListPresenter(PCState pcstate)
    {
        super(pcstate);
        // This runs before the subclass constructor body and its field initializers, so
        // implementations cannot use subclass fields that are set there.
        populateQueryData();
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        checkListEmpty();
    }

    @Override
    public void onMenuSetup()
    {
        setupButtons();
    }

    @Override
    @SuppressWarnings("fallthrough")
    public void childFinished(final IBasePresenter child)
    {
        // Only a Save result refreshes the screen. The list adapter is stopped, visibility is
        // recomputed from the new item count, and the adapter is restarted.
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            _view.stopAdapter(DEMOGRAPHICS_LIST_VIEW);
            checkListEmpty();
            _view.startAdapter(DEMOGRAPHICS_LIST_VIEW);
        }
    }

    public void checkListEmpty()
    {
        IBaseView.VisibilityType emptyVisibility;
        IBaseView.VisibilityType listVisibility;

        // A count of zero shows the placeholder and hides the list. Any other count does the
        // reverse.
        if (getListItemCount(DEMOGRAPHICS_LIST_VIEW) == 0)
        {
            emptyVisibility = IBaseView.VisibilityType.VISIBLE;
            listVisibility = IBaseView.VisibilityType.GONE;
        }
        else
        {
            emptyVisibility = IBaseView.VisibilityType.GONE;
            listVisibility = IBaseView.VisibilityType.VISIBLE;
        }

        _view.setVisible(DEMOGRAPHICS_LIST_EMPTY, emptyVisibility);
        _view.setVisible(DEMOGRAPHICS_LIST_VIEW, listVisibility);
    }

    /**
     * Returns whether a slot was filled, so the caller moves to the next position only then.
     * longClickMenu always passes true, so every active item is added.
     */
    private boolean addMenu(String[] menus, int position, boolean showMenu, ResourceString menuText, int menuItem)
    {
        if (showMenu)
        {
            menus[position] = menuText.toString();
            _menuLookup[position] = menuItem;
            return true;
        }

        return false;
    }

    protected int longClickMenu(int position)
    {
        final ResourceString[] labels = new ResourceString[] {
            ResourceString.DIAG_MENU_ADD,
            ResourceString.DIAG_MENU_EDIT,
            ResourceString.DIAG_MENU_DELETE };

        final List<Integer> menuItems = getActiveMenuItems();

        // Example: active items [1,3] give a menu of the add and delete labels and set
        // _menuLookup[0]=1 and _menuLookup[1]=3. Picking index 1 then resolves to MENU_DELETE.
        String[] menu = new String[menuItems.size()];
        int menuPos = 0;
        for (Integer menuItem : menuItems)
        {
            if (addMenu(menu, menuPos, true, labels[menuItem-1], menuItem))
            {
                menuPos++;
            }
        }

        // Returns the index picked in the menu; onListItemLongClick treats -1 as no selection.
        return _view.showContextMenu(getMenuTitle(), menu);
    }


    @Override
    @SuppressWarnings("fallthrough")
    public void onListItemLongClick(final int listViewId, final int position, final Object rowTag, final long dataId)
    {
        int item = longClickMenu(position);

        if (item == -1)
            return;

        switch (_menuLookup[item])
        {
            case DemographicsBaseListPresenter.MENU_ADD:
                onAdd(position);
                break;
            case DemographicsBaseListPresenter.MENU_EDIT:
                onEdit(position);
                break;
            case DemographicsBaseListPresenter.MENU_DELETE:
            {
                onDelete(position);
                break;
            }
        }
    }

    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch (buttonID)
        {
            case BUTTON_ADD:
                // Passes the last row index, count-1, which is -1 when the list is empty.
                onAdd(getListItemCount(DEMOGRAPHICS_LIST_VIEW)-1);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        // A plain tap always edits the tapped row, whatever the list ID.
        onEdit(position);
    }
}
