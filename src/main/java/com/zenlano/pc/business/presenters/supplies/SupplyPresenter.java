/*
 * Backs the plan-of-care supplies screen for one episode. The constructor loads either the active
 * "No Supplies" record or the episode's supply rows into _suppList; onCreated and then
 * checkEmptyList, after every list or checkbox change, keep the view's list, text and checkbox in
 * step with that list. Adding runs a SupplyTypeSearchPresenter as a child, and its saved choices
 * arrive in childFinished. Void and DC edits stay in memory in SupplyInfo objects until onSave
 * writes them in one database transaction and then writes the No Supplies record to match the
 * checkbox. setOrderID must be called before saving for rows to carry an order id.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.PatientSuppliesJoinedQuery;
import com.zenlano.android.pc.db.query.PatientSuppliesQuery;
import com.zenlano.android.pc.db.query.PatientSupplyOrderDetailsQuery;
import com.zenlano.android.pc.db.query.SuppliesHelperQuery;
import com.zenlano.android.pc.db.query.SuppliesQuery;
import com.zenlano.android.pc.db.query.SupplyTypesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.notes.NotesListPresenter;
import com.zenlano.pc.business.presenters.notes.NotesOtherListPresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientSupplies;
import com.zenlano.pc.interfaces.lw.PatientSuppliesJoined;
import com.zenlano.pc.interfaces.lw.Supplies;
import com.zenlano.pc.interfaces.lw.SupplyTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Context-menu edits and search results change _suppList only between the view's stopAdapter and
 * startAdapter calls, so the list adapter never reads the list halfway through a change.
 */
public class SupplyPresenter extends PCVisitItemBasePresenter
{
    // csvid used for out-of-visit records
    private static final int ADS_BAD_CSVID = -1;

    // Supplies shown in the list
    private List<SupplyInfo> _suppList = new ArrayList<SupplyInfo>();
    /**
     * Set in cacheReferenceData from the pending-transaction state of an active No Supplies
     * record.
     */
    private boolean _allowAdding = true;
    /**
     * True while "No Supplies" is ticked. It starts true when an active No Supplies record is
     * loaded, and checkEmptyList clears it whenever the list has rows. onSave passes it to
     * saveNoSupplies to make that record active or inactive.
     */
    private boolean _noSupplyChecked = false;
    /**
     * Set when a local-only row is removed or when getCancelBehavior finds a changed row. It is
     * never reset, so once it is set, leaving always asks to save.
     */
    private boolean _isDirty = false;

    // IDs for UI Resources
    public static final int SUPPLY_OK = 5;
    public static final int SUPPLY_CANCEL = 6;
    public static final int SUPPLY_ADD = 7;
    public static final int SUPPLY_NO_SUPPLY_TEXT = 8;
    public static final int SUPPLY_CHECK_LAYOUT = 9;
    public static final int SUPPLY_LIST_DESC = 10;
    public static final int SUPPLY_LIST_VENDOR = 11;
    public static final int SUPPLY_LIST_DCDATE = 12;
    public static final int SUPPLY_LIST_VOIDDATE = 13;
    public static final int SUPPLY_LIST = 14;
    public static final int SUPPLY_LIST_ROW = 16;

    public static final int SUPPLY_NO_SUPPLY_CHECK = 17;
    public static final int OPT_MENU_COORDINATIONNOTE = 18;
    /**
     * Stamped on every row in saveSupplies and passed to every No Supplies write; it stays null
     * unless setOrderID is called before saving.
     */
    private String _orderid;

    public void setOrderID( String orderid )
    {
        _orderid = orderid;
    }

    public SupplyPresenter(PCState pcstate)
    {
        super(pcstate);
        // Loading here means _suppList and _noSupplyChecked are ready before the view exists; the
        // view itself is first updated in onCreated.
        cacheReferenceData();
    }

    /**
     * Decides the starting state. An active No Supplies record, one with neither a void nor a DC
     * date, wins and leaves _suppList empty. A No Supplies record that has either date counts as
     * not found, so the episode's supplies are loaded instead.
     */
    private void cacheReferenceData()
    {
        // check for "No Supplies"
        boolean found = false;
        PatientSupplies ps = loadNoSupplies( false );
        if( ps!=null )
        {
            final HDateTime voidDate = ps.getVoidDate();
            final HDateTime dcDate = ps.getDCDate();
            found = voidDate == null && dcDate == null;
            if( found )
            {
                _allowAdding = TransactionType.serverTransactionIsPending( TransactionType.transTypeDBStringToEnum( ps.gettranstype() ), ps.getProcessID() );
                _noSupplyChecked = true;
            }
        }

        // if not found, retrieve Supplies
        if (!found)
        {
            _suppList = loadSupplies();

            // The index only advances when nothing is removed, because remove shifts the next
            // element into the current slot and advancing would skip it. This pass matters for
            // unlisted rows, which loadSupplies appends without the no-supply test.
            int cnt = 0;
            while (cnt < _suppList.size())
            {
                SupplyInfo suppInfo = _suppList.get(cnt);
                if (isNoSupplyRecord(suppInfo))
                {
                    _suppList.remove(cnt);
                }                    
                else
                    ++cnt;
            }
        }
    }

