/*
 * Lists each buildable application with a display name, numeric ID, application class name and
 * config file name; toString returns the display name rather than the constant name.
 */
package com.zenlano.interfaces.constants;

/**
 * Represents the various applications that can be built.
 */
public enum HCHBApplications 
{
    Unknown         ("Unknown", -1, "Unknown", ""),
    Pointcare		("PointCare", 170, "com.zenlano.android.pc.ui.PCApplication", "pc.config"),
    RSL				("RSL", 171, "com.zenlano.android.rsl.RSLApplication", "rsl.config");
    
	
	private final String _name;
	private final int _applicationId;
	public final String FullyQualifiedApplicationClassName;
	public final String configFileName;
	
    HCHBApplications(String name, int applicationID, String appClassName, String configFileName)
    {
    	_name = name;
    	_applicationId = applicationID;
    	FullyQualifiedApplicationClassName = appClassName;
    	this.configFileName = configFileName;
    }
    
    public int applicationID() {
    	return _applicationId;
    	
    }
    
    /**
     * Pointcare prints as PointCare, so toString output differs from name() and can't be passed to
     * valueOf.
     */
    @Override
    public String toString() {
    	return _name;
    }
}
