/*
 * Presenter that shows the patient's pressure ulcer staging history report. On view creation it
 * starts a PUSHReportHtmlPage or returns to the current page. The page writes a title with the
 * patient's name and delegates the table to PressureUlcerStagingHistoryReportModel, passing it the
 * patient's wound headers and the loaded details.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PUStagHistRptQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.PUStagHistRptDetail;
import com.zenlano.pc.interfaces.lw.PUStagHistRptHeader;

import java.util.List;

public class PressureUlcerStagingHistoryReportPresenter extends PCWebBasePresenter {
	
	private final static String REPORT_NAME = "Pressure Ulcer Staging History Report";
	
	public PressureUlcerStagingHistoryReportPresenter(PCState pcstate) {
	    super(pcstate);
	}
	
	@Override
	public void onCreated(IBaseView view) {
	    super.onCreated(view);
	    showReport();
	}

	private void showReport() {
		if (null == getCurrentPage())
			start(new PUSHReportHtmlPage(_pcstate));
		else 
			goToCurrentPage();
	}

  public class PUSHReportHtmlPage extends HtmlPage
  {
     /**
      * Set from the constructor argument and used instead of the presenter's own state for the
      * title and the patient id.
      */
     PCState _pcstate = null;
     
     public PUSHReportHtmlPage(final PCState pcstate)
     {
       _pcstate = pcstate;
     }
     
     public String getAsHtml(final String contact) {
         return String.format("<LI>%s</LI>", contact);
     }

     private String buildPressureUlcerStagingHistoryReport(final List<PUStagHistRptHeader> currentWounds,
                                                           final List<PUStagHistRptDetail> historicalWounds)
     {
         final StringBuilder sb = new StringBuilder();
         sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
         sb.append(PressureUlcerStagingHistoryReportModel.buildPressureUlcerStagingHistoryReport(REPORT_NAME, currentWounds, historicalWounds));
         
         return sb.toString();
     }

     @Override
    public String buildContent(final String querystring) {
         // Headers are loaded for this patient, but details come from loadDetailAll unfiltered;
         // the model keeps only those whose wound id matches a header. The query string is
         // ignored.
         return  buildPressureUlcerStagingHistoryReport(
                 new PUStagHistRptQuery (_db).loadHeaderByPatientID(_pcstate.Patient.getPatientID() ),
                 new PUStagHistRptQuery (_db).loadDetailAll()
             );
       }
  }
}
