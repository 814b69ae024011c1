package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.ProposedCalendarDataSource;
import com.zenlano.business.CalendarDataAdapterBase;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.pc.business.DemographicsModel;
import com.zenlano.pc.business.DisciplinesModel;
import com.zenlano.pc.business.FundingSourceModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ServiceCodesModel;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;
import com.zenlano.pc.interfaces.lw.ProposedIDGCalendarVisit;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * Main model for calendar data
 */
public class ProposedIDGCalendarVisitModel extends BaseCalendarModel
{

    /**
     * episodeStatus = Pending 
     */
    private static final String PENDING = "Pending";

    /**
     * RECERT ORDER DUE
     */
    private static final String RECERT_ORDER_DUE_REASON = "RECERT ORDER DUE";


    // Main data.
    private List<ICalendarEntry> _proposedVisits;
    private ServiceCodesModel _serviceCodesModel;
    private DisciplinesModel _discModel;
    private int _cimdid;
    private Demographics _demo;
    private FundingSourceModel _fundingSource;
    private FrequencyModel _frequencyModel;
    private PatientIDGMeetingDetails _patientIDGMeetingDetails;


    /**
     * Loads the proposed visits of the IDG meeting and sets up the date range.
     */
    public ProposedIDGCalendarVisitModel(final PCState pcstate,
            ProposedCalendarDataSource ds, ServiceCodesModel servicesModel,
            DisciplinesModel discModel, DemographicsModel demographics,
            FundingSourceModel fundingSource, FrequencyModel frequencyModel, final PatientIDGMeetingDetails patientIDGMeetingDetails)
    {
        super(pcstate, ds, true);
        _serviceCodesModel = servicesModel;
        _discModel=discModel;
        _cimdid = patientIDGMeetingDetails.getcimdid();
        _demo=demographics.getDemographicsByEpiid(patientIDGMeetingDetails.getepiid());
        _fundingSource=fundingSource;
        _frequencyModel = frequencyModel;
        _patientIDGMeetingDetails = patientIDGMeetingDetails; 
        // Loads the entries first, because the minimum and maximum dates handed to the frequency
        // model come from the demographics and funding source, and the shown date must exist
        // before the frequency model is bounded.
        init();
    }
    
    private void init(){
        this.getCalendarEntries();
        super.setDateShown(getMinDate());
        _frequencyModel.setStartDate(this.getMinDate());
        _frequencyModel.setEndDate(this.getMaxDate());
    }

    @Override
    public List<ICalendarEntry> getCalendarEntries()
    {
        // Loads lazily. A null list and an empty list both cause a reload, so a meeting with no
        // proposed visits queries the data source on every call.
        if ( Utilities.isNullOrEmpty(_proposedVisits)  )
            _proposedVisits = loadCalendarEntries();
        
        return _proposedVisits;
    }

    @Override
    public ListHolder getDayViewRow(final ICalendarEntry item)
    {
        ListHolder row = new ListHolder(10);

        ServiceCodes svcCode = _serviceCodesModel.getServiceCode(item
                .getServiceCode());

        row.setText(100,item.getServiceCode());
        row.setText(
                101,
                svcCode != null ? svcCode.getDescription()  : "" );
        row.setReturnTagReference(item);
        
        // Highlight rows of days that are not read only by querying the adapter.
        if (!(this.getAdapter().getDayInfo(this.getAdapter().getViewDate())).isReadOnly())
        {
            row.setBackgroundColor(-1, 0x309DA2A3);
        }
        else
        {
            row.setBackgroundColor(-1, 0);
        }
        
        return row;
    }

    @Override
    public ICalendarEntry addCalendarEntry(HDateTime visitDate, int scid, String svccode,
            String disc, boolean isPrnVisit)
    {
        ProposedIDGCalendarEntry newEntry = new ProposedIDGCalendarEntry(visitDate, scid, svccode, disc, _discModel, _cimdid, isPrnVisit);
        // Adds to the cached list, so the entry is kept only until saveAll or reset clears the
        // cache.
        getCalendarEntries().add(newEntry);
        return newEntry;
    }


    /**
     * Saves all of the pending changes for the patient calendar, no rollback
     * available once this is performed
     */
    @Override
    public void saveAll()
    {
        // Only ProposedIDGCalendarEntry items are saved. After the loop the cache is cleared, so
        // the next read reloads from the data source and sees the saved state.
        for (ICalendarEntry visit : _proposedVisits)
            if (visit instanceof ProposedIDGCalendarEntry)
                ((ProposedCalendarDataSource) _ds)
                        .saveLW(((ProposedIDGCalendarEntry) visit).getLW());
        // Cause reload on next access to getCalendarEntries()
        _proposedVisits = null;
    }

