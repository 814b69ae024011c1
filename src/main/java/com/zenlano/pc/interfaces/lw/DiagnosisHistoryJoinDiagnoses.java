/*
 * Holds one mutable row that joins a diagnosis-history entry (fields with the DH_ prefix plus
 * epiid, OE, Seq, Severity and Treat) to its diagnosis (D_ fields plus code, description and
 * flags). It also holds a hospice terminal-illness state. The full constructor copies every value
 * and then maps a raw character to a DiagnosisRelatedToHospiceTerminalIllnessState through
 * findByDatabaseValue. If the lookup finds no state, it throws InvalidParameterException. Each
 * plain field has a getter and a setter that calls updateLWState; the terminal-illness state has
 * only a getter.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;

import java.security.InvalidParameterException;

public class DiagnosisHistoryJoinDiagnoses extends LWBase
{
    /**
     * The history side and the diagnosis side each carry their own row id and diagnosis id
     * (_DH_ROWID/_DH_DiagID against _D_ROWID/_D_DiagID), and the class never checks that the two
     * diagnosis ids match.
     */
    private Integer _DH_ROWID;
    private Integer _DH_DiagID;
    private Integer _epiid;
    private Character _OE;
    private HDateTime _OEDate;
    private Integer _Seq;
    private Integer _Severity;
    private Character _Treat;
    private Integer _D_ROWID;
    private Character _active;
    private String _Description;
    private Integer _D_DiagID;
    private Character _gender;
    private Character _hhfreqused;
    private Character _hospicefreqused;
    private String _ICDCode;
    private Character _PrimaryFlag;
    private Character _Type;

    /**
     * This constructor skips the terminal-illness lookup, so getRelatedToHospiceTerminalIllness
     * returns null for objects built this way, even though the full constructor never allows null.
     */
    public DiagnosisHistoryJoinDiagnoses()
    {
    }

    /**
     * Only the full constructor assigns this field, and there is no setter, so its value is fixed
     * once the object is built.
     */
    private DiagnosisRelatedToHospiceTerminalIllnessState _relatedToHospiceTerminalIllness;

    /**
     * Arguments are assigned by position across 19 parameters. cDH_DiagID and cD_DiagID, or
     * cDH_ROWID and cD_ROWID, can be swapped and still compile, which would quietly mix the
     * history and diagnosis ids.
     */
    public DiagnosisHistoryJoinDiagnoses(Integer cDH_ROWID,
                                         Integer cDH_DiagID,
                                         Integer cepiid,
                                         Character cOE,
                                         HDateTime cOEDate,
                                         Integer cSeq,
                                         Integer cSeverity,
                                         Character cTreat,
                                         Integer cD_ROWID,
                                         Character cactive,
                                         String cDescription,
                                         Integer cD_DiagID,
                                         Character cgender,
                                         Character chhfreqused,
                                         Character chospicefreqused,
                                         String cICDCode,
                                         Character cPrimaryFlag,
                                         Character cType,
                                         Character relatedToHospiceTerminalIllnessRaw)
    {
        _DH_ROWID = cDH_ROWID;
        _DH_DiagID = cDH_DiagID;
        _epiid = cepiid;
        _OE = cOE;
        _OEDate = cOEDate;
        _Seq = cSeq;
        _Severity = cSeverity;
        _Treat = cTreat;
        _D_ROWID = cD_ROWID;
        _active = cactive;
        _Description = cDescription;
        _D_DiagID = cD_DiagID;
        _gender = cgender;
        _hhfreqused = chhfreqused;
        _hospicefreqused = chospicefreqused;
        _ICDCode = cICDCode;
        _PrimaryFlag = cPrimaryFlag;
        _Type = cType;

        // The lookup runs after all other fields are assigned. A null result is treated as an
        // unknown raw value, and since the constructor then throws, no half-built object reaches
        // the caller.
        _relatedToHospiceTerminalIllness = DiagnosisRelatedToHospiceTerminalIllnessState.findByDatabaseValue(relatedToHospiceTerminalIllnessRaw);
        if(_relatedToHospiceTerminalIllness == null)
        {
            // The message shows the raw character, or the word "null" when none was given; for
            // example, a raw 'Q' with no matching state yields "isRelatedToHospiceTerminalIllness
            // has invalid value: Q". InvalidParameterException extends IllegalArgumentException,
            // so callers catching that type also catch this.
            throw new InvalidParameterException("isRelatedToHospiceTerminalIllness has invalid value: " +
                                                (relatedToHospiceTerminalIllnessRaw == null ? "null" : relatedToHospiceTerminalIllnessRaw.toString()));
        }
    }

    public Integer getDH_ROWID()
    {
        return _DH_ROWID;
    }

    public void setDH_ROWID(Integer newvalue)
    {
        _DH_ROWID = newvalue;
        updateLWState();
    }

    public Integer getDH_DiagID()
    {
        return _DH_DiagID;
    }

    public void setDH_DiagID(Integer newvalue)
    {
        // Changing one diagnosis id through its setter leaves the other side's id as it was, so
        // the two can disagree after updates.
        _DH_DiagID = newvalue;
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

    public Character getOE()
    {
        return _OE;
    }

    public void setOE(Character newvalue)
    {
        _OE = newvalue;
        updateLWState();
    }

    public HDateTime getOEDate()
    {
        return _OEDate;
    }

    public void setOEDate(HDateTime newvalue)
    {
        _OEDate = newvalue;
        updateLWState();
    }

    public Integer getSeq()
    {
        return _Seq;
    }

    public void setSeq(Integer newvalue)
    {
        _Seq = newvalue;
        updateLWState();
    }

    public Integer getSeverity()
    {
        return _Severity;
    }

    public void setSeverity(Integer newvalue)
    {
        _Severity = newvalue;
        updateLWState();
    }

    public Character getTreat()
    {
        return _Treat;
    }

    public void setTreat(Character newvalue)
    {
        _Treat = newvalue;
        updateLWState();
    }

    public Integer getD_ROWID()
    {
        return _D_ROWID;
    }

    public void setD_ROWID(Integer newvalue)
    {
        _D_ROWID = newvalue;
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

    public String getDescription()
    {
        return _Description;
    }

    public void setDescription(String newvalue)
    {
        _Description = newvalue;
        updateLWState();
    }

    public Integer getD_DiagID()
    {
        return _D_DiagID;
    }

    public void setD_DiagID(Integer newvalue)
    {
        _D_DiagID = newvalue;
        updateLWState();
    }

    public Character getgender()
    {
        return _gender;
    }

    public void setgender(Character newvalue)
    {
        _gender = newvalue;
        updateLWState();
    }

    public Character gethhfreqused()
    {
        return _hhfreqused;
    }

    public void sethhfreqused(Character newvalue)
    {
        _hhfreqused = newvalue;
        updateLWState();
    }

    public Character gethospicefreqused()
    {
        return _hospicefreqused;
    }

    public void sethospicefreqused(Character newvalue)
    {
        _hospicefreqused = newvalue;
        updateLWState();
    }

    public String getICDCode()
    {
        return _ICDCode;
    }

    public void setICDCode(String newvalue)
    {
        _ICDCode = newvalue;
        updateLWState();
    }

    public Character getPrimaryFlag()
    {
        return _PrimaryFlag;
    }

    public void setPrimaryFlag(Character newvalue)
    {
        _PrimaryFlag = newvalue;
        updateLWState();
    }

    public Character getType()
    {
        return _Type;
    }

    public void setType(Character newvalue)
    {
        _Type = newvalue;
        updateLWState();
    }

    /**
     * Returns the state resolved in the full constructor, or null for objects built through the
     * no-argument constructor.
     */
    public DiagnosisRelatedToHospiceTerminalIllnessState getRelatedToHospiceTerminalIllness()
    {
        return _relatedToHospiceTerminalIllness;
    }
}
