/*
 * Reads the descriptions of one question's InterventionDetails rows into a list of strings.
 */
package com.zenlano.android.pc.db;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Template texts offered for the details of an intervention question.
 */
public final class InterventionDetailsQuery extends BaseQuery
{
    public InterventionDetailsQuery(IDatabase db)
    {
        super(db);
    }

    public List<String> loadDescriptions(int questionID)
    {
        // Sorting happens in SQL, so the list arrives in alphabetical order; a question with no
        // rows gives an empty list, never null.
        IQuery query = _db.createQuery("SELECT description FROM InterventionDetails WHERE qid = @qid ORDER BY description");
        query.addParameter("@qid", questionID);
        List<String> descriptions = new ArrayList<String>();
        IQueryResult cursor = _db.execQuery(query);
        try
        {
            while (cursor.moveNext())
                descriptions.add(cursor.getStringAt(0));
        }
        finally
        {
            // Closed in finally, so a failing read still releases the cursor.
            cursor.close();
        }
        return descriptions;
    }
}
