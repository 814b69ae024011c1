/*
 * Extends a shared base data source for sign-out: it builds a visit-clock query and a care-plan
 * data source on the base's database. Its two methods only forward to those helpers.
 */
package com.zenlano.pc.business.signout;

import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.VisitClockEvent;

public class SignoutDataSource extends BaseDataSource
{    
    private final VisitClockQuery mVisitClockQuery;
    private final PatientCarePlanDataSource mPatientCarePlanDataSource; 

    public SignoutDataSource(BaseDataSource bds) 
    {
        super(bds);
        
        // Both helpers are built on the inherited _db, and the care-plan source also on _app, so
        // they work on the connection that bds supplied.
        mVisitClockQuery = new VisitClockQuery(_db);
        mPatientCarePlanDataSource = new PatientCarePlanDataSource(_db, _app);
    }

    public HDateTime getOrderedEventTimeByVisitAndEvent(int visitID, VisitClockEvent event, boolean ascending)
    {
        return mVisitClockQuery.getOrderedEventTimeByVisitAndEvent(visitID, event, ascending);
    }

    public void updateCarePlanTransactionDateTime(int patientID, int visitID, HDateTime transactionDateTime)
    {
        mPatientCarePlanDataSource.setTransactionDateTime(patientID, visitID, transactionDateTime);
    }
}
