/*
 * Supplies one PCStateEPI, either given directly or loaded once by episode id on first request.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PCStateEPIQuery;
import com.zenlano.pc.interfaces.lw.PCStateEPI;

public class HIUDataSource extends BaseDataSource
{
	private Integer _episodeId;
	private PCStateEPIQuery _pcStateEpiQuery;
	private PCStateEPI _pcStateEpi;

	public HIUDataSource(BaseDataSource ds, int episodeId)
	{
		super(ds);

		_episodeId = episodeId;
		_pcStateEpiQuery = new PCStateEPIQuery(_db);

	}

	public HIUDataSource(BaseDataSource ds, PCStateEPI pcStateEpi)
	{
		super(ds);
		_pcStateEpi = pcStateEpi;
	}

	public PCStateEPI getPcStateEpi()
	{
		// With the second constructor _episodeId stays null, so no query is attempted and
		// _pcStateEpiQuery, never created there, is not touched.
		if (_pcStateEpi == null && _episodeId != null)
		{
			_pcStateEpi = _pcStateEpiQuery.loadByEpiid(_episodeId);
		}
		return _pcStateEpi;
	}
}
