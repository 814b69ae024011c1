/*
 * Holds one immutable severity level record of eight values: row id, active flag, two integer
 * visit fields, discipline, level name and a score range given as a minimum and a maximum. The
 * class is final and has no setters, so an instance keeps its constructor values for life.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class SeverityLevel extends LWBase
{
    private Integer _ROWID;
    private Character _active;
    private Integer _AddVisits;
    private String _Discipline;
    private Integer _IntPerVisit;
    private String _Level;
    private Double  _MaxScore;
    private Double  _MinScore;

    /**
     * Values are stored exactly as passed, nulls included, and nothing checks that cMinScore is at
     * most cMaxScore.
     */
    public SeverityLevel
        (
        Integer cROWID,
        Character cactive,
        Integer cAddVisits,
        String cDiscipline,
        Integer cIntPerVisit,
        String cLevel,
        Double  cMaxScore,
        Double  cMinScore
        )
    {
            _ROWID = cROWID;
            _active = cactive;
            _AddVisits = cAddVisits;
            _Discipline = cDiscipline;
            _IntPerVisit = cIntPerVisit;
            _Level = cLevel;
            _MaxScore = cMaxScore;
            _MinScore = cMinScore;        
    }
        

    public Integer getROWID() 
    {
        return _ROWID;
    }
        
    public Character getactive() 
    {
        return _active;
    }
        
    public Integer getAddVisits()
    {
        return _AddVisits;
    }

    public String getDiscipline()
    {
        return _Discipline;
    }

    public Integer getIntPerVisit()
    {
        return _IntPerVisit;
    }
    
    public String getLevel()
    {
        return _Level;
    }
    
    public Double  getMaxScore()
    {
        return _MaxScore;
    }

    public Double  getMinScore()
    {
        return _MinScore;
    }

} /* End Class SeverityLevel */
