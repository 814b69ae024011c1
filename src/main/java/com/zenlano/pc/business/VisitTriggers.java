/*
 * Per-visit trigger settings, each with a name and a default value, read and written through the
 * application's ISettings and keyed by the visit's csvid. Each constant fetches the settings
 * object on its first use and caches it. Reads fall back to the default when no value is stored
 * for the visit. The static reset methods write defaults back under question ID 0 and the visit's
 * current status code, and getSetting maps a name to its constant.
 */
package com.zenlano.pc.business;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.IVisitTriggersEnum;

/**
 * Record running values as you go vs. the "big" setting where everything is recorded after
 * save. 
 *
 */public enum VisitTriggers implements IVisitTriggersEnum
{
    ADDITIONALVISITS ("ADDITIONALVISITS", "Y"),
    CAREPLANNEEDSUPDATING ("CAREPLANNEEDSUPDATING", "N"),
    KEEPAIDECAREPLAN ("KEEPAIDECAREPLAN", "Y"), 
    M0100ALLOWEDPCFORMATS("M0100ALLOWEDPCFORMATS", ""),
    THERAPYNEED("THERAPYNEED", "NA");
    
    public final String Name; 
    public final String DefaultValue; 
    public final ISettings.SettingType Type;
    /**
     * Enum constants are singletons, so this cache is shared by every caller of the same constant
     * for the life of the process.
     */
    private ISettings _settings; 

    VisitTriggers(String name, String defaultValue)
    {
        this.Name = name; 
        this.DefaultValue = defaultValue;
        this.Type = ISettings.SettingType.TRIGGER; 
    }
    
    private ISettings getISettings() 
    {
        // Fetched on first call rather than in the constructor, so initialising the enum never
        // calls BusinessApplication.
        if (_settings == null)
        {
            _settings = BusinessApplication.getApplication().getSettings();
        }
        
        return _settings; 
    }

    //Uses settings. 
    public String getValue(int csvid)
    {
        // Values are stored per visit; null means nothing is stored for this csvid, so
        // CAREPLANNEEDSUPDATING would then return its default "N".
        String val = getISettings().getValue(csvid, Name);
        
        //Return Default if value not found 
        if (val == null)
            return DefaultValue; 
        return val; 
    }
    
    public boolean getValueAsBoolean(int csvid)
    { 
        // Goes through getValue, so a missing value is converted from the default rather than from
        // null.
        return Utilities.toBoolean((getValue(csvid))); 
    }
    
    public boolean getValueAsBoolean(PCState pcstate)
    { 
        return getValueAsBoolean(pcstate.Visit.getCsvID()); 
    }
    
    public void setValue(PCState pcstate, int questionID, String value)
    { 
        int csvid = pcstate.Visit.getCsvID(); 
        // The visit's current status code is stored alongside the value, together with the
        // question that set it.
        char visitStatusCode = pcstate.Visit.getVisitStatus().Code; 
         
        getISettings()
            .setValue(csvid, visitStatusCode, questionID, Name, value);  
    } 
    
    /**
     * Reloads the settings. 
     */
    public static void reloadSettings()
    {
        BusinessApplication.getApplication().getSettings().reloadSettings(); 
    }
    
    public static void resetQuestionTriggerVariablesForVisit(PCState pcstate)
    {
        //Clear old data from the triggers variables
        int csvid = pcstate.Visit.getCsvID(); 
        char visitStatusCode = pcstate.Visit.getVisitStatus().Code; 
        ISettings settings = BusinessApplication.getApplication().getSettings(); 

        // Question ID 0 is used for the reset; M0100ALLOWEDPCFORMATS is not reset here.
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.ADDITIONALVISITS.Name, VisitTriggers.ADDITIONALVISITS.DefaultValue); 
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.CAREPLANNEEDSUPDATING.Name, VisitTriggers.CAREPLANNEEDSUPDATING.DefaultValue); 
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.THERAPYNEED.Name, VisitTriggers.THERAPYNEED.DefaultValue); 
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.KEEPAIDECAREPLAN.Name, VisitTriggers.KEEPAIDECAREPLAN.DefaultValue); 
    }

    public static void resetQuestionTriggerVariablesForPathways(PCState pcstate)
    {
        //Clear old data from the triggers variables
        int csvid = pcstate.Visit.getCsvID(); 
        char visitStatusCode = pcstate.Visit.getVisitStatus().Code; 
        ISettings settings = BusinessApplication.getApplication().getSettings(); 

        // Only two triggers are reset, so CAREPLANNEEDSUPDATING and THERAPYNEED keep whatever the
        // visit already holds.
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.ADDITIONALVISITS.Name, VisitTriggers.ADDITIONALVISITS.DefaultValue);
        settings.setValue(csvid, visitStatusCode, 0, VisitTriggers.KEEPAIDECAREPLAN.Name, VisitTriggers.KEEPAIDECAREPLAN.DefaultValue); 
    }
    
    public static VisitTriggers getSetting(String name)
    { 
        for (VisitTriggers v : VisitTriggers.values() )
        {
            // Matching ignores case and returns the first hit; with no match a warning is logged
            // and null returned, so callers must check.
            if (v.Name.equalsIgnoreCase(name ))
            { 
                return v;
            }
        }
        Logger.warning(VisitTriggers.class.getSimpleName(), "Not found - " + name); 
        return null; 
    }
}
