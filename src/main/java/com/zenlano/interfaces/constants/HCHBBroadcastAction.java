package com.zenlano.interfaces.constants;

/**
 * Represents the broadcast action strings used when
 * sending and receiving broadcast intents through Android
 */
public enum HCHBBroadcastAction
{
    /**
     * The action string an app broadcasts as its alive message
     */
    BroadcastCheckIn("com.zenlano.application.CheckIn")
    ;

    /**
     * The full action string sent with the intent; it must match on both sender and receiver.
     */
    public final String Name;
    private HCHBBroadcastAction(String name)
    {
    	Name = name;
    }
    
    /**
     * Exact, case-sensitive match on the action string; returns null for null or unknown names.
     */
    public static HCHBBroadcastAction findByName(String name)
    {
        if(name != null)
        {
            for(HCHBBroadcastAction action : HCHBBroadcastAction.values())
            {
                if(action.Name.equals(name))
                    return action;
            }
        }
        return null;
    }
}
