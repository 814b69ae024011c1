/*
 * A view contract for a table of vital sign alerts, addressed by row number and config id.
 */
package com.zenlano.pc.interfaces;

public interface IVitalSignAlertsView
{
    void addTableRow(Integer rowNumber);

    void setTableRowText(Integer rowNumber, Integer vitalAlertConfigId, String status);
}
