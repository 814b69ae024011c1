/*
 * Loads the questions tied to an episode by joining Questions with PatientNDP on question ID.
 * loadByEpiid filters the join by the PatientNDP episode ID and sorts it by question ID.
 * fillListFromCursor turns each joined row into one QuestionsJoinPatientNDP through
 * fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.QuestionsJoinPatientNDP;

import java.util.ArrayList;
import java.util.List;

public final class QuestionsJoinPatientNDPQuery extends BaseQuery 
{
	public QuestionsJoinPatientNDPQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Both tables carry ROWID and QuestionID, so those columns are aliased with Q and PNDP
	 * prefixes, and fillFromCursor reads them by these aliases. The other columns are unqualified,
	 * so each must exist in only one of the two tables for SQL to resolve it.
	 */
	public final static String SelectQuestionsJoinPatientNDP =
		"SELECT Q.ROWID AS QROWID," +
        "active AS active," +
        "aicid AS aicid," +
        "ccid AS ccid," +
        "Description AS Description," +
        "interdetailsrequired AS interdetailsrequired," +
        "q_tcid AS q_tcid," +
        "Q.QuestionID AS QQuestionID," +
        "PNDP.ROWID AS PNDPROWID," +
        "epiid AS epiid," +
        "PNDP.QuestionID AS PNDPQuestionID," +
        "VisitStatus AS VisitStatus " +
                "FROM Questions as Q " + 
                " inner join PatientNDP as PNDP on " +
                " Q.QuestionID = PNDP.QuestionID";
                

        public static QuestionsJoinPatientNDP fillFromCursor(IQueryResult qr)
        {
            QuestionsJoinPatientNDP lw = new QuestionsJoinPatientNDP(
                qr.getIntAt("QROWID"),                                                   // RowID
                qr.getCharAt("active"),                                // ColName: active
                qr.getIntAt("aicid"),                                    // ColName: aicid
                qr.getIntAt("ccid"),                                      // ColName: ccid
                qr.getStringAt("Description"),                               // ColName: Description
                qr.getCharAt("interdetailsrequired"),   // ColName: interdetailsrequired
                qr.getIntAt("q_tcid"),                                  // ColName: q_tcid
                qr.getIntAt("QQuestionID"),                        // ColName: questionid
                qr.getIntAt("PNDPROWID"),                                                   // RowID
                qr.getIntAt("epiid"),                                    // ColName: epiid
                qr.getIntAt("PNDPQuestionID"),                        // ColName: questionid
                qr.getCharAt("VisitStatus")                         // ColName: VisitStatus
    );
	 	 
            // Marked UNCHANGED because the object reflects rows just read.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
        }	
        
        public static List<QuestionsJoinPatientNDP> fillListFromCursor(IQueryResult qr)
        {
            // Closes the result after the last row; the caller gets only the list.
            List<QuestionsJoinPatientNDP> rtn = new ArrayList<QuestionsJoinPatientNDP>(qr.getRowCount());
	
            while (qr.moveNext())
            {
                rtn.add
                (
                    fillFromCursor(qr)
                );
            }
            qr.close();

            return rtn;
        }

        public List<QuestionsJoinPatientNDP> loadByEpiid(int epiid)
        {
            // Because of the inner join, a PatientNDP row whose question ID has no Questions row
            // is left out. Sorting uses the QQuestionID alias, and that value equals the
            // PatientNDP question ID on every joined row.
            IQuery query = _db.createQuery (SelectQuestionsJoinPatientNDP + " WHERE (PNDP.epiid = @epiid)" +
                " ORDER BY QQuestionID ASC");	 
            query.addParameter("@epiid", epiid);
            
            return fillListFromCursor(_db.execQuery(query));	
        }
}
