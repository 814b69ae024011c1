/*
 * Presents a fixed menu of the patient's demographics screens as a list and opens the matching
 * screen when a row is clicked. The constructor builds the filtered item list once. The count, row
 * data and click handlers all index into that same list, so a list position always maps to the
 * same menu item. A click pairs the item's view type with a presenter built for it. Going back
 * marks the visit item complete and closes the screen with the Save result code.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.PatientAdvanceDirectivesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.eobaddendum.EOBAddendumCopyRequestPresenter;
import com.zenlano.pc.business.eobaddendum.EOBAddendumModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * The Demographics visit item: a menu of the patient's demographics editors (personal, address,
 * directions, contacts, physicians, facilities, advance directives, release code, episode timing)
 * and, for hospice, the election of benefits addendum copy request.
 */
public class DemographicsMenuPresenter extends PCVisitItemBasePresenter
{
    /**
     * Element ids for the heading, the list, and each row and its text; the rows are built with
     * ListHolder.
     */
    public static final int HEADING = 1;
    public static final int LIST = 2;
    public static final int LIST_ROW = 10;
    public static final int LIST_ROW_TEXT = 12;

    /**
     * The constructor walks values() in declaration order, so the order of these constants is the
     * order of the menu.
     */
    private enum MenuItem
    {
        Personal("Personal", ViewTypes.PersonalEditor),
        Address("Address", ViewTypes.AddressEditor),
        Directions("Directions", ViewTypes.DirectionsEditor),
        Contacts("Contacts", ViewTypes.ContactsList),
        Physicians("Physicians", ViewTypes.PhysicianList),
        RelatedFacilities("Related Facilities", ViewTypes.RelatedFacilitiesList),
        AdvanceDirectives("Advance Directives", ViewTypes.AdvDirEditor),
        MedReleaseCode("Medical Release Code", ViewTypes.MedReleaseCodeEditor),
        EpisodeTiming("Episode Timing", ViewTypes.EpisodeTimingEditor),
        EOBAddendum("Election Addendum Copy Request", ViewTypes.EOB_ADDENDUM_COPY_REQUESTED);

        /**
         * Title is the row text; View is the view type that onListItemClick starts for this item.
         */
        final String Title;
        final IViewType View;

        MenuItem(final String title, final IViewType view)
        {
            Title = title;
            View = view;
        }
    }

    private final EOBAddendumModel _eobAddendumModel;
    /**
     * The menu after filtering. Positions from the list view are indexes into it.
     */
    private final List<MenuItem> _items = new ArrayList<MenuItem>();

    public DemographicsMenuPresenter(final PCState pcstate, final EOBAddendumModel eobAddendumModel)
    {
        super(pcstate);
        _eobAddendumModel = eobAddendumModel;
        // A non-hospice episode gets the first nine constants. A hospice episode gets all ten,
        // with the addendum last.
        for (final MenuItem item : MenuItem.values())
        {
            // The election addendum belongs to the hospice election of benefits.
            if (item != MenuItem.EOBAddendum || _pcstate.Episode.isHospiceServiceLine())
                _items.add(item);
        }
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        _view.setText(HEADING, "Demographics");
    }

    @Override
    public int getListItemCount(final int listViewId)
    {
        return _items.size();
    }

    @Override
    public Object getListItemData(final int listViewId, final int position)
    {
        // A fresh holder per row, holding only the item's title under LIST_ROW_TEXT.
        final ListHolder row = new ListHolder(LIST_ROW);
        row.setText(LIST_ROW_TEXT, _items.get(position).Title);
        return row;
    }

    @Override
    public void onListItemClick(final int listViewId, final int position, final Object rowTag)
    {
        final MenuItem item = _items.get(position);
        final IBasePresenter presenter;
        // The default branch is reached only by EOBAddendum. Any constant added later would also
        // land there unless it gets its own case.
        switch (item)
        {
            case Personal:          presenter = new PersonalEditorPresenter(_pcstate); break;
            case Address:           presenter = new AddressEditorPresenter(_pcstate); break;
            case Directions:        presenter = new DirectionsEditorPresenter(_pcstate); break;
            case Contacts:          presenter = new ContactsListPresenter(_pcstate); break;
            case Physicians:        presenter = new PhysicianListPresenter(_pcstate); break;
            case RelatedFacilities: presenter = new RelatedFacilitiesListPresenter(_pcstate); break;
            case AdvanceDirectives:
                // The advance directives are loaded through _db for the episode's id at click
                // time, so the editor gets the rows as they stand when it opens.
                presenter = new AdvDirectiveEditorPresenter(_pcstate, new PatientAdvanceDirectivesQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID()));
                break;
            case MedReleaseCode:    presenter = new MedReleaseCodeListPresenter(_pcstate); break;
            case EpisodeTiming:     presenter = new EpisodeTimingEditorPresenter(_pcstate); break;
            default:                presenter = new EOBAddendumCopyRequestPresenter(_pcstate, _eobAddendumModel); break;
        }
        // The view type comes from the enum and the presenter from the switch above, so the two
        // have to be kept in step when items change.
        _view.startView(item.View, presenter);
    }

    /** Looking through the demographics completes the visit item. */
    @Override
    public void onBackRequested()
    {
        // The visit item is flagged complete and the Save code is set before close(), so both are
        // in place when the screen closes.
        setVisitItemComplete(true);
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        _view.close();
    }
}
