/*
 * Holds one row of a join as the 32 PatientWounds columns followed by four WoundLocations columns,
 * all filled once by the constructor. Every column is read-only after construction except the
 * wound's own key, whose setter is the only method here that calls the inherited updateLWState.
 * The wound columns mirror PatientWounds field for field, with its ROWID renamed PW_ROWID so that
 * it stays apart from WL_ROWID. Every value is boxed and may be null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * A PatientWounds row joined with its WoundLocations row; only the PatientWounds part is written back.
 */
public class PatientWoundsJoinWoundLocations extends LWBase
{
    /**
     * _PW_ROWID holds the wound row's ROWID and _WL_ROWID the location row's; the two prefixes
     * keep the joined keys in separate fields.
     */
    private Integer _PW_ROWID;
    private Integer _bodypart;
    private Integer _csvid;
    private Double _depth;
    private Integer _Edges;
    private Integer _epiid;
    private Integer _Epithelialization;
    private Integer _ExAmount;
    private Integer _ExType;
    private Integer _Granulation;
    private Character _healed;
    private Double _Length;
    /**
     * _location is the wound's own column, held apart from the _WL_ fields of the joined row.
     */
    private Integer _location;
    private Integer _NecAmount;
    private Integer _NecType;
    private Character _NoMeasurementsTaken;
    private String _otherdesc;
    private String _otherwoundtype;
    private Integer _PeripheralEdema;
    private Integer _PeripheralInduration;
    private Integer _ProcessID;
    private Integer _SurrSkinColor;
    private Character _transtype;
    private Integer _Undermining;
    private Double _underminingreading;
    private Character _VisitStatus;
    private Double _Width;
    private Character _WoundActive;
    private Integer _woundbed;
    private Integer _woundstage;
    private Integer _woundstageold;
    private Integer _woundtype;
    /**
     * The four _WL_ fields carry the joined WoundLocations row; no method in this class assigns
     * them after construction.
     */
    private Integer _WL_ROWID;
    private Character _WL_active;
    private String _WL_description;
    private Integer _WL_id;

    /**
     * Constructor for LW object: PatientWoundsJoinWoundLocations, in the column order of its query's fillFromCursor.
     */
    public PatientWoundsJoinWoundLocations(Integer cPW_ROWID, Integer cbodypart, Integer ccsvid, Double cdepth, Integer cEdges, Integer cepiid, Integer cEpithelialization, Integer cExAmount, Integer cExType, Integer cGranulation, Character chealed, Double cLength, Integer clocation, Integer cNecAmount, Integer cNecType, Character cNoMeasurementsTaken, String cotherdesc, String cotherwoundtype, Integer cPeripheralEdema, Integer cPeripheralInduration, Integer cProcessID, Integer cSurrSkinColor, Character ctranstype, Integer cUndermining, Double cunderminingreading, Character cVisitStatus, Double cWidth, Character cWoundActive, Integer cwoundbed, Integer cwoundstage, Integer cwoundstageold, Integer cwoundtype, Integer cWL_ROWID, Character cWL_active, String cWL_description, Integer cWL_id)
    {
        // Arguments follow the field order: the 32 wound columns in the same sequence as the
        // PatientWounds constructor, then WL_ROWID, WL_active, WL_description and WL_id. A caller
        // that swaps two arguments of the same type still compiles and stores each in the wrong
        // field.
        super();
        _PW_ROWID = cPW_ROWID;
        _bodypart = cbodypart;
        _csvid = ccsvid;
        _depth = cdepth;
        _Edges = cEdges;
        _epiid = cepiid;
        _Epithelialization = cEpithelialization;
        _ExAmount = cExAmount;
        _ExType = cExType;
        _Granulation = cGranulation;
        _healed = chealed;
        _Length = cLength;
        _location = clocation;
        _NecAmount = cNecAmount;
        _NecType = cNecType;
        _NoMeasurementsTaken = cNoMeasurementsTaken;
        _otherdesc = cotherdesc;
        _otherwoundtype = cotherwoundtype;
        _PeripheralEdema = cPeripheralEdema;
        _PeripheralInduration = cPeripheralInduration;
        _ProcessID = cProcessID;
        _SurrSkinColor = cSurrSkinColor;
        _transtype = ctranstype;
        _Undermining = cUndermining;
        _underminingreading = cunderminingreading;
        _VisitStatus = cVisitStatus;
        _Width = cWidth;
        _WoundActive = cWoundActive;
        _woundbed = cwoundbed;
        _woundstage = cwoundstage;
        _woundstageold = cwoundstageold;
        _woundtype = cwoundtype;
        _WL_ROWID = cWL_ROWID;
        _WL_active = cWL_active;
        _WL_description = cWL_description;
        _WL_id = cWL_id;
    }

    public Integer getPW_ROWID()
    {
        return _PW_ROWID;
    }

    /**
     * The only setter in this class, so changing any other column requires building a new object.
     */
    public void setPW_ROWID(Integer newvalue)
    {
        _PW_ROWID = newvalue;
        // The call follows the assignment, so the new key is already stored when updateLWState
        // runs.
        updateLWState();
    }

    /**
     * Wound-column getters from here on return the stored values without any change, and may
     * return null.
     */
    public Integer getbodypart()
    {
        return _bodypart;
    }

    public Integer getcsvid()
    {
        return _csvid;
    }

    public Double getdepth()
    {
        return _depth;
    }

    public Integer getEdges()
    {
        return _Edges;
    }

    public Integer getepiid()
    {
        return _epiid;
    }

    public Integer getEpithelialization()
    {
        return _Epithelialization;
    }

    public Integer getExAmount()
    {
        return _ExAmount;
    }

    public Integer getExType()
    {
        return _ExType;
    }

    public Integer getGranulation()
    {
        return _Granulation;
    }

    public Character gethealed()
    {
        return _healed;
    }

    public Double getLength()
    {
        return _Length;
    }

    /**
     * Returns the wound's location column, not a value from the joined WoundLocations row.
     */
    public Integer getlocation()
    {
        return _location;
    }

    public Integer getNecAmount()
    {
        return _NecAmount;
    }

    public Integer getNecType()
    {
        return _NecType;
    }

    public Character getNoMeasurementsTaken()
    {
        return _NoMeasurementsTaken;
    }

    public String getotherdesc()
    {
        return _otherdesc;
    }

    public String getotherwoundtype()
    {
        return _otherwoundtype;
    }

    public Integer getPeripheralEdema()
    {
        return _PeripheralEdema;
    }

    public Integer getPeripheralInduration()
    {
        return _PeripheralInduration;
    }

    public Integer getProcessID()
    {
        return _ProcessID;
    }

    public Integer getSurrSkinColor()
    {
        return _SurrSkinColor;
    }

    public Character gettranstype()
    {
        return _transtype;
    }

    public Integer getUndermining()
    {
        return _Undermining;
    }

    public Double getunderminingreading()
    {
        return _underminingreading;
    }

    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public Double getWidth()
    {
        return _Width;
    }

    public Character getWoundActive()
    {
        return _WoundActive;
    }

    public Integer getwoundbed()
    {
        return _woundbed;
    }

    public Integer getwoundstage()
    {
        return _woundstage;
    }

    /**
     * woundstageold and woundstage are both read-only here, so this object cannot make them differ
     * from what the constructor received.
     */
    public Integer getwoundstageold()
    {
        return _woundstageold;
    }

    public Integer getwoundtype()
    {
        return _woundtype;
    }
}
