/*
 * Wraps one PatientCalendar record as a visit entry for the calendar, either building a new record
 * or adopting an existing one. Both constructors force the visit timestamp to midnight, and the
 * record holds all of the entry's data. A static CalendarModel shared by every instance must be
 * set through setModel before any entry is built. The model supplies discipline abbreviations, the
 * editable-date check and the current visit id. setDay must run before setAsDeleted is called on
 * an Add entry, because that path removes the entry from its day and from the model.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientCalendar;

public class ClientCalendarEntry implements ICalendarEntry
{
    /**
     * Shared by every instance. Both constructors throw IllegalStateException while it is null.
     */
    protected static CalendarModel _model = null;
	
    /**
     * Set only through setDay. setAsDeleted uses it for Add entries, so it must be assigned before
     * one of those is deleted.
     */
    private ICalendarDayInfo _dayInfo;
    private final PatientCalendar _patientCalendar;

    /**
     * Midnight-normalized visit date, fixed at construction. It is null when an adopted record has
     * no timestamp.
     */
    protected final HDateTime _visitDate;
	
	/**
	 * Constructor for use with a new visit
	 * @param pcstate
	 * @param timestamp
	 * @param scid
	 * @param svcCode
	 * @param discipline
	 * @param orderid
	 */
	public ClientCalendarEntry(PCState pcstate,
			                  HDateTime timestamp,
			                  int scid,
			                  String svcCode,
			                  String discipline,
			                  String orderid,
			                  boolean isPRNVisit)
	{
        if (_model == null)
            throw new IllegalStateException("You must call setmodel() before creating any instances.");
	    
	    this._patientCalendar = createPatientCalendar(pcstate, timestamp, scid, svcCode, discipline, orderid, isPRNVisit);
	    // The timestamp on the new record is already zeroed by createPatientCalendar, so this
	    // equals the midnight value.
	    this._visitDate = _patientCalendar.getTimeStamp();
	}

    private PatientCalendar createPatientCalendar(PCState pcstate,
			                                     HDateTime timestamp,
			                                     int scid,
			                                     String svcCode,
			                                     String discipline,
			                                     String orderid,
			                                     boolean isPRNVisit)
    {
        // The new record is tied to the visit currently held in pcstate.
        int csvid = pcstate.Visit.getCsvID();
        
        // Force time to midnight (0:00)
        HDateTime midnightTimestamp = timestamp.setTimePartZero(); 
        
        PatientCalendar patCal = new PatientCalendar();
        
        patCal.setPatientID(pcstate.Patient.getPatientID());
        patCal.setCodes(svcCode);
        patCal.setscid(scid);
        patCal.setCsvid(csvid);
        patCal.setEpiid(pcstate.Episode.getEpiID());
        patCal.setOwnedByEpiid(pcstate.Episode.getEpiID());
        patCal.setReassessmentTypeId(null);
        patCal.setDiscipline(discipline);
        // setAsDeleted passes this process id, together with the transtype, to
        // TransactionType.serverTransactionIsPending.
        patCal.setProcessID(-1);
        patCal.setTimeStamp(midnightTimestamp);
        patCal.setOrderid(orderid);
        // With the Add transtype, a later setAsDeleted drops the record (state DELETED, removed
        // from day and model) instead of giving it the Delete transtype.
        patCal.setTranstype(TransactionType.Add.Code);
        patCal.setIsPrnVisit(isPRNVisit);

        patCal.setFreqBasedPlotted(false);

        return patCal;
    }

    
    /**
	 * Constructor for use with an existing visit
	 * @param visitInfo
	 */
	public ClientCalendarEntry(final PatientCalendar visitInfo)
	{
	    if (_model == null)
	        throw new IllegalStateException("You must call setmodel() before creating any instances.");
	    
		_patientCalendar = visitInfo;

		// Force the timestamp to midnight (0:00) and store it back on the record.
        _visitDate = visitInfo.getTimeStamp() == null ? null : visitInfo.getTimeStamp().setTimePartZero();
        // Writing the zeroed value back keeps getTime and getVisitDate equal after construction.
        visitInfo.setTimeStamp(_visitDate);
	}

    /**
     * Used to attach model to entry.
     * @param model
     */
    public static void setModel(final CalendarModel model)
    {
        _model = model;
    }
	    
	@Override
	public String getAbbreviationCode()
	{
	    return _model.getDisciplineAbbreviation(_patientCalendar.getDiscipline());
	}
	
	@Override
	public CalendarEntryType getType()
	{
		return CalendarEntryType.Visit;
	}

	public HDateTime getVisitDate()
	{
		return _visitDate;
	}

	@Override
	public HDateTime getTime()
	{
		// Reads live from the record, unlike getVisitDate, which returns the value captured at
		// construction.
		return _patientCalendar.getTimeStamp();
	}

	@Override
	public boolean getIsPrnVisit()
	{
	    return _patientCalendar.getIsPrnVisit();
	}
	
	@Override
	public Character getTranstype()
	{
	    return _patientCalendar.getTranstype();
	}
	
	@Override
    public void setAsDeleted(boolean deleteout)
    {
        TransactionType thisTranstype = TransactionType.transTypeDBStringToEnum(_patientCalendar.getTranstype());
        
        // While a server transaction is pending, the call only logs a warning and returns, even
        // when deleteout is true.
        if (TransactionType.serverTransactionIsPending(thisTranstype, _patientCalendar.getProcessID()))
        {
            Logger.warning("Calendar", "Server transaction is pending for this record.");
            return;
        }

        // With deleteout false, nothing is changed.
        if (deleteout)
        {
            switch (thisTranstype)
            {
                case Add:
                    _patientCalendar.setLWState(LWBase.LWStates.DELETED);
                    _dayInfo.deleteTranstypeAdd(this);
                    _model.deleteTranstypeAdd(this);
                    break;
                
                case Delete:
                    break; // already set
                    
                // Any other transtype becomes Delete, and the csvid moves to the model's current
                // visit so the deletion is recorded against it.
                default:
                    int currentCsvid = _model.getPCState().Visit.getCsvID();
                    _patientCalendar.setCsvid(currentCsvid); // Update CSVID to current visit.
                    _patientCalendar.setTranstype(TransactionType.Delete.Code);
            }
        }
    }

    @Override
    public boolean isDeleted()
    {
        // An entry counts as deleted through either route: an Add marked DELETED, or any record
        // carrying the Delete transtype.
        return _patientCalendar.getLWState() == LWBase.LWStates.DELETED ||
        		   _patientCalendar.getTranstype().charValue() == TransactionType.Delete.Code;
    }
	
    @Override
	public String getServiceCode()
	{
		return _patientCalendar.getCodes();
	}
	
    public PatientCalendar getLW()
    {
        return _patientCalendar;
    }
    
    @Override
    public String getDiscipline()
    {
        return _patientCalendar.getDiscipline();
    }
    
    @Override
    public boolean isReadOnly()
    {
        // Read-only when the model reports that the midnight of this entry's time is not editable.
        return !_model.isDateEdittable(getTime().setTimePartZero());
    }
    
    @Override
    public boolean hasChanges()
    {
        return _patientCalendar.hasChanges();
    }
    
    @Override
    public void setDay(ICalendarDayInfo dayInfo)
    {
        _dayInfo = dayInfo;
    }
}
