/*
 * Holds one flat row whose columns fall into three groups: unprefixed columns led by PW_ROWID,
 * then WL_ columns, then WBP_ columns. Each column is a boxed value, so any of them can be null.
 * Callers either build a fully populated instance through the forty-argument constructor, or start
 * from the empty constructor and fill fields through setters. Every setter stores its value and
 * then calls updateLWState inherited from LWBase, while the constructors assign fields without
 * that call. No method validates, converts or compares values.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class PatientWoundsJoinWoundLocationsJoinWoundBodyParts extends LWBase 
{
  /**
   * All fields are wrapper types rather than primitives, so an absent column stays null; unboxing
   * a null Integer or Double into an int or double at a call site throws NullPointerException.
   */
  private Integer _PW_ROWID;
  private Integer _bodypart;
  private Integer _csvid;
  /**
   * depth, Length, underminingreading and Width are the only Double fields; every other numeric
   * field is Integer, so fractional values survive only in these four.
   */
  private Double _depth;
  private Integer _Edges;
  private Integer _epiid;
  private Integer _Epithelialization;
  private Integer _ExAmount;
  private Integer _ExType;
  private Integer _Granulation;
  /**
   * Character fields such as this one hold a single char each; the class attaches no meaning to
   * the char and accepts any value, including null.
   */
  private Character _healed;
  private Double _Length;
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
   * WL_ fields form the second column group; WL_ROWID and WL_id are separate fields, and nothing
   * here keeps either in step with the unprefixed location field.
   */
  private Integer _WL_ROWID;
  private Character _WL_active;
  private String _WL_description;
  private Integer _WL_id;
  /**
   * WBP_ fields form the third group, mirroring the WL_ layout of row id, active flag, description
   * and id; nothing here ties WBP_id to the unprefixed bodypart field.
   */
  private Integer _WBP_ROWID;
  private Character _WBP_active;
  private String _WBP_description;
  private Integer _WBP_id;
  
  /**
   * Leaves every field null and does not call updateLWState; populate the fields through the
   * setters afterwards if each change should reach that call.
   */
  public PatientWoundsJoinWoundLocationsJoinWoundBodyParts()
  {
    
  }
  
  /**
   * Parameters follow the field declaration order exactly; many adjacent ones share the type
   * Integer, so passing two of them in swapped positions still compiles and silently stores each
   * value in the other's field.
   */
  public PatientWoundsJoinWoundLocationsJoinWoundBodyParts
  (
    Integer cPW_ROWID,
    Integer cbodypart,
    Integer ccsvid,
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
    Integer cSurrSkinColor,
    Character ctranstype,
    Integer cUndermining,
    Double cunderminingreading,
    Character cVisitStatus,
    Double cWidth,
    Character cWoundActive,
    Integer cwoundbed,
    Integer cwoundstage,
    Integer cwoundstageold,
    Integer cwoundtype,
    Integer cWL_ROWID,
    Character cWL_active,
    String cWL_description,
    Integer cWL_id,
    Integer cWBP_ROWID,
    Character cWBP_active,
    String cWBP_description,
    Integer cWBP_id
  )
  {
    // Direct field assignment here skips updateLWState, so an instance built this way has not
    // triggered that call for any of its forty values.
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
    _WBP_ROWID = cWBP_ROWID;
    _WBP_active = cWBP_active;
    _WBP_description = cWBP_description;
    _WBP_id = cWBP_id;
  }

  public Integer getPW_ROWID()
  {
    return _PW_ROWID;
  }

  /**
   * Sets the value first and only then calls updateLWState, so that call sees the new value; the
   * call happens even when newvalue equals the current value or is null.
   */
  public void setPW_ROWID(Integer newvalue)
  {
    _PW_ROWID = newvalue;
    updateLWState();
  }


  public Integer getbodypart()
  {
    return _bodypart;
  }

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

  /**
   * No range check: a negative, zero or NaN depth is stored as given before updateLWState runs.
   */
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


  public Integer getepiid()
  {
    return _epiid;
  }

  public void setepiid(Integer newvalue)
  {
    _epiid = newvalue;
    updateLWState();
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
   * Accepts any Character, including null, and keeps nothing of the old value before updateLWState
   * runs.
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

  /**
   * The string reference passed in is stored as is; an empty string and null remain distinct
   * values.
   */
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


  public Integer getProcessID()
  {
    return _ProcessID;
  }

  public void setProcessID(Integer newvalue)
  {
    _ProcessID = newvalue;
    updateLWState();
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


  public Character getVisitStatus()
  {
    return _VisitStatus;
  }

  public void setVisitStatus(Character newvalue)
  {
    _VisitStatus = newvalue;
    updateLWState();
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

  /**
   * woundstage and woundstageold are independent fields; setting one never copies its previous
   * value into the other.
   */
  public void setwoundstage(Integer newvalue)
  {
    _woundstage = newvalue;
    updateLWState();
  }


  public Integer getwoundstageold()
  {
    return _woundstageold;
  }

  public void setwoundstageold(Integer newvalue)
  {
    _woundstageold = newvalue;
    updateLWState();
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


  public Integer getWL_ROWID()
  {
    return _WL_ROWID;
  }

  /**
   * Changing WL_ROWID through this setter touches only the WL_ group field; the unprefixed fields
   * keep their values.
   */
  public void setWL_ROWID(Integer newvalue)
  {
    _WL_ROWID = newvalue;
    updateLWState();
  }


  public Character getWL_active()
  {
    return _WL_active;
  }

  public void setWL_active(Character newvalue)
  {
    _WL_active = newvalue;
    updateLWState();
  }


  public String getWL_description()
  {
    return _WL_description;
  }

  public void setWL_description(String newvalue)
  {
    _WL_description = newvalue;
    updateLWState();
  }


  public Integer getWL_id()
  {
    return _WL_id;
  }

  public void setWL_id(Integer newvalue)
  {
    _WL_id = newvalue;
    updateLWState();
  }


  public Integer getWBP_ROWID()
  {
    return _WBP_ROWID;
  }

  public void setWBP_ROWID(Integer newvalue)
  {
    _WBP_ROWID = newvalue;
    updateLWState();
  }


  public Character getWBP_active()
  {
    return _WBP_active;
  }

  public void setWBP_active(Character newvalue)
  {
    _WBP_active = newvalue;
    updateLWState();
  }


  public String getWBP_description()
  {
    return _WBP_description;
  }

  public void setWBP_description(String newvalue)
  {
    _WBP_description = newvalue;
    updateLWState();
  }


  public Integer getWBP_id()
  {
    return _WBP_id;
  }

  /**
   * Last of the forty setters; like each of the others it assigns and then calls updateLWState.
   * Adding a new column therefore means adding a field, a constructor parameter and assignment in
   * matching position, and a getter and setter pair that makes the same call.
   */
  public void setWBP_id(Integer newvalue)
  {
    _WBP_id = newvalue;
    updateLWState();
  }




}
