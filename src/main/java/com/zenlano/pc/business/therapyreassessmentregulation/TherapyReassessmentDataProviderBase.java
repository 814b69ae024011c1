/*
 * Builds the therapy-reassessment figures for one patient episode from calendar visits that a
 * subclass loads. The parameterized constructor runs the whole pipeline once: loadVisits fills the
 * master list, distinct billable therapy disciplines are taken from it, and init derives
 * everything else. init sorts the master list in place and splits it into filtered lists that
 * share the same CalendarVisit objects. It then trims visits that follow a discipline-only
 * discharge, tallies per-discipline counts, stamps visit numbers onto the shared visits, and picks
 * a reassessment mode. Each step reads fields set by the steps before it, so their order matters.
 */
package com.zenlano.pc.business.therapyreassessmentregulation;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.interfaces.ITherapyReassessmentDataProvider;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the provider interface and also serves as the comparator that orders visits, so
 * sortVisits passes this object to Collections.sort.
 */
public abstract class TherapyReassessmentDataProviderBase implements ITherapyReassessmentDataProvider, Comparator<CalendarVisit>
{
    /**
     * Filled by loadVisits and sorted in place by populateTherapyVisitList; every derived list
     * below holds references to the same visit objects.
     */
    protected List<CalendarVisit> _visitListMaster;   
    protected List<CalendarVisit> _billableTherapyVisitListFor30Day2015;
    protected List<CalendarVisit> _billableTherapyVisitListFor30Day;
    protected List<CalendarVisit> _billableTherapyVisitListFor13th19th;
    protected List<CalendarVisit> _completedTherapyReassessVisitList;
    protected int _nonSocAndAddOnTherapyVisitCount;
    protected List<TherapyVisitsCount> _distinctDisciplines;
    protected List<CalendarVisit> _therapyDisciplineOnlyDischargeVisitList; 
    
    protected HDateTime _episodeDischargeDate;
    protected CalendarVisit _episodeDischargeVisit;
    protected int _sumVerifiedVisitsCount;
    protected int _sumLateVisitsCount;
    protected int _sumOrderedVisitsCount;
    protected int _sumScheduledVisitsCount;
    protected boolean _isInRuralArea;
    protected TherapyReassessmentMode _mode;    
    protected boolean _enableTherapyReassessmentReminder;

    /**
     * Sets only defaults: the database, patient, episode ids and dates stay unset and no visits
     * are loaded. Only the other constructor runs commonConstruction.
     */
    public TherapyReassessmentDataProviderBase()
    {
        _visitListMaster = new ArrayList<CalendarVisit>(0);
        _therapyDisciplineOnlyDischargeVisitList = new ArrayList<CalendarVisit>(0);
        _visitListInitialized = false;      
        _isInRuralArea = false;
        _mode = TherapyReassessmentMode.MultiDiscipline;
        _enableTherapyReassessmentReminder = false;
        _isUsingPendingEpisode = false;
    }

    /**
     * loadVisits is called from here, before any subclass constructor body or field initializer
     * has run, so an override can rely only on the fields assigned in this constructor.
     */
    public TherapyReassessmentDataProviderBase(IDatabase db, int patientid, int epiid, int newepiid, HDateTime minVisitDate, HDateTime soe, HDateTime eoe, HDateTime targetdate, 
            boolean isInRuralArea, boolean isUsingPendingEpisode)
    {
        this();
        _db = db;
        _patientID = patientid;
        _epiid = epiid;
        _minVisitDate = minVisitDate;
        _startOfEpisodeDate = soe;
        _endOfEpisodeDate = eoe;
        _targetDate = targetdate;
        _isInRuralArea = isInRuralArea; 
        _isUsingPendingEpisode = isUsingPendingEpisode;
        // A non-positive pending episode id falls back to the current one, so the pending-episode
        // filter then matches visits owned by _epiid.
        _newepiid = (newepiid > 0 ? newepiid : epiid);

        commonConstruction();     
    }
    
