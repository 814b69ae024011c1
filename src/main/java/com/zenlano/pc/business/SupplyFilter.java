/*
 * Holds the supply search filter for the current episode: supply types ordered for the episode,
 * vendors offered for them, the picked type and vendor IDs, and formulary, wound-care and
 * search-text options. The two-argument constructor loads ordered types, then vendors only when
 * types exist, then the formulary default from a setting. Picker methods turn the lists into
 * picker items, and the setters map picked names back to IDs. An empty selection means all, and
 * the setters collapse a full selection to empty. The no-argument constructor loads nothing.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.PatientSuppliesJoinedQuery;
import com.zenlano.android.pc.db.query.SupplyVendorFiltersQuery;
import com.zenlano.android.pc.db.query.SupplyVendorsQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.supply.PickerItemSupplyFilter;
import com.zenlano.pc.interfaces.lw.SupplyInfoTypes;
import com.zenlano.pc.interfaces.lw.SupplyVendors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SupplyFilter
{
	/**
	 * Null until loaded, or when the query returns null.
	 */
	private List<SupplyInfoTypes> _orderedSupplyTypes;
	/**
	 * Starts empty and stays empty when the episode has no ordered supply types.
	 */
	private List<SupplyVendors> _supplyVendors = new ArrayList<SupplyVendors>();
	/**
	 * Picked supply type IDs; empty means all types.
	 */
	public List<Integer> SelectedSupplyTypes = new ArrayList<Integer>();
	/**
	 * Picked vendor IDs; empty means all vendors.
	 */
	public List<Integer> SelectedVendors = new ArrayList<Integer>();
	/**
	 * Replaced by a setting value in init.
	 */
	public boolean FormularyOnly = true;
    public boolean WoundCareOnly = false;
	public String SearchText = "";
	/**
	 * Only stored and returned by this class.
	 */
	private boolean _ignoreOrderedSupplies = false;
	private IDatabase _db;
	private PCState _pcstate;

	public SupplyFilter(){}
	public SupplyFilter(IDatabase db, PCState pcstate)
	{
		_db = db;
		_pcstate = pcstate;
		init();
	}

	private void init()
	{
    	List<SupplyInfoTypes> ist = PatientSuppliesJoinedQuery.getOrderedSupplyTypes(_db, _pcstate.Episode.getEpiID());
    	_orderedSupplyTypes = ist;

    	// The vendor query is keyed by the ordered type IDs, so without types it is not run.
    	if (ist != null && ist.size() > 0)
    	{
			List<Integer> filteredSupplyVendors = new SupplyVendorFiltersQuery(_db).getFilteredSupplyVendors(_pcstate.Episode.getServiceLineID(),
																											 _pcstate.Episode.getPayorSourceId(),
																											 _pcstate.Episode.getBranchCode(),
																											 _pcstate.Agent.getDisciplineId());

			_supplyVendors = (new SupplyVendorsQuery(_db)).loadActiveSupplyVendors(getOrderedSupplyTypeIDs(), filteredSupplyVendors);
		}

		FormularyOnly = Settings.DEFAULTTOFORMULARYONLYINSUPPLYREQUISITIONS.getValueAsBoolean();
	  }

	public boolean hasOrderedSupplyTypes()
	{
		return (_orderedSupplyTypes != null && _orderedSupplyTypes.size() > 0);
	}

	/**
	 * "ALL" when nothing is picked; otherwise the descriptions of picked IDs found among ordered
	 * types are joined, and IDs not found are skipped.
	 */
	public String getSelectedSupplyTypesAsDisplayString()
	{
		if (SelectedSupplyTypes.size() == 0)
			return "ALL";

		List<String> x = new ArrayList<String>(SelectedSupplyTypes.size());

		for (Integer i : SelectedSupplyTypes)
			for (SupplyInfoTypes s : _orderedSupplyTypes)
				if (s.getSupplyTypeID().equals(i))
				{
					x.add(s.getDescription());
					break;
				}

		return Utilities.join(x);
	}

	/**
	 * Example: SelectedVendors [7] with vendor 7 named "Acme" in the list gives "Acme"; an empty
	 * selection gives "ALL".
	 */
	public String getSelectedVendorsAsDisplayString()
	{
		if (SelectedVendors.size() == 0)
			return "ALL";

		List<String> x = new ArrayList<String>(SelectedVendors.size());

		for (Integer i : SelectedVendors)
			for (SupplyVendors v : _supplyVendors)
				if (v.getsvid().equals(i))
				{
					x.add(v.getname());
					break;
				}

		return Utilities.join(x);
	}

	public List<PickerItem> getSupplyTypeAsPickerItems()
	{
		List<PickerItem> ret = new ArrayList<PickerItem>();

		if (_orderedSupplyTypes != null && _orderedSupplyTypes.size() > 0)
			for (SupplyInfoTypes s : _orderedSupplyTypes)
			{
				boolean sel;
				if (SelectedSupplyTypes.size() == 0) // an empty selection means all supply types are selected
					sel = true;
				else
					sel = SelectedSupplyTypes.contains(s.getSupplyTypeID());

				ret.add(new PickerItem(s.getDescription(), sel));
			}

		return ret;
	}

	public List<PickerItem> getSupplyVendorAsPickerItems()
	{
		List<PickerItem> ret = new ArrayList<PickerItem>();

		// All vendor items start unselected here whatever SelectedVendors holds, unlike the filter
		// variant below.
		if (_supplyVendors != null && _supplyVendors.size() > 0)
			for (SupplyVendors v : _supplyVendors)
				ret.add(new PickerItem(v.getname(), false));

		return ret;
	}

	public List<PickerItemSupplyFilter> getSupplyVendorAsPickerItemsFilter()
	{
		List<PickerItemSupplyFilter> ret = new ArrayList<PickerItemSupplyFilter>();

		if (_supplyVendors != null && !_supplyVendors.isEmpty())
			for (SupplyVendors v : _supplyVendors)
			{
				boolean sel;
				if (SelectedVendors.isEmpty()) // an empty selection means all vendors are selected
					sel = true;
				else
					sel = SelectedVendors.contains(v.getsvid());

				ret.add(new PickerItemSupplyFilter(v.getname(), sel));
			}

		return ret;
	}

	/**
	 * Names match descriptions case-insensitively, first match wins, and unpicked items are
	 * skipped; with 3 ordered types all picked, the list is emptied to mean all.
	 * _orderedSupplyTypes must not be null.
	 */
	public void setSelectedSupplyTypes(final List<PickerItem> selectedItems)
	{
	    SelectedSupplyTypes.clear();

		for (PickerItem pi : selectedItems)
		{
			if (!pi.Selected)
				continue;
			for (SupplyInfoTypes s : _orderedSupplyTypes)
				if (pi.Name.equalsIgnoreCase(s.getDescription()))
				{
					SelectedSupplyTypes.add(s.getSupplyTypeID());
					break;
				}
		}

		// if someone selected everything, clear the list so it will be empty which will signify ALL
		// allowed supply types in search
		if (SelectedSupplyTypes.size() == _orderedSupplyTypes.size())
			SelectedSupplyTypes.clear();
	}

	public void setIgnoreOrderedSupplies(boolean value)
	{
		_ignoreOrderedSupplies = value;
	}

	public boolean getIgnoreOrderedSupplies()
	{
		return _ignoreOrderedSupplies;
	}

	/**
	 * Same mapping for vendors; with 2 vendors both picked, SelectedVendors is emptied to mean
	 * all.
	 */
	public void setSelectedVendors(final List<PickerItem> selectedItems)
	{
	    SelectedVendors.clear();

		for (PickerItem pi : selectedItems)
		{
			if (!pi.Selected)
				continue;
			for (SupplyVendors v : _supplyVendors)
				if (pi.Name.equalsIgnoreCase(v.getname()))
				{
					SelectedVendors.add(v.getsvid());
					break;
				}
		}

		if (SelectedVendors.size() == _supplyVendors.size())
			SelectedVendors.clear();
	}

	/**
	 * IDs keep the order of the ordered types and feed the vendor query in init.
	 */
	private List<Integer> getOrderedSupplyTypeIDs()
	{
		int len = _orderedSupplyTypes.size();
		List<Integer> l = new ArrayList<Integer>(len);

		for (int i=0; i < len; i++)
			l.add(_orderedSupplyTypes.get(i).getSupplyTypeID());

		return l;
	}


	/**
	 * Reloads vendors with empty type and vendor-filter ID lists; SelectedVendors is left as it
	 * was.
	 */
	public void updateToUnfilteredVendors(){
		_supplyVendors = (new SupplyVendorsQuery(_db)).loadActiveSupplyVendors(Collections.<Integer>emptyList(), Collections.<Integer>emptyList());
	}
}
