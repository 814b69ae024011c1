/*
 * Immutable holder for one MedFrequencies row: the final class has five final fields that only the
 * constructor sets, read through getters and turned into text by toString.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class MedFrequencies extends LWBase 
{	
    private final Long _ROWID;
    private final String _description;
    private final Integer _mfid;
    private final Character _prn;
    private final Integer _sortorder;

    public MedFrequencies( Long cROWID, String cdescription, Integer cmfid, Character cprn, Integer csortorder )
    {
        _ROWID = cROWID;
        _description = cdescription;
        _mfid = cmfid;
        _prn = cprn;
        _sortorder = csortorder;
    }


    public Long getROWID() {	return _ROWID; }

    public String getDescription() {	return _description; }

    public Integer getMfid() {	return _mfid; }

    public Character getPRN() {	return _prn; }

    public Integer getSortorder() {	return _sortorder; }

	/**
	 * Returns the description field directly, so string conversion shows only the description and
	 * yields null when it was null.
	 */
	public String toString()
	{
		return _description;
	}
}
