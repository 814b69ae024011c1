/*
 * Chooses, for each incoming JSON parse request, the parser runnable that handles its data type,
 * and pairs that parser with a matching data source. The database passed to the constructor is
 * stored once and placed on every request before dispatch, and each data source is then built from
 * the request's getDB(). Four data types are handled, and any other data type throws
 * UnsupportedOperationException.
 */
package com.zenlano.pc.business.json;

import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserRunnable;
import com.zenlano.android.communications.json.JSONParserThread;
import com.zenlano.android.pc.datasource.CarePlanDataSource;
import com.zenlano.android.pc.datasource.PatientCarePlanDataSource;
import com.zenlano.android.pc.datasource.PresenterDataSource;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.careplan.json.parsers.CarePlanJSONParser;
import com.zenlano.pc.business.careplan.json.parsers.PatientCarePlanJsonParser;
import com.zenlano.pc.business.json.parsers.MedicationUnderstandingJSONParser;
import com.zenlano.pc.business.json.parsers.MedicationsJSONParser;
import com.zenlano.pc.business.patientmeds.EnhancedPatientMedsDataSource;
import com.zenlano.pc.business.patientmedsunderstanding.EnhancedPatientMedUnderstandingDataSource;

public class PCJSONParserThread extends JSONParserThread
{
    /**
     * Shared by every request this thread dispatches; it is set once in the constructor and never
     * replaced.
     */
    private final IDatabase mDb;
    
    public PCJSONParserThread(IDatabase db)
    {
        mDb = db;
    }

    @Override
    public JSONParserRunnable getJSONRunnable(JSONParserRequest jsonParserRequest)
    {
        // This must run first, because every branch below builds its data source from
        // jsonParserRequest.getDB().
        jsonParserRequest.setDB(mDb);
        switch (jsonParserRequest.getJSONDataType())
        {
            case PatientCarePlanMapping:
                return new PatientCarePlanJsonParser (jsonParserRequest,
                        new PatientCarePlanDataSource(jsonParserRequest.getDB(), BusinessApplication.getApplication().getSystem().RunningApplication()));
            case Medications:
                // Medications and MedsUnderstanding both wrap a PresenterDataSource built on the
                // same database and application object; they differ only in the enhanced data
                // source and the parser.
                return new MedicationsJSONParser(jsonParserRequest,
                        new EnhancedPatientMedsDataSource(new PresenterDataSource(jsonParserRequest.getDB(),
                        BusinessApplication.getApplication())));
            case MedsUnderstanding:
            return new MedicationUnderstandingJSONParser(jsonParserRequest,
                    new EnhancedPatientMedUnderstandingDataSource(new PresenterDataSource(jsonParserRequest.getDB(),
                            BusinessApplication.getApplication())));
            case CarePlanProblems:
                return new CarePlanJSONParser(jsonParserRequest,
                    new CarePlanDataSource(jsonParserRequest.getDB()));
            default:
                // The message names the unmatched type, while a null data type fails earlier at
                // the switch with NullPointerException.
                throw new UnsupportedOperationException(String.format("Invalid JSONDataType - %s", jsonParserRequest.getJSONDataType()));
        }
    }
}
