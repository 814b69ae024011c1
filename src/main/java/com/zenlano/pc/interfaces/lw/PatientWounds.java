/*
 * Holds one wound row as 32 boxed fields that the constructor fills once and that accessors then
 * read or change. Each setter stores its value and then calls the inherited updateLWState, so
 * every edit made after construction passes through the base class, while the constructor's own
 * assignments do not. Four columns (epiid, ProcessID, VisitStatus, woundstageold) have getters but
 * no setters, so they keep the values the constructor was given. All fields are wrapper types, so
 * any of them can be null, and a caller that unboxes one to int, double or char must check for
 * null first.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * One wound of a patient in an episode: a row of the PatientWounds table.
 */
public class PatientWounds extends LWBase
{
    /**
     * _ROWID has a setter like every data column, so changing it goes through updateLWState the
     * same way as any other edit.
     */
    private Integer _ROWID;
    private Integer _bodypart;
    private Integer _csvid;
    /**
     * The Double columns (_depth, _Length, _underminingreading, _Width) are stored exactly as
     * received; nothing here rejects a negative value, NaN or null.
     */
    private Double _depth;
    private Integer _Edges;
    private Integer _epiid;
    private Integer _Epithelialization;
    private Integer _ExAmount;
    private Integer _ExType;
    private Integer _Granulation;
    /**
     * The Character columns (_healed, _NoMeasurementsTaken, _transtype, _VisitStatus,
     * _WoundActive) take any char or null; the class checks no set of allowed values.
     */
    private Character _healed;
    private Double _Length;
    private Integer _location;
    private Integer _NecAmount;
    private Integer _NecType;
    private Character _NoMeasurementsTaken;
    /**
     * _otherdesc and _otherwoundtype are the only String columns; an empty string and null are
     * kept apart and stored as given.
     */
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
     * Constructor for LW object: PatientWounds, in the column order of its query's fillFromCursor.
     */
    public PatientWounds(Integer cROWID, Integer cbodypart, Integer ccsvid, Double cdepth, Integer cEdges, Integer cepiid, Integer cEpithelialization, Integer cExAmount, Integer cExType, Integer cGranulation, Character chealed, Double cLength, Integer clocation, Integer cNecAmount, Integer cNecType, Character cNoMeasurementsTaken, String cotherdesc, String cotherwoundtype, Integer cPeripheralEdema, Integer cPeripheralInduration, Integer cProcessID, Integer cSurrSkinColor, Character ctranstype, Integer cUndermining, Double cunderminingreading, Character cVisitStatus, Double cWidth, Character cWoundActive, Integer cwoundbed, Integer cwoundstage, Integer cwoundstageold, Integer cwoundtype)
    {
        // Parameters map to fields one to one in the listed order, so a caller must pass all 32
        // values in exactly this sequence; swapping two adjacent arguments of the same type, such
        // as cEdges and cepiid, still compiles and silently stores each in the wrong field. No
        // setter is called here, so building a row makes no updateLWState call.
        super();
        _ROWID = cROWID;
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
    }

    public Integer getROWID()
    {
        return _ROWID;
    }

    public void setROWID(Integer newvalue)
    {
        _ROWID = newvalue;
        // The call follows the assignment, so the field already holds the new value when
        // updateLWState runs.
        updateLWState();
    }

    public Integer getbodypart()
    {
        return _bodypart;
    }

    /**
     * Setters do not compare old and new values: setting bodypart to the value it already has
     * still calls updateLWState.
     */
    public void setbodypart(Integer newvalue)
    {
        _bodypart = newvalue;
        updateLWState();
    }

    public Integer getcsvid()
    {
        return _csvid;
    }

    public void setcsvid(Integer newvalue)
    {
        _csvid = newvalue;
        updateLWState();
    }

    public Double getdepth()
    {
        return _depth;
    }

    public void setdepth(Double newvalue)
    {
        _depth = newvalue;
        updateLWState();
    }

    public Integer getEdges()
    {
        return _Edges;
    }

    public void setEdges(Integer newvalue)
    {
        _Edges = newvalue;
        updateLWState();
    }

    /**
     * epiid has no setter; a row's epiid stays whatever the constructor received.
     */
    public Integer getepiid()
    {
        return _epiid;
    }

    public Integer getEpithelialization()
    {
        return _Epithelialization;
    }

    public void setEpithelialization(Integer newvalue)
    {
        _Epithelialization = newvalue;
        updateLWState();
    }

    public Integer getExAmount()
    {
        return _ExAmount;
    }

    public void setExAmount(Integer newvalue)
    {
        _ExAmount = newvalue;
        updateLWState();
    }