    /**
     * loadVisits must come first because the discipline list and all of init read
     * _visitListMaster.
     */
    protected void commonConstruction()
    {
        loadVisits(); 
        _distinctDisciplines = getDistinctDisciplines(_visitListMaster);
        init();  
    }

    /**
     * Orders by VisitDate ascending, then by ScheduledCsvid ascending when both are positive, then
     * by Status.ID descending, then by ProcessID ascending when both are positive. After that, a
     * visit with a positive ScheduledCsvid comes first, then one with a positive ProcessID. For
     * example, two visits on the same date with ScheduledCsvid 5 and 0, equal status and ProcessID
     * 3 and 7 return -1 at the ProcessID step.
     */
    @Override
    public int compare(CalendarVisit o1, CalendarVisit o2)
    {
        // If either argument is null the visits compare as equal.
        if(o1 != null && o2 != null)
        {
            if(o1.VisitDate.compareTo(o2.VisitDate) < 0)
            {
                return (-1);
            }
            else if(o1.VisitDate.compareTo(o2.VisitDate) > 0)
            {
                return (1);
            }
            else if(o1.ScheduledCsvid > 0 && o2.ScheduledCsvid > 0 && o1.ScheduledCsvid < o2.ScheduledCsvid)
            {
                return (-1);
            }
            else if(o1.ScheduledCsvid > 0 && o2.ScheduledCsvid > 0 && o1.ScheduledCsvid > o2.ScheduledCsvid)
            {
                return (1);
            }       
            else if(o1.Status.ID < o2.Status.ID)
            {
                return (1); // higher status IDs sort first
            }
            else if(o1.Status.ID > o2.Status.ID)
            {
                return (-1); // higher status IDs sort first
            }
            else if(o1.ProcessID > 0 && o2.ProcessID > 0 && o1.ProcessID < o2.ProcessID)
            {
                return (-1);
            }
            else if(o1.ProcessID > 0 && o2.ProcessID > 0 && o1.ProcessID > o2.ProcessID)
            {
                return (1);
            }  
            else if(o1.ScheduledCsvid > 0 && o2.ScheduledCsvid <= 0)
            {
                return (-1);
            }
            else if(o1.ScheduledCsvid <= 0 && o2.ScheduledCsvid > 0)
            {
                return (1);
            }
            else if(o1.ProcessID > 0 && o2.ProcessID <= 0)
            {
                return (-1);
            }
            else if(o1.ProcessID <= 0 && o2.ProcessID > 0)
            {
                return (1);
            }    
        }
        return (0);
    }

    /**
     * Returns the live master list, so changes made by a caller are seen by this provider.
     */
    public final List<CalendarVisit> getVisitListMaster()
    {
        return (_visitListMaster);
    }    

    @Override
    public int getEpiid()
    {
        return (_epiid);
    }

    @Override
    public HDateTime getStartOfEpisodeDate()
    {
        return (_startOfEpisodeDate);
    }
    
    @Override
    public HDateTime getEndOfEpisodeDate()
    {
        return (_endOfEpisodeDate);
    }

    @Override
    public HDateTime getTargetDate()
    {
        return (_targetDate);
    }

    @Override
    public boolean isTherapyReassessmentReminderEnabled()
    {
        return(_enableTherapyReassessmentReminder);
    }
    
    @Override
    public int getTotalVerifiedVisitsCount()
    {
        return (_sumVerifiedVisitsCount);
    }

    @Override
    public int getTotalOrderedVisitsCount()
    {
        return (_sumOrderedVisitsCount);
    }

    @Override
    public int getTotalLateVisitsCount()
    {
        return (_sumLateVisitsCount);
    }

    public int getTotalScheduledVisitsCount()
    {
        return (_sumScheduledVisitsCount);
    }
    

    
    /**
     * These getters return the live lists built in populateTherapyVisitList, not copies.
     */
    @Override
    public final List<CalendarVisit> getTherapyVisitListFor13th19th()
    {
        return (_billableTherapyVisitListFor13th19th);
    }
    
    @Override
    public final List<CalendarVisit> getTherapyVisitListFor30Day2015()
    {
        return (_billableTherapyVisitListFor30Day2015);
    }   

