/*
 * Supplies the supply screens with package lists, delivered-supply rows and lookup helpers for
 * requisitions and their order details. A helper is built from the session state and database; the
 * constructor fixes the package rate date that every package query then uses. The two package
 * loaders share one vendor rule: vendors the user picked are passed as a filter, otherwise the
 * vendor filter query's result is passed in a separate slot, along with the package filter query's
 * result. The static helpers search lists of requisitions and details in memory, skipping rows
 * marked deleted.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.PatientSuppliesDeliveredUsedQuery;
import com.zenlano.android.pc.db.query.PatientSuppliesJoinedQuery;
import com.zenlano.android.pc.db.query.SuppliesJoinSPJoinSPDRJoinSVInfoQuery;
import com.zenlano.android.pc.db.query.SupplyPackageFiltersQuery;
import com.zenlano.android.pc.db.query.SupplyVendorFiltersQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.PatientSuppliesDeliveredUsed;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails;
import com.zenlano.pc.interfaces.lw.SuppliesJoinSPJoinSPDRJoinSVInfo;
import com.zenlano.pc.interfaces.lw.SupplyRequisition;

import java.util.List;

public class SupplyHelper
{
    protected final PCState _pcstate;
    protected final IDatabase _db;

    /**
     * Ordered supply IDs for the episode, loaded by the first requisition search that does not
     * ignore ordered supplies and then reused; later calls never reload it, so a caller must set
     * it to null to force a refresh.
     */
    public       List<Integer> OrderedSupplyIdList;
    /**
     * Date used to price packages, with the time part zeroed.
     */
    public HDateTime PkgRateEffectiveDate;
    
    public SupplyHelper(PCState pcstate, IDatabase db)
    {
        _pcstate = pcstate;
        _db      = db;
        // Inside a visit the visit date is used, otherwise the current date, so pcstate.Visit must
        // be set whenever isInVisit() is true.
        PkgRateEffectiveDate = (pcstate.isInVisit() ? pcstate.Visit.getVisitDate() : new HDateTime()).setTimePartZero();
    }
    
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> getAvailableSupplyPackagesForRequisition(SupplyFilter filters)
    {
        // A search that ignores ordered supplies neither loads nor uses the list, but a later
        // search that does not ignore them still triggers the load.
        if (OrderedSupplyIdList == null && !filters.getIgnoreOrderedSupplies()) 
            OrderedSupplyIdList = new PatientSuppliesJoinedQuery(_db).loadOrderedSupplyIDs(_pcstate.Episode.getEpiID());
        
        List<Integer> filterVendorIDs      = null;
        List<Integer> nonFilteredVendorIDs = null;
        // SelectedVendors must be non-null; exactly one of the two vendor lists passed on is
        // non-null.
        if (filters.SelectedVendors.size() > 0)
            filterVendorIDs = filters.SelectedVendors;
        else
            nonFilteredVendorIDs = new SupplyVendorFiltersQuery(_db).getFilteredSupplyVendors(_pcstate.Episode.getServiceLineID(), _pcstate.Episode.getPayorSourceId(), _pcstate.Episode.getBranchCode(), _pcstate.Agent.getDisciplineId());
        
        List<Integer> filteredSPIDs = new SupplyPackageFiltersQuery(_db).getFilteredSupplyPackages(_pcstate.Episode.getServiceLineID(), _pcstate.Agent.getDisciplineId());
        // Passing null for the ordered IDs is how the ignore flag reaches the query; the cached
        // list stays untouched.
        return new SuppliesJoinSPJoinSPDRJoinSVInfoQuery(_db).
                loadAvailableSupplyPackagesForRequisition(PkgRateEffectiveDate, filters.getIgnoreOrderedSupplies() ? null : OrderedSupplyIdList, filters.SelectedSupplyTypes, filterVendorIDs, nonFilteredVendorIDs,
                        filteredSPIDs, filters.FormularyOnly, filters.WoundCareOnly, filters.SearchText);
    }
    
    /**
     * Unlike the requisition search, this one takes the episode ID and the caller's requisition
     * supply IDs instead of the cached ordered list, and has no wound-care filter.
     */
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> getAvailableSupplyPackagesForCarStock(SupplyFilter filters, final List<Integer> reqSupplyIDList)
    {
        List<Integer> filterVendorIDs      = null;
        List<Integer> nonFilteredVendorIDs = null;
        if (filters.SelectedVendors.size() > 0)
            filterVendorIDs = filters.SelectedVendors;
        else
            nonFilteredVendorIDs = new SupplyVendorFiltersQuery(_db).getFilteredSupplyVendors(_pcstate.Episode.getServiceLineID(), _pcstate.Episode.getPayorSourceId(), _pcstate.Episode.getBranchCode(), _pcstate.Agent.getDisciplineId());
        
        List<Integer> filteredSPIDs = new SupplyPackageFiltersQuery(_db).getFilteredSupplyPackages(_pcstate.Episode.getServiceLineID(), _pcstate.Agent.getDisciplineId());
        return new SuppliesJoinSPJoinSPDRJoinSVInfoQuery(_db).
            loadAvailableSupplyPackagesForCarStock(_pcstate.Episode.getEpiID(), PkgRateEffectiveDate, reqSupplyIDList,
                filters.SelectedSupplyTypes, filterVendorIDs, nonFilteredVendorIDs,
                filteredSPIDs, filters.FormularyOnly, filters.SearchText);        
    }
    
    /**
     * Returns delivered-supply rows for the episode priced at the rate date, turning rows not yet
     * tied to a visit into new records for the current visit.
     */
    public List<PatientSuppliesDeliveredUsed> getAvailableSuppliesDelivered()
    {
        List<PatientSuppliesDeliveredUsed> psl = new PatientSuppliesDeliveredUsedQuery(_db).
                loadPatientSuppliesDelivered(_pcstate.Episode.getEpiID(), PkgRateEffectiveDate);
        for(PatientSuppliesDeliveredUsed psdu : psl)
        {
            // A row counts as unsaved when its visit ID is null or not positive, e.g. 0 or -1;
            // rows with a positive ID are returned as loaded.
            if (psdu.getPSDU_csvid() == null || psdu.getPSDU_csvid() <= 0)
            {
                psdu.setPSDU_epiid(_pcstate.Episode.getEpiID());
                psdu.setPSDU_csvid(_pcstate.Visit.getCsvID());
                psdu.setPSDU_VisitStatus(_pcstate.Visit.getVisitStatus().Code);
                psdu.setPSDU_SupplyID(psdu.getS_SupplyID());
                // Missing quantities become 0 so later arithmetic on them does not hit null.
                if (psdu.getPSDU_QuantityDelivered() == null) psdu.setPSDU_QuantityDelivered(0);
                if (psdu.getPSDU_QuantityUsed() == null)      psdu.setPSDU_QuantityUsed(0);
                psdu.setLWState(LWBase.LWStates.NEW);
            }
        }
        return psl;
    }
    
    /**
     * Matches the child by object identity, not by value, so only the same instance held in a
     * parent's DetailsList is found; returns null when no live parent holds it.
     */
    public static SupplyRequisition findParentByChild(final List<SupplyRequisition> parentList, final PatientSupplyOrderDetails child)
    {
        for (SupplyRequisition parent : parentList)
        {
            // Deleted parents are skipped even if they still hold the child.
            if (parent.getLWState() != LWBase.LWStates.DELETED)
            {
                for (PatientSupplyOrderDetails psod : parent.DetailsList)
                {
                    if (psod == child) return parent;
                }
            }
        }
        return null;
    }    
    
    /**
     * Returns the first non-deleted requisition with the given delivery method and vendor, or
     * null; with duplicates only the earliest in list order is returned.
     */
    public static SupplyRequisition findParentBy(final List<SupplyRequisition> parentList, int delMethodId, int vendorid)
    {
        for (SupplyRequisition parent : parentList)
        {
            if (parent.getLWState() != LWBase.LWStates.DELETED)
            {
                if (parent.getdeliverymethodid() == delMethodId && parent.getvendorid() == vendorid) return parent;
            }
        }
        return null;
    }    

    /**
     * Returns the first non-deleted detail whose package ID equals the package's, comparing
     * unboxed values so equal IDs match even as distinct Integer objects.
     */
    public static PatientSupplyOrderDetails findChild(final SupplyRequisition parent, final SuppliesJoinSPJoinSPDRJoinSVInfo pkg)
    {
        for (PatientSupplyOrderDetails child : parent.DetailsList)
        {
            if (child.getLWState() != LWBase.LWStates.DELETED)
            {
                // Both package IDs must be non-null, since intValue() is called on each.
                if (child.getSP_spid().intValue() == pkg.getSP_spid().intValue()) return child;
            }
        }
        return null;
    }    

    public static PatientSupplyOrderDetails findChild(final SupplyRequisition parent, int spid)
    {
        for (PatientSupplyOrderDetails child : parent.DetailsList)
        {
            if (child.getLWState() != LWBase.LWStates.DELETED)
            {
                // The boxed package ID is unboxed for the comparison, so a detail with a null ID
                // cannot be compared.
                if (child.getSP_spid() == spid) return child;
            }
        }
        return null;
    }

    /**
     * Builds a vendor_package key, e.g. vendor 7 and package 12 give "7_12".
     */
    public static String generateSupplyRequisitionNoteTag(int vendorId, int spId)
    {
        return String.format("%s_%s", vendorId, spId);
    }


    /**
     * Adds the delivery method in front, e.g. method 3, vendor 7, package 12 give "3_7_12".
     */
    public static String generateSupplyRequisitionNoteTag(int delMethodId, int vendorId, int spId)
    {
        return String.valueOf(delMethodId) + "_" + String.valueOf(vendorId) + "_" + String.valueOf(spId);
    }

    /**
     * Delegates to the requisition search with the same filter, so it shares its ordered-supply
     * caching.
     */
    public List<SuppliesJoinSPJoinSPDRJoinSVInfo> loadAllAvailablePackagesWithDetails(final SupplyFilter supplyFilter)
    {
        List<SuppliesJoinSPJoinSPDRJoinSVInfo> patPackages =
                this.getAvailableSupplyPackagesForRequisition(supplyFilter);

        return patPackages;
    }

}