    /**
     * Loads the record indicating No Supplies was checked.
     * @return  PatientSupplies entry for no supplies. Null if not found.
     */
    private PatientSupplies loadNoSupplies( boolean isUsingNewSupplyForNoSupplyRecord )
    {
        PatientSuppliesQuery psq = new PatientSuppliesQuery(_db);
        PatientSupplies no_supplies = psq.loadNoSuppliesNew( _pcstate.Episode.getEpiID(), isUsingNewSupplyForNoSupplyRecord );
        // Falls back to the old-style lookup only when the new-style one returns null, so a
        // new-style record is used whenever both exist.
        if( no_supplies==null )
            no_supplies = psq.loadNoSuppliesNewOldSupply( _pcstate.Episode.getEpiID(), isUsingNewSupplyForNoSupplyRecord ); //old record
        return no_supplies;
    }

    /**
     * A row stands for "No Supplies" when its key id is zero: supplyTypeID for new-style rows
     * (newSupply 'Y'), supplyID for all others. For example, newSupply 'Y' with supplyTypeID 0 and
     * supplyID 42 is a no-supply row, while 'N' with supplyID 42 is not. Both values are unboxed,
     * so a null flag or id throws NullPointerException.
     */
    private boolean isNoSupplyRecord(SupplyInfo suppInfo)
    {
        if (suppInfo.getNewSupply() == 'Y')
        {
            if (suppInfo.getSupplyTypeID() == 0)
                return true;
        }
        else
        {
            if (suppInfo.getSupplyID() == 0)
                return true;
        }
        return false;
    }

    /**
     * Builds one SupplyInfo per episode row, joining it to its Supplies and SupplyTypes entries by
     * id. A missing lookup leaves the descriptions and vendor item number null and the vendor id
     * and formulary zero instead of dropping the row. Each row runs two more queries, so the cost
     * grows with the row count.
     */
    private List<SupplyInfo> loadSupplies()
    {
        List<SupplyInfo> suppList = new ArrayList<SupplyInfo>();

        PatientSuppliesQuery psq = new PatientSuppliesQuery(_db);
        for (PatientSupplies supplies : psq.loadByEpiidNew(_pcstate.Episode.getEpiID()))
        {
                String descrip = null;
                String vendornum = null;
                char formulary = 0;
                int vendorID = 0;
                Supplies s = new SuppliesQuery(_db).loadForSupplyID(supplies.getSupplyID());

                if (s != null)
                {
                    descrip = s.getDescription();
                    vendorID = s.getvendorid();
                    vendornum = s.getvendoritemnumber();
                    formulary = s.getformulary();
                }

                String typeDescrip = null;
                SupplyTypes suppType = new SupplyTypesQuery(_db).loadForSupplyTypeID(supplies.getSupplyTypeID());
                if ( suppType!= null)
                {
                    typeDescrip = suppType.getDescription();
                }

                SupplyInfo supplyInfo = new SupplyInfo(supplies.getDCDate(),
                                                       supplies.getNewSupply(),
                                                       supplies.getorderid(),
                                                       supplies.getProcessID(),
                                                       supplies.getQuantityDelivered(),
                                                       supplies.getQuantityUsed(),
                                                       supplies.getSupplyID(),
                                                       supplies.getSupplyTypeID(),
                                                       supplies.gettranstype(),
                                                       supplies.getUnlistedSupplies(),
                                                       supplies.getVisitStatus(),
                                                       supplies.getVoidDate(),
                                                       descrip,
                                                       formulary,
                                                       vendorID,
                                                       vendornum,
                                                       typeDescrip);

                // No-supply rows are dropped here; the unlisted rows below skip this test and are
                // filtered by the caller instead.
                if( !isNoSupplyRecord(supplyInfo) )
                    suppList.add( supplyInfo );
        }

        // add unlisted supplies
        for(PatientSupplies unlisted : psq.loadByEpiidUnlisted( _pcstate.Episode.getEpiID() ))
        {
            String usupp = unlisted.getUnlistedSupplies();
            // An unlisted row with null or empty text is skipped entirely.
            if( usupp != null && usupp.length()>0 )
            {
                final Supplies supply = new SuppliesQuery(_db).loadForSupplyID( unlisted.getSupplyID() );

                char formul =0;
                String vendor = null;
                int vendid = 0;
                String desc = null;
                if( supply!=null )
                {
                    desc = supply.getDescription();
                    vendid = supply.getvendorid();
                    vendor = supply.getvendoritemnumber();
                    formul = supply.getformulary();
                }

                String suppliesType = null;
                SupplyTypes suppType = new SupplyTypesQuery( _db ).loadForSupplyTypeID( unlisted.getSupplyTypeID() );
                if (suppType != null)
                {
                    suppliesType = suppType.getDescription();
                }

                SupplyInfo unlistedInfo = new SupplyInfo(unlisted.getDCDate(),
                                                         unlisted.getNewSupply(),
                                                         unlisted.getorderid(),
                                                         unlisted.getProcessID(),
                                                         unlisted.getQuantityDelivered(),
                                                         unlisted.getQuantityUsed(),
                                                         unlisted.getSupplyID(),
                                                         unlisted.getSupplyTypeID(),
                                                         unlisted.gettranstype(),
                                                         unlisted.getUnlistedSupplies(),
                                                         unlisted.getVisitStatus(),
                                                         unlisted.getVoidDate(),
                                                         desc,
                                                         formul,
                                                         vendid,
                                                         vendor,
                                                         suppliesType);
                suppList.add(unlistedInfo);
            }
        }
        return suppList;
    }

