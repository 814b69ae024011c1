/*
 * Builds a one-column HTML table of medication names, marking the medications the hazardous drugs
 * model flags with a biohazard icon. When there is nothing to list, it returns the shared
 * no-information message instead.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;

import java.util.List;

/**
 * Static helpers for building the medications report HTML.
 */
public class MedicationsReportHelper
{
    private MedicationsReportHelper()
    {
        // dont allow instantation
    }
    
    /**
     * Null entries are skipped. If the list is non-empty but every entry is null, an empty table
     * is written and the no-information message follows it. Example: a list of [null] returns the
     * table tags plus the message.
     */
    public static String buildMedicationsReport(String header, List<PatientMedsJoinMedFinRespJoinRoutes> rows, HazardousDrugsModel hazardousDrugsModel)
    {
        StringBuilder sb = new StringBuilder();
        boolean somethingToReport = false;

        if (!Utilities.isNullOrEmpty(rows))
        {
            sb.append("<TABLE width='100%'>");
            for (PatientMedsJoinMedFinRespJoinRoutes row : rows)
            {
                if (row != null)
                {
                    if (!somethingToReport)
                       somethingToReport = true;

                    buildHtmlForMed(sb, row, hazardousDrugsModel);
                }
            }
            sb.append("</TABLE>");
        }

        if (!somethingToReport)
        {
            sb.append(ReportHelper.buildNoInfo(header));
        }
        return sb.toString();
    }
    
    private static void buildHtmlForMed(StringBuilder htmlStr, PatientMedsJoinMedFinRespJoinRoutes item, HazardousDrugsModel hazardousDrugsModel)
    {
        htmlStr.append("<TR><TD>");
        
        // The model decides per row; flagged rows get a 20 by 20 icon placed before the name.
        if (hazardousDrugsModel.displayHazardousDrugsWarning(item))
        {
            htmlStr.append(HtmlUtils.getImageHTML("biohazard_icon", 20, 20, "verticalCenterPaddingRight"));
        }
        
        htmlStr.append(Utilities.htmlSafe(item.getMedicationName()));
               
        htmlStr.append("</TD></TR>");
    }
}
