/*
 * Shows the outcome measures report for the current patient as HTML pages, with the helper
 * producing the report and detail markup. The top page builds the report once and caches it. Each
 * link on it opens a details page whose query string carries a measure id, a patient id, an answer
 * field and an optional numerator. A details page can open the physical assessment for a
 * referenced question, or, through the return-to-answer link, open a form runner at that question.
 * When the child finishes, this presenter closes with Save and records whether the form was saved,
 * which callers read through getCalcuateReportFlag.
 */
package com.zenlano.pc.business.outcomemeasures;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.PhysicalAssessmentUtilities;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.formrunner.FormRunnerFactory;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswersJoinFormQuestionsJoinAssessCategories;

import java.util.ArrayList;
import java.util.List;

public class OutcomeMeasuresReportPresenter extends PCWebBasePresenter
{
    /**
     * An empty string means the report has not been generated yet. Once it is filled, rebuilding
     * the page reuses it instead of calling the helper again.
     */
    private String _report = "";

    /**
     * Stays null with the helper-only constructor, which makes the report page call the helper's
     * overload that takes no measure id.
     */
    private Integer _measureid = null;
    private boolean _calculateReport = false;
    
    private final static String REPORT_NAME = "Patient Outcomes and Process Measures";
    private final static String LINK_RETURNTOANSWER = "returntoanswer";
    
    public OutcomeMeasuresHelper _oMHelper = null;
    
    /**
     * Given a helper, instantiate OutcomeMeasuresReportPresenter and do not
     * calculate the associated OM report.
     * @param pcstate
     * @param oMHelper
     */
    public OutcomeMeasuresReportPresenter(PCState pcstate, OutcomeMeasuresHelper oMHelper)
    {
        super(pcstate);
        // A null helper is rejected at once, because every page built later calls into it.
        if(oMHelper != null)
            _oMHelper = oMHelper;
        else
            throw new RuntimeException("helper cannot be null");
    }    
        
  /**
   * Given an OASIS Measures ID (and Helper), instantiate OutcomeMeasuresReportPresenter and calculate the associated OM report.
   * @param pcstate
   * @param OutcomeMeasuresID
   * @param oMHelper
   */
  public OutcomeMeasuresReportPresenter(PCState pcstate, Integer OutcomeMeasuresID, OutcomeMeasuresHelper oMHelper)
    {
        super(pcstate);
        // Null, zero or negative ids throw before the helper is checked, so a bad id is reported
        // even when the helper is also null.
        if(OutcomeMeasuresID != null && OutcomeMeasuresID > 0)
        {
            if(oMHelper != null)
                _oMHelper = oMHelper;
            else
                throw new RuntimeException("helper cannot be null");
          _measureid = OutcomeMeasuresID;
        }
        else
            throw new RuntimeException("measureid must be greater than zero.");
    
    }
    
    public class OutcomeMeasuresReportHtmlPage extends HtmlPage
    {
        /**
         * Inside this page, _pcstate refers to this field, which hides the presenter's field of
         * the same name.
         */
        PCState _pcstate = null;

        public OutcomeMeasuresReportHtmlPage(PCState pcstate)
        {
            this._pcstate = pcstate;
        }

        private String buildOutcomeMeasuresReport()
        {
            StringBuilder reportHtml = new StringBuilder(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            reportHtml.append("<div>");
            // Example: on the first build _report is "", so the helper runs. On a later build the
            // cached text is reused even if the answers have changed since.
            if (_report.length() < 1)
            {
                if (_measureid == null)
                    _report = _oMHelper.generateOutcomeMeasuresReport();
                else
                    _report = _oMHelper.generateOutcomeMeasuresReport(_measureid);
            }
            reportHtml.append(_report).append("</div>");
            return reportHtml.toString();
        }

        @Override
        public String buildContent(String data)
        {
            return (buildOutcomeMeasuresReport());
        }

        @Override
        public IHtmlPage loadChildPage(String queryString)
        {
            // The query string of the clicked link becomes the anchor and also the details type
            // string, which the details page parses when it builds its content.
            setAnchor(queryString);
            return new OutcomeMeasuresDetailsHtmlPage(queryString);
        }
    }

    public class OutcomeMeasuresDetailsHtmlPage extends HtmlPage
    {
        private String _detailsType = null;

        /**
         * Load and build specific OM details page from link
         * 
         * @param oasisType
         *            Is formatted: 0-0-AnswerAnswerRequiredComment-1
         * 
         *            0-0 ==> p1_measureid1 - patientid OR p2_measureid2 - patientid
         * 
         *            Answer Answer Required Comment ==> one of the articles in
         *            str_series
         * 
         *            1 ==> numerator of the value. This field will be absent for 0 denominators
         * 
         *            See details in code.
         */
        public OutcomeMeasuresDetailsHtmlPage(String oasisType)
        {
            // Stored unparsed. A malformed value only fails later, when buildContent splits and
            // parses it.
            _detailsType = oasisType;
        }