    /**
     * The visit's csvid equals ADS_BAD_CSVID (-1) when working outside a visit; both order-detail
     * checks use this to choose their reference date.
     */
    private boolean isAnOutOfVisitFeature()
    {
        if(_pcstate.Visit.getCsvID() == ADS_BAD_CSVID)
            return true;

        return false;
    }

    /**
     * Returns whether the caller may remove the row. It loads the episode's order details as of
     * the visit date, or now when out of visit, into two lists read in parallel by index. It then
     * looks up each package's supply id and collects those equal to the row's supplyID. With no
     * match it returns true at once. With matches it asks the user, and either deletes the matched
     * packages and any emptied orders and returns true, or returns false.
     */
    private boolean atPeaceWithSupplyOrders(SupplyInfo suppInfo)
    {
        PatientSupplyOrderDetailsQuery psod = new PatientSupplyOrderDetailsQuery(_db);

        HDateTime datecompare;
        if (!isAnOutOfVisitFeature())
            datecompare = _pcstate.Visit.getVisitDate();
        else
            datecompare = new HDateTime();

        final List<Integer> supporderid = new ArrayList<Integer>();
        final List<Integer> packageID = new ArrayList<Integer>();
        // load fills both lists. supporderid needs at least as many entries as packageID, because
        // the loop reads both with the same index.
        psod.load(_pcstate.Episode.getEpiID(), datecompare, supporderid, packageID);

        final List<Integer> packID = new ArrayList<Integer>();
        final List<Integer> suppordID = new ArrayList<Integer>();

        for (int ii = 0; ii < packageID.size(); ++ii)
        {
            int supporderdetailCPSID = packageID.get(ii);
            int supporderID = supporderid.get(ii);

            int supID = psod.load(supporderdetailCPSID);

            // if the supID read is from the selected item, add it to the list of the supply orders to be deleted with their details
            if (supID == suppInfo.getSupplyID())
            {
                    packID.add(supporderdetailCPSID);
                    suppordID.add(supporderID);
            }
        }
        if (!packID.isEmpty())
        {
            ResourceString deleteString = ResourceString.ACTION_DELETE;
            final ResourceString[] responseOptions = {deleteString, ResourceString.ACTION_CANCEL};

            String delete = "Deleting the selected supply will affect some orders. Do you want to delete the selected supply?";
            // Only the Delete choice deletes; any other answer, including Cancel, leaves the
            // orders untouched and returns false.
            if (deleteString == _view.showMessageBox(delete, responseOptions, IBaseView.IconType.WARNING))
            {
                deleteByIdList(psod, packID, suppordID, _pcstate.Episode.getEpiID());
                return true;
            }
            else return false;
        }
        else
            return true;

    }

    /**
     * Packages are deleted first so that the per-order check afterwards sees only the details that
     * remain. An order with none left is deleted as orphaned; with the steps reversed, every order
     * would still be referenced and none would be deleted.
     */
    private void deleteByIdList(PatientSupplyOrderDetailsQuery psod, List<Integer> packageIDlist, List<Integer> soidlist, int epiid)
    {
        // delete all the selected packages in the list from the PatientSupplyOrderDetails table
        psod.deletePackageList(epiid, packageIDlist);

        // for each supply order, if its not in the PatientSupplyOrderDetails table anymore -> it's orphaned ->delete it
        for (int soid : soidlist)
        {
            if (loadBySoId(psod, soid, epiid) == false)
            {
                psod.deleteOrphanedSupplyOrder(epiid, soid);
            }
        }
    }

    /**
     * Tells deleteByIdList whether soid still has order details as of the same reference date that
     * atPeaceWithSupplyOrders used.
     */
    private boolean loadBySoId(PatientSupplyOrderDetailsQuery psod, int soid, int epiid)
    {
        HDateTime datecompare;
        if (!isAnOutOfVisitFeature())
            datecompare = _pcstate.Visit.getVisitDate();
        else
            datecompare =  new HDateTime();
        return psod.loadBySoid(datecompare, epiid, soid);

    }

