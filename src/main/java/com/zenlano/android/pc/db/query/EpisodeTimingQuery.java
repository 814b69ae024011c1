/*
 * Reads the EpisodeTiming lookup table into EpisodeTiming objects marked UNCHANGED. The two
 * loaders are static and take the database as an argument, so they need no instance. The list
 * loader keeps only rows whose Active is 'Y'. getById ignores that flag and returns null for an
 * unknown id. The nested enum gives fixed integer codes to four answers.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.EpisodeTiming;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeTimingQuery extends BaseQuery
{
	public static final String SelectEpisodeTiming = "SELECT ROWID AS ROWID,active AS active,code AS code,Description AS Description,id AS id,oasisanswer AS oasisanswer FROM EpisodeTiming as ET ";

	public static EpisodeTiming fillFromCursor(IQueryResult qr)
	{
		EpisodeTiming toReturn = new EpisodeTiming(
			qr.getIntAt("ROWID"),
			qr.getCharAt("active"),
			qr.getStringAt("code"),
			qr.getStringAt("Description"),
			qr.getIntAt("id"),
			qr.getStringAt("oasisanswer")
			);

		toReturn.setLWState(LWBase.LWStates.UNCHANGED);
		return toReturn;
	}

	public static List<EpisodeTiming> fillListFromCursor(IQueryResult qr)
	{
		List<EpisodeTiming> toReturn = new ArrayList<EpisodeTiming>(qr.getRowCount());

		while(qr.moveNext())
			toReturn.add(EpisodeTimingQuery.fillFromCursor(qr));

		qr.close();
		return toReturn;
	}

	/**
	 * Rows with any Active value other than 'Y' are left out.
	 */
	public static List<EpisodeTiming> loadEpisodeTimingAnswers(IDatabase db)
    {
        String sql = SelectEpisodeTiming
						+ " WHERE (Active = 'Y')";

		IQuery query = db.createQuery(sql);

        IQueryResult qr = db.execQuery(query);

        return EpisodeTimingQuery.fillListFromCursor(qr);
	}

    /**
     * The Active flag is not checked here, so inactive entries can still be found by id.
     */
    public static EpisodeTiming getById(IDatabase db, int id)
    {
        String sql = SelectEpisodeTiming
						+ " WHERE (id = @id)";
						
		IQuery query = db.createQuery(sql);
		query.addParameter("@id", id);

        IQueryResult qr = db.execSingleResult(query);

        EpisodeTiming toReturn;
		if(qr.hasRows())
			toReturn = EpisodeTimingQuery.fillFromCursor(qr);
		else
			toReturn = null;
		
		qr.close();
		return toReturn;
    }

	public EpisodeTimingQuery(IDatabase db)
	{
		super(db);
	}

    /**
     * Code runs 1 to 4 while ordinal() runs 0 to 3. For example, Later has Code 2 but ordinal 1,
     * so compare against Code.
     */
    public enum EpisodeTimingAnswers {
        Early(1),
        Later(2),
        Unknown(3),
        NotApplicable(4);

        public final int Code;
        private EpisodeTimingAnswers(int code){ this.Code = code; }
    }
}
