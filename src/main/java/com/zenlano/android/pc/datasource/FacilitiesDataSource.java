/*
 * Runs one facility query at construction, chosen by the filter, then serves that stored list
 * whole or by position.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FacilitiesQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.FacilityListFilter;
import com.zenlano.pc.interfaces.lw.Facilities;

import java.security.InvalidParameterException;
import java.util.List;

public class FacilitiesDataSource extends BaseDataSource 
{
	List<Facilities> _facilities = null;
	
	public FacilitiesDataSource(IDatabase db, FacilityListFilter filterBy, int facTypeID, String name) 
	{
		super(db, null);

		initFacilities(filterBy, facTypeID, name);
	}
	
	public List<Facilities> getAllFacilities()
	{
		return _facilities;
	}
	
	public Facilities getFacility(int index)
	{
		// Valid indexes are 0 to size minus 1; both bounds raise InvalidParameterException instead
		// of the list's own exception.
		if (index < 0)
			throw new InvalidParameterException("index must be greater than zero.");
		
		if (index >=_facilities.size())
			throw new InvalidParameterException("index out of range");
		
		return _facilities.get(index);
	}
	
	public int getNumFacilities()
	{
		return _facilities.size();
	}
	
	private void initFacilities(FacilityListFilter filterBy, 
	        int _facilityTypeID, String name) {
		// The null check lets only the first call load; it is called only from the constructor.
		if (_facilities == null) {		
		    FacilitiesQuery query = new FacilitiesQuery(_db);
		  
		    // Type uses only the type id and Name only the name, while NameAndType uses both; any
		    // other filter value falls to loadAllFacilities, which ignores both. A null filterBy
		    // throws NullPointerException from the switch.
		    switch (filterBy) {
    		    case NameAndType:
    		    	_facilities = query.loadAllActiveByNameAndType(_facilityTypeID, name);
    		    	break;
    		    case Type:
    		    	_facilities = query.loadAllActiveForType(_facilityTypeID);
    		    	break;
    		    case Name:
    		    	_facilities = query.loadAllActiveByName(name);
    		    	break;
    		    //default to load all
    		    default:
    		    	_facilities = query.loadAllFacilities();
    		    	break;
		    }
		}
	}
}
