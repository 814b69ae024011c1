/*
 * Loads, saves and deletes a visit recommendation together with its list of recommendation visits,
 * both keyed by the recommendation's csvid. Save and delete each run their two query steps inside
 * one database transaction. On any exception the transaction is rolled back and the exception
 * rethrown, so either both tables change or neither does.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.VisitRecommendationQuery;
import com.zenlano.android.pc.db.query.VisitRecommendationVisitsQuery;
import com.zenlano.pc.interfaces.lw.VisitRecommendation;

public class VisitRecommendationDataSource extends BaseDataSource {
    private final VisitRecommendationQuery mVisitRecommendationQuery;
    private final VisitRecommendationVisitsQuery mVisitRecommendationVisitsQuery;

    public VisitRecommendationDataSource(BaseDataSource baseDataSource) {
        super(baseDataSource);
        mVisitRecommendationQuery = new VisitRecommendationQuery(_db);
        mVisitRecommendationVisitsQuery = new VisitRecommendationVisitsQuery(_db);
    }

    public VisitRecommendation getVisitRecommendation(int csvid) {
        return mVisitRecommendationQuery.loadByVisitRecommendationCsvid(csvid);
    }

    public void deleteVisitRecommendation(VisitRecommendation visitRecommendation) {
        try {
            _db.beginTransaction(false);
            // Both deletes use the same csvid, and if the second fails the rollback undoes the
            // first as well.
            mVisitRecommendationQuery.deleteByCsvId(visitRecommendation.getCsvid());
            mVisitRecommendationVisitsQuery.deleteByCsvId(visitRecommendation.getCsvid());
            _db.commitTransaction();
        } catch(Exception sqle) {
            // Rethrowing the caught Exception compiles without a throws clause because, by Java's
            // precise rethrow rule, the try body here can only throw unchecked exceptions.
            _db.rollbackTransaction();
            // Just rethrow so higher level can deal with it.
            throw sqle;
        }
    }

    public void saveVisitRecommendation(VisitRecommendation visitRecommendation) {
        try {
            _db.beginTransaction(false);
            VisitRecommendationQuery.saveLW(_db, visitRecommendation);
            // The parent record is saved before its visits list, both inside the same transaction.
            VisitRecommendationVisitsQuery.saveLWList(_db, visitRecommendation.getVisitRecommendationVisits());
            _db.commitTransaction();
        } catch(Exception sqle) {
            _db.rollbackTransaction();
            // Just rethrow so higher level can deal with it.
            throw sqle;
        }
    }
}
