/*
 * Renders a patient's medication history as HTML pages for an embedded web view and handles the
 * links on them. When the view is created, the presenter starts the main page. Building that page
 * creates the MedicationsHelper and its data sources, loads the patient's medications once into a
 * cache, and writes links for discontinued medications, interaction checking and, when enabled, a
 * referral, followed by one table per current medication. For links other than the referral,
 * loadChildPage creates a details page, which dispatches on the link prefix to show the
 * discontinued list, run an interaction check, or show an interaction or education monograph. Both
 * pages share the outer presenter's helper, medication cache and drug list, so the main page must
 * be built before a details page reads them.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.HtmlUtils;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.DrugInteraction;
import com.zenlano.pc.business.DrugInteractionCheck;
import com.zenlano.pc.business.FDB;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.patientmeds.PatientMedsBaseDataSource;
import com.zenlano.pc.business.patientmeds.PatientMedsDataSourceFactory;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingDataModel;
import com.zenlano.pc.business.patientmedsunderstanding.MedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingBaseDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.PatientMedUnderstandingDataSourceFactory;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.business.presenters.medications.OrderApprovedType;
import com.zenlano.pc.business.presenters.medications.PharmacyActionReferralPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IMedication;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.ArrayList;
import java.util.List;

public class MedicationHistoryReportPresenter extends PCWebBasePresenter
{
  /**
   * Used as the page heading and passed to buildNoInfo when no medication rows are written.
   */
  private static final String REPORT_NAME = "Medication History";
  /**
   * Separates a link prefix from its numeric id, as in "viewedumonograph-42"; getLinkID parses the
   * text after the first occurrence.
   */
  private static final String DIVIDER = "-";
  private static final String LINK_VIEWINTERACTION = "viewinteraction";
  private static final String LINK_DISCONTINUEDMEDICATIONS = "vieweddiscontinued";
  private static final String LINK_VIEWEDUMONOGRAPH = "viewedumonograph";
  private static final String VERTICAL_CENTER_PADDING_RIGHT = "verticalCenterPaddingRight";
  private static final String LINK_LAUNCH_ECP = "launchecp";
  /**
   * Begins with the same text as LINK_VIEWINTERACTION, so any prefix test must check this constant
   * first.
   */
  private static final String INTERACTIONMONOGRAPH_LINK = "viewinteractionmonographlink";
  private static final String INFO_TITLE = "<TR><TD class='infotitle'>";
  private static final String CLOSE_TD_TR = "</TD></TR>";
  private static final String CLOSE_TD_OPEN_TD_INFO = "</TD><TD class='info'>";
  /**
   * Format pattern with one %s for the item label; the caller appends the flag value and the row
   * end.
   */
  private static final String MED_UNDERSTANDING_ITEM_HTML = "<TR><TD><span class='infotitle paddingLeft'>%s&nbsp;</span>";
  private static final String CLOSE_SPAN_TD_TR = "</span></TD></TR>";
  /**
   * Medications fed to the interaction check; set once from the first list given to
   * fillWithReportHtml and left unchanged by later calls.
   */
  private ArrayList<IMedication>            _drugNameList = null;
  /**
   * Replaced on every build of the main page; the row builders and the details page all call it,
   * so they depend on that build having run.
   */
  private MedicationsHelper _medsHelper;
  /**
   * Cache of all patient medications ordered by name, loaded by getPatientMeds on first use and
   * reused by later builds and by both the current and discontinued filters.
   */
  private List<PatientMedsJoinMedFinRespJoinRoutes> _allMeds = null;

  
  public MedicationHistoryReportPresenter(final PCState pcState)
  {
    super(pcState);
  }
  
  /**
   * After the base handling, shows the report, returning to the current page if one is already
   * set.
   */
  @Override
  public void onCreated(final IBaseView view)
  {
    super.onCreated(view);
    
    showReport();
  }

  /**
   * Writes the heading with the escaped patient name and the report name, and adds a biohazard
   * icon when the patient has hazardous drugs; every report and linked page starts with it.
   */
  private void buildReportTitle(final StringBuilder htmlStr)
  {
    if(_pcstate.Patient.hasHazardousDrugs())
    {
      htmlStr.append(HtmlPage.buildPageTitleWithIcon(Utilities.htmlSafe(_pcstate.Patient.getPatientName()),
                                                     REPORT_NAME, 
                                                     HtmlUtils.getImageHTML("biohazard_icon", 
                                                                            20, 
                                                                            20, 
                                                                            VERTICAL_CENTER_PADDING_RIGHT)));
    }
    else
    {
      htmlStr.append(HtmlPage.buildPageTitle(Utilities.htmlSafe(_pcstate.Patient.getPatientName()), REPORT_NAME));
    }
  }

  /**
   * Creates a fresh main page only when there is no current page; otherwise returns to the
   * existing one, so earlier navigation is kept.
   */
  private void showReport()
  {
    if (getCurrentPage() == null)
      start(new MedicationHistoryReportHtmlPage());
    else
      goToCurrentPage();
  }
  
  /**
   * Page showing the linked details: drug interactions, monographs and discontinued medications.
   *
   */
  public class MedicationHistoryDetailsHtmlPage extends HtmlPage
  {
    /**
     * Discontinued-medication HTML built by the main page before this page is created; returned
     * unchanged for the discontinued link.
     */
    private String _discontinuedMedReport;

    /**
     * Filled by checkInteractions and read by getDrugInteraction, so an interaction monograph link
     * resolves only after this page has built the interactions report.
     */
    private List<DrugInteractionCheck.DrugInteractionWarning> _drugInteractionList;

    MedicationHistoryDetailsHtmlPage(final String discontinuedMedReport)
    {
     _discontinuedMedReport = discontinuedMedReport;
    }
    
    /**
     * Parses the number after the first DIVIDER, trimming spaces, so
     * "viewinteractionmonographlink-17" yields 17. With no divider, indexOf gives -1 and the whole
     * string is parsed, which throws NumberFormatException, as does any non-numeric tail.
     */
    int getLinkID(final String qString)
    {
      return Integer.parseInt(qString.substring(qString.indexOf(DIVIDER) + 1).trim());
    }
    
    /**
     * Chooses the content by link prefix. The discontinued and interaction branches return their
     * own complete HTML. The monograph branches append to a page that already has the title, and
     * an unmatched link yields the title alone.
     */
    private String buildMedicationLinkedReport(final String qString)
    {
      final StringBuilder monographStr = new StringBuilder();
      buildReportTitle(monographStr);
      
      // Tested before LINK_VIEWINTERACTION because "viewinteractionmonographlink-5" also starts
      // with "viewinteraction" and would otherwise rerun the check instead of showing the
      // monograph.
      if (qString.startsWith(INTERACTIONMONOGRAPH_LINK))
      {
        final DrugInteraction interaction = getDrugInteraction(getLinkID(qString));
        
        // A code not found among the last check's warnings leaves only the title.
        if (interaction != null)
          monographStr.append(buildInteractionMonograph(interaction));
      } 
      else if (qString.startsWith(LINK_DISCONTINUEDMEDICATIONS)) 
      {
        return _discontinuedMedReport;
      } 
      else if (qString.startsWith(LINK_VIEWINTERACTION))
      {
        return checkInteractions();
      }
      else if (qString.startsWith(LINK_VIEWEDUMONOGRAPH))
      {
        // The id comes from the link that buildEducationMonograph writes on the main page.
        final int medId = getLinkID(qString);
        monographStr.append(_medsHelper.buildEducationMonograph(medId));
      }
      
      return monographStr
             .append("</div>")
             .toString();
    }
    
    /**
     * Produces a row with an empty infotitle cell and an info cell holding the data unchanged, so
     * the data must already be HTML.
     */
    private String formatRow(final String data)
    {
      return INFO_TITLE + CLOSE_TD_OPEN_TD_INFO + data + CLOSE_TD_TR;
    }
    
    /**
     * Writes one list item per warning, linking to INTERACTIONMONOGRAPH_LINK plus DIVIDER plus the
     * interaction code, with both drug names escaped and the severity shown; an empty list gives
     * the title only.
     */
    private String buildInteractionsReport(final List<DrugInteractionCheck.DrugInteractionWarning> warnings)
    {
      final StringBuilder sfWarnings = new StringBuilder();
      buildReportTitle(sfWarnings);
      
      for (final DrugInteractionCheck.DrugInteractionWarning warning : warnings)
      {
        sfWarnings.append("<LI><A CLASS='linkstylesmallfont' HREF='" + INTERACTIONMONOGRAPH_LINK
                        + DIVIDER + warning.interaction().Code + "'><FONT COLOR='red'>"
                        + Utilities.htmlSafe(warning.drugA().getMedicationName()) + " interacts with "
                        + Utilities.htmlSafe(warning.drugB().getMedicationName()) + " (sev "
                        +warning.severity()+ ") " + "</FONT> </a>");
      }
      
      return sfWarnings.toString();
    }
    
    /**
     * Wraps the monograph text in a one-row table; the text is inserted as it is, without
     * escaping.
     */
    private String buildInteractionMonograph(final DrugInteraction interaction)
    {
      final StringBuilder interactionStr = new StringBuilder("<TABLE width='100%'>");

      interactionStr.append(formatRow(interaction.monograph()));
      
      interactionStr.append("</TABLE>");
      
      return interactionStr.toString();
    }
    
    /**
     * Linear search that returns the interaction of the first warning whose Code matches, or null
     * when none does.
     */
    private DrugInteraction getDrugInteraction(final int primaryKey)
    {
      for (final DrugInteractionCheck.DrugInteractionWarning warning : _drugInteractionList)
      {
        if (warning.interaction().Code == primaryKey)
        {
          return warning.interaction();
        }
      }
      
      return null;
    }

    /**
     * Creates a new checker over the helper's medication data source on every call, runs the full
     * check on _drugNameList, and keeps the warnings so later monograph links can be looked up.
     */
    private String checkInteractions()
    {
      DrugInteractionCheck interactionChecker = new DrugInteractionCheck(_medsHelper.getMedicationDataSource());
      interactionChecker.performFullDrugInteractionCheck(_drugNameList);

      _drugInteractionList = interactionChecker.getInteractions();
      
      return buildInteractionsReport(_drugInteractionList);
    }
    
    /**
     * Every link shown on this page is answered by buildMedicationLinkedReport.
     */
    @Override
    public String buildContent(String qString)
    {
      return buildMedicationLinkedReport(qString);
    }    
  }

  /**
   * Main report page; its builds set the shared helper, medication cache and drug list that the
   * details page later reads.
   */
  public class MedicationHistoryReportHtmlPage extends HtmlPage
  {
    /**
     * Creates the three data sources and the understanding and hazardous-drug models that
     * MedicationsHelper needs. It then writes the title, the navigation links and a table for each
     * current medication. The helper is replaced on each build, but the medication cache is not.
     */
    private String buildMedicationHistoryReport() 
    {
    	FDBMedicationDataSource fdbDataSource = 
    			FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate);
    	PatientMedsBaseDataSource patientMedsDataSource = 
    			PatientMedsDataSourceFactory.getInstance(getDataSource(), _pcstate);
    	PatientMedUnderstandingBaseDataSource patientMedUndDataSource = 
    			PatientMedUnderstandingDataSourceFactory.getInstance(getDataSource(), _pcstate);
    	
    	 MedUnderstandingDataModel medUnderstandingDataModel = 
           new MedUnderstandingDataModel(patientMedUndDataSource, _pcstate.Episode.getCurrentDateTimeForHIUBranch());
         MedUnderstandingModel medUnderstandingModel = new MedUnderstandingModel (medUnderstandingDataModel);
         
    	 HazardousDrugsDataSource hazardousDrugsDataSource = new  HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID());
    	 HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(hazardousDrugsDataSource);
    	 
    	// Must come before any row builder, since each of them calls _medsHelper.
    	_medsHelper =  new MedicationsHelper(_pcstate, _db, null, fdbDataSource, patientMedsDataSource, medUnderstandingModel,hazardousDrugsModel);
     
      final StringBuilder htmlReport = new StringBuilder();

      buildReportTitle(htmlReport);
      
      htmlReport.append(String.format("<BR><center><a class='linkstyle' href='%s'>Discontinued Medications</a></center>", LINK_DISCONTINUEDMEDICATIONS));
      htmlReport.append(String.format("<BR><center><a class='linkstyle' href='%s'>Check for drug interactions</a></center>", LINK_VIEWINTERACTION));
      
      // The referral link is added only when the patient has it enabled; onLink handles it
      // directly instead of opening a details page.
      if(_pcstate.Patient.isEcpEnabled())
        htmlReport.append(String.format("<BR><center><a class='linkstyle' href='%s'>Refer to ExactCare</a></center>", LINK_LAUNCH_ECP));
      
      htmlReport.append("<BR>");
      
      // Loads the cache on the first build; later builds get the already cached list back.
      _allMeds = getPatientMeds();

      fillWithReportHtml(getCurrentMeds(), htmlReport);
      
      return htmlReport.toString();
    }
    
    /**
     * Built whenever a details page is created, from the cached list; its call to
     * fillWithReportHtml leaves _drugNameList as the main page set it.
     */
    private String buildDiscontinuedMedicationHistoryReport() 
    {
      final StringBuilder htmlReport = new StringBuilder();
      buildReportTitle(htmlReport);
      htmlReport.append("<BR><center><font color='red'>Discontinued Medications</font></center><BR>");

      fillWithReportHtml(getDiscontinuedMeds(), htmlReport);
      
      return htmlReport.toString();
    }

    /**
     * A null list writes nothing and leaves _drugNameList unset, while an empty list writes the
     * no-info message. Row classes alternate through htmlRow % 2, so three medications get row0,
     * row1 and row0.
     */
    void fillWithReportHtml(final List<PatientMedsJoinMedFinRespJoinRoutes> patientMeds, 
                            final StringBuilder medNames)
    {
      if(patientMeds == null)
        return;
      
      int htmlRow = 0;
      boolean hasRows = false;
      
      for (final PatientMedsJoinMedFinRespJoinRoutes pMeds : patientMeds)
      {
        buildHtmlForMed(pMeds, htmlRow % 2, medNames);
        htmlRow++;
        hasRows = true;
      }
      
      if (!hasRows)
        medNames.append(buildNoInfo(REPORT_NAME));
      
      // Only the first call fills the list, so the interaction check uses the current medications
      // from the main page.
      buildDrugNameList(patientMeds);
    }

    /**
     * Writes one table per medication, and the order of calls fixes the order of rows. Enhanced
     * and non-enhanced medications get different dose, frequency and route rows inside the helpers
     * below.
     */
    private void buildHtmlForMed(final PatientMedsJoinMedFinRespJoinRoutes pMeds, 
                                 final int htmlRow,
                                 final StringBuilder medNames)
    {
      medNames.append("<TABLE class='row").append(htmlRow).append("' width='100%'>");
      
      buildMedicationName(pMeds, medNames);
      buildEnhancedDoseUomFrequencyPRN(pMeds, medNames);
      
      buildStartEndDates(pMeds, medNames);
      
      buildDoseAmount(pMeds, medNames);
      buildFrequency(pMeds, medNames);
      buildRouteAltRoute(pMeds, medNames);

      buildReason(pMeds, medNames);
      buildInstructions(pMeds, medNames);
      buildFinancialResponsibility(pMeds, medNames);
      buildMedUnderstanding(pMeds, medNames);
      
      buildDiscontinueDate(pMeds, medNames);
      
      buildNewChangeHighRiskPrnMarVoidAgencyAdmin(pMeds, medNames);
      buildEducationMonograph(pMeds, medNames);
            
      medNames.append("</TABLE>");
    }
    
    /**
     * A null medication name shows the invalid-name text; the unapproved marker appears only when
     * the order-approved value equals the UNAPPROVED code.
     */
    private void buildMedicationName(final PatientMedsJoinMedFinRespJoinRoutes pMeds, 
                                     final StringBuilder medNames)
    {
      medNames.append("<TR><TD>");
      
      if( _medsHelper.displayHazardousDrugsWarning(pMeds))
        medNames.append(HtmlUtils.getImageHTML("biohazard_icon", 20, 20, VERTICAL_CENTER_PADDING_RIGHT));
      
      medNames.append("<B>");
      medNames.append(Utilities.htmlSafe( pMeds.getMedicationName() == null ? ResourceString.medication_invalid_med_name.toString() : pMeds.getMedicationName()));
      medNames.append("</B>");
      
      if(pMeds.getOrderapproved() == OrderApprovedType.UNAPPROVED.Code)
      {
        medNames.append(String.format("<span class='info floatRight'><font color='red'>%s</font></span>", ResourceString.medications_report_unapproved.toString()));
      }

      medNames.append(CLOSE_TD_TR);
    }

    /**
     * Skipped for enhanced medications, whose dose is shown by buildEnhancedDoseUomFrequencyPRN; a
     * missing dose or amount is rendered by htmlSafeNA.
     */
    private void buildDoseAmount(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                 final StringBuilder medNames)
    {
      if(MedicationsHelper.isMedicationEnhanced(pMeds))
        return;
      
      medNames.append(String.format(
          "<TR><TD class='infotitle'>%s<span class='floatRight'>%s</span></TD></TR><TR><TD class='info'><span class='paddingLeft'>",
          ResourceString.medications_report_dose.toString(),
          ResourceString.medications_report_amount.toString()));
      medNames.append(Utilities.htmlSafeNA(pMeds.getDose()));
      medNames.append("</span><span class='floatRight'>");
      medNames.append(Utilities.htmlSafeNA(pMeds.getMedamount()));
      medNames.append("</span></TD></TR>");
    }

    /**
     * The enhanced counterpart of the dose and frequency rows. PRN is marked here, which is why
     * addPrn skips enhanced medications.
     */
    private void buildEnhancedDoseUomFrequencyPRN(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                                  final StringBuilder medNames)
    {
      if(!MedicationsHelper.isMedicationEnhanced(pMeds))
        return;
        
      medNames.append("<TR><TD class='info paddingLeft'>");
      medNames.append(_medsHelper.getMedDoseUOMFrequencyForDisplay(pMeds));
      
      if(Utilities.toBoolean(pMeds.getPRN()))
      {
        medNames.append(String.format("<span class='floatRight'><B>%s</B></span>", ResourceString.medication_prn.toString()));
      }
      
      medNames.append("</TD></TR>");
    }
    
    /**
     * The start date is always written; "through" and the end date follow only when an end date
     * exists.
     */
    private void buildStartEndDates(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                    final StringBuilder medNames)
    {
      medNames.append(String.format("<TR><TD class='infotitle'>%s</TD></TR><TR><TD class='info paddingLeft'>", 
                                    ResourceString.medications_report_start.toString()));
      medNames.append(HDateTime.DateFormat_MDYYYY.format(pMeds.getStartDate()));
      
      if(pMeds.getEndDate() != null)
      {
        medNames.append(String.format(" %s %s", ResourceString.medications_report_through.toString(),
            _medsHelper.formatDate(pMeds.getEndDate())));
      }

      medNames.append(CLOSE_TD_TR);
    }

    private void buildFrequency(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                final StringBuilder medNames)
    {
      if(MedicationsHelper.isMedicationEnhanced(pMeds))
        return;
        
      buildRow(ResourceString.medications_report_frequency.toString(), 
                Utilities.htmlSafeNA(pMeds.getFrequency()),
                medNames);
    }

    /**
     * Two tests choose the route rows. An enhanced FDB medication gets one route row from the
     * helper. An enhanced non-FDB medication, or a non-enhanced medication that is not an FDB
     * medication, gets the route and alternate route when present. A non-enhanced FDB medication
     * gets only the alternate route.
     */
    private void buildRouteAltRoute(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                    final StringBuilder medNames)
    {
      if(MedicationsHelper.isMedicationEnhanced(pMeds))
        buildEnhancedRouteAltRoute(pMeds, medNames);
      else
        buildNonEnhancedRouteAltRoute(pMeds, medNames);
    }

    private void buildEnhancedRouteAltRoute(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                            final StringBuilder medNames)
    {
      if(!MedicationsHelper.isMedicationEnhancedFDB(pMeds))
        buildRouteAltRouteForUnlistedMeds(pMeds, medNames);
      else
        buildRow(ResourceString.medications_report_route.toString(),
           _medsHelper.getEnhancedMedicationRouteOrAltRoute(pMeds), medNames);
    }

    private void buildRouteAltRouteForUnlistedMeds(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                                   final StringBuilder medNames)
    {
      buildRouteIfAvailable(pMeds, medNames);
      buildAltRouteIfAvailable(pMeds, medNames);
    }

    /**
     * A null or empty route produces no row.
     */
    private void buildRouteIfAvailable(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                       final StringBuilder medNames)
    {
      final String medicationRoute = _medsHelper.getMedicationRoute(pMeds);

      if(!Utilities.isNullOrEmpty(medicationRoute))
        buildRow(ResourceString.medications_report_route.toString(), medicationRoute, medNames);
    }

    private void buildAltRouteIfAvailable(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                          final StringBuilder medNames)
    {
      if(!Utilities.isNullOrEmpty(pMeds.getAltRoute()))
        buildRow(ResourceString.medications_report_alternate_route.toString(), Utilities.htmlSafe(pMeds.getAltRoute()), medNames);
    }

    private void buildNonEnhancedRouteAltRoute(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                               final StringBuilder medNames)
    {
      if(_medsHelper.isFDBMed(pMeds))
        buildAltRouteIfAvailable(pMeds, medNames);
      else
        buildRouteAltRouteForUnlistedMeds(pMeds, medNames);
    }

    private void buildReason(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                             final StringBuilder medNames)
    {
      if(!Utilities.isNullOrEmpty(pMeds.getReason()))
        buildRow(ResourceString.medications_report_reason.toString(), Utilities.htmlSafe(pMeds.getReason()), medNames);
    }
    
    private void buildInstructions(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                   final StringBuilder medNames)
    {
      if(!Utilities.isNullOrEmpty(pMeds.getSpecialInstructions()))
        buildRow(ResourceString.medications_report_instructions.toString(), Utilities.htmlSafe(pMeds.getSpecialInstructions()), medNames);
    }
    
    /**
     * Only for the Hospice service line. Each of the two rows appears only when its value is
     * non-empty, and the description is inserted without escaping.
     */
    private void buildFinancialResponsibility(final PatientMedsJoinMedFinRespJoinRoutes pMeds, 
                                              final StringBuilder medNames)
    {
      if(_pcstate.Episode.getServiceLineTypeID() != ServiceLineType.Hospice.ID)
        return;
      
      if(!Utilities.isNullOrEmpty(pMeds.getMFR_Description()))
        buildRow(ResourceString.medications_report_financial_responsibility.toString(), pMeds.getMFR_Description(), medNames);
      
      if(!Utilities.isNullOrEmpty(pMeds.getFinrespreason()))
        buildRow(ResourceString.medications_report_financial_responsibility_reason.toString(), Utilities.htmlSafe(pMeds.getFinrespreason()), medNames);
    }
    
    /**
     * Always writes the title and three yes/no lines; with no understanding record all three flags
     * are false. Notes follow only when present, escaped and in italics.
     */
    private void buildMedUnderstanding(PatientMedsJoinMedFinRespJoinRoutes pmjmfrjr, StringBuilder builder)
    {
      final PatientMedsJoinPatientMedUnderstanding pmju = _medsHelper.getMedUnderstandingForPatientMed(pmjmfrjr);
      
      final boolean hasPurpose = pmju != null && Utilities.toBoolean(pmju.getpurpose());
      final boolean hasDirection = pmju != null && Utilities.toBoolean(pmju.getaction());
      final boolean hasSideEffect = pmju != null && Utilities.toBoolean(pmju.getsideeffect());
      
      builder.append(INFO_TITLE).append(ResourceString.MED_UNDERSTANDING_TITLE.toString()).append("</TD></TR>");
      
      builder.append(String.format(MED_UNDERSTANDING_ITEM_HTML, ResourceString.med_understanding_purpose.toString())).append(Utilities.boolean2DBFlag(hasPurpose)).append("</TD></TR>");
      builder.append(String.format(MED_UNDERSTANDING_ITEM_HTML, ResourceString.med_understanding_directions.toString())).append(Utilities.boolean2DBFlag(hasDirection)).append("</TD></TR>");
      builder.append(String.format(MED_UNDERSTANDING_ITEM_HTML, ResourceString.med_understanding_sideeffects.toString())).append(Utilities.boolean2DBFlag(hasSideEffect)).append("</TD></TR>");
      
      if(pmju != null && !Utilities.isNullOrEmpty(pmju.getPMU_UnderstandingNotes()))
        builder.append("<TR><TD class='info paddingLeft'><I>").append(Utilities.htmlSafe(pmju.getPMU_UnderstandingNotes())).append("</I></TD></TR>");
    }
    
    private void buildDiscontinueDate(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                      final StringBuilder medNames)
    {
      if(pMeds.getDCDate() != null)
        buildRow(ResourceString.medications_report_discontinue.toString(), _medsHelper.formatDate(pMeds.getDCDate()), medNames);
    }

    /**
     * All flags share one bold row joined by ", ", so a new medication on the MAR gives two
     * entries; with no flags, no row is written.
     */
    private void buildNewChangeHighRiskPrnMarVoidAgencyAdmin(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                                             final StringBuilder medNames)
    {
      final List<String> medFlags = getNewChangeHighRiskPrnMarVoidAgencyAdmin(pMeds);

      if(medFlags.isEmpty())
        return;

      medNames.append(String.format("<TR><TD><B>%s</B></TD></TR>", Utilities.join(medFlags,", ")));
    }

    /**
     * The order of these calls sets the order the flags are shown in.
     */
    private List<String> getNewChangeHighRiskPrnMarVoidAgencyAdmin(final PatientMedsJoinMedFinRespJoinRoutes pMeds)
    {
      final ArrayList<String> medFlags = new ArrayList<String>();

      addNewChange(pMeds, medFlags);
      addHighRisk(pMeds, medFlags);
      addPrn(pMeds, medFlags);
      addMar(pMeds, medFlags);
      addVoidDate(pMeds, medFlags);
      addAgencyAdministered(pMeds, medFlags);
      
      return medFlags;
    }

    /**
     * Only 'N' and 'C' add a flag, each with its own color and label; null, empty or any other
     * value adds nothing.
     */
    private void addNewChange(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                              final List<String> medFlags)
    {
      if (Utilities.isNullOrEmpty(pMeds.getNewChange()))
        return;

      final char nullableChar = pMeds.getNewChange();
      if (nullableChar == 'N' || nullableChar == 'C')
      {
        final boolean isNew = (nullableChar == 'N');
        medFlags.add(String.format("<FONT COLOR='%s'>%s</FONT>",
                                   isNew ? "#A020F0" : "#0000F0",
                                   isNew ? ResourceString.medication_new.toString()
                                          : ResourceString.medication_changed.toString()));
      }
    }

    private void addHighRisk(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                             final List<String> medFlags)
    {
      if(Utilities.toBoolean(pMeds.getHighRisk()))
        medFlags.add(String.format("<FONT COLOR='red'>%s</FONT>", ResourceString.medication_risk.toString()));
    }

    /**
     * Skipped for enhanced medications, which already show PRN in their dose row.
     */
    private void addPrn(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                        final List<String> medFlags)
    {
      if(!Utilities.toBoolean(pMeds.getPRN()))
        return;
      
      if(!MedicationsHelper.isMedicationEnhanced(pMeds))
        medFlags.add(ResourceString.medication_prn.toString());
    }

    private void addMar(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                        final List<String> medFlags)
    {
      if(Utilities.toBoolean(pMeds.getMAR()))
        medFlags.add(String.format("<FONT COLOR='red'>%s</FONT>", ResourceString.medication_mar.toString()));
    }

    /**
     * The resource string serves as a format pattern that receives the void date formatted with
     * DateFormat_MDYYYY.
     */
    private void addVoidDate(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                             final List<String> medFlags)
    {
      if(pMeds.getVoidDate() != null)
        medFlags.add(String.format(ResourceString.medications_report_void.toString(),
                                   HDateTime.DateFormat_MDYYYY.format(pMeds.getVoidDate())));
    }
    
    private void addAgencyAdministered(final PatientMedsJoinMedFinRespJoinRoutes pMeds, 
                                       final List<String> medFlags)
    {      
      if(Utilities.toBoolean(pMeds.getAgencyAdministered()))
        medFlags.add(ResourceString.MEDICATION_AGENCY_ADMINISTERED.toString());
    }
    
    /**
     * The link appears only when both the episode and the medication use a non-HCHB id source. Its
     * href is LINK_VIEWEDUMONOGRAPH, DIVIDER and the medication id, which getLinkID parses back.
     */
    private void buildEducationMonograph(final PatientMedsJoinMedFinRespJoinRoutes pMeds,
                                         final StringBuilder medNames)
    {
      if(isUsingFdb(_pcstate.Episode.getMedIDSource()) && // agency uses fdb meds
         isUsingFdb(pMeds.getMedIDSource()))             // med to be displayed was in fdb too!
      {
        medNames.append(String.format(
            "<TR><TD><a class='linkstyle' href='%s%s%s'>%s</a></TD><TD>&nbsp;</TD></TR>",
            LINK_VIEWEDUMONOGRAPH,
            DIVIDER,
            pMeds.getMedicationID().toString(),
            ResourceString.MED_UNDERSTANDING_MONOGRAPH.toString()));
      }
    }
    
    /**
     * Adds the given medications to a new list only when no list exists yet.
     */
    private void buildDrugNameList(List<PatientMedsJoinMedFinRespJoinRoutes> patientMeds)
    {
      if (_drugNameList == null)
      {
        _drugNameList = new ArrayList<IMedication>();
        
        _drugNameList.addAll(patientMeds);
      }
    }
    
    /**
     * True for any non-null source other than HCHB; a null source counts as not using FDB.
     */
    private boolean isUsingFdb(Integer pmMedidSource)
    {
      return pmMedidSource != null && pmMedidSource != MedIdSource.HCHB.ID;
    }
    
    private List<PatientMedsJoinMedFinRespJoinRoutes> getPatientMeds() 
    {
      if (_allMeds == null) 
      {
        _allMeds = _medsHelper.loadPatientMedsOrderByMedName();
      }
      return _allMeds;
    }

    /**
     * Keeps a medication unless it has a discontinue date and isMedDCd judges it discontinued at
     * the current time for the branch's HIU setting.
     */
    private List<PatientMedsJoinMedFinRespJoinRoutes> getCurrentMeds() 
    {
      final List<PatientMedsJoinMedFinRespJoinRoutes> patientMeds = getPatientMeds();
      final List<PatientMedsJoinMedFinRespJoinRoutes> currentMeds = new ArrayList<PatientMedsJoinMedFinRespJoinRoutes>();
  
      for (final PatientMedsJoinMedFinRespJoinRoutes pMeds : patientMeds)
      { 
        // Don't add patient meds that have already been discontinued. We only want the ongoing meds here.
        if (pMeds.getDCDate() != null && MedicationsHelper.isMedDCd(pMeds, new HDateTime(),
                      _pcstate.Episode.isBranchHIU())) 
          continue;
        currentMeds.add(pMeds);
      }
      return currentMeds;
    }

    /**
     * Includes exactly the medications that isMedDCd judges discontinued, without the
     * discontinue-date test that getCurrentMeds applies first.
     */
    public List<PatientMedsJoinMedFinRespJoinRoutes> getDiscontinuedMeds() 
   {
     final List<PatientMedsJoinMedFinRespJoinRoutes> patientMeds = getPatientMeds();
     final List<PatientMedsJoinMedFinRespJoinRoutes> discontinuedMeds = new ArrayList<PatientMedsJoinMedFinRespJoinRoutes>();
     
     for (final PatientMedsJoinMedFinRespJoinRoutes pMeds : patientMeds)
     { 
       if (!MedicationsHelper.isMedDCd(pMeds, new HDateTime(),
                     _pcstate.Episode.isBranchHIU())) 
         continue;
       
       discontinuedMeds.add(pMeds);
     }
     return discontinuedMeds;
   }
    
    /**
     * Writes a title row and then an indented data row, both inserted as given, so callers escape
     * free text first.
     */
    private void buildRow(final String title, final String data, final StringBuilder detailsStr)
    {
      detailsStr.append(INFO_TITLE).append(title).append(CLOSE_TD_TR);

      detailsStr.append("<TR><TD class='info paddingLeft'>");
      detailsStr.append(data);
      detailsStr.append(CLOSE_TD_TR);
    }
    
    /**
     * The referral link opens the pharmacy referral view and is reported as handled; any other
     * link goes to the base handling.
     */
    @Override
    public boolean onLink(final String qString)
    {
      if (qString.equals(LINK_LAUNCH_ECP))
      {
        _view.startView(ViewTypes.PharmacyActionReferral, new PharmacyActionReferralPresenter(_pcstate));
        return true;
      }
      else
      {
        return super.onLink(qString);
      }
    }

    /**
     * Each call rebuilds the whole report, whatever the query string holds.
     */
    @Override
    public String buildContent(String qString)
    {
      if (qString != null && qString.length() > 0)
      {
      }
      
      return buildMedicationHistoryReport();
    }
    
    /**
     * Builds the discontinued report for every details page it creates. For links other than the
     * discontinued one, FDB data must be available; otherwise the user is asked about downloading
     * FDB and null is returned.
     */
    @Override
    public IHtmlPage loadChildPage(final String qString)
    {
      if(qString.startsWith(LINK_DISCONTINUEDMEDICATIONS) ||
         _medsHelper.isFDBAvailable())
        return new MedicationHistoryDetailsHtmlPage(buildDiscontinuedMedicationHistoryReport());
      
      FDB.doesUserWantToDownloadFDB(_pcstate, MedicationHistoryReportPresenter.this);
      return null;
    }
  }
}