    /**
     * Changes are not re-saved, previous state is used, like a rollback to
     * last-known good data
     */
    @Override
    public void reset()
    {
        // Dropping the cache discards unsaved additions and deletions, because the next
        // getCalendarEntries call reloads the stored visits.
        _proposedVisits = null;
    }


    private List<ICalendarEntry> loadCalendarEntries()
    {
        List<ICalendarEntry> visits = new ArrayList<ICalendarEntry>();
        for (final ProposedIDGCalendarVisit visit : ((ProposedCalendarDataSource) _ds)
                .loadByCimdid(_cimdid))
            visits.add(new ProposedIDGCalendarEntry(visit, _discModel));

        return visits;
    }

    @Override
    public void deleteEntry(ICalendarEntry entry)
    {
        Logger.info("ProposedIDGCalendarVisit was deleted",
                "Svc:" + (entry.getServiceCode() != null ? entry.getServiceCode() : "" ) +
                        ", Disc:" + (entry.getDiscipline() != null ? entry.getDiscipline() : "")
                        + " was deleted");
        
        // Deletion only flags the entry and does not remove it from the list, so it stays in the
        // list until it is saved or reset.
        entry.setAsDeleted(true);
    }

    @Override
    public HDateTime getMaxDate()
    {
        return getEstimatedNextEOE();
    }

    @Override
    public HDateTime getMinDate()
    {
        return getEstimatedNextSOE();
    }
     
    
    private HDateTime getEstimatedNextSOE(){
        
        // if the episode is pending, we must use the start/end dates as min/max
        if (_demo.getEpisodeStatus().equalsIgnoreCase(PENDING))
            return _demo.getepisodestartdate();
        
        // if the episode is open ended we use the benefit period to determine it
        if (_demo.getepisodeenddate()==null && _demo.getbenefitPeriod()>0 ){
            // For an open-ended episode, the minimum is the start plus the current benefit period
            // length. For example, a 90-day period starting on day 1 gives day 91.
            return _demo.getepisodestartdate().add(Calendar.DATE, _fundingSource.getCurrentBenefitPeriodLength(_demo.getbenefitPeriod(), _demo.getepisodestartdate()));   
        }else if (_demo.getepisodeenddate()!=null)
            return _demo.getepisodeenddate().add(Calendar.DATE, 1);
        // Returns null when there is no end date and no positive benefit period. init then passes
        // null to setDateShown and setStartDate.
        return null;
    }
  
    
    public Demographics getDemographics() {
    	return _demo;
    }
    
   private HDateTime getEstimatedNextEOE(){
        HDateTime nextSOE = getEstimatedNextSOE();
        // The period length is looked up before the pending check, even when the pending branch
        // will ignore it.
        int periodLength=_fundingSource.getNextBenefitPeriodLength(_demo.getbenefitPeriod(), nextSOE);
        
        if (_demo.getEpisodeStatus().equalsIgnoreCase(PENDING)) {
            return _demo.getepisodeenddate();
        } 
	    else if( ( nextSOE !=null) && ( periodLength>0) ) 
	    {
	        // The end falls periodLength minus one days after nextSOE, so the range covers exactly
	        // periodLength days. For example, a start on day 92 with a length of 90 ends on day
	        // 181.
	        return nextSOE.add(Calendar.DATE, periodLength-1);
	    }
        
        return null;
        
    }
   
   @Override
	public FrequencyModel getFrequencyModel() {
		return _frequencyModel;
	}
   
   @Override	
	public void setDataAdapter(CalendarDataAdapterBase dataAdapter) {
		super.setDataAdapter(dataAdapter);
		// The frequency model is given the same adapter, so both models work against one data
		// adapter.
		_frequencyModel.setDataAdapter(dataAdapter);
	}
   
   /** 
    * can request frequency if IDG Reason is 'Recert Order Due' and 
    * the meeting details allow requesting frequency
    */
   public boolean canRequestFrequency() {
	   // The reason must match exactly, case included, unlike the episode status check, which
	   // ignores case.
	   return _patientIDGMeetingDetails.getidgreason().equals(RECERT_ORDER_DUE_REASON) 
			   && _patientIDGMeetingDetails.getcanrequestfrequency();
   }
   
   public boolean calendarContainsVisits(){
       // Reading the entries may trigger a load from the data source.
       return !Utilities.isNullOrEmpty( this.getCalendarEntries() ) ;
   }
}
