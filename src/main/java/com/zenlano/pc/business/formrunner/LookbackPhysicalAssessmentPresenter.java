/*
 * Renders a read-only HTML lookback report from two collections held by the presenter: a list of
 * earlier physical assessment answers and an optional map of emergency preparedness answer
 * histories keyed by question. When the view is created, the presenter starts a new
 * LookbackHTMLPage unless a current page already exists, in which case it returns to that page.
 * The inner page builds one HTML string from both collections and looks up each row's agent name
 * in the database.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.AgentsInfoQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.AgentsInfo;
import com.zenlano.pc.interfaces.lw.EPrepAnswerHistory;
import com.zenlano.pc.interfaces.lw.Questions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LookbackPhysicalAssessmentPresenter extends PCWebBasePresenter
{
    private static final String EPREP_NAME = "Emergency Preparedness";
    private static final String REPORT_NAME = "Physical Assessment";
    
    /**
     * The constructor always overwrites this initial empty list; it may be set to null, which
     * buildContent treats the same as an empty list.
     */
    private List<QuestionLookBackInfo> _questionLookBackInfo = new ArrayList<QuestionLookBackInfo>();
    /**
     * Null when the two-argument constructor is used, which leaves out the emergency preparedness
     * section.
     */
    private final Map<Questions,List<EPrepAnswerHistory>> ePrepLookbackInfo;

    public LookbackPhysicalAssessmentPresenter(final PCState pcstate,
                                               final List<QuestionLookBackInfo> questionLookBackInfo,
                                               final Map<Questions,List<EPrepAnswerHistory>> ePrepLookbackInfo)
    {
        super(pcstate);
        _questionLookBackInfo = questionLookBackInfo;
        this.ePrepLookbackInfo = ePrepLookbackInfo;
    }
    
    public LookbackPhysicalAssessmentPresenter(final PCState pcstate,
                                               final List<QuestionLookBackInfo> questionLookBackInfo)
    {
        // Passes a null ePrep map, so only the physical assessment section can appear.
        this(pcstate, questionLookBackInfo, null);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
    
    private void showReport()
    {
        // Reuses an existing current page instead of starting a second LookbackHTMLPage.
        if (this.getCurrentPage() == null)
            start(new LookbackHTMLPage());
        else
            this.goToCurrentPage();
    }

    private class LookbackHTMLPage extends HtmlPage
    {
        @Override
        public String buildContent(String jsonState)
        {
            // jsonState is not read, so the content depends only on the presenter's two
            // collections.
            StringBuffer buffer = new StringBuffer();
            
            // Add Physical Assessment data if exists
            if (_questionLookBackInfo != null && !_questionLookBackInfo.isEmpty())
            {
                // The title and the bold question text come only from the first entry; later rows
                // show just visit details and answers.
                buffer.append(buildPageTitle(_questionLookBackInfo.get(0).getAssessCatDesc(), REPORT_NAME));
                buffer.append("<B>");
                buffer.append(Utilities.htmlSafe(_questionLookBackInfo.get(0).getQuestionDesc()));
                buffer.append("</B><br><br>");
                
                for (int i=0;i < _questionLookBackInfo.size();i++)
                {
                    // Even indexes (0, 2, 4...) get the yellow background and odd ones white, so
                    // rows alternate.
                    buffer.append(determineRowBagroundColor(i));
                    buffer.append("<br><DIV><I>Date of " + _questionLookBackInfo.get(i).getVisitType() + " Visit: ");
                    // A missing visit date prints "N/A" instead of a formatted date.
                    buffer.append(_questionLookBackInfo.get(i).getVisitDate() == null 
                                  ? "N/A" 
                                  : HDateTime.DateFormat_MDYYYY.format(_questionLookBackInfo.get(i).getVisitDate()));
                    // Each row runs its own database lookup; an unknown agent gives an empty name,
                    // so the line ends with " -  ".
                    buffer.append(" -  " + getAgentName(_questionLookBackInfo.get(i).getAgentID()) + "</I></DIV>");
                    // A multi-line answer is split on newlines, and each line becomes its own
                    // escaped list item; for example "Alert\nOriented" yields two items.
                    String[] response = _questionLookBackInfo.get(i).getAnswerText().split("\n");
                    for(String s: response)
                    {
                        buffer.append("<UL><LI>");
                        buffer.append(Utilities.htmlSafe(s));
                        buffer.append("</UL>");
                    }
                }
            }
            
            // Add ePrep Data if exists
            if (ePrepLookbackInfo != null && !ePrepLookbackInfo.isEmpty())
            {
                // Section heading only, with an empty first argument.
                buffer.append(buildPageTitle("", EPREP_NAME));
                
                // Questions appear in the map's key iteration order.
                for(final Questions question: ePrepLookbackInfo.keySet())
                {
                    buffer.append(buildPageTitle(question.getDescription(), ""));

                    for(final EPrepAnswerHistory answer: ePrepLookbackInfo.get(question))
                    {
                        // Each history entry gets its own UL, with one LI for each line of its
                        // answer.
                        final String[] response = answer.getAnswer().split("\n");
                        buffer.append("<UL>");
                        for(String s: response)
                        {
                            buffer.append("<LI>");
                            buffer.append(Utilities.htmlSafe(s));
                            buffer.append("</LI>");
                        }
                        buffer.append("</UL>");
                    }
                    
                    // The date comes from the first history entry. Any exception while fetching
                    // it, such as from an empty list, leaves it null, and "N/A" is printed.
                    HDateTime lastAnsweredDate = null;
                    try
                    {
                        lastAnsweredDate = ePrepLookbackInfo.get(question).get(0).getVisitDate();
                    }
                    catch(Exception e)
                    {}

                    buffer.append("<DIV><I>Last answered: ");
                    buffer.append(lastAnsweredDate == null 
                                  ? "N/A" 
                                  : HDateTime.DateFormat_MDYYYY.format(lastAnsweredDate));
                    buffer.append("</I></DIV>");
                }
            }
            
            return buffer.toString();
        }
    }
    
    /**
     * Example: i = 3 gives 3 % 2 = 1, so the row is white.
     */
    private static String determineRowBagroundColor(Integer i)
    {
        if (i % 2 == 0)
            return "<DIV STYLE='background:#FFFFAF;'>";
        
        return "<DIV STYLE='background:#FFFFFF;'>";
    }
    
    private String getAgentName(int agid)
    {
        // Returns the agent's full name, or an empty string when no agent matches the ID.
        AgentsInfo agentsInfo = new AgentsInfoQuery(_db).loadAgentID(agid);
        if (agentsInfo != null)
            return agentsInfo.getFullName();
        
        return "";
    }

}
