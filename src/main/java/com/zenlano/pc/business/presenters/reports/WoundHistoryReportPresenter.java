/*
 * Renders an episode's wound assessment history as HTML pages for the patient nav tree. On
 * creation the presenter returns to the page already current, or opens a new list page if there is
 * none. The list page queries the wound history rows for the current episode and draws one dated
 * row per wound. Each row links to a target made of the WOUND_LINK prefix plus the process ID.
 * Following a link parses that ID back out and opens a details page, which reloads the row by
 * episode and process ID and shows one labelled table row per assessment field, resolving coded
 * values through the wound lookup tables.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.WoundBodyPartsQuery;
import com.zenlano.android.pc.db.query.WoundLocationsQuery;
import com.zenlano.android.pc.db.query.WoundLookupsQuery;
import com.zenlano.android.pc.db.query.WoundsHistoryQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.WoundsHistory;

import java.util.List;

/**
 * Presentation class for the Report presentation of wound assessments - Starting point for wound report on patient nav tree
 */
public class WoundHistoryReportPresenter extends PCWebBasePresenter implements IVisitItemPresenter  {

    /**
     * Shared by the list and details pages as the title passed to buildPageTitle and buildNoInfo.
     */
    private static final String REPORT_NAME = "Wound Assessment Tool History";
    /**
     * Prefix of the link ids written by the list page and tested by loadChildPage; both must use
     * the same text or links stop resolving.
     */
    private static final String WOUND_LINK = "WoundLink";
    /**
     * Unit appended after measurement values; the surface row adds "^2" to it.
     */
    private static final String CM = "cm";
    /**
     * Stays false until setVisitItem runs and is never reset afterwards.
     */
    private boolean _visitItemComplete = false;

    //this is the construct for the presenter
    public WoundHistoryReportPresenter(PCState state){
        super(state);
    }

    @Override
    public void onCreated(IBaseView view)  {
        super.onCreated(view);
        showReport();
    }

    /**
     * Reuses the page already current instead of starting a second list page on top of it.
     */
    private void showReport(){
        if (null == getCurrentPage())
            start(new WoundHistoryReportHtmlPage());
        else
            goToCurrentPage();
    }

    /**
     * The item and editable flag are ignored; any call marks the item complete.
     */
    @Override
    public void setVisitItem(VisitItem item, boolean isEditable){
        // Mark these as complete so they don't affect the nav tree
        _visitItemComplete = true;
    }

    @Override
    public boolean isVisitItemComplete(){
        return _visitItemComplete;
    }

    /**
     * List page, one row per wound history entry of the current episode.
     */
    public class WoundHistoryReportHtmlPage extends  HtmlPage {

        /**
         * Writes the title and then one of two bodies. If the list is non-empty, it writes a
         * header table followed by one small table per entry. If the list is null or empty, it
         * writes the no-info block. The outer div is closed in both cases. Location and body part
         * ids are turned into descriptions and escaped, while the date and score are written as
         * formatted.
         */
        private String buildWoundHistoryReport(List<WoundsHistory> woundsList) {
            StringBuilder sb = new StringBuilder();

            sb.append(this.buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<div>");

            if (woundsList != null && woundsList.size() > 0) {
                sb.append("<TABLE class=\"tablestyle\">");
                sb.append("<TR BGCOLOR=#FFFFC6><TH WIDTH=60>Date</TH><TH WIDTH=155>Wound Location</TH><TH WIDTH=25>Score</TH></TR>");

                String mdy_format;
                for (WoundsHistory wi : woundsList){

                    // Each entry gets its own full-width table with class row0, so rows on this
                    // page do not alternate colours.
                    sb.append("<TABLE class='row0'" + " width='100%'>");
                    String loc = WoundLocationsQuery.getDescById(_db, wi.getlocation());
                    String bodyPart = WoundBodyPartsQuery.getDescById(_db, wi.getbodypart());
                    mdy_format = HDateTime.DateFormat_MDY.format(wi.getVisitDate());
                    // The href is the prefix followed directly by the process ID. For example,
                    // process ID 42 gives "WoundLink42", which loadChildPage parses back.
                    sb.append(String.format("<TR><TD WIDTH=60><FONT SIZE=1>%s</FONT></TD><TD WIDTH=155><FONT SIZE=1><a href=\"%s%d\">%s - %s</a></FONT></TD><TD WIDTH=25><FONT SIZE=1>%s</FONT></TD></TR>",
                            mdy_format, WOUND_LINK, wi.getProcessID(), Utilities.htmlSafe(loc), Utilities.htmlSafe(bodyPart), wi.getTotalScore() ));
                    sb.append("</TABLE>");
                }
            }else{
                sb.append(this.buildNoInfo(REPORT_NAME));
            }
            return sb.append("</div>").toString();
        }

        /**
         * Opens the details page for a wound link
         */
        @Override
        public IHtmlPage loadChildPage(String id)
        {
            // For "WoundLink42" the text after the prefix is "42", parsed to 42; a suffix that is
            // not a whole number makes parseInt throw NumberFormatException. Ids without the
            // prefix go to the base page's handling.
            if (id.startsWith(WOUND_LINK)) {
                //strip the WoundLink prefix from the string to pick up the process ID
                int pid = Integer.parseInt(id.substring(WOUND_LINK.length(), id.length()));
                // The details page receives the presenter's state and the parsed ID and runs its
                // own query.
                return new WoundHistoryReportDetailsPage(_pcstate, pid);
            }
            return super.loadChildPage(id);
        }

        @Override
        public String buildContent(String id)  {
            // Queried on every build, so the list reflects the database at display time.
            List<WoundsHistory> woundsList = new WoundsHistoryQuery(_db).loadByWoundsHistoryEpiid(_pcstate.Episode.getEpiID());
            return buildWoundHistoryReport(woundsList);
        }
    }