    @Override
    public final List<CalendarVisit> getTherapyVisitListFor30Day()
    {
        return (_billableTherapyVisitListFor30Day);
    }    
    
    @Override
    public final List<CalendarVisit> getCompletedTherapyReassVisitList()
    {
        return (_completedTherapyReassessVisitList);
    }

    @Override
    public List<TherapyVisitsCount> getDistinctDisciplines()
    {
        return (_distinctDisciplines);
    }

    @Override
    public int getNonSocAndAddOnTherapyVisitCount()
    {
        return _nonSocAndAddOnTherapyVisitCount;
    }

    @Override
    public TherapyReassessmentMode getMode()
    {
        return (_mode);
    }

    @Override
    public CalendarVisit getEpisodeDischargeVisit()
    {
        return _episodeDischargeVisit;
    }
    
    /**
     * Picks the latest-dated discipline-only discharge visit for the given code, compared
     * case-insensitively. A null code matches nothing, because equalsIgnoreCase(null) is false,
     * and null is returned when nothing qualifies.
     */
    @Override
    public CalendarVisit getDisciplineDischargeVisit(String disciplinecode)
    {
        CalendarVisit v = null;
        
        for(CalendarVisit tmp : _therapyDisciplineOnlyDischargeVisitList)
        {
            if(tmp.Status == CalendarStatus.Requested || !tmp.DisciplineCode.equalsIgnoreCase(disciplinecode))
            {
                continue;
            }
            
            // A scheduled discharge dated before the target date is past due and is ignored.
            if(tmp.Status == CalendarStatus.Scheduled && tmp.VisitDate.compareTo(_targetDate) < 0)
            {
                continue;
            }

            // Only a strictly later date replaces the current pick, so among equal dates the first
            // one in sorted order wins.
            if(v == null || v.VisitDate.compareTo(tmp.VisitDate) < 0)
            {
                v = tmp;
            }
        }
        
        return (v);
    }

    @Override
    public boolean useRange()
    {
        return( true );
    }

    /**
     * Case-insensitive lookup that returns null when the discipline has no record; a null argument
     * throws NullPointerException.
     */
    public TherapyVisitsCount getTherapyVisitCountForDiscipline(String disciplineCode)
    {
        for(TherapyVisitsCount vc : _distinctDisciplines)
        {
            if(disciplineCode.equalsIgnoreCase(vc.getdiscipline()))
                return(vc);
        }
        
        return (null);
    }
     
    /**
     * Runs after _distinctDisciplines has been set, because countTherapyVisits and the mode choice
     * both read it.
     */
    protected void init()
    {   
        populateTherapyVisitList();        
        // Counted after populateTherapyVisitList, so visits removed after a discipline discharge
        // are not included.
        _nonSocAndAddOnTherapyVisitCount = countBillableNonSocAndAddOnTherapyVisits(_billableTherapyVisitListFor30Day );
        countTherapyVisits();
        updateVisitNumbers();
        
        // For example, PT and OT give MultiDiscipline, while PT alone with the rural flag set
        // gives SingleDisciplineRural. An empty list also lands in a single-discipline mode, but
        // the reminder is then disabled.
        if(getDistinctDisciplines().size() > 1)
        {
            _mode = TherapyReassessmentMode.MultiDiscipline;
        }
        else
        {
            _mode = (_isInRuralArea ? TherapyReassessmentMode.SingleDisciplineRural : 
                TherapyReassessmentMode.SingleDisciplineNonRural);
        } 
        
        _enableTherapyReassessmentReminder = (getDistinctDisciplines().size() > 0);
    }

