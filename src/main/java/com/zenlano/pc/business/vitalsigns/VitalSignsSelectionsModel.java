/*
 * Caches the agent, visit and patient IDs and the visit status from a PCState when constructed. It
 * also loads the vital-sign selection rows for the patient, agent and visit through the data
 * source.
 */
package com.zenlano.pc.business.vitalsigns;

import com.zenlano.android.pc.datasource.VitalSignsSelectionsDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.VitalSignsSelections;

import java.util.List;

public class VitalSignsSelectionsModel {

    private PCState mPcState;
    private VitalSignsSelectionsDataSource mDataSource;

    private int mAgentId;
    private int mCsvId;
    private int mPatientId;

    /**
     * Set only when the state is in a visit; otherwise it keeps the char default of zero.
     */
    private char mVisitStatus;

    /**
     * Database flag characters for true and false, and the add transaction code, are computed once
     * per instance.
     */
    private char mSelected = Utilities.boolean2DBFlagChar(true);
    private char mUnselected = Utilities.boolean2DBFlagChar(false);
    private char mAddCode = TransactionType.Add.Code;

    public VitalSignsSelectionsModel(PCState pcState, VitalSignsSelectionsDataSource dataSource) {
        mPcState = pcState;
        mDataSource = dataSource;

        mAgentId = pcState.Agent.getAgentID();
        mCsvId = pcState.Visit.getCsvID();
        mPatientId = pcState.Patient.getPatientID();

        if (pcState.isInVisit()) {
            mVisitStatus = pcState.Visit.getVisitStatus().Code;
        }
    }

    /**
     * Reads the IDs from the current PCState on each call, not the values cached in the
     * constructor, so later changes to the state are seen; the argument order is patient, agent,
     * visit.
     */
    public List<VitalSignsSelections> loadVitalSignsSelections() {
        return mDataSource.loadVitalSignsSelections(
                mPcState.Patient.getPatientID(),
                mPcState.Agent.getAgentID(),
                mPcState.Visit.getCsvID()
        );
    }
}