    public Integer getExType()
    {
        return _ExType;
    }

    public void setExType(Integer newvalue)
    {
        _ExType = newvalue;
        updateLWState();
    }

    public Integer getGranulation()
    {
        return _Granulation;
    }

    public void setGranulation(Integer newvalue)
    {
        _Granulation = newvalue;
        updateLWState();
    }

    public Character gethealed()
    {
        return _healed;
    }

    /**
     * A null argument is stored as null and still reported through updateLWState, like any other
     * value.
     */
    public void sethealed(Character newvalue)
    {
        _healed = newvalue;
        updateLWState();
    }

    public Double getLength()
    {
        return _Length;
    }

    /**
     * No check ties Length, Width and depth together; each setter changes one column and leaves
     * the others as they were.
     */
    public void setLength(Double newvalue)
    {
        _Length = newvalue;
        updateLWState();
    }

    public Integer getlocation()
    {
        return _location;
    }

    public void setlocation(Integer newvalue)
    {
        _location = newvalue;
        updateLWState();
    }

    public Integer getNecAmount()
    {
        return _NecAmount;
    }

    public void setNecAmount(Integer newvalue)
    {
        _NecAmount = newvalue;
        updateLWState();
    }

    public Integer getNecType()
    {
        return _NecType;
    }

    public void setNecType(Integer newvalue)
    {
        _NecType = newvalue;
        updateLWState();
    }

    public Character getNoMeasurementsTaken()
    {
        return _NoMeasurementsTaken;
    }

    public void setNoMeasurementsTaken(Character newvalue)
    {
        _NoMeasurementsTaken = newvalue;
        updateLWState();
    }

    public String getotherdesc()
    {
        return _otherdesc;
    }

    public void setotherdesc(String newvalue)
    {
        _otherdesc = newvalue;
        updateLWState();
    }

    public String getotherwoundtype()
    {
        return _otherwoundtype;
    }

    public void setotherwoundtype(String newvalue)
    {
        _otherwoundtype = newvalue;
        updateLWState();
    }

    public Integer getPeripheralEdema()
    {
        return _PeripheralEdema;
    }

    public void setPeripheralEdema(Integer newvalue)
    {
        _PeripheralEdema = newvalue;
        updateLWState();
    }

    public Integer getPeripheralInduration()
    {
        return _PeripheralInduration;
    }

    public void setPeripheralInduration(Integer newvalue)
    {
        _PeripheralInduration = newvalue;
        updateLWState();
    }

    /**
     * ProcessID is read-only here, set only through the constructor.
     */
    public Integer getProcessID()
    {
        return _ProcessID;
    }

    public Integer getSurrSkinColor()
    {
        return _SurrSkinColor;
    }

    public void setSurrSkinColor(Integer newvalue)
    {
        _SurrSkinColor = newvalue;
        updateLWState();
    }

    public Character gettranstype()
    {
        return _transtype;
    }

    public void settranstype(Character newvalue)
    {
        _transtype = newvalue;
        updateLWState();
    }

    public Integer getUndermining()
    {
        return _Undermining;
    }

    public void setUndermining(Integer newvalue)
    {
        _Undermining = newvalue;
        updateLWState();
    }

    public Double getunderminingreading()
    {
        return _underminingreading;
    }

    public void setunderminingreading(Double newvalue)
    {
        _underminingreading = newvalue;
        updateLWState();
    }

    /**
     * VisitStatus has no setter, so it keeps its constructed value while the other flags can
     * change.
     */
    public Character getVisitStatus()
    {
        return _VisitStatus;
    }

    public Double getWidth()
    {
        return _Width;
    }

    public void setWidth(Double newvalue)
    {
        _Width = newvalue;
        updateLWState();
    }

    public Character getWoundActive()
    {
        return _WoundActive;
    }

    public void setWoundActive(Character newvalue)
    {
        _WoundActive = newvalue;
        updateLWState();
    }

    public Integer getwoundbed()
    {
        return _woundbed;
    }

    public void setwoundbed(Integer newvalue)
    {
        _woundbed = newvalue;
        updateLWState();
    }

    public Integer getwoundstage()
    {
        return _woundstage;
    }

    public void setwoundstage(Integer newvalue)
    {
        _woundstage = newvalue;
        updateLWState();
    }

    /**
     * woundstageold has no setter, so a call to setwoundstage changes woundstage alone and leaves
     * woundstageold at the value given to the constructor.
     */
    public Integer getwoundstageold()
    {
        return _woundstageold;
    }

    public Integer getwoundtype()
    {
        return _woundtype;
    }

    public void setwoundtype(Integer newvalue)
    {
        _woundtype = newvalue;
        updateLWState();
    }
}
