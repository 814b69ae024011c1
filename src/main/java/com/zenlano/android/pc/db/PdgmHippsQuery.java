/*
 * Runs two scalar lookups on PdgmHipps: the LUPA threshold of a code in a rate period, and the
 * highest rate period stored.
 */
package com.zenlano.android.pc.db;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;

/**
 * PDGM HIPPS codes per rate period (rpid).
 */
public final class PdgmHippsQuery extends BaseQuery
{
    public PdgmHippsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * LUPA threshold of a HIPPS code in a rate period; null when the pair is not found.
     */
    public Integer getLupaThresholdByHippsAndRatePeriod(String hipps, Integer ratePeriod)
    {
        // Both columns must match, so the same hipps code in another rate period is not returned.
        IQuery query = _db.createQuery("SELECT lupaThreshold FROM PdgmHipps WHERE hipps = @hipps AND rpid = @rpid");
        query.addParameter("@hipps", hipps);
        query.addParameter("@rpid", ratePeriod);
        return _db.execIntScalar(query);
    }

    /**
     * The newest rate period; null when there are no HIPPS codes.
     */
    public Integer getLatestRatePeriod()
    {
        // MAX gives SQL NULL on an empty table, which becomes the null result.
        return _db.execIntScalar(_db.createQuery("SELECT MAX(rpid) FROM PdgmHipps"));
    }
}
