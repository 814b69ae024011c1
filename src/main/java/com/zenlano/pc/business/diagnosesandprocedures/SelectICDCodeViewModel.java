package com.zenlano.pc.business.diagnosesandprocedures;

import com.zenlano.android.pc.db.query.DiagnosesQuery;
import com.zenlano.android.pc.db.query.DiagnosesQuery.FrequentFilter;
import com.zenlano.android.pc.db.query.DiagnosesQuery.SearchByType;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.Diagnoses;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for selecting ICD codes
 * 
 */
public abstract class SelectICDCodeViewModel
{
    /**
     * Starts empty rather than null so the search never receives null text; setCurrentSearchText
     * keeps that rule by mapping null to "".
     */
    protected String                                        _searchText        = "";
    private Diagnoses _selectedICDCode;

    private DiagnosesQuery.SearchByType    _searchByType;
    private DiagnosesQuery.FrequentFilter _frequentlyUsed;
    private Genders                                         _gender;

    private List<Diagnoses> _icdCodes;
    /**
     * Sized to the enum count because initialize adds exactly one description per FrequentFilter
     * value.
     */
    private List<String>                                    _frequentlyUsedOptions = new ArrayList<String>(DiagnosesQuery.FrequentFilter.values().length);
    private List<String>                                    _searchByTypeOptions   = new ArrayList<String>(DiagnosesQuery.SearchByType.values().length);

    /**
     * Initializes the view model
     * 
     */
    protected final void initialize()
    {
        // initialize all control defaults.
        _searchByType = DiagnosesQuery.SearchByType.ICD_CODE; // There is no default for Search By Type
        // The default comes from the subclass, so subclass state used by
        // getDefaultFrequentlyUsedFilter must already be set when initialize runs.
        _frequentlyUsed = getDefaultFrequentlyUsedFilter();
        _gender = getDefaultGender();

        // Load the option lists
        for (DiagnosesQuery.FrequentFilter freq : DiagnosesQuery.FrequentFilter.values())
        {
            // List order follows the enum's values() order; the index-to-enum lookups go through
            // the description text, not the ordinal, so they stay correct if this order is
            // changed.
            _frequentlyUsedOptions.add(freq.Description);
        }

        // Calling initialize a second time appends duplicate descriptions; position lookups would
        // still return the first match.
        for (DiagnosesQuery.SearchByType type : DiagnosesQuery.SearchByType.values())
        {
            _searchByTypeOptions.add(type.Description);
        }
    }

    /**
     * Gets a list of descriptions for the "Frequently Used" filter options.
     * The list matches {@link #findFrequentlyUsedSelectPosition} and {@link #setCurrentFrequentlyUsed}
     * @return  a list of unique strings
     */
    public final List<String> getFrequentlyUsedOptionDescriptions()
    {
        return _frequentlyUsedOptions;
    }

    /**
     * Gets a list of descriptions for the "Search By" filter options.
     * The list matches {@link #findSearchByTypeSelectPosition} and {@link #setCurrentSearchByType} 
     * @return  a list of unique strings
     */
    public final List<String> getSearchByTypeOptionDescriptions()
    {
        return _searchByTypeOptions;
    }

    /**
     * Allows the view to determine the position within {@link #getSearchByTypeOptionDescriptions()} of the current
     * Search By Type selection. It needs this information because wher we expose the code as an array, the code
     * selects on the enum ordinal. We need to decouple the actual Enum order from the order in which we want the
     * options to display. 
     * 
     * @return  the index, or -1 if not found
     */
    public final int findSearchByTypeSelectPosition()
    {
        for (int i = 0; i < _searchByTypeOptions.size(); i++)
        {
            // Matching is case-insensitive, so two descriptions differing only in case would both
            // map to the first position.
            if (_searchByType.Description.equalsIgnoreCase(_searchByTypeOptions.get(i)))
            {
                return i;
            }
        }
        // Returned only if the current type's description is absent from the option list.
        return -1;
    }