    /**
     * Disciplines come from the master list before any discharge trimming, so a discipline keeps
     * its record even when all of its 13th/19th visits were removed.
     */
    protected List<TherapyVisitsCount> getDistinctDisciplines(final List<CalendarVisit> visitlist)
    {
        List<TherapyVisitsCount>  viscountlist = new ArrayList<TherapyVisitsCount>(0);
        List<String> thdislist = getDistinctBillableTherapyDisciplines(visitlist);
        
        for(String thdis : thdislist)
        {
            boolean found = false;
            
            for(TherapyVisitsCount tmp : viscountlist)
            {
                if(thdis.equalsIgnoreCase(tmp.getdiscipline()))
                {
                    found = true;
                }
            }
            
            if(!found)
            {
                // Each new record carries the discipline and _epiid, and its four numeric
                // constructor arguments are zero.
                viscountlist.add(new TherapyVisitsCount(null, thdis, _epiid, null, 0, 0, 0, 0));
            }
        }
        
        return (viscountlist);
    }    
    
    /**
     * The sort must come first: discharge trimming removes later-positioned visits,
     * getEpisodeDischargeVisit returns the first match, and updateVisitNumbers uses list
     * positions.
     */
    protected void populateTherapyVisitList()
    {   
        sortVisits(_visitListMaster); 
        _completedTherapyReassessVisitList = getCompletedTherapyReassessmentVisits(_visitListMaster);
        _billableTherapyVisitListFor30Day2015 = getBillableTherapyVisitsFor30Day2015(_visitListMaster);
        _billableTherapyVisitListFor30Day = getBillableTherapyVisitsFor30Day(_visitListMaster);
        _billableTherapyVisitListFor13th19th = getBillableTherapyVisitsFor13th19th(_visitListMaster);
        _therapyDisciplineOnlyDischargeVisitList = getTherapyDisciplineOnlyDischargeVisits(_visitListMaster);
        _episodeDischargeVisit = getEpisodeDischargeVisit(_visitListMaster);
        // The 30-day trimming also removes visits from the 13th/19th list, so that list must
        // already exist here.
        removeVisitsScheduledAfterDischargeFrom30Day2015List();
        removeVisitsScheduledAfterDischargeFrom30DayList();
        // Marks that the derived lists have been built.
        _visitListInitialized = true;
    }
    
    /**
     * Keeps visits with a reassessment type owned by the current episode, in sorted order.
     */
    protected List<CalendarVisit> getCompletedTherapyReassessmentVisits(final List<CalendarVisit> visitList)
    {
        List<CalendarVisit> list = new ArrayList<CalendarVisit>(0);
        
        if(_isUsingPendingEpisode)
        {
            return(list);   // no completed reassessments are considered for pending episodes
        }

        for(CalendarVisit visit : visitList)
        {
            if(visit.ReassessmentType == null || visit.OwnedByEpiid != _epiid)
            {
                continue;
            }

            list.add(visit);
        }

        return (list);
    }    
    
    /**
     * Uses the same filter as the 30-day list but builds a separate list, so discharge trimming of
     * one does not change the other.
     */
    protected List<CalendarVisit> getBillableTherapyVisitsFor30Day2015(final List<CalendarVisit> visitList)
    {
        List<CalendarVisit> list = new ArrayList<CalendarVisit>(0);
         
        for(CalendarVisit visit : visitList)
        {
            if(!visit.Billable || !visit.isTherapyVisit())
            {
                continue;
            }
            list.add(visit);

        }
        return (list);
    }    

    protected List<CalendarVisit> getBillableTherapyVisitsFor30Day(final List<CalendarVisit> visitList)
    {
        List<CalendarVisit> list = new ArrayList<CalendarVisit>(0);
        
        for(CalendarVisit visit : visitList)
        {
            if(!visit.Billable || !visit.isTherapyVisit())
            {
                continue;
            }
            list.add(visit);
        }
        return (list);
    }
    
    /**
     * A pending episode selects visits owned by _newepiid without a date limit. Otherwise visits
     * must be owned by _epiid and dated no later than the episode end, when that end is set.
     */
    protected List<CalendarVisit> getBillableTherapyVisitsFor13th19th(final List<CalendarVisit> visitList)
    {
        ArrayList<CalendarVisit> list = new ArrayList<CalendarVisit>(0);
        
        if(_isUsingPendingEpisode)
        {
            return(getBillableTherapyVisitsFor13th19thPendingEpisode(visitList, list));
        }
        else
        {
            return(getBillableTherapyVisitsFor13th19thCurrentEpisode(visitList, list));
        }
    }
    
