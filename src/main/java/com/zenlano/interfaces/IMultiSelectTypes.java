/*
 * Fixed view ids for the parts of a multi-select row, and menu item ids. It also declares the
 * contract a multi-select provider implements: initialize, labels, icons, extra text,
 * selection-change handling and menu item setup.
 */
package com.zenlano.interfaces;

import java.util.Map;

public interface IMultiSelectTypes
{
    // View ids reserved for multi-select rows
    public static final int ROW          = 777444111;
    public static final int SELECTOR     = 777444112;
    public static final int LAYOUTHOLDER = 777444113;
    /**
     * The button ids and the extra-text ids each start their own numeric block, separate from the
     * row, selector and holder ids.
     */
    public static final int BUTTONHOLDER = 777444121;
    public static final int BUTTON_POSITIVE = 777444122;
    public static final int BUTTON_NEUTRAL  = 777444123;
    public static final int BUTTON_NEGATIVE = 777444124;
    
    public static final int EXTRATEXTHOLDER = 777444131;
    public static final int EXTRATEXT = 777444132;
    
    /**
     * The menu ids are small sequential values from 0 to 2, kept apart from the large view ids
     * above.
     */
    public static final int MENU_SELECT_ALL     = 0;
    public static final int MENU_SELECT_NONE    = 1;
    public static final int MENU_SELECT_INVERSE = 2;
    
    public boolean initialize();
    public String[] getText();
    public int[] getIcons();
    public String getExtraText();
    public boolean onSelectionChanged(Map<Integer,Object> selectedItemsMap, int selectedSectionCount, boolean isChecked);
    public void setupMenuItem(int groupId,int itemId,int order,CharSequence title,int iconResId);
}