    /**
     * Allows the view to determine the position within {@link #getFrequentlyUsedOptionDescriptions()} of the current
     * Frequently Used selection. It needs this information because wher we expose the code as an array, the code
     * selects on the enum ordinal. We need to decouple the actual Enum order from the order in which we want the
     * options to display.
     * 
     * @return  the index, or -1 if not found
     */
    public final int findFrequentlyUsedSelectPosition()
    {
        for (int i = 0; i < _frequentlyUsedOptions.size(); i++)
        {
            // Throws if initialize has not run, since _frequentlyUsed is still null then.
            if (_frequentlyUsed.Description.equalsIgnoreCase(_frequentlyUsedOptions.get(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Refreshes the list of search results based on the current criteria. This does not call on the view to update
     * any binary view.
     */
    public final void reloadICDCodes()
    {
        // The subclass receives all four criteria as they stand; none are re-validated here.
        _icdCodes = SearchICDCodes(_searchByType, _frequentlyUsed, _gender, _searchText);
    }

    /**
     * Gets the number of ICD codes in the search results
     * @return  the count
     */
    public final int countICDCodes()
    {
        // Null-safe, so the view can ask for a count before the first reloadICDCodes.
        return _icdCodes == null ? 0 : _icdCodes.size();
    }

    /**
     * Given a search results list position, gets the ICD code.
     *
     * @param position   the position within the results
     * @return  the ICD code, or null if the position is out of bounds
     */
    public final Diagnoses getICDCode(final int position)
    {
        // todo should we have our own binary view model that represents our data in an efficient binary manner,
        // without having to unpack it into our own simpler objects? Should the view interrogate that instead?

        if (position < 0 || position >= _icdCodes.size())
        {
            return null;
        }
        // Callers must run reloadICDCodes first: the bounds check above dereferences _icdCodes and
        // throws while it is still null, unlike countICDCodes.
        return _icdCodes.get(position);
    }

    /**
     * Given an index within the list returned from {@link #getFrequentlyUsedOptionDescriptions()}, gets the Frequently Used
     * enum.
     * 
     * @param index         the index within the list
     * @return  the mapped enum value, or null if the index is out of range
     */
    private FrequentFilter findFrequentFilterBy(final int index)
    {
        // Out-of-range indexes, including -1 from an empty selection, give null, which the setter
        // treats as "no change".
        if (index < 0 || index >= _frequentlyUsedOptions.size())
        {
            return null;
        }
        final String description = _frequentlyUsedOptions.get(index);
        if (Utilities.isNullOrEmpty(description))
        {
            return null;
        }
        // Mapped back through the description text so the list position is independent of the enum
        // ordinal.
        return FrequentFilter.findByDescription(description);
    }

    /**
     * Given an index within the list returned from {@link #getSearchByTypeOptionDescriptions()}, gets the Search
     * By Type enum.
     *
     * @param index         the index within the list
     * @return  the mapped enum value, or null if the index is out of range
     */
    private SearchByType findSearchBy(final int index)
    {
        if (index < 0 || index >= _searchByTypeOptions.size())
        {
            return null;
        }
        final String description = _searchByTypeOptions.get(index);
        if (Utilities.isNullOrEmpty(description))
        {
            return null;
        }
        return SearchByType.findByDescription(description);
    }

    /**
     * Gets the currently selected Search By Type
     * @return  the SearchByType
     */
    public final SearchByType getCurrentSearchByType()
    {
        return _searchByType;
    }

    /**
     * Sets the current Search By Type based on the index of the selected choice.
     *
     * @param choiceIndex   the index within the choice list
     * @return  true if the choice is a new selection, false if the selection was invalid, or unchanged
     */
    public final boolean setCurrentSearchByType(final int choiceIndex)
    {
        final SearchByType type = findSearchBy(choiceIndex);
        // Reselecting the current value returns false so the caller can skip a needless reload.
        if (type == null || type == _searchByType)
        {
            return false;
        }
        _searchByType = type;
        return true;
    }

    /**
     * Gets the currently selected Frequently Used value
     * @return  the FrequentFilter
     */
    public final FrequentFilter getCurrentFrequentlyUsed()
    {
        return _frequentlyUsed;
    }

    /**
     * Sets the current Frequently Used value based on the index of the selected choice.
     *
     * @param choiceIndex   the index within the choice list
     * @return  true if the choice is a new selection, false if the selection was invalid, or unchanged
     */
    public final boolean setCurrentFrequentlyUsed(final int choiceIndex)
    {
        final FrequentFilter freq = findFrequentFilterBy(choiceIndex);
        // Same rule as the Search By setter: null or unchanged selections leave the state alone
        // and return false.
        if (freq == null || freq == _frequentlyUsed)
        {
            return false;
        }
        _frequentlyUsed = freq;
        return true;
    }

    /**
     * Sets the search text, taken from user input.
     * @param text  the text
     */
    public final void setCurrentSearchText(final String text)
    {
        _searchText = text == null ? "" : text;
    }

    /**
     * Saves the current selection.
     *
     * @param view the view
     * @return  true if the save was successful, false otherwise
     */
    public final boolean save(final IBaseView view)
    {
        // May pass null if setSelectedICDCode was never called with a valid index; saveSelected
        // must handle that.
        return saveSelected(_selectedICDCode, view);
    }

    /**
     * Allows the view to notify that an selection change has taken place. This also must be
     * called before {@link #save(IBaseView)} to let the view model know which ICD to save.
     * 
     * @param iComboIndex       the index within the search results list of the new ICD code.
     */
    public final void setSelectedICDCode(final int iComboIndex)
    {
        // An out-of-range index keeps the previous selection instead of clearing it; this also
        // throws if no search has loaded yet.
        if (iComboIndex < 0 || iComboIndex >= _icdCodes.size())
        {
            // invalid set, each derived class should make sure it can gracefully handle a case where local variables
            // aren't set
            return;
        }
        _selectedICDCode = _icdCodes.get(iComboIndex);
    }

    /**
     * Invokes variable search for the combination of search by type and frequently used.
     *
     * @param searchByType  the search by type
     * @param freq          the frequently used
     * @param gender        the gender
     * @param searchText    the user search filter text
     * @return      the list of results
     */
    public abstract List<Diagnoses> SearchICDCodes(DiagnosesQuery.SearchByType searchByType, DiagnosesQuery.FrequentFilter freq,
                                                                  Genders gender, final String searchText);

    /**
     * Gets the default Frequently Used that should be applied to a fresh instance of the view model
     * @return  the Frequently Used
     */
    protected abstract FrequentFilter getDefaultFrequentlyUsedFilter();

    /**
     * Gets the default gender that should be applied to a fresh instance of the view model
     * @return  the gender
     */
    protected abstract Genders getDefaultGender();

    /**
     * Gets the ICD version that should be applied to this instance of the view model
     * @return  the ICD version
     */
    public abstract ICDVersions getICDVersion();

    /**
     * Persists the selected ICD code to the database
     * 
     * @param selected      the selected ICD code
     * @param view          the view
     * @return  true if the save was successful, false otherwise
     */
    protected abstract boolean saveSelected(Diagnoses selected, IBaseView view);
}
