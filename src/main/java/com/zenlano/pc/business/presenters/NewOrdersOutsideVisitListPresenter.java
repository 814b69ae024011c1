/*
 * Shows every new order made outside a visit as a list of rows, each with a patient name and a
 * physician name, and lets the user add, edit or delete orders. The field initializers load the
 * order list, and the constructor then fills two id-keyed caches (physicians and patient display
 * names) that getListItemData reads when the view asks for rows. Add and edit launch a
 * NewOrderPresenter, and childFinished reloads the list and caches when it returns. Deletion runs
 * in one database transaction. Each change to _orders is wrapped in stopAdapter/startAdapter with
 * checkForEmptyList, so the list and the empty-list message stay in step with the data.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.NewOrderDataSource;
import com.zenlano.android.pc.db.query.AgentPatientsQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.NewOrderDetailQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.services.orders.NewOrderModel;
import com.zenlano.pc.business.services.orders.NewOrderPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.AgentPatients;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays a list of all new orders outside of a visit.
 * User may drill into the order to modify an existing order
 * or delete an order.
 */
public class NewOrdersOutsideVisitListPresenter extends PCBasePresenter
{
    public NewOrdersOutsideVisitListPresenter(final PCState pcstate)
    {
        // Field initializers run after this super call and before the next line, so _newOrderModel
        // and _orders are already set when the caches load; loadClientCache depends on that order.
        super(pcstate);
        loadPhysicianCache();
        loadClientCache();
    }

    /**
     * Loads a map of physicians that are linked to out-of-visit new orders.
     */
    private void loadPhysicianCache()
    {
        // Physicians come from their own query rather than from _orders. Each is keyed by
        // physician id, and a repeated id replaces the earlier entry; getPhysicianName looks them
        // up by an order's send-to id.
        PhysicianQuery physicianQuery = new PhysicianQuery(_db);
        List<Physician> physicians = physicianQuery.loadOutOfVisitNewOrderPhysicians();
        for(Physician physician : physicians)
        {
            _physicians.put(physician.getPhysicianID(), physician);
        }
    }

    /**
     * Loads a map of patients that are linked to out-of-visit new orders.
     */
    private void loadClientCache()
    {
        final AgentPatientsQuery patientsQuery = new AgentPatientsQuery(_db);
        // One lookup runs per order, so orders sharing a client episode id query again and
        // overwrite the same entry. A patient that is not found is left out of the map, which
        // makes getClientDisplayName fall back to its placeholder.
        for(NewOrders order : _orders)
        {
            final int clientEpiId = order.getclientepiid();
            final AgentPatients patient = patientsQuery.loadByEpiid(clientEpiId);
            if(patient==null)
                continue;

            _clientNames.put(clientEpiId, patient.getdisplayname());
        }
    }

    /**
     * Returns the patient name attached to the order.
     * If the patient name is not found, returns "PATIENT NOT ON FILE"
     */
    protected String getClientDisplayName(final NewOrders order)
    {
        // Only the cache built by loadClientCache is read here, so rendering a row does no patient
        // query.
        final String displayName = _clientNames.get(order.getclientepiid());

        return displayName==null ? "PATIENT NOT ON FILE" : displayName;
    }

    /**
     * Returns the physician name provided by the sendToID.
     *
     * @param sendToId === physicianId
     * @return Last, first MI  or NOT ON FILE
     */
    protected String getPhysicianName(final int sendToId)
    {
        final Physician physician = _physicians.get(sendToId);

        if(physician==null)
            return "PHYSICIAN NOT ON FILE";

        // The middle initial is appended only when it is non-null, and the space before it is
        // always added; for example, last "LAST", first "FIRST" and MI null give "LAST, FIRST ".
        return physician.getLastName() + ", " +
               physician.getFirstName() + " " +
               (physician.getMI()==null ? "" : physician.getMI());
    }

    /**
     * Handle the "Add" button click.
     */
    protected void onAdd()
    {
        // Passing null instead of an order (compare onEdit) starts the child with no existing
        // order, sharing this presenter's PCState; the list is refreshed in childFinished when the
        // child returns.
        final NewOrderPresenter presenter = new NewOrderPresenter(_pcstate, null);
        _view.startView(ViewTypes.NewOrders, presenter);
    }

    /**
     * Handle the "Edit" launch click.
     */
    protected void onEdit(final NewOrders order)
    {
        final PCState pcstate;
        try
        {
            // A separate PCState is built from the current one, so refreshing the current patient
            // episode to this order's client acts on the object handed to the child rather than on
            // _pcstate. If building it fails, the message is shown and no view is started.
            pcstate = new PCState(_pcstate);
        }
        catch (HRecertDataException hde)
        {
            _view.showMessageBox(hde.getMessage());
            return;
        }

        final int clientEpiId = order.getclientepiid();

        pcstate.refreshCurrentPatientEpisode(clientEpiId);
        final NewOrderPresenter presenter = new NewOrderPresenter(pcstate, order);
        _view.startView(ViewTypes.NewOrders, presenter);
    }

