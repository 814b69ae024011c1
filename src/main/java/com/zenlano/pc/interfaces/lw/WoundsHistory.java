/*
 * Holds one wound record: measurements as Doubles, single-character values as Characters, integer
 * values as Integers, free text as Strings and the visit date as an HDateTime. Each field has a
 * getter and a setter, and every setter calls updateLWState from the base class after storing its
 * value. The full constructor fills all fields directly without that call, and the empty
 * constructor leaves every field null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

/*
 * Lightweight business object for WoundsHistory
 */
  
public class WoundsHistory extends LWBase 
{
  
    /**
     * Leaves every field null; values arrive later through the setters, each of which calls
     * updateLWState.
     */
    public WoundsHistory() {
    }
    
    /**
     * Takes one argument per field, in the same order as the fields are declared below; because
     * many adjacent parameters share the type Integer or Double, swapping two at a call site still
     * compiles, so callers must follow this order exactly.
     */
    public WoundsHistory(
        Integer cROWID,
        Character cActive,
        Integer cbodypart,
        Double cdepth,
        Integer cEdges,
        Integer cepiid,
        Integer cEpithelialization,
        Integer cExAmount,
        Integer cExType,
        Integer cGranulation,
        Character chealed,
        Double cLength,
        Integer clocation,
        Integer cNecAmount,
        Integer cNecType,
        Character cNoMeasurementsTaken,
        String cotherdesc,
        String cotherwoundtype,
        Integer cPeripheralEdema,
        Integer cPeripheralInduration,
        Integer cProcessID,
        Double cSurfaceArea,
        Integer cSurrSkinColor,
        Integer cTotalScore,
        Integer cUndermining,
        Double cunderminingreading,
        HDateTime cVisitDate,
        Double cWidth,
        Integer cwoundbed,
        Integer cwoundstage,
        Integer cwoundtype
)
    {
        // Fields are assigned directly rather than through the setters, so updateLWState is not
        // called while the object is built.
        this._ROWID = cROWID;
        this._Active = cActive;
        this._bodypart = cbodypart;
        this._depth = cdepth;
        this._Edges = cEdges;
        this._epiid = cepiid;
        this._Epithelialization = cEpithelialization;
        this._ExAmount = cExAmount;
        this._ExType = cExType;
        this._Granulation = cGranulation;
        this._healed = chealed;
        this._Length = cLength;
        this._location = clocation;
        this._NecAmount = cNecAmount;
        this._NecType = cNecType;
        this._NoMeasurementsTaken = cNoMeasurementsTaken;
        this._otherdesc = cotherdesc;
        this._otherwoundtype = cotherwoundtype;
        this._PeripheralEdema = cPeripheralEdema;
        this._PeripheralInduration = cPeripheralInduration;
        this._ProcessID = cProcessID;
        this._SurfaceArea = cSurfaceArea;
        this._SurrSkinColor = cSurrSkinColor;
        this._TotalScore = cTotalScore;
        this._Undermining = cUndermining;
        this._underminingreading = cunderminingreading;
        this._VisitDate = cVisitDate;
        this._Width = cWidth;
        this._woundbed = cwoundbed;
        this._woundstage = cwoundstage;
        this._woundtype = cwoundtype;

    }
    
    /**
     * Integer here, unlike the Long row IDs of the care plan objects.
     */
    private Integer _ROWID;

    public Integer getROWID() { return this._ROWID; }
    public void setROWID(Integer newvalue) { this._ROWID = newvalue; updateLWState(); }
    
    /**
     * Stored as given; nothing here limits which characters are allowed, and null is accepted.
     */
    private Character _Active;

    public Character getActive() { return this._Active; }
    public void setActive(Character newvalue) { this._Active = newvalue; updateLWState(); }
    
    private Integer _bodypart;

    public Integer getbodypart() { return this._bodypart; }
    public void setbodypart(Integer newvalue) { this._bodypart = newvalue; updateLWState(); }
    
    /**
     * Measurement fields such as depth, length and width are independent Doubles; no unit or range
     * is enforced.
     */
    private Double _depth;

    public Double getdepth() { return this._depth; }
    public void setdepth(Double newvalue) { this._depth = newvalue; updateLWState(); }
    
    private Integer _Edges;

    public Integer getEdges() { return this._Edges; }
    public void setEdges(Integer newvalue) { this._Edges = newvalue; updateLWState(); }
    
    /**
     * Stored and returned unchanged, with no lookup or check.
     */
    private Integer _epiid;

    public Integer getepiid() { return this._epiid; }
    public void setepiid(Integer newvalue) { this._epiid = newvalue; updateLWState(); }
    
    private Integer _Epithelialization;

    public Integer getEpithelialization() { return this._Epithelialization; }
    public void setEpithelialization(Integer newvalue) { this._Epithelialization = newvalue; updateLWState(); }
    
    private Integer _ExAmount;

    public Integer getExAmount() { return this._ExAmount; }
    public void setExAmount(Integer newvalue) { this._ExAmount = newvalue; updateLWState(); }
    
    private Integer _ExType;

    public Integer getExType() { return this._ExType; }
    public void setExType(Integer newvalue) { this._ExType = newvalue; updateLWState(); }
    
    private Integer _Granulation;

