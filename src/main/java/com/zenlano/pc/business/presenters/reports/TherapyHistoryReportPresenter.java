/*
 * Builds the HTML pages of a therapy goals and status history report for the current patient, in
 * three levels. The first is an index of categories grouped by classification, the second a table
 * of one category's items with their current status and goal, and the third a per-item history of
 * recorded answers with bar graphs. The presenter creates one TherapyHelper in history mode and
 * reads from it whether short- and long-term goals (STG/LTG) are used. All three inner page
 * classes share that helper and that flag. Links on each page carry a fixed prefix plus a numeric
 * id, and loadChildPage parses that id to build the next page down. When constructed with an item,
 * the presenter opens straight at that item's history.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.TherapyAssessmentItemAnswerHistoryJoinServiceCodesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.therapy.TherapyCategoryInfo;
import com.zenlano.pc.business.therapy.TherapyClassificationInfo;
import com.zenlano.pc.business.therapy.TherapyHelper;
import com.zenlano.pc.business.therapy.TherapyItemInfo;
import com.zenlano.pc.business.therapy.TherapyQuestionType;
import com.zenlano.pc.interfaces.lw.TherapyAssessmentItemAnswerHistoryJoinServiceCodes;

public class TherapyHistoryReportPresenter extends PCWebBasePresenter {

    private static final boolean GRAPH_AGAINST_DYNAMIC_GOAL_WEIGHT = true;

    /**
     * Set once from the helper in each constructor; it chooses between the single-goal layout and
     * the STG/LTG layout on the two detail pages.
     */
    private boolean _useSTGLTG = false;
	private static final String REPORT_NAME = "Therapy Goals/Status History";

	public static final int THQ_NONE = 0;

	public static final int THQ_SUBHEADING = 1;

	public static final int THQ_OTHER = 48;

	public static final int THQ_LIST = 76;

	public static final int THQ_NUMERIC = 78;

    /**
     * Created in history mode by both constructors and shared by all three inner pages for
     * classification, category and item lookups.
     */
    private TherapyHelper _therapyHelper = null;
    /**
     * Null unless the two-argument constructor was used; showReport then opens the item history
     * page instead of the category index.
     */
    private TherapyItemInfo _therapyItem = null;

    public TherapyHistoryReportPresenter(PCState pcstate)
    {
        super(pcstate);

        _therapyHelper = new TherapyHelper(_pcstate, _db, TherapyHelper.TherapyMode.HISTORY);
        _useSTGLTG = _therapyHelper.isUsingSTGLTG();
    }

    /**
     * ctor
     * Controls therapy historical display for item "drill down"
     * @param pcstate
     * @param therapyItem - therapy item to show
     */
    public TherapyHistoryReportPresenter(PCState pcstate, TherapyItemInfo therapyItem)
    {
        super(pcstate);
        
        // init therapy 
        _therapyHelper = new TherapyHelper(_pcstate, _db, TherapyHelper.TherapyMode.HISTORY);

        _therapyItem = therapyItem;

        _useSTGLTG = _therapyHelper.isUsingSTGLTG();
    }
    
    /**
     * Builds the first page through showReport once the base class has handled the new view.
     */
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }
 
    /**
     * A new page is started only when no page is current yet; later calls go back to the existing
     * current page, so onCreated does not start a second root page.
     */
    private void showReport()
    {
        IHtmlPage current = getCurrentPage();
        if (current == null)
        {
            if (_therapyItem == null) {
                start(new TherapyHistoryReportHtmlPage());
            } else {
                start (new TherapyHistoryItemDetailHtmlPage(_pcstate, _therapyItem));
            }
        }
        else
        {
            goToCurrentPage();
        }
    }
    
    /**
     * Root index page: one heading per classification and, under it, one link per category whose
     * href is THERAPY_LINK followed by the category's CATID, e.g. 'TherapyLink12' for CATID 12.
     */
    public class TherapyHistoryReportHtmlPage extends HtmlPage {
        private static final String THERAPY_LINK = "TherapyLink";
        
        /**
         * Classification headings and category names are escaped with htmlSafe; the hrefs are
         * built only from the fixed prefix and the numeric CATID.
         */
        private String buildTherapyHistoryReport() { 

        	StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            sb.append("<div>");
            
            final int numClassifications = _therapyHelper.getTherapyClassificationCount();
            // With no classifications the page shows the no-information message instead of an
            // empty list.
            if (numClassifications > 0) {
                for (int i=0; i < numClassifications; i++) { // For each classification
                    TherapyClassificationInfo category = _therapyHelper.getTherapyClassificationInfo(i);
                    String classificationHeading = category.getClassificationName();

                    // CLASSIFICATION
                    sb.append("<div class='cls'>").append(Utilities.htmlSafe(classificationHeading)).append("</div>");
                    
                    // CATEGORY
                    final int numCategoriesByClassification = category._categories.size();
                    for (int j=0; j < numCategoriesByClassification; j++) // For each category
                    {
                        TherapyCategoryInfo categoryItem = category._categories.get(j);
                        String categoryDescr = categoryItem.getCategoryDescription();
                        String link = String.format("%s%d", THERAPY_LINK, categoryItem.CATID);
                        sb.append("<div='selectable'><a class='infoStrong' href='").append(link).append("'>");
                        sb.append(Utilities.htmlSafe(categoryDescr));
                        sb.append("</a></div><br><br>");
                    }
                }
            } else {
                sb.append(buildNoInfo(REPORT_NAME));
            }

            return sb.toString();
        }

        @Override
        public IHtmlPage loadChildPage(String link) {
            // The text after the prefix must be a decimal integer, since Integer.parseInt throws
            // NumberFormatException otherwise; links without the prefix are handed to the base
            // class.
            if (link.startsWith(THERAPY_LINK)) {
                // Extract CATID from the  'link'
                int catid = Integer.parseInt(link.substring(THERAPY_LINK.length(), link.length()));
                return new TherapyHistoryDetailHtmlPage(_pcstate, catid);
            }
            return super.loadChildPage(link);
        }
 
        /**
         * The link argument is ignored; the whole index is rebuilt from the helper on each call.
         */
        @Override
        public String buildContent(String link) {
            return buildTherapyHistoryReport();
        }
    }


     /**
      * Category page: one entry per item of the category given by catid, each linking to that
      * item's history through THERAPY_ITEM_LINK plus the item id.
      */
     public class TherapyHistoryDetailHtmlPage extends HtmlPage {

         private static final String THERAPY_ITEM_LINK = "TherapyItemLink";
        /**
         * Holds the state passed to the constructor, shadowing the presenter's field of the same
         * name.
         */
        private PCState _pcstate = null;
        private int _catid = 0;

        public TherapyHistoryDetailHtmlPage(PCState pcstate, int catid)
        {
            _pcstate = pcstate;
            _catid = catid;
        }

        @Override
        public IHtmlPage loadChildPage(String link) {

            if ( link.startsWith (THERAPY_ITEM_LINK) ) {
                String therapyItemId_s = link.substring(THERAPY_ITEM_LINK.length(), link.length());
                int therapyItemId_i = Integer.parseInt(therapyItemId_s);
                // The id is resolved through the shared helper, and the item page receives
                // whatever findTherapyItem returns.
                return new TherapyHistoryItemDetailHtmlPage(_pcstate, _therapyHelper.findTherapyItem(therapyItemId_i));
            }

            return super.loadChildPage( link );
        }


        private String buildTherapyHistoryDetailReport() {

            StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            // Lookup the category description
            TherapyCategoryInfo catInfo = _therapyHelper.findCategory(_catid);
            // catInfo is used directly, so _catid must name a category the helper can find.
            String catDescr = catInfo.getCategoryDescription();
            sb.append(buildSectionTitle(catDescr));

            // Start a index table and add its column header rows
            sb.append("<TABLE WIDTH='150%' CELLSPACING='0' CELLPADDING='2'><TR>");

            // Only the single-goal layout gets one shared header row; in STG/LTG mode each item
            // writes its own label rows inside the loop.
            if( !_useSTGLTG )
	            sb.append("<TH WIDTH='35%'>Item<TH WIDTH='25%'>Status<TH WIDTH='25%'>Goal<TH WIDTH='55%'>Comments")
	              .append("</TR>");

            String descrLong;

            String statusTxt, goalTxt, ltgTxt, commentTxt, ltgcommentTxt, ltgDateStr, stgDateStr;
            
            int rowCount = 0;
            for (int i=0, n=catInfo._therapyItems.size(); i < n; i++) { // For each item in the category
                TherapyItemInfo itemInfo = catInfo._therapyItems.get(i);

                // Null entries are skipped before rowCount is incremented, so the row0/row1
                // stripes still alternate across the items actually shown.
                if (itemInfo==null) continue;

            	int rowParity  = rowCount % 2;//indicate even/odd row

                sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");

                descrLong = itemInfo.getDescriptionShort();
                String link = THERAPY_ITEM_LINK + String.valueOf(itemInfo.getID());
                // Goal and status come from the item's effective values and are turned into
                // display text by getAnswerText.
                goalTxt = itemInfo.getAnswerText( itemInfo.getEffectiveGoal() );
                statusTxt = itemInfo.getAnswerText( itemInfo.getEffectiveStatus() );
                commentTxt = itemInfo.getCurrentComments();

                // Single-goal layout: one row per item with the item link, the status, the goal in
                // bold and the current comments.
                if( !_useSTGLTG )
                	sb.append( String.format("<TD><a href=\"%s\">%s</a></TD><TD>%s</TD><TD><B>%s</B></TD><TD>%s</TD></TR>"
		              		                 , Utilities.htmlSafe( link )
		              						 , Utilities.htmlSafe( descrLong )
		              						 , Utilities.htmlSafe( statusTxt )
		              						 , Utilities.htmlSafe( goalTxt )
		              						 , Utilities.htmlSafe( commentTxt ) ) );
                else //_useSTGLTG
                {
                	// STG/LTG layout: each item takes a title row, a status row with any goal-met
                	// note, label and value rows for STG, label and value rows for LTG, and a
                	// ruled separator row, all sharing the item's stripe class.
                	sb.append("<TD colspan='3'><B>ITEM: <a href=\"" + Utilities.htmlSafe( link ) + "\">"
	              		                      + Utilities.htmlSafe( descrLong ) + "</a></TD></B></TR>");
            
                	sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>")		                   
		              .append("<TD WIDTH='30%'><B>Status</B>")
		              .append("<TD WIDTH='30%'>").append( Utilities.htmlSafe( statusTxt )).append("<TD WIDTH='30%'>");
                    // The combined case is tested first; otherwise an item with both goals met
                    // would show only 'STG Met'.
                    if (itemInfo.goalHasBeenMet() && itemInfo.ltgGoalHasBeenMet())
                    {
                        sb.append("<b><font color='red'>STG and LTG Met</font></b>");
                    }
                    else if (itemInfo.goalHasBeenMet())
                    {
                        sb.append("<b><font color='red'>STG Met</font></b>");
                    }
                    else if (itemInfo.ltgGoalHasBeenMet())
                    {
                        sb.append("<b><font color='red'>LTG Met</font></b>");
                    }
                    sb.append("</TR>");
                    
		    		sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>")
                              .append("<TD WIDTH='30%'><B>STG</B>")
                              .append("<TD WIDTH='30%'><B>STG Date</B>")
                              .append("<TD WIDTH='40%'><B>Comments</B></TR>");
		    		ltgTxt = itemInfo.getAnswerText( itemInfo.getEffectiveLTGGoal() );

                    ltgcommentTxt = itemInfo.getCurrentLTGComments();
                    stgDateStr = itemInfo.getEffectiveSTGDateAsString();
                    ltgDateStr = itemInfo.getEffectiveLTGDateAsString();

		    		sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");
                    sb.append( String.format("<TD>%s</TD><TD>%s</TD><TD>%s</TD></TR>"
                                             , Utilities.htmlSafe( goalTxt )
                                             , Utilities.htmlSafe( stgDateStr )
		        			                 , Utilities.htmlSafe( commentTxt ) ) );

		    		sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");

                        sb.append("<TD WIDTH='30%'><B>LTG</B>")
                              .append("<TD WIDTH='30%'><B>LTG Date</B>")
                              .append("<TD WIDTH='40%'><B>Comments</B></TR>");

		    		sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");

                    sb.append( String.format("<TD>%s</TD><TD>%s</TD><TD>%s</TD></TR>"
                                             , Utilities.htmlSafe( ltgTxt )
                                             , Utilities.htmlSafe( ltgDateStr )
		        			                 , Utilities.htmlSafe( ltgcommentTxt ) ) );

		    		sb.append("</TR>");
		    		
		    		sb.append("<TR><TD colspan='3'><hr/></TD></TR>");
                    
		           } //_useSTGLTG
                
                     rowCount++;
                }


            return sb.toString();
        }


        /**
         * Escapes the title and wraps it in the 'section' div that heads the item table.
         */
        private String buildSectionTitle(String title) {
        	return "<BR><div class='section'>" + Utilities.htmlSafe(title) + "<br>";
        }

        @Override
        public String buildContent(String url) {
            // The url is ignored; the page content depends only on _catid and the shared helper.
            return buildTherapyHistoryDetailReport();
        }
    }


	/**
	 * Item page: one pair of rows per history record of this item in the current episode, the
	 * first with the record's text values and the second with bar graphs comparing status to goal.
	 */
	public class TherapyHistoryItemDetailHtmlPage extends HtmlPage {

		private PCState _pcstate = null;
		private final TherapyItemInfo _therapyItem;

		public TherapyHistoryItemDetailHtmlPage(PCState pcstate, TherapyItemInfo therapyItem) {

			_pcstate = pcstate;
			_therapyItem = therapyItem;
		}


        private String buildTherapyHistoryItemDetailReport() {

            StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            // Only list items, and numeric items whose weights are higher-is-better, treat an
            // absent goal as 'keep the previous goal'; other types follow the raw recorded value.
            boolean isNumeric = (_therapyItem.getType() == TherapyQuestionType.NUMERIC) ? true : false;
            boolean isList = (_therapyItem.getType() == TherapyQuestionType.LIST) ? true: false;

            sb.append(buildSectionTitle(_therapyItem.getDescriptionShort())).append("<BR>"); //show item description

            boolean higherIsBetter = _therapyItem.higherIsBetter();

            // Start a index table and add its column header rows
            sb.append("<TABLE WIDTH='150%' CELLSPACING='0' CELLPADDING='2'><TR>");

            // The STG/LTG header adds STG date and comments plus LTG goal, date and comments
            // columns between the status and carryover columns.
            if( _useSTGLTG )
              sb.append("<tr>"+
                        "<td><div style='width:4.5em;'><B>Date</B></div>" +
                        "<td><B>Svc&nbsp;Code</B>" +
                        "<td><B>Status</B>" +
                        "<td><B>STG</B>" +
                        "<td><div style='width:4.5em;'><B>Date</B></div>" +
                        "<td><B>Comments</B>" +
                        "<td><B>LTG</B>" +
                        "<td><div style='width:4.5em;'><B>Date</B></div>" +
                        "<td><B>Comments</B>" +
                        "<td><B>Carryover</B></tr>");
            else
	            sb.append("<tr>"+
	            		  "<th><div style='width:4.5em;'>Date</div>" +
	            		  "<th>Svc&nbsp;Code" +
	            		  "<th>Status" +
	            		  "<th>Goal" +
	            		  "<th>Comments" +
	            		  "<th>Carryover</tr>");
            
            sb.append("</TR>"); //end column header row
            
            // goalId, goalTxt and their LTG counterparts are declared outside the loop so that
            // they carry from one record to the next; statusId is overwritten on every record.
            Integer goalId = null, goalId1 = null, statusId;
            String goalTxt = "", goalTxt1 = "", serviceCode, statusTxt;
            int rowCount = 0;
            // Records come from loadByTaiid for the current episode's id and this item's id; with
            // no records the table has only its header.
            for (TherapyAssessmentItemAnswerHistoryJoinServiceCodes item : TherapyAssessmentItemAnswerHistoryJoinServiceCodesQuery.loadByTaiid(_db, _pcstate.Episode.getEpiID(), _therapyItem.getID())) {

            	int rowParity  = rowCount % 2;//indicate even/odd row
            	
            	sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");
            	
            	// For list and higher-is-better numeric items a missing goal keeps the last goal shown
            	Integer recordedGoalId = item.getgoalid();
            	// For other item types this test is false, so a zero goal id is kept and replaces
            	// the previous goal, while a null one still leaves the previous goal unchanged.
            	if ( ( recordedGoalId == null || recordedGoalId.equals(0) )
            			&& ( isList || ( isNumeric && _therapyItem.higherIsBetter() ) ) )
            	{
            		recordedGoalId = null;
            	}

            	if ( recordedGoalId != null )
            	{
            		// Example for a list item: records with goal ids 5, 0, null and 7 show goals
            		// 5, 5, 5 and 7, since the middle two were turned to null above.
            		goalId = item.getgoalid();
            		goalTxt = _therapyItem.getAnswerText( goalId );
            	}

                statusId = item.getstatusid();
                statusTxt = _therapyItem.getAnswerText(statusId);

                String visitdate = HDateTime.DateFormat_MDY.format(item.getvisitdate());
                serviceCode = item.getSvcCode();
                String comments = item.getcomments();
                // A missing carryover becomes an empty cell rather than the text 'null'.
                String carryover = item.getcarryover()!=null? String.valueOf(item.getcarryover()) : "";            	
            	
                if( !_useSTGLTG )
                {
		                
		                // Date, code, comments and carryover span both rows, leaving the status
		                // and goal cells open for the bar row beneath them.
		                sb.append( String.format("<TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD><TD>%s</TD><TD><B>%s</B></TD><TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD></TR>"
		                                                 , visitdate
		                                                 , Utilities.htmlSafe( serviceCode )
		                                                 , Utilities.htmlSafe( statusTxt )
		                                                 , Utilities.htmlSafe( goalTxt )
		                                                 , Utilities.htmlSafe( comments )
		                                                 , Utilities.htmlSafe( carryover ) ) );
		                
                }
                else // _useSTGLTG
                {
	                String ltgcomments = item.getltgcomments();
	                String ltgDateStr = "", stgDateStr = "";
	                // A missing STG or LTG date leaves its date cell empty.
	                if( item.getstgdate() != null )
	                	stgDateStr = HDateTime.DateFormat_MDY.format(item.getstgdate());
	                if( item.getltgdate() != null )
	                	ltgDateStr = HDateTime.DateFormat_MDY.format(item.getltgdate());

                	// Same carry-over rule as for the STG goal, applied to the LTG goal id and
                	// kept in goalId1 and goalTxt1.
                	Integer recordedLtgGoalId = item.getltgoalid();
                	if ( ( recordedLtgGoalId == null || recordedLtgGoalId.equals(0) )
                			&& ( isList || ( isNumeric && _therapyItem.higherIsBetter() ) ) )

                		recordedLtgGoalId = null;

                	if ( recordedLtgGoalId != null )
                	{
                		goalId1 = item.getltgoalid();
                		goalTxt1 = _therapyItem.getAnswerText( goalId1 );
                	}

			        sb.append( String.format("<TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD><TD>%s</TD><TD><B>%s</B></TD><TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD><TD><B>%s</B></TD><TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD><TD ROWSPAN='2'>%s</TD></TR>"
					    				, visitdate
					    				, Utilities.htmlSafe( serviceCode )
					    				, Utilities.htmlSafe( statusTxt )
					    				, Utilities.htmlSafe( goalTxt )
					    				, Utilities.htmlSafe( stgDateStr )
					    				, Utilities.htmlSafe( comments )
					    				, Utilities.htmlSafe( goalTxt1 )
					    				, Utilities.htmlSafe( ltgDateStr )
					    				, Utilities.htmlSafe( ltgcomments )
					    				, Utilities.htmlSafe( carryover ) ) );
                	
                }
			    				                
                // The second row holds the bar graph; in STG/LTG mode a second bar measures the
                // same status against the LTG goal.
                sb.append("<TR VALIGN=TOP class='row" + rowParity + "' width='100%'>");
		        sb.append(buildBarGraph(goalId, statusId, higherIsBetter));
                if( !_useSTGLTG )
                    sb.append("</TR>");
                else
                    sb.append(buildBarGraph(goalId1, statusId, higherIsBetter)).append("</TR>");

                rowCount++;
            }

            return sb.toString();
        }

        /*
         * goal: goal id
         * status: status id
         */
        private String buildBarGraph(Integer goalID, Integer statusID, Boolean higherIsBetter) {

            // Returns a two-column cell in one of three forms. It is blank when there is no goal,
            // no status or a non-positive denominator. It is an empty bar box for a zero-length
            // bar. Otherwise it is a box holding an inner div whose width is the bar percentage.
            StringBuilder sb = new StringBuilder();
            int goalAnswerWeight = _therapyItem.computeAnswerWeight(goalID);
            int statusWeight = _therapyItem.computeAnswerWeight(statusID);
            
            // MAX is the item's reporting weight range; as a double it makes the lower-is-better
            // ratio floating point.
            final double MAX = _therapyItem.getWeightRangeForReporting();
            // Zero is the fixed base of the scale and the reporting range its top.
            final int MIN = 0;

            // The bar is the status weight as a percentage of the goal weight, measured from zero.
            // When lower is better both are measured down from the top of the range instead. A
            // null goal gives a zero denominator, which skips the bar.
            double denom = (goalID == null) ? 0 : (higherIsBetter ? (goalAnswerWeight - MIN) : (MAX - goalAnswerWeight));
            int barLength = 0;
            if (denom > 0 && statusID != null) {
                // Higher is better: goal weight 8 and status weight 6 give 600/8 = 75 percent.
                // Lower is better with MAX 10: goal 2 and status 4 give 100*(10-4)/(10-2) = 600/8
                // = 75 percent.
                double numer = higherIsBetter ? (100*(statusWeight - MIN)) : (100*(MAX - statusWeight));
                // The cast truncates toward zero, e.g. 200/3 = 66.67 becomes 66.
                barLength = (int)(numer/denom);

                // The bar is clamped to 0..100. A status on the wrong side of its base would make
                // the ratio negative, and a status beyond the goal would make it exceed 100.
                barLength = Math.max(barLength, 0);
                // Lower is better with MAX 10, goal 2 and status 1 gives 900/8 = 112, which is
                // clamped to 100.
                barLength = Math.min(barLength, 100);
                
                // A zero bar still draws the empty box, which sets it apart from the blank cell
                // used when no comparison can be made.
                if (barLength == 0) {
                	sb.append("<TD colspan='2'><div class='barbox'></div></TD>");
                } else {
		            sb.append(String.format("<TD colspan='2'><div class='barbox'><div style='width:%d%%'></div></div></TD>",
		                                    barLength));
                }
            } else {
            	sb.append("<TD colspan='2'>&nbsp;</TD>"); 
            }


            return sb.toString();
        }

       private String buildSectionTitle(String sectionTitle) {
    	   return "<BR><div class='section'>" + Utilities.htmlSafe(sectionTitle) + "<br>";
       }


		@Override
		public String buildContent(String url) {
			// Rebuilt from the history query on every call; the url argument is ignored.
			return buildTherapyHistoryItemDetailReport();
		}
	}

}
