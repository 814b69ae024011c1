/*
 * Holds one note type row: id, active and allow-selection flags, description, note-type number and
 * template text. The class has only the implicit no-argument constructor, so every field starts
 * null and is filled through setters. Each setter stores its value and then calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class NoteTypes extends LWBase
{
  private Integer _ROWID;
  private Character _active;
  private Character _allowselection;
  private String  _Description;
  private Integer _NoteType;
  private String  _Template;

  public Integer getROWID()
  {
    return _ROWID;
  }
  public void setROWID(Integer newvalue)
  {
    _ROWID = newvalue; 
    updateLWState();
  }

  public Character getactive()
  {
    return _active;
  }
  public void setactive(Character newvalue)
  {
    _active = newvalue; 
    updateLWState();
  }

  public Character getallowselection()
  {
    return _allowselection;
  }
  public void setallowselection(Character newvalue)
  {
    _allowselection = newvalue; 
    updateLWState();
  }

  public String getDescription()
  {
    return _Description;
  }
  public void setDescription(String newvalue)
  {
    _Description = newvalue; 
    updateLWState();
  }

  public Integer getNoteType()
  {
    return _NoteType;
  }
  public void setNoteType(Integer newvalue)
  {
    _NoteType = newvalue; 
    updateLWState();
  }

  public String getTemplate()
  {
    return _Template;
  }
  /**
   * The template is kept exactly as given, so null or empty text is stored unchanged.
   */
  public void setTemplate(String newvalue)
  {
    _Template = newvalue; 
    updateLWState();
  }
}