    /**
     * Discontinues the row at listIndex. A row with processID -1 has never reached the server, so
     * it is removed outright after the order check instead of being dated. A server row gets a DC
     * date and the Update type unless it is already voided or has a pending server transaction.
     * Cancelling the date picker changes nothing.
     */
    private void onDC(int listIndex)
    {
        // -1 means no row was chosen; the size test also keeps get from running on an empty list.
        if(listIndex != -1 && _suppList != null && _suppList.size() > 0)
        {
            // The adapter restarts below on every path once this branch is entered, including the
            // pending and error paths.
            _view.stopAdapter(SUPPLY_LIST);
            final SupplyInfo suppInfo = _suppList.get(listIndex);
            if (suppInfo != null)
            {
                final boolean pending = TransactionType.serverTransactionIsPending( TransactionType.transTypeDBStringToEnum( suppInfo.gettranstype() ),
                                                                                   suppInfo.getProcessID() );
                if( pending )
                {
                    showServerTransactionIsPending();
                }
                else
                {
                    if (suppInfo.getProcessID() == -1)
                    {
                        if (atPeaceWithSupplyOrders(suppInfo))
                        {
                            // A removed row leaves no SupplyInfo behind to report the change, so
                            // _isDirty records it for getCancelBehavior.
                            _isDirty = true;
                            _suppList.remove(listIndex);
                            checkEmptyList();
                        }
                    }
                    else if (suppInfo.getVoidDate() != null)
                    {
                        String errormessage = "Cannot DC a supply that has been VOIDed";
                        _view.showMessageBox(errormessage, IBaseView.IconType.ERROR);
                    }
                    else
                    {
                        HDateTime dc = _view.pickDate(null, null, null);
                        if (dc != null)
                        {
                            suppInfo.setDCDate(dc);
                            // Both setters mark the row CHANGED, so isDirty reports it and
                            // saveSupplies writes it as an Update.
                            suppInfo.settranstype(TransactionType.Update.Code);
                        }
                    }
                }
            }
            _view.startAdapter( SUPPLY_LIST );
        }
    }

    /**
     * Appends one new-style row per chosen supply type. processID -1 marks it as local-only,
     * newSupply 'Y' makes the type id its key, and the Add type makes saveSupplies write it. Rows
     * follow the map's key iteration order. The No Supplies box is then unticked and disabled
     * because the list now has rows.
     */
    private void processSupplyTypeSearchResults(Map<Integer, String> supplyTypeResults)
    {
        _view.stopAdapter( SUPPLY_LIST );
        for( Integer supplyTypeId : supplyTypeResults.keySet() )
        {
            SupplyInfo newEntry = new SupplyInfo(); //data for new supply type
            newEntry.setProcessID(-1);
            newEntry.settranstype( TransactionType.Add.Code );
            newEntry.setNewSupply( 'Y' );
            newEntry.setSupplyID( -1 );
            newEntry.setSupplyTypeID( supplyTypeId );
            newEntry.setSupplyTypeDescription( supplyTypeResults.get(supplyTypeId) );
            _suppList.add( newEntry );
        }
        _view.startAdapter(SUPPLY_LIST);
        _view.setCheckButton(SUPPLY_NO_SUPPLY_CHECK, false);
        _view.setEnabled(SUPPLY_NO_SUPPLY_CHECK, false);
    }

