/*
 * Reads emergency preparation answer history through one query object built at construction.
 * Results can be filtered by question id, by patient id, or by patient id together with a soc
 * date; nothing is cached or written here.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.EPrepAnswerHistoryQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.EPrepAnswerHistory;

import java.util.List;

public class EmergencyPreparationDataSource extends BaseDataSource {

	private EPrepAnswerHistoryQuery _query;

	public EmergencyPreparationDataSource(BaseDataSource ds) {
		super(ds);
		_query = new EPrepAnswerHistoryQuery(getDB());
	}

	public List<EPrepAnswerHistory> getHistoryByQuestionId(int qid) {
		return _query.getHistoryByQuestionId(qid);
	}
	
	public List<EPrepAnswerHistory> getHistoryByPatientId(int paid) {
		return _query.getHistoryByPatientId(paid);
	}
	
	public List<EPrepAnswerHistory> getHistoryByPatientIdAndSocDate(int paid, HDateTime soc){
		return _query.getHistoryByPatientIdAndSocDate(paid, soc);
	}
    
}
