/*
 * Read-only template row that links a medid, its medidsource and an external med id to template
 * text aimed at a target column, with a sort order; only the constructor sets the fields.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class OrderMedicationTemplates extends LWBase {
    private Integer _ROWID;
    private Integer _medid;
    private Integer _medidsource;
    private Integer _sortorder;
    /**
     * Target column is a plain String, and nothing here checks it against anything.
     */
    private String _targetcolumn;
    private String _templatetext;
    private Integer _externalMedID;

    // Constructors
    public OrderMedicationTemplates(
        Integer cROWID,
        Integer cmedid,
        Integer cmedidsource,
        Integer csortorder,
        String ctargetcolumn,
        String ctemplatetext,
        Integer cExternalMedID
				  ) {
        this._ROWID = (cROWID);
        this._medid  = (cmedid);
        this._medidsource  = (cmedidsource);
        this._sortorder  = (csortorder);
        this._targetcolumn  = (ctargetcolumn);
        this._templatetext  = (ctemplatetext);
        this._externalMedID  = (cExternalMedID);
    }    
    
    // Properties
    public Integer getROWID() {return this._ROWID;}
    
    public Integer getmedid() {return this._medid;}
    
    public Integer getmedidsource() {return this._medidsource;}
    
    public Integer getsortorder() {return this._sortorder;}
    
    public String gettargetcolumn() {return this._targetcolumn;}
    
    public String gettemplatetext() {return this._templatetext;}
    
    /**
     * Spelled getExternalMedid with a lowercase d, which Java treats as a different name from
     * getExternalMedID.
     */
    public Integer getExternalMedid() {return this._externalMedID;}
}
