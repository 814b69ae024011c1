/*
 * Backs a list of the current episode's occurrences. The constructor loads those occurrences and
 * the active natures from the database once, and the list callbacks build each row from these
 * cached lists. Add, edit and view open a ClientOccurrencePresenter for one item. When that
 * presenter returns, addItemData or changeItemData patch the cached list in place, and delete
 * marks the record deleted, saves it and drops it from the list. The current list position, kept
 * by the base class, picks the item for edit, view, delete and replace.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.NatureQuery;
import com.zenlano.android.pc.db.query.OccurrenceQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Nature;
import com.zenlano.pc.interfaces.lw.Occurrence;

import java.util.List;

public class ClientOccurrencesListPresenter extends PrnBaseListPresenter
{
    public static final int OCCURRENCE_LIST_ITEM_NATURE = 13;
    public static final int OCCURRENCE_LIST_ITEM_DATE = 14;
    public static final int OCCURRENCE_LIST_ITEM_DESCRIPTION = 15;

    private List<Occurrence> _occurrences;
    private List<Nature> _natures;
    private Source _source = null;
    
    public ClientOccurrencesListPresenter(PCState pcstate, Source source)
    {
        super(pcstate, source);
        _source = source;

        loadOccurrences();
        loadNatures();
    }

    @Override
    public int getListItemCount(int listID)
    {
        return _occurrences.size();
    }

    @Override
    public Object getListItemData(int listID, int itemPosition)
    {
        ListHolder holder = new ListHolder(12);

        final Occurrence occurrence = _occurrences.get(itemPosition);
        final int itemTextColor = getItemTextColor(itemPosition);

        String natureDescription;
        try
        {
            // The lookup searches only the natures loaded at construction and throws instead of
            // returning null, so this catch is what keeps a row with an unknown nature ID from
            // failing.
            natureDescription = getNatureByID(occurrence.getNatureID()).getDescription();
        }
        catch (IllegalArgumentException e)
        {
            // The occurrence's nature is no longer active, so its description is left blank.
            natureDescription = "";
        }
        holder.setText(OCCURRENCE_LIST_ITEM_NATURE, natureDescription);
        holder.setForegroundColor(OCCURRENCE_LIST_ITEM_NATURE, itemTextColor);
        holder.setText(OCCURRENCE_LIST_ITEM_DATE, occurrence.getOccDate().toString());
        holder.setForegroundColor(OCCURRENCE_LIST_ITEM_DATE, itemTextColor);
        holder.setText(OCCURRENCE_LIST_ITEM_DESCRIPTION, occurrence.getDescription());
        holder.setForegroundColor(OCCURRENCE_LIST_ITEM_DESCRIPTION, itemTextColor);

        return holder;
    }

    private void loadOccurrences()
    {
        OccurrenceQuery q = new OccurrenceQuery(_db);
        _occurrences = q.loadByEpiid(_pcstate.Episode.getEpiID());
    }

    private void loadNatures()
    {
        //Load the Occurrence Nature Drop down List
        _natures = NatureQuery.loadActive(_db);
    }

    private Occurrence getCurrentOccurrence()
    {
        // A position of -1 means no row is selected, and callers then receive null.
        int currentPosition = getCurrentPosition();
        if (currentPosition == -1)
            return null;

        return _occurrences.get(currentPosition);
    }

    private Nature getNatureByID(int natureID)
    {
        for(Nature n: _natures)
        {
            // Comparing through equals on the boxed ID matches by value rather than by object
            // identity.
            if (n.getNatureID().equals(natureID))
            {
                return n;
            }
        }

        throw new IllegalArgumentException(String.format("Nature ID %d not found", natureID));
    }


    @Override
    protected void onAdd()
    {
        // Passing a null occurrence makes the detail presenter build a new one, stamped with this
        // list's source and the current episode.
        ClientOccurrencePresenter occurrencePresenter = new ClientOccurrencePresenter(_pcstate, null, _source, true);
        _view.startView(ViewTypes.ClientOccurrence, occurrencePresenter);
    }

    @Override
    protected void onEdit()
    {
        ClientOccurrencePresenter occurrencePresenter = new ClientOccurrencePresenter(_pcstate,
                                                         getCurrentOccurrence(),_source, true);
        _view.startView(ViewTypes.ClientOccurrence, occurrencePresenter);
    }

    @Override
    protected void onDelete()
    {
        Occurrence o = getCurrentOccurrence();
        // Deletion goes through saveLW with the DELETED state rather than a direct delete. The
        // in-memory row is then removed at the same position so the cache matches the database.
        o.setLWState(LWBase.LWStates.DELETED);
        OccurrenceQuery.saveLW(_db,o);
        _occurrences.remove(getCurrentPosition());
    }

    @Override
    protected void onView()
    {
        // Passing false opens the same detail presenter read-only: its save button is hidden and
        // its inputs are disabled.
        ClientOccurrencePresenter occurrencePresenter = new ClientOccurrencePresenter(_pcstate,
                                                         getCurrentOccurrence(),_source, false);
        _view.startView(ViewTypes.ClientOccurrence, occurrencePresenter);
    }

    @Override
    protected void addItemData(IBasePresenter navigatedPresenter)
    {
        if (!(navigatedPresenter instanceof ClientOccurrencePresenter))
            throw new IllegalArgumentException();

        ClientOccurrencePresenter o = (ClientOccurrencePresenter)navigatedPresenter;
        // The new item is appended, so it shows as the last row until the list is reloaded.
        _occurrences.add(o.getData());

    }

    @Override
    protected void changeItemData(IBasePresenter navigatedPresenter)
    {
        if (!(navigatedPresenter instanceof ClientOccurrencePresenter))
            throw new IllegalArgumentException();

        ClientOccurrencePresenter o = (ClientOccurrencePresenter)navigatedPresenter;

        // Replacing keeps the row order. For example, in a five-row list at position 2, the remove
        // shifts rows 3 and 4 down, and the add puts the edited item back at index 2.
        _occurrences.remove(getCurrentPosition());
        _occurrences.add(getCurrentPosition(), o.getData());

    }

    // checks editability by the occurrence's visit, source and encounter
    @Override
    protected boolean isItemEditable(int itemPosition)
    {
        final Occurrence occurrence = _occurrences.get(itemPosition);
        // A null encounter ID is passed to the base editability check as 0.
        int EncounterID = occurrence.getEncounterID()!=null ? occurrence.getEncounterID():0;
        return super.isItemEditable(occurrence.getcsvid(),
                occurrence.getsourceid(), EncounterID);
    }
}