    /**
     * Shows or hides the "empty list" message, and hides or shows the list.
     */
    protected void checkForEmptyList()
    {
        // Runs once the view exists and again after each reload or delete; exactly one of the list
        // and the empty-list message is visible afterwards.
        if(_orders.isEmpty())
        {
            _view.setVisible(LISTVIEW, IBaseView.VisibilityType.GONE);
            _view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.VISIBLE);
        }
        else
        {
            _view.setVisible(LISTVIEW, IBaseView.VisibilityType.VISIBLE);
            _view.setVisible(EMPTY_LIST_MSG, IBaseView.VisibilityType.GONE);
        }
    }

    /**
     * Will throw up a warning if there are orders associated
     * with this new order.
     */
    protected void onDelete(final NewOrders order)
    {
        boolean showWarning = false;
        // Each attached-order field becomes a flag, and any non-zero value, negatives included,
        // counts as attached.
        final boolean medicatons = (order.getMeds() == 0 ? false : true);
        final boolean supplies = (order.getSupplies() == 0 ? false : true);
        final boolean calendar = (order.getCalendar() == 0 ? false : true);
        final boolean vsParams = (order.getVSParms() == 0 ? false : true);
        final boolean loc = (order.getLevelOfCare() == 0 ? false : true);
        final boolean prn = (order.getPRNAllotment() == 0 ? false : true);

        // When no flag is set, the order is deleted straight away with no prompt.
        if(medicatons || supplies || calendar || vsParams || loc || prn)
        {
            showWarning = true;
        }

        // Build the string to let them know what orders are attached
        if(showWarning)
        {
            final StringBuilder sb = new StringBuilder();

            if (medicatons)
            {
                sb.append(" - Medications\n");
            }
            if (supplies)
            {
                sb.append(" - Supplies\n");
            }
            if (calendar)
            {
                sb.append(" - Calendar\n");
            }
            if (vsParams)
            {
                sb.append(" - Vital Sign Parameters\n");
            }
            if (loc)
            {
                sb.append(" - Levels of Care\n");
            }
            if (prn)
            {
                sb.append(" - PRN Allotment\n");
            }

            // The bullet list fills the slot in the resource warning text, one item per line; for
            // example, medications and PRN set give " - Medications\n - PRN Allotment\n".
            final String message = String.format(ResourceString.NewOrders_DeleteWarning.toString(), sb);

            final ResourceString userAction = _view.showMessageBox(message,
                                                                   new ResourceString[] { ResourceString.ACTION_DELETE,
                                                                                          ResourceString.ACTION_CANCEL },
                                                                   IBaseView.IconType.QUESTION);

            // Any answer other than Delete, including Cancel, returns before the transaction, so
            // the order is untouched.
            if(userAction != ResourceString.ACTION_DELETE)
            {
                return; // don't do anything, user said don't delete it
            }
        }

        try
        {
            // Cleanup and both deletes share this transaction, so they commit or roll back
            // together.
            _db.beginTransaction();

            final NewOrdersQuery newOrdersQuery = new NewOrdersQuery(_db);

            // Clean-up the related orders if they exist, for the patient of the order's episode
            // (the list holds every patient's orders); a patient not on file counts as -1.
            final Demographics demographics = new DemographicsQuery(_db).loadByDemographicsEpiid(order.getclientepiid());
            // Cleanup of related orders runs before the order rows are deleted. It uses the agent
            // id, the visit's csv id and the patient id looked up from the order's client episode.
            newOrdersQuery.cleanupFromErrorsOutsideVisit(order,
                                                         _pcstate.Agent.getAgentID(),
                                                         _pcstate.Visit.getCsvID(),
                                                         demographics == null || demographics.getPatientID() == null ? -1 : demographics.getPatientID());

            // Detail rows are removed before the order row, and the order row is deleted by both
            // client episode id and order id.
            NewOrderDetailQuery.deleteByOrderId(_db, order.getorderid());
            NewOrdersQuery.deleteByOrderId(_db, order.getclientepiid(), order.getorderid());

            _db.commitTransaction();

            // The in-memory list changes only after the commit succeeds. The adapter is stopped
            // first and restarted last, so the view doesn't read _orders while it shrinks.
            _view.stopAdapter(LISTVIEW);
            _orders.remove(order);

            checkForEmptyList();

            _view.startAdapter(LISTVIEW);
        }
        catch (Exception e)
        {
            // Any exception in the block rolls the transaction back and is rethrown wrapped in a
            // RuntimeException.
            _db.rollbackTransaction();

            throw new RuntimeException(e);
        }
    }

    //==================================================================================================================
    //= Getters IOC
    //==================================================================================================================
    //region
    /**
     * Inversion-of-control the parent view back to the presenter.
     */
    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        // Sets the initial visibility of the list and the empty-list message; this needs _view,
        // which is available only from this point.
        this.checkForEmptyList();
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        return _orders.size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int itemIndex)
    {
        // Rows are built on demand, with both names resolved from the caches, so a missing patient
        // or physician shows its placeholder text instead of failing.
        final NewOrders order = _orders.get(itemIndex);
        final ListHolder holder = new ListHolder(LIST_ROW);

        holder.setText(LIST_ROW_CLIENT, getClientDisplayName(order));
        holder.setText(LIST_ROW_PHYSICIAN, getPhysicianName(order.getSendToID()));

        return holder;
    }
    //endregion

    //==================================================================================================================
    //= Events
    //==================================================================================================================
    //region
    /**
     * React to the "Add" button click.
     */
    @Override
    public boolean onButtonPressed(final int gestureType)
    {
        switch(gestureType)
        {
            case ADD_BUTTON:
                this.onAdd();
                return true;
            default:
                return super.onButtonPressed(gestureType);
        }
    }

    @Override
    public void onListItemClick(final int listViewId, final int itemIndex, final Object listItemData)
    {
        // Indexes outside the current list are ignored rather than passed to onEdit.
        if((itemIndex < 0) || (itemIndex >= _orders.size()))
            return;

        this.onEdit(_orders.get(itemIndex));
    }

    @Override
    public void onListItemLongClick(final int listViewId,
                                    final int itemIndex,
                                    final Object listItemData,
                                    long timeHeld)
    {
        if((itemIndex < 0) || (itemIndex >= _orders.size()))
        {
            return;
        }

        // The context menu offers Edit and Delete; a null choice means nothing was picked, and the
        // method returns.
        final ResourceString choice = _view.showContextMenu(ResourceString.NewOrders_Title.toString(),
                                                                             new ResourceString[]{ResourceString.ACTION_EDIT,
                                                                                                  ResourceString.ACTION_DELETE});
        if(choice == null)
            return;

        switch(choice)
        {
            case ACTION_EDIT:
                onEdit(_orders.get(itemIndex));
                break;
            case ACTION_DELETE:
                this.onDelete(_orders.get(itemIndex));
                break;
            default:
                // Any other choice goes to the base class handling.
                super.onListItemLongClick(listViewId, itemIndex, listItemData, timeHeld);
        }
    }
    //endregion

    /**
     * Reload the list when we come back from the NewOrderPresenter.
     * Add or refresh the orders.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        _view.stopAdapter(LISTVIEW);

        // The list is replaced with a fresh load, and both caches are refilled from it while the
        // adapter is stopped. put replaces entries for ids seen again.
        this._orders = _newOrderModel.loadOutOfVisitNewOrders();
        this.loadPhysicianCache();
        this.loadClientCache();

        checkForEmptyList();

        _view.startAdapter(LISTVIEW);
    }

    /**
     * This is declared before _orders because field initializers run in textual order and the
     * initializer of _orders reads this model.
     */
    private NewOrderModel _newOrderModel = new NewOrderModel(new NewOrderDataSource(getDataSource()));

    protected List<NewOrders> _orders = _newOrderModel.loadOutOfVisitNewOrders();
    /**
     * Maps physician id to physician and is read by getPhysicianName.
     */
    protected final Map<Integer, Physician> _physicians = new HashMap<Integer, Physician>();
    /**
     * Maps client episode id to patient display name and is read by getClientDisplayName.
     */
    protected final Map<Integer, String> _clientNames = new HashMap<Integer, String>();

    //==================================================================================================================
    //= UI Layout IDs
    //==================================================================================================================
    //region
    public static final int TITLE = 1;
    /**
     * The view maps these numbers to its controls: checkForEmptyList toggles LISTVIEW and
     * EMPTY_LIST_MSG, and onButtonPressed matches ADD_BUTTON.
     */
    public static final int LISTVIEW = 2;
    public static final int EMPTY_LIST_MSG = 3;
    public static final int ADD_BUTTON = 4;
    //endregion

    //==================================================================================================================
    //= UI List Item Layout IDs
    //==================================================================================================================
    //region
    public static final int LIST_ROW = 100;
    /**
     * Each row's ListHolder is built with LIST_ROW, and getListItemData sets the client and
     * physician text into these two ids.
     */
    public static final int LIST_ROW_CLIENT = 101;
    public static final int LIST_ROW_PHYSICIAN = 102;
    //endregion
}
