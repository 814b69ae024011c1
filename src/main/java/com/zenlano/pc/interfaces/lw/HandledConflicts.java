/*
 * Records a conflict on a csvid between two numbered questions and their answers. It also carries
 * its own id and row id, a type, an active flag, ignored and resolved flags, a visit status and a
 * free-text note. Each setter stores its value and then calls updateLWState(); setNote first
 * passes the new text to checkLength with a limit of 7900. Neither constructor calls a setter, so
 * building an instance goes through neither checkLength nor updateLWState().
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class HandledConflicts extends LWBase
{
    /**
     * The row id is a Long, while every other id in this record is an Integer.
     */
    private Long _ROWID;
    private Character _conflictactive;
    private Integer _Answer1;
    private Integer _Answer2;
    private Integer _csvid;
    private Integer _id;
    private Character _ignored;
    private String _note;
    private Integer _Question1;
    private Integer _Question2;
    private Character _resolved;
    private Character _type;	
    private Character _visitStatus;
    
    /**
     * Leaves every field null; the implicit super() call still runs the LWBase no-argument
     * constructor.
     */
    public HandledConflicts()
    {
    }
    
    /**
     * A note passed here is stored without the 7900 length check that setNote applies. Answer1 and
     * Answer2 come near the front of the argument list, while Question1 and Question2 come after
     * the note.
     */
    public HandledConflicts(Long cROWID,
                            Character cconflictactive,
                            Integer cAnswer1,
                            Integer cAnswer2,
                            Integer ccsvid,
                            Integer cid,
                            Character cignored,
                            String cnote,
                            Integer cQuestion1,
                            Integer cQuestion2,
                            Character cresolved,
                            Character ctype,
                            Character cvisitStatus)
    {
        _ROWID = cROWID;
        _conflictactive = cconflictactive;
        _Answer1 = cAnswer1;
        _Answer2 = cAnswer2;
        _csvid = ccsvid;
        _id = cid;
        _ignored = cignored;
        _note = cnote;
        _Question1 = cQuestion1;
        _Question2 = cQuestion2;
        _resolved = cresolved;
        _type = ctype;
        _visitStatus = cvisitStatus;
    }

    public Long getROWID() 
    {
        return _ROWID;
    }

    /**
     * Takes a Long, so an Integer argument will not compile here without first being converted to
     * long.
     */
    public void setROWID(Long newValue)
    {
        _ROWID = newValue;
        updateLWState();
    }

    public Character getconflictactive() 
    {
        return _conflictactive;
    }

    public void setconflictactive(Character newValue)
    {
        _conflictactive = newValue;
        updateLWState();
    }

    public Integer getAnswer1()
    {
        return _Answer1;
    }

    public void setAnswer1(Integer newValue)
    {
        _Answer1 = newValue;
        updateLWState(); 
    }

    public Integer getAnswer2()
    {
        return _Answer2;
    }

    public void setAnswer2(Integer newValue)
    {
        _Answer2 = newValue;
        updateLWState(); 
    }

    public Integer getCsvid()
    {
        return _csvid;
    }

    public void setCsvid(Integer newValue)
    {
        _csvid = newValue;
        updateLWState(); 
    }

    public Integer getId()
    {
        return _id;
    }

    public void setId(Integer newValue)
    {
        _id = newValue;
        updateLWState(); 
    }

    public Character getIgnored()
    {
        return _ignored;
    }

    public void setIgnored(Character newValue)
    {
        _ignored = newValue;
        updateLWState(); 
    }

    public String getNote()
    {
        return _note;
    }

    public void setNote(String newValue)
    {
        // Runs before the assignment, so the field changes only after checkLength returns; a null
        // note is handed to the check as well.
        checkLength("note",7900,newValue);
        _note = newValue;
        updateLWState(); 
    }

    public Integer getQuestion1()
    {
        return _Question1;
    }

    public void setQuestion1(Integer newValue)
    {
        _Question1 = newValue;
        updateLWState(); 
    }

    public Integer getQuestion2()
    {
        return _Question2;
    }

    public void setQuestion2(Integer newValue)
    {
        _Question2 = newValue;
        updateLWState(); 
    }

    public Character getResolved()
    {
        return _resolved;
    }

    public void setResolved(Character newValue)
    {
        _resolved = newValue;
        updateLWState(); 
    }

    public Character getType()
    {
        return _type;
    }

    public void setType(Character newValue)
    {
        _type = newValue;
        updateLWState(); 
    }

    public Character getVisitStatus()
    {
        return _visitStatus;
    }

    /**
     * Like the other setters, it stores the value before calling updateLWState(), so the state
     * update sees the new status.
     */
    public void setVisitStatus(Character newValue)
    {
        _visitStatus = newValue;
        updateLWState(); 
    }
}
