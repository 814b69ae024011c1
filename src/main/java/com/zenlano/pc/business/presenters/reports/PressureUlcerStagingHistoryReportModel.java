/*
 * Renders pressure ulcer staging history as an HTML table: one heading row per current wound, then
 * a column header and one row per historical detail of that wound, or a not-found row. For each
 * wound, getHistorcalDetails first gathers the matching details into the static
 * _patientHistoricalDetails list, which is cleared before and after the wound's rows are written.
 * Because that list is shared static state, the builder is synchronized on the class so concurrent
 * reports cannot mix their details.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.Utilities;
import com.zenlano.pc.interfaces.lw.PUStagHistRptDetail;
import com.zenlano.pc.interfaces.lw.PUStagHistRptHeader;

import java.util.ArrayList;
import java.util.List;

public class PressureUlcerStagingHistoryReportModel
{
   /**
    * Scratch list holding the matching details of the wound being rendered; its contents are only
    * meaningful inside one call of the synchronized builder.
    */
   static List<PUStagHistRptDetail> _patientHistoricalDetails = new ArrayList<PUStagHistRptDetail>();


  public static synchronized String buildPressureUlcerStagingHistoryReport(final String REPORT_NAME, final List<PUStagHistRptHeader> currentWounds,
                                                              final List<PUStagHistRptDetail> historicalDetails) {
    final StringBuilder sb = new StringBuilder();
    // Counts wounds, not table rows, so every row of one wound gets the same background.
    Integer rowNumber = 0;
 
    if (currentWounds != null && currentWounds.size() > 0) {

        sb.append("<TABLE width='100%' cellspacing='0' cellpadding='0'>");
        
        for (final PUStagHistRptHeader currentWound : currentWounds) {
          // Cleared first so details from a previous wound or an earlier interrupted call are not
          // carried over.
          _patientHistoricalDetails.clear();
          // A wound without an id gets no details and therefore the not-found row.
          if (currentWound.get_WoundID() != null)
            getHistorcalDetails(currentWound.get_WoundID(), historicalDetails);

          // Wound heading row: number, anatomical location and type, with the onset date in
          // brackets.
          sb.append(determineRowBagroundColor(rowNumber));
          sb.append(String.format("<TD colspan='6' nowrap><b><u>%s %s - %s [Onset %s]</u></b></TD></TR>",
                  Utilities.htmlSafeNA(currentWound.get_WoundNumber().toString()),
                  Utilities.htmlSafeNA(currentWound.get_WoundAnatomicalLocation()),
                  Utilities.htmlSafeNA(currentWound.get_WoundType()),
                  Utilities.htmlSafeNA(currentWound.get_WoundOnsetDate())));
      
          if (_patientHistoricalDetails != null && _patientHistoricalDetails.size() > 0) {
            sb.append(determineRowBagroundColor(rowNumber));
            sb.append(String.format("<TD style='padding: 0px 20px 0px 0px;'  nowrap><b>Date</b></TD>"
                  + "<TD style='padding: 0px 20px 0px 0px;' nowrap><b>Source</b></TD>"
                  + "<TD style='padding: 0px 20px 0px 0px;' nowrap><b>PU Stage</b></TD>"
                  + "<TD style='padding: 0px 20px 0px 0px;' nowrap><b>Reason Type</b></TD>"
                  + "<TD style='padding: 0px 20px 0px 0px;' nowrap><b>Reason</b></TD>"
                  + "<TD style='padding: 0px 20px 0px 0px;' nowrap><b>Agent</b></TD></TR>"));
             
            // Each detail row lists date, visit type as Source, stage, reason type, reason and
            // worker name, matching the six column headings above.
            for (final PUStagHistRptDetail historical : _patientHistoricalDetails){
              sb.append(determineRowBagroundColor(rowNumber));
              sb.append(String.format("<TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD><TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD>"
                        + "<TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD><TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD>"
                        + "<TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD><TD style='padding: 0px 20px 0px 0px;' nowrap>%s</TD></TR>" ,
                        Utilities.htmlSafeNA(historical.get_HistoricalVisitDate()),
                        Utilities.htmlSafeNA(historical.get_HistoricalVisitType()),
                        Utilities.htmlSafeNA(historical.get_HistorcalWoundType()),
                        Utilities.htmlSafeNA(historical.get_HistorcalWoundReasonType()),
                        Utilities.htmlSafeNA(historical.get_HistoricalWoundReason()),
                        Utilities.htmlSafeNA(historical.get_WorkerName()) ));
              }
            }
          else{
            sb.append(determineRowBagroundColor(rowNumber));
            sb.append("<TD colspan='6'>No pressure ulcer staging history information found for this wound</TD></TR>");
          }
          
          // The next wound flips the shading: wound 0 plain, wound 1 light yellow, wound 2 plain.
          rowNumber += 1;
          _patientHistoricalDetails.clear();
        }
        
        sb.append("</TABLE>");
    }
    else
    {
      // An empty or null wound list yields this plain sentence instead of a table.
      sb.append("No pressure ulcer staging history information found for this patient");
    }

    return sb.toString();
  }


  /**
   * Scans all details for every wound, so the cost grows with wounds times details; matches keep
   * the order they have in historalDetails.
   */
  private static void getHistorcalDetails(final int currentWound, final List<PUStagHistRptDetail> historalDetails){
    for (final PUStagHistRptDetail historicalDetail : historalDetails){
      if (currentWound == historicalDetail.get_WoundID())
      _patientHistoricalDetails.add(historicalDetail);
    }
  }

private static String determineRowBagroundColor (final Integer rowNumber)
{
  final String rowColor;
  // Even numbers give a plain <TR>, odd ones the light yellow background; the tag is left open for
  // the caller's cells.
  if (rowNumber%2 == 0)
    rowColor = "<TR>";
  else
    rowColor = "<TR bgcolor=#FFFFD7>";
  
  return rowColor;
}
}
