package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.VisitDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.Arrays;
import java.util.List;

public class VisitModel {

    /**
     * Visit formats counted as Aide visits by isAideVisitFormat.
     */
    private final List<VisitFormat> mAideVisitFormats = Arrays.asList(VisitFormat.AIDE,
            VisitFormat.HOSPICE_AIDE, VisitFormat.HOSPICE_SUBSEQUENT_AIDE_CARE_PLAN,
            VisitFormat.HOMEHEALTH_INITIATION_AIDE);

    private PCState.VisitInfo _visitInfo;

    private PCState.EpisodeInfo _episodeInfo;

    private VisitDataSource _ds;


    /**
     * Visit and episode info are captured once, so a later change of pcState.Visit or
     * pcState.Episode is not seen.
     */
    public VisitModel(VisitDataSource dataSource, PCState pcState) {
        this._visitInfo = pcState.Visit;
        this._episodeInfo = pcState.Episode;
        this._ds = dataSource;
    }

    /**
     * Checks if the current visit's service code must be completed within 5 days of admit
     * and whether the given reschedule date is more than 5 days
     * from the episode's start of care date
     * @param reschedDate Reschedule date to be verified
     * @return True, if it's outside and the service code requires completion within 5 days,
     *         otherwise False
     */
    public boolean visitOutside5DayReschedPeriod(HDateTime reschedDate) {
        // A missing SOC date means the check never applies. A null service code record, or a null
        // reschedDate when the SOC date is set, throws NullPointerException.
        return this._ds.getServiceCodeLW(_visitInfo.getServiceCode()).getCompleteWithin5DaysOfAdmit()
                && _episodeInfo.getSOCDate() != null
                && reschedDate.diffDays(_episodeInfo.getSOCDate()) > 5;
    }

    /**
     * sets the particular completed items to completedFlag.
     * @param csvid csvid for each row.
     * @param itemToReset completedItemName to be updated
     */
    public void resetCompletedItems(final int csvid, final String itemToReset, final boolean completedFlag) {
        _ds.resetCompletedItems(csvid, itemToReset, completedFlag);
    }

    /**
     * Checks if the current visit is billable or not
     * @return True if the visit is billable, otherwise false
     */
    public boolean isVisitBillable() {
        ServiceCodes serviceCodeLW = _ds.getServiceCodeLW(_visitInfo.getServiceCode());
        // A missing service code record counts as not billable.
        if (serviceCodeLW != null) {
            return Utilities.toBoolean(serviceCodeLW.getBillable());
        }
        return false;
    }

    /**
     * Returns if the current visit type is Aide
     * @return True if visit is type Aide, otherwise false
     */
    public boolean isAideVisitFormat(){
        return mAideVisitFormats.contains(_visitInfo.getVisitFormat());
    }
}