    public Integer getGranulation() { return this._Granulation; }
    public void setGranulation(Integer newvalue) { this._Granulation = newvalue; updateLWState(); }
    
    private Character _healed;

    public Character gethealed() { return this._healed; }
    public void sethealed(Character newvalue) { this._healed = newvalue; updateLWState(); }
    
    /**
     * Length and width are not combined here: with length 3.0 and width 2.0, the surface area
     * keeps whatever value was set, not 6.0.
     */
    private Double _Length;

    public Double getLength() { return this._Length; }
    public void setLength(Double newvalue) { this._Length = newvalue; updateLWState(); }
    
    private Integer _location;

    public Integer getlocation() { return this._location; }
    public void setlocation(Integer newvalue) { this._location = newvalue; updateLWState(); }
    
    private Integer _NecAmount;

    public Integer getNecAmount() { return this._NecAmount; }
    public void setNecAmount(Integer newvalue) { this._NecAmount = newvalue; updateLWState(); }
    
    private Integer _NecType;

    public Integer getNecType() { return this._NecType; }
    public void setNecType(Integer newvalue) { this._NecType = newvalue; updateLWState(); }
    
    /**
     * This flag is not checked against the measurement fields, which may still hold values when it
     * is set.
     */
    private Character _NoMeasurementsTaken;

    public Character getNoMeasurementsTaken() { return this._NoMeasurementsTaken; }
    public void setNoMeasurementsTaken(Character newvalue) { this._NoMeasurementsTaken = newvalue; updateLWState(); }
    
    /**
     * Free text fields; empty and null strings are stored as given.
     */
    private String _otherdesc;

    public String getotherdesc() { return this._otherdesc; }
    public void setotherdesc(String newvalue) { this._otherdesc = newvalue; updateLWState(); }
    
    private String _otherwoundtype;

    public String getotherwoundtype() { return this._otherwoundtype; }
    public void setotherwoundtype(String newvalue) { this._otherwoundtype = newvalue; updateLWState(); }
    
    /**
     * Like the other Integer fields, null is accepted and returned as is, since boxed types are
     * used throughout.
     */
    private Integer _PeripheralEdema;

    public Integer getPeripheralEdema() { return this._PeripheralEdema; }
    public void setPeripheralEdema(Integer newvalue) { this._PeripheralEdema = newvalue; updateLWState(); }
    
    private Integer _PeripheralInduration;

    public Integer getPeripheralInduration() { return this._PeripheralInduration; }
    public void setPeripheralInduration(Integer newvalue) { this._PeripheralInduration = newvalue; updateLWState(); }
    
    /**
     * A plain stored value; nothing in this class reads it.
     */
    private Integer _ProcessID;

    public Integer getProcessID() { return this._ProcessID; }
    public void setProcessID(Integer newvalue) { this._ProcessID = newvalue; updateLWState(); }
    
    private Double _SurfaceArea;

    public Double getSurfaceArea() { return this._SurfaceArea; }
    public void setSurfaceArea(Double newvalue) { this._SurfaceArea = newvalue; updateLWState(); }
    
    private Integer _SurrSkinColor;

    public Integer getSurrSkinColor() { return this._SurrSkinColor; }
    public void setSurrSkinColor(Integer newvalue) { this._SurrSkinColor = newvalue; updateLWState(); }
    
    /**
     * The total score is stored as given and is not recomputed from the other integer fields when
     * they change.
     */
    private Integer _TotalScore;

    public Integer getTotalScore() { return this._TotalScore; }
    public void setTotalScore(Integer newvalue) { this._TotalScore = newvalue; updateLWState(); }
    
    private Integer _Undermining;

    public Integer getUndermining() { return this._Undermining; }
    public void setUndermining(Integer newvalue) { this._Undermining = newvalue; updateLWState(); }
    
    /**
     * The Integer undermining value and this Double reading are separate fields; setting one does
     * not touch the other.
     */
    private Double _underminingreading;

    public Double getunderminingreading() { return this._underminingreading; }
    public void setunderminingreading(Double newvalue) { this._underminingreading = newvalue; updateLWState(); }
    
    /**
     * The HDateTime reference is stored as passed.
     */
    private HDateTime _VisitDate;

    public HDateTime getVisitDate() { return this._VisitDate; }
    public void setVisitDate(HDateTime newvalue) { this._VisitDate = newvalue; updateLWState(); }
    
    /**
     * Width, like length and depth, is a nullable Double, so an unset measurement reads as null
     * rather than 0.0.
     */
    private Double _Width;

    public Double getWidth() { return this._Width; }
    public void setWidth(Double newvalue) { this._Width = newvalue; updateLWState(); }
    
    private Integer _woundbed;

    public Integer getwoundbed() { return this._woundbed; }
    public void setwoundbed(Integer newvalue) { this._woundbed = newvalue; updateLWState(); }
    
    private Integer _woundstage;

    public Integer getwoundstage() { return this._woundstage; }
    public void setwoundstage(Integer newvalue) { this._woundstage = newvalue; updateLWState(); }
    
    private Integer _woundtype;

    public Integer getwoundtype() { return this._woundtype; }
    /**
     * Like every setter in this class, this stores the value first and then calls updateLWState,
     * so the new value is in place when updateLWState runs.
     */
    public void setwoundtype(Integer newvalue) { this._woundtype = newvalue; updateLWState(); }

}
