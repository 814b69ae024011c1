/*
 * Drives an HTML report of facility protocols, either for the current patient's episode or for a
 * given facility id. On creation it starts one of two pages. Normally that is a grouped list page,
 * whose links open a details page for one protocol or for all of them. When acknowledgement is
 * required, it goes straight to the all-details page instead. While _isRequired is true, close is
 * refused with a message. The CONFIRM link on the details page, handled in onLink, clears the flag
 * and closes with Save, and a page that finds no protocols also clears it.
 * _usePatientFaciltyProtocol decides which model lookups run and whether a patient-name title is
 * shown.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.FacilityProtocolsDataSource;
import com.zenlano.android.pc.db.query.PatientFacilityProtocolsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IFacilityProtocols;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the Facility Protocols report
 *
 */
public class FacilityProtocolsReportPresenter extends PCWebBasePresenter
{
    protected final String REPORT_NAME = "Facility Protocols";
    private FacilityProtocolsModel _model;
    /**
     * When true, the user must confirm before the presenter may close. It is cleared by the
     * acknowledgement link, or by a page that finds no protocols.
     */
    protected boolean _isRequired = false;
    /**
     * True selects episode-based lookups with a patient-name title. False selects facility lookups
     * keyed by _facID.
     */
    private boolean _usePatientFaciltyProtocol;
    /**
     * Read only in facility mode, where it is unboxed into the int model calls, so it must be
     * non-null there.
     */
    private Integer _facID;
    /**
     * The href of the CONFIRM button emitted by the details page, matched again in onLink.
     */
    public static final String ACKNOWLEDGEMENT_LINK = "acknowledged";
    /**
     * Main constructor
     * @param pcstate
     * @param isRequired
     * @param usepatientfacilityprotocol
     * @param facID
     */
    public FacilityProtocolsReportPresenter(PCState pcstate, boolean isRequired, boolean usepatientfacilityprotocol,Integer facID)
    {
        super(pcstate);
        _model=new FacilityProtocolsModel(new FacilityProtocolsDataSource(this.getDataSource()));
        _isRequired = isRequired;
        _usePatientFaciltyProtocol = usepatientfacilityprotocol;
        _facID= facID;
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
        // menuItemID++ passes the current value and then advances it. Back therefore gets 1 for
        // both the second and third arguments, and Group Protocols gets 2 for both.
        int menuItemID = 1;
        _view.setupMenuItem(0,
                            menuItemID,
                            menuItemID++,
                            "Back",
                            4001);
        
        // Group Protocols is offered only while no acknowledgement is pending.
        if (!_isRequired)
        	_view.setupMenuItem(0,
                    menuItemID,
                    menuItemID++,
                    "Group Protocols",
                    4002);
    }
    
    /**
     * Event called when the user uses the link
     */
    @Override
    public boolean onLink(String href)
    {
        //Handle links
        if (href != null && href.equals(ACKNOWLEDGEMENT_LINK))
        {
            // The flag is cleared first, and super.close is called directly with Save, so the
            // refusal in the overriding close cannot trigger.
            _isRequired = false;
            super.close(BasePresenter.ResultCodes.Save);
            return true;
        }
        else
            return super.onLink(href);
    }
    
    @Override
    public void close(BasePresenter.ResultCodes code)
    {
        // Every close request is blocked with an error message while acknowledgement is pending,
        // whatever code it carries. Otherwise it closes with Save rather than the code passed in.
        if (_isRequired)
            _view.showMessageBox(String.format(ResourceString.MESSAGE_NEEDACKNOWLEDGEMENT.toString(), "Confirm", "","protocols"), IBaseView.IconType.ERROR);
        else
            super.close(BasePresenter.ResultCodes.Save);
    }
    
	private void showReport()
	{    
    	//If the current page has already been set, then we don't need
        //to re-set it.  Simply re-navigate to the current page
        if (getCurrentPage() == null)
        {
        	// A pending acknowledgement opens the all-protocols details page (no protocol id), so
        	// the CONFIRM button is shown at once. Otherwise the grouped list is the entry page.
        	if (_isRequired)
        		start(new FacilityProtocolDetailsHtmlPage());
        	else
        		start(new GroupFacilityProtocolsHtmlPage());
        } 
        else
            goToCurrentPage();
	}
	
	public boolean hasProtocols()
	{
		// Queries the episode's patient protocols directly against _db rather than through _model,
		// whatever the mode flag says. It returns true when at least one row comes back.
		PatientFacilityProtocolsQuery query = new PatientFacilityProtocolsQuery(_db);
		List<? extends IFacilityProtocols> results = query.loadByPatientFacilityProtocolsEpiid(_pcstate.Episode.getEpiID());
		return results.size() > 0;
	}
	
