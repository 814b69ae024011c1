/*
 * A tree node for list rows. Each holder reports its parent, root, group and child positions, size
 * and layout, and returns group or child holders by position. Each row carries RowAttribute
 * entries, and each entry pairs an AttributeType action with a presenter id and an untyped object.
 */
package com.zenlano.interfaces;

import java.util.List;

public interface IListHolder {

    public int size();
    public IListHolder getParent();
    /**
     * Positions and the layout are boxed Integers, so callers must allow for null.
     */
    public Integer getChildPosition();
    public Integer getGroupPosition();
    public IListHolder getGroup(int groupPosition);
    public IListHolder getChild(int groupPosition,int childPosition);
    public IListHolder getRoot();
    public Object getReturnTagReference();
    public Integer getLayout();
 
    public int getNumberOfSubTypes();
    public List<Integer> calculateNumberOfSubTypes();
    
    public List<RowAttribute> getRowAttributes();
    
    public boolean isSelectableInMultiselectMode();
    public void setSelectableInMultiSelectMode(boolean isSelectableInMultiselectMode);
    
    /**
     * Immutable triple: the three public fields are final and are set only in the constructor,
     * though Obj may point to a mutable object.
     */
    public static class RowAttribute {
    	public final AttributeType Action;
    	public final int PresenterID;
    	public final Object Obj;
    	public RowAttribute(AttributeType attr, int presenterID,Object obj) {
    		Action = attr;
    		PresenterID = presenterID;
    		Obj = obj;
    	}
    }
    /**
     * The kinds of row change a RowAttribute can request: text and its style, images, visibility,
     * colours, input limits and validation, enable and focus state, chips, split buttons, padding
     * and card error text.
     */
    public enum AttributeType {SET_TEXT,SET_CHIP_TEXT,SET_TEXT_HTML,SET_TEXT_STYLE
        , SET_TEXT_SIZE, SET_TEXT_SHADOW, SET_BUTTON_IMAGE, SET_IMAGE
        , SET_VISIBILITY, SET_FOREGROUND_COLOR, SET_BACKGROUND_COLOR, SET_IS_CLICKABLE
        , SET_TEXTINPUT_MAXLENGTH, SET_TEXTINPUT_FILTER, SET_TEXTINPUT_FILTER_WITHOUT_CARRIAGE_RETURNS
        , SET_TEXTINPUT_VALIDATOR, SET_TEXTINPUT_ERROR, SET_ENABLE, SET_TEXTINPUT_FOCUS, SET_CHECK_STATE
        , SET_CHIP_GROUP, CLEAR_CHIP_GROUP
        , SET_BACKGROUND_IMAGE, SPLIT_BUTTON_TEMPLATE, SPLIT_BUTTON_SELECTED_VALUE, ENABLE_HIDDEN_MENU_ITEMS
        , SET_PADDING_END, SET_CHIP_HAS_ERROR, SET_CARD_ERROR_TEXT
        };
}
