/*
 * Shows a checklist of non-visit components for the current visit and starts a sub-screen for the
 * chosen one. A row is marked completed by matching its description against the completed items
 * loaded for the visit's CSV ID, and these are reloaded after every child screen finishes. A click
 * records the chosen component and sets it as the state's visit item, builds the matching list
 * presenter and starts its view. childFinished then decides completion, marks the task and clears
 * both again. The checklist is held in a static field, so every instance shares it and each
 * constructor replaces it.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.NonVisitLayout;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitPatientEncounterHelper;
import com.zenlano.pc.business.presenters.prnform.AllergiesListPresenter;
import com.zenlano.pc.business.presenters.prnform.ClientOccurrencesListPresenter;
import com.zenlano.pc.business.presenters.prnform.ComplaintsListPresenter;
import com.zenlano.pc.business.presenters.prnform.InfectionsListPresenter;
import com.zenlano.pc.business.presenters.prnform.MedicationErrorPresenter;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.CompletedItems;

import java.util.Collections;
import java.util.List;

public class QIReportingPresenter extends PCBasePresenter
{
    /**
     * Element IDs for the heading, list, empty message and row parts, used with the view and
     * ListHolder.
     */
    public static final int HEADING = 1;
    public static final int LIST = 2;
    public static final int EMPTY_LIST_MSG = 3;
    public static final int LIST_ROW = 10;
    public static final int LIST_ROW_ICON = 11;
    public static final int LIST_ROW_TEXT = 12;
    private final String _title;
    
    /**
     * Static, so the list from the last constructed presenter is the one every instance reads.
     */
    private static List<NonVisitLayout.NonVisitComponent> _checklistItems ;

	public static List<NonVisitLayout.NonVisitComponent> get_checklistItems() {
		return _checklistItems;
	}

	public static void set_checklistItems(
			List<NonVisitLayout.NonVisitComponent> _checklistItems) {
		QIReportingPresenter._checklistItems = _checklistItems;
	}

    private List<CompletedItems> _completedItems;
    private NonVisitLayout.NonVisitComponent _chosenVisitComponent = null;
    private NonVisitPatientEncounterHelper _helper = null;
    private final HazardousDrugsModel _hazardousDrugsModel;
    private final Source _source;
    
    public QIReportingPresenter(PCState pcstate, String title, List<NonVisitLayout.NonVisitComponent> items, Source source,
            HazardousDrugsModel model)
    {
        super(pcstate);
        // Stored as a synchronized wrapper backed by the caller's list, so changes through either
        // one show in both.
        set_checklistItems(Collections.synchronizedList(items));
        _title = title;
        // Needs _pcstate.Visit set because it reads the visit's CSV ID. It uses only _db and
        // _pcstate, so it can run before the remaining fields are assigned.
        getCompletedItems();
        _source = source;
        _hazardousDrugsModel = model;
    }

    public static List<NonVisitLayout.NonVisitComponent> getCheckListItems() {
		return get_checklistItems();
	}

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // The title shows the service code and patient name only during a visit.
        if (_pcstate.isInVisit())
        {
            //Set title
            _view.setTitle(_pcstate.Visit.getServiceCode() + " - " + _pcstate.Patient.getPatientName());
        }
        
        _view.setText(HEADING, _title);
        _view.setVisible(HEADING, IBaseView.VisibilityType.VISIBLE);
        
        // An empty checklist hides the list and shows the empty message instead.
        if (get_checklistItems().size() == 0)
        {
            _view.setVisible(LIST, IBaseView.VisibilityType.GONE);
            _view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.VISIBLE);
        }
    }

    /**
     * Replaces _completedItems with the completed rows for the current visit's CSV ID.
     */
    private void getCompletedItems()
    {
        CompletedItemsQuery query = new CompletedItemsQuery(_db);
        
        _completedItems = query.loadByCompletedItemsCsvid(_pcstate.Visit.getCsvID());
    }
    
    /**
     * Uses an exact, case-sensitive match on the description and scans every completed item.
     */
    private boolean itemIsCompleted(String description)
    {
        for(CompletedItems item : _completedItems)
        {
            if (item.getDescription().equals(description))
                return true;
        }
        
        return false;
    }
    
    @Override
    public int getListItemCount(int id)
    {
        return get_checklistItems().size();
    }
    
    @Override
    public Object getListItemData(int id, int index)
    {
    	// Row text is the item description, set as HTML.
    	NonVisitLayout.NonVisitComponent visitComp =  get_checklistItems().get(index);
        StringBuilder itemText = new StringBuilder(visitComp.VisitItem.Description);
        
        //get completed status
        boolean completed = itemIsCompleted(visitComp.VisitItem.Description);
        
        // The flag is true for every group except HISTORY, so HISTORY rows hide the check icon.
        boolean isHistory = visitComp.Group != VisitLayout.VisitGroup.HISTORY;
        
        ListHolder holder = new ListHolder(LIST_ROW);
        holder.setVisibility(LIST_ROW_ICON, isHistory ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
        
        if (isHistory)
        {
            // The icon is CHECK_CHECKED when the item is completed and CHECK_NOTCHECKED when it is not.
            holder.setImage(LIST_ROW_ICON, completed ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        }
        
        holder.setTextHTML(LIST_ROW_TEXT, itemText.toString());
        
        return holder;
    }


    @Override
    public void onListItemClick(int listId, int index, Object tag)
    {
    	// The chosen component and the visit item are set before the presenter is built, and each
    	// exit below that does not start a view resets the visit item to null.
    	set_chosenVisitComponent(get_checklistItems().get(index));
        IVisitItemPresenter subPresenter = null;
        VisitItem item = get_chosenVisitComponent().VisitItem;
        
        _pcstate.Visit.setVisitItem(item);
        boolean found = true;
        try
        {
            _view.startWorkInProgress(ResourceString.PLEASE_WAIT.toString(), "Starting " + item.Description);
            
            // Five item kinds have list presenters, and MedErrors and InfectionControl also get
            // the hazardous drugs model. Any other item sets found to false.
            switch(item)
            {
                case Complaint:
                    found = true;
                    subPresenter = new ComplaintsListPresenter(_pcstate, _source);
                    break;
                    
                case PatientOccurrence:
                    found = true;
                    subPresenter = new ClientOccurrencesListPresenter(_pcstate, _source);
                    break;

                case Allergies:
                    found = true;
                    subPresenter = new AllergiesListPresenter(_pcstate, _source);
                    break;
                    
                case MedErrors:
                    found = true;
                    subPresenter = new MedicationErrorPresenter(_pcstate, _source, _hazardousDrugsModel);
                    break;
                    
                case InfectionControl:
                    found = true;
                    subPresenter =  new InfectionsListPresenter(_pcstate, _source, _hazardousDrugsModel);
                    break;

                default:
                    found = false;
                    subPresenter = null;
                    break;
            }
        }
        catch (Exception ex)
        {
            // If building the presenter throws, the visit item is cleared, the error is logged and
            // shown, and any open database transaction is rolled back; a rollback failure is
            // ignored.
            _pcstate.Visit.setVisitItem(null);
            Logger.wtf("Visit", ex);
            _view.finishWorkInProgress();
            _view.showMessageBox("An error occured.\nPointCare was unable to start " + item.Description, IBaseView.IconType.ERROR);
            try
            {
                _db.rollbackTransaction();
                Logger.info(logTag(), "Rollback back in-progress database transaction");
            }
            catch (Exception ex2)
            {
            }
            return;
        }
        finally
        {
            // Runs on every path, including after the catch's own finishWorkInProgress call.
            _view.finishWorkInProgress();
        }
        
        // Unsupported items clear the visit item and only show a notification.
        if (found == false)
        {
            _pcstate.Visit.setVisitItem(null);
            Logger.warning(logTag(), "VisitItem '" + item.Description + "' not implemented");

            _view.showNotification("Feature not available.");
            return;
        }
        else if (subPresenter == null)
        {
            _pcstate.Visit.setVisitItem(null);
            getCompletedItems();
            refreshList();
            return;
        }
        else if (subPresenter != null && ((BasePresenter) subPresenter).allowedToStart() == false)
        {
            _pcstate.Visit.setVisitItem(null);
            return;
        }
        
        if (subPresenter != null)
        {
            // Tells the child whether this item is already in the completed list.
            subPresenter.setVisitItem(item, itemIsCompleted(item.Description));
            Logger.info("Beg_VisitItem", "Starting " + item.Description);
            _view.startView(item.ViewType, subPresenter);
        }
    }

    /**
     * Determine if supplies used has already been completed
     */
    protected boolean warnIfSuppliesUsedWillBeReset()
    {
    	// Unlike itemIsCompleted, this match ignores case; it returns true as soon as any
    	// completed item matches the supplies-used description.
    	int taskSize = _completedItems.size();
        for (int ii = 0; ii < taskSize; ii++)
        {
        	CompletedItems task = _completedItems.get(ii);
            if (task.getDescription().equalsIgnoreCase(
            		VisitItem.SuppliesUsed.Description) ) 
            			return true;
        }
		return false;
	}
    
    /**
     * Only children of PCVisitItemBasePresenter are graded, and only while a visit item and a
     * chosen component are still set. In an encounter, completion means the helper finds rows of
     * that item kind for the encounter ID. Otherwise a child that is an IVisitItemPresenter
     * reports its own completion, except that HISTORY components stay incomplete. Completed items
     * are reloaded and the list redrawn for every child.
     */
    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof PCVisitItemBasePresenter)
        {
            VisitItem item = _pcstate.Visit.getVisitItem();
            if (item == null || get_chosenVisitComponent() == null)
            {
                Logger.warning(this.logTag(), "Unxpected visit item completed: " + child.getClass().getName());
            }
            else
            {
                boolean isComplete = false;
                // Mark task complete
                if (_pcstate.Encounter.isEncounter())
                {
                    int encounteId =  _pcstate.Encounter.getEncounterID();
                    _helper = new NonVisitPatientEncounterHelper(_db, _pcstate);
                    switch(item)
                    {
                        case PatientOccurrence:
                        {
                            isComplete = _helper.hasOccurrenceItems(encounteId);
                            break;
                        }
                        case Complaint:
                        {
                            isComplete = _helper.hasComplaintItems(encounteId);
                            break;
                        }
                        case Allergies:
                        {
                            isComplete = _helper.hasAllergyItems(encounteId);
                            break;
                        }
                        case MedErrors:
                        {
                            isComplete = _helper.hasMedErrorItems(encounteId);
                            break;
                        }
                        case InfectionControl:
                        {
                            isComplete = _helper.hasInfectionItems(encounteId);
                            break;
                        }
                        default:
                        {
                            // Items without a check here are marked incomplete.
                            Logger.warning(this.logTag(), "Unxpected child: " + child.getClass().getName());
                            break;
                        }
                    }
                }
                else if (child instanceof IVisitItemPresenter)
                {
                    IVisitItemPresenter itemPresenter = (IVisitItemPresenter) child;

                    if (get_chosenVisitComponent().Group != VisitLayout.VisitGroup.HISTORY)
                    {
                        isComplete = itemPresenter.isVisitItemComplete();
                    }
                }
                // Records the task by description with the decided flag, and then both the chosen
                // component and the visit item are cleared.
                VisitTools.markTaskComplete(_db, _pcstate, item.Description, isComplete);
                Logger.info("End_VisitItem", (isComplete ? "Complete: " : "Incomplete: ") + item.Description);
                
                set_chosenVisitComponent(null);
                _pcstate.Visit.setVisitItem(null);
            }
        }
        getCompletedItems();
        refreshList();
    }
        
    public void refreshList()
    {
        // Called after completed items are reloaded so that check icons update.
        _view.refreshList(LIST, -1);
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

	public NonVisitLayout.NonVisitComponent get_chosenVisitComponent() {
		return _chosenVisitComponent;
	}

	/**
	 * childFinished resets it to null once the child has been graded.
	 */
	protected void set_chosenVisitComponent(NonVisitLayout.NonVisitComponent component) {
		_chosenVisitComponent = component;
	}

	
}