    public String getDemographicsReportString()
    {
        // Builds the full details listing without the title, for use outside the page flow.
        // Because it shares _isRequired, a pending acknowledgement adds the confirm prompts, and
        // an empty result clears the flag.
        FacilityProtocolDetailsHtmlPage page =  new FacilityProtocolDetailsHtmlPage();
        return page.buildAllFacilityProtocols(false) + "";
    }

	
	public class GroupFacilityProtocolsHtmlPage extends HtmlPage
	{
	    protected final String VIEWALL_LINK = "viewall";
	    protected final String LINK_PREFIX = "id_";
	    /**
	     * Filled by buildReport with keys of the form id_<protocolid>, each mapped to its protocol
	     * id; for example, protocol 12 gives id_12 → 12. loadChildPage reads this map, so a
	     * protocol link resolves only after the list has been built.
	     */
	    protected HashMap<String,Integer> _linksmap = new HashMap<String, Integer>();
	    
	    @Override
	    public String buildContent(String url)
	    {
	    	return buildReport();
	    }
	    
	    @Override
	    public IHtmlPage loadChildPage(String url)
	    {
	        // An id_ url must already be in the map, because its value is unboxed into the int
	        // constructor. Any url other than id_… or viewall yields no child page.
	        if (url.startsWith(LINK_PREFIX))
	        	return new FacilityProtocolDetailsHtmlPage(_linksmap.get(url));
	        else if (url.equals(VIEWALL_LINK))
	        	return new FacilityProtocolDetailsHtmlPage();

	        return null;
	    }		
		
		protected String buildReport()
		{
			StringBuilder sb = new StringBuilder();
			List<IFacilityProtocols> items;
			if (_usePatientFaciltyProtocol)
			{
				sb.append(buildPageTitle(REPORT_NAME,_pcstate.Patient.getPatientName()));
				items = _model.loadPatientFacilityProtocolsByEpiid(_pcstate.Episode.getEpiID());
			}
			else
				items = _model.loadFacilityProtocolsByFacID(_facID);
	        int totalitems = items.size();

	        // With no rows, it shows a no-info message naming patient or facility and clears
	        // _isRequired, so close is not blocked by protocols that do not exist.
	        if (totalitems == 0)
	        {
	        	sb.append(buildNoInfoByEntityName(REPORT_NAME,(_usePatientFaciltyProtocol?"patient":"facility")));
	            _isRequired = false;
	            return sb.toString();
	        }
	        else
	        {
	            sb.append("<br>Tap on each protocol to view detail or tap View All to view all protocol details.<br><br>");
	            sb.append(String.format("<a class='linkstyleedit largefont' href='%s'>View All</a><br><br>",VIEWALL_LINK));
	        	
				String lastFacilityName=null;
				// -1 marks that no facility heading has been written yet. A heading is emitted
				// each time the facility id changes, so rows are expected to arrive grouped by
				// facility. For example, ids 5,5,7 give heading 5 with two items, then </UL>, then
				// heading 7 with one item, then the closing </UL> after the loop.
				int lastFacilityID =-1;
				for (int i = 0; i < totalitems; i++)
				{
					IFacilityProtocols currentitem = items.get(i);
					if (currentitem.getfacilityid() != lastFacilityID)
					{
						String currentfacilityname = currentitem.getname();
						// Only the first heading opens a list without closing a previous one; each
						// later heading first closes the open <UL>.
						if (lastFacilityID == -1)
						{
							lastFacilityName = currentfacilityname;
							// A null or empty facility name is shown as N/A; any other name passes
							// through Utilities.htmlSafe.
							sb.append(String.format("<div class='infotitleStrong'>Facility: </div><div class='infoStrong'>%s</div><br>", (lastFacilityName == null || lastFacilityName.length() == 0)?"N/A":Utilities.htmlSafe(lastFacilityName)));
							sb.append("<UL>");
						}
						else
						{
							sb.append("</UL>");
							lastFacilityName=currentfacilityname;
							sb.append(String.format("<div class='infotitleStrong'>Facility: </div><div class='infoStrong'>%s</div><br>", (lastFacilityName == null || lastFacilityName.length() == 0)?"N/A":Utilities.htmlSafe(lastFacilityName)));
							sb.append("<UL>");
						}
						lastFacilityID = currentitem.getfacilityid();
					}
					 
	                //Set the current link
	                String currentprotocollink = LINK_PREFIX+currentitem.getprotocolid();
	                // A repeated protocol id rewrites the same key with the same value.
	                _linksmap.put(currentprotocollink, currentitem.getprotocolid());

	                //Output the item to the screen
	                sb.append(String.format("<LI class='selectable'><a href='%s'>%s</a>", currentprotocollink, Utilities.htmlSafe(currentitem.getprotocolname())));
				}
				// Closes the last facility's list, since no later heading closed it.
				if (lastFacilityID != -1)
					sb.append("</UL>");
	        }
			sb.append("<BR>");
			return sb.toString();
		}
	}
	public class FacilityProtocolDetailsHtmlPage extends HtmlPage
	{
	    /**
	     * -1 means show every protocol; the int constructor selects a single protocol id instead.
	     */
	    int _protocolID = -1;
		
		public FacilityProtocolDetailsHtmlPage()
		{
		}

	    public FacilityProtocolDetailsHtmlPage (int protocolID)
	    {
	        _protocolID = protocolID;
	    }
		
