/*
 * Immutable row holding a visit count, an insert date, a schema version and a session number under
 * a Long ROWID; the fields are final and set once by the only constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class OnlineBackupSessions extends LWBase {
    private final Long _ROWID;
    private final Integer _visitcount;
    private final HDateTime _insertdate;
    private final Integer _schemaversion;
    private final Integer _sessnum;

    public OnlineBackupSessions(
        Long cROWID,
        Integer cvisitcount,
        HDateTime cinsertdate,
        Integer cschemaversion,
        Integer csessnum) {
        _ROWID = (cROWID);
        _visitcount  = (cvisitcount);
        _insertdate  = (cinsertdate);
        _schemaversion  = (cschemaversion);
        _sessnum  = (csessnum);
    }    
    
    // Properties
    public Long getROWID() {return _ROWID;}
    
    /**
     * getvisitcount is lowercase, unlike the other getters, and must be called exactly as spelled.
     */
    public Integer getvisitcount() {return _visitcount;}
    
    public HDateTime getInsertdate() {return _insertdate;}
    
    public Integer getSchemaversion() {return _schemaversion;}
    
    public Integer getSessnum() {return _sessnum;}
    
}
