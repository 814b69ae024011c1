/*
 * Builds an HTML report of the current patient's vital sign alerts history, for use as a
 * standalone page or embedded in another page. The constructor loads the alert rows straight away,
 * limited to those on or after a minimum date taken from a system setting.
 * getVitalSignAlertsReport then writes a seven-column table through one shared HtmlUtils instance,
 * calling startTable, then the header row, then one row per alert, then finishTable in that order.
 * When no rows were loaded, it writes a centred message instead of the table.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.VitalSignAlertsJoinVitalSignReadingHistoryQuery;
import com.zenlano.core.HtmlPropertyBag;
import com.zenlano.core.HtmlPropertyValue;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HtmlProperty;
import com.zenlano.interfaces.HtmlStyleValue;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.StyleProperty;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.vitalsigns.VitalSignReportingUtils;
import com.zenlano.pc.interfaces.lw.VitalSignAlertsJoinVitalSignReadingHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used to display the patient's vital sign alerts history as an html table.
 * Other PC object instances may use getVitalSignAlertsReport to embed the report.
 */
public class VitalSignAlertsHistoryReportHelper
{
    // the current PCState
    private PCState _pcstate;
	// database to be used by this helper
	private IDatabase _db;
	// HtmlUtils instance used to produce the HTML report table
	private HtmlUtils _htmlUtils;

    /**
     * Rows for the current patient, replaced on each load; the report reads whatever the last load
     * left here, which may be null or empty.
     */
    private List<VitalSignAlertsJoinVitalSignReadingHistory> _vitalSignAlertsHistory;

	public VitalSignAlertsHistoryReportHelper(IDatabase db, PCState pcstate)
	{
		_db = db;
		_pcstate = pcstate;
        _htmlUtils = new HtmlUtils();

        // Loading here lets the report be built straight after construction, so _db and _pcstate
        // must be assigned before this call.
        loadVitalSignsAlertsHistory();
	}

    /**
     * Public so a caller can refresh the rows before building the report again; the result
     * replaces the previous list rather than adding to it.
     */
    public void loadVitalSignsAlertsHistory()
    {
        HDateTime minDate = getMinDateToDisplayVitalSignAlerts();
        _vitalSignAlertsHistory =
                VitalSignAlertsJoinVitalSignReadingHistoryQuery.loadVitalSignAlertsHistory(_db, _pcstate.Patient.getPatientID(), minDate);
    }

    /*
     *  How far back should the system display the vital sign alerts history. The system will only display the history back to
     *  the date defined in the System Setting: CLIENTSNAPSHOT_VITALSIGNALERTS_MINDATE.
    * */
    private HDateTime getMinDateToDisplayVitalSignAlerts()
    {
        // The setting value is parsed through HDateTime.valueOf, so the query's lower date bound
        // follows the setting each time the rows are loaded.
        return HDateTime.valueOf(Settings.CLIENTSNAPSHOT_VITALSIGNALERTS_MINDATE.getValue());
    }

    /**
	 *
	 * @param displayHeader - if this page is a stand alone page, then display the header
	 * @return - an html string that can be displayed in an html view
	 */
	public String getVitalSignAlertsReport(boolean displayHeader)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head></head><body>");

        if (displayHeader)
        {
            // The title, which includes the patient's name, is written only for a standalone page;
            // an embedded report starts directly with the table or the message.
            sb.append(HtmlUtils.buildPageTitle(ResourceString.VitalSignAlertsHistory_Title.toString(), _pcstate.Patient.getPatientName()));
        }

        // A null list and an empty list are handled alike: both produce the "none found" message
        // and no table.
        if (!Utilities.isNullOrEmpty(_vitalSignAlertsHistory))
        {
            // The column count of 7 must match the seven header titles in addColumnHeaders and the
            // seven values in addRow; any change to a column needs all three kept in step.
            _htmlUtils.startTable(7, getTablePropertyBag());
            addColumnHeaders();

            // Rows are written in the order the query returned them.
            for (VitalSignAlertsJoinVitalSignReadingHistory vsa : _vitalSignAlertsHistory)
                addRow(vsa);

            // The table markup gathered by _htmlUtils is taken only here, so the header and all
            // rows must be added before this call.
            sb.append(_htmlUtils.finishTable());
        }
        else
        {
            // The resource string is turned into text by string concatenation.
            sb.append("<center><I>" + ResourceString.VitalSignAlertsHistory_NoneFound + "</I></center>");
        }

		sb.append("</body></html>");

		return sb.toString();
	}

    private HtmlPropertyBag getTablePropertyBag()
    {
        HtmlPropertyBag bag = new HtmlPropertyBag();
        // Cell padding 3, no cell spacing and a 1-pixel border give the table visible grid lines.
        bag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CellPadding, "3"));
        bag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.CellSpacing, "0"));
        bag.addHtmlProperty(new HtmlPropertyValue(HtmlProperty.Border, "1"));

        return bag;
    }

    private void addColumnHeaders()
    {
        List<String> headerTitles = new ArrayList<String>();
        headerTitles.add(ResourceString.VitalSignAlertsHistory_VisitDate.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_VitalSign.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_ActualResult.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_LowerLimit.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_UpperLimit.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_PhysicianContacted.toString());
        headerTitles.add(ResourceString.VitalSignAlertsHistory_Comments.toString());

        // The header row gets the bold, light-gray style from getHeaderPropertyBag, unlike the
        // data rows.
        _htmlUtils.addRow(headerTitles, false, getHeaderPropertyBag());
    }

    private HtmlPropertyBag getHeaderPropertyBag()
    {
        HtmlPropertyBag bag = new HtmlPropertyBag();
        bag.addStyleProperty(new HtmlPropertyValue(StyleProperty.FontWeight, HtmlStyleValue.Bold));
        bag.addStyleProperty(new HtmlPropertyValue(StyleProperty.BackgroundColor, HtmlStyleValue.LightGray));

        return bag;
    }

    private void addRow(VitalSignAlertsJoinVitalSignReadingHistory vitalSignAlertHistory)
    {
        List<String> values = new ArrayList<String>();
        // Each value passes through htmlSafeNA, and the order of the values must match the header
        // titles exactly.
        values.add(Utilities.htmlSafeNA(vitalSignAlertHistory.getVisitDate()));
        values.add(Utilities.htmlSafeNA(vitalSignAlertHistory.getVitalsigncode()));
        // The reading and both limits are formatted with the same type id, so the actual result is
        // shown with the same decimal format as its lower and upper limits.
        values.add(Utilities.htmlSafeNA(VitalSignReportingUtils.getDecimalFormattedReadingValue(vitalSignAlertHistory.getTypeid(), vitalSignAlertHistory.getReading())));
        values.add(Utilities.htmlSafeNA(VitalSignReportingUtils.getDecimalFormattedReadingValue(vitalSignAlertHistory.getTypeid(), vitalSignAlertHistory.getVSPMin())));
        values.add(Utilities.htmlSafeNA(VitalSignReportingUtils.getDecimalFormattedReadingValue(vitalSignAlertHistory.getTypeid(), vitalSignAlertHistory.getVSPMax())));
        values.add(Utilities.htmlSafeNA(vitalSignAlertHistory.getPhysnotified()));
        values.add(Utilities.htmlSafeNA(vitalSignAlertHistory.getPhyscomments()));

        _htmlUtils.addRow(values, false);
    }
}