	    @Override
	    public String buildContent(String url)
	    {
	        //See if we are to build all protocols or just one
	        if (_protocolID != -1)
	            return buildSingleFacilityProtocol(_protocolID);
	        else
	            return buildAllFacilityProtocols(true);
	    }
	    
	    
	    /**
	     * titlerequired adds the patient-name title, and only in episode mode;
	     * getDemographicsReportString passes false.
	     */
	    public String buildAllFacilityProtocols(boolean titlerequired)
	    {
	    	StringBuilder sb = new StringBuilder();
			List<IFacilityProtocols> items;
			if (_usePatientFaciltyProtocol)
			{
				// This calls loadByPatientFacilityProtocolsEpiid, a different model loader from
				// the one the grouped list page uses.
				items = _model.loadByPatientFacilityProtocolsEpiid(_pcstate.Episode.getEpiID());
				if (titlerequired)
					sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));
			}
			else
				items = _model.loadFacilityProtocolsByFacID(_facID);
	        final int totalitems = items.size();

	        if (totalitems == 0)
	        {
	        	_isRequired = false;
	            sb.append(buildNoInfoByEntityName(REPORT_NAME, (_usePatientFaciltyProtocol?"patient":"facility")));
	        }
	        else
	        {
	            //Add an acknowledgement item?
	            if (_isRequired)
	                sb.append("<font color='red'>After you have reviewed the protocols, please click on the CONFIRM button at the bottom of the page.</font><br>");
	            
				// The facility name is passed only for the first row of each run of equal facility
				// ids. Later rows pass null, so buildFacilityDetail omits the heading. For
				// example, ids 3,3 give one heading followed by two protocol blocks, and a null or
				// empty name becomes N/A, so that heading is still written.
				int lastFaciltyID = -1;
	            for (int i = 0; i < totalitems; i++)
	            {
					IFacilityProtocols currentitem = items.get(i);
	            	if (currentitem.getfacilityid() != lastFaciltyID)
					{
						String currentfacilityname = currentitem.getname();
						lastFaciltyID = currentitem.getfacilityid();
						sb.append(buildFacilityDetail((currentfacilityname == null || currentfacilityname.length() == 0)?"N/A":currentfacilityname, currentitem.getprotocolname(),  currentitem.getprotocoldetails()));
					}
	            	else
	            	{
	            		sb.append(buildFacilityDetail(null, currentitem.getprotocolname(),  currentitem.getprotocoldetails()));
	            	}
	            }

	            // The CONFIRM button sits inside a link to ACKNOWLEDGEMENT_LINK, which onLink
	            // handles by clearing the requirement and closing.
	            if (_isRequired)
	                sb.append("<br><font color='red'>Click this button to confirm that you have reviewed all the above protocols.</font><br>"
	                         + "<a href='" + ACKNOWLEDGEMENT_LINK + "'>"
	                         + "<input type='button' value='CONFIRM'/>"
	                         + "</a>");
	        }

	        return sb.toString();
	    }

	 
	    protected String buildSingleFacilityProtocol(int protocolid)
	    {
	    	StringBuilder sb = new StringBuilder();
	    	IFacilityProtocols currentitem;
			if (_usePatientFaciltyProtocol)
			{
				// Episode mode looks the row up by episode and protocol id and adds the patient
				// title; facility mode uses _facID and adds no title.
				currentitem  =_model.loadByEpiidAndProtocolID(_pcstate.Episode.getEpiID(), protocolid) ;
				sb.append(buildPageTitle(REPORT_NAME,_pcstate.Patient.getPatientName())); 
			}
			else
				currentitem = _model.loadByFacIDProtocolID(_facID,protocolid);
	        // A missing row renders the no-info message; unlike the list builders, this leaves
	        // _isRequired unchanged.
	        if (currentitem != null)
				sb.append(buildFacilityDetail((currentitem.getname() == null || currentitem.getname().length() == 0)?"N/A":currentitem.getname(), currentitem.getprotocolname(),  currentitem.getprotocoldetails()));
	        else
	        	sb.append(buildNoInfoByEntityName(REPORT_NAME,(_usePatientFaciltyProtocol?"patient":"facility")));
	        return sb.toString();
	    }
	    
	    /**
	     * Returns HTML for one protocol: a facility heading only when facilityname is non-empty,
	     * then the protocol name and the details. Each of these passes through Utilities.htmlSafe.
	     */
	    protected String buildFacilityDetail(String facilityname, String protocolName, String protocolDetails)
	    {
	    	StringBuilder sb = new StringBuilder(256);
			if (facilityname != null && facilityname.length() > 0)
            {
				sb.append(String.format("<div class='infotitleStrong'>Facility: </div><div class='infoStrong'>%s</div><br>", Utilities.htmlSafe(facilityname)));
	           
            }
	        sb.append(String.format("<div bgcolor=#FFFFC6>&nbsp;&nbsp;Protocol: %s</div><br>", Utilities.htmlSafe(protocolName)))
			.append(String.format("<div class='indentleft info'>%s</div>", Utilities.htmlSafe(protocolDetails)));
	        return sb.toString();
	    }

	}
}
