/*
 * Callbacks that a generic list UI sends to its listener for clicks, long clicks, group expand and
 * collapse, row buttons, checkboxes, edit text, chip groups, option menus, split buttons and
 * multi-select. It also has queries for item counts and item data. Most events come in pairs: a
 * flat form addressed by a list control id and an index, and a grouped form that adds a child
 * index within a group.
 */
package com.zenlano.interfaces;

import java.util.Map;

/**
 * Event listener interface for generic list to inform UI on events.
 */
public interface IListEventListener
{
    /**
     * Flat form: index is the row position in the list that controlId identifies, and data is the
     * object passed along with the event.
     */
    void onListItemClick(int controlId, int index, Object data);
    /**
     * Grouped form: the first int identifies the list control, groupIndex selects the group and
     * childIndex selects the row inside that group.
     */
    void onListItemClick(int groupId, int groupIndex, int childIndex, Object data);

    void onListItemLongClick(int listControlId, int index, Object data);
    void onListItemLongClick(int groupId, int groupIndex, int childIndex, Object data);

    void onListItemGroupExpand(int groupId, int groupIndex);
    void onListItemGroupCollapse(int groupId, int groupIndex);
    
    void onListItemButtonClick(int controlId, int index,  Object data, int buttonId);
    void onListItemButtonClick(int groupId, int groupIndex, int childIndex, Object data, int buttonId);
    
    void onListItemCheckChange(int controlId, int index,  Object data, int checkboxId, boolean checked);
    void onListItemCheckChange(int groupId, int groupIndex, int childIndex, Object data, int checkboxId, boolean checked);
  
    /**
     * A second flat long-click overload that also passes a long id alongside the index.
     */
    void onListItemLongClick(int listControlId, int index, Object data, long id);

    /**
     * Count for a flat list; the two-int overload further down takes a group id for grouped lists.
     */
    int getListItemCount(int controlId);

    /**
     * Reports the end of multi-select with a map from Integer keys to their state objects.
     */
    void onMultiSelectFinished(int groupId, int index, Map<Integer, Object> states);
    
    void onListItemEditTextChange(int controlId, int index, Object data, int editTextId, String text);
    void onListItemEditTextChange(int controlId, int groupIndex, int childIndex, Object data, int editTextId, String text);
    void onListItemEditTextFocusChange(int controlId, int index, Object data, int editTextId, boolean hasFocus);
    void onListItemEditTextFocusChange(int controlId, int groupIndex, int childIndex, Object data, int editTextId, boolean hasFocus);

    /**
     * The data lookups mirror the events: one position picks a group-level item, and two pick a
     * child within a group.
     */
    Object getListItemData(int listId, int groupID);
    Object getListItemData(int listId, int groupID, int childID);
    int getListItemCount(int listId, int groupId);

    void onListItemEditTextIMEAction(int controlId, int index, Object data, int editTextId, String actionText);
    void onListItemEditTextIMEAction(int controlId, int groupIndex, int childIndex, Object data, int editTextId, String actionText);

    void onListItemChipGroupCheckChange(int controlId, int index,  Object data, int chipGroupId, int checkId);
    void onListItemChipGroupCheckChange(int controlId, int groupIndex, int childIndex, Object data, int chipGroupId, int checkId);

    void onListItemOptionMenuSelected(int controlId, int index,  Object data, int menuItemId);
    void onListItemOptionMenuSelected(int controlId, int groupIndex, int childIndex, Object data, int menuItemId);

    /**
     * Both split-button overloads pass the split button id and the chosen menu item id; here the
     * grouped form comes before the flat one.
     */
    void onListItemSplitButtonClick(int controlId, int groupIndex, int childIndex, Object data, int splitButtonId, int menuItemId);
    void onListItemSplitButtonClick(int listControlId, int index, Object data, int splitButtonId, int menuItemId);
}
