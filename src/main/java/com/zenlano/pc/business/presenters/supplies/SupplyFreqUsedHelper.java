/*
 * Holds a patient episode's most frequently used supply packages and a parallel list of check
 * flags, which line up by position. Construction stores the caller's requisition and detail lists
 * and leaves the package and check lists empty. `initialize` then loads the packages for the
 * episode and agent, resizes the checks to all false and clears the dirty flag. It takes a date
 * that `calculateEffectiveDate` can supply. After that, callers read and toggle entries by
 * position and collect the checked packages with `getCheckedLWs`.
 */
package com.zenlano.pc.business.presenters.supplies;

import com.zenlano.android.pc.db.query.PatientSuppliesJoinedQuery;
import com.zenlano.android.pc.db.query.SuppliesJoinSPJoinSPDRJoinSVInfoQuery;
import com.zenlano.android.pc.db.query.SupplyPackageFiltersQuery;
import com.zenlano.android.pc.db.query.SupplyVendorFiltersQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SupplyRequisitionDetail;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyInfoTypes;
import com.zenlano.pc.interfaces.lw.SupplyRequisition;

import java.util.ArrayList;
import java.util.List;

/**
 * The SupplyFreqUsedHelper stores a list of most frequently
 * used supplies and provides methods to manage the list
 * and which of its entries are checked.
 */
public class SupplyFreqUsedHelper {

	/**
	 * Starts empty and is replaced by each call to `initialize`.
	 */
	private List<SuppliesJoinSPJoinSPDRJoinSVInfo> _mostFrequentlyUsedSupplyPackages =
                        new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>(0);
	private List<SupplyRequisition> _currentRequisitionList =
			new ArrayList<SupplyRequisition>();
	/**
	 * Has the same length as the package list after `initializeChecks`. `setChecked` uses `set`,
	 * so the position must already exist.
	 */
	private List<Boolean> _checks =
			new ArrayList<Boolean>();
	/**
	 * Becomes true on any `setChecked` call, even one that leaves the flag unchanged, and only
	 * `initialize` resets it.
	 */
	private boolean _dirty = false;
	private List<SupplyRequisitionDetail> _addDetailList =
			new ArrayList<SupplyRequisitionDetail>();
	private final IDatabase _db;

	/**
	 * Initialization of the check boxes is done the first
	 * time the instance of the SupplyFreqUsedHelper object is created.
	 * The supply list is loaded later by initialize.
	 */
	public SupplyFreqUsedHelper(IDatabase db,
			List<SupplyRequisition> currentRequisitionList, List<SupplyRequisitionDetail>addReqDetailList) {
		// The package list is still empty here, so `_checks` stays empty until `initialize`. The
		// two lists are kept as references and handed back unchanged by the getters.
		_db = db;
		initializeChecks();
    	_currentRequisitionList = currentRequisitionList;
    	_addDetailList = addReqDetailList;
	}

	public List<SupplyRequisitionDetail> getReqDetailList() {
		return _addDetailList;
	}

	/**
	 * Clears the list first, then appends one false per supply, so positions line up with the
	 * supply list.
	 */
	private void initializeChecks() {
		_checks.clear();
		for (int i = 0; i < _mostFrequentlyUsedSupplyPackages.size(); i++) {
			_checks.add(false);
		}
	}

	/**
	 * Determines effective date to get package rates from db
	 * @param isInVisit
	 * @param visit
	 * @return
	 */
	public HDateTime calculateEffectiveDate(boolean isInVisit, PCState.VisitInfo visit) {
		// Uses the visit date only when inside a visit with a visit given, and otherwise a new
		// `HDateTime`. Either way the time part is zeroed, and that result is reassigned.
		HDateTime pkgRatesEffectiveDateTime =
						new HDateTime();
		if (isInVisit && visit != null) {
			pkgRatesEffectiveDateTime = visit.getVisitDate();
		}
		pkgRatesEffectiveDateTime = pkgRatesEffectiveDateTime.setTimePartZero();
		return pkgRatesEffectiveDateTime;
	}

	public void initialize(final PCState.PatientInfo patient, final PCState.EpisodeInfo episode,
			final PCState.AgentInfo agent, HDateTime effectiveDateTime) {
   		// Gathers the episode's ordered supply type IDs, the vendor filter and the package filter,
   		// and passes them all to `loadMostFreqUsed` along with patient and episode details.
   		List<SupplyInfoTypes> orderedSupplies =
				PatientSuppliesJoinedQuery.getOrderedSupplyTypes(_db, episode.getEpiID());
		List<Integer> orderedSupplyTypeIDs =
				new ArrayList<Integer>();
		for (SupplyInfoTypes s : orderedSupplies) {
			orderedSupplyTypeIDs.add(s.getSupplyTypeID());
		}
		List<Integer> filteredSupplyVendors =
				new SupplyVendorFiltersQuery(_db).getFilteredSupplyVendors(
						episode.getServiceLineID(), episode.getPayorSourceId(),
						episode.getBranchCode(), agent.getDisciplineId());
		List<Integer> filteredSupplyPackageIDs =
				new SupplyPackageFiltersQuery(_db).getFilteredSupplyPackages(
						episode.getServiceLineID(),
						agent.getDisciplineId());
		_mostFrequentlyUsedSupplyPackages = new SuppliesJoinSPJoinSPDRJoinSVInfoQuery(
				_db).loadMostFreqUsed(effectiveDateTime, orderedSupplyTypeIDs,
				filteredSupplyVendors, filteredSupplyPackageIDs,
				patient.getPatientID(), episode.getSOCDate(), episode.getServiceLineID());
		// The checks are rebuilt after the list is replaced so that positions keep lining up.
		initializeChecks();
		_dirty = false;
	}

	public SuppliesJoinSPJoinSPDRJoinSVInfo getSupply(final int position) {
		return _mostFrequentlyUsedSupplyPackages.get(position);
	}

	public boolean isChecked(final int position) {
		return _checks.get(position);
	}

	public void setChecked(final int position, final boolean isChecked) {
		// `_dirty` is set before `set`, so it is already true if an out-of-range position then
		// throws.
		_dirty = true;
		_checks.set(position, isChecked);
	}

	public boolean isDirty() {
		return _dirty;
	}

	public int getSize() {
		return _mostFrequentlyUsedSupplyPackages.size();
	}



	public List<SuppliesJoinSPJoinSPDRJoinSVInfo> getCheckedLWs() {
		List<SuppliesJoinSPJoinSPDRJoinSVInfo> subset =
				new ArrayList<SuppliesJoinSPJoinSPDRJoinSVInfo>(0);
		// Collects the packages whose position is checked, keeping list order.
		for (int i = 0; i< _checks.size(); i++) {
			if (_checks.get(i)) {
				subset.add(_mostFrequentlyUsedSupplyPackages.get(i));
			}
		}
		return subset;
	}


	public List<SupplyRequisition> getSupplyReqList() {
		return _currentRequisitionList;
	}


}
