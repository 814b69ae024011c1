/*
 * Passes form-answer requests to the query classes: completed answers through FormAnswersQuery and
 * temporary ones through FormAnswersLocalQuery, both on the database taken from the parent data
 * source. Each call builds its own query object or uses a static query method, so the class keeps
 * no state between calls.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FormAnswersLocalQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.List;

public class FormAnswerDataSource extends BaseDataSource {

	public FormAnswerDataSource(BaseDataSource ds) {
		super(ds);
	}
	
	public void moveAnswersToFormAnswersLocal(int csvid, List<Integer> forms) {
		// Always passes the physical-assessment form type, the DELETE answer-state code and null
		// as the last argument, so callers choose only csvid and the form ids.
		FormAnswersQuery.moveAnswersToFormAnswersLocal(_db, csvid, forms, FormType.PHYSICAL_ASSESSMENT.getFType(), AnsweredQuestion.AnswerState.DELETE.getCode(), null);
	}

	public List<Integer> getParentFormsByQID(int csvid, int qID, FormType formType) {
		// Converts the FormType enum to its type code before querying, unlike the load methods
		// below, which take the code as a char.
		return FormAnswersQuery.getParentFormsByQID(_db, csvid, qID, formType.getFType());
	}
	
	   /**
     * Load completed form answers for the given question ids
     * @param csvid
     * @param formType
     * @param questionIDList
     * @param orderid
     */
    public List<IFormAnswers> loadCompletedByCsvidAndFormTypeAndQuestionIDs(int csvid,char formType, List<Integer> questionIDList, String orderid)
    {
        FormAnswersQuery query = new FormAnswersQuery(_db);
        // orderid is passed through unchanged; how it narrows the result is decided inside the
        // query.
        return query.loadByCsvidAndFormTypeAndQuestionIDs(csvid,formType,questionIDList, orderid);
    }
	
    public List<IFormAnswers> loadCompletedByCsvidAndFormTypeAndQuestionIDsInstanceID(int csvid,char formType, List<Integer> questionIDList, Integer instanceID)
    {
        FormAnswersQuery query = new FormAnswersQuery(_db);
        return query.loadByCsvidAndFormTypeAndQuestionIDsInstanceID(csvid, formType, questionIDList, instanceID);
    }

    public List<IFormAnswers> loadCompletedByCsvidAndFormTypeAndQuestionIDsPatientID(int csvid,char formType, List<Integer> questionIDList, Integer patientID, boolean searchAnyContacts)
    {
        FormAnswersQuery query = new FormAnswersQuery(_db);
        return query.loadCompletedByCsvidAndFormTypeAndQuestionIDsPatientID(csvid, formType, questionIDList, patientID, searchAnyContacts);
    }

    /**
     * Load temp form answers for the given question ids
     * <AnswersLocal>
     * @param csvid
     * @param formType
     * @param questionIDList
     */
    public List<IFormAnswers> loadTempByCsvidAndFormTypeAndQuestionIDs(int csvid,char formType, List<Integer> questionIDList)
    {
        FormAnswersLocalQuery query = new FormAnswersLocalQuery(_db);
        return query.loadByCsvidAndFormTypeAndQuestionIDs(csvid, formType, questionIDList);
    }

    /**
     * Delete only Temp  
     */

    public void deleteFromTempByCsvIDQID(int csvid,int qid, char ftype)
    {
        FormAnswersLocalQuery query = new FormAnswersLocalQuery(_db);
        // Goes only through FormAnswersLocalQuery, the same query class that
        // loadTempByCsvidAndFormTypeAndQuestionIDs reads from, not FormAnswersQuery.
        query.deleteByCSVIDQuestionID(csvid, qid, ftype);
    }
    
    public boolean formsExistInUploadTable(int csvid, List<Integer> formIDs) {
    	return new FormAnswersQuery(_db).formsExistInUploadTable(csvid, formIDs);
    }
}
