/*
 * Counts calendar visits for the add-on calculator by summing day.getCount(filter) over days with
 * events from the model's adapter. Episode counts ignore their soe/eoe arguments and use a day
 * list fetched once and cached. Period counts fetch days for sop/eop on every call. Each nested
 * filter calls super.isAccepted first and then applies its own test, so the tests chain. The two
 * report methods hand their prompts to CalendarMessages and return the user's answer.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.IFilter;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.DisciplineCodes;
import com.zenlano.pc.constants.NoteTypeEnum;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;
import java.util.Map;

/**
 * Add-on calculator model that counts visits
 * using CalendarModel as the underpinning
 * 
 */
public class ClientCalendarPresenterAddOnCalculatorModel extends ClientCalendarAddOnCalculatorModel
{
	/**
	 * Null until the first episode count. This class never refreshes it, so later episode counts
	 * reuse the first list of days.
	 */
	private List<ICalendarDayInfo> _listDaysInEpisodeWithEvents = null;
	
	ClientCalendarPresenterAddOnCalculatorModel(CalendarModel model)
	{
		super(model.getPCState());
		// mModel is assigned here, and every filter and day lookup goes through it.
		mModel = model;
	}
	
	@Override
	public int countAddOnVisitsByDiscipline(String disciplinecode, HDateTime soe,HDateTime eoe)
	{
        // soe and eoe are not used. The episode bounds come from the adapter's episode days.
        return getCountForEpisode(new FilterNonAddOnVisits(mModel,disciplinecode));
	}
	
	@Override
	public int countVisitsByDisciplineMinusMedTreatments(String disciplinecode, HDateTime soe,HDateTime eoe)
	{
	    return getCountForEpisode(new FilterMedTreatments(mModel,disciplinecode));
	}
	
	@Override
	public int countVisitsByDiscipline(String disciplinecode, HDateTime soe,HDateTime eoe)
	{
        return getCountForEpisode(new CalendarFilterDiscipline(mModel,disciplinecode));
	}
	
	@Override
	public int countBillableVisits(HDateTime soe,HDateTime eoe)
	{
        return getCountForEpisode(new FilterNonBillable(mModel));
	}
	
	@Override
	public int countBillableVisitsInPeriod(HDateTime sop, HDateTime eop) 
	{
		// Unlike the episode counts, this fetches the days between sop and eop on each call.
		return getCountForPeriod(new FilterNonBillable(mModel), sop, eop);
	}

	@Override
	public int countBillableVisitsForDisciplines(HDateTime soe,HDateTime eoe,
			String[] disciplineList) 
	{
		return getCountForEpisode(new FilterNonBillableForDisciplines(mModel, disciplineList));
	}

	@Override
	public int countTherapyAddOnvisits(HDateTime soe,HDateTime eoe)
	{
        return getCountForEpisode(new FilterNonTherapyAddons(mModel));
	}

	@Override
	public int countVisitsInPeriod(String disciplineCode, HDateTime sop, HDateTime eop) 
	{
		// A period count of visits for one discipline excludes medical treatments, the same way
		// countVisitsByDisciplineMinusMedTreatments does for the episode.
		return countVisitsByDisciplineMinusMedTreatmentsInPeriod(disciplineCode, sop, eop);
	}

	private List<ICalendarDayInfo> getDaysInPeriodWithEvents(HDateTime sop,
			HDateTime eop) 
	{
		return mModel.getAdapter().getDaysInPeriodWithEvents(sop, eop);
	}
	
	private int getCountForPeriod(IFilter filter, HDateTime sop, HDateTime eop)
	{
    	// For example, two days in the period whose filtered counts are 2 and 1 give 3.
    	int c = 0;
    	
    	for (ICalendarDayInfo day : getDaysInPeriodWithEvents(sop, eop))
    	{    		
    		c += day.getCount(filter);
    	}
    	
    	return c;
	}
	
	private int countVisitsByDisciplineMinusMedTreatmentsInPeriod(
			String disciplineCode, HDateTime sop, HDateTime eop)
	{
	    return getCountForPeriod(new FilterMedTreatments(mModel,disciplineCode), sop, eop);
	}

	@Override
	public boolean reportExceededVisits(CalendarMessages calMessage,
			Map<NoteTypeEnum,String> triggeredExceptions,String msg) 
	{
		// msg is inserted into the plotted-question text. The triggeredExceptions argument is not
		// read.
		return calMessage.askSchedSkilledVisitsForPeriods(ResourceString.VISITUTILIZATIONGUIDANCE_TITLE.toString(), 
		                                                  String.format(ResourceString.VISITUTILIZATIONGUIDANCE_PLOTTEDQUESTION.toString(),
		                                                                                        msg));
	}
	
	@Override
	public boolean reportRecommendedVisitsDeviation(CalendarMessages calMessage,
			Map<NoteTypeEnum,String> triggeredExceptions,
			String msg,Integer actualVisits,Integer recommendedVisits) 
	{
		// Only msg is passed on. The actual and recommended counts are not read here.
		return calMessage.userAcceptsDeviationMessage(msg);
	}
	
