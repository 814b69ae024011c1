/*
 * Builds a two-group expandable list of characters with their code points, for checking how
 * special characters render. The constructor fills the first group with the visible characters
 * below 127. The second group is a fixed array of named extra characters. The list callbacks
 * choose the group by position, 0 or 1, and wrap each row in a ListHolder.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the report that shows the expected character set of special characters.
 */
public class CharacterSetReportPresenter extends BasePresenter
{
    /**
     * Row-type and field ids used when filling the ListHolder rows.
     */
    public static final int GROUPROW = 20;
    public static final int GROUPROW_NAME = 21;
    public static final int GROUPROW_DESCRIPTION = 22;

    public static final int LISTROW = 10;
    public static final int LISTROW_NAME = 11;
    public static final int LISTROW_VALUE = 12;

    public static final int LISTVIEW = 1;

    private final List<CharItem> _standardASCII;
    /**
     * The first three entries hold the same character under different labels.
     */
    private CharItem[] _extraListItems = new CharItem[]
    {
            new CharItem((char) 0x2022, "Bullet (Unicode char constant)"),
            new CharItem((char) 0x2022, "Bullet (int cast to char)"),
            new CharItem((char) 0x2022, "Constants.BULLET"),
            new CharItem((char) 0x00B0, "Degree Symbol")
    };

    public CharacterSetReportPresenter()
    {
        _standardASCII = new ArrayList<CharItem>(127);
        // Skipping control, identifier-ignorable and whitespace characters leaves '!' through '~',
        // 94 entries; the space itself is excluded.
        for (int r = 0; r < 127; r++)
        {
            char c = (char) r;
            if (!Character.isISOControl(c) && !Character.isIdentifierIgnorable(c) && !Character.isWhitespace(c))
            {
                _standardASCII.add(new CharItem(c));
            }
        }
    }

    @Override
    public int getListItemCount(int listViewId)
    {
        // Always two groups, whatever list id is passed.
        return 2;
    }

    @Override
    public int getListItemCount(int listViewId, int groupPosition)
    {
        switch (groupPosition)
        {
            case 0:
                return _standardASCII.size();

            case 1:
                return _extraListItems.length;

            default:
                // Any other group position yields zero children.
                return 0;
        }
    }

    @Override
    public Object getListItemData(int listViewId, int groupPosition)
    {
        ListHolder groupRow = new ListHolder(GROUPROW);
        // A group position other than 0 or 1 gets a group row with no name set.
        switch (groupPosition)
        {
            case 0:
                groupRow.setText(GROUPROW_NAME, "Standard ASCII");
                break;

            case 1:
                groupRow.setText(GROUPROW_NAME, "Other Special Characters");
                break;
        }
        return groupRow;
    }

    @Override
    public Object getListItemData(int listViewId, int groupPosition, int childPosition)
    {
        ListHolder childRow = new ListHolder(LISTROW);
        CharItem item = null;
        switch (groupPosition)
        {
            case 0:
                item = _standardASCII.get(childPosition);
                break;

            case 1:
                item = _extraListItems[childPosition];
                break;
        }

        // A group position other than 0 or 1 leaves item null, so the child row is returned with
        // no text.
        if (item != null)
        {
            childRow.setText(LISTROW_NAME, item.Name);
            childRow.setText(LISTROW_VALUE, Character.toString(item.CharacterValue));
        }

        return childRow;
    }


    private static class CharItem
    {
        public final char CharacterValue;
        public final String Name;

        public CharItem(char charValue, String name)
        {
            CharacterValue = charValue;
            Name = String.format("CodePoint \\u%04x - ", (int) charValue) + name;
        }

        public CharItem(char charValue)
        {
            CharacterValue = charValue;
            Name = String.format("CodePoint \\u%04x", (int) charValue);
        }
    }
}
