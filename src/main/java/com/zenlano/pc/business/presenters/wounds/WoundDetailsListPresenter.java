/*
 * Shows the wounds recorded for the current episode as a list, and sends clicks, long clicks, the
 * new button and menu items to a WoundDetailsPresenter editor, a delete confirmation, an
 * activation toggle or a multi-select mass delete. populateList rebuilds _listHolder from a joined
 * wound, location and body-part query, and the adapter is stopped and restarted around each
 * rebuild. getListItemCount and getListItemData read that holder. Each row's tag is the wound's
 * _id string, which loadWoundForRowId turns back into a PatientWounds record. Every delete or
 * toggle saved here is followed by populateList(false), so the list shows stored state.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery;
import com.zenlano.android.pc.db.query.PatientWoundsQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.PatientWounds;

import java.util.Map;

public class WoundDetailsListPresenter extends PCVisitItemBasePresenter {

    /**
     * Ids of the options-menu items; only DELETE is registered in onMenuSetup, while NEW is also
     * handled in onOptionsItemSelected.
     */
    public static final int WOUNDS_MENU_NEW = 1;
    public static final int WOUNDS_MENU_EDIT = 2;
    public static final int WOUNDS_MENU_DELETE = 3;
    public static final int WOUNDS_MENU_SAVE = 4;
    public static final int WOUNDS_MENU_CANCEL = 5;

    /**
     * Ids of view elements, used both with _view and as text keys inside each row's ListHolder.
     */
    public static final int WOUNDS_LIST = 6;
    public static final int WOUNDS_LIST_ROW = 7;
    public static final int WOUNDS_LIST_DESCRIPTION = 8;
    public static final int WOUNDS_LIST_NEW_BUTTON = 9;
    public static final int WOUNDS_LIST_ACTIVE = 10;
    public static final int WOUNDS_LIST_UPDATE = 11;
    public static final int WOUNDS_LIST_HEADERS = 12;

    /**
     * Stays -1 until the delete menu starts multi-select and sets it to 0; onMultiSelectFinished
     * mass-deletes only when it is 0.
     */
    private int _multiselectMode = -1;

    private ListHolder _listHolder = new ListHolder(0);

    /**
     * Set to true by populateList when any loaded row has a null or -1 ProcessID; the delete menu
     * checks it before starting multi-select.
     */
    private boolean _hasDeletableWounds = false;
    /**
     * False when the last query returned no rows; the list then holds one message row with no tag,
     * so click handlers ignore it.
     */
    private boolean _hasRows = false;

    public WoundDetailsListPresenter(PCState pcstate)
    {
        super(pcstate);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        populateList(false);
        // From creation on, the list reports Save as its result code.
        _resultCode = ResultCodes.Save.Code;
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0, WOUNDS_MENU_DELETE, 0, ResourceString.ACTION_DELETE.toString(), -1);
    }

    /**
     * When withAllNewRecords is true, the only-new query is used instead of the full episode
     * query; the delete menu passes true before multi-select.
     */
    private void populateList(boolean withAllNewRecords)
    {
        // The adapter is stopped while _listHolder is replaced and is restarted only after the new
        // rows are in place.
        _view.stopAdapter(WOUNDS_LIST);

        _listHolder = new ListHolder(0);

        IQueryResult qr;

        PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery query = new PatientWoundsJoinWoundLocationsJoinWoundBodyPartsQuery(_db);

        if(!withAllNewRecords)
            qr = query.loadQuerybyPatientWoundsEpiid(_pcstate.Episode.getEpiID());
        else
            qr = query.loadQuerybyPatientWoundsEpiidOnlyNew(_pcstate.Episode.getEpiID());

        _hasRows = qr.hasRows();
        // The rows branch runs only when the result has rows and the cursor can move to the first
        // of them; otherwise the message row is shown.
        if (_hasRows && qr.moveToFirst())
        {
            _view.setVisible(WOUNDS_LIST_HEADERS, IBaseView.VisibilityType.VISIBLE);
            do
            {
                ListHolder lh = new ListHolder(WOUNDS_LIST_ROW);
                String otherDescription = qr.getStringAt("OtherDescription");
                // For example, location Left, body part Heel and other description Pressure give
                // "Left, Heel - Pressure"; with no other description the text is "Left, Heel".
                if(!Utilities.isNullOrEmpty(otherDescription))
                {
                	lh.setText(WOUNDS_LIST_DESCRIPTION, qr.getStringAt("LocationDescription") + ", "
                            + qr.getStringAt("BodyPartDescription") + " - " + otherDescription);
                }
                else
                {
                	lh.setText(WOUNDS_LIST_DESCRIPTION, qr.getStringAt("LocationDescription") + ", "
                        + qr.getStringAt("BodyPartDescription"));
                }
                lh.setText(WOUNDS_LIST_ACTIVE, qr.getStringAt("Active"));
                // The _id string becomes the row tag, and the click handlers parse it back with
                // Integer.valueOf.
                lh.setReturnTagReference(qr.getStringAt("_id"));

                _listHolder.addChild(lh);
                // A null or -1 ProcessID marks the wound as deletable; onListItemLongClick uses
                // the same -1 test to offer Delete.
                if (null == qr.getIntAt("ProcessID") || qr.getIntAt("ProcessID") == -1)
                {
                    _hasDeletableWounds = true;
                }
            }
            while (qr.moveNext());
        }
        else
        {
            // With no wounds, the headers are hidden and a single message row with empty active
            // text is added.
            _view.setVisible(WOUNDS_LIST_HEADERS, IBaseView.VisibilityType.GONE);
            ListHolder lh = new ListHolder(WOUNDS_LIST_ROW);
            lh.setText(WOUNDS_LIST_DESCRIPTION, "No wounds to display");
            lh.setText(WOUNDS_LIST_ACTIVE, "");
            _listHolder.addChild(lh);
        }

        qr.close();

        _view.startAdapter(WOUNDS_LIST);
    }

    @Override
    public int getListItemCount(int listPresenterId) {
        return _listHolder.size();
    }

    @Override
    public Object getListItemData(int listPresenterId, int position) {
        return _listHolder.getChild(position);
    }

    @Override
    public void onListItemClick(int listViewId, int position, Object tag) {
        // The guard keeps the untagged message row from reaching the Integer parse.
        if (_hasRows)
        {
            String rowId = (String)tag;
            PatientWounds wound = loadWoundForRowId((Integer.valueOf(rowId)).intValue());

            onEditRecord(wound);
        }
    }

    /**
     * A fresh editor is built on each call, with null as its second argument.
     */
    private WoundDetailsPresenter getEditor()
    {
        return new WoundDetailsPresenter(_pcstate, null);
    }

    private void onNewWoundRecord()
    {
        WoundDetailsPresenter presenter = getEditor();

        // Null data opens the editor for a new wound rather than an existing one.
        presenter.setData(null);
        _view.startView(ViewTypes.WoundDetails, presenter);

    }

    private void showServerTransactionIsPending()
    {
        _view.showMessageBox("This item cannot be modified due to pending changes made in a previous visit.");
    }

    private void onEditRecord(PatientWounds pw)
    {
        // The stored transtype string and ProcessID decide whether a server transaction is
        // pending; if one is, a message is shown instead of the editor.
        TransactionType type = TransactionType.transTypeDBStringToEnum(pw.gettranstype());
        if(TransactionType.serverTransactionIsPending(type, pw.getProcessID()))
            showServerTransactionIsPending();
        else
        {
            WoundDetailsPresenter presenter = getEditor();
            presenter.setData(pw);
            _view.startView(ViewTypes.WoundDetails, presenter);
        }
    }

    @Override
    public void onListItemLongClick(int listPresenterId, int position, Object obj, long id) {

        if (_hasRows && null != obj)
        {
            String rowId = (String)obj;
            PatientWounds wound = loadWoundForRowId((Integer.valueOf(rowId)).intValue());

            // A wound counts as active only when its flag is 'Y'.
            boolean currentlyActive = wound.getWoundActive() == 'Y';

            // Wounds with ProcessID -1 get Edit and Delete; any other wound gets a single Activate
            // or Inactivate option, chosen from its current flag. showContextMenu returns the
            // chosen option's index.
            if (wound.getProcessID() == -1)
            {
                String[] options = {"Edit", "Delete"};
                int result = _view.showContextMenu("Wound Details", options);
                if (0 == result)
                {
                    onEditRecord(wound);
                }
                else if (1 == result)
                {
                    onDeleteRecord(Integer.valueOf(rowId));
                }

            }
            else
            {
                String[] options = {(currentlyActive ? "Inactivate" : "Activate") };
                int result = _view.showContextMenu("Historical Wound", options);
                if (0 == result)
                    onToggleActivation(Integer.valueOf(rowId), !currentlyActive);
            }
        }

    }

    private void onDeleteRecord(final int rowId)
    {
        // Only an ACTION_DELETE answer proceeds; Cancel or any other answer leaves the record
        // untouched.
        if(_view.showMessageBox("Are you sure you want to delete the wound?",
                new ResourceString[]{ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL},
                IBaseView.IconType.QUESTION) == ResourceString.ACTION_DELETE)
        {

            PatientWounds pw = null;
            pw = loadWoundForRowId(rowId);

            // Deletion is recorded by setting the DELETED state and saving through saveLW, not by
            // a direct row delete.
            pw.setLWState(LWBase.LWStates.DELETED);
            PatientWoundsQuery.saveLW(_db, pw);

            populateList(false);
        }
    }

    private void onToggleActivation(final int rowId, final boolean newActive)
    {
        PatientWounds pw = null;
        pw = loadWoundForRowId(rowId);

        // The new flag is converted with boolean2DBFlagChar, the transtype is moved on by
        // evalTranstypeForUpdate, and the record is stamped with the current visit's csv id before
        // saving.
        pw.setWoundActive(Utilities.boolean2DBFlagChar(newActive));
        pw.settranstype(TransactionType.evalTranstypeForUpdate(TransactionType.transTypeDBStringToEnum(pw.gettranstype())).Code);
        pw.setcsvid(_pcstate.Visit.getCsvID());
        PatientWoundsQuery.saveLW(_db, pw);

        populateList(false);
    }

    @Override
    public boolean onOptionsItemSelected(int id)
    {
        if (id == WOUNDS_MENU_NEW)
        {
            onNewWoundRecord();
            return true;
        }
        else if (id == WOUNDS_MENU_DELETE)
        {
            // The list is reloaded with only new records before multi-select begins in mode 0;
            // without deletable wounds, a notification is shown instead. Both paths end in the
            // super call.
            if (_hasDeletableWounds)
            {
                populateList(true);
                _multiselectMode = 0;
                _view.startMultiSelect(WOUNDS_LIST, MultiSelectTypes.createPreDefinedType(this, _multiselectMode));
            }
            else
            {
                _view.showNotification("There are no deletable wounds.");
                return super.onOptionsItemSelected(id);
            }
        }
        return super.onOptionsItemSelected(id);

    }

    /**
     * Deletes every selected wound inside one database transaction. Each map value is a row tag
     * string parsed as a long. Any exception rolls back the whole batch and is rethrown as a
     * RuntimeException, and the progress indicator is closed in finally either way.
     */
    private void performMassDelete(Map<Integer, Object> selectedRows)
    {
        try
        {
            
            _view.startWorkInProgress("Deleting", "Deleting wounds");
            
            _db.beginTransaction();

            PatientWounds wounds;
            for (Map.Entry<Integer,Object> kvp : selectedRows.entrySet())
            {
                String obj = (String)kvp.getValue();
                long id = Long.valueOf(obj);
                wounds = loadWoundForRowId(id);

                wounds.setLWState(LWBase.LWStates.DELETED);
                PatientWoundsQuery.saveLW(_db, wounds);
            }

            _db.commitTransaction();
        }
        catch (Exception e)
        {
            _db.rollbackTransaction();
            throw new RuntimeException(e);
        }
        finally
        {
            _view.finishWorkInProgress();
        }
    }

    @Override
    public void onMultiSelectFinished(int id,
                                          int result,
                                          Map<Integer,Object> selectedRows)
    {
        // The adapter is stopped here; each exit path calls populateList, which starts it again.
        _view.stopAdapter(WOUNDS_LIST);
        // Only this result code commits the selection; any other result just reloads the full list.
        if (result == 777444122)
        {
            // An empty selection or a mode other than 0 falls through to a plain reload.
            if (selectedRows.size() > 0 &&
                _multiselectMode == 0)
            {
                performMassDelete(selectedRows);
                // populateList restarts the adapter itself
                populateList(false);
                return;
            }
        }
        populateList(false);
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        if (child instanceof WoundDetailsPresenter)
        {
            // Only a Save result from the editor leads to a reload; the returned wound's transtype
            // is recomputed on that object first.
            if (child.getResultCode() == ResultCodes.Save.Code)
            {
                PatientWounds wound = ((WoundDetailsPresenter)child).getData();
                if(wound != null)
                    wound.settranstype(TransactionType.evalTranstypeForUpdate(TransactionType.transTypeDBStringToEnum(wound.gettranstype())).Code);
                populateList(false);
            }
        }
        super.childFinished(child);
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        if (id == WOUNDS_LIST_NEW_BUTTON)
        {
            onNewWoundRecord();
            return true;
        }
        return super.onButtonPressed(id);
    }

    /**
     * Expects the row-id lookup to return at least one record and uses the first.
     */
    private PatientWounds loadWoundForRowId(long rowId)
    {
        PatientWoundsQuery query = new PatientWoundsQuery(_db);
        return query.loadByPatientWoundsRowId(rowId).get(0);
    }

    @Override
    public void setVisitItem(VisitItem visitItem,
                             boolean initialCompletionState)
    {
        // Always passes true as the completion state, whatever initialCompletionState is.
        super.setVisitItem(visitItem, true);
    }

}
