/*
 * Allergy picker built on the shared search screen, with a seek bar over the letters A to Z. The
 * search button queries allergies by the filter text and fills the list. If the query returns
 * null, or the filled list is empty, it opens the unlisted entry screen so the user can type a new
 * allergy. When that screen saves, childFinished rejects a name that already exists, either as an
 * unlisted allergy for the episode or in the allergy table. Otherwise it records the name with id
 * -1 and marks the result as a save, and callers read the outcome through getNewMed, getID and
 * isItemUnlistedResult.
 */
package com.zenlano.pc.business.presenters.search;

import com.zenlano.android.pc.db.query.AllergiesQuery;
import com.zenlano.android.pc.db.query.PatientAllergiesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Allergies;

import java.util.ArrayList;
import java.util.List;

public class AllergySearchPresenter extends BaseSearchPresenter
{
    private static final String SEARCH_LIST_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final char START_CHAR = 'A';
    private static final char END_CHAR = 'Z';

    /**
     * Rows backing the search list; getListItemData and onSelectListItem index into it by
     * position.
     */
    private List<SearchAllergyItem> _allergiesList = new ArrayList<>();
    /**
     * Starts as an empty item so getNewMed and getID can be read before any selection.
     */
    private SearchAllergyItem _selectedDrugItem = new SearchAllergyItem();
    /**
     * True after an unlisted entry is started or saved, and false after a listed item is picked.
     */
    private boolean _unlistedResult = false;
    /**
     * Set only when an unlisted name is accepted, otherwise null.
     */
    private String _unlistedName = null;

    public AllergySearchPresenter(PCState pcState)
    {
        super(pcState);

        // Replaces the base class's digit-and-letter seek list with letters only; these must be
        // set before onCreated reads them.
        super.setSearchListChars(SEARCH_LIST_CHARS);
        super.setStartSearchChar(START_CHAR);
        super.setEndSearchChar(END_CHAR);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
    }


    @Override
    public void onSeekBarProgressChanged(int seekBarId, int currentIndex, boolean isFinished)
    {
        super.onSeekBarProgressChanged(seekBarId, currentIndex, isFinished);
    }

    @Override
    protected void onSearchButton()
    {
        String searchText = getFilter();

        List<Allergies> res = AllergiesQuery.getBySearch(_db, searchText);

        // Null and empty are handled differently. A null result skips the list and opens unlisted
        // entry with the typed search text. An empty list is filled first, and fillList then opens
        // unlisted entry.
        if(res != null){
            fillList(res);   // The list can be empty but not null
        }else{
            _unlistedResult = true;

            // Let the user enter an unlisted allergy
            MedicationsUnlistedSearchPresenter sp = new MedicationsUnlistedSearchPresenter(_pcstate, searchText, ResourceString.unlisted_allergy_title.toString(), ResourceString.unlisted_allergy_desc.toString());
            _view.startView(ViewTypes.MedicationsUnlisted, sp);
        }
    }

    @Override
    protected void onAuxButton()
    {
    }

    @Override
    public void childFinished(IBasePresenter child){
        // Only results from the unlisted entry screen are handled; any other child is ignored.
        if(child instanceof MedicationsUnlistedSearchPresenter){
            // A result other than Save returns before the view closes, leaving this search open.
            MedicationsUnlistedSearchPresenter ump = (MedicationsUnlistedSearchPresenter)child;

            // Just return
            if(ump.getResultCode() != BasePresenter.ResultCodes.Save.Code)
                return;

            // Make sure the allergy is not duplicated
            String drugName = ump.getDrugName();
            PatientAllergiesQuery paq = new PatientAllergiesQuery(_db);
            boolean exists = false;
            // The episode's unlisted allergies are checked first, then the allergy table; a match
            // in either blocks the add.
            if (paq.hasUnlistedAllergy(_pcstate.Episode.getEpiID(), drugName)){
                exists = true;
            }
            else if (new AllergiesQuery(_db).getAllergy(drugName) != null){
                exists = true;
            }

            // The search view closes in both branches, but only a new name sets the Save result; a
            // duplicate leaves the result code unchanged.
            if(exists)
            {
                String message = String.format("The allergy \'%s\' already exists.", drugName);
                _view.showMessageBox(message);

            }else{
                // add the new allergy
                _unlistedName = drugName;

                _selectedDrugItem.name = drugName;
                // -1 marks the selection as unlisted, with no allergy table id.
                _selectedDrugItem.id = -1;

                _unlistedResult = true;
                setResultCode(BasePresenter.ResultCodes.Save);
            }
            _view.close();
        }
    }

    public String getNewMed()
    {
        return _selectedDrugItem.name;
    }

    public int getID()
    {
        return _selectedDrugItem.id;
    }

    /**
     * The adapter is stopped while the list is cleared and refilled and is restarted afterwards,
     * so the view does not read a half-built list.
     */
    private void fillList(List<Allergies> medList)
    {
        // Remember that we use one adapter...

        _view.stopAdapter(SEARCH_LIST);
        _allergiesList.clear();
        _view.setProgressPercent(SEARCH_PROGRESS, 0);   // clear progress bar

        for(Allergies drug : medList)
        {
            SearchAllergyItem item = new SearchAllergyItem();

            item.id = drug.getAllergyID();
            item.name = drug.getDescription();

            _allergiesList.add(item);
        }

        _view.startAdapter(SEARCH_LIST);

        // Uses the text currently in the filter box, not the filter value kept by the base class.
        if(_allergiesList.size() == 0){
            MedicationsUnlistedSearchPresenter sp = new MedicationsUnlistedSearchPresenter(_pcstate, _view.getEditText(SEARCH_FILTER), ResourceString.unlisted_allergy_title.toString(), ResourceString.unlisted_allergy_desc.toString());
            _view.startView(ViewTypes.MedicationsUnlisted, sp);

        }
    }

    @Override
    public Object getListItemData(int listViewId, int position)
    {
        ListHolder holder = new ListHolder(SEARCH_ITEM);
        holder.setText(SEARCH_ITEM_NAME,_allergiesList.get(position).name);
        holder.setSelectableInMultiSelectMode(true);

        return holder;
    }

    @Override
    public int getListItemCount(int listViewId)
    {
        return (_allergiesList == null) ? 0 : _allergiesList.size();
    }

    @Override
    protected void onSelectListItem(int position)
    {
        // -1 means no row was chosen, and the previous selection is kept.
        if(position != -1)
        {
            _selectedDrugItem = _allergiesList.get(position);
            _unlistedResult = false;
        }
    }

    public boolean isItemUnlistedResult(){
        return _unlistedResult;
    }

    public String getUnlistedDrugName(){
        return _unlistedName;
    }
}
