/*
 * Maps mileage pay methods to two-letter database codes and descriptions, with lookups by code,
 * description and list position. Positions follow declaration order, so getDescriptions,
 * getMethodFromIndex and the getIndexFrom methods agree on which index means which method.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

public enum MileagePayMethods
{
	ActualMileage("AM", "ACTUAL MILEAGE"),
	CompanyVehicle("CV", "COMPANY VEHICLE"),
	NotApplicable("NA", "NOT APPLICABLE"),
	TripFees("TF", "TRIP FEES");
		
	private MileagePayMethods(String code, String desc)
	{
		Code = code;
		Description = desc;
	}
	
	public final String Code;
	public final String Description;
	
	/**
	 * Case-insensitive and null-safe: "tf" finds TripFees, and null or an unknown code returns
	 * null.
	 */
	public static MileagePayMethods findByCode(String code)
	{
		if (code != null)
		{
			for (MileagePayMethods method : MileagePayMethods.values())
			{
				if (method.Code.equalsIgnoreCase(code))
					return method;
			}
		}
		
		return null;
	}
	
	/**
	 * Case-insensitive match on the description; null or unknown text returns null.
	 */
	public static MileagePayMethods findByDescription(String description)
	{
		if (description != null)
		{
			for (MileagePayMethods method : MileagePayMethods.values())
			{
				if (method.Description.equalsIgnoreCase(description))
					return method;
			}
		}
		
		return null;
	}
	
	public static List<String> getDescriptions()
	{
		List<String> descriptions = new ArrayList<String>(MileagePayMethods.values().length);
		
		for (MileagePayMethods method : MileagePayMethods.values())
			descriptions.add(method.Description);
		
		return descriptions;
	}
	
    /**
     * Unlike findByCode this match is case-sensitive, so "tf" returns null; a null code also
     * returns null.
     */
    public static MileagePayMethods getMethodFromDatabaseCode(String databaseCode)
    {
        for (MileagePayMethods payMethod : MileagePayMethods.values())
        {
            if (payMethod.Code.equals(databaseCode))
            {
                return payMethod;
            }
        }
        
        return null;
    }
    
    /**
     * Case-sensitive counterpart of findByDescription; "trip fees" returns null here.
     */
    public static MileagePayMethods getMethodFromDescription(String displayName)
    {
        for (MileagePayMethods payMethod : MileagePayMethods.values())
        {
            if (payMethod.Description.equals(displayName))
            {
                return payMethod;
            }
        }
        
        return null;
    }
    
    /**
     * Out-of-range positions, e.g. -1 or 4, fall back to NotApplicable instead of null.
     */
    public static MileagePayMethods getMethodFromIndex(int pIndex)
    {
        int i = 0;
        
        for (MileagePayMethods payMethod : MileagePayMethods.values())
        {
            if (i == pIndex)
            {
                return payMethod;
            }
            
            i++;
        }
        
        return MileagePayMethods.NotApplicable;
    }
    
    /**
     * Returns -1 for null, since no constant equals it.
     */
    public static Integer getIndexFromMethod(MileagePayMethods pMethod)
    {
        int i = 0;
        
        for (MileagePayMethods payMethod : MileagePayMethods.values())
        {
            if (payMethod == pMethod)
            {
                return i;
            }
            
            i++;
        }
        
        return -1;
    }

    /**
     * Case-sensitive code match: "TF" gives 3, while an unknown or lowercase code gives -1.
     */
    public static Integer getIndexFromDatabaseCode(String databaseCode)
    {
        int i = 0;
        
        for (MileagePayMethods payMethod : MileagePayMethods.values())
        {
            if (payMethod.Code.equals(databaseCode))
            {
                return i;
            }
            
            i++;
        }
        
        return -1;
    }

}
