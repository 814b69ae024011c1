/*
 * Read-only holder for one MentalStatuses row, with five fields set by the constructor and exposed
 * only through getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * Database access for the MentalStatuses table.
 * 
 */
public class MentalStatuses extends LWBase 
{
    private Integer _ROWID;
    private Character _active;
    private String _Description;
    private Character _Required;
    private Integer _StatusID;
    
    public MentalStatuses( Integer cROWID, Character cactive, String cDescription, Character cRequired, Integer cStatusID )
    {
        _ROWID = cROWID;
        _active = cactive;
        _Description = cDescription;
        _Required = cRequired;
        _StatusID = cStatusID;
    }

    public Integer getROWID() {	return _ROWID; }
    public Character getactive() {	return _active; }
    public String getDescription() {	return _Description; }
    /**
     * Returns the Required value as a nullable Character exactly as passed in; this class does not
     * interpret it.
     */
    public Character getRequired() {	return _Required; }
    public Integer getStatusID() {	return _StatusID; }
}