    private List<CalendarVisit> getBillableTherapyVisitsFor13th19thCurrentEpisode(final List<CalendarVisit> visitList,
            List<CalendarVisit> resultlist)
    {
        for(CalendarVisit visit : visitList)
        {
            if(!visit.Billable || !visit.isTherapyVisit())
            {
                continue;
            }

            if(_endOfEpisodeDate != null && visit.VisitDate.compareTo(_endOfEpisodeDate) > 0)
            {
                continue;   // Visits scheduled after past episode's end date should be discarded...
            }

            if(visit.OwnedByEpiid != _epiid)
            {
                continue;   // only process therapy visits owned by the current episode...
            }

            resultlist.add(visit);
        }
        return(resultlist);
    }    
    
    private List<CalendarVisit> getBillableTherapyVisitsFor13th19thPendingEpisode(final List<CalendarVisit> visitList,
            List<CalendarVisit> resultlist)
    {
        for(CalendarVisit visit : visitList)
        {
            if(!visit.Billable || !visit.isTherapyVisit() || visit.OwnedByEpiid != _newepiid)
            {
                continue;   // considering only visits owned by the pending episode...
            }

            resultlist.add(visit);
        }
        return(resultlist);
    }
        
    /**
     * Counts billable therapy visits that are not SOC or add-on types. For example, an evaluation
     * plus three routine PT visits, with the evaluation counted as SOC, gives 3.
     */
    protected int countBillableNonSocAndAddOnTherapyVisits(final List<CalendarVisit> visitlist)
    {
        int count = 0;
        
        for(CalendarVisit visit : visitlist)
        {
            if(!visit.isTherapyVisit() || !visit.Billable)
            {
                continue;
            }
            
            if(visit.isTherapySocOrAddOnVisitType())
            {
                continue;
            }
            
            count++;
        }
        
        return(count);
    }    
    
    /**
     * Collects discipline-only discharge visits of any status in sorted order; callers filter on
     * status later.
     */
    protected List<CalendarVisit> getTherapyDisciplineOnlyDischargeVisits(final List<CalendarVisit> visitList)
    {
        List<CalendarVisit> list = new ArrayList<CalendarVisit>(0);

        for(CalendarVisit visit : visitList)
        {
            if(!visit.isTherapyDisciplineOnlyDischargeVisitType())
            {
                continue;
            }
            list.add(visit);

        }
        return (list);
    }
    
    /**
     * Keeps the first spelling seen and preserves first-seen order, so PT, pt, OT gives [PT, OT].
     */
    protected List<String> getDistinctBillableTherapyDisciplines(final List<CalendarVisit> visitList)
    {
        List<String> dislist = new ArrayList<String>(0);
        
        for(CalendarVisit vis : visitList)
        {
            if(!vis.Billable || !vis.isTherapyVisit())
            {
                continue;
            }
            
            boolean found = false;
            
            for(String tmp : dislist)
            {
                if(tmp.equalsIgnoreCase(vis.DisciplineCode))
                {
                    found = true;
                    break;
                }
            }
            
            if(!found)
            {
                dislist.add(vis.DisciplineCode);
            }
        }
        
        return (dislist);
    }   
    