        @Override
        public String buildContent(String data)
        {
            return (buildOutcomeMeasuresDetailsReport());
        }

        @Override
        public IHtmlPage loadChildPage(String queryString)
        {
            // open physical assesment to referring question
            int id = _oMHelper.parseQuestionReferenceLink(queryString);
            if(id > 0) // will be -1 if cannot parse
            {
                // Opens the assessment view for the question, then still returns the base page for
                // the same query string.
                PhysicalAssessmentUtilities.ShowPhysicalAssessmentReferenceForQuestion(_view, _db, _pcstate, id);
            }
            return super.loadChildPage(queryString);
        }

        private String buildOutcomeMeasuresDetailsReport()
        {
            // Example: "12-345-Answer-1" gives measure 12, patient 345, field "Answer" and
            // numerator 1, while "12-345-Answer" leaves numerator null. Non-numeric first or
            // second pieces throw NumberFormatException, and a field that contains '-' would shift
            // the pieces.
            String[] series = _detailsType.split("-");
            int outcomeMeasuresID = Integer.parseInt(series[0]);
            int patientID = Integer.parseInt(series[1]);
            String OMRespQuestionField = series[2]; // one of the fields of M0 that contains a OM response answer
            Integer numerator = null;
            if(series.length > 3 && series[3] != null)
                numerator = Integer.parseInt(series[3]);

            return _oMHelper.createHTMLM0Detail(outcomeMeasuresID, patientID, OMRespQuestionField, numerator);
        }

        @Override
        public boolean onLink(String queryString)
        {
            // Only the exact return-to-answer link is handled here. Returning false leaves every
            // other link to the page's normal handling.
            if (!Utilities.isNullOrEmpty(queryString) && queryString.equals(LINK_RETURNTOANSWER))
            {
                // The progress indicator covers returnToAnswer, which queries the answer data and
                // starts the form runner view.
                _view.startWorkInProgress(ResourceString.PLEASE_WAIT.toString());
                returnToAnswer(_oMHelper.getReturnToQuestionid());
                _view.finishWorkInProgress();
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public void returnToAnswer(int questionid)
    {
        List<Integer> architectIDs = new ArrayList<Integer>();

        List<FormAnswersJoinFormQuestionsJoinAssessCategories> answerList =
            _oMHelper.getReturnToAnswerData(_db, questionid, _pcstate.Visit.getServiceCode(), _pcstate.Visit.getCsvID());
        // When no answer row is found, nothing opens and the report page stays as it is.
        if (answerList != null && answerList.size() > 0)
        {
            // Only the first row is used: its assessment, its description as the title, and its
            // form id as the single form to run.
            Integer assessmentID = answerList.get(0).getAssessID();
            String title = answerList.get(0).getDescription();
            architectIDs.add(answerList.get(0).getAC_FormID());
            
            FormRunnerPresenter presenter;
            try
            {
                presenter = FormRunnerFactory.getInstance(_pcstate, title, architectIDs, FormType.PHYSICAL_ASSESSMENT, assessmentID);
                presenter.jumpToQuestion(architectIDs.get(0), questionid);
                _view.startView(ViewTypes.FormRunner, presenter);
            }
            catch (Exception e)
            {
                // Any failure while building the runner, jumping to the question or starting the
                // view is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // JavaScript is enabled before the first page loads.
        setJavaScriptEnable();
        showReport();
    }

    private void showReport()
    {
        // On first creation the report page starts. When the view is created again, the current
        // page is shown again instead of starting a new report.
        if (getCurrentPage() == null)
        {
            this.start(new OutcomeMeasuresReportHtmlPage(_pcstate));
        }
        else
        {
            goToCurrentPage();
        }
    }

    @Override
    public void childFinished(IBasePresenter presenter)
    {
        if(presenter instanceof FormRunnerPresenter)
        {
            // Only a form runner child updates the flag: a Save sets it to true, and any other
            // result sets it to false.
            _calculateReport = presenter.getResultCode() == BasePresenter.ResultCodes.Save.Code;
        }
        // The presenter closes with Save after any child finishes, whether or not that child was a
        // form runner.
        this.close(BasePresenter.ResultCodes.Save);
    }
    
/**
 * Use to find out if OM answer were changed. If questions has answers changed, a recalculation of the report is needed.
 *
 * @return <code>true</code> if the form opened by returnToAnswer() was saved
   */
    public boolean getCalcuateReportFlag()
    {
        return _calculateReport;
    }
}
