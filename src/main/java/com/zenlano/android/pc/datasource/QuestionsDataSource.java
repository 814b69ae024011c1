/*
 * Loads Questions records for a list of question ids through one QuestionsQuery. That query is
 * built in the constructor on the handle from getDB().
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.QuestionsQuery;
import com.zenlano.pc.interfaces.lw.Questions;

import java.util.List;

public class QuestionsDataSource extends BaseDataSource
{
	private QuestionsQuery _query;

	
	public QuestionsDataSource(BaseDataSource ds)
	{
		super(ds);
		// Built after super(ds), so getDB() already returns the base data source's handle.
		_query = new QuestionsQuery(this.getDB());
	}
	
	public List<Questions> loadQuestions(List<Integer> qids)
	{
		return _query.loadQuestions(qids);
	}
}
