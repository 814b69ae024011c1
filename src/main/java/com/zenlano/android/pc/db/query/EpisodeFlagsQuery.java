/*
 * Loads EpisodeFlags rows, each pairing an episode id with a named flag and a string value, and
 * maps them to EpisodeFlags objects in the UNCHANGED state. Both loaders add a WHERE clause to the
 * shared SELECT, bind their parameters and reuse fillFromCursor. One returns every flag of an
 * episode, and the other returns a single flag by episode and name.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.EpisodeFlags;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeFlagsQuery extends BaseQuery
{
	public static final String SelectEpisodeFlags = "SELECT ROWID AS ROWID,epiid AS epiid,flag AS flag,value AS value FROM EpisodeFlags as EF ";

	/**
	 * Maps the current row only; positioning the cursor is the caller's job.
	 */
	public static EpisodeFlags fillFromCursor(IQueryResult qr)
	{
		EpisodeFlags toReturn = new EpisodeFlags(
			qr.getIntAt("ROWID"),
			qr.getIntAt("epiid"),
			qr.getStringAt("flag"),
			qr.getStringAt("value")
			);

		toReturn.setLWState(LWBase.LWStates.UNCHANGED);
		return toReturn;
	}

	public static List<EpisodeFlags> fillListFromCursor(IQueryResult qr)
	{
		// Consumes every remaining row and closes the result, so it cannot be read again.
		List<EpisodeFlags> toReturn = new ArrayList<EpisodeFlags>(qr.getRowCount());

		while(qr.moveNext())
			toReturn.add(EpisodeFlagsQuery.fillFromCursor(qr));

		qr.close();
		return toReturn;
	}

	public List<EpisodeFlags> loadByEpisodeFlagsEpiid(int value)
    {
        String sql = SelectEpisodeFlags

						+ " where epiid = @epiid";

		IQuery query = _db.createQuery(sql);

		query.addParameter("@epiid", value);

        IQueryResult qr = _db.execQuery(query);

        return EpisodeFlagsQuery.fillListFromCursor(qr);
    }

	/**
	 * When no row matches, this returns an object from the no-argument constructor instead of
	 * null. Callers therefore always get an object back and cannot tell a missing flag by a null
	 * check.
	 */
	public EpisodeFlags loadByEpisodeFlagsEpiidAndFlag(int epiid, String flag)
    {
        String sql = SelectEpisodeFlags

						+ " where epiid = @epiid and flag = @flag";

		IQuery query = _db.createQuery(sql);

		query.addParameter("@epiid", epiid);
		query.addParameter("@flag", flag);

        IQueryResult qr = _db.execSingleResult(query);

		EpisodeFlags toReturn;
		if(qr.hasRows())
			toReturn = EpisodeFlagsQuery.fillFromCursor(qr);
		else
			toReturn = new EpisodeFlags();

		qr.close();
		return toReturn;
    }

	public EpisodeFlagsQuery(IDatabase db)
	{
		super(db);
	}
	}
