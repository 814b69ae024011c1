/*
 * Backs a picker where the user checks several care plan items of one type, from a list that can
 * be narrowed by search. Choices whose description matches an existing item are disabled; they are
 * reported as selected but are never put in the selection. Positions passed to isSelected and
 * toggleChecked index the filtered list, not the full one. Each change to the selection refreshes
 * the text validator with the texts of the selected and existing items, so typed custom entries
 * are checked against both.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.interfaces.IText;

import java.util.ArrayList;
import java.util.List;

public class PatientCarePlanMultiSelectPickerModel <T extends IText>
{

	public PatientCarePlanMultiSelectPickerModel(final CarePlanItemType pickerType
            ,final List<T> existingItems
            ,final List<T> multiSelectItems
            ,final String title
            ,final boolean isNextNagiationAvailable
            ,final String goalDescription
            ,final PatientCarePlanModel problemModel
            ,final PatientCarePlanEditModel goalModel)
	{
        _pickerType = pickerType;
        _title = title;
        _isNextNavigationAvaiable = isNextNagiationAvailable;
        _existingItems = existingItems;
        _multiSelectItems = multiSelectItems;
        // No selection exists yet, so the validator starts with only the existing items' texts.
        _textInputSearchValidator = CarePlanUtilities.createValidator(pickerType
                                                                        ,pickerType.SearchHintText
                                                                        ,CarePlanUtilities.getAsStringList(getAllItems()));
        _filteredItems.addAll(multiSelectItems);
        // This has to come after the two lists are assigned, because getDisabledItems reads both.
        _disabledItems = getDisabledItems();
        _goalDescription = goalDescription;
        _problemModel = problemModel;
        _goalModel = goalModel;
	}

    public boolean isNextNagivationAvailable()
    {
        return _isNextNavigationAvaiable;
    }

    public CarePlanItemType getPickerType()
    {
        return _pickerType;
    }

	public String getTitle()
	{
		return _title;
	}

    private List<T> getDisabledItems()
    {
        // For each existing item, takes the first choice with the same description. With existing
        // "Pain" and choices "Pain" and "Nausea", only the "Pain" choice is disabled.
        final List<T> result = new ArrayList<T>();
        if (Utilities.isNullOrEmpty(_existingItems) || Utilities.isNullOrEmpty(_multiSelectItems))
        {
            return result;
        }
        else
        {
            for(final T existingItem: _existingItems)
            {
                int index = CarePlanUtilities.findByDescription(existingItem.getText(),_multiSelectItems,-1);
                if (index != -1)
                {
                    result.add(_multiSelectItems.get(index));
                }
            }
        }
        return result;
    }

    private List<IText> getAllItems()
    {
        final List<IText> result = new ArrayList<IText>();
        result.addAll(_selectedItems);
        result.addAll(_existingItems);
        return result;
    }


    public String validateSelections()
    {
        // Returns an empty string when valid. Otherwise it reports an empty selection, or
        // duplicate texts across the selected and existing items, such as a custom entry equal to
        // an existing one.
        if (Utilities.isNullOrEmpty(_selectedItems))
        {
            return ResourceString.patient_careplan_select_one_item.toString();
        }
        else if (!Utilities.isNullOrEmpty(CarePlanUtilities.getDuplicates(getAllItems())))
        {
            return String.format("%s can not be duplicated",_pickerType.Type);
        }
        return "";
    }

	public PatientCarePlanTextInputValidator getTextInputSearchValidator()
	{
		return _textInputSearchValidator;
	}

    public List<T> getSelectedItems()
    {
        return _selectedItems;
    }

    public List<T> get_disabledItems()
    {
        return _disabledItems;
    }

    public void addCustomItem(final String newValue)
    {
        // A value matching an existing choice by description selects that choice instead of
        // creating a new one. A new item is appended to both the full and filtered lists so it
        // shows even while a filter is active.
        final int index = CarePlanUtilities.findByDescription(newValue,_multiSelectItems,-1);
        if (index != -1)
        {
            addItem(_multiSelectItems.get(index));
        }
        else
        {
            final T newItem = (T)CarePlanUtilities.newInstance(_pickerType, newValue);
            _multiSelectItems.add(_multiSelectItems.size(),newItem);
            _filteredItems.add(_filteredItems.size(), newItem);
            addItem(newItem);
        }
    }

    public void addItem(final T newValue)
    {
        _selectedItems.add(newValue);
        _textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllItems()));
    }

	public List<T> getFilteredItems()
	{
		return _filteredItems;
	}

	public List<T> getMultiSelectItems()
	{
		return _multiSelectItems;
	}

    public boolean isSelected(int position)
    {
        final T item = _filteredItems.get(position);
        // Disabled items count as selected so that the list shows them checked.
        return _selectedItems.contains(item) || isItemDisabled(item);
    }

    public void toggleChecked(final int position)
    {
        // Because disabled items count as selected, toggling one goes down the remove branch,
        // which changes nothing since they are never in the selection.
        if (isSelected(position))
        {
            _selectedItems.remove(_filteredItems.get(position));
        }
        else
        {
            _selectedItems.add(_filteredItems.get(position));
        }
        _textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllItems()));
	}

    public void setSelectUnselectAll(boolean isChecked)
    {
        // Select-all takes only the currently visible items and skips disabled ones; items hidden
        // by the filter are dropped from the selection.
        if (isChecked)
        {
            _selectedItems.clear();
            for (final T item : _filteredItems)
            {
                if (!isItemDisabled(item))
                {
                    _selectedItems.add(item);
                }
            }
        }
        else
        {
            _selectedItems.clear();
        }
        _textInputSearchValidator.setExistingTexts(CarePlanUtilities.getAsStringList(getAllItems()));
    }

    public boolean allowSearchFilter(final String value)
    {
        boolean result = false;
        // False for null or empty input, or when the trimmed text is shorter than the picker
        // type's MinCharactersLength.
        if (Utilities.isNullOrEmpty(value))
        {
            result = false;
        }
        else if (value.trim().length() >= _pickerType.MinCharactersLength)
        {
            result = true;
        }
        return result;
    }

    public void setListFilter(final String value)
    {
        if (allowSearchFilter(value))
        {
            filterOnSearch(value.trim());
        }
        else if (_filteredItems.size() != _multiSelectItems.size())
        {
            clearListFilter();
        }
    }

    private void filterOnSearch(final String search)
    {
        final String searchUpper = search.toUpperCase();
        _filteredItems.clear();
        for (final T item : _multiSelectItems)
        {
            if (item.getText().toUpperCase().contains(searchUpper))
            {
                _filteredItems.add(item);
            }
        }
    }

    public void clearListFilter()
    {
        _filteredItems.clear();
        _filteredItems.addAll(_multiSelectItems);
    }

    public boolean isItemDisabled(final T item)
    {
        return _disabledItems.contains(item);
    }

    public boolean isAllItemSelected()
    {
        // Compares counts only: selected plus disabled items against visible items. Selections
        // made under an earlier filter can therefore tip the result.
        return getFilteredItems().size() == getSelectedItems().size() + get_disabledItems().size();
    }

	private final CarePlanItemType _pickerType;
	private final String _title;
    private final boolean _isNextNavigationAvaiable;
	private final List<T>  _existingItems;
	private final List<T> _multiSelectItems;
    private final List<T> _filteredItems = new ArrayList<T>();
	private PatientCarePlanTextInputValidator _textInputSearchValidator;
	private List<T> _selectedItems = new ArrayList<T>();
	private final List<T> _disabledItems;
	private final String _goalDescription;
	private PatientCarePlanModel _problemModel;
	private PatientCarePlanEditModel _goalModel;

    public boolean isInterventionScreen()
    {
        return _pickerType == CarePlanItemType.Intervention;
    }

	public String getGoalDescription()
	{
		return _goalDescription;
	}

	public PatientCarePlanModel getProblemModel()
	{
		return _problemModel;
	}

	public PatientCarePlanEditModel getGoalModel()
	{
		return _goalModel;
	}
}
