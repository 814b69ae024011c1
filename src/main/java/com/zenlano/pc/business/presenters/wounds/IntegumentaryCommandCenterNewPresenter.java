/*
 * Drives the integumentary command center screen, a hub of buttons that start child presenters for
 * assessment, interventions, wound documentation, supplies, claim codes and reference reports,
 * grouped into four collapsible sections. The constructor decides which buttons to hide and sets
 * up the sections, and onCreated applies both to the view. onButtonPressed maps a button id to an
 * IccVisitItem, switches the visit item held in PCState and starts the child view. When a child
 * finishes, childFinished records completion either for that child's visit item or, for the wound
 * document presenter, for the command center itself, and closeView restores the visit item that
 * was current at construction. Static access checks decide whether the new command center is
 * enabled, available and required for the episode and visit, and the required check sets the label
 * on the Document button.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.android.pc.db.query.EpisodeFlagsQuery;
import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.android.pc.db.query.PatientPhysicianProtocolsQuery;
import com.zenlano.android.pc.db.query.WoundsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.ClaimCodesHelper;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.formrunner.InterventionsAndGoalsPresenter;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.AssessmentCategoriesPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.TeachingGuidesPresenter;
import com.zenlano.pc.business.presenters.claimcodes.ClaimCodeTypes;
import com.zenlano.pc.business.presenters.claimcodes.NPWTClaimCodeAddEditPresenter;
import com.zenlano.pc.business.presenters.prnform.InfectionsListPresenter;
import com.zenlano.pc.business.presenters.reports.OrderHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.supplies.SuppliesDeliveredPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionListPresenter;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.IWoundDocumentEditorErrorHandler;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.IWoundDocumentEditorProvider;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.IWoundDocumentEditorValidator;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.WoundDocumentEditorErrorHandlerFactory;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.WoundDocumentEditorLaunchServiceFactory;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.WoundDocumentEditorProviderFactory;
import com.zenlano.pc.business.presenters.wounds.woundDocumentEditors.WoundDocumentEditorValidatorFactory;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.EpisodeFlags;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.List;

public class IntegumentaryCommandCenterNewPresenter extends PCVisitItemBasePresenter implements IICCStatusStateManager
{

    /**
     * Button ids for launchable features are kept below 100, because onButtonPressed only looks up
     * an IccVisitItem and shows a progress message for ids under 100. Each id here must match the
     * ButtonID of an IccVisitItem entry.
     */
    public final static int ICC_FEATURE_ASSESSMENT = 10;
    public final static int ICC_FEATURE_INTERVENTIONS = 11;
    public final static int ICC_FEATURE_GOALS = 12;

    public final static int ICC_WOUNDS_DOCUMENT = 20;
    public final static int ICC_WOUNDS_DOCUMENT_CHECKBOX = 21;
    public final static int ICC_WOUNDS_WOUND_CARE_ORDERS = 25;
    public final static int ICC_WOUNDS_WOUND_HISTORY = 26;
    public final static int ICC_WOUNDS_WOUND_ASSESSMENT_TOOL = 27;

    public final static int ICC_SUPPLIES_DELIVERED = 40;
    public final static int ICC_SUPPLIES_REQ = 41;
    public final static int ICC_NPWT_CLAIM_CODE = 43;

    public final static int ICC_REFERENCE_CLIENT_MENU = 30;
    public final static int ICC_REFERENCE_INFECTION_CONTROL = 31;
    public final static int ICC_REFERENCE_TEACHING_GUIDES = 32;
    public final static int ICC_REFERENCE_PHYSICIAN_PROTOCOLS = 33;

    /**
     * Each section uses three ids, the bar N00, its icon N01 and its body N02. The three are
     * passed together to the section helper, and only the bar ids are handled as toggles in
     * onButtonPressed.
     */
    public final static int ICC_FEATURE_SECTIONBAR = 100;
    public final static int ICC_FEATURE_SECTIONBAR_ICON = 101;
    public final static int ICC_FEATURE_SECTION_BODY = 102;

    public final static int ICC_WOUNDS_SECTIONBAR = 200;
    public final static int ICC_WOUNDS_SECTIONBAR_ICON = 201;
    public final static int ICC_WOUNDS_SECTION_BODY = 202;

    public final static int ICC_REFERENCE_SECTIONBAR = 300;
    public final static int ICC_REFERENCE_SECTIONBAR_ICON = 301;
    public final static int ICC_REFERENCE_SECTION_BODY = 302;

    public final static int ICC_OTHER_SECTIONBAR = 400;
    public final static int ICC_OTHER_SECTIONBAR_ICON = 401;
    public final static int ICC_OTHER_SECTION_BODY = 402;

    public static final int ICC_WOUND_DOCUMENT_SECTION = 404;

    /**
     * Feature ids collected in the constructor and set to GONE on the view in onCreated. The view
     * is not available until onCreated, so the list defers the hiding until then.
     */
    private List<Integer> _hideFeature = new ArrayList<Integer>();
    /**
     * Visit item that was active in PCState when this presenter was built. closeView restores it,
     * and a null value makes getVisitItem return null, so childFinished then records nothing.
     */
    private final VisitItem _pcstateVisitItem;
    /**
     * Keeps the four section bars, icons and bodies in sync when a bar is pressed.
     */
    private final DataEntrySectionHelper _sectionHelper;

    public final static int MENU_SAVE = 1;
    public final static int MENU_DO_NOT_SAVE = 2;

    /**
     * Entry for the last feature button pressed below id 100. It supplies the description for
     * progress, log and error text and the view type passed to startView.
     */
    private IccVisitItem _currentItem = null;

    /**
     * Shared with the NPWT claim code editor, and also used to decide whether that button is
     * hidden.
     */
    private ClaimCodesHelper _claimCodesHelper = null;
    /**
     * Consulted to pick the wound document editor flow and to decide whether backing out marks the
     * command center complete.
     */
    private final SwiftIntegrationModel mSwiftIntegrationModel;

    public IntegumentaryCommandCenterNewPresenter(PCState pcstate, SwiftIntegrationModel swiftIntegrationModel)
    {
        super(pcstate);

        this.mSwiftIntegrationModel = swiftIntegrationModel;

        // Captured before any button press changes the PCState visit item through setVisitItem, so
        // closeView can put it back.
        _pcstateVisitItem = _pcstate.Visit.getVisitItem();

        // Create a cache of the claim-codes
        _claimCodesHelper = new ClaimCodesHelper(_db, pcstate, ClaimCodeTypes.DISPOSABLE_NPWT);

        // Check if not present
        if (!VisitLayout.hasItem(_pcstate, VisitItem.InterventionsAndGoals))
            _hideFeature.add(ICC_FEATURE_INTERVENTIONS);

        // Check if not present
        if (!VisitLayout.hasItem(_pcstate, VisitItem.InfectionControl))
            _hideFeature.add(ICC_REFERENCE_INFECTION_CONTROL);

        // Check if not present
        if (!VisitLayout.hasItem(_pcstate, VisitItem.SupplyOrders))
            _hideFeature.add(ICC_SUPPLIES_REQ);

        // Check if not present
        if (!VisitLayout.hasItem(_pcstate, VisitItem.SuppliesUsed))
            _hideFeature.add(ICC_SUPPLIES_DELIVERED);

        // Teaching guides
        if (!TeachingGuidesPresenter.teachingGuidesArePresent())
            _hideFeature.add(ICC_REFERENCE_TEACHING_GUIDES);

        // The physician protocols button is hidden when the episode has no protocol records at
        // all. A query that returns an empty list gives size 0.
        if (new PatientPhysicianProtocolsQuery(_db).loadByPatientPhysicianProtocolsEpiid(_pcstate.Episode.getEpiID()).size() == 0)
            _hideFeature.add(ICC_REFERENCE_PHYSICIAN_PROTOCOLS);

        // dNPWT claim codes
        if (!_claimCodesHelper.hasPossibleClaimCodes())
            _hideFeature.add(ICC_NPWT_CLAIM_CODE);

        // The two icons are the images the helper shows on a section's icon for the expanded and
        // collapsed states.
        _sectionHelper = new DataEntrySectionHelper(
                Icons.ListIcons.ITEM_EXPANDED,
                Icons.ListIcons.ITEM_COLLAPSED);

        // Registers the four sections in order. The trailing boolean is passed through to the
        // helper for each section: true for features and wounds, false for reference and other.
        _sectionHelper.addSection(ICC_FEATURE_SECTIONBAR, ICC_FEATURE_SECTIONBAR_ICON, ICC_FEATURE_SECTION_BODY, true);
        _sectionHelper.addSection(ICC_WOUNDS_SECTIONBAR, ICC_WOUNDS_SECTIONBAR_ICON, ICC_WOUNDS_SECTION_BODY, true);
        _sectionHelper.addSection(ICC_REFERENCE_SECTIONBAR, ICC_REFERENCE_SECTIONBAR_ICON, ICC_REFERENCE_SECTION_BODY, false);
        _sectionHelper.addSection(ICC_OTHER_SECTIONBAR, ICC_OTHER_SECTIONBAR_ICON, ICC_OTHER_SECTION_BODY, false);
    }

    @Override
    public void onCreated(final IBaseView baseView)
    {
        super.onCreated(baseView);

        // The helper needs this presenter's view, which only exists once the base onCreated has
        // run, so this call must come after super.onCreated.
        _sectionHelper.setPresenterWithView(IntegumentaryCommandCenterNewPresenter.this);

        // Hide optional items as necessary
        for (final Integer hideButtonId : _hideFeature)
        {
            _view.setVisible(hideButtonId, IBaseView.VisibilityType.GONE);
        }

        // Sets the Document checkbox and label to their initial state. markICC calls it again
        // whenever completion changes.
        refreshDocumentItem();
    }

    /**
     * Shows the checkbox as checked when the command center task is already complete for the
     * visit. The Document label gets the required indicator in red, through HTML text, only when
     * accessIsRequiredToNewICC holds. Otherwise it is set back to plain text, so a label that was
     * marked required can lose the indicator on a later refresh.
     */
    public void refreshDocumentItem()
    {
        boolean taskCompleted = VisitTools.isTaskCompleted(_pcstate, VisitItem.IntegumentaryCommandCenter);
        _view.setImage(ICC_WOUNDS_DOCUMENT_CHECKBOX, taskCompleted ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        if(accessIsRequiredToNewICC(_db, _pcstate))
        {
            String docText =
                    "Document <font color='red'>" + ResourceString.VISITITEM_REQUIRED_INDICATOR.toString() + "</font>";
            _view.setTextHtml(ICC_WOUNDS_DOCUMENT, docText);
        }
        else
            _view.setText(ICC_WOUNDS_DOCUMENT, "Document");
    }

    /**
     * Runs when a launched child closes. Visit item presenters other than the wound document mark
     * the task for the visit item that onButtonPressed put in PCState before launching. For
     * example, after Interventions the InterventionsAndGoals task is marked from the child's own
     * completion state. Wound document completion instead marks the command center task through
     * markICC. Children that are not visit item presenters change nothing.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        if(child instanceof IVisitItemPresenter && !(child instanceof WoundDocumentPresenter))
        {
            final IVisitItemPresenter presenter = (IVisitItemPresenter)child;
            final VisitItem vi = getVisitItem();
            // No task is marked when the command center was opened without a visit item, because
            // getVisitItem then returns null.
            if (null == vi)
                return;

            final boolean isComplete = presenter.isVisitItemComplete();
            VisitTools.markTaskComplete(_db, _pcstate, vi.Description, isComplete);
            Logger.info("End_VisitItem", isComplete ? "Complete: " + vi.Description : "Incomplete: " + vi.Description);
        }
        else
        {
            if(child instanceof WoundDocumentPresenter)
            {
                final IVisitItemPresenter presenter = (IVisitItemPresenter)child;
                if (null == getVisitItem())
                    return;

                final boolean isComplete = presenter.isVisitItemComplete();
                // The wound document result decides the command center's own completion state, not
                // a separate task.
                this.markICC(isComplete);
            }
        }
    }

    @Override
    public void markICC(boolean isComplete) {
        setVisitItemComplete(isComplete);
        VisitTools.markTaskComplete(_db, _pcstate, VisitItem.IntegumentaryCommandCenter.Description, isComplete);
        Logger.info("End_VisitItem", isComplete ? "Complete: " + VisitItem.IntegumentaryCommandCenter.Description : "Incomplete: " + VisitItem.IntegumentaryCommandCenter.Description);
        refreshDocumentItem();
    }

    @Override
    protected void closeView()
    {
        // Child launches replace the PCState visit item, so it is set back to the value captured
        // at construction before the base class closes the view.
        _pcstate.Visit.setVisitItem(_pcstateVisitItem);
        super.closeView();
    }

    @Override
    public void onBackRequested() {
        super.onBackRequested();

        // When the integration model asks for a reminder, leaving the screen counts the command
        // center as complete. This happens after the base back handling has run.
        final boolean showReminderMessage = mSwiftIntegrationModel.shouldShowReminderMessage();

        if(showReminderMessage) {
            markICC(true);
        }
    }

    /**
     * Maps each feature button id to the text used in progress and log messages and to the view
     * type passed to startView. The wound history and wound care orders entries share the order
     * history report view type, but onButtonPressed builds a different presenter for each.
     */
    public enum IccVisitItem{
        Assessment(ICC_FEATURE_ASSESSMENT, VisitItem.Assessment.Description, ViewTypes.AssessmentCategories),
        ClientMenu(ICC_REFERENCE_CLIENT_MENU, "Client Menu", ViewTypes.ClientMenu),
        Document(ICC_WOUNDS_DOCUMENT, "Document", ViewTypes.WoundDocument),
        InfectionControl(ICC_REFERENCE_INFECTION_CONTROL, VisitItem.InfectionControl.Description, ViewTypes.InfectionsList),
        Interventions(ICC_FEATURE_INTERVENTIONS, VisitItem.InterventionsAndGoals.Description, VisitItem.InterventionsAndGoals.ViewType),
        PhysicianProtocols(ICC_REFERENCE_PHYSICIAN_PROTOCOLS, "Physician Protocols", ViewTypes.PhysicianProtocolsReport),
        dNPWTClaimCode(ICC_NPWT_CLAIM_CODE, ResourceString.icc_dnpwt_claim_codes.toString(), ViewTypes.NPWTClaimCodeEditor),
        SupplyRequisition(ICC_SUPPLIES_REQ, VisitItem.SupplyOrders.Description, VisitItem.SupplyOrders.ViewType),
        SuppliesDelivered(ICC_SUPPLIES_DELIVERED, VisitItem.SuppliesUsed.Description, VisitItem.SuppliesUsed.ViewType),
        TeachingGuides(ICC_REFERENCE_TEACHING_GUIDES, "Teaching Guides", ViewTypes.TeachingGuides),
        WoundWAT(ICC_WOUNDS_WOUND_ASSESSMENT_TOOL, "Wound Assessment Tool Report", ViewTypes.WoundWATReport),
        WoundHistory(ICC_WOUNDS_WOUND_HISTORY, VisitItem.WoundHistory.Description, ViewTypes.OrderHistoryReport),
        WoundCareOrders(ICC_WOUNDS_WOUND_CARE_ORDERS, VisitItem.Wounds.Description, ViewTypes.OrderHistoryReport);


        IccVisitItem(final int aButton, final String description, final ViewTypes viewType){
            Description = description;
            ViewType = viewType;
            ButtonID = aButton;
        }

        /**
         * Linear search over all entries by ButtonID. An unknown id logs an error and returns
         * null, so callers must handle a null result.
         */
        static public IccVisitItem getFromButtonID(final int aButtonID){
            for (final IccVisitItem item : IccVisitItem.values()){
                if (item.ButtonID == aButtonID)
                    return item;
            }
            Logger.error("IccVisitItem", "Unknown button: " + aButtonID);
            return null;
        }

        public final String Description;
        public final ViewTypes ViewType;
        public final int ButtonID;
    }

    /**
     * Returns the visit item currently in PCState, which the last launch may have changed. It
     * returns null whenever no visit item was active when this presenter was built.
     */
    private VisitItem getVisitItem()
    {
        if (null != _pcstateVisitItem){
            return _pcstate.Visit.getVisitItem();
        }
        return null;
    }

    private void setVisitItem(final VisitItem aVisitItem)
    {
        _pcstate.Visit.setVisitItem(aVisitItem);
    }

    /**
     * Feature buttons build a child presenter inside the try block. Any exception there logs the
     * error, shows a message naming the current item, or "this feature." when none was looked up,
     * and returns false. The finally block closes the progress indicator on every path, including
     * the early return for section toggles. After the switch, a launch only happens when a
     * presenter was built and allowedToStart agrees. Anything that reaches the default case is
     * reported as not available.
     */
    @Override
    public boolean onButtonPressed(int button)
    {
        BasePresenter presenter = null;
        boolean launchVisitItem = false;

        try {
            // For example, button 11 maps to Interventions and shows "Starting " followed by that
            // entry's description while the child presenter is built.
            if (button < 100) {
                _currentItem = IccVisitItem.getFromButtonID(button);
                _view.startWorkInProgress(ResourceString.PLEASE_WAIT.toString(), "Starting " + _currentItem.Description);
            }

            switch (button)
            {
                case ICC_FEATURE_INTERVENTIONS:
                    // The visit item is switched before the child is created. childFinished later
                    // reads it back to decide which task to mark.
                    setVisitItem(VisitItem.InterventionsAndGoals);
                    launchVisitItem = true;
                    presenter = new InterventionsAndGoalsPresenter(_pcstate);
                    break;

                case ICC_FEATURE_ASSESSMENT:
                    setVisitItem(VisitItem.Assessment);
                    launchVisitItem = true;
                    final AssessmentCategoriesPresenter assessmentCategoriesPresenter = new
                            AssessmentCategoriesPresenter(_pcstate, mSwiftIntegrationModel);
                    assessmentCategoriesPresenter.setLaunchICCOnLoad(true);
                    presenter = assessmentCategoriesPresenter;
                    break;

                case ICC_WOUNDS_DOCUMENT:{
                    launchVisitItem = true; //case for ensuring system knows that we're launching this.

                    // The wound helper is built inside a database transaction that is committed
                    // right away. The editor provider, error handler and validator are then chosen
                    // by the factories from whether the integration feature is active for the
                    // visit and, for the launch service, whether any wounds exist.
                    try {
                        _db.beginTransaction();
                        final WoundHelper woundHelper = new WoundHelper(_db, _pcstate);
                        _db.commitTransaction();

                        final boolean hasWounds = woundHelper.hasWounds();
                        final boolean swiftFeatureAvailable = mSwiftIntegrationModel.isSwiftIntegrationActivatedForCurrentVisit();

                        final IWoundDocumentEditorProvider provider =
                                WoundDocumentEditorProviderFactory.createInstance(mSwiftIntegrationModel, _pcstate, _view, woundHelper);

                        final IWoundDocumentEditorErrorHandler errorHandler =
                                WoundDocumentEditorErrorHandlerFactory.createInstance(swiftFeatureAvailable, _view);

                        final IWoundDocumentEditorValidator validator =
                                WoundDocumentEditorValidatorFactory.createInstance(swiftFeatureAvailable, _view, _pcstate.Episode);

                        // The launch service returns the presenter to start. If it returns null,
                        // the check after the switch returns false without starting a view. The
                        // command center is passed in as the status manager, so the editor can
                        // call markICC directly.
                        presenter = WoundDocumentEditorLaunchServiceFactory.createInstance(_view, swiftFeatureAvailable, hasWounds, _pcstate.Visit, this, _pcstate.Episode)
                                .launch(provider, errorHandler, validator);
                    } catch(RuntimeException aError) {
                        try {
                            // A failed rollback is ignored so that the original error is the one
                            // rethrown. That error then reaches the outer catch, which logs it and
                            // shows the failure message.
                            _db.rollbackTransaction();
                        }
                        catch (RuntimeException e) {
                           // toss this exception so we can pass the original exception
                        }
                        throw aError;
                    }
                }
                break;

                case ICC_SUPPLIES_REQ:
                    setVisitItem(VisitItem.SupplyOrders);
                    launchVisitItem = true;
                    presenter = new SupplyRequisitionListPresenter(_pcstate, false);
                    break;

                case ICC_SUPPLIES_DELIVERED:
                    setVisitItem(VisitItem.SuppliesUsed);
                    launchVisitItem = true;
                    presenter = new SuppliesDeliveredPresenter(_pcstate);
                    break;

                case ICC_NPWT_CLAIM_CODE:
                    launchVisitItem = true;;
                    // Shares this presenter's claim code cache rather than building a new one.
                    presenter = new NPWTClaimCodeAddEditPresenter(_pcstate, _claimCodesHelper);
                    break;

                case ICC_REFERENCE_CLIENT_MENU:
                    launchVisitItem = true;;
                    presenter = new ClientMenuPresenter(_pcstate);
                    break;

                case ICC_REFERENCE_INFECTION_CONTROL:
                    launchVisitItem = true;;
                    // The hazardous drug data is loaded for the current patient and handed to the
                    // infections list.
                    HazardousDrugsModel hazardousDrugsModel = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
                    presenter = new InfectionsListPresenter(_pcstate, Source.Visit, hazardousDrugsModel);
                    break;

                case ICC_REFERENCE_TEACHING_GUIDES:
                    launchVisitItem = true;;
                    presenter = new TeachingGuidesPresenter(_pcstate);
                    break;

                case ICC_REFERENCE_PHYSICIAN_PROTOCOLS:
                    launchVisitItem = true;;
                    presenter = new PhysicianProtocolsReportPresenter(_pcstate, false);
                    break;

                case ICC_FEATURE_SECTIONBAR:
                case ICC_OTHER_SECTIONBAR:
                case ICC_REFERENCE_SECTIONBAR:
                case ICC_WOUNDS_SECTIONBAR:
                    // Section bars only expand or collapse their section and return right away,
                    // without launching anything or reaching the launch checks below.
                    _sectionHelper.toggleSection(button);
                    return true;

                case ICC_WOUNDS_WOUND_HISTORY:
                    launchVisitItem = true;
                    // The wound history button starts the wound record report presenter. Its
                    // IccVisitItem entry supplies the order history report view type used by
                    // startView.
                    presenter = new WoundRecordReportPresenter(_pcstate);
                    break;

                case ICC_WOUNDS_WOUND_ASSESSMENT_TOOL:
                    launchVisitItem = true;
                    presenter = new WoundWATReportPresenter(_pcstate);
                    break;

                case ICC_WOUNDS_WOUND_CARE_ORDERS:
                    launchVisitItem = true;
                    presenter = new OrderHistoryReportPresenter(_pcstate, true);
                    break;

                default:
                    launchVisitItem = false;;
                    break;
            }
        }
        catch (final Exception e) {
            Logger.error("Visit", e);
            String failedItemPrompt = "this feature.";
            if (null != _currentItem){
                failedItemPrompt = _currentItem.Description;
            }
            _view.showMessageBox("An error occured and PointCare was unable to start " + failedItemPrompt, IBaseView.IconType.ERROR);
            return false;
        }
        finally {
            _view.finishWorkInProgress();
        }

        if (launchVisitItem)
        {
            // Launching buttons can still end without a presenter, for example when the wound
            // document launch service returns none. That case returns false with no message.
            if (null == presenter)
                return false;

            if (!presenter.allowedToStart())
                return false;

            // startView uses the view type from the IccVisitItem entry, so the entry and the
            // presenter built in the switch must agree.
            Logger.info("Beg_VisitItem", "Starting " + _currentItem.Description);
            _view.startView(_currentItem.ViewType, presenter);
        }
        else
        {
            // No handler exists for this button
            Logger.warning(logTag(), "VisitItem '" + _currentItem.Description + "' not implemented");
            _view.showNotification("Feature not available.");
            return false;
        }

        return true;
    }

    /**
     * Convenience overload of {@link IntegumentaryCommandCenterNewPresenter#accessIsEnabledToNewICCForEpisode(IDatabase, int, HDateTime)}
     * that takes the episode values from the PCState.
     */
    public static boolean accessIsEnabledToNewICCForEpisode(final IDatabase db, PCState pcstate)
    {
        // The start of episode date is read from the episode and passed through along with the
        // episode id.
        return accessIsEnabledToNewICCForEpisode(db, pcstate.Episode.getEpiID(), pcstate.Episode.getSOE());
    }

    /**
     * The new ICC is enabled for the episode when its anatomical figure version flag has a value.
     */
    public static boolean accessIsEnabledToNewICCForEpisode(final IDatabase db, final int epiid, final HDateTime soeDate)
    {
        // Looks up the episode's "ICCAnatomicalFigureVersion" flag. A missing flag row, or one
        // whose value is null or empty, means the new command center is not enabled.
        final EpisodeFlags iccFlag = new EpisodeFlagsQuery(db)
                .loadByEpisodeFlagsEpiidAndFlag(epiid, "ICCAnatomicalFigureVersion");
        return (null != iccFlag && !Utilities.isNullOrEmpty(iccFlag.getvalue()));
    }
    //-----------------------------------------------

    /**
     * Convenience overload that takes the episode, agent and visit values from the PCState.
     */
    public static boolean accessIsAvailableToNewICC(final IDatabase db, PCState pcstate)
    {
        return IntegumentaryCommandCenterNewPresenter.accessIsAvailableToNewICC(db, pcstate.Episode.getEpiID(), pcstate.Episode.getSOE(), pcstate.Agent.getAllDisciplineCodes(), pcstate.Visit.getVisitDate(), pcstate.Visit.getServiceCode());
    }

    /**
     * The new ICC is available when it is enabled for the episode, the agent has an SN or PT
     * discipline and the assessment categories for the visit include the new ICC.
     */
    public static boolean accessIsAvailableToNewICC(
            final IDatabase db,
            final int patientEpiid,
            final HDateTime episodeSoeDate,
            final List<String> agentDisciplineList,
            final HDateTime visitDate,
            final String visitServiceCode)
    {
        // A missing or empty discipline list fails at once, with a warning, before any database
        // query runs.
        if (null == agentDisciplineList || agentDisciplineList.isEmpty())
        {
            Logger.warning("ICC", "NO DISCIPLINE FOR AGENT");
            return false;
        }

        if (!IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(db, patientEpiid, episodeSoeDate))
            return false;

        // Discipline check
        boolean isValidDiscipline = false;
        // Any one SN or PT code in the list is enough. For example, a list with "HHA" and "PT"
        // passes at the second entry.
        for (final String agentDiscipline : agentDisciplineList)
        {
            if (
                    DisciplineCodes.SN.Code.equals(agentDiscipline) ||
                            DisciplineCodes.PT.Code.equals(agentDiscipline)
                    )
            {
                isValidDiscipline = true;
                break;
            }
        }
        if (!isValidDiscipline){
            return false;
        }

        // Assess Category check
        return (new AssessCategoriesQuery(db).hasNewICC(visitDate, visitServiceCode));
    }
    //-----------------------------------------------

    /**
     * Rules for determining if a document is required are done in one place:
     *  - Recert or SOC
     *  - Wounds are canBeChanged
     *  - Patient has Active wounds for the Discipline
     */
    public static boolean accessIsRequiredToNewICC(final IDatabase db, final PCState pcstate)
    {
        // A document can only be required when the new command center is available, so every false
        // case above also gives false here.
        if (!accessIsAvailableToNewICC(db, pcstate))
            return false;

        // A visit with no format is never treated as requiring a document.
        final VisitFormat visitFormat = pcstate.Visit.getVisitFormat();
        if (null == visitFormat)
            return false;

        // Recertification and start of care visits always require the document, whatever wounds
        // exist.
        if (visitFormat.isRecertVisitFormat() || visitFormat.isSOCVisitFormat())
            return true;

        //------------------------------------------------------------------
        // Check if the wounds for this visit can be changed
        //------------------------------------------------------------------
        {
            // Any wound record for this visit that can still be changed makes the document
            // required.
            final List<PatientICCWounds> records = new PatientICCWoundsQuery(db).loadByPatientICCWoundsCsvid(pcstate.Visit.getCsvID());
            for(final PatientICCWounds record : records)
            {
                if (record.canBeChanged())
                    return true;
            }
        }

        // If the episode has active wounds that match the visit discipline
        {
            final List<Wounds> activeWounds = new WoundsQuery(db).loadByEpiid(pcstate.Episode.getEpiID());
            // An inactive wound, or one with no discipline, is skipped. The discipline match
            // ignores case, so a wound with "sn" matches a visit with "SN" and makes the document
            // required.
            for(final Wounds wound : activeWounds)
            {
                if (!wound.isWoundActive())
                    continue;

                final String woundsDiscipline = wound.getDiscipline();
                if (Utilities.isNullOrEmpty(woundsDiscipline))
                    continue;

                if (woundsDiscipline.equalsIgnoreCase(pcstate.Visit.getDisciplineCode()))
                    return true;
            }
        }

        // Reached only when no visit format rule, changeable visit record or matching active wound
        // applied.
        return false;
    }

}
