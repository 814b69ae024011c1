/*
 * Maps the database source IDs to descriptions and looks up a source by ID or, ignoring case, by
 * description. getDescriptions lists the descriptions in declaration order.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The database values that denote the source type.
 */
public enum Source
{
    Visit(1, "Visit"),
    Encounter (2, "Encounter"), 
    OutsideOfVisit (3, "Outside of Visit");
    
    public final int SourceID;
    public final String Description;

    Source(final int sourceID, final String Description)
    {
        this.SourceID = sourceID;
        this.Description = Description;
    }

    public static Source getSource(int sourceId)
    {
    	for (Source s : Source.values())
    	{
    		if (s.SourceID == sourceId)
    			return s;
    	}
    	
    	// An unknown ID returns null.
    	return null;
    }
    
    public static Source findByDescription(String description)
    {
        for (Source s : Source.values())
        {
            // The comparison ignores case, so "outside of visit" finds OutsideOfVisit; a null
            // description matches nothing and the method returns null.
            if (s.Description.equalsIgnoreCase(description))
                return s;
        }
        
        return null;
    }
    
    public static List<String> getDescriptions() {
        // The list is sized to the constant count and filled in declaration order: Visit,
        // Encounter, Outside of Visit.
        List<String> descriptions = new ArrayList<String>(Source.values().length);
        
        for(Source s : Source.values())
            descriptions.add(s.Description);
        
        return descriptions;
    }
}
