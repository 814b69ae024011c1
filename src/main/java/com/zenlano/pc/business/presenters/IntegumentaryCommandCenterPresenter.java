/*
 * Drives a hub screen whose buttons start child screens for a wound-care visit, grouped under
 * three collapsible sections. The constructor decides which buttons to hide, based on the visit
 * layout, the teaching guide and attachment settings, and the episode's physician protocols;
 * onCreated hides them once the view has been passed in. onButtonPressed maps a button to an
 * IccVisitItem and a child presenter. For some children it swaps the visit item held in PCState
 * with setVisitItem, and childFinished puts it back through getVisitItem and records whether that
 * item was completed. Save from the menu closes the screen only after a saved assessment child has
 * set _assessmentCompleted.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.android.pc.db.query.PatientPhysicianProtocolsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.formrunner.FormRunnerFactory;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.formrunner.InterventionsAndGoalsPresenter;
import com.zenlano.pc.business.patientmeds.HazardousDrugsDataSource;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.prnform.InfectionsListPresenter;
import com.zenlano.pc.business.presenters.reports.OrderHistoryReportPresenter;
import com.zenlano.pc.business.presenters.reports.PhysicianProtocolsReportPresenter;
import com.zenlano.pc.business.presenters.reports.WoundHistoryReportPresenter;
import com.zenlano.pc.business.presenters.supplies.SuppliesDeliveredPresenter;
import com.zenlano.pc.business.presenters.supplies.SupplyRequisitionListPresenter;
import com.zenlano.pc.business.presenters.wounds.WoundDetailsListPresenter;
import com.zenlano.pc.business.services.attachments.AttachmentsPresenter;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.ArrayList;
import java.util.List;

public class IntegumentaryCommandCenterPresenter extends PCBasePresenter
{
    /**
     * Button IDs for the item buttons. onButtonPressed treats any ID below 100 as one of these and
     * looks it up in IccVisitItem, so a new item button must stay under 100 and needs an enum
     * entry.
     */
    public static final int ICC_FEATURE_ASSESSMENT = 1;
    public static final int ICC_FEATURE_INTERVENTIONS_GOALS = 2;
    public static final int ICC_REFERENCE_ATTACHMENTS = 4;
    public static final int ICC_REFERENCE_CLIENT_MENU = 5;
    public static final int ICC_REFERENCE_WOUND_HISTORY = 6;
    public static final int ICC_REFERENCE_WOUND_CARE_ORDERS = 7;
    public static final int ICC_REFERENCE_INFECTION_CONTROL = 8;
    public static final int ICC_REFERENCE_WOUND_ASSESSMENT_TOOL = 9;
    public static final int ICC_OTHER_SUPPLY_REQ = 10;
    public static final int ICC_OTHER_SUPPLIES_DELIVERED = 11;
    public static final int ICC_OTHER_TEACHING_GUIDES = 12;
    public static final int ICC_OTHER_PHYSICIAN_PROTOCOLS = 13;
    public static final int ICC_OTHER_NEW_ORDER = 14;
    
    /**
     * Section IDs come in groups of three per hundred: the bar, its icon at bar + 1 and its body
     * at bar + 2, for example 200, 201 and 202 for the reference section. Each group is registered
     * together with DataEntrySectionHelper in the constructor.
     */
    public static final int ICC_FEATURE_SECTIONBAR = 100;
    public static final int ICC_FEATURE_SECTIONBAR_ICON = 101;
    public static final int ICC_FEATURE_SECTION_BODY = 102;
    public static final int ICC_REFERENCE_SECTIONBAR = 200;
    public static final int ICC_REFERENCE_SECTIONBAR_ICON = 201;
    public static final int ICC_REFERENCE_SECTION_BODY = 202;
    public static final int ICC_OTHER_SECTIONBAR = 300;
    public static final int ICC_OTHER_SECTIONBAR_ICON = 301;
    public static final int ICC_OTHER_SECTION_BODY = 302;
    
    /**
     * Options menu item IDs, set up in setUpOptionsMenu and dispatched in onOptionsItemSelected.
     */
    public final static int MENU_SAVE = 1;
    public final static int MENU_DO_NOT_SAVE = 2;
    
    /**
     * Button IDs collected in the constructor and set to GONE in onCreated.
     */
    private List<Integer> _hideFeature = new ArrayList<Integer>();
    /**
     * Set only when an AssessmentCategoriesPresenter child finishes with the Save result code.
     * validate returns it, so without it Save leaves the screen open.
     */
    private boolean _assessmentCompleted = false;
    /**
     * Item from the most recent press of a button under 100. Its Description is used in the
     * progress, log and error text, and its ViewType picks the view to start.
     */
    private IccVisitItem _currentItem = null;
    /**
     * Visit item that PCState held before setVisitItem replaced it. A non-null value means a swap
     * is waiting to be undone by getVisitItem.
     */
    private VisitItem _pcstateVisitItem = null;
    
    private final DataEntrySectionHelper _sectionHelper;
    
	/**
	 * Ties each item button ID to the text shown while it starts and to the view type passed to
	 * startView. Assessment's view type is not reached, because that case starts the form view
	 * itself and leaves the presenter null.
	 */
	public enum IccVisitItem
	{
			Assessment(ICC_FEATURE_ASSESSMENT, VisitItem.Assessment.Description, ViewTypes.AssessmentCategories)
		,	Interventions(ICC_FEATURE_INTERVENTIONS_GOALS, VisitItem.InterventionsAndGoals.Description, VisitItem.InterventionsAndGoals.ViewType)
		,	WoundAssessment(ICC_REFERENCE_WOUND_ASSESSMENT_TOOL, "Wound Assessment", ViewTypes.WoundsList)
		,	Attachments(ICC_REFERENCE_ATTACHMENTS, "Attachments", ViewTypes.Attachments)
		,	WoundHistory(ICC_REFERENCE_WOUND_HISTORY, VisitItem.WoundHistory.Description, ViewTypes.OrderHistoryReport)
		,	WoundCareOrders(ICC_REFERENCE_WOUND_CARE_ORDERS, VisitItem.Wounds.Description, ViewTypes.OrderHistoryReport)
		,	InfectionControl(ICC_REFERENCE_INFECTION_CONTROL, VisitItem.InfectionControl.Description, ViewTypes.InfectionsList)
		,	ClientMenu(ICC_REFERENCE_CLIENT_MENU, "Client Menu", ViewTypes.ClientMenu)
		,	SupplyRequisition(ICC_OTHER_SUPPLY_REQ, VisitItem.SupplyOrders.Description, VisitItem.SupplyOrders.ViewType)
		,	SuppliesDelivered(ICC_OTHER_SUPPLIES_DELIVERED, VisitItem.SuppliesUsed.Description, VisitItem.SuppliesUsed.ViewType)
		,	TeachingGuides(ICC_OTHER_TEACHING_GUIDES, "Teaching Guides", ViewTypes.TeachingGuides)
		,	PhysicianProtocols(ICC_OTHER_PHYSICIAN_PROTOCOLS, "Physician Protocols", ViewTypes.PhysicianProtocolsReport)
		,	Order(ICC_OTHER_NEW_ORDER, VisitItem.Order.Description, ViewTypes.NewOrders);
		
		public final String Description;
		public final ViewTypes ViewType;
		
		public final int ButtonID;
		
		IccVisitItem(final int button, final String desc, final ViewTypes viewType)
		{
			Description = desc;
			ViewType = viewType;
			ButtonID = button;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first with that ButtonID; for
		 * example, 7 gives WoundCareOrders. An ID with no match is logged and yields null.
		 */
		public static IccVisitItem getFromButtonID(final int buttonID)
		{
			for (IccVisitItem visitItem : values())
			{
				if (visitItem.ButtonID == buttonID)
				{
					return visitItem;
				}
			}
			
			Logger.error("IccVisitItem", "Unknown button: " + buttonID);
			return null;
		}
	}
    
    /**
     * Each check below hides one button: items missing from the visit layout, teaching guides when
     * none are present, attachments when they are disabled, and physician protocols when the
     * episode has none.
     */
    public IntegumentaryCommandCenterPresenter(final PCState pcstate)
    {
        super(pcstate);
                
        if (!VisitLayout.hasItem(_pcstate, VisitItem.InterventionsAndGoals))
        {
            _hideFeature.add(ICC_FEATURE_INTERVENTIONS_GOALS);
        }
        
        if (!VisitLayout.hasItem(_pcstate, VisitItem.InfectionControl))
        {
            _hideFeature.add(ICC_REFERENCE_INFECTION_CONTROL);
        }
        
        if (!VisitLayout.hasItem(_pcstate, VisitItem.SupplyOrders))
        {
            _hideFeature.add(ICC_OTHER_SUPPLY_REQ);
        }
        
        if (!VisitLayout.hasItem(_pcstate, VisitItem.SuppliesUsed))
        {
            _hideFeature.add(ICC_OTHER_SUPPLIES_DELIVERED);
        }
        
        if (!TeachingGuidesPresenter.teachingGuidesArePresent())
        {
            _hideFeature.add(ICC_OTHER_TEACHING_GUIDES);
        }
        
        // Only the size of the result is used; an empty list for this episode's ID hides the
        // Physician Protocols button.
        final List<?> physicianProtocols = new PatientPhysicianProtocolsQuery(_db).loadByPatientPhysicianProtocolsEpiid(_pcstate.Episode.getEpiID());
        if (physicianProtocols.size() == 0)
        {
            _hideFeature.add(ICC_OTHER_PHYSICIAN_PROTOCOLS);
        }
        
        if (!VisitLayout.hasItem(_pcstate, VisitItem.Order))
        {
            _hideFeature.add(ICC_OTHER_NEW_ORDER);
        }

        if (!AttachmentsPresenter.AttachmentsAreEnabled())
        {
            _hideFeature.add(ICC_REFERENCE_ATTACHMENTS);
        }
        
        // Registers the three sections with the icons shown for the expanded and collapsed states.
        // toggleSection in onButtonPressed later switches a section by its bar ID.
        _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
        _sectionHelper.addSection(ICC_FEATURE_SECTIONBAR, ICC_FEATURE_SECTIONBAR_ICON, ICC_FEATURE_SECTION_BODY, true);
        _sectionHelper.addSection(ICC_REFERENCE_SECTIONBAR, ICC_REFERENCE_SECTIONBAR_ICON, ICC_REFERENCE_SECTION_BODY, true);
        _sectionHelper.addSection(ICC_OTHER_SECTIONBAR, ICC_OTHER_SECTIONBAR_ICON, ICC_OTHER_SECTION_BODY, true);
        
    }
    
    private void setUpOptionsMenu()
    {
        _view.setupMenuItem(0, MENU_SAVE, 1, ResourceString.ACTION_SAVE.toString(), -1);
        _view.setupMenuItem(0, MENU_DO_NOT_SAVE, 2, ResourceString.ACTION_DISCARD.toString(), -1);
    }
    
    @Override
    public void onCreated(final IBaseView baseView)
    {
    	super.onCreated(baseView);
    	
        // The section helper gets this presenter only now, after super.onCreated. The hide list is
        // applied here for the same reason: the constructor runs before onCreated receives the
        // view.
        _sectionHelper.setPresenterWithView(this);
        
        for (Integer i : _hideFeature)
        {
            _view.setVisible(i, IBaseView.VisibilityType.GONE);
        }
    }
    
    @Override
    public void onMenuSetup()
    {
        setUpOptionsMenu();
    }

    /**
     * Returns true for every item ID, including ones it does not handle. Save goes through
     * validate, while discard closes at once with the Cancel result code.
     */
    @Override
    public boolean onOptionsItemSelected(final int itemId)
    {
        switch (itemId)
        {
            case MENU_SAVE:
                saveAndClose();
                break;
            case MENU_DO_NOT_SAVE:
                _resultCode = ResultCodes.Cancel.Code;
                _view.close();
                break;
        }
        return true;
    }
    
    /**
     * When validate fails nothing happens: the screen stays open and no message is shown.
     */
    private void saveAndClose()
    {
        if (validate())
        {
            _resultCode = ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    private boolean validate()
    {
        return _assessmentCompleted;
    }
    
    /**
     * Because of the else, a saved assessment child only sets the completion flag. Any other child
     * implementing IVisitItemPresenter has its task marked complete or incomplete under the visit
     * item it ran with, but only if onButtonPressed swapped one in with setVisitItem.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
    	super.childFinished(child);
    	
        if (child instanceof AssessmentCategoriesPresenter && child.getResultCode() == ResultCodes.Save.Code)
        {
            _assessmentCompleted = true;
        }
        else if (child instanceof IVisitItemPresenter)
    	{
    		IVisitItemPresenter presenter = (IVisitItemPresenter)child;
    		
            // Also restores the visit item PCState had before the child started. It returns null
            // when no swap is pending, for example after Wound History, so nothing is marked.
            VisitItem visitItem = getVisitItem();
            if (visitItem != null)
            {
            	boolean isCompleted = presenter.isVisitItemComplete();
            	
                VisitTools.markTaskComplete(_db, _pcstate, visitItem.Description, isCompleted);

                Logger.info("End_VisitItem", (isCompleted ? "Complete: " : "Incomplete: ") + visitItem.Description);
            }
    	}
    }
    
    @Override
    public void onBackRequested()
    {
    	super.onBackRequested();
    }
    
    /**
     * Undoes setVisitItem and returns the item the child ran with. Example: PCState holds X and
     * setVisitItem(SupplyOrders) saves X; this call then returns SupplyOrders, puts X back and
     * clears the saved value, so a second call returns null.
     */
    private VisitItem getVisitItem()
    {
        if (_pcstateVisitItem != null)
        {
            VisitItem previous = _pcstate.Visit.getVisitItem();
            
            _pcstate.Visit.setVisitItem(_pcstateVisitItem);
            _pcstateVisitItem = null;
            
            return previous;
        }
        
        return null;
    }
    
    /**
     * Must be undone by getVisitItem before it is called again, since a second call would save the
     * item set by the first one instead of the original.
     */
    private void setVisitItem(final VisitItem aVisitItem)
    {
        _pcstateVisitItem = _pcstate.Visit.getVisitItem();
        _pcstate.Visit.setVisitItem(aVisitItem);
    }
    
    /**
     * Returns true when a child view was started or a section was toggled. It returns false when
     * nothing started, the child refused to start, or an error was caught.
     */
    @Override
    public boolean onButtonPressed(final int buttonId)
    {
        boolean handled = true;
        BasePresenter p = null;
        
        try
        {            
            // Section bar IDs (100 and up) skip the lookup and the progress indicator.
            if (buttonId < 100)
            {
                _currentItem = IccVisitItem.getFromButtonID(buttonId);
                // An ID under 100 that matches no IccVisitItem leaves _currentItem null, so this
                // line throws and the catch reports "this feature." instead.
                _view.startWorkInProgress(ResourceString.PLEASE_WAIT.toString(), "Starting " + _currentItem.Description);
            }
            
            switch (buttonId)
            {
                case ICC_FEATURE_ASSESSMENT:
                    // Asks for the physical assessment categories of this visit's date and service
                    // code and takes the first one flagged as integumentary. For example, with
                    // categories A (not flagged), B and C (both flagged), B is used.
                    final List<AssessCategories> loadByServiceCode = new AssessCategoriesQuery(_db).getByServiceCode(_pcstate.Visit.getVisitDate(), _pcstate.Visit.getServiceCode(), AssessmentLocation.PHYSICAL_ASSESSMENT, false);
                    
                    AssessCategories cat = null;
                    for (AssessCategories ac : loadByServiceCode)
                    {
                        if (Utilities.toBoolean(ac.getIntegumentary()))
                        {
                            cat = ac;
                            break;
                        }
                    }
                    
                    if (cat == null)
                    {
                        _view.showMessageBox("PointCare was unable to load this form", IBaseView.IconType.ERROR);
                    }
                    else
                    {
                        // A failure to build or start the form is reported here and does not reach
                        // the outer catch, so the generic start error is not shown. p stays null
                        // in this case, so after the switch the method returns false even when the
                        // form view was started.
                        try
                        {
                            final List<Integer> forms = new ArrayList<Integer>();
                            forms.add(cat.getFormID());
                            final FormRunnerPresenter formPresenter = FormRunnerFactory.getInstance(_pcstate, cat.getDescription(), forms, FormType.PHYSICAL_ASSESSMENT, cat.getAssessID());
                            _view.startView(ViewTypes.FormRunner, formPresenter);
                        }
                        catch (Exception e)
                        {
                            Logger.error("FormRunner", e);
                            _view.showMessageBox("PointCare was unable to load this form", IBaseView.IconType.ERROR);
                        }
                    }
                    
                    
                    break;
                case ICC_FEATURE_INTERVENTIONS_GOALS:
                    // Swapping in the visit item lets childFinished mark this task complete or
                    // incomplete when the child closes. The same holds for the supply requisition,
                    // supplies delivered and new order cases.
                    setVisitItem(VisitItem.InterventionsAndGoals);
                    p = new InterventionsAndGoalsPresenter(_pcstate);
                    break;
                    
                    
                    
                    
                case ICC_REFERENCE_WOUND_ASSESSMENT_TOOL:
                    p = new WoundDetailsListPresenter(_pcstate);
                    break;
                case ICC_REFERENCE_ATTACHMENTS:
                    p = new AttachmentsPresenter(_pcstate);
                    break;
                case ICC_REFERENCE_WOUND_HISTORY:
                    p = new WoundHistoryReportPresenter(_pcstate);
                    break;
                case ICC_REFERENCE_WOUND_CARE_ORDERS:
                    p = new OrderHistoryReportPresenter(_pcstate);
                    break;
                case ICC_REFERENCE_INFECTION_CONTROL:
                    // The infection list gets a hazardous drugs model read for the current
                    // patient's ID.
                    final HazardousDrugsModel model = new HazardousDrugsModel(new HazardousDrugsDataSource(getDataSource(), _pcstate.Patient.getPatientID()));
                    p = new InfectionsListPresenter(_pcstate, Source.Visit, model);
                    break;
                case ICC_REFERENCE_CLIENT_MENU:
                    p = new ClientMenuPresenter(_pcstate);
                    break;
                    
                    
                    
                    
                case ICC_OTHER_SUPPLY_REQ:
                    setVisitItem(VisitItem.SupplyOrders);
                    p = new SupplyRequisitionListPresenter(_pcstate, false);
                    break;
                case ICC_OTHER_SUPPLIES_DELIVERED:
                    setVisitItem(VisitItem.SuppliesUsed);
                    p = new SuppliesDeliveredPresenter(_pcstate);
                    break;
                case ICC_OTHER_TEACHING_GUIDES:
                    p = new TeachingGuidesPresenter(_pcstate);
                    break;
                case ICC_OTHER_PHYSICIAN_PROTOCOLS:
                    p = new PhysicianProtocolsReportPresenter(_pcstate, false);
                    break;
                case ICC_OTHER_NEW_ORDER:
                    setVisitItem(VisitItem.Order);
                    
                    final NewOrderPresenter newOrderPresenter = new NewOrderPresenter(_pcstate);
                    p = newOrderPresenter;

                    newOrderPresenter.defaultOrderTypeForWound();
                                            
                    // An order that cannot start puts the visit item set above back; the early
                    // return still runs the finally block, so the progress indicator is cleared.
                    if (!newOrderPresenter.canStartOrder())
                    {
                        getVisitItem();
                        _view.showNotification(ResourceString.Order_NoNDPS.toString());
                        return true;
                    }                    
                    break;
                    
                    
                // Toggling returns at once, so it skips the not-handled check and the child start
                // below. The finally block still clears the progress indicator, although none was
                // started for these IDs.
                case ICC_FEATURE_SECTIONBAR:
                case ICC_REFERENCE_SECTIONBAR:
                case ICC_OTHER_SECTIONBAR:
                    _sectionHelper.toggleSection(buttonId);
                    return true;
                    
                default:
                    handled = false;
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception from the lookup, a query or a presenter constructor ends here, and the
            // start is reported as failed by returning false.
            Logger.error("Visit", e);
            String description = (_currentItem != null ? _currentItem.Description : "this feature.");
            _view.showMessageBox("An error occured and PointCare was unable to start " + description, IBaseView.IconType.ERROR);
            return false;
        }
        finally
        {
            // Runs on every exit from the try, including the early returns inside the switch.
            _view.finishWorkInProgress();
        }
        
        if (!handled)
        {
            Logger.warning(logTag(), "VisitItem '" + _currentItem.Description + "' not implemented");
            _view.showNotification("Feature not available.");
            return false;
        }
        // Reached by the assessment case, which started its view itself, and by any case that
        // leaves p unset.
        if (p == null) return false;
        
        // The child may refuse to start; in that case no view is opened, and an item set with
        // setVisitItem is put back.
        if (!p.allowedToStart())
        {
            getVisitItem();
            return false;
        }
                
        // _currentItem.ViewType, not the presenter, decides which view is opened for p.
        Logger.info("Beg_VisitItem", "Starting " + _currentItem.Description);
        _view.startView(_currentItem.ViewType, p);         
        
        return handled;
    }
}
