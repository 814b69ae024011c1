/*
 * Builds an HTML report of a wound's recorded history for a web view. onCreated starts a
 * WoundRecordReportPage, whose buildContent fetches the wound summary and writes the wound
 * description followed by one section per question-and-answer set. Each section has a date
 * heading, an optional care-provided or not-provided block, and a table of question and answer
 * rows plus a WAT score row. createRow builds each table row, and htmlEncode escapes the text that
 * goes into it.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.wounds.IWound;
import com.zenlano.pc.interfaces.lw.wounds.IWoundQuestionAndAnswer;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasons;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.List;

public class WoundRecordReportOld extends PCWebBasePresenter
{
	WoundHelper         _helper;
	PatientICCWounds    _wound;
	
	WoundRecordReportOld(PCState pcstate, WoundHelper woundHelper,IWound wound)
	{
		super(pcstate);
		_helper = woundHelper;
		_wound = (PatientICCWounds)wound;
	}
	
	@Override
	public void onCreated(IBaseView view)
	{
		// The first creation starts the report page; later calls return to the page already built
		// instead of starting another.
		if (this.getCurrentPage() == null)
		{
			this.start(new WoundRecordReportPage());
		}else{
			this.goToCurrentPage();
		}
	}
	
	
    /**
     * Cells are written as TH with equal widths of 100 divided by the column count: two items give
     * 50.0%. Values are inserted as given, so callers encode them, and null cells become empty. A
     * null list yields an empty string, and an empty list yields a row with no cells.
     */
    public static String createRow(String bgColor, List<String> items)
    {
        if (items == null)
        {
            return "";
        }
         
        double width = (100.0/items.size());
        StringBuilder sb = new StringBuilder();
        if (Utilities.isNullOrEmpty(bgColor))
        {
            sb.append("<TR ALIGN='LEFT'>");
        }else{
            // bgColor is written after a # as a hex colour, such as FFFFD7.
            sb.append("<TR ALIGN='LEFT' BGCOLOR=#" + bgColor + ">");
        }
        
        // Process Columns
        for (String col: items)
        {
            if (col == null) {col = "";}
            sb.append("<TH WIDTH='" + width + "%' >" + col + "</TH>");
        }
        
        sb.append("</TR>");
        
        return sb.toString();
    }
    
    private static String htmlEncode(String text)
    {
        // Replaces the five HTML-special characters, so a<b & c becomes a&lt;b &amp; c; null stays
        // null, which createRow prints as an empty cell.
        if (text == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
	
	
	
	public class WoundRecordReportPage extends HtmlPage
	{
		@Override
		public String buildContent(String requestedUrl)
		{

			return buildWoundRecordReport();
		}
		
		
		
		/// <summary>
        /// Build the webview report
        /// </summary>
        private String buildWoundRecordReport()
        {
            StringBuilder sb = new StringBuilder();
            
            // The summary supplies the wound's history records, and the question and answer sets
            // built from them each carry a date and an optional history record.
            WoundSummaryItem summaryItems = _helper.getSummary(_wound.getWoundID());
            List<WoundHistories> woundHistories = summaryItems.getAllWoundHistories();
            List<QuestionAndAnswerSet> qanda = summaryItems.getQuestionAndAnswerSetsWithAllQuestions(woundHistories, true, false);
       
            sb.append(_helper.getWoundDescription(_wound));
            
            sb.append("<BR><BR>");
            // altRow starts true and is flipped before every row, so the first row has no
            // background, the second is tinted, and the striping carries on across all the tables.
            boolean altRow = true;
            
            Wounds historicWound = _wound.getHistoricWound();
            
            for(QuestionAndAnswerSet qa : qanda )
            {
            	WoundHistories wh = qa.getWoundHistories();
            	HDateTime d = qa.getDate();
            	
            	sb.append("<CENTER>" + HDateTime.DateFormat_MDY.format(d) + "</CENTER><BR>");
            	String carePlanTemplate = null;
            	String careProvidedDescription =null;
            	Integer reason = null;
            	
	            	// Current-visit sets take template, care text and reason from the wound,
	            	// falling back to the historic wound's template when the wound has none;
	            	// historical sets read care text and reason from their history record and show
	            	// no template.
	            	if (!qa.isHistorical())
	            	{
	            		carePlanTemplate = _wound.getCareProvidedTemplate();
	            		if (Utilities.isNullOrEmpty(carePlanTemplate))
	            		{
	            			// get historic association
	            			if (null != historicWound)carePlanTemplate= historicWound.getCareProvidedTemplate();
	            		}
	            		careProvidedDescription = _wound.getCareProvidedText();
	            		reason = _wound.getCareNotProvidedReasonID();
	            	}
	            	else
	            	{
	            		careProvidedDescription = wh.getCareProvidedText();
	            		reason = wh.getCareNotProvidedReasonID();
	            	}
	            	
	            	
            	String desc = "Wound Care Provided:" ; 
            	// A reason id switches the heading and, when the reason lookup finds one, replaces
            	// the text with the reason's description; otherwise the care text is kept under
            	// the not-provided heading.
            	if (reason != null)
            	{
            		desc = "Wound Care Not Provided Reason:";
            		WoundReasons wr = _helper.getWoundReasons(reason);
            		if (wr != null)
            		{
            			careProvidedDescription = wr.getDescription();
            		}
            	}
            	else
            	{
            		if (qa.isHistorical())
            		{
            			desc = "Wound Care Provided:";
            		}
            	}
            	
            	// The care block is written only when there is text to show, so a template on its
            	// own never appears.
            	if (!Utilities.isNullOrEmpty(careProvidedDescription))
            	{
            		sb.append("<B>" + desc + "</B><BR>"); 
            		if (!Utilities.isNullOrEmpty(carePlanTemplate))
            		{
            			sb.append(htmlEncode(carePlanTemplate) + "<BR>");
            		}
            		sb.append(htmlEncode(careProvidedDescription));
            		sb.append("<BR>");
            		sb.append("<BR>");
            	}
            	
            	sb.append("<TABLE class=\"tablestyle\">");
            	
            	for (IWoundQuestionAndAnswer q : qa.getAllQuestionsAndAnswers())
	            {
	                altRow = !altRow;
	                List<String> row = new ArrayList<String>();
	                row.add(htmlEncode(q.getquestionshorttext()));
	                row.add(htmlEncode(q.getanswer()));
	                sb.append(WoundRecordReportOld.createRow(altRow ? "FFFFD7": null, row));
	            }
            	
            	Integer watScoreToUse = null;
            	// The WAT score comes from the set's history record when there is one, else from
            	// the current wound; a null score adds no row.
            	if (null != wh )             
            	{
            		watScoreToUse = wh.getwatscore();
            	}
            	else
            	{
            		watScoreToUse = _wound.getwatscore();
            	}
            	
            	if (null != watScoreToUse)
            	{
            		altRow = !altRow;
            		List<String> row = new ArrayList<String>();
                    row.add("WAT");
                    row.add(watScoreToUse.toString());
                    sb.append(WoundRecordReportOld.createRow(altRow ? "FFFFD7": null, row));
            	}
            	
                sb.append("</TABLE>" + "<br>" + "<div>" + "<br>");
            }
            
            return sb.toString();
        }
        
        
	}

}
