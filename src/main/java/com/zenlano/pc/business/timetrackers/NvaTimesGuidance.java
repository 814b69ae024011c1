package com.zenlano.pc.business.timetrackers;

import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.NonVisitTime;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a list of NonVisitTime
 * It provides guidance when creating a new NonVisitTime representing a NVA
 */
public class NvaTimesGuidance {

    /**
     * Holds its own copy; later changes to the caller's list don't show here.
     */
    private List<NonVisitTime> _nva = new ArrayList<NonVisitTime>();
    protected IDatabase _db;

    public NvaTimesGuidance(IDatabase db,List<NonVisitTime> nva) {
        _db = db;
        refreshNvaCache(nva);
    }

    /**
     * This will refresh the nva list
     * @param nva the new contents of the list
     */
    public void refreshNvaCache(List<NonVisitTime> nva) {
        // Clearing first makes refresh a full replacement, not a merge.
        _nva.clear();
        _nva.addAll(nva);
    }

}
