/*
 * Renders a patient's allergy list as an HTML table with one row per allergy description, for use
 * by report pages. A null or empty list produces the shared no-info message inside the table
 * instead. An allergy with no description shows the invalid-name resource text, and each
 * description is HTML-escaped before insertion.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.lw.PatientAllergiesJoinAllergies;

import java.util.List;

public class AllergiesReportHelper
{
    
    public static String buildAllergiesReport(String reportTitle, List<PatientAllergiesJoinAllergies> allergies)
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "<TABLE width='100%'>" ) ;
            if (allergies != null && allergies.size() > 0)
            {
                for(PatientAllergiesJoinAllergies allergy : allergies )
                {
                    sb.append( "<TR><TD>" ) ;
                    sb.append( Utilities.htmlSafe(allergy.getA_Description()==null?ResourceString.allergies_invalid_name.toString():allergy.getA_Description()) ) ;
                    sb.append( "</TD></TR>" ) ;
                }
            }
            else
            {
                sb.append(ReportHelper.buildNoInfo(reportTitle));
            }
        sb.append( "</TABLE>" ) ;
        
        return sb.toString();
    }
}