    /**
     * Sets every total from scratch, so calling it again does not double-count.
     */
    protected void countTherapyVisits()
    {
        _sumVerifiedVisitsCount = 0;
        _sumLateVisitsCount = 0;
        _sumScheduledVisitsCount = 0;
        _sumOrderedVisitsCount = 0;
        
        // Verified counts are kept as loaded; reset only late, ordered and scheduled count values.
        
        for(TherapyVisitsCount visc : _distinctDisciplines)
        {
            // The verified total comes from the records as they are, while the other three
            // per-record counts are zeroed before recounting.
            _sumVerifiedVisitsCount += visc.getverifiedcount();
            visc.setlatevisitscount(0);
            visc.setscheduledcount(0);
            visc.setorderedcount(0);
        }

        // The ordered total is the size of the whole 13th/19th list, while per-record ordered
        // counts include only visits whose discipline matches that record.
        _sumOrderedVisitsCount = _billableTherapyVisitListFor13th19th.size();
        
        for(TherapyVisitsCount visc : _distinctDisciplines)
        {
            for(CalendarVisit visit : _billableTherapyVisitListFor13th19th)
            {
                if(!visit.DisciplineCode.equalsIgnoreCase(visc.getdiscipline()))
                {
                    continue;
                }                

                // Every matching visit counts as ordered, verified ones included.
                visc.setorderedcount(visc.getorderedcount() + 1);
                
                // A verified visit is neither scheduled nor late.
                if(visit.Status == CalendarStatus.Verified)
                {
                    continue;
                }
                
                if(visit.Status == CalendarStatus.Scheduled)
                {
                    visc.setscheduledcount(visc.getscheduledcount() + 1);
                    _sumScheduledVisitsCount += 1;
                }
                
                // Any unverified visit dated before the target counts as late, whether or not it
                // is scheduled. For example, PT visits Verified, Scheduled before target and
                // Scheduled after target give ordered 3, scheduled 2, late 1.
                if(visit.VisitDate.compareTo(_targetDate) < 0)
                {
                    visc.setlatevisitscount(visc.getlatevisitscount() + 1);
                    _sumLateVisitsCount += 1;
                }
            }
        }
    }
    
    /**
     * Returns the first episode discharge visit in sorted order that is completed or in progress,
     * or scheduled on or after the target date; otherwise null.
     */
    protected CalendarVisit getEpisodeDischargeVisit(final List<CalendarVisit> visitlist)    
    {
        for(CalendarVisit visit : visitlist)
        {
            if(!visit.isEpisodeDischargeVisitType())
            {
                continue;   // do not consider non-discharge visits here...
            }
        
            if(visit.Status.isCompletedOrInProgress())
            {
                return (visit);
            }            
            
            if(visit.Status == CalendarStatus.Scheduled && visit.VisitDate.compareTo(_targetDate) >= 0)
            {
                return (visit);
            }
        }        

        return (null);
    }

    /**
     * Needs the sums from countTherapyVisits and the sorted 13th/19th list. Numbering continues
     * from the verified total and from verified plus late.
     */
    protected void updateVisitNumbers()
    {
        // assign running visit numbers to postdated (on or after target date) visits that are not completed or in progress
        int vcount = _sumVerifiedVisitsCount;
        int lcount = vcount + _sumLateVisitsCount;
        int ocount = lcount;

        for(int vc = 0, vmax = _billableTherapyVisitListFor13th19th.size(); vc < vmax; vc++)
        {
            CalendarVisit visit = _billableTherapyVisitListFor13th19th.get(vc);
            
            // Past-dated or completed/in-progress visits get their one-based list position for all
            // three numbers.
            if(visit.VisitDate.compareTo(_targetDate) < 0 || visit.Status.isCompletedOrInProgress())
            {
                visit.setVisitNumber(vc + 1, vc + 1, vc + 1);
            }
            else
            {
                // For example, with 4 verified and 2 late, the first postdated pending visit gets
                // (5, 7, 7) and the next gets (6, 8, 8).
                visit.setVisitNumber(vcount + 1, lcount + 1, ocount + 1);                
                vcount++;
                lcount++;
                ocount++;
            }
        }
    }
    
    /**
     * Sorts in place; a null list or one with at most one element is left untouched.
     */
    protected void sortVisits(List<CalendarVisit> visitList)
    {
        if(visitList == null || visitList.size() <= 1)
        {
            // nothing to do...
        }
        else
        {
            Collections.sort(visitList, this);
        }
    }

