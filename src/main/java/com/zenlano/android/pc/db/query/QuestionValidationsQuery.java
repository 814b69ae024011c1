/*
 * Reads question validation rules and uses them to find which forms of a visit hold an answer that
 * a rule flags. getValidationQuestions filters the QuestionValidations table by service line type,
 * diagnosis IDs and discipline, and fillListFromCursor builds each row through fillFromCursor.
 * getDSMFailedForms then takes such a list and loads the visit's form answers for the rules'
 * question IDs through FormAnswersQuery. It reduces the matching answers to the distinct IDs of
 * their parent forms.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.QuestionValidations;

import java.util.ArrayList;
import java.util.List;

public final class QuestionValidationsQuery extends BaseQuery 
{
	public QuestionValidationsQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Base SELECT shared by the lookups here; callers append their own WHERE clause. The column
	 * aliases are the names fillFromCursor reads, so a renamed alias must be renamed there too.
	 */
	public final static String SelectQuestionValidations =
		"SELECT ROWID AS ROWID," +
        "answerid AS answerid," +
        "criticallevel AS criticallevel," +
        "diagid AS diagid," +
        "discipline AS discipline," +
        "message AS message," +
        "questionid AS questionid," +
        "servicelinetype AS servicelinetype " +
        "FROM QuestionValidations as QV ";

        public static QuestionValidations fillFromCursor(IQueryResult qr)
        {
            QuestionValidations lw = new QuestionValidations(
                qr.getIntAt("ROWID"),                                                   // RowID
                qr.getIntAt("answerid"),                           // ColName: answerid
                qr.getCharAt("criticallevel"),                         // ColName: criticallevel
                qr.getIntAt("diagid"),                                  // ColName: diagid
                qr.getStringAt("discipline"),                                // ColName: discipline
                qr.getStringAt("message"),                                         // ColName: message
                qr.getIntAt("questionid"),                             // ColName: questionid
                qr.getIntAt("servicelinetype")                 // ColName: servicelinetype
    );
	 	 
            // The object mirrors a row just read, so it starts as UNCHANGED rather than as a new
            // record.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
        }	
        
        public static List<QuestionValidations> fillListFromCursor(IQueryResult qr)
        {
            // The list is presized to the row count, and rows are read until moveNext fails. The
            // result is closed here, so callers must not read from it afterwards.
            List<QuestionValidations> rtn = new ArrayList<QuestionValidations>(qr.getRowCount());
	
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

        public static List<QuestionValidations> getValidationQuestions(IDatabase db,
                String discipline, int servicelineType, List<Integer> visitDiagIDList)
        {
            // With no diagnosis IDs there is nothing for the IN clause to match, so an empty list
            // is returned without touching the database.
            if (visitDiagIDList == null || visitDiagIDList.isEmpty())
            {
                return new ArrayList<QuestionValidations>();
            }
            
            // A null or empty discipline falls back to SN. The value is used in a LIKE test, so
            // any SQL wildcard characters in it widen the match.
            String discp = discipline == null || discipline.equals("") 
                ? "SN" : discipline;
            
            // Rows lacking a question or answer ID are dropped here, and getDSMFailedForms
            // compares both values of every rule it gets.
            IQuery query = db.createQuery (

                    SelectQuestionValidations + " WHERE " +
                    "(servicelinetype = @servicelinetype) " +
                    "AND (diagid in (@diagIdList)) " +
                    "AND (discipline LIKE @discipline) " +
                    "AND (questionid IS NOT NULL) " +
                    "AND (answerid IS NOT NULL)"
                );
            
            query.addParameter("@discipline", discp);
            // A list value is expanded into the IN clause instead of being bound as one
            // parameter.
            query.addParameter("@diagIdList", visitDiagIDList);
            query.addParameter("@servicelinetype", servicelineType);

            return fillListFromCursor(db.execQuery(query));
        }

        //Returns the parent form IDs of the answers that match a question validation
        public static List<Integer> getDSMFailedForms(IDatabase db,
                int csvid, List<QuestionValidations> guidelineQuestions, char formType)
        {
            FormAnswersQuery formAnswersQuery = new FormAnswersQuery(db);

            List<IFormAnswers> failedDSMAnwers = new ArrayList<IFormAnswers>();
            List<Integer> failedDSMFormIDs = new ArrayList<Integer>();

            // An empty rule list gives an empty result before any form answers are loaded.
            if (guidelineQuestions.isEmpty())
            {
                return failedDSMFormIDs;
            }
            //get the question ids that correspond to the DSM guidline questions
            List<Integer> questionIDsIn = new ArrayList<Integer>();
            // Collects each rule's question ID, repeats included, so that all relevant answers for
            // the visit come back in one query.
            for (QuestionValidations guidlineQuestion : guidelineQuestions)
            {
                Integer questionID = guidlineQuestion.getquestionid();
                questionIDsIn.add(questionID);
            }

            //Load the form answers for this visit by question ID
            List<IFormAnswers> visitAnswers = formAnswersQuery
                .loadByCsvidAndFormTypeAndQuestionIDs(csvid, formType,
                    questionIDsIn, null);

            // An answer fails when some rule has the same question ID and that rule's answer ID is
            // among the answers given. An answer matched by two rules is added twice, which is
            // harmless because only parent form IDs are kept below. For example, rules (q5, a2)
            // and (q5, a3) against an answer to q5 with given IDs [2, 3] add that answer twice.
            for (IFormAnswers answers : visitAnswers)
            {
                List<Integer> givenAnswerIDs = answers.getAnswers();
                for (QuestionValidations guideline : guidelineQuestions)
                {
                    if (guideline.getquestionid().equals(answers.getQuestionID())
                        && givenAnswerIDs.contains(guideline.getanswerid()))
                    {
                        failedDSMAnwers.add(answers);
                    }
                }
            }
            // Reduces the failed answers to distinct parent form IDs in first-seen order, using a
            // list contains check. Answers with parent forms 10, 10 and 12 give [10, 12].
            for (IFormAnswers failedDMSAnswers : failedDSMAnwers)
            {
                Integer parentFormID = failedDMSAnswers.getParentFormID();
                if (!failedDSMFormIDs.contains(parentFormID))
                {
                    failedDSMFormIDs.add(parentFormID);
                }
            }
            
            return failedDSMFormIDs;
        }
}