    /**
     * Returns the total count of visits within the episode that pass the filter,
     * summed over each day with events.
     * The underlying days-with-events are cached so repeated calls only run the filter loop.
     * @param filter
     * @return
     */
	private int getCountForEpisode(IFilter filter)
    {
		int c = 0;
		
		for (ICalendarDayInfo day : getDaysInEpisodeWithEvents())
		{    		
			c += day.getCount(filter);
		}
		
		return c;
    }

	/**
	 * Retrieves the days that have Calendar Events only within the boundaries of the 
	 * Episode of Care, cached after the first call
	 * @return
	 */
	private List<ICalendarDayInfo> getDaysInEpisodeWithEvents() 
	{
        // Fetched on first use only. Later calls return the same list.
        if (_listDaysInEpisodeWithEvents == null)
        	_listDaysInEpisodeWithEvents = mModel.getAdapter().getDaysInEpisodeWithEvents();
        
		return _listDaysInEpisodeWithEvents;
	}

	/**
	 * Whether the visit format is an add-on visit format.
	 * @param vf
	 * @return
	 */
	private static boolean isAddonVisit(VisitFormat vf)
    {
        // A null format is not an add-on, so filters that require add-ons reject visits without a
        // format.
        if (vf == null) return false;
        switch (vf)
        {
            case ADD_ON_SN:
            case ADD_ON_OTHER:
            	case SUBSEQUENT_WO_INT_GOALS:
            case HOSPICE_ADDON:
            case HOSPICE_SUBSEQUENT_WO_INT_GOALS:
            case THERAPY_ADDON:
                return true;
            default:
                return false;
        }
    }
	
    /**
     * Accepts only visits that pass the discipline filter and have an add-on visit format.
     */
    private static class FilterNonAddOnVisits extends CalendarFilterDiscipline
    {
        FilterNonAddOnVisits(CalendarModel model,String disciplinecode)
        {
            super(model,disciplinecode);
        }
        @Override
        public boolean isAccepted(final PatientCalendar  pc,final ServiceCodes sc,final VisitFormat vf)
        {
            // Call the super to let the filter do whatever level of filtering we have set up
            if (!super.isAccepted(pc,sc, vf))
                return false;
            return isAddonVisit(vf);
        }
    }
    
    /*
     * FilterNonBillable accepts only those visits whose service code has Billable set.
     * */
    private static class FilterNonBillable extends CalendarFilter
    {
        FilterNonBillable(CalendarModel model)
        {
            super(model);
        }
        
        @Override
        public boolean isAccepted(final PatientCalendar  pc,final ServiceCodes sc, final VisitFormat vf)
        {
            if (!super.isAccepted(pc,sc, vf))
                return false;

            // A visit without a service code cannot be billable and is rejected.
            if (sc == null)
                return false;

            // The service code's billable value is converted through Utilities.toBoolean.
            return Utilities.toBoolean(sc.getBillable());
        }
    }

    /**
     * This class was created to support for the cases where tasks need to filter by Multiple Disciplines
     * 
     */
    public static class FilterNonBillableForDisciplines extends CalendarFilterDisciplines
    {
        FilterNonBillableForDisciplines(CalendarModel model,String[] disciplineCodes)
        {
            super(model,disciplineCodes);
        }
        
        @Override
        public boolean isAccepted(final PatientCalendar  pc,final ServiceCodes sc, final VisitFormat vf)
        {
            if (!super.isAccepted(pc,sc, vf))
                return false;

            if (sc == null)
                return false;

            return Utilities.toBoolean(sc.getBillable());
        }
    }

    /**
     * Accepts add-on visits whose service-code discipline is PT, OT or ST.
     */
    private static class FilterNonTherapyAddons extends CalendarFilter
    {
        FilterNonTherapyAddons(CalendarModel model)
        {
            super(model);
        }
        @Override
        public boolean isAccepted(final PatientCalendar  pc,final ServiceCodes sc, final VisitFormat vf)
        {
            // Call the super to let the filter do whatever level of filtering we have set up
            if (!super.isAccepted(pc,sc, vf))
                return false;

            if (sc == null)
                return false;

            if (!isAddonVisit(vf))
                return false;

            DisciplineCodes dc = DisciplineCodes.getDisciplineCode(sc.getDiscipline());
            // A discipline string that maps to no DisciplineCodes value is rejected.
            if (dc == null)
                return false;
            switch (dc)
            {
                case PT:
                case OT:
                case ST:
                    return true;
                default:
                    return false;
            }

        }
    }

    /**
     * Accepts visits in the discipline whose format is not MEDICAL_TREATMENT. A null format
     * therefore counts as accepted.
     */
    public static class FilterMedTreatments extends CalendarFilterDiscipline
    {
        FilterMedTreatments(CalendarModel model,String disciplinecode)
        {
            super(model,disciplinecode);
        }
        @Override
        public boolean isAccepted(final PatientCalendar  pc,final ServiceCodes sc, final VisitFormat vf)
        {
            // Call the super to let the filter do whatever level of filtering we have set up
            boolean accepted = super.isAccepted(pc,sc, vf);
            if (!accepted)
                return false;
            boolean isMedicalTreatment = vf == VisitFormat.MEDICAL_TREATMENT;            
            return !isMedicalTreatment;
            
        }
    }
    
    
}
