/*
 * Looks up pharmacy answers, either all active ones for a status, resolved to its id, or one
 * answer by id.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PharmacyAnswersQuery;
import com.zenlano.pc.constants.PharmacyStatus;
import com.zenlano.pc.interfaces.lw.PharmacyAnswers;

import java.util.List;

/**
 *  PharmacyAnswers data source.
 */
public class PharmacyAnswersDataSource extends BaseDataSource
{
    private PharmacyAnswersQuery _query = new PharmacyAnswersQuery(getDB());

    public PharmacyAnswersDataSource(BaseDataSource ds){
        super(ds);
    }

    public List<PharmacyAnswers> getAllActiveByPharmacyStatus(PharmacyStatus pharmacyStatus)
    {
        return _query.getAllActiveByStatusID(pharmacyStatus.getID());
    }

    /**
     * Returns the first matching row; when the query gives null or an empty list it builds a
     * default answer instead, so an unknown id yields an object rather than null.
     */
    public PharmacyAnswers getPharmacyAnswers(int answerid)
    {
        List<PharmacyAnswers> pharmacyAnswers = _query.getPharmacyAnswers(answerid);
        if (pharmacyAnswers!=null && pharmacyAnswers.size()>0)
            return pharmacyAnswers.get(0);
        else
            return new PharmacyAnswers(new Long(0), ' ', "", ' ', 1,1);
    }
}
