/*
 * Lists what can be done to one wound and carries out the chosen action. Edit, assessment, care
 * provided, orders and images each open a child screen with a presenter built for this wound.
 * Inactivate and reactivate instead flip the wound's active flag with a reason the user picks,
 * then close the screen. The action list is fixed at construction from the wound's active state.
 * The WoundHelper is shared with the caller and is reloaded after any change, and the Save result
 * code is set so the caller rereads. woundReactivate is static so another presenter can run the
 * same reactivation with itself as the caller.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientTreatmentCodesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IStorageAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.WoundImageRepository;
import com.zenlano.pc.business.formrunner.WoundRunnerPresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasonTypes;
import com.zenlano.pc.interfaces.lw.wounds.WoundReasons;

import java.util.ArrayList;
import java.util.List;

import lib.core.crypto.EncryptedFileHandler;

/**
 * What can be done with one wound of the wound document: edit it, assess it, record the care
 * provided, its orders and images, and inactivate or reactivate it.
 */
public class WoundActionsPresenter extends PCBasePresenter
{
    /**
     * Element ids for the heading, the list, and each row and its text.
     */
    public static final int HEADING = 1;
    public static final int LIST = 2;
    public static final int LIST_ROW = 10;
    public static final int LIST_ROW_TEXT = 12;

    /**
     * The constructor walks values() in declaration order, so this is the order of the list.
     */
    private enum Action
    {
        Edit("Edit Wound"),
        Assessment("Assessment"),
        CareProvided("Wound Care Provided"),
        Orders("Wound Care Orders"),
        Images("Wound Images"),
        Inactivate("Inactivate Wound"),
        Reactivate("Reactivate Wound");

        final String Title;

        Action(final String title)
        {
            Title = title;
        }
    }

    private final WoundHelper _helper;
    private final PatientICCWounds _wound;
    /**
     * The filtered actions; list positions index into it for the life of the screen.
     */
    private final List<Action> _actions = new ArrayList<Action>();

    public WoundActionsPresenter(final PCState pcstate, final WoundHelper helper, final PatientICCWounds wound)
    {
        super(pcstate);
        _helper = helper;
        _wound = wound;
        // For an active wound, Reactivate gives true != true and is dropped, while every other
        // action gives false != true and is kept: six rows. For an inactive wound only Reactivate
        // gives true != false.
        for (final Action action : Action.values())
        {
            // An inactive wound can only be reactivated; an active one offers everything else.
            if ((action == Action.Reactivate) != wound.isWoundActive())
                _actions.add(action);
        }
    }

    /**
     * Reactivates an inactive wound with the reactivation reason (the user picks one when there
     * are several) and saves it with that reason; false when there is no reason or the user picks none.
     */
    public static boolean woundReactivate(final PCBasePresenter caller, final WoundHelper helper, final PatientICCWounds wound)
    {
        final WoundReasons reason = chooseReason(caller, helper, WoundReasonTypes.REACTIVATE_WOUND);
        if (reason == null)
            return false;

        // The flag is set before the reason is recorded. The helper is then reloaded so later
        // reads through it see the reactivated wound.
        wound.setWoundActive(Utilities.boolean2DBFlagChar(true));
        helper.setWoundReason(wound, reason);
        helper.reload();
        return true;
    }

    /**
     * Loads the reasons of the given type. None shows an error box and yields null. Exactly one is
     * returned without asking. Several are offered in a context menu titled with the type's text,
     * and the chosen index picks the reason.
     */
    private static WoundReasons chooseReason(final PCBasePresenter caller, final WoundHelper helper, final WoundReasonTypes type)
    {
        final List<WoundReasons> reasons = helper.getWoundReasons(type, true);
        if (Utilities.isNullOrEmpty(reasons))
        {
            // The type's text is lowercased inside the sentence.
            caller.getView().showMessageBox("No " + type.getText().toLowerCase() + " reason is available.", IBaseView.IconType.ERROR);
            return null;
        }
        if (reasons.size() == 1)
            return reasons.get(0);

        final String[] descriptions = new String[reasons.size()];
        for (int i = 0; i < descriptions.length; i++)
            descriptions[i] = reasons.get(i).getDescription();
        final int chosen = caller.getView().showContextMenu(type.getText(), descriptions);
        // Any index outside the list, such as a negative one, yields null, which callers treat the
        // same as having no reason.
        return chosen >= 0 && chosen < reasons.size() ? reasons.get(chosen) : null;
    }