    /**
     * Gathers the type id of every row, old-style rows included, to hand to the search presenter.
     */
    private List<Integer> getAlreadyAddedSupplyTypeList()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (SupplyInfo i : _suppList )
            list.add( i.getSupplyTypeID() );
        return list;
    }

    /**
     * Opens a new supply search jump page
     */
    private void addNewSupply()
    {
        // Vendor exclusions depend on service line, payor source, branch and the agent's
        // discipline; package exclusions depend only on service line and discipline. The search
        // runs as a child view, and its chosen types come back through childFinished.
        final SuppliesHelperQuery helperQuery = new SuppliesHelperQuery( _db );
        final List<Integer> excludedVendorList = helperQuery.getExcludedSupplyVendorIds( _pcstate.Episode.getServiceLineID(),
                _pcstate.Episode.getPayorSourceId(),
                _pcstate.Episode.getBranchCode(),
                _pcstate.Agent.getDisciplineId() );

        final List<Integer> excludedSupplyPackagels =  helperQuery.getExcludedSupplyPackageIds( _pcstate.Episode.getServiceLineID(),
                _pcstate.Agent.getDisciplineId() );

        List<Integer> alreadyAdded = getAlreadyAddedSupplyTypeList();
        SupplyTypeSearchPresenter searchPresenter =
                             new SupplyTypeSearchPresenter( _pcstate,
                                                            excludedVendorList,
                                                            excludedSupplyPackagels,
                                                            alreadyAdded);
        _view.startView( ViewTypes.SupplyTypeSearch, searchPresenter );
    }

    private void onAdd()
    {
        _allowAdding = true;

        if( _allowAdding )
        {
            addNewSupply();
        }
        else
            showServerTransactionIsPending();
    }

    /**
     * Shown when a row's server transaction is still pending; the row is left as it was.
     */
    private void showServerTransactionIsPending()
    {
        _view.showMessageBox("This item cannot be modified due to pending changes made in a previous visit." );
    }

    /**
     * Mirrors onDC: a local-only row is removed after the order check, a server row gets a void
     * date and the Update type, and a row that is already DCed cannot be voided. Unlike onDC, this
     * does not check the list size, so listIndex must name an existing row. The adapter is only
     * stopped and restarted when that row is non-null.
     */
    private void onVoid(int listIndex)
    {
        if( listIndex != -1 )
        {
            final SupplyInfo suppInfo = _suppList.get(listIndex);
            if (suppInfo != null)
            {
                _view.stopAdapter(SUPPLY_LIST);
                final boolean pending = TransactionType.serverTransactionIsPending( TransactionType.transTypeDBStringToEnum( suppInfo.gettranstype() ),
                        suppInfo.getProcessID() );
                if( pending )
                {
                    showServerTransactionIsPending();
                }
                else
                {
                    // The == comparison unboxes processID, so a row with a null process id throws
                    // here.
                    if (suppInfo.getProcessID() == -1)
                    {
                        if (atPeaceWithSupplyOrders(suppInfo))
                        {
                            _isDirty = true;
                            _suppList.remove(listIndex);
                            checkEmptyList();
                        }
                    }
                    else if (suppInfo.getDCDate() != null)
                    {
                        String errormessage = "Cannot VOID a supply that has been DCed" ;
                        _view.showMessageBox(errormessage, IBaseView.IconType.ERROR);
                    }
                    else
                    {
                        HDateTime voided = _view.pickDate(null, null, null);
                        if (voided != null)
                        {
                            suppInfo.setVoidDate( voided );
                            suppInfo.settranstype( TransactionType.Update.Code );
                        }
                    }
                }
                _view.startAdapter( SUPPLY_LIST );
            }
        }

    }

    /**
     * Counts every row; listViewID is not used because this screen has a single list.
     */
    @Override
    public int getListItemCount(int listViewID)
    {
        return _suppList.size();
    }

    /**
     * Builds the display holder for one row. New-style rows ('Y') show the supply type description
     * and other rows the supply description; a missing DC or void date shows as empty text. For
     * example, newSupply 'Y' with type description "Dressings" and no dates shows "Dressings" with
     * two blank date columns.
     */
    @Override
    public Object getListItemData(int listViewID, int rowCounter)
    {
        ListHolder lh = new ListHolder(SUPPLY_LIST_ROW);

        SupplyInfo supp = _suppList.get(rowCounter);
        if (supp == null)
            return null;

        // charValue unboxes the flag, so a row with a null newSupply throws here.
        final boolean usingNewSuppliesEntries = supp!=null && supp.getNewSupply().charValue() == 'Y';
        final String description = usingNewSuppliesEntries ? supp.getSupplyTypeDescription() : supp.getSupplyDescription();

        lh.setText(SUPPLY_LIST_DESC, description );
        lh.setText(SUPPLY_LIST_DCDATE, (supp.getDCDate() == null) ? "" : HDateTime.DateFormat_MDY.format( supp.getDCDate() ) );
        lh.setText(SUPPLY_LIST_VOIDDATE, (supp.getVoidDate() == null) ? "" : HDateTime.DateFormat_MDY.format( supp.getVoidDate() ) );

        return lh;
    }

    @Override
    public void onCreated(IBaseView view) 
    {
        // checkEmptyList needs _view, which exists only after super.onCreated, so the first
        // visibility pass runs here and not in the constructor.
        super.onCreated(view);
        checkEmptyList();
    }

    @Override
    public void onMenuSetup() 
    {
        // The client menu item appears only during a visit; the coordination note item is always
        // added and is handled in onOptionsItemSelected.
        if (_pcstate.isInVisit())
            _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
        _view.setupMenuItem(0, OPT_MENU_COORDINATIONNOTE, 0, "Add Coordination Note", -1);
    }

    /**
     * Brings the view in line with the row count; isEmpty is true when the list has rows. With 0
     * rows and the box unticked, the list is hidden, the "No Supplies" text and check layout are
     * shown, and the box is enabled. With 0 rows and the box ticked, the text is hidden instead.
     * With 2 rows, the list shows, the text and layout hide, and the box is forced unticked and
     * disabled.
     */
    private void checkEmptyList()
    {
        boolean isEmpty = _suppList.size() > 0;

        _view.setVisible( SUPPLY_LIST, isEmpty ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE );
        if( _noSupplyChecked )
        {
            _view.setVisible( SUPPLY_NO_SUPPLY_TEXT, IBaseView.VisibilityType.GONE );
        }
        else
        {
            _view.setVisible( SUPPLY_NO_SUPPLY_TEXT, isEmpty ? IBaseView.VisibilityType.GONE : IBaseView.VisibilityType.VISIBLE );
        }

        // Clearing the flag whenever rows exist is what makes adding supplies undo a ticked No
        // Supplies before the save.
        _noSupplyChecked = _suppList.size() > 0 ? false : _noSupplyChecked;

        _view.setCheckButton( SUPPLY_NO_SUPPLY_CHECK, _noSupplyChecked );
        _view.setEnabled( SUPPLY_NO_SUPPLY_CHECK, _suppList.size() > 0 ? false : true );

        _view.setVisible( SUPPLY_CHECK_LAYOUT, _suppList.size() == 0 ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE );
    }

    /**
     * Any row whose state is neither UNCHANGED nor NEW counts as a change. The answer is kept in
     * _isDirty, so once a change has been seen, later calls keep asking even if no row is dirty.
     */
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        // check if list has anything dirty
        for (SupplyInfo supplyInfo : _suppList)
        {
            if (supplyInfo.isDirty())
            {
                _isDirty = true;
                break;
            }
        }

        return (_isDirty) ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY : IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    public boolean onCheckedChanged(int ID, boolean isChecked)
    {
         if( ID == SUPPLY_NO_SUPPLY_CHECK )
        {
            // The flag and the view change at once, but the No Supplies record is only written in
            // onSave.
            _noSupplyChecked = isChecked;
            checkEmptyList();

            return true;
        }

        return super.onCheckedChanged(ID, isChecked);
    }

    @Override
    public void onDropDownItemSelected(int dropdownID, int ID, String selectedText, long selectedValue)
    {
        super.onDropDownItemSelected(dropdownID, ID, selectedText, selectedValue);
    }

    @Override
    public void childFinished(IBasePresenter childPresenter)
    {
        // Only a child that finished with the Save result code is handled; any other result
        // returns before the view is refreshed.
        if( childPresenter.getResultCode() != BasePresenter.ResultCodes.Save.Code )
            return;

        if( childPresenter instanceof SupplyTypeSearchPresenter )
        {
            SupplyTypeSearchPresenter presenter = (SupplyTypeSearchPresenter)childPresenter;
            processSupplyTypeSearchResults( presenter.getSupplyTypes() );
        }

        // Runs for every saved child, so rows added through the search also untick and disable No
        // Supplies.
        checkEmptyList();
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch (id)
        {
        case SUPPLY_ADD:
            onAdd();
            return true;
        case SUPPLY_OK:
            onSave();
            return true;
        case SUPPLY_CANCEL:
            onBackRequested();
            return true;
        default:
            return super.onButtonPressed(id);
        }
    }

    /**
     * Shows the context menu and routes the chosen index: 0 adds, 1 voids and 2 discontinues the
     * pressed row. Index 3 (Cancel), or any other result, does nothing.
     */
    @Override
    public void onListItemLongClick(final int ID, final int listIndex, Object data, final long selectValue) 
    {
        String[] menuChoices;
            
        if (_suppList == null)
        {
            //only ADD if no Supplies so far!
            menuChoices = new String[] { "Add" };
        }
        else
        {
            menuChoices = new String[]{"Add", "Void", "DC", "Cancel"};        
        }
        
        switch (_view.showContextMenu("Plan of Care Supplies/DME", menuChoices))
        {
        case 0: // ADD
            onAdd();
            break;
        case 1: // VOID
            onVoid(listIndex);
            break;
        case 2: // DC
            onDC(listIndex);
            break;            
        }
    }

    /*
     * Write the record standing for the No Supplies row on the supplies screen.
     * If setToActive is true, an existing server record is updated with no date, or a new record is added.
     * If setToActive is false, an existing server record is updated with a date, and a record
     * not yet on the server is deleted.
     */
    private void saveNoSupplies(boolean setToActive)
    {
        // Out of visit, the record gets csvid ADS_BAD_CSVID, status Complete and today's date with
        // the time zeroed. In a visit it gets the visit's csvid, a blank status and the visit
        // date. The date is only written when an existing server record is made inactive.
        final boolean outOfVisit = !_pcstate.isInVisit();
        final char transtype = TransactionType.Add.Code;
        final char visitstatus = outOfVisit ? com.zenlano.pc.constants.VisitStatus.Complete.Code : ' ';

        final int csvid = outOfVisit ? ADS_BAD_CSVID : _pcstate.Visit.getCsvID();
        final HDateTime NOW = outOfVisit ? (new HDateTime()).setTimePartZero() : _pcstate.Visit.getVisitDate();

        final PatientSuppliesJoinedQuery psq = new PatientSuppliesJoinedQuery(_db);

        // Only the new-style lookup is used here, not the old-style fallback that loadNoSupplies
        // applies when loading.
        final PatientSuppliesJoined noSupplies = psq.loadNoSuppliesNew(_pcstate.Episode.getEpiID(), false);

        if( noSupplies!=null )
        {
            if ( noSupplies.getProcessID()!=-1 )
            {
                // item is on server, set transaction type to Update
                // when setting active, the date is cleared
                // when not setting active, the date is set, saving it as deleted
                if( setToActive )
                    PatientSuppliesJoinedQuery.updatePatientSupply( _db, csvid, null, TransactionType.Update.Code, noSupplies.getProcessID(),_orderid );
                else
                    PatientSuppliesJoinedQuery.updatePatientSupply( _db, csvid, NOW, TransactionType.Update.Code, noSupplies.getProcessID(),_orderid );
            }
            else
            {
                // else, record has not been added to server
                // - if unselecting no supplies, remove the record
                // - else, nothing to do, no supplies already active in db.
                if( !setToActive )
                    PatientSuppliesJoinedQuery.deletePatientSuppliesNewSupply( _db, _pcstate.Episode.getEpiID(), false );
            }
        }
        else
        {
            // Record is not found in db.
            // - if setting to Active, add a new record
            // - else, nothing to do.
            if( setToActive )
                PatientSuppliesJoinedQuery.activateNoSuppliesRecord( _db, _pcstate.Episode.getEpiID(), csvid, transtype, visitstatus,_orderid );
        }
    }

    /**
     * Writes the changed rows and returns true on success. Every row first gets the current order
     * id and visit status: Complete out of visit, blank in a visit. Add and Update rows are copied
     * into new PatientSupplies records, and Update rows also have their process ids queued for
     * deletion; rows of any other type are not written. On any exception the transaction is rolled
     * back, the error is logged and shown, and false is returned so that onSave stops.
     */
    private boolean saveSupplies()
    {
        final boolean isOutOfVisit = _pcstate.isInVisit()==false;
        final char visitStatus = isOutOfVisit ? com.zenlano.pc.constants.VisitStatus.Complete.Code : ' ';

        try
        {
            List<Integer> procIdsToDeleted = new ArrayList<Integer>(0);
            List<PatientSupplies> modifiedList = new ArrayList<PatientSupplies>(0);
            for( SupplyInfo si : _suppList )
            {
                si.setorderid( _orderid );
                si.setVisitStatus( visitStatus );

                // For example, an Add row with processID -1 goes only into modifiedList. An Update
                // row with processID 57 goes into both lists, so its stored record is deleted by
                // id and a new one is saved.
                final char transactionType = si.gettranstype();
                if( transactionType == TransactionType.Update.Code )
                    procIdsToDeleted.add( si.getProcessID() );
                if( transactionType == TransactionType.Add.Code || transactionType == TransactionType.Update.Code )
                {
                    PatientSupplies ps = new PatientSupplies();
                    // The csvid comes straight from the current visit, also when working out of
                    // visit.
                    ps.setcsvid( _pcstate.Visit.getCsvID() );
                    ps.setDCDate(si.getDCDate());
                    ps.setepiid(_pcstate.Episode.getEpiID());
                    ps.setNewSupply(si.getNewSupply());
                    ps.setorderid(si.getorderid());
                    ps.setProcessID(si.getProcessID());
                    ps.setQuantityDelivered(si.getQuantityDelivered());
                    ps.setQuantityUsed(si.getQuantityUsed());
                    ps.setSupplyID(si.getSupplyID());
                    ps.setSupplyTypeID(si.getSupplyTypeID());
                    ps.settranstype(si.gettranstype());
                    ps.setUnlistedSupplies(si.getUnlistedSupplies());
                    ps.setVisitStatus(si.getVisitStatus());
                    ps.setVoidDate(si.getVoidDate());

                    modifiedList.add(ps);
                }
            }
            // The two deletes run before saveLWList and all three share one transaction, so a
            // failure in any step undoes the whole set.
            _db.beginTransaction();
            PatientSuppliesQuery psq = new PatientSuppliesQuery( _db );
            psq.deletePatientSuppliesTypeAdd(_pcstate.Episode.getEpiID());
            psq.deleteBy(_pcstate.Episode.getEpiID(),procIdsToDeleted);
            PatientSuppliesQuery.saveLWList(_db, modifiedList);
            _db.commitTransaction();
            return true;
        }
        catch( Exception ex )
        {
            _db.rollbackTransaction();
            Logger.error( logTag(), ex );
            _view.showMessageBox( "Error updating supplies", IBaseView.IconType.ERROR );
        }
        return false;
   }

    /**
     * Validates first. The supplies must save before the No Supplies record is written and the
     * item is marked complete. When saveSupplies fails, the early return still runs finally to end
     * the progress indicator but skips close, so the user stays on the screen with the edits kept.
     */
    @Override
    public void onSave()
    {
        if( onVerifyComplete() == false )
            return;
        try
        {
            _view.startWorkInProgress( ResourceString.WORK_INPROGRESS.toString(), "Saving changes" );
            // take all the changes and write them to the database
            // both are saved, unless saving supplies fails, so the No Supplies record follows the checkbox
            if( !saveSupplies() )
                return;
            saveNoSupplies(_noSupplyChecked);
            setVisitItemComplete(true);
            // The Save result code is how a parent presenter tells a saved child from a cancelled
            // one, as childFinished in this presenter does.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
        }
        finally
        {
            _view.finishWorkInProgress();
        }
        _view.close();
    }

    /**
     * Saving needs at least one row or a ticked No Supplies box; an empty list with the box
     * unticked shows an error and returns false.
     */
    private boolean onVerifyComplete()
    {
        if ((_suppList.size() < 1) && _noSupplyChecked == false)
        {
            final String message = "Please add some supplies, or check \"No Supplies\"";
            _view.showMessageBox(message, IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final int itemID)
    {
        switch (itemID)
        {
            case OPT_MENU_COORDINATIONNOTE:
                onAddCoordinationNote();
                return true;
        }
        return super.onOptionsItemSelected(itemID);
    }

    /**
     * In a visit this opens the visit notes list; otherwise it opens the other-notes list.
     */
    private void onAddCoordinationNote()
    {
        if( _pcstate.isInVisit() )
        {
            NotesListPresenter visitNotes = new NotesListPresenter(_pcstate);
            _view.startView(ViewTypes.NotesList, visitNotes);
        }
        else
        {
            NotesOtherListPresenter otherNotes = new NotesOtherListPresenter(_pcstate);                                
            _view.startView(ViewTypes.NotesOtherList, otherNotes);
        }
    }

    /**
     * Returns true without acting on the selection.
     */
    @Override
    public boolean onListViewSelection(int listViewID, int selectedViewID, long selectedID)
    {
        return true;
    }

    /**
     * In-memory copy of a PatientSupplies row, plus the supply and supply type descriptions and
     * vendor data looked up for display. The full constructor starts in UNCHANGED, while the empty
     * one leaves _lwState null until a setter runs. Every setter marks the row CHANGED even when
     * the value is the same, so the stamping in saveSupplies marks every row changed.
     */
    protected static class SupplyInfo
    {
        // member vars
        HDateTime _dcDate;
        Character _newSupply;
        String _orderID;
        Integer _processID;
        Integer _quantityDelivered;
        Integer _quantityUsed;
        Integer _supplyID;
        Integer _supplyTypeID;
        Character _transType;
        String _unlistedSupplies;
        Character _visitStatus;
        HDateTime _voidDate;
        String _supplyDescription;
        Character _formulary;
        Integer _vendorID;
        String _vendorItemNumber;
        String _supplyTypeDescription;
        /**
         * A null state counts as dirty in isDirty, because it equals neither UNCHANGED nor NEW.
         */
        LWBase.LWStates _lwState;

        // ctor
        public SupplyInfo()
        {
        }

        /**
         * Stores the arguments as given, with no null checks; callers that compare these boxed
         * values with == or charValue unbox them and throw on null.
         */
        public SupplyInfo(HDateTime dcDate,
                          Character newSupply,
                          String orderID,
                          Integer processID,
                          Integer qDel,
                          Integer qUsed,
                          Integer supplyID,
                          Integer supplyTypeID,
                          Character transType,
                          String unlistedSupplies,
                          Character visitStatus,
                          HDateTime voidDate,
                          String supplyDesc,
                          Character formulary,
                          Integer vendorID,
                          String vendorItemNum,
                          String supplyTypeDesc)
        {
            this._dcDate = dcDate;
            this._newSupply = newSupply;
            this._orderID = orderID;
            this._processID = processID;
            this._quantityDelivered = qDel;
            this._quantityUsed = qUsed;
            this._supplyID = supplyID;
            this._supplyTypeID = supplyTypeID;
            this._transType = transType;
            this._unlistedSupplies = unlistedSupplies;
            this._visitStatus = visitStatus;
            this._voidDate = voidDate;
            this._supplyDescription = supplyDesc;
            this._formulary = formulary;
            this._vendorID = vendorID;
            this._vendorItemNumber = vendorItemNum;
            this._supplyTypeDescription = supplyTypeDesc;
            this._lwState = LWBase.LWStates.UNCHANGED;
        }

        public void setLWState(LWBase.LWStates state)
        {
            this._lwState = state;
        }

        public LWBase.LWStates getLWState()
        {
            return this._lwState;
        }

        /**
         * A loaded row is UNCHANGED and not dirty; after setDCDate it is CHANGED and dirty. A row
         * set to NEW through setLWState is not dirty.
         */
        public boolean isDirty()
        {
            return this._lwState != LWBase.LWStates.UNCHANGED && this._lwState != LWBase.LWStates.NEW;
        }

        public HDateTime getDCDate()
        {
            return this._dcDate;
        }

        /**
         * Every setter below follows this pattern of storing the value and then marking the row
         * CHANGED.
         */
        public void setDCDate(HDateTime newvalue)
        {
            this._dcDate = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Character getNewSupply()
        {
            return this._newSupply;
        }

        public void setNewSupply(Character newvalue)
        {
            this._newSupply = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public String getorderid()
        {
            return this._orderID;
        }

        public void setorderid(String newvalue)
        {
            this._orderID = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getProcessID()
        {
            return this._processID;
        }

        public void setProcessID(Integer newvalue)
        {
            this._processID = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getQuantityDelivered()
        {
            return this._quantityDelivered;
        }

        public void setQuantityDelivered(Integer newvalue)
        {
            this._quantityDelivered = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getQuantityUsed()
        {
            return this._quantityUsed;
        }

        public void setQuantityUsed(Integer newvalue)
        {
            this._quantityUsed = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getSupplyID()
        {
            return this._supplyID;
        }

        public void setSupplyID(Integer newvalue)
        {
            this._supplyID = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getSupplyTypeID()
        {
            return this._supplyTypeID;
        }

        public void setSupplyTypeID(Integer newvalue)
        {
            this._supplyTypeID = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Character gettranstype()
        {
            return this._transType;
        }

        public void settranstype(Character newvalue)
        {
            this._transType = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public String getUnlistedSupplies()
        {
            return this._unlistedSupplies;
        }

        public void setUnlistedSupplies(String newvalue)
        {
            this._unlistedSupplies = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Character getVisitStatus()
        {
            return this._visitStatus;
        }

        public void setVisitStatus(Character newvalue)
        {
            this._visitStatus = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public HDateTime getVoidDate()
        {
            return this._voidDate;
        }

        public void setVoidDate(HDateTime newvalue)
        {
            this._voidDate = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public String getSupplyDescription()
        {
            return this._supplyDescription;
        }

        public void setSupplyDescription(String newvalue)
        {
            this._supplyDescription = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Character getformulary()
        {
            return this._formulary;
        }

        public void setformulary(Character newvalue)
        {
            this._formulary = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public Integer getvendorid()
        {
            return this._vendorID;
        }

        public void setvendorid(Integer newvalue)
        {
            this._vendorID = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public String getvendoritemnumber()
        {
            return this._vendorItemNumber;
        }

        public void setvendoritemnumber(String newvalue)
        {
            this._vendorItemNumber = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }

        public String getSupplyTypeDescription()
        {
            return this._supplyTypeDescription;
        }

        public void setSupplyTypeDescription(String newvalue)
        {
            this._supplyTypeDescription = newvalue;
            setLWState(LWBase.LWStates.CHANGED);
        }
    }
}
