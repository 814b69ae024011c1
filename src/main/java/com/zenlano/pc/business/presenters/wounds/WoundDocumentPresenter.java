/*
 * Lists the patient's wounds. Each active wound carries a check icon showing whether its
 * documentation is complete. A click opens WoundActionsPresenter, and the menu item opens
 * WoundAddNewPresenter. One constructor reuses the caller's WoundHelper, while the other builds
 * its own inside a transaction and can run in summary mode. Summary mode turns off the menu, the
 * icons and the clicks. When a child finishes, the list is reread through a reloaded helper. Going
 * back marks the visit item complete only if every active wound is documented.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.wounds.AnatomicalLocations;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;

import java.util.List;

/**
 * The wound document of the command center: the patient's wounds, each marked complete when its
 * orders, assessment and care provided are documented, opening its actions; new wounds are added
 * from the menu. Opened as a summary table (outside a visit) it only lists the wounds.
 */
public class WoundDocumentPresenter extends PCVisitItemBasePresenter
{
    /**
     * Element ids for the heading, the list, the empty-list message, and each row with its icon
     * and text.
     */
    public static final int HEADING = 1;
    public static final int LIST = 2;
    public static final int EMPTY_LIST_MSG = 3;
    public static final int LIST_ROW = 10;
    public static final int LIST_ROW_ICON = 11;
    public static final int LIST_ROW_TEXT = 12;
    /**
     * Menu item id, matched in onOptionsItemSelected.
     */
    private static final int MENU_ADD_WOUND = 1;

    private final WoundHelper _helper;
    private final boolean _summaryOnly;
    /**
     * Not final because childFinished replaces it; list positions index into it.
     */
    private List<PatientICCWounds> _wounds;

    public WoundDocumentPresenter(final PCState pcstate, final WoundHelper helper)
    {
        super(pcstate);
        _helper = helper;
        _summaryOnly = false;
        _wounds = _helper.getPatientWounds(false);
    }

    /**
     * @param summaryOnly true for the read-only summary table of the client menu
     */
    public WoundDocumentPresenter(final PCState pcstate, final boolean summaryOnly)
    {
        super(pcstate);
        // The helper is built between beginTransaction and commitTransaction. The commit sits in
        // finally, so it runs whichever way the construction ends.
        _db.beginTransaction();
        try
        {
            _helper = new WoundHelper(_db, _pcstate);
        }
        finally
        {
            _db.commitTransaction();
        }
        _summaryOnly = summaryOnly;
        _wounds = _helper.getPatientWounds(false);
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setText(HEADING, "Wounds");
        // The empty message shows only when there are no wounds and is removed from layout
        // otherwise.
        _view.setVisible(EMPTY_LIST_MSG, _wounds.isEmpty() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

    @Override
    public void onMenuSetup()
    {
        // The summary table gets no menu items.
        if (!_summaryOnly)
            _view.setupMenuItem(0, MENU_ADD_WOUND, 0, "Add Wound", 0);
    }

    @Override
    public boolean onOptionsItemSelected(final int itemId)
    {
        // Any other id is left to the base class.
        if (itemId != MENU_ADD_WOUND)
            return super.onOptionsItemSelected(itemId);

        // With no location yet, the add screen starts with the body figure to pick one.
        _view.startView(ViewTypes.WoundAddNew, new WoundAddNewPresenter(_pcstate, _helper, (AnatomicalLocations) null));
        return true;
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        return _wounds.size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        final PatientICCWounds wound = _wounds.get(position);
        final ListHolder row = new ListHolder(LIST_ROW);
        // An inactive wound shows its description followed by " (inactive)".
        row.setText(LIST_ROW_TEXT, _helper.getWoundDescription(wound) + (wound.isWoundActive() ? "" : " (inactive)"));
        // Only active wounds outside summary mode get an icon. Inactive rows and summary rows have
        // none.
        if (!_summaryOnly && wound.isWoundActive())
            row.setImage(LIST_ROW_ICON, _helper.isDocumentationComplete(wound) ? Icons.ListIcons.CHECK_CHECKED : Icons.ListIcons.CHECK_NOTCHECKED);
        return row;
    }

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        // In summary mode clicks do nothing.
        if (!_summaryOnly)
            _view.startView(ViewTypes.WoundActions, new WoundActionsPresenter(_pcstate, _helper, _wounds.get(position)));
    }

    /** The list is read again after a wound was added or changed. */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        super.childFinished(child);
        // The adapter is stopped while the helper reloads and the list is replaced, then
        // restarted, so the view rebuilds from the new list.
        _view.stopAdapter(LIST);
        _helper.reload();
        _wounds = _helper.getPatientWounds(false);
        _view.startAdapter(LIST);
        // The empty message is kept in step with the reread list.
        _view.setVisible(EMPTY_LIST_MSG, _wounds.isEmpty() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.GONE);
    }

    /**
     * The document is complete when every active wound is fully documented.
     */
    @Override
    public void onBackRequested()
    {
        // Inactive wounds do not count, and an empty list leaves the item complete.
        boolean complete = true;
        for (final PatientICCWounds wound : _wounds)
        {
            if (wound.isWoundActive() && !_helper.isDocumentationComplete(wound))
                complete = false;
        }
        setVisitItemComplete(complete);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }
}
