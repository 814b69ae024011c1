/*
 * Serves non-visit time data: agent service lines, branches per service line and time types per
 * branch, with a one-entry cache for each so repeated calls with the same key skip the database.
 * Time types can also be loaded unfiltered, which resets the branch key. Single time types and
 * non-visit time entries are read fresh on each call.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.NonVisitTimeQuery;
import com.zenlano.android.pc.db.query.NonvisitTimeTypesQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonVisitTimeDataSource extends BaseDataSource{

	private List<String> _ServiceLineBranches;
	private Integer _serviceLineBranchesServiceLine;
	private HashMap<Integer, String> _NonVisitTimeServiceLine;
	private List<NonvisitTimeTypes> _timeTypes;
	private String _timeTypesBranch;
	
	public NonVisitTimeDataSource(BaseDataSource ds){
		super(ds);		
	}
	
	public NonVisitTimeDataSource(IDatabase db, IApplication app){
		super(db, app);		
	}
	public IDatabase NVTDSGetDB()
	{
		return super.getDB();
	}
	
	public Map<Integer, String> LoadNonvisitTimeServiceLine(){
		
		if(_NonVisitTimeServiceLine == null)
		{
			NonVisitTimeQuery query = new NonVisitTimeQuery(_db);			
			// Loaded once per instance; if the query returns null, the next call queries again.
			_NonVisitTimeServiceLine = query.loadAgentServiceLines();			
		}
		
		return _NonVisitTimeServiceLine;
	}
	
	public List<String> loadServiceLineBranches(int serviceLine){
		// The cache key is the last service line asked for: loadServiceLineBranches(2) twice
		// queries once, then loadServiceLineBranches(5) replaces the cached list.
		if((_ServiceLineBranches == null) ||
			(_serviceLineBranchesServiceLine == null) ||
				(!_serviceLineBranchesServiceLine.equals(serviceLine))){
			_serviceLineBranchesServiceLine = Integer.valueOf(serviceLine);
			_ServiceLineBranches = NonvisitTimeTypesQuery.loadServiceLineBranches(_db, serviceLine);
		}
		return _ServiceLineBranches;
	}

	public List<NonvisitTimeTypes> getTimeTypes(String branch, int jdid, int wjtid) {
		// Only branch is part of the cache key, so the same branch with a different jdid or wjtid
		// returns the list loaded with the first values. A null branch never matches, so it
		// reloads each time.
		if((_timeTypes == null) ||
				(_timeTypesBranch == null) ||
					!(_timeTypesBranch.equals(branch))){
				_timeTypesBranch = branch;
				_timeTypes = NonvisitTimeTypesQuery.loadActive(_db, branch, jdid, wjtid);
			}
		return _timeTypes;
	}
	
	/**
	 * overloaded function to load all active time types
	 */
	public List<NonvisitTimeTypes> getTimeTypes() {
		// This overwrites the branch-keyed cache and clears _timeTypesBranch, so a later
		// getTimeTypes(branch, ...) call reloads the branch-filtered list.
		_timeTypesBranch = null;
		_timeTypes = NonvisitTimeTypesQuery.loadActive(_db);
		return _timeTypes;
	}
	
	public NonvisitTimeTypes getTimeType(int typeId) {
		return NonvisitTimeTypesQuery.loadById(_db, typeId);
	}

	public List<NonVisitTime> getNonVisitTimes(){
		NonVisitTimeQuery query = new NonVisitTimeQuery(_db);
		return query.loadNonVisitTime();
	}
	
	public List<NonvisitTimeTypes> getActiveNonVisitTimeTypes(){
		// Unlike getTimeTypes(), this leaves the cached list alone.
		return NonvisitTimeTypesQuery.loadActive(_db);
	}

}
