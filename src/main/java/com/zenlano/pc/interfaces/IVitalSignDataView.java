/*
 * A view contract for a vital sign table that lets callers clear it, add rows with attached data,
 * set cell text, and select or delete rows.
 */
package com.zenlano.pc.interfaces;

public interface IVitalSignDataView
{
    void removeAllTableRows();

    void addTableRow(Integer vitalId, boolean isClickable, Object rowData);

    void setTableRowText(Integer tableRowId, Integer tableColumnId, String description);

    void selectTableRow(int tabRowId);

    void deleteTableRow(int columnId);
}
