package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PhysicianDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.formrunner.SearchAnswerModel;
import com.zenlano.pc.interfaces.lw.Physician;

public class PhysicianModel
{
    private PhysicianDataSource _ds;

    public PhysicianModel(PhysicianDataSource dataSource)
    {
        _ds = dataSource;
    }

    public Physician getPhysicianByID(Integer physID)
    {
        return _ds.getPhysicianByID(physID);
    }

    /**
     * Test whether a physician locally obtained using a physician ID matches a physician obtained from the
     * SearchAnswerModel.  This is determined using the npi code when available on both physicians
     * or, when the npi codes are missing, by matching on the real physician ID
     * @param physID a database physician ID representing an arbitrary local physician
     * @param searchAnswerModel a SearchAnswerModel wrapping a physician
     * @return true if the physicians match, false otherwise
     */
    public boolean validatePhysiciansMatch(int physID, SearchAnswerModel searchAnswerModel)
    {
        // Anything other than a physician in the search answer never matches.
        if(searchAnswerModel == null || !(searchAnswerModel.getSearchAnswerValue() instanceof Physician))
        {
            return false;
        }

    	// lookup PhysID for current physician
        Physician p1 = getPhysicianByID(physID);
    	if(p1 == null)
    	{
    		return false;
    	}

        Physician searchPhys = (Physician)searchAnswerModel.getSearchAnswerValue();

        // if both NPIIDs are provided, match on them
        if(!Utilities.isNullOrEmpty(p1.getnpiid()) && !Utilities.isNullOrEmpty(searchPhys.getnpiid()))
        {
            return p1.getnpiid().equals(searchPhys.getnpiid());
        }

        // otherwise match on real physician ids
        else if(p1.getRealPhysID() != null && searchPhys.getRealPhysID() != null)
        {
            return p1.getRealPhysID().equals(searchPhys.getRealPhysID());
        }

        // With neither identifier available on both sides the physicians are treated as different.
        return false;
    }
}
