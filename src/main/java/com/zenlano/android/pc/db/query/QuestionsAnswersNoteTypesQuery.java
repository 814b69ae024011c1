/*
 * Reads the QuestionsAnswersNoteTypes table, which pairs question and answer IDs with a note type.
 * fillFromCursor maps each row and fillListFromCursor collects the rows. The instance methods run
 * the base SELECT on the database given to the constructor: unfiltered, filtered by one question,
 * or reduced to the distinct question IDs.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.QuestionsAnswersNoteTypes;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAnswersNoteTypesQuery extends BaseQuery 
{
	public QuestionsAnswersNoteTypesQuery(IDatabase db)
	{
		super(db);
	}
	
	public final static String SelectQuestionsAnswersNoteTypes =
		"SELECT QuestionID AS QuestionID, " +
		"AnswerID AS AnswerID, " +
        "NoteType AS NoteType " +
        "FROM QuestionsAnswersNoteTypes as QAN ";

        /**
         * Fills a fresh object field by field from the current row.
         */
        public static QuestionsAnswersNoteTypes fillFromCursor(IQueryResult qr)
        {
            QuestionsAnswersNoteTypes lw = new QuestionsAnswersNoteTypes();
            lw.setQuestionID(qr.getIntAt("QuestionID"));                        
            lw.setAnswerID(qr.getIntAt("AnswerID"));                            
            lw.setNoteType(qr.getIntAt("NoteType"));
            return lw;
        }	
        
        public static List<QuestionsAnswersNoteTypes> fillListFromCursor(IQueryResult qr)
        {
            // Presizes to the row count, reads until moveNext fails, and closes the result before
            // returning.
            List<QuestionsAnswersNoteTypes> rtn = new ArrayList<QuestionsAnswersNoteTypes>(qr.getRowCount());
	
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

        public List<QuestionsAnswersNoteTypes> loadAllQuestionsAnswersNoteTypes()
        {
            IQueryResult qr = null;
            List<QuestionsAnswersNoteTypes> rtn = null;
                                                                                            
            
            IQuery query = _db.createQuery(SelectQuestionsAnswersNoteTypes);
            qr = _db.execQuery(query);
            // When the table has no rows this returns null rather than an empty list, so callers
            // must check for null.
            if (qr.hasRows())
            {
                rtn = fillListFromCursor(qr);	
            }	
            
            qr.close();			
            return rtn;
        }
        
        /**
         * Returns each question ID that has at least one note type row, once each, in the order
         * the rows arrive.
         */
        public List<Integer> getQuestionsIDsWithNoteTypes()
        {
            IQueryResult qr = null;
            List<Integer> rtn = new ArrayList<Integer>();
            List<QuestionsAnswersNoteTypes> list = null;
                                                                                            
            
            IQuery query = _db.createQuery(SelectQuestionsAnswersNoteTypes);
            qr = _db.execQuery(query);
            list = fillListFromCursor(qr);
            qr.close();
            
            if (list == null)
            {
                rtn.add(-1);
            }
            else
            {
                for (QuestionsAnswersNoteTypes item : list)
                {
                    // Duplicate question IDs are skipped with a list contains check. Rows (q4,
                    // a1), (q4, a2) and (q7, a1) give [4, 7].
                    if (!rtn.contains(item.getQuestionID()))
                    {
                        rtn.add(item.getQuestionID());
                    }
                }
            }
            
            
            return rtn;
        }
        
        public List<QuestionsAnswersNoteTypes> loadQuestionsAnswersNoteTypesByQuestionID(
                Integer QuestionID)
        {
            IQueryResult qr = null;
            List<QuestionsAnswersNoteTypes> rtn = null;
            
            IQuery query = _db.createQuery(SelectQuestionsAnswersNoteTypes +
                " Where QuestionID = @QuestionID");
            
            query.addParameter("@QuestionID", QuestionID);			
            qr = _db.execQuery(query);
            // As with the full load, no matching rows gives null, not an empty list.
            if (qr.hasRows())
            {
                rtn = fillListFromCursor(qr);	
            }	
            
            qr.close();			
            return rtn;
        }
}
