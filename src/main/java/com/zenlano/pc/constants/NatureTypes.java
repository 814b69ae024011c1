package com.zenlano.pc.constants;

public enum NatureTypes
{
	/* Do NOT change the value of set integer value, it is not related to the natureTypes database table. */
	Falls (1);
		
	private NatureTypes( int val )
	{
		_val = val;
	}

	/**
	 * Only 1 maps to Falls; any other value gives null.
	 */
	public static NatureTypes fromInteger(int x) 
	{
        switch(x) 
        {
        case 1:
            return Falls;
        }
        return null;
    }

	
	private int _val;
}
