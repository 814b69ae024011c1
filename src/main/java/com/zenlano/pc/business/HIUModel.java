/*
 * Decides once, at construction, whether the episode's branch runs in HIU mode. It uses that to
 * choose between a full timestamp and a date at midnight as the current time.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.HIUDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.PCStateEPI;

public class HIUModel
{
    private final HIUDataSource _hiuDataSource;
    private boolean _isBranchHIU;

    public HIUModel(HIUDataSource hiuDataSource)
    {
        _hiuDataSource = hiuDataSource;
        _isBranchHIU = setIsBranchHIU();
    }

    /**
     * True only when the episode is flagged HIU, its service line is Hospice and the ENABLE_HIU
     * setting is on. The flag is computed once, so later changes to any of these are not seen.
     */
    private boolean setIsBranchHIU()
    {
        PCStateEPI epi = _hiuDataSource.getPcStateEpi();
        return (Utilities.toBoolean(epi.getIsHIU()) &&
                epi.getSL_type() == ServiceLineType.Hospice.ID &&
                _hiuDataSource.getValueAsBoolean(Settings.ENABLE_HIU));
    }

    public boolean isBranchHIU()
    {
        return _isBranchHIU;
    }

    public HDateTime getCurrentDateTime()
    {
        if (isBranchHIU())
        {
            return new HDateTime(); // now
        }
        else
        {
            return new HDateTime().setTimePartZero(); // today's date with midnight time
        }
    }
}
