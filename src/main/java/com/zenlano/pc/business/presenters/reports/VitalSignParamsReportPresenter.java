/*
 * Shows a report of the vital sign parameter limits for the current episode as an HTML page. When
 * its view is created, the presenter either starts a new report page or goes back to the page it
 * already has. The page's buildContent queries the parameters by episode id each time it is built
 * and writes one table row per vital sign, with its minimum and maximum. A fixed list of
 * descriptions is paired by index with two arrays of lower and upper limits.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.VitalSignParametersQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.VitalSignParameters;

public class VitalSignParamsReportPresenter extends PCWebBasePresenter
{
    /**
     * Used both as the page title and as the subject of the no-information message.
     */
    private static final String REPORT_NAME = "Vital Sign Parameters";
	public VitalSignParamsReportPresenter(PCState pcstate)
	{
		super(pcstate);
	}
	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		
		showReport();
	}

	private void showReport()
	{
        // Only when no page exists yet is a new report page created; otherwise the page already
        // started is shown again.
        if (getCurrentPage() == null)
            start(new VitalSignParamsReportHtmlPage(_pcstate));
        else
            goToCurrentPage();
	}

	public class VitalSignParamsReportHtmlPage extends HtmlPage
	{
        /**
         * As an inner class, the page reads _pcstate through the enclosing presenter.
         */
        public VitalSignParamsReportHtmlPage(PCState state)
        {
		}
		/**
		 * Wraps the given text in a list item element without escaping it.
		 */
		public String getAsHtml(String data)
		{
			return String.format("<LI>%s</LI>", data);
		}
        private String buildVitalSignParametersReport(VitalSignParameters vsp)
        {
            StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            sb.append("<div>");
            if (vsp != null)
            {
                //Build the header row of the table
                sb.append("<TABLE style='width:100%;' cellpadding='0' cellspacing='0'>");
                // The first header cell is blank because the first column holds the vital sign
                // names.
                sb.append("<TR><TD>&nbsp;</TD><TD class='infotitle'>Min</TD><TD class='infotitle'>Max</TD></TR>");

                //Each vital sign description is paired by index with its lower and upper limit
                String[]  vsps      = {   "Temperature"              ,    "Pulse"                 , "Respirations"         , "Systolic Blood Pressure"   , "Diastolic Blood Pressure"   ,"Ankle Circumference (cms)"   ,"BMI (%)"                        ,
                                          "Calf Circumference (cms)"   ,    "FAST"                  , "FBS"                  , "RBS"                       , "Girth (ins)"                ,"Girth (cms)"                      ,"Head Circumference (cms)"       ,
                                          "INR Level"                  ,    "Instep Circumference (cms)", "Karnofsky (%)"         , "MUAC (cms)"                , "NYHA"                       ,"O2 Saturation (%)"                ,"Pain"                           ,
                                          "PPS (%)"                    ,    "Prothrombin Time (secs)"    , "Thigh Circumference (cms)", "Weight (lbs)"              , "Weight (kgs)"                                                                 };
                // The lower limits use the same order as vsps, and the upper limits do too, so
                // each array holds 26 entries; adding or moving a vital sign means editing all
                // three arrays at the same index.
                Number[] vspLowers = {vsp.getTempLower()            ,    vsp.getPulseLower()     , vsp.getRespLower()     , vsp.getSystolicBPLower()    , vsp.getDiastolicBPLower()    ,vsp.getAnkleLower()                ,vsp.getBMILower()                 ,
                                      vsp.getCalfLower()            ,    vsp.getFASTLower()      , vsp.getFBSLower()      , vsp.getRBSLower()           , vsp.getGirthLower()          ,vsp.getGirthCMLower()              ,vsp.getHeadCircumferenceLower()   ,
                                      vsp.getINRLevelLower()        ,    vsp.getInstepLower()    , vsp.getKarnofskyLower(), vsp.getMUACLower()          , vsp.getNYHALower()           ,vsp.getO2SatLower()                ,vsp.getPainLower()                ,
                                      vsp.getPPSLower()             ,    vsp.getPTLevelLower()        , vsp.getThighLower()         , vsp.getWeightLower()         , vsp.getWeightKGLower()                                                         };
                Number[] vspHighers= {vsp.getTempUpper()            ,    vsp.getPulseUpper()     , vsp.getRespUpper()     , vsp.getSystolicBPUpper()    , vsp.getDiastolicBPUpper()    ,vsp.getAnkleUpper()                ,vsp.getBMIUpper()                 ,
                                      vsp.getCalfUpper()            ,    vsp.getFASTUpper()      , vsp.getFBSUpper()      , vsp.getRBSUpper()           , vsp.getGirthUpper()          ,vsp.getGirthCMUpper()              ,vsp.getHeadCircumferenceUpper()   ,
                                      vsp.getINRLevelUpper()        ,    vsp.getInstepUpper()    , vsp.getKarnofskyUpper(), vsp.getMUACUpper()          , vsp.getNYHAUpper()           ,vsp.getO2SatUpper()                ,vsp.getPainUpper()                ,
                                      vsp.getPPSUpper()             ,    vsp.getPTLevelUpper()        , vsp.getThighUpper()         , vsp.getWeightUpper()         , vsp.getWeightKGUpper()                                                         };
                

                // The loop bound comes from vsps only, so vspLowers and vspHighers must be at
                // least as long. cnt starts at 0 and rises with pos, so both always name the same
                // index.
                for (int cnt = 0, pos = 0, rowColor = 1; pos < vsps.length; pos++)
                {
                    String description = vsps[pos];

                    sb.append("<TR class='row");
                    // rowColor starts at 1, so the first row gets class row1 and the second gets
                    // row0 (2 % 2), alternating from there to shade every other row.
                    sb.append(rowColor++%2);
                    sb.append("'>");

                    sb.append("<TD class='info'>");
                    // Descriptions are escaped, but the limit values below are appended as plain
                    // number text.
                    sb.append(Utilities.htmlSafe(description));
                    sb.append("</TD>");

                    sb.append("<TD class='info'>");
                    // A missing limit leaves the cell empty rather than showing "null".
                    if (vspLowers[cnt] != null)
                        sb.append(String.valueOf(vspLowers[cnt]));
                    sb.append("</TD>");

                    sb.append("<TD class='info'>");
                    if (vspHighers[cnt] != null)
                        sb.append(String.valueOf(vspHighers[cnt]));
                    sb.append("</TD>");
                    
                    sb.append("</TR>");
                    cnt++;
                }

            }
            else
            {
                // With no parameters for the episode, a no-information message takes the table's
                // place.
                sb.append(buildNoInfo(REPORT_NAME));
            }
            sb.append("</TABLE></div>");

            return sb.toString();
        }

        /**
         * The parameters are queried again on every build, so the page shows the current limits
         * for the episode held in _pcstate.
         */
        @Override
        public String buildContent(String data)
        {
            return buildVitalSignParametersReport(
                    new VitalSignParametersQuery(_db).loadByVitalSignsEpiid(_pcstate.Episode.getEpiID())
                    );
        }
	}
}