    @Override
    protected void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        // The heading is the wound's description from the helper.
        _view.setText(HEADING, _helper.getWoundDescription(_wound));
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        return _actions.size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        final ListHolder row = new ListHolder(LIST_ROW);
        row.setText(LIST_ROW_TEXT, _actions.get(position).Title);
        return row;
    }

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        // Computed once per click and handed to the screens that show it.
        final String description = _helper.getWoundDescription(_wound);
        switch (_actions.get(position))
        {
            case Edit:
                _view.startView(ViewTypes.WoundAddNew, new WoundAddNewPresenter(_pcstate, _helper, _wound));
                break;
            case Assessment:
                // The assessment runs in the form runner, with a presenter built for this wound.
                _view.startView(ViewTypes.FormRunner, new WoundRunnerPresenter(_pcstate, _helper, _wound, description));
                break;
            case CareProvided:
                _view.startView(ViewTypes.WoundCareProvided, new WoundCareProvidedPresenter(_pcstate, _wound, description));
                break;
            case Orders:
                // Visits that set up the plan of care order from its locator 21 treatments.
                if (_pcstate.Visit.getVisitFormat().isInClearLocator21OrdersSet())
                    _view.startView(ViewTypes.WoundOrders21, new WoundOrdersLocator21Presenter(_pcstate, _wound,
                            new PatientTreatmentCodesQuery(_db).loadByPatientTreatmentCodesCsvid(_pcstate.Visit.getCsvID()), description));
                else
                    _view.startView(ViewTypes.WoundOrdersEdit, new WoundOrdersSubsequentPresenter(_pcstate, _helper, _wound));
                break;
            case Images:
                // The repository is built fresh on each click. Images live in the storage location
                // recommended for WOUNDIMAGES and are handled through an EncryptedFileHandler
                // keyed with the user's database key.
                final IStorageAPI storage = BusinessApplication.getApplication().getSystem().Storage();
                final WoundImageRepository repository = new WoundImageRepository(
                        storage.getRecommendedStorageLocationFor(IStorageAPI.DataType.WOUNDIMAGES).dataDir, _db,
                        new EncryptedFileHandler(BusinessApplication.getApplication().getUserCredentialCache().getUserDatabaseKey()));
                _view.startView(ViewTypes.WoundImageReview, new WoundImageGalleryPresenter(_pcstate, _wound, description, repository));
                break;
            case Inactivate:
                // Without a reason nothing changes and the screen stays open.
                final WoundReasons reason = chooseReason(this, _helper, WoundReasonTypes.INACTIVATE_WOUND);
                if (reason != null)
                {
                    // The wound is marked inactive and given its reason, and only then does
                    // closeWithSave reload the helper and close.
                    _wound.setWoundActive(Utilities.boolean2DBFlagChar(false));
                    _helper.setWoundReason(_wound, reason);
                    closeWithSave();
                }
                break;
            case Reactivate:
                // The screen closes only when reactivation went through; otherwise it stays open.
                if (woundReactivate(this, _helper, _wound))
                    closeWithSave();
                break;
        }
    }

    /**
     * Reloads the shared helper first, so the caller reads fresh data, then sets the Save result
     * and closes.
     */
    private void closeWithSave()
    {
        _helper.reload();
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }

    /** Whatever a child screen saved is read again. */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        // The Save code is set after every child, even one that changed nothing, and this screen
        // stays open.
        super.childFinished(child);
        _helper.reload();
        _resultCode = BasePresenter.ResultCodes.Save.Code;
    }
}
