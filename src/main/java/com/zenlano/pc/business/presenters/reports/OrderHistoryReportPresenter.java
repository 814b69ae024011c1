/*
 * Builds a three-level HTML order history report for the current episode: a summary table of
 * orders, an order detail page, and a page for a single plan-of-care item. On creation the
 * presenter starts the summary page. The summary's loadChildPage turns an "order<id>" link into a
 * detail page for that process ID and the "all" link into a detail page with -1, meaning every
 * order. The detail page turns "poc_" links into an item page. Each page reads the episode and
 * patient from PCState, runs OrderHistoryJoinOrderTypesQuery, and reads the shared wound-care-only
 * flag that the constructor may set.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.OrderHistoryJoinOrderTypesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.wounds.WoundHelper;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes;
import com.zenlano.pc.interfaces.lw.wounds.IWound;

import java.util.List;

public class OrderHistoryReportPresenter extends PCWebBasePresenter
{
	private static final String REPORT_NAME = "Order History";
	private static final String WOUND_CARE_REPORT_NAME = "Wound Care Order History";
	/**
	 * When true, the summary and detail pages skip orders whose wound care flag converts to false,
	 * the title becomes WOUND_CARE_REPORT_NAME, and no row is drawn in red.
	 */
	private boolean _showWoundCareOrdersOnly = false;

	/**
	 * Summary links are this prefix followed by the process ID, e.g. "order42". loadChildPage
	 * strips a fixed five characters, the length of this prefix, so the two must change together.
	 */
	private static final String LINK_ORDER = "order";
	private static final String ORDER_TYPE_DESC_485ORDERS = "485 ORDERS";
	private static final String ORDER_TYPE_DESC_HOSPICEPLANOFCARE = "HOSPICE PLAN OF CARE";
	private static final String ORDER_TYPE_DESC_CTI = "HOSPICE CTI";
	/**
	 * Href of the summary's "View All" link; it opens the detail page with process ID -1.
	 */
	private static final String LINK_EXPANDALL = "all";
	
	/**
	 * Four characters long. The item page matches field links at offset 4, and its buildContent
	 * searches for "_" from index 4, so both depend on this length. A full link looks like
	 * "poc_nutritional_42".
	 */
	private static final String POC_PREFIX = "poc_";
	private static final String LINK_NUTRITIONAL = "nutritional_";
	private static final String NUTRITIONAL = "Nutritional Requirements";
	
	private static final String LINK_FUNCTIONALLIMITATIONS = "functional_";
	private static final String FUNCTIONALLIMITATIONS = "Functional Limitations";
	
	private static final String LINK_ACTIVITIESPERMITTED = "activitiespermitted_";
	private static final String ACTIVITIESPERMITTED = "Activities Permitted";
	
	private static final String LINK_MENTALSTATUS = "mentalstatus_";
	private static final String MENTALSTATUS = "Mental Status";
	
	private static final String LINK_PROGNOSIS = "prognosis_";
	private static final String PROGNOSIS485 = "Prognosis";
	
	private static final String LINK_REHABPOTENTIAL = "rehab_";
	private static final String REHABPOTENTIAL = "Rehab. Potential";
	
	private static final String LINK_DCPLANS = "dcplans_";
	private static final String DISCIPLINEPLANS = "DC Plans";
	
	private static final String LINK_VSOC = "vsoc_";
	private static final String VSOC = "Date of Verbal Start of Care Orders";
	
	private static final String LINK_SAFETYMEASURE = "safetymeasure_";
	private static final String SAFETYMEASURES = "Safety Measures";
	
	/**
	 * Rows alternate between these two backgrounds, and the header row uses ALT_COLOR.
	 */
	private static final String ALT_COLOR = "#FFFFC6";
	private static final String BG_COLOR = "#FFFFFF";
	
	/**
	 * Shows every order, with wound care orders highlighted in red.
	 */
	public OrderHistoryReportPresenter(PCState state)
	{
		super(state);
	}
	
	public OrderHistoryReportPresenter(PCState state, boolean showWoundCareOrdersOnly)
	{
		super(state);
		_showWoundCareOrdersOnly = showWoundCareOrdersOnly;
	}

	@Override
	public void onCreated(IBaseView view)
	{
		super.onCreated(view);
		// On the first creation this starts a new summary page; after that it returns to the page
		// already current instead of starting over.
		showReport();
	}

	private void showReport()
	{
		if (getCurrentPage() == null)
		{
			start(new OrderHistoryReportHtmlPage(_pcstate));
		}
		else
			goToCurrentPage();
	}

	public class OrderHistoryReportHtmlPage extends HtmlPage
	{
		/**
		 * Set from the constructor, and it shadows the presenter's own _pcstate for code inside
		 * this page.
		 */
		private PCState _pcstate = null;

		public OrderHistoryReportHtmlPage(PCState state)
		{
			_pcstate = state;
		}


		/**
		 * An order with associated wounds spans one row per wound: the first row carries the date
		 * link and type, and later rows carry only a wound description. bgColor flips once per
		 * order, not per row, so all rows of one order share a background. If no order passes the
		 * filter, the title and table are discarded and only a "No ... information found" line is
		 * returned.
		 */
		private String buildOrderHistoryReport(List<OrderHistoryJoinOrderTypes> orderHistories, WoundHelper woundHelper)
		{
			final StringBuilder sb = new StringBuilder();
			String reportName;
			
			if(_showWoundCareOrdersOnly)
				reportName = WOUND_CARE_REPORT_NAME;
			else
				reportName = REPORT_NAME;
			
			sb.append(buildPageTitle(reportName, _pcstate.Patient.getPatientName()));

			boolean itemsFound = false;
			if (orderHistories != null && orderHistories.size() > 0)
			{
				if(!_showWoundCareOrdersOnly)
				{
					// The legend and the opening div appear only in the unfiltered mode, where red
					// rows mark wound care orders.
					sb.append("<div class=\"info\">");
					sb.append("<font color=#ff0000>Orders in red denote wound care orders.</font>");
					sb.append("</div>");
					sb.append("<br>");
					sb.append("<div>");
				}
				sb.append("<TABLE class=\"tablestyle\">");
				sb.append("<TABLE WIDTH='100%'><TR>");
				sb.append(String.format("<TR BGCOLOR=%s><TH WIDTH='33%%'>Date<TH WIDTH='33%%'>Type</TH><TH WIDTH='33%%'>Associated Wounds</TH></TR>", ALT_COLOR));
				boolean bgColor = false;


				for (OrderHistoryJoinOrderTypes item : orderHistories)
				{
					boolean isWoundCare = Utilities.toBoolean(item.getWoundCareOrder());
					
					if (_showWoundCareOrdersOnly && !isWoundCare)
						continue;
					
					// An order counts as approved whenever it has an approval date; getRow appends
					// " - UNAPPROVED" to the type otherwise.
					boolean isApproved = item.getdateapproved() != null;
					HDateTime date = item.getOrderDate();
					// The format is chosen per order from that order's own time of day.
					HSimpleDateFormat format = getDateFormatter(date);
					// Orders without wounds take the else branch below and get one row with an
					// empty wounds cell.
					List<IWound> wounds = woundHelper.getAssociatedWoundsForOrder(item.getProcessID());
					
					if (!wounds.isEmpty())
					{
						// The counter only separates the first wound, which goes on the full order
						// row, from the continuation rows.
						int i = 1;
						for (IWound wound : wounds)
						{
							String woundDescription = woundHelper.getWoundDescription(wound);
							String row;
							if (i > 1)
								row = getWoundRow(bgColor, woundDescription);
							else
								row = getRow(format.format(date), item.getOT_Description(), item.getProcessID(), isWoundCare, bgColor, isApproved, woundDescription);
							sb.append(row);
							i++;
						}
					}
					else
					{
						sb.append(getRow(format.format(date),item.getOT_Description(),item.getProcessID(), isWoundCare, bgColor, isApproved, ""));
					}

					// Toggled after all of an order's rows, so the next order gets the other
					// background.
					bgColor = !bgColor;
					// Set only for orders that survived the wound care filter, so an all-filtered
					// list still ends in the no-information message.
					itemsFound = true;
				}
				sb.append("</TABLE></div>");
				sb.append("<BR>");
				sb.append(String.format("<a class=\"largefont\" href=\"%s\"><font color=\"red\">View All</font></a>", LINK_EXPANDALL));
			}


			if (!itemsFound)
				return String.format("<I>No %s information found for this patient</I>", reportName);

			return sb.toString();
		}

		/**
		 * A time of exactly 00:00:00 shows the date only; any other time adds the time. For
		 * example, midnight plus 30 seconds fails the seconds test and shows hours, minutes and
		 * AM/PM.
		 */
		private HSimpleDateFormat getDateFormatter(HDateTime dateTime)
		{
			return dateTime.getSeconds() == 0 && dateTime.getMinutes() == 0 && dateTime.getHours() == 0
					? HDateTime.DateFormat_MMDDYYYY
					: HDateTime.DateFormat_MMDDYYYY_HHMM_AMPM;
		}

		private String getRow(String dateString, String type, int processId, boolean isWoundCare,
				boolean bgColor, boolean isApproved, String associatedWounds) {
			// The date and type are red (#FF0000) only for a wound care order in unfiltered mode;
			// otherwise "#0" is used. The type is HTML-escaped, but the date string and wound
			// description are inserted as given.
			return String.format("<TR BGCOLOR=%s><TD><A CLASS=\"infotitle\" HREF=\"%s%d\"><FONT COLOR=%s>%s</FONT></A></TD><TD><FONT COLOR=\"%s\">%s</FONT>%s</TD><TD>%s</TD></TR>",
					(bgColor == true ? ALT_COLOR : BG_COLOR), LINK_ORDER, processId, (_showWoundCareOrdersOnly || !isWoundCare ? "#0" : "#FF0000"), dateString, (_showWoundCareOrdersOnly || !isWoundCare ? "#0" : "#FF0000"),
					Utilities.htmlSafe(type), (isApproved ? "" : " - UNAPPROVED"), associatedWounds);
		}

		private String getWoundRow(boolean bgColor, String associatedWounds) {
			// Continuation row for an order's second and later wounds, with empty date and type
			// cells and the same background as the order's first row.
			return String.format("<TR BGCOLOR=%s><TD></TD><TD></TD><TD>%s</TD></TR>", (bgColor == true ? ALT_COLOR : BG_COLOR), associatedWounds);
		}

		@Override
		public String buildContent(String params)
		{
			// Queries the episode's orders for its service line type each time the page is built
			// and creates a new WoundHelper for the wound lookups.
			OrderHistoryJoinOrderTypesQuery query = new OrderHistoryJoinOrderTypesQuery(_db);
			List<OrderHistoryJoinOrderTypes> items = query.loadByOrderHistoryJoinOrderTypesEpiidAndServiceLineTypeId(_pcstate.Episode.getEpiID(), _pcstate.Episode.getServiceLineTypeID());
			WoundHelper woundHelper = new WoundHelper(_db, _pcstate);
			
			return buildOrderHistoryReport(items, woundHelper);
		}

		@Override
		public IHtmlPage loadChildPage(String link)
		{
			if (link.startsWith(LINK_ORDER))
			{
				// For "order42", substring(5) gives "42", and parseInt yields 42. Text after the
				// prefix that is not an integer makes parseInt throw NumberFormatException.
				int processId = Integer.parseInt(link.substring(5, link.length()));
				return new OrderHistoryReportOrderDetailHtmlPage(_pcstate, processId);
			}
			else if(link.equals(LINK_EXPANDALL))
			{
				// -1 tells the detail page to load and list every order of the episode.
				return new OrderHistoryReportOrderDetailHtmlPage(_pcstate, -1);
			}
			return super.loadChildPage(link);
		}
	}

	/**
	 * Shows full order details. A process ID of 0 produces only the title, -1 lists every order
	 * separated by rules, and any other value shows that one process.
	 */
	public class OrderHistoryReportOrderDetailHtmlPage extends HtmlPage
	{
		private PCState _pcstate = null;
		private int _processId = 0;

		public OrderHistoryReportOrderDetailHtmlPage(PCState state, int processId)
		{
			_pcstate = state;
			_processId = processId;
		}
		
		/**
		 * Each link is POC_PREFIX, a field prefix and the process ID, e.g. "poc_mentalstatus_42".
		 * Hospice episodes get no prognosis, rehab potential or DC plans links.
		 */
		private String getPOCItems(final Integer processID)
		{
			final StringBuilder sb = new StringBuilder();
			final boolean isHospice = _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID;
			
			sb.append("POC Development:<br>");
			
			sb.append("<UL>");
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
					POC_PREFIX, LINK_NUTRITIONAL, processID, NUTRITIONAL ));
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
					POC_PREFIX, LINK_FUNCTIONALLIMITATIONS, processID, FUNCTIONALLIMITATIONS ));
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
					POC_PREFIX, LINK_ACTIVITIESPERMITTED, processID, ACTIVITIESPERMITTED ));
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
					POC_PREFIX, LINK_MENTALSTATUS, processID, MENTALSTATUS ));
			
			if (!isHospice)
			{
				sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
						POC_PREFIX, LINK_PROGNOSIS, processID, PROGNOSIS485 ));
				
				sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
						POC_PREFIX, LINK_REHABPOTENTIAL, processID, "Rehab Potential" ));
				
				sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
						POC_PREFIX, LINK_DCPLANS, processID, DISCIPLINEPLANS ));
			}
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br>", 
					POC_PREFIX, LINK_VSOC, processID, VSOC ));
			
			sb.append(String.format("<LI><a class=\"smallfont\" href=\"%s%s%d\">%s</a><br><br>", 
					POC_PREFIX, LINK_SAFETYMEASURE, processID, SAFETYMEASURES ));
			
			sb.append("</UL>");
			
			return sb.toString();
		}

		private String buildOrderHistoryDetailReport(List<OrderHistoryJoinOrderTypes> orderHistories)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

			String headerFormat = "<div class='infotitleStrong'>%s</div>";
			// With a process ID of 0, an empty list or a null list, the page holds only the title.
			if (_processId != 0 && orderHistories != null && orderHistories.size() > 0)
			{
				for (OrderHistoryJoinOrderTypes item : orderHistories)
				{
					boolean isWoundCare = Utilities.toBoolean(item.getWoundCareOrder());
					if(_showWoundCareOrdersOnly && !isWoundCare)
							continue;

					boolean usedate = false;
					// 485 ORDERS and HOSPICE PLAN OF CARE types match case-insensitively. They
					// show the order date without a time and are the only types that get POC
					// links; other types show the date and time.
					if (   item.getOT_Description().compareToIgnoreCase(ORDER_TYPE_DESC_485ORDERS) == 0
						|| item.getOT_Description().compareToIgnoreCase(ORDER_TYPE_DESC_HOSPICEPLANOFCARE) == 0)
					{
						usedate = true;
					}

					// Approval also requires the formatted approval date to be non-empty, not just
					// non-null.
					boolean isApproved = item.getdateapproved() != null
							&& HDateTime.DateFormat_MDYYYY_HM_AMPM.format(item.getdateapproved()).length() != 0;
					String approvalText = isApproved ? "" : "UNAPPROVED ";

					String headerLine;
					String description = Utilities.htmlSafe(item.getOT_Description());
					if (usedate)
					{
						headerLine = String.format("%s<br>%s<br>%s<br>", 
								description,
								HDateTime.DateFormat_MDYYYY.format(item.getOrderDate()),
								approvalText);
						
					} else
					{
						headerLine = String.format("%s<br>%s<br>%s<br>",
								description,
								HDateTime.DateFormat_MDYYYY_HM_AMPM.format(item.getOrderDate()),
								approvalText);
					}

					sb.append(String.format(headerFormat,headerLine));

					String authorLine = String.format("<a class='info'>AUTHOR OF ORDER: %s</a><br><br>", Utilities.htmlSafe(item.getAuthorOfOrder()));

					sb.append(authorLine);
					
					if (usedate)
						sb.append(getPOCItems(item.getProcessID()));

					String keyline = "<a class='info'>%s</a><br>";
					String statusline = "<a class='info'>%s</a><br><br>";
					boolean isSigned = item.getPhysicianSignedDate() != null;
					boolean isPendingSig = Utilities.toBoolean(item.getsendtophysician());
					
					// Approved, unsigned orders flagged as sent to a physician show a pending
					// line, except CTI orders. Approved, signed orders show the signed date.
					// Unapproved orders get no status line.
					if (isApproved && !isSigned && isPendingSig) 
					{
						// No pending text for CTI orders
						if (item.getOT_Description().compareToIgnoreCase(ORDER_TYPE_DESC_CTI) != 0)
							sb.append(String.format(statusline, "PENDING PHYSICIAN SIGNATURE"));
					} else if (isApproved && isSigned)
					{
						sb.append(String.format(statusline, "SIGNED: " + HDateTime.DateFormat_MDYYYY.format(item.getPhysicianSignedDate())));
					}

					sb.append(String.format(keyline, Utilities.htmlSafe(item.getOH_Description())));
					
					String fieldformat;
					String rowformat = "<b>%s</b> %s<br>";		// <b>Read to Physician</b> Yes<br>
					
					// A null getsendtophysician value, or getSendToFacility below, is passed on as
					// null instead of being converted with toString.
					String labelvalue = String.format(rowformat,"Send to Physician", Utilities.convertFlagToYesNo(item.getsendtophysician() == null ? null : item.getsendtophysician().toString()));
					sb.append(labelvalue);

					labelvalue = String.format(rowformat,"Read to Physician", Utilities.convertFlagToYesNo(item.getreadtophysician()));
					sb.append(labelvalue);

					// The Send to Facility row appears only for hospice episodes.
					if(_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID)
					{
						labelvalue = String.format(rowformat,"Send to Facility", Utilities.convertFlagToYesNo(item.getSendToFacility() == null ? null : item.getSendToFacility().toString()));
						sb.append(labelvalue);
					}

					// The verbal order block appears only when the flag is non-null, and the date
					// line only when the flag converts to true.
					if (item.getVerbalOrder() != null)
					{
						fieldformat = "<br><a class='info'>VERBAL ORDER: %s</a><br>";
						sb.append(String.format(fieldformat, Utilities.htmlSafe(Utilities.toDisplayText(item.getVerbalOrder()).toUpperCase())));
						if(Utilities.toBoolean(item.getVerbalOrder()))
						{
							fieldformat = "<a class='info'>VERBAL ORDER DATE: %s</a><br>";
							sb.append(String.format(fieldformat, Utilities.htmlSafe(HDateTime.DateFormat_MMDDYYYY_HHMM_AMPM.format(item.getVerbalOrderDate()))));
						}
					}

					sb.append("<br></div>");
					// In all-orders mode each order is followed by a horizontal rule.
					if (_processId == -1)
						sb.append("<hr>");
				}
			}
			return sb.toString();
		}


		@Override
		public String buildContent(String parms)
		{
			OrderHistoryJoinOrderTypesQuery query = new OrderHistoryJoinOrderTypesQuery(_db);

			List<OrderHistoryJoinOrderTypes> items;
			// -1 loads all orders for the episode; any other value, including 0, loads by that
			// process ID.
			if (_processId == -1)
				items = query.loadByOrderHistoryJoinOrderTypesEpiidAndServiceLineTypeId(_pcstate.Episode.getEpiID(), _pcstate.Episode.getServiceLineTypeID());
			else
				items = query.loadByOrderHistoryJoinOrderTypesEpiidProcessIdAndServiceLineTypeId(_pcstate.Episode.getEpiID(), _processId, _pcstate.Episode.getServiceLineTypeID());

			return buildOrderHistoryDetailReport(items);
		}
		
		@Override
		public IHtmlPage loadChildPage(String link)
		{
			if (link.startsWith(POC_PREFIX))
			{
				// The item page gets this page's _processId, which only decides whether it shows
				// data or "No information found" (0). The order it queries comes from the link
				// text passed to its buildContent.
				return new OrderHistoryReportPOCItemDetailHtmlPage(_pcstate, _processId, link);
			}

			return super.loadChildPage(link);
		}
	}
	
	/**
	 * Shows one plan-of-care field for an order, chosen by the link text stored in _url.
	 */
	public class OrderHistoryReportPOCItemDetailHtmlPage extends HtmlPage
	{
		private PCState _pcstate = null;
		private int _processId = 0;
		private String _url = null;

		public OrderHistoryReportPOCItemDetailHtmlPage(PCState state, int processId, String url)
		{
			_pcstate = state;
			_processId = processId;
			_url = url;
		}

		private String buildOrderHistoryPOCItemDetailReport(List<OrderHistoryJoinOrderTypes> orderHistories)
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

			String headerFormat = "<div class='infotitleStrong'>%s</div>";
			if (_processId != 0 && orderHistories != null && orderHistories.size() > 0)
			{
				// If the text after "poc_" matches no known field, field and description stay
				// null. The page then shows a null label and "N/A".
				for (OrderHistoryJoinOrderTypes item : orderHistories)
				{
					String headerLine;
					String field = null;
					String description = null;

					// The link after the "poc_" prefix selects the POC field to show
					if (_url.startsWith(LINK_NUTRITIONAL, 4))
					{
						field = item.getnutritionalreq();
						description = NUTRITIONAL;						
					}
					else if(_url.startsWith(LINK_FUNCTIONALLIMITATIONS, 4))
					{
						field = item.getfunctionallimitations();
						description = FUNCTIONALLIMITATIONS;
					}
					else if(_url.startsWith(LINK_ACTIVITIESPERMITTED, 4))
					{
						field = item.getactivitiespermitted();
						description = ACTIVITIESPERMITTED;
					}
					else if(_url.startsWith(LINK_MENTALSTATUS, 4))
					{
						field = item.getmentalstatus();
						description = MENTALSTATUS;
					}
					else if(_url.startsWith(LINK_PROGNOSIS, 4))
					{
						field = item.getprognosis();
						description = PROGNOSIS485;
					}
					else if(_url.startsWith(LINK_REHABPOTENTIAL, 4))
					{
						field = item.getrehabpotential();
						description = REHABPOTENTIAL;
					}
					else if(_url.startsWith(LINK_DCPLANS, 4))
					{
						field = item.getdcplans();
						description = DISCIPLINEPLANS;
					}
					else if(_url.startsWith(LINK_VSOC, 4))
					{
						// The verbal start of care date is the one field that is formatted rather
						// than used as text.
						field = HDateTime.DateFormat_MDYYYY.format(item.getvsocdate());
						description = VSOC;
					}
					else if(_url.startsWith(LINK_SAFETYMEASURE, 4))
					{
						field = item.getsafetymeasures();
						description = SAFETYMEASURES;
					}

					String d = Utilities.htmlSafe(item.getOT_Description());
					// Here the date-only check is a case-sensitive prefix match on the escaped
					// description, not the detail page's case-insensitive equality.
					headerLine = String.format("%s<br>%s<br><br>",
							d,
							(d.startsWith(ORDER_TYPE_DESC_485ORDERS) || d.startsWith(ORDER_TYPE_DESC_HOSPICEPLANOFCARE)) ? HDateTime.DateFormat_MDYYYY.format(item.getOrderDate()) : HDateTime.DateFormat_MDYYYY_HM_AMPM.format(item.getOrderDate()));

					sb.append(String.format(headerFormat,headerLine));
					String keyline = "<a class='info'><b>%s</b></a><br>";

					sb.append(String.format(keyline, description));
					
					// A null or empty field shows "N/A"; any other value is HTML-escaped.
					if(field != null && field.length() > 0)
						sb.append(Utilities.htmlSafe(field));
					else
						sb.append("N/A");

					sb.append("</div>");
				}
			}
			else
				sb.append("<I>No information found</I>");
			return sb.toString();
		}
		
		@Override
		public String buildContent(String parms)
		{
			// For "poc_nutritional_42", the first "_" at or after index 4 is at index 15, so "42"
			// is passed to the query as the process ID. A field prefix without its trailing
			// underscore would make this take the wrong text.
			String QUERY_PREFIX = parms.substring((parms.indexOf("_", 4) + 1), parms.length());
			OrderHistoryJoinOrderTypesQuery query = new OrderHistoryJoinOrderTypesQuery(_db);
			List<OrderHistoryJoinOrderTypes> items = query.loadByOrderHistoryJoinOrderTypesEpiidProcessIdAndServiceLineTypeId(_pcstate.Episode.getEpiID(), QUERY_PREFIX, _pcstate.Episode.getServiceLineTypeID());
			return buildOrderHistoryPOCItemDetailReport(items);
		}
	}
}
