/*
 * Looks up a discipline's abbreviation by code through a DisciplinesDataSource, which the
 * constructor casts from the BaseDataSource it receives. getDisciplineAbbreviation returns "?"
 * when no code matches, ignoring case.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.DisciplinesDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.interfaces.lw.Disciplines;

import java.util.List;

public class DisciplinesModel
{
	private DisciplinesDataSource _ds = null;
	private List<Disciplines> _disciplines = null;
	
	public DisciplinesModel(final BaseDataSource ds)
	{
		_ds = (DisciplinesDataSource)ds;
		init();
	}

	private void init() 
	{
		//load up the data 
		_disciplines = _ds.getDisciplines();
	}

	private Disciplines getDiscipline(final String disciplineCode) 
	{
		// Queries the data source again on every lookup instead of reading _disciplines.
		List<Disciplines> disciplines = _ds.getDisciplines();
		for (Disciplines discipline : disciplines) 
		{
			if (disciplineCode.equalsIgnoreCase(discipline.getCode()))
				return discipline;
		}
		return null;
	}

	public String getDisciplineAbbreviation(final String disciplineCode) 
	{
		Disciplines discipline = getDiscipline(disciplineCode);
		return discipline != null ? discipline.getAbbr() : "?";
	}
}
