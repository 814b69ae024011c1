/*
 * Wraps a ProposedIDGCalendarVisit object as a calendar entry, and delegates every getter to it.
 * One constructor creates a fresh visit marked as added and NEW. The other wraps an existing visit
 * object. setAsDeleted switches the transaction type to delete and remembers the earlier type and
 * LW state, so undeleting can restore them.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.DisciplinesModel;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.ProposedIDGCalendarVisit;

public class ProposedIDGCalendarEntry extends BaseCalendarEntry
{
    /**
     * Used only to map the visit's discipline to its abbreviation.
     */
    private DisciplinesModel _discModel;
    private ProposedIDGCalendarVisit _proposedCalLW;
    /**
     * Non-null only while a delete is in effect; it marks that the saved values below must be
     * restored on undelete.
     */
    private Character _transTypeBeforeDelete;
    private LWBase.LWStates _lwStateBeforeDelete;
    
    ProposedIDGCalendarEntry(HDateTime visitDate, int scid, String svcCode, String disc, DisciplinesModel disciplinesModel, int cimdid, boolean isPrnVisit)
    {
        _discModel =  disciplinesModel;
        createProposedCalendarLW(visitDate,scid,svcCode,disc,cimdid,isPrnVisit);
    }
    
    ProposedIDGCalendarEntry(ProposedIDGCalendarVisit proposedIDGCalendarVisit, DisciplinesModel disciplinesModel) 
    {
        this._discModel = disciplinesModel;
        this._proposedCalLW = proposedIDGCalendarVisit;
    }

    private void createProposedCalendarLW(HDateTime visitDate, int scid, String svcCode, String disc, int cimdid, boolean isPRNVisit)
    {
        // The new visit gets the Add transaction type and the NEW LW state, which mark it as not
        // yet stored.
        _proposedCalLW = new ProposedIDGCalendarVisit(-1L, cimdid, scid, svcCode, disc, visitDate, 
                TransactionType.Add.Code, -1, isPRNVisit);
        _proposedCalLW.setLWState(LWBase.LWStates.NEW);
    }
    
    @Override
    public String getServiceCode()
    {
        return _proposedCalLW.getSvcCode();
    }

    @Override
    public String getDiscipline()
    {
        return _proposedCalLW.getDiscipline();
    }

    @Override
    public String getAbbreviationCode()
    {
        String discipline = _proposedCalLW.getDiscipline();
        return _discModel.getDisciplineAbbreviation(discipline);
    }

    @Override
    public HDateTime getTime()
    {
        return _proposedCalLW.getVisitdate();
    }

    @Override
    public Character getTranstype()
    {
        return  _proposedCalLW.getTransType();
    }
    /**
     * Returns the underlying LW object itself.
     */
    public ProposedIDGCalendarVisit getLW() { return this._proposedCalLW; }

    @Override
    public long getID() {
        return _proposedCalLW.getROWID();
    }
    
    @Override
    public boolean getIsPrnVisit()
    {
        return _proposedCalLW.getIsPrnVisit();
    }
    
    /**
     * The original values are saved only on the first delete, so deleting twice keeps Add, not
     * Delete, as the value to restore. The LW state changes only when getPicvid() is -1; otherwise
     * only the transaction type flips. Undeleting an entry that was never deleted changes nothing
     * beyond the base class.
     */
    @Override
    public void setAsDeleted(boolean deleted) {
        super.setAsDeleted(deleted);
        if (deleted) {
            if (_transTypeBeforeDelete == null) {
                _transTypeBeforeDelete = _proposedCalLW.getTransType();
                _lwStateBeforeDelete = _proposedCalLW.getLWState();
            }
            _proposedCalLW.setTransType(TransactionType.Delete.Code);
            
            if(_proposedCalLW.getPicvid() == -1)
                _proposedCalLW.setLWState(LWBase.LWStates.DELETED);
        } else if (_transTypeBeforeDelete != null) {
            _proposedCalLW.setTransType(_transTypeBeforeDelete);
            _transTypeBeforeDelete = null;
            
            if(_proposedCalLW.getPicvid() == -1)
                _proposedCalLW.setLWState(_lwStateBeforeDelete);
        }
    }
}
