/*
 * Looks up disciplines through one query object. The full list is loaded once and then held, while
 * lookups by id or by code run the query on every call.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.pc.interfaces.lw.Disciplines;

import java.util.List;

public class DisciplinesDataSource extends BaseDataSource
{
    private final DisciplinesQuery mDisciplinesQuery;
    private List<Disciplines> mDisciplinesList;

    public DisciplinesDataSource(BaseDataSource ds)
    {
        super(ds);
        mDisciplinesQuery = new DisciplinesQuery(_db);
    }

    /**
     * Gets ALL disciplines
     */
    public List<Disciplines> getDisciplines()
    {
        if (mDisciplinesList == null)
            mDisciplinesList = mDisciplinesQuery.loadAll();

        return mDisciplinesList;
    }

    /**
     * Takes integer discipline ids and passes them to the query's lookup by ids.
     */
    public List<Disciplines> getDisciplinesByDisciplineCodes(final List<Integer> disciplineIds)
    {
        return mDisciplinesQuery.getDisciplinesByDisciplineIds(disciplineIds);
    }

    /**
     * Works the other way: maps discipline code strings to their integer ids.
     */
    public List<Integer> getDisciplineIdsByDisciplineCodes(List<String> disciplineCodes) {
		return mDisciplinesQuery.getDisciplineIdsByCodes(disciplineCodes);
	}
}
