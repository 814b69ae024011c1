/*
 * Drives the screen where a visit records supplies delivered to the patient. The constructor loads
 * the supply rows and builds per-supply history, which combines totals already on record with
 * quantities requisitioned on this device. That history caps the delivered count for rows that are
 * not from car stock. Users pick a row from the list, then change its count with the +/- buttons
 * or by typing, and each change rebinds the list and the enabled state of the controls. Car stock
 * rows come back from a child presenter and are appended to the list. Saving writes every row in
 * one transaction and closes the view. `_supplies`, `_deliveredHistory` and `_selectedItem` are
 * shared by every handler, and `_selectedItem` must be -1 or a valid index into `_supplies`.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.PatientSuppliesDeliveredUsedQuery;
import com.zenlano.android.pc.db.query.PatientSupplyOrderDetailsQuery;
import com.zenlano.android.pc.db.query.PatientSupplyTotalsJoinSupplyPackagesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SupplyHelper;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientSuppliesDeliveredUsed;
import com.zenlano.pc.interfaces.lw.PatientSupplyTotalsJoinSupplyPackages;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuppliesDeliveredPresenter extends PCVisitItemBasePresenter
{
    // Action Map
    public static final int SUPPLIES_DELIVERED_ADD = 1;
    /**
     * Each ID names a control or an action that the view reports back through `onButtonPressed`,
     * `onTextEditChanged` or `onListItemClick`.
     */
    public static final int SUPPLIES_DELIVERED_EDIT = 2;
    public static final int SUPPLIES_DELIVERED_DELETE = 3;
    public static final int SUPPLIES_DELIVERED_BUTTON_LAYOUT = 4;
    public static final int SUPPLIES_DELIVERED_OK = 5;
    public static final int SUPPLIES_DELIVERED_CANCEL = 6;

    /**
     * These IDs name list columns and row layouts, which `getListItemData` passes to `ListHolder`,
     * plus the list itself for the adapter and refresh calls.
     */
    public static final int SUPPLIES_DELIVERED_LIST_REQ = 7;
    public static final int SUPPLIES_DELIVERED_LIST_DELV = 8;
    public static final int SUPPLIES_DELIVERED_LIST_SUPPLYPACKAGE = 9;
    public static final int SUPPLIES_DELIVERED_LIST_PKGDESC = 10;
    public static final int SUPPLIES_DELIVERED_LIST = 11;
    public static final int SUPPLIES_DELIVERED_LIST_ROW = 12;
    public static final int SUPPLIES_DELIVERED_LIST_SELECTED_ROW = 13;
    public static final int SUPPLIES_DELIVERED_COUNT_TEXT = 14;
    public static final int SUPPLIES_DELIVERED_COST = 15;
    public static final int SUPPLIES_DELIVERED_COUNT_DEC = 16;
    public static final int SUPPLIES_DELIVERED_COUNT_INC = 17;


    // List of items
    private List<PatientSuppliesDeliveredUsed> _supplies;

    // Historical quantity records
    private Map<Integer,QuantityHistory> _deliveredHistory = new HashMap<Integer, QuantityHistory>();

    // Selected index
    private int _selectedItem = -1;

    /**
     * Reference data is loaded here so that `_supplies` and `_deliveredHistory` are ready before
     * `onCreated` calls `updateControls`.
     */
    public SuppliesDeliveredPresenter(final PCState state)
    {
        super(state);

        cacheReferenceData();
    }

    /**
     * Builds `_deliveredHistory` keyed by supply ID. For example, a recorded row for supply 7 with
     * 10 ordered and 4 delivered, plus 3 requisitioned on the device, gives an entry of
     * requisitioned 13 and delivered 4.
     */
    private void cacheReferenceData()
    {
        // Get existing data (initial data)
        _supplies = new SupplyHelper(_pcstate, _db).getAvailableSuppliesDelivered();

        // Load quantity history data
        List<PatientSupplyTotalsJoinSupplyPackages> history = new PatientSupplyTotalsJoinSupplyPackagesQuery(_db).loadPatientSupplyTotals(_pcstate.Episode.getEpiID());
        if (_deliveredHistory == null)
        {
            _deliveredHistory = new HashMap<Integer, QuantityHistory>();
        }

        if (history != null && history.size() > 0)
        {
            for (final PatientSupplyTotalsJoinSupplyPackages h : history)
            {
                // `put` replaces any earlier entry, so if two history rows share a supply ID, only
                // the last one counts.
                _deliveredHistory.put(h.getPST_supplyid(), new QuantityHistory(h.getPST_supplyid(), h.getquantityordered(), h.getquantitydelivered()));
            }
        }

        // Also get historic requisitioned quantities which are on device
        Map<Integer, Integer> requisitioned =
                new PatientSupplyOrderDetailsQuery(_db)
                        .getTotalRequisitionedQuantityOnDevice(_pcstate.Episode
                                .getEpiID());
        if (requisitioned != null && requisitioned.size() > 0)
        {
            for (final Map.Entry<Integer,Integer> r : requisitioned.entrySet())
            {
                // Device requisitions add to the recorded requisitioned total, while the delivered
                // total comes only from recorded history.
                QuantityHistory h = _deliveredHistory.get(r.getKey());

                if (h == null)
                {
                    // Add it and move on
                    _deliveredHistory.put(r.getKey(), new QuantityHistory(r.getKey(), r.getValue(), 0));
                }
                else
                {
                    // Otherwise, tally
                    h.QuantityRequisitioned += r.getValue();
                }
            }
        }
    }

    /**
     * Returns inclusive bounds for a row's own delivered quantity. Car stock rows are unbounded
     * above. Other rows may deliver only what was requisitioned but not yet delivered, never less
     * than 0. For example, 13 requisitioned and 4 delivered gives a max of 9, and 4 requisitioned
     * with 6 delivered gives 0.
     */
    protected QuantityDeliveredRange getQuantityDeliveredValidRange(final PatientSuppliesDeliveredUsed sd)
    {
        QuantityDeliveredRange r = new QuantityDeliveredRange(0,0);

        // If car stock is selected, allow unlimited delivered, otherwise, we need to perform some less obvious validations
        if (Utilities.toBoolean(sd.getPSDU_isFromCarStock()))
        {
            r.MinDeliveredQty = 0;
            r.MaxDeliveredQty = Integer.MAX_VALUE;
        }
        else
        {
            QuantityHistory h = _deliveredHistory.get(sd.getPSDU_SupplyID());
            int delivered = h == null ? 0 : h.QuantityDelivered;
            int requisitioned = h == null ? 0 : h.QuantityRequisitioned;

            r.MinDeliveredQty = 0; // The absl minimum is 0, don't allow negative
            r.MaxDeliveredQty = Math.max(0, (requisitioned - delivered));
        }

        return r;
    }

    @Override
    public int getListItemCount(int id)
    {
        // An unloaded list counts as empty.
        return _supplies == null ? 0 : _supplies.size();
    }

    @Override
    public Object getListItemData(int id, int index)
    {
        ListHolder holder = null;

        // The selected row gets its own layout ID so the view can draw it differently.
        if (_selectedItem == index)
        {
            holder = new ListHolder(SUPPLIES_DELIVERED_LIST_SELECTED_ROW);
        }
        else
        {
            holder = new ListHolder(SUPPLIES_DELIVERED_LIST_ROW);
        }

        // When there are no rows, the holder carries only the prompt to add car stock, shown in
        // the requisitioned column.
        if (_supplies == null || _supplies.size() == 0)
        {
            // Show the empty list message
            holder.setText(SUPPLIES_DELIVERED_LIST_REQ, "No supplies found. Tap the Add button to add car stock supplies.");
        }
        else
        {
            PatientSuppliesDeliveredUsed sup = _supplies.get(index);
            QuantityHistory h = _deliveredHistory.get(sup.getPSDU_SupplyID());

            int aggRequisitioned = 0;
            // The delivered column shows this row's quantity plus the recorded delivered total, so
            // 2 on the row with 4 recorded shows 6.
            int totalDelivered = sup.getPSDU_QuantityDelivered();

            if (h != null)
            {
                aggRequisitioned = h.QuantityRequisitioned;
                totalDelivered += h.QuantityDelivered;
            }

            // Description
            holder.setText(SUPPLIES_DELIVERED_LIST_SUPPLYPACKAGE,sup.getS_Description());
            holder.setText(SUPPLIES_DELIVERED_LIST_PKGDESC, sup.getSP_description());

            // Requisitioned
            // If we are getting these from car stock, the requisitioned quantity may be any value (as it is not relevant)
            if (Utilities.toBoolean(sup.getPSDU_isFromCarStock()))
            {
                holder.setText(SUPPLIES_DELIVERED_LIST_REQ, "N/A");
            }
            else
            {
                holder.setText(SUPPLIES_DELIVERED_LIST_REQ, String.valueOf(aggRequisitioned));
            }

            // Delivered
            holder.setText(SUPPLIES_DELIVERED_LIST_DELV, String.valueOf(totalDelivered));
        }

        return holder;
    }


    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        // Controls are set only now, because `updateControls` needs the attached `_view`.
        updateControls(true);
    }

    /*
     * @see com.zenlano.interfaces.IBasePresenter#OnMenuSetup()
     */
    @Override
    public void onMenuSetup()
    {
        // This will be the first menu and overwrites any that you might want to inherit from above.
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200,  ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
    }

    /*
     * @see com.zenlano.interfaces.IBasePresenter#OnCancelQuery()
     */
    @Override
    public CancelQueryBehavior getCancelBehavior()
    {
        // Ask before leaving if any supply has unsaved changes
        boolean dirty = false;

        // The loop stops at the first row with unsaved changes, since one is enough to ask the
        // user.
        for (final PatientSuppliesDeliveredUsed sup : _supplies)
        {
            dirty |= sup.isDirty();

            if (dirty)
            {
                break;
            }
        }

        if (dirty)
        {
            return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
        }

        return CancelQueryBehavior.LEAVE;
    }

    /**
     * Turns each package picked in the car stock child into a new row marked NEW, with 0 delivered
     * and used and flagged as car stock. The description, package, charge and cost fields are
     * copied so the list can draw the row without reloading. Rows are appended in the order they
     * were picked.
     */
    protected void saveOnAddCarStockSupplies(final CarStockSupplyPresenter carStockSupplyPresenter)
    {
        // Get the selected car stock items
        List<SuppliesJoinSPJoinSPDRJoinSVInfo> selectedItems = carStockSupplyPresenter.getSelectedPackages();

        // Add to our current active items
        for (final SuppliesJoinSPJoinSPDRJoinSVInfo selected : selectedItems)
        {
            PatientSuppliesDeliveredUsed sd = new PatientSuppliesDeliveredUsed();
            sd.setLWState(LWBase.LWStates.NEW); // We know this is new

            sd.setPSDU_epiid(_pcstate.Episode.getEpiID());
            sd.setPSDU_csvid(_pcstate.Visit.getCsvID());
            // If the visit has no status, the row's visit status stays null.
            sd.setPSDU_VisitStatus(_pcstate.Visit.getVisitStatus() == null ? null : _pcstate.Visit.getVisitStatus().Code);
            sd.setPSDU_SupplyID(selected.getS_SupplyID());
            sd.setPSDU_QuantityDelivered(0);    // Default to 0
            sd.setPSDU_QuantityUsed(0);         // Default to 0
            sd.setPSDU_isFromCarStock('Y');   // This is from car stock
            // Set the domain properties
            sd.setPST_supplyid(selected.getS_SupplyID());
            sd.setS_SupplyID(selected.getS_SupplyID());
            sd.setS_Description(selected.getS_Description());
            sd.setST_SupplyTypeID(selected.getsupplyTypeID());
            sd.setSP_spid(selected.getSP_spid());
            sd.setSP_description(selected.getSP_description());
            sd.setAllowVendorToAgent(selected.getAllowVendorToAgent());
            sd.setAllowBranchToClient(selected.getAllowBranchToClient());
            sd.setcharge(selected.getcharge());
            sd.setcost(selected.getcost());

            // Add it to the list
            _supplies.add(sd);
        }
    }


    /* (non-Javadoc)
     * @see com.zenlano.interfaces.IBaseView.IBaseViewNotifications#onDropDownItemSelected(int, int, java.lang.String, long)
     */
    @Override
    public void onDropDownItemSelected(final int layoutID, final int position, String selected, long dataid)
    {
        super.onDropDownItemSelected(layoutID, position, selected, dataid);

    }
    /* (non-Javadoc)
     * @see com.zenlano.interfaces.IBaseView.IBaseViewNotifications#onTextEditChanged(int, java.lang.String)
     */
    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        switch (id)
        {
            case SUPPLIES_DELIVERED_COUNT_TEXT:
                // The value should auto-change, but in case it does not (because perhaps we are in a race condition where the list is being re-bound between
                // the time the count was incremented (bound list re-draw) and the event recived by the OS for the text change
                {
                    // An empty box counts as 0. The value is clamped by `onChangeCount(int)`, and
                    // the box is rewritten only when clamping changed it. For example, typing 12
                    // against a max of 9 stores 9 and resets the text to "9".
                    int val = text.length() == 0 ? 0 : Integer.valueOf(text);
                    int newval = onChangeCount(val);

                    if (val != newval)
                    {
                        _view.setText(SUPPLIES_DELIVERED_COUNT_TEXT, String.valueOf(newval));
                    }
                }

                break;
            default:
                return super.onTextEditChanged(id, text);
        }

        return true;
    }
    /* (non-Javadoc)
     * @see com.zenlano.interfaces.IBaseView.IBaseViewNotifications#childFinished(com.zenlano.interfaces.IBasePresenter)
     */
    @Override
    public void childFinished(final IBasePresenter presenter)
    {
        // Only a Save result from the car stock child is acted on, and any other child or result
        // is ignored.
        if (presenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            if (presenter instanceof CarStockSupplyPresenter)
            {
                // The adapter is stopped while `_supplies` grows and restarted afterwards. Then
                // the last row is selected and scrolled into view. If nothing was picked, that is
                // the row that was already last.
                _view.stopAdapter(SUPPLIES_DELIVERED_LIST);

                // Add it to the list now
                saveOnAddCarStockSupplies((CarStockSupplyPresenter)presenter);

                // Start the adapter again
                _view.startAdapter(SUPPLIES_DELIVERED_LIST);

                // Select the newly inserted row
                onClickSupplyRow(_supplies.size() - 1);
                _view.goToListPosition(SUPPLIES_DELIVERED_LIST, _supplies.size() - 1);
            }
        }
    }
    /* (non-Javadoc)
     * @see com.zenlano.interfaces.IBasePresenter#onButtonPressed(int)
     */
    @Override
    public boolean onButtonPressed(int id)
    {
        // Unknown IDs return false so the caller can handle them elsewhere.
        switch (id)
        {
            case SUPPLIES_DELIVERED_ADD:
                onAddCarStock();
                break;

            case SUPPLIES_DELIVERED_COUNT_DEC:
                onChangeCount(false);
                break;

            case SUPPLIES_DELIVERED_COUNT_INC:
                onChangeCount(true);
                break;

            case SUPPLIES_DELIVERED_CANCEL:
                onBackRequested();
                break;

            case SUPPLIES_DELIVERED_OK:
                onSave();
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Steps the selected row's count by +1 or -1. Unlike the text path, a step that would leave
     * the valid range is dropped rather than clamped. For example, a non-car-stock row with a max
     * of 0 stays at 0 when + is pressed.
     */
    private void onChangeCount(final boolean value)
    {
        if (_selectedItem == -1) return;
        PatientSuppliesDeliveredUsed sd = _supplies.get(_selectedItem);
        int val = sd.getPSDU_QuantityDelivered() == null ? 0 : sd.getPSDU_QuantityDelivered();
        int change = value ? 1 : -1;
        // A null quantity counts as 0, and a negative stored value is raised to 0 before stepping,
        // so the result is never below 0.
        val = Math.max(0,Math.max(0,val) + change);

        // Check to see if this supply is the car stock. If so, we don't care about the maximum amount. Otherwise,
        // we should cap it at the requistioned value


        QuantityDeliveredRange range = getQuantityDeliveredValidRange(sd);
        if (val < range.MinDeliveredQty)
        {
            return;
        }

        if (val > range.MaxDeliveredQty)
        {
            return;
        }

        sd.setPSDU_QuantityDelivered(val);

        // True resyncs the count box, because the change came from a button and not from typing.
        updateControls(true);
        _view.refreshList(SUPPLIES_DELIVERED_LIST, _selectedItem);
    }

    /**
     * Clamps a typed count into the valid range and stores it, then returns the stored value. It
     * needs a selected row, since `_supplies.get(-1)` would throw. The text box is enabled only
     * when a row is selected.
     */
    private int onChangeCount(int count)
    {
        PatientSuppliesDeliveredUsed sd = _supplies.get(_selectedItem);
        int val = count;

        val = Math.max(0,val);

        QuantityDeliveredRange range = getQuantityDeliveredValidRange(sd);
        if (val < range.MinDeliveredQty)
        {
            // Round up to minimum quantity
            val = range.MinDeliveredQty;
        }

        if (val > range.MaxDeliveredQty)
        {
            // Round down to max
            val = range.MaxDeliveredQty;
        }

        sd.setPSDU_QuantityDelivered(val);

        // False leaves the text box alone while the user types, and the caller rewrites it only if
        // the value was clamped.
        updateControls(false);
        _view.refreshList(SUPPLIES_DELIVERED_LIST, _selectedItem);

        return val;
    }

    /**
     * Passes the supply IDs already listed so the car stock screen can filter them out. The
     * progress indicator is ended in `finally`, even if starting the view throws.
     */
    private void onAddCarStock()
    {
        List<Integer> currentlySelectedSupplies = new ArrayList<Integer>();
        // Just invoke the supply presenter
        // Given any existing supplies already selected, pass them through in order to prefilter the available set
        for (final PatientSuppliesDeliveredUsed sd : _supplies)
        {
            currentlySelectedSupplies.add(sd.getS_SupplyID());
        }

        try {
            _view.startWorkInProgress("Loading Data");
            CarStockSupplyPresenter carStockPresenter = new CarStockSupplyPresenter(
                    _pcstate, currentlySelectedSupplies);
            _view.startView(ViewTypes.CarStockSupply, carStockPresenter);
        } finally {
            _view.finishWorkInProgress();
        }

    }

    /**
     * Single item was clicked
     * @param index
     */
    protected void onClickSupplyRow(int index)
    {
        if (_selectedItem != index)
        {
            _selectedItem = index;
            updateControls(true);
        }
        _view.refreshList(SUPPLIES_DELIVERED_LIST, index);
    }

    /*
     * @see com.zenlano.interfaces.IBasePresenter#OnListItemClick(int, int)
     */
    @Override
    public void onListItemClick(int layoutID, int index, Object tag)
    {
        switch (layoutID)
        {
        case SUPPLIES_DELIVERED_LIST:
            onClickSupplyRow(index);
            break;
        default:
        }
    }

    /**
     * Shows the delivered quantity times the unit cost with two decimals, treating null as 0. For
     * example, 3 × 2.5 shows " $7.50".
     */
    private void updateCostControls(int index)
    {
        if (index == -1) return;

        PatientSuppliesDeliveredUsed sup = _supplies.get(index);
        if (sup == null) return;

        double cost = sup.getcost() == null ? 0 : sup.getcost();
        int val = sup.getPSDU_QuantityDelivered() == null ? 0 : sup.getPSDU_QuantityDelivered();

        _view.setText(SUPPLIES_DELIVERED_COST, String.format(" $%1.2f", val * cost));
    }

    private void updateControls(final boolean synchronizeText)
    {
        // With no selected row, all three count controls are disabled.
        if (_selectedItem == -1)
        {
            // Disable controls
            _view.setEnabled(SUPPLIES_DELIVERED_COUNT_DEC, false);
            _view.setEnabled(SUPPLIES_DELIVERED_COUNT_INC, false);
            _view.setEnabled(SUPPLIES_DELIVERED_COUNT_TEXT, false);
            return;
        }

        PatientSuppliesDeliveredUsed sd = _supplies.get(_selectedItem);
        QuantityDeliveredRange range = getQuantityDeliveredValidRange(sd);
        int val = sd.getPSDU_QuantityDelivered() == null ? 0 : Math.max(0, sd.getPSDU_QuantityDelivered());

        // Get state information
        _view.setEnabled(SUPPLIES_DELIVERED_COUNT_DEC, true);

        if (synchronizeText)
        {
            _view.setText(SUPPLIES_DELIVERED_COUNT_TEXT, String.valueOf(val));
        }

        // Decrement
        _view.setEnabled(SUPPLIES_DELIVERED_COUNT_DEC, (val > range.MinDeliveredQty));

        // Increment
        _view.setEnabled(SUPPLIES_DELIVERED_COUNT_INC, (val < range.MaxDeliveredQty));

        // Set the count box
        _view.setEnabled(SUPPLIES_DELIVERED_COUNT_TEXT, (range.MaxDeliveredQty > 0));
        
        // Cost
        updateCostControls(_selectedItem);
    }

    /**
     * Saves every row in one transaction. On failure it rolls back and rethrows as a
     * `RuntimeException`, so `onSave` neither sets the result code nor closes the view.
     */
    protected void saveToDb()
    {

        try
        {
            _db.beginTransaction();

            PatientSuppliesDeliveredUsedQuery.saveLWList(_db, _supplies);
            _db.commitTransaction();
        }
        catch(final Exception ex)
        {
            _db.rollbackTransaction();
            throw new RuntimeException(ex);
        }

    }

    @Override
    public void onSave()
    {
        // `onVerifyComplete` always returns true, so saving is never blocked here.
        if (!onVerifyComplete()) return;

        try
        {
            _view.startWorkInProgress(ResourceString.WORK_INPROGRESS.toString(),"Saving changes");
            saveToDb();
        }
        finally
        {
            _view.finishWorkInProgress();
        }

        // The Save result code is what a parent checks in its own `childFinished` handling. The
        // visit item is then marked complete and the view is closed.
        _resultCode = ResultCodes.Save.Code;

        // This sets VisitItemComplete to true
        setVisitItemComplete(true);

        _view.close();
    }

    /**
     * Always pass initial verification to allow use of save
     */
    private boolean onVerifyComplete()
    {
        return true;
    }

    /**
     * Holds one supply's requisitioned and delivered totals. The counts are mutable so that device
     * requisitions can be added in `cacheReferenceData`.
     */
    protected static class QuantityHistory
    {
        public final int SupplyID;
        public int QuantityRequisitioned = 0;
        public int QuantityDelivered = 0;

        public QuantityHistory(final int supplyid, final int qtyRequisitioned, final int qtyDelivered)
        {
            SupplyID = supplyid;
            QuantityRequisitioned = qtyRequisitioned;
            QuantityDelivered = qtyDelivered;
        }
    }

    /**
     * Inclusive bounds used by both `onChangeCount` variants and by `updateControls`.
     */
    protected static class QuantityDeliveredRange
    {
        public int MinDeliveredQty = 0;
        public int MaxDeliveredQty = 0;

        public QuantityDeliveredRange(int min, int max)
        {
            MinDeliveredQty = min;
            MaxDeliveredQty = max;
        }
    }
}