    /**
     * For each qualifying discipline-only discharge, removes later visits of the same discipline
     * until that discipline's next SOC or add-on visit; the discharge visit itself stays. For
     * example, with PT visits on days 1 (SOC), 5, 10 (discharge on or after the target), 12, 20
     * (add-on) and 22, only day 12 is removed.
     */
    private void removeVisitsScheduledAfterDischargeFrom30DayList()
    {
        for(int vc = 0; vc < _billableTherapyVisitListFor30Day.size(); vc++)
        {
            CalendarVisit visit = _billableTherapyVisitListFor30Day.get(vc);

            if(!visit.isTherapyDisciplineOnlyDischargeVisitType() || visit.Status == CalendarStatus.Requested)
            {
                continue;   // do not consider non-therapy discipline only (less any only) discharge visits here...
            }
        
            if(!((visit.VisitDate.compareTo(_targetDate) >= 0) || visit.Status == CalendarStatus.Verified || 
                    visit.Status == CalendarStatus.InProgress))
            {
                continue;   // skip past-due discharge visits that are not verified or in progress
            }

            // Starts after the discharge and relies on date order from the earlier sort.
            for(int vd = vc + 1; vd < _billableTherapyVisitListFor30Day.size(); vd++)
            {
                CalendarVisit vtmp = _billableTherapyVisitListFor30Day.get(vd);
                
                if(!vtmp.DisciplineCode.equalsIgnoreCase(visit.DisciplineCode))
                {
                    continue;
                }
                else if(vtmp.isTherapySocOrAddOnVisitType())
                {
                    break;  // a SOC or add-on visit of the discipline and the visits after it stay in the list
                }

                // The same visit is also removed from the 13th/19th list, when present, so counts
                // and visit numbers exclude it.
                _billableTherapyVisitListFor30Day.remove(vtmp);
                _billableTherapyVisitListFor13th19th.remove(vtmp); 
                // Removal shifts later elements left, so stepping back keeps the next element from
                // being skipped.
                vd--;
            }
        }
    }    
    
    /**
     * Same trimming as for the 30-day list, but it leaves the 13th/19th list alone.
     */
    private void removeVisitsScheduledAfterDischargeFrom30Day2015List()
    {
        for(int vc = 0; vc < _billableTherapyVisitListFor30Day2015.size(); vc++)
        {
            CalendarVisit visit = _billableTherapyVisitListFor30Day2015.get(vc);

            if(!visit.isTherapyDisciplineOnlyDischargeVisitType() || visit.Status == CalendarStatus.Requested)
            {
                continue;   // do not consider non-therapy discipline only (less any only) discharge visits here...
            }
        
            if(!((visit.VisitDate.compareTo(_targetDate) >= 0) || visit.Status == CalendarStatus.Verified || 
                    visit.Status == CalendarStatus.InProgress))
            {
                continue;   // skip past-due discharge visits that are not verified or in progress
            }

            for(int vd = vc + 1; vd < _billableTherapyVisitListFor30Day2015.size(); vd++)
            {
                CalendarVisit vtmp = _billableTherapyVisitListFor30Day2015.get(vd);
                
                if(!vtmp.DisciplineCode.equalsIgnoreCase(visit.DisciplineCode))
                {
                    continue;
                }
                else if(vtmp.isTherapySocOrAddOnVisitType())
                {
                    break;  // a SOC or add-on visit of the discipline and the visits after it stay in the list
                }

                // List.remove(Object) removes the first element equal to vtmp.
                _billableTherapyVisitListFor30Day2015.remove(vtmp);
                vd--;
            }
        }
    }
    
    // Protected data elements here

    protected IDatabase _db;
    protected int _patientID;
    /**
     * The current episode id that owns visits for the completed-reassessment and current-episode
     * 13th/19th filters.
     */
    protected int _epiid;
    protected HDateTime _minVisitDate;
    protected HDateTime _startOfEpisodeDate;
    protected HDateTime _endOfEpisodeDate;
    /**
     * Splits visits into past due (before this date) and postdated (on or after) for the late
     * counts, discharge choices and visit numbering.
     */
    protected HDateTime _targetDate;
    protected boolean _visitListInitialized;
    protected int _newepiid;     // the given pending episode id, otherwise _epiid
    protected boolean _isUsingPendingEpisode;
    
    /**
     * Must fill _visitListMaster; it runs from the constructor before init reads the list.
     */
    abstract protected void loadVisits();
}
