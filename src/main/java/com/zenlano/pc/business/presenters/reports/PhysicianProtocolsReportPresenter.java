/*
 * Shows physician protocols for the current patient episode, either as a grouped list of links or
 * as detail pages. Which protocols are loaded depends on realPhysidHOV: a positive value, when
 * physicianq.hasRows() is true, loads that physician's protocols; otherwise the episode's
 * protocols are loaded. A required presenter opens straight on the full details page with a
 * CONFIRM button, and every close attempt only shows an error until the acknowledgement link
 * clears the flag and closes with Save. A non-required presenter opens the grouped list, whose
 * protocol links and View All link open detail pages as child pages. Both page classes are static
 * and receive the database and state through their constructors.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientPhysicianProtocolsQuery;
import com.zenlano.android.pc.db.query.PhysicianProtocolsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.IPhysicianProtocol;

import java.util.HashMap;
import java.util.List;

/**
 * This class will get physician protocol information for the current patient.  The default action is to show
 * the list of protocols and allow the user to select the protocol to view.
 */
public class PhysicianProtocolsReportPresenter extends PCWebBasePresenter
{
    protected final String REPORT_NAME = "Physician Protocols";
    /**
     * Used both as the CONFIRM button's href and as the value onLink checks for.
     */
    protected static final String ACKNOWLEDGEMENT_LINK = "acknowledged";
    protected boolean _isRequired = false;
    /**
     * Package-private. The boolean constructor sets it to -1, so those presenters always load by
     * episode.
     */
    int _realPhysidHOV;

    public PhysicianProtocolsReportPresenter(PCState pcState, int realPhysidHOV)
    {
        super(pcState);
        
        // Presenters built with a physician ID are never required, so they open on the grouped
        // list.
        _isRequired = false;

        _realPhysidHOV = realPhysidHOV;
    }
    