    /**
     * Details page for one assessment, identified by the episode in the passed state plus the
     * process ID.
     */
    public class WoundHistoryReportDetailsPage extends HtmlPage{

        private PCState _pcstate = null;
        private int _processId = 0;
        /**
         * Counts the rows written by createHtmlRow to alternate their row0/row1 classes; only the
         * constructor resets it.
         */
        private int _row = 0;

        public WoundHistoryReportDetailsPage(PCState pcstate, int processid){
            _pcstate = pcstate;
            _processId = processid;
            _row = 0;
        }

        /* This is the Html of the details section generated for each report */
        private String buildVisitHistoryDetailReport(WoundsHistory wi) {
            // Writes the rows in a fixed order: location, body part, date, score, descriptions,
            // stage, measurements, undermining, then the eleven looked-up tissue fields. The table
            // is closed at the end.
            StringBuilder sb = new StringBuilder();
            // When the flag is 'Y', total score, length, width, surface and depth show "N/A" with
            // no unit. The undermining reading is still shown with cm.
            boolean noMeasurementsTaken = (wi.getNoMeasurementsTaken() == 'Y');
            sb.append(this.buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
            sb.append("<TABLE CELLSPACING=1>");
            sb.append("<TR BGCOLOR=#FFFFC6><TH WIDTH=25%>Wound Item</TH><TH WIDTH=75%>Value</TH></TR>");

            // Only the first four rows, from location to total score, are bold.
            sb.append(createHtmlRow("Location", WoundLocationsQuery.getDescById(_db, wi.getlocation()),"",true));
            sb.append(createHtmlRow("Body Part", WoundBodyPartsQuery.getDescById(_db, wi.getbodypart()),"",true));
            sb.append(createHtmlRow("Date", HDateTime.DateFormat_MDY.format(wi.getVisitDate()),"",true));
            sb.append(createHtmlRow("Total Score", noMeasurementsTaken ? "N/A" : String.valueOf(wi.getTotalScore()),"",true));
            sb.append(createHtmlRow("Other Description", wi.getotherdesc(),"",false));

            sb.append(createHtmlRow("Healed", String.valueOf(wi.gethealed()),"",false));
            String desc = WoundLookupsQuery.loadDescription(_db, "WOUND TYPE", wi.getwoundtype());
            // Coded fields are shown as code, hyphen, description. For example, wound type 3 shows
            // "3-" followed by the "WOUND TYPE" lookup text for 3.
            sb.append(createHtmlRow("Wound Type",String.format("%d-%s", wi.getwoundtype(), desc),"",false));
            sb.append(createHtmlRow("Other Wound Type", wi.getotherwoundtype(),"",false));

            // A null or zero stage shows "N/A" and skips the lookup; any other value is looked up
            // in "WOUND STAGE".
            if (wi.getwoundstage() == null || wi.getwoundstage().intValue() == 0) {
                sb.append(createHtmlRow("Wound Stage","N/A","",false));
            }
            else {
                desc = WoundLookupsQuery.loadDescription(_db, "WOUND STAGE", wi.getwoundstage().intValue());
                sb.append(createHtmlRow("Wound Stage",desc,"",false));
            }

            sb.append(createHtmlRow("Length", noMeasurementsTaken ? "N/A" : String.valueOf(wi.getLength()), noMeasurementsTaken ? "" : CM, false));
            sb.append(createHtmlRow("Width", noMeasurementsTaken ? "N/A" :String.valueOf(wi.getWidth()), noMeasurementsTaken ? "" : CM,false));
            sb.append(createHtmlRow("Surface", noMeasurementsTaken ? "N/A" : String.valueOf(wi.getSurfaceArea()), noMeasurementsTaken ? "" : CM + "^2",false));
            sb.append(createHtmlRow("Depth", noMeasurementsTaken ? "N/A" : String.valueOf(wi.getdepth()), noMeasurementsTaken ? "" : CM,false));

            desc = WoundLookupsQuery.loadDescription(_db, "UNDERMINING", wi.getUndermining());
            sb.append(createHtmlRow("Undermining", String.format("%d-%s", wi.getUndermining(), desc),"",false));
            sb.append(createHtmlRow("Undermining Reading", String.valueOf(wi.getunderminingreading()), CM,false));

            // Three parallel arrays hold, at each index, a row label, the lookup table name and
            // the coded value. Adding a field means extending all three arrays and the loop bound
            // of 11 together.
            String[] lbl  = new String[11];
            String[] table= new String[11];
            int[] val = new int[11];

            lbl[0] = "Edges";                         table[0] = "EDGES";                              val[0] = wi.getEdges();
            lbl[1] = "Epithelialization";             table[1] = "EPITHELIALIZATION";                  val[1] = wi.getEpithelialization();
            lbl[2] = "Exudate Amount";                table[2] = "EXUDATE AMT";                        val[2] = wi.getExAmount();
            lbl[3] = "Exudate Type";                  table[3] = "EXUDATE TYPE";                       val[3] = wi.getExType();
            lbl[4] = "Granulation Tissue";            table[4] = "GRANULATION TISSUE";                 val[4] = wi.getGranulation();
            lbl[5] = "Necrotic Tissue Amount";        table[5] = "NECROTIC TISSUE AMOUNT";             val[5] = wi.getNecAmount();
            lbl[6] = "Necrotic Tissue Type";          table[6] = "NECROTIC TISSUE TYPE";               val[6] = wi.getNecType();
            lbl[7] = "Peripheral Tissue Edema";       table[7] = "PERIPHERAL TISSUE EDEMA";            val[7] = wi.getPeripheralEdema();
            lbl[8] = "Peripheral Tissue Induration";  table[8] = "PERIPHERAL TISSUE INDURATION";       val[8] = wi.getPeripheralInduration();
            lbl[9] = "Skin Color Surrounding Wound";  table[9] = "SKIN COLOR SURROUNDING WOUND";       val[9] = wi.getSurrSkinColor();
            lbl[10] = "Woundbed";                     table[10] = "WOUND BED";                         val[10] = wi.getwoundbed();

            // Rows come out in array index order, so reordering the assignments reorders the page.
            for(int i = 0; i < 11; i++) {
                desc = WoundLookupsQuery.loadDescription(_db, table[i], val[i]);
                sb.append(createHtmlRow(lbl[i], String.format("%d-%s", val[i], desc),"",false));
            }
            return sb.append("</TABLE><BR>").toString();
        }

        /**
         * Escapes both name and value. A bold row wraps the escaped value in black bold tags, and
         * a non-empty unit is appended after those tags, so the unit is never bold. uom must not
         * be null because its length is read. Row classes alternate by count: the first row gets
         * row0, the second row1, the third row0.
         */
        private String createHtmlRow(String name, String value, String uom, boolean bold){
           StringBuilder colSB = new StringBuilder()
                 .append("<TR class='row" + _row % 2 + "'>");
               //name
                colSB.append("<TD WIDTH=25% class='infotitle'>").append(Utilities.htmlSafe(name)).append("</TD>");
                //value
                String sVal = Utilities.htmlSafe(value);
                if (bold){
                    sVal = "<FONT COLOR='#000000'><B>" + sVal + "</B></FONT>";
                }
                if(uom.length() > 0){
                    sVal += uom;
                }
                colSB.append("<TD WIDTH=75% class='info'>").append(sVal).append("</TD>");
                colSB.append("</TR>");

            _row++;

            return colSB.toString();
        }

        @Override
        public String buildContent(String id)  {
            // Queries by episode and process ID and shows only the first row returned; an empty
            // result makes get(0) throw.
            WoundsHistoryQuery q = new WoundsHistoryQuery(_db);
            List<WoundsHistory> list = q.loadByWoundsHistoryEpiid(_pcstate.Episode.getEpiID(), _processId);
            WoundsHistory wound = list.get(0);
            // Build the report
            return buildVisitHistoryDetailReport(wound);

        }
    }
}
