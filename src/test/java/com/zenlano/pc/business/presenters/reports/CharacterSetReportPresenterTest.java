/*
 * Checks the rows of the character set report, which is built without any database or application
 * state and is read straight through its list accessors. The text helper takes a row's list holder
 * and finds the text the row sets on a given control.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IListHolder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Character set report: the printable ASCII characters, then the special characters the
 * forms use, each named by its code point.
 */
public class CharacterSetReportPresenterTest
{
    private static String text(final Object row, final int control)
    {
        // Scans the row's attributes for a text setting aimed at the control; if none is found the
        // helper returns null, so a missing value fails the assertion with null.
        for (IListHolder.RowAttribute attribute : ((ListHolder) row).getRowAttributes())
            if (attribute.Action == IListHolder.AttributeType.SET_TEXT && attribute.PresenterID == control)
                return (String) attribute.Obj;
        return null;
    }

    @Test
    public void listsThePrintableAsciiThenTheSpecialCharacters()
    {
        final CharacterSetReportPresenter report = new CharacterSetReportPresenter();
        final int list = CharacterSetReportPresenter.LISTVIEW;

        // Group 0 holds the 94 printable ASCII characters, '!' at row 0 through '~' at row 93.
        assertEquals(94, report.getListItemCount(list, 0));
        assertEquals("!", text(report.getListItemData(list, 0, 0), CharacterSetReportPresenter.LISTROW_VALUE));
        assertEquals("CodePoint \\u007e", text(report.getListItemData(list, 0, 93), CharacterSetReportPresenter.LISTROW_NAME));

        // The two-argument form reads the group header row itself, not one of the group's rows.
        assertEquals("Other Special Characters", text(report.getListItemData(list, 1), CharacterSetReportPresenter.GROUPROW_NAME));
        assertEquals("\u00b0", text(report.getListItemData(list, 1, 3), CharacterSetReportPresenter.LISTROW_VALUE));
        assertEquals("CodePoint \\u00b0 - Degree Symbol", text(report.getListItemData(list, 1, 3), CharacterSetReportPresenter.LISTROW_NAME));
    }
}