    public PhysicianProtocolsReportPresenter(PCState pcState, boolean isRequired)
    {
        super(pcState);
        
        _isRequired = isRequired;
        _realPhysidHOV = -1;
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();        
    }
    
    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, 1, 1, "Back", 4001);
        // Group Protocols (4002) is added only when acknowledgement is not required. Back (4001)
        // is always added.
        if (false == _isRequired)
            _view.setupMenuItem(0, 2, 2, "Group Protocols", 4002);
    }
    
    @Override
    public boolean onLink(String link)
    {
        // The flag is cleared before closing, so a later close call no longer hits the
        // acknowledgement guard in close.
        if (link != null && link.equals(ACKNOWLEDGEMENT_LINK)) {
            _isRequired = false;
            super.close(BasePresenter.ResultCodes.Save);
            return true;
        }
        return super.onLink(link);
    }
    
    @Override
    public void close(BasePresenter.ResultCodes dialogResult)
    {
        // While acknowledgement is required, every close request only shows the error message and
        // the presenter stays open.
        if (_isRequired) {
            //make sure the user has confirmed the protocols before letting them leave
            _view.showMessageBox(String.format(ResourceString.MESSAGE_NEEDACKNOWLEDGEMENT.toString(), "Confirm", "", "protocols"), IBaseView.IconType.ERROR);
        } else {
            // Any result, including Cancel, is passed on as Save.
            super.close(BasePresenter.ResultCodes.Save);
        }
    }
    
    private void showReport()
    {
        if (getCurrentPage() == null)
        {        
            // The required path uses the boolean page constructor, which sets protocol ID -1 and
            // so shows all protocols at once.
            if (_isRequired)
                this.start(new PhysicianProtocolDetailsHtmlPage(_db, _pcstate, REPORT_NAME, _isRequired,_realPhysidHOV));
            else
                this.start(new GroupPhysicianProtocolsHtmlPage(_db, _pcstate, REPORT_NAME, _realPhysidHOV));
        }
        else
        {
            goToCurrentPage();
        }
    }

    /**
     * Static so that both page classes share one loading rule. Both callers call size() on the
     * result right away.
     */
    public static List<? extends IPhysicianProtocol> loadData(IDatabase db, int realPhysidHOV, int epiid)
    {
        final PhysicianProtocolsQuery physicianq = new PhysicianProtocolsQuery(db);
        List<? extends IPhysicianProtocol> data = null;

        // this is an HOV user.
        if ((realPhysidHOV > 0) && physicianq.hasRows())
        {
            final int hovphysid = realPhysidHOV;
            data = physicianq.loadByPhysicianID(hovphysid);
        }
        else
        {
            // this is a clinician, or an HOV that is not associated with any physician records.
            data = (new PatientPhysicianProtocolsQuery(db)).loadByPatientPhysicianProtocolsEpiid(epiid);
        }
        return data;
    }
    
    /**
     * Looks up a single protocol for the episode first, then falls back to a lookup by protocol ID
     * alone. It returns null if neither lookup finds it.
     */
    public static IPhysicianProtocol loadData(IDatabase db, int realPhysidHOV, int epiid, int protocolID)
    {
        IPhysicianProtocol protocol = (new PatientPhysicianProtocolsQuery(db)).loadByEpiidAndProtocolID(epiid,protocolID);
        
        if (null == protocol)
        {
            // Physician attached to patient not found.  
            // look for a physician with this protocol.
            final PhysicianProtocolsQuery physicianq = new PhysicianProtocolsQuery(db);
            protocol = physicianq.loadByProtocolID(protocolID);
        }
        return protocol;
    }

    /** 
     * This class provides protocol detail data for a single protocol or multiple protocols. 
     */
    public static class PhysicianProtocolDetailsHtmlPage extends HtmlPage
    {
        private IDatabase _db;
        private PCState _pcstate;
        private String _reportName = "";
        /**
         * -1 means all protocols; any other value is looked up as one protocol ID.
         */
        private int _protocolID = -1;
        private boolean _isRequired = false;
        private int _realPhysidHOV;

        public PhysicianProtocolDetailsHtmlPage(IDatabase db, PCState pcState, final String reportName, int protocolID, int realPhysidHOV)
        {
            commonConstruction(db, pcState, reportName, protocolID, false, realPhysidHOV);
        }
        
        public PhysicianProtocolDetailsHtmlPage(IDatabase db, PCState pcState, final String reportName, boolean isRequired, int realPhysidHOV)
        {
            // -1 stands for all protocols
            commonConstruction(db, pcState, reportName, -1, isRequired, realPhysidHOV);
        }
        
        /**
         * Both constructors end up here. The single-protocol constructor always passes isRequired
         * false.
         */
        private void commonConstruction(IDatabase db, PCState pcState, final String reportName, int protocolID, boolean isRequired, int realPhysidHOV)
        {
            _db = db;
            _pcstate = pcState;
            
            _reportName = reportName;
            _protocolID = protocolID;
            _isRequired = isRequired;            
            _realPhysidHOV = realPhysidHOV;
        }
        
        public String buildAllPhysicianProtocols(boolean displayHeader)
        {
            final StringBuilder sb = new StringBuilder();
            
            if (displayHeader)
            {
                sb.append(buildPageTitle(_reportName, _pcstate.Patient.getPatientName()));
            }
            
            // Physician grouping below only merges consecutive entries. For physids 5, 5, 7, the
            // name appears on rows 0 and 2; for 5, 7, 5, it appears on every row.
            final List<? extends IPhysicianProtocol> list = loadData(_db, _realPhysidHOV, _pcstate.Episode.getEpiID());
            final int count = list.size();
            
            if (0 == count)
            {
                sb.append(buildNoInfoNoPatient(_reportName));
            }
            else
            {
                // The instruction and the CONFIRM button are written only when at least one
                // protocol exists.
                if (_isRequired)
                {
                    sb.append("<font color='red'>After you have reviewed the protocols, please click on the CONFIRM button at the bottom of the page.</font><br>");
                }
                
                int lastphysid = -1;
                for (int i = 0; i < count; i++)
                {
                    final IPhysicianProtocol protocol = list.get(i); 
                    if (protocol.getphysid() != lastphysid)
                    {
                        lastphysid = protocol.getphysid();
                        final String physicianName = String.format("%s %s", protocol.getFirstName(), protocol.getLastName());
                        // The list index drives the alternating row style in buildProtocolDetail.
                        sb.append(buildProtocolDetail(physicianName, protocol.getprotocolname(), protocol.getprotocoldetails(), i)); 
                    }
                    else
                    {
                        sb.append(buildProtocolDetail(null, protocol.getprotocolname(), protocol.getprotocoldetails(), i));
                    }
                }

                if (_isRequired)
                {
                    // The button sits inside an anchor whose href is ACKNOWLEDGEMENT_LINK, the
                    // value the presenter's onLink looks for.
                    sb.append(String.format("<br><font color='red'>Click this button to confirm that you have reviewed all the above protocols.</font><br><a href='%s'><input type='button' value='CONFIRM'></a>", ACKNOWLEDGEMENT_LINK));
                }
            }
            return sb.toString();
        }
        
        /**
         * Get a single protocol
         */
        protected String buildSinglePhysicianProtocols(int protocolID)
        {
            final StringBuilder sb = new StringBuilder();
            
            sb.append(buildPageTitle(_reportName, _pcstate.Patient.getPatientName()));
            
            // Uses the four-argument loadData, which searches the episode first and then by
            // protocol ID alone.
            final IPhysicianProtocol protocol = loadData(_db, _realPhysidHOV, _pcstate.Episode.getEpiID(), protocolID);

            if (protocol != null) {
            
                final String physicianName = String.format("%s %s", protocol.getFirstName(), protocol.getLastName());
    
                sb.append(buildProtocolDetail(physicianName, protocol.getprotocolname(), protocol.getprotocoldetails(), 0));
            }
            else
            {
                sb.append(buildNoInfoNoPatient(_reportName));
            }

            return sb.toString();
        }
        
        protected String buildProtocolDetail(String physicianFullName, String protocolName, String protocolDetails, int listItemOrderID)
        {
            final StringBuilder sb = new StringBuilder(256);
            // Even indexes get row0 and odd ones row1, so 0, 1, 2 give row0, row1, row0.
            final String rowCSSClass = ((listItemOrderID % 2) == 0 ? "row0" : "row1");

            sb.append(String.format("<table class='selectable %s' cellspacing=1>", rowCSSClass));
            // Names built with "%s %s" always contain at least a space, so the physician row is
            // left out only when null is passed, as for repeated physicians.
            if (null != physicianFullName && physicianFullName.length() > 0)
            {
                sb.append(String.format("<tr><td><div class='infotitleStrong'>Physician</div></td><td><div class='infoStrong'>%s</div></td></tr>", Utilities.htmlSafe(physicianFullName)));
            }
            sb.append(String.format("<tr><td><div class='infotitleStrong'>&nbsp;&nbsp;Protocol</div></td><td><div class='infoStrong'>%s</div></td></tr>", Utilities.htmlSafe(protocolName)));
            sb.append(String.format("<tr><td colspan='2'><div class='indentleft info'>%s</div></td></tr>", Utilities.htmlSafe(protocolDetails)));
            sb.append("</table>");
            return sb.toString();
        }
        
        @Override
        public String buildContent(String link)
        {
            // -1 selects the full list; any other ID builds the single-protocol page.
            if (-1 == _protocolID)
            {
                return buildAllPhysicianProtocols(true);
            }
            else
            {
                return buildSinglePhysicianProtocols(_protocolID);
            }
        }        
    }

    public static class GroupPhysicianProtocolsHtmlPage extends HtmlPage
    {
        /**
         * Link keys are this prefix plus the protocol ID, so protocol 42 gives "id_42".
         */
        protected static final String LINK_PREFIX = "id_";
        protected static final String VIEWALL_LINK = "viewall";
        
        private IDatabase _db;
        private PCState _pcstate;
        private String _reportName = "";
        /**
         * Filled on each build and read by loadChildPage. Entries are only added, never removed.
         */
        protected HashMap<String, Integer> _linksmap = new HashMap<String, Integer>();
        int _realPhysidHOV;
        
        public GroupPhysicianProtocolsHtmlPage(IDatabase db, PCState pcState, final String reportName, int realPhysidHOV)
        {
            _db = db;
            _pcstate = pcState;
            _reportName = reportName;
            _realPhysidHOV = realPhysidHOV;
        }
        
        protected String buildReport()
        {
            final StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(_reportName, _pcstate.Patient.getPatientName()));
            
            final String html = buildPhysicianProtocolsListInHtml(_linksmap);
            // An empty string from the list builder is the signal that no protocols exist.
            if (Utilities.isNullOrEmpty(html))
            {
                sb.append(buildNoInfoNoPatient(_reportName));
            }
            else
            {
                sb.append(html);
            }
            
            return sb.toString();
        }
        
        public String buildPhysicianProtocolsListInHtml(HashMap<String, Integer> linkmap)
        {
            final List<? extends IPhysicianProtocol> list = loadData(_db, _realPhysidHOV, _pcstate.Episode.getEpiID());
            final int count = list.size();
            
            if (0 == count)
            {
                // Returning here leaves linkmap unchanged.
                return "";
            }
                        
            String key;
            final StringBuilder sb = new StringBuilder();
            
            sb.append("Tap on each protocol to view detail or tap View All to view all protocol details.<br><br>");
            sb.append(String.format("<a class='linkstyleedit largefont' href='%s'>View All</a><br><br>", VIEWALL_LINK));

            int lastphysid = -1;
            for (int i = 0; i < count; i++)
            {
                IPhysicianProtocol protocol = list.get(i);
                
                if (protocol.getphysid() != lastphysid)
                {
                    // The first physician opens the first list. Each later change of physician
                    // closes the previous list before writing the new heading.
                    if (lastphysid == -1)
                    {
                        sb.append(String.format("<font class='infotitleSelected'>Physician: </font>" +
                                                "<font class='infoStrong'>%s %s</font><br>", 
                                                Utilities.htmlSafe(protocol.getFirstName()), Utilities.htmlSafe(protocol.getLastName())));
                        sb.append("<UL>");
                    }
                    else
                    {
                        sb.append("</UL>");
                        sb.append(String.format("<font class='infotitleSelected'>Physician: </font>" +
                                "<font class='infoStrong'>%s %s</font><br>", 
                                Utilities.htmlSafe(protocol.getFirstName()), Utilities.htmlSafe(protocol.getLastName())));
                        sb.append("<UL>");
                        
                    }
                    // A protocol whose physid is -1 matches the starting value, so it gets no
                    // heading. If every protocol has physid -1, no UL is opened, and none is
                    // closed at the end.
                    lastphysid = protocol.getphysid();
                }

                key = LINK_PREFIX + String.valueOf(protocol.getprotocolid()); 
                // Records the key written into the href so that loadChildPage can map a tap back
                // to the protocol ID.
                linkmap.put(key, protocol.getprotocolid());
                sb.append(String.format("<LI class='selectable'><a href='%s'>%s</a>", 
                        key, 
                        Utilities.htmlSafe(protocol.getprotocolname())));
            }
            
            if (lastphysid != -1)
            {
                sb.append("</UL>");
            }
            
            sb.append("<BR>");
            
            return sb.toString();            
        }

        /** 
         * Display list of protocol names, in 1-pass
         */
        @Override
        public String buildContent(String link)
        {
            return buildReport();
        }
        
        /**
         * Opens the detail page of the tapped protocol, or of all protocols for View All
         */
        @Override
        public IHtmlPage loadChildPage(String postedLinkName) 
        {              
            // The key must have been recorded by an earlier build: a missing entry gives null,
            // which throws when it is unboxed to the int protocolID.
            if(postedLinkName.startsWith(LINK_PREFIX)) 
            {
                return new PhysicianProtocolDetailsHtmlPage(_db, _pcstate, _reportName, _linksmap.get(postedLinkName), _realPhysidHOV);
            }
            // View All opens the non-required page for all protocols. Any other link gets null.
            if (postedLinkName.equals(VIEWALL_LINK))
            {
                // Get all detail
                return new PhysicianProtocolDetailsHtmlPage(_db, _pcstate, _reportName, false, _realPhysidHOV);
            }
        
            return null;
        }
    }
}
