/*
 * Builds the HTML fragments shown on an episode's demographics screens: address, advance
 * directives, contacts, physicians and medical director, payor sources, and a diagnoses report
 * delegated to a separate helper. Each build method appends markup to a StringBuilder, escapes
 * data values through Utilities, and adds an edit link to the section title when asked. Lookup
 * tables for religions, languages, relationships, contact types and directive contents are read
 * from the database on first use and then kept in fields for the life of the helper. The
 * constructor reads the episode from PCState, and the episode's service line decides which
 * optional contact rows appear.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.AdmissionSourcesQuery;
import com.zenlano.android.pc.db.query.AdvanceDirectiveContentsQuery;
import com.zenlano.android.pc.db.query.ClientContactTypesQuery;
import com.zenlano.android.pc.db.query.LanguagesQuery;
import com.zenlano.android.pc.db.query.RelationshipsQuery;
import com.zenlano.android.pc.db.query.ReligionsQuery;
import com.zenlano.android.pc.db.query.bereavement.BereavementRiskAssessmentHistoryQuery;
import com.zenlano.business.AddressUtils;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISystemAPI;
import com.zenlano.pc.business.FundingSourceHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.diagnoses.DiagnosisReportHelper;
import com.zenlano.pc.constants.PayorSourceOrder;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.AdmissionSources;
import com.zenlano.pc.interfaces.lw.AdvanceDirectiveContents;
import com.zenlano.pc.interfaces.lw.ClientContactTypes;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.FSAuthorizationDetails;
import com.zenlano.pc.interfaces.lw.FSAuthorizations;
import com.zenlano.pc.interfaces.lw.FundingSource;
import com.zenlano.pc.interfaces.lw.Languages;
import com.zenlano.pc.interfaces.lw.MedicalDirectors;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectives;
import com.zenlano.pc.interfaces.lw.Physician;
import com.zenlano.pc.interfaces.lw.Relationships;
import com.zenlano.pc.interfaces.lw.Religions;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.List;
import java.util.Locale;

public class DemographicsReportHelper
{
    /**
     * Link targets handed to ReportHelper.buildSectionTitle, so a section title can carry an edit
     * link. LINK_RISKASSESSMENTS is instead the first part of the href that the bereavement rows
     * build.
     */
    public static final String LINK_EDITADDRESS = "editaddress";
    public static final String LINK_EDITADVDIRECTIVES = "editadvdirectives";
    public static final String LINK_EDITPHYSICIANS = "editphysicians";
    public static final String LINK_EDITCONTACTS="editcontacts";
    public static final String LINK_RISKASSESSMENTS="riskassessments";

    /**
     * Used both as the contacts section title and as the subject of its "no information" message.
     */
    private static final String SECTION_NAME = "Contacts";

    private IDatabase db;
    private PCState pcstate;
    /**
     * Both flags are fixed at construction from the episode's service line and are only read by
     * buildContactsReport.
     */
    private final boolean isBereavementEnabled;
    private final boolean isPatientSelectedRepEnabled;

    /**
     * Lookup caches that start null and are filled once by the load methods below. Later lookups
     * reuse them without going back to the database.
     */
    private List<ClientContactTypes> contactTypes =null;
    private List<Relationships> relationships = null;
    private List<Languages> languages = null;
    private List<Religions> religions = null;
    /**
     * Filled either by an explicit loadContentsList call or lazily on the first
     * getContentsDescription call.
     */
    private List<AdvanceDirectiveContents> contents;
    private DiagnosisReportHelper diagnosisReportHelper = null;

    public DemographicsReportHelper(IDatabase db, PCState pcstate, ISystemAPI systemApi)
    {
        this.db = db;
        this.pcstate = pcstate;
        // The diagnosis helper is built eagerly from the episode's id, ICD version and service
        // line. pcstate.Episode must therefore be set before this constructor runs.
        this.diagnosisReportHelper = new DiagnosisReportHelper(db,
                this.pcstate.Episode.getEpiID(),
                this.pcstate.Episode.getICDVersion().ID,
                this.pcstate.Episode.getServiceLineTypeID());

        // Bereavement rows appear only for hospice episodes.
        isBereavementEnabled = this.pcstate.Episode.getServiceLineTypeID() ==
                                ServiceLineType.Hospice.ID;
        // The patient-selected representative row appears for home health or private duty episodes
        // and for no other service line.
        isPatientSelectedRepEnabled = this.pcstate.Episode.getServiceLineTypeID() ==
                ServiceLineType.HomeHealth.ID ||
                this.pcstate.Episode.getServiceLineTypeID() ==
                ServiceLineType.PrivateDuty.ID;
    }

    public void loadContentsList()
    {
        // Replaces any cached list, so calling this again reloads the directive contents from the
        // database.
        this.contents= AdvanceDirectiveContentsQuery.loadAll(this.db);
    }

    public String buildDemographicsAddressReport (final Demographics demographics, final boolean withEdit)
    {
        StringBuilder retval = new StringBuilder();
        
        // The edit link is passed only when withEdit is true; a null link gives a plain title.
        retval.append(ReportHelper.buildSectionTitle(pcstate.isInVisit(), "Address", withEdit ? LINK_EDITADDRESS : null));
        // A null demographics record yields a "no information" block, but the facility protocols
        // below are still checked.
        if (demographics != null)
        {

            retval.append("<TABLE width='100%'>");
            retval.append("<TR><TD colspan='2' class='info'>");

            retval.append(String.format("<DIV>%s</DIV>",Utilities.htmlSafe(demographics.getAddress())));
            retval.append(String.format("<DIV>%s</DIV>",Utilities.htmlSafe(AddressUtils.buildCityStateZip(demographics.getCity(),
                    demographics.getState(), demographics.getZip()))));
            retval.append("</TD></TR>");
            retval.append("<TR><TD class='infotitle' colspan='2'>&nbsp;</TD></TR>");
            // Floor, room, comments and phones go through htmlSafeNA, while the address lines
            // above use htmlSafe.
            retval.append(String.format("<TR><TD class='infotitle'>FLOOR</TD><TD class='info'>%s</TD></TR>",
                    Utilities.htmlSafeNA(demographics.getslfloor())));
            retval.append(String.format("<TR><TD class='infotitle'>ROOM</TD><TD class='info'>%s</TD></TR>",
                    Utilities.htmlSafeNA(demographics.getslroom())));
            retval.append(String.format("<TR><TD class='infotitle'>COMMENTS</TD><TD class='info'>%s</TD></TR>",
                    Utilities.htmlSafeNA(demographics.getslcomments())));    
            
            retval.append("<TR><TD class='infotitle' colspan='2'>&nbsp;</TD></TR>");
            retval.append(String.format("<TR><TD class='infotitle'>HOME PHONE</TD><TD class='info'>%s</TD></TR>",
                    Utilities.htmlSafeNA(demographics.getHomePhone())));
            retval.append(String.format("<TR><TD class='infotitle'>ALT PHONE</TD><TD class='info'>%s</TD></TR>",
                    Utilities.htmlSafeNA(demographics.getAltPhone())));
            retval.append("</TABLE>");
            retval.append("<br>");
        }
        else retval.append(ReportHelper.buildNoInfo("addresses"));

        // Facility protocols are appended under a red title, and only when the presenter reports
        // that it has any.
        FacilityProtocolsReportPresenter p = new FacilityProtocolsReportPresenter(pcstate, false, true, null);
        if(p.hasProtocols())
        {
            retval.append("<font color='red'>");
            retval.append(ReportHelper.buildSectionTitle("Facility Protocols"));
            retval.append("</font>");            
            retval.append(p.getDemographicsReportString());                
        }
        
        retval.append("</div>");
        return retval.toString();
    }

    public String buildDemographicsAdvDirectivesReport(final List<PatientAdvanceDirectives> adv, final boolean withEdit)
    {
        StringBuilder retval = new StringBuilder();

        retval.append(ReportHelper.buildSectionTitle(pcstate.isInVisit(), "Advance Directives", withEdit ? LINK_EDITADVDIRECTIVES : null));
        // A null list and an empty list both yield the same "no information" message.
        if (adv != null && !adv.isEmpty())
        {
            int row=0;
            for (PatientAdvanceDirectives dir : adv)
            {
               // row % 2 alternates the table class, so the directives are shaded row0, row1, row0
               // and so on.
               retval.append("<TABLE class='row" + row%2 + "' width='100%'>");
                retval.append("<TR><TD width='40%'></TD><TD></TD></TR>");

                retval.append(formatHeaderRow("Type", "Location"));
                // formatDataRow inserts its first cell as given, so that value is escaped here
                // before the call.
                retval.append(formatDataRow(Utilities.htmlSafe(dir.getADTypeDesc()), Utilities.htmlSafe(dir.getADLocation())));
                retval.append(formatHeaderRow("Contact Name", "Phone"));
                retval.append(formatDataRow(Utilities.htmlSafe(dir.getcontactname()),
                                            Utilities.htmlSafe(dir.getcontactphone())));
                retval.append(formatHeaderRow("Contents", ""));

                // The stored contents id is turned into its description through the cached
                // contents list.
                retval.append(formatDataRow(Utilities.htmlSafe(getContentsDescription(dir.getcontents())), ""));
                retval.append("</TABLE>");
                retval.append("<br>");
                row++;
            }
        }
        else retval.append(ReportHelper.buildNoInfo("Patient Advance Directives"));

        retval.append("</div>");
        return retval.toString();
     }

    /**
     * Looks the id up by linear search of the contents list, loading the list first if it has not
     * been loaded yet. When no entry matches, it returns "N/A".
     */
    private String getContentsDescription(Integer contentID)
    {
        if (contents==null)
            loadContentsList();

        for (AdvanceDirectiveContents c : contents)
        {
            if (c.getid().equals(contentID))
                return c.getdescription();
        }
        return "N/A";
    }

    public String buildDemographicsDiagnoses()
    {
        // Delegates entirely to the helper created in the constructor.
        return this.diagnosisReportHelper.buildFullReport();
    }
    
    /**
     * Appends the contacts section to the caller's builder and returns that same builder, so calls
     * can be chained. The title always carries the edit-contacts link.
     */
    public StringBuilder buildContactsReport(List<Contacts> contactlist, StringBuilder sbCnt)
    {    	
    	sbCnt.append(ReportHelper.buildSectionTitle(pcstate.isInVisit(), SECTION_NAME,LINK_EDITCONTACTS));
    	sbCnt.append("<div>");
    	// row starts at 1 and is incremented before each table is written. The first contact
    	// therefore uses 2 % 2 = 0 (class row0), the second row1, and so on.
    	int row = 1;

        if (contactlist!=null && !contactlist.isEmpty())
        {
            // One query object is created per report and shared by every contact's bereavement
            // lookup.
            final BereavementRiskAssessmentHistoryQuery brahq = new BereavementRiskAssessmentHistoryQuery(this.db);

            for (final Contacts p : contactlist)
            {
                row++;
            	sbCnt.append("<TABLE class='row" + row%2 + "' width='100%'>");

            	// contact name
            	sbCnt.append("<TR><TD colspan='2'>" + "<B>" + Utilities.htmlSafe(p.getFirstName()) + " " +
                        Utilities.htmlSafe(p.getLastName()) + "</B>" + "</TD></TR>");

            	// type (relationship)
                sbCnt.append("<TR><TD class='infotitle'>" +
                        String.format("%s (%s)",getContactType(p.getTypeID()),
                                getRelationship(p.getRelationID())) +
                        "</TD></TR>");

               // Each lookup returns an empty string when the id is null or has no match, so these
               // cells can be blank rather than "N/A".
               sbCnt.append("<TR><TD class='infotitle'>Primary Spoken Language:</TD><TD>" + Utilities.htmlSafe(getLanguage(p.getLanguageID())) + "</TD></TR>");
               sbCnt.append("<TR><TD class='infotitle'>Primary Religion:</TD><TD>" + Utilities.htmlSafe(getReligion(p.getReligionID())) + "</TD></TR>");
               sbCnt.append("<TR><TD class='infotitle'>Primary Caregiver:</TD><TD>" + Utilities.toDisplayText(p.getPrimaryCaregiverContact()) + "</TD></TR>");
               sbCnt.append("<TR><TD class='infotitle'>Legal Representative:</TD><TD>" + Utilities.toDisplayText(p.getLegalRepresentativeContact()) + "</TD></TR>");
               // The bereavement rows sit between the caregiver rows and the address. They are
               // written only for hospice episodes.
               if (isBereavementEnabled)
            	   buildBereavementRiskAssessmentDate(p, brahq, sbCnt);
               if (isPatientSelectedRepEnabled)
            	   sbCnt.append("<TR><TD class='infotitle'>Patient-Selected Representative:</TD><TD>" + Utilities.toDisplayText(p.getPatientSelectedRepresentativeContact()) + "</TD></TR>");
                
               sbCnt.append("<TR><TD class='infotitle' colspan='2'>Address:</TD></TR>");               
               sbCnt.append("<TR><TD colspan='2' class='info'>");              
          
               sbCnt.append("<DIV style='padding-left:20px'>" + Utilities.htmlSafeNA(p.getAddress()) + "</DIV>");                             
               final String cityStateZip = AddressUtils.buildCityStateZip(p.getCity(), p.getState(), p.getZip());                               
                // The city/state/zip line is left out when it builds to an empty value, unlike the
                // physician report, which always writes it.
                if (!Utilities.isNullOrEmpty(cityStateZip))
                {
                	sbCnt.append("<DIV style='padding-left:20px'>" + Utilities.htmlSafe(cityStateZip) + "</DIV>");
                }               
              sbCnt.append("</TD></TR>");              
                
              sbCnt.append("<TR><TD class='infotitle'>Email:</TD><TD>" + Utilities.htmlSafeNA(p.getEmail()) + "</TD></TR>");              
              // Phone numbers are formatted first and then escaped, with htmlSafeNA supplying the
              // fallback for missing values.
              sbCnt.append("<TR><TD class='infotitle'>Home Phone:</TD><TD>" + Utilities.htmlSafeNA(Utilities.formatPhoneNumber(p.getHomePhone())) + "</TD></TR>");              
              sbCnt.append("<TR><TD class='infotitle'>Primary Phone:</TD><TD>" + Utilities.htmlSafeNA(Utilities.formatPhoneNumber(p.getWorkPhone())) + "</TD></TR>");             
              sbCnt.append("<TR><TD class='infotitle'>Alt Phone:</TD><TD>" + Utilities.htmlSafeNA(Utilities.formatPhoneNumber(p.getAltPhone())) + "</TD></TR>");              
              sbCnt.append("<TR><TD class='infotitle'>Caregiver Availability:</TD><TD>" + Utilities.htmlSafeNA(p.getCaregiverAvailability()) + "</TD></TR>");              
              sbCnt.append("<TR><TD class='infotitle'>Comments:</TD><TD>" + Utilities.htmlSafeNA(p.getComments()) + "</TD></TR>");
              
              sbCnt.append("</TABLE>");
            }
        }
        else
            sbCnt.append(ReportHelper.buildNoInfo(SECTION_NAME));
        
        sbCnt.append("<br>");
        sbCnt.append("</div>");
        return sbCnt;
    }

    /**
     * Returns the religion description for the id, or an empty string when the id is null or
     * matches no row. The cached list is loaded only when a non-null id is actually looked up.
     */
    public String getReligion(final Integer relId)
    {
        if (relId != null)
        {
            loadReligions();
            for (final Religions r: this.religions)
            {
                if (relId.equals(r.getReligionID()))
                {
                    return r.getDescription();
                }
            }
        }
        return "";
    }

    /**
     * Same pattern as getReligion: a null id never touches the database, and an unmatched id gives
     * an empty string.
     */
    public String getLanguage(final Integer langId)
    {
        if(langId != null)
        {
            loadLanguages();

            for (final Languages l : this.languages)
            {
                if(langId.equals(l.getLanguageID()))
                    return l.getDescription();
            }
        }
        return "";
    }

    /**
     * Matches against getTypeID of the relationship rows. Null or unmatched ids give an empty
     * string.
     */
    private String getRelationship(final Integer relId)
    {
        if(relId != null)
        {
            loadRelationships();
            
            for (final Relationships r : this.relationships)
            {
                if(relId.equals(r.getTypeID()))
                    return r.getDescription();
            }
        }
        return "";
    }
    
    /**
     * Matches the contact type id against the cached contact types. Null or unmatched ids give an
     * empty string.
     */
    private String getContactType(final Integer typeId)
    {
        if(typeId != null)
        {
            loadContactTypes();

            for (final ClientContactTypes ct : this.contactTypes)
            {
                if(typeId.equals(ct.getTypeID()))
                    return ct.getDescription();
            }
        }
        return "";
    }

    /**
     * Each load method queries only while its cache field is still null. An empty result is still
     * non-null, so it is cached and not re-queried.
     */
    private void loadReligions()
    {
        if(this.religions == null)
            this.religions = ReligionsQuery.loadAll(db);
    }

    private void loadLanguages()
    {
        if(this.languages == null)
            this.languages = LanguagesQuery.loadAll(db);
    }

    private void loadRelationships()
    {
        if(this.relationships == null)
            this.relationships = RelationshipsQuery.loadAll(db);
    }

    private void loadContactTypes()
    {
        if(this.contactTypes == null)
        {
            // Unlike the other lookups, contact types are loaded through a query instance rather
            // than a static loadAll.
            final ClientContactTypesQuery contactTypesQuery = new ClientContactTypesQuery(db);
            this.contactTypes = contactTypesQuery.loadAll();
        }
    }

    /**
     * The list position decides each physician's label: index 0 is "Primary", index 1 is
     * "Secondary", and every later one is "Other Physician". The medical director block follows in
     * both the empty and non-empty cases.
     */
    public String buildDemographicsPhysicianReport(final List<Physician> phys, final MedicalDirectors medicalDirector, final boolean withEdit)
    {
        StringBuilder retval = new StringBuilder();
                
        retval.append(ReportHelper.buildSectionTitle(pcstate.isInVisit(), "Physician Report",withEdit ? LINK_EDITPHYSICIANS : null));

        int row = 0;

        if (phys == null || phys.isEmpty())
        {
            retval.append(ReportHelper.buildNoInfo("Physicians"));
        }
        else
        {
            for (final Physician p : phys)
            {
                retval.append("<TABLE class='row" + row%2 + "' width='100%'>");
                retval.append("<br>" + "<b>");
                // The same counter drives both the label and the row shading. The third physician
                // (row 2) is labelled "Other Physician" and shaded row0.
                switch (row)
                {
                    case 0:
                        retval.append("Primary");
                        break;
                    case 1:
                        retval.append("Secondary");
                        break;
                    default:
                        retval.append("Other Physician");
                }
                retval.append("</b><br>");

                // phys name
                retval.append("<TR><TD colspan='2'>" + Utilities.htmlSafe(p.getFullNameWithDegree()) +
                        (p.getactive() == 'N' ? " <font color='red'>Inactive</font></TD></TR>" : " </TD></TR>"));

            	// address
                retval.append("<TR><TD class='infotitle' colspan='2'>Address:</TD></TR>");                
                retval.append("<TR><TD colspan='2' class='info'>");

                retval.append("<DIV style='padding-left:20px'>" + Utilities.htmlSafe(p.getAddress()) + "</DIV>");                
                retval.append("<DIV style='padding-left:20px'>" + Utilities.htmlSafe(
                        AddressUtils.buildCityStateZip(p.getCity(), p.getState(), p.getZip())) + "</DIV>");
                retval.append("</TD></TR>");                

                retval.append("<TR><TD class='infotitle'>Phone:</TD><TD>" + Utilities.htmlSafeNA(p.getPhone()) + "</TD></TR>");                
                retval.append("<TR><TD class='infotitle'>Fax:</TD><TD>" + Utilities.htmlSafeNA(p.getfax()) + "</TD></TR>");                
                retval.append("<TR><TD class='infotitle'>UPIN:</TD><TD>" + Utilities.htmlSafeNA(p.getUPIN()) + "</TD></TR>");
                retval.append("<TR><TD class='infotitle'>NPI ID:</TD><TD>" + Utilities.htmlSafeNA(p.getnpiid()) + "</TD></TR>");
                retval.append("<TR><TD class='infotitle'>Physician Group:</TD><TD>" + Utilities.htmlSafeNA(p.getPhysicianGroup()) + "</TD></TR>");
                retval.append("<TR><TD class='infotitle'>Speciality:</TD><TD>" + Utilities.htmlSafeNA(p.getSpecialty()) + "</TD></TR>");

                retval.append("</TABLE>");
                retval.append("<br>");
                row++;
            }
        }
        if(medicalDirector != null)
        {
            // row still holds the physician count, so the director's shading continues the
            // alternation. After two physicians, row is 2 and the class is row0.
            retval.append("<TABLE class='row" + row%2 + "' width='100%'>");
            retval.append("<br>" + "<b>" +"Medical Director"+"</b>" +"<br>");

            retval.append("<TR><TD colspan='2'>" + Utilities.htmlSafe(medicalDirector.getfirstname()) + " " + Utilities.htmlSafe(medicalDirector.getlastname()) + "</TD></TR>");                      
                
            retval.append("<TR><TD class='infotitle' colspan='2'>Address:</TD></TR>");                       
            retval.append("<TR><TD colspan='2' class='info'>");
        		  
            retval.append("<DIV style='padding-left:20px'>"+  Utilities.htmlSafe(medicalDirector.getstreet()) + "</div>");
            retval.append("<DIV style='padding-left:20px'>" +Utilities.htmlSafe(AddressUtils.buildCityStateZip(medicalDirector.getcity(), medicalDirector.getstate(), medicalDirector.getzip())) + "</DIV>");
        	retval.append("</TD></TR>");
            retval.append("<TR><TD class='infotitle'>Phone:</TD><TD class='info'>" + Utilities.htmlSafeNA(medicalDirector.getworkphone()) + "</TD></TR>");  

        	retval.append("</TABLE>");
        	
        }
        else
        {
        	
            retval.append("<TABLE class='row" + row%2 + "' width='100%'>");
            retval.append("<br>" + "<b>" +"Medical Director"+"</b>" +"<br>");
            // With no medical director, a titled table holding a "no information" message is
            // written instead.
            retval.append(ReportHelper.buildNoInfo("Director"));
            retval.append("</TABLE>");
        }
        retval.append("</div>");
        return retval.toString();
    }

    /** Provide a list of funding sources for the Payor Source section in Demographics
     */
    public String buildDemographicsPayorSource(Demographics demographics)
    {
        StringBuilder retval = new StringBuilder();
            
        retval.append(ReportHelper.buildSectionTitle(pcstate.isInVisit(), "Payor Source",null));

        // Funding sources, authorizations and authorization details are fetched once for the
        // episode and then matched per funding source in the helpers below.
        FundingSourceHelper.FundingSourcesInfo fundingSourcesInfo =
                FundingSourceHelper.getFundingSourcesInfo(db, demographics.getepiid());

        AdmissionSources admissionSource = null;

        // Any runtime failure in the admission-source lookup, such as an empty result for get(0),
        // is logged and leaves admissionSource null. The Medicare rows then receive a null point
        // of origin.
        try
        {
            admissionSource = new AdmissionSourcesQuery(db).loadByCode(demographics.getAdmissionSource().charValue()).get(0);
        }
        catch (RuntimeException e)
        {
            Logger.error("error building admission source for Payor Source Demographics", e);
            // left admissionSource null
            
        }

        // currentOD remembers the last payor order heading written. A heading is added only when a
        // source's order differs from it, so the sources are grouped in list order.
        PayorSourceOrder currentOD=null,tmpOD=null;
        for (FundingSource fundingSource : fundingSourcesInfo.FundingSourceList)
        {

            // A source with no payor order writes no heading and leaves currentOD unchanged. For
            // orders A, null, A, heading A is written just once.
            tmpOD = fundingSource.getpayorsourceorder() == null ? null : PayorSourceOrder.findByCode(fundingSource.getpayorsourceorder());

            if (tmpOD != null ) {
                if (currentOD == null || currentOD != tmpOD)   {
                    retval.append("<div><B>");
                    retval.append(tmpOD.toString());
                    retval.append("</B></div>");
                    currentOD = tmpOD;
                }
            }
            
          retval.append("<TABLE width='100%'>");
            retval.append(insertFundingSourceInfo(fundingSource));

            // The type is checked for null before the comparison. Medicare sources show Medicare
            // fields and the admission source, and every other type shows its authorizations.
            if (fundingSource.gettype() !=null && fundingSource.gettype() == WorkflowType.MEDICARE.ID)
                retval.append(insertFundingSourceMedicareInfo(fundingSource,admissionSource));
            else
                retval.append(insertFundingSourceNonmedicareInfo(fundingSource,fundingSourcesInfo.AuthorizationList,fundingSourcesInfo.AuthorizationDetailList));

            retval.append("</TABLE>");            
          retval.append("</div><br>");
            
        }        
        
        return retval.toString();
    }

    /**
     * Writes one block per authorization tied to this funding source: a program row, a header with
     * the authorization number, date obtained and policy number, then a details table. With no
     * authorizations it returns a single message instead.
     */
    private String insertFundingSourceNonmedicareInfo(final FundingSource fundingSource,
                                                      final List<FSAuthorizations> authorizationsList,
                                                      final List<FSAuthorizationDetails>  authorizationDetailsList)
    {
        final List<FSAuthorizations> authForfs =
             FundingSourceHelper.FundingSourcesInfo.getAuthorizationsForFundingSource(fundingSource, authorizationsList);
        if (authForfs != null && !authForfs.isEmpty()) {
            final StringBuilder info = new StringBuilder();

            for (final FSAuthorizations auth : authForfs) {
                 info.append("<TABLE width='100%'>");
                 info.append(formatRowNA("Program", auth.getgroupplanname()));
                 info.append("</TABLE>");

                // table header
                info.append("<TABLE id=\"tablestyle\" BORDER CELLPADDING=2 CELLSPACING=1 BGCOLOR=#F0E7C6>");
                final String header = String.format("<TR ALIGN=center> <TH>Authorization Number: %s<BR>Date Obtained: %s<BR>Policy Number: %s</TH></TR>",
                        Utilities.htmlSafeNA(auth.getauthorizationnumber()),
                        HDateTime.DateFormat_MDY.format(auth.getdateobtained()),
                        Utilities.htmlSafeNA(auth.getpolicynumber()));
                info.append(header);
                info.append("</TABLE>");

                // add authorizationDetails for each authorization                            
                info.append("<TABLE id=\"tablestyle\" BORDER CELLPADDING=1 CELLSPACING=0 BGCOLOR=#DEF3BD>");  
                        
                // The details for this one authorization are picked out of the episode-wide detail
                // list and rendered as rows by insertFSAuthorizationDetails.
                info.append(insertFSAuthorizationDetails( FundingSourceHelper.FundingSourcesInfo.
                        getAuthorizationDetailsForAnAuthorzation(auth, authorizationDetailsList) ));
                        
                info.append("</TABLE>");
            }
           return info.toString();
        } else//noAuth
        {
            return "</TABLE><DIV class='info'>No detailed Payor Source information found for this client.</div>";
        }
    }
    
    /**
     * Produces table rows only; the caller supplies the enclosing TABLE tags. Each detail becomes
     * one row of nine cells, in the same column order as the header.
     */
    private String insertFSAuthorizationDetails(final List<FSAuthorizationDetails> authorizationDetailsList)
    {
        final StringBuilder ret = new StringBuilder();                
        if (!authorizationDetailsList.isEmpty()) // header row, then one row per detail
        {
            // make a Header for details table
            ret.append( "<TR ALIGN=center>");
            ret.append("<TH>Job Desc<TH>Units<TH>Qty Per Period<TH>Qty Per Day<TH>Qty Per Week<TH>Qty Per Month<TH>Qty Per Year<TH>Start&nbsp;Date<TH>End&nbsp;Date</TH>");
            ret.append("</TR>");

            for (final FSAuthorizationDetails d : authorizationDetailsList)
            {
                ret.append("<TR ALIGN=center>");
                final String row = String.format("<TD>%s<TD>%s<TD>%s<TD>%s<TD>%s<TD>%s<TD>%s<TD>%s<TD>%s</TD>",
                    Utilities.htmlSafeNA(d.getjobdesccode()),
                    Utilities.htmlSafeNA(d.getunits()),
                    toStringOrNA(d.getquantityperperiod()),
                    toStringOrNA(d.getquantityperday()),
                    toStringOrNA(d.getquantityperweek()),
                    toStringOrNA(d.getquantitypermonth()),
                    toStringOrNA(d.getquantityperyear()),
                    HDateTime.DateFormat_MDY.format(d.getstartdate()),
                    HDateTime.DateFormat_MDY.format(d.getenddate()));
                    
                ret.append(row);
                ret.append("</TR>");
            }
          }
        else //no details
        {
                ret.append("<TR ALIGN=center>");
                ret.append("<TD>No authorization details found for this record.</TD>");
                ret.append("</TR>");
        }
        return ret.toString(); 
    }

    private String insertFundingSourceMedicareInfo(FundingSource fs, AdmissionSources admSource)
    {
        final StringBuilder ret = new StringBuilder();
        // The Medicare block is written when at least one of the Medicare number, the A date or
        // the B date is present. Otherwise a single message is written.
        final boolean hasMedicareInfo = fs!= null &&
                (!Utilities.isNullOrEmpty(fs.getmedicarenumber()) ||
                fs.getmedicareaeffectivedate() != null ||
                fs.getmedicarebeffectivedate() != null);

        if (!hasMedicareInfo)
            ret.append("<DIV class='info'>No detailed medicare information found for this client.</DIV>");
        else
        {
            // Each field that is absent is shown as "N/A", so a source with only a B date still
            // shows all three rows.
            ret.append(formatRow("Medicare No." ,Utilities.isNullOrEmpty(fs.getmedicarenumber())?  "N/A" : fs.getmedicarenumber() ));
            ret.append(formatRow("Medicare A Effective Date", fs.getmedicareaeffectivedate() == null? "N/A" :
                                    HDateTime.DateFormat_MDY.format(fs.getmedicareaeffectivedate()) ));
            ret.append(formatRow("Medicare B Effective Date", fs.getmedicarebeffectivedate() == null? "N/A" :
                                    HDateTime.DateFormat_MDY.format(fs.getmedicarebeffectivedate()) ));
            // The point of origin comes from the admission source loaded by the caller and is null
            // when that lookup failed.
            ret.append(formatRow("Point of Origin", admSource == null? null :admSource.getDescription() ));
        }

        ret.append("</TABLE>");
        return ret.toString();
    }

    /**
     * Writes the type row with the payor name in blue and the source row. A Medicaid number row is
     * added only for Medicaid-type sources.
     */
    private String insertFundingSourceInfo(FundingSource fundingSource)
    {
        final StringBuilder ret = new StringBuilder(256);

        ret.append("<TR><TD class='infotitle' width='30%'>Type" + "</TD><TD class='info'><FONT COLOR='blue'>" + Utilities.htmlSafe(fundingSource.getpayorname()) + "</FONT></TD></TR>");
        ret.append(formatRow("Source" , fundingSource.getinsurancecompany()));
        if(fundingSource.gettype() != null && fundingSource.gettype() == WorkflowType.MEDICAID.ID)
            ret.append(formatRow("Medicaid #" , fundingSource.getmedicaidnumber()));

        return ret.toString();
    }

    /**
     * Always formats with two decimals, and null becomes zero: null gives "0.00" and 3.5 gives
     * "3.50".
     */
    private String toStringOrNA(Double dquantity)
    {
        String x = String.format("%.2f", (dquantity == null ? 0 : dquantity));
        return Utilities.htmlSafe(x);
    }

    /**
     * The label is inserted unescaped and only the data value is escaped, so callers pass fixed
     * label text.
     */
    public String formatRow(String lable, String data)
    {
        return "<TR><TD class='infotitle'>" + lable + "</TD><TD class='info'>" + Utilities.htmlSafe(data) + "</TD></TR>";
    }            

    /**
     * Like formatRow, but with fixed 30/70 column widths, and missing data is rendered through
     * htmlSafeNA.
     */
    public String formatRowNA(String lable, String data)
    {
        return "<TR><TD class='infotitle' width='30%'>" + lable + "</TD><TD class='info' width='70%'>" + Utilities.htmlSafeNA(data) + "</TD></TR>";
    }

    /**
     * A null date gives an empty string, which htmlSafeNA then renders as its fallback text.
     */
    public String formatRow(String lable, HDateTime data)
    {
        return "<TR><TD class='infotitle'>" + lable + "</TD><TD class='info'>" +
                Utilities.htmlSafeNA(data != null? HDateTime.DateFormat_MDYYYY.format(data): "") + "</TD></TR>";
    }

    public String formatRow(String lable, HDate data)
    {
        // Widens the date to an HDateTime at midnight so it shares the M/D/YYYY formatting of the
        // overload above.
        return formatRow(lable, new HDateTime(data, 0, 0, 0));
    }

    /**
     * Both labels are inserted as given and styled as titles.
     */
    public String formatHeaderRow(String lable1, String lable2)
    {
        return "<TR><TD class='infotitle'>" + lable1 + "</TD><TD class='infotitle'>" + lable2 + "</TD></TR>";
    }
    /**
     * data1 is inserted without escaping, so callers must escape it. data2 goes through
     * htmlSafeNA.
     */
    public String formatDataRow(String data1, String data2)
    {
        return "<TR><TD class='info'>" + data1 + "</TD><TD class='info'>" + Utilities.htmlSafeNA(data2) + "</TD></TR>";
   }

    /**
     * Appends the bereavement contact row, then a latest-risk-assessment row with a link to the
     * contact's assessments.
     */
    private void buildBereavementRiskAssessmentDate(final Contacts type, final BereavementRiskAssessmentHistoryQuery brahq, final StringBuilder htmlStr)
    {
        htmlStr.append("<TR><TD class='infotitle'>Bereavement Contact:</TD><TD>");
                htmlStr.append(Utilities.toDisplayText(type.getBereavementContact()));
                htmlStr.append("</TD></TR>");

        List<BereavementRiskAssessmentHistory> rah = null;

        // Contacts with no original id are looked up by their process id. Otherwise the lookup
        // uses the original id.
        if(type.getOriginalCecId()==null)   
        	rah = brahq.getBereavementAssessmentByContactId(type.getProcessID());
        else 
            rah = brahq.getBereavementAssessmentByOriginalContactId(type.getOriginalCecId());
                
        String encodeVar="";    
        
        try 
        {
	         // The name is URL-encoded as "last, first" for the link. For "Doe" and "Jane" this
	         // gives "Doe%2C+Jane".
	         encodeVar = URLEncoder.encode(type.getLastName()+ ", "+type.getFirstName(), "UTF-8");
        } 
        catch (final UnsupportedEncodingException e) 
        {
			Logger.errorThrowInDebug(this.getClass().getName(), new InvalidParameterException("unable to encode url"));
			// If UTF-8 encoding fails, the error is logged and the method returns after the
			// bereavement contact row, with no risk-assessment row.
			return ;
		}
        
        htmlStr.append("<TR><TD class='infotitle'>Latest Risk Assessment:</TD><TD>");

        // When assessments exist, the date of the first returned entry is shown. Otherwise "None"
        // is shown, and the link is written in both cases.
        if (!Utilities.isNullOrEmpty(rah))
        {                  
        	htmlStr.append(HDateTime.DateFormat_MDYYYY.format(rah.get(0).getBcrAssessmentdate()));                
              
        	// The href joins the link prefix, process id, original id and encoded name with "&". A
        	// null original id is concatenated as the text "null".
        	htmlStr.append(String.format(Locale.getDefault(),"&emsp;</br><a href='%s'>Risk Assessment(s)</a></TD></TR>",LINK_RISKASSESSMENTS+"&" 
        							+ type.getProcessID()+ "&" + type.getOriginalCecId() +"&" + encodeVar ));
        }
        else 
        {
               htmlStr.append(" None ");
               htmlStr.append(String.format(Locale.getDefault(),"&emsp;</br><a href='%s'>Risk Assessment(s)</a></TD></TR>", LINK_RISKASSESSMENTS+"&" 
      						+ type.getProcessID()+ "&" + type.getOriginalCecId() +"&" + encodeVar));
		}                  
    }
 
    /**
     * Looks up the patient's religion through the cached religions list. A null id or unmatched id
     * yields an italic "no information" message instead of a blank.
     */
    public String getPatientReligionForAuxiliaryReporting()
    {
        String religion = getReligion(this.pcstate.Patient.getReligionID());
        return Utilities.isNullOrEmpty(religion) ? getNoReligionInfo() : Utilities.htmlSafe(religion);
    }

    private String getNoReligionInfo()
    {
        // The message takes its subject from the religion-title resource string, escaped before
        // insertion.
        return String.format("<I class='infotitle'>No %s information found for this patient</I>",Utilities.htmlSafe(ResourceString.personal_editor_religion_title_text.toString()));
    }

}
