/*
 * Works out two date ranges for an episode, each with its time part zeroed. The pending range
 * comes straight from the episode in PCState. The current range equals it, except for valid visits
 * whose format is a recert dealing with two episodes. For those, the current range is replaced by
 * the stored range of the episode's AgentPatients record, or else derived from the pending range's
 * length. All work happens once in the constructor, so the getters return fixed values and do not
 * follow later changes to PCState.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.AgentPatientsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.AgentPatients;
import java.util.Calendar;

public class CalendarEpisode
{
    // Protected fields
    protected PCState _pcstate = null;
    protected IDatabase _db = null;
    /**
     * Current dates start as copies of the pending ones and are overridden only for the
     * two-episode recert format.
     */
    protected HDateTime _currentStartOfEpisode = null;
    protected HDateTime _currentEndOfEpisode = null;
    protected HDateTime _pendingStartOfEpisode = null;
    protected HDateTime _pendingEndOfEpisode = null;

    // Constructors
    public CalendarEpisode(IDatabase db, PCState pcstate)
    {
        _db = db;
        _pcstate = pcstate;
        initializeEpisodeDates();
    }

    private void initializeEpisodeDates()
    {

        // always process pending dates
        _pendingStartOfEpisode = _pcstate.Episode.getSOE().setTimePartZero();
        _currentStartOfEpisode = _pcstate.Episode.getSOE().setTimePartZero();
        if(_pcstate.Episode.getEOE() != null)
        {
            // End dates stay null when the episode has no EOE, and that null pending end then
            // drives the day count below to its default.
            _pendingEndOfEpisode = _pcstate.Episode.getEOE().setTimePartZero();
            _currentEndOfEpisode = _pcstate.Episode.getEOE().setTimePartZero();
        }

        // need to decrease/increase the SOE/EOE dateranges for RecertDealWithTwoEpisodes workflows!
        if (_pcstate.Visit.isValid()){
            if (_pcstate.Visit.getVisitFormat().isRecertDealWithTwoEpisodesFormat()){

                //For Recert visits we need to use older episode date range!
                determineSoeAndEoeDateForOldEpisode();
            }
        }
    }

    public HDateTime getCurrentStartOfEpisodeDate()
    {
        return _currentStartOfEpisode;
    }

    public HDateTime getCurrentEndOfEpisodeDate()
    {
        return _currentEndOfEpisode;
    }

    public HDateTime getPendingStartOfEpisodeDate()
    {
        return _pendingStartOfEpisode;
    }

    public HDateTime getPendingEndofEpisodeDate()
    {
        return _pendingEndOfEpisode;
    }

    private void determineSoeAndEoeDateForOldEpisode(){
        int epiid = _pcstate.Episode.getEpiID();
        AgentPatients ap = new AgentPatientsQuery(_db).loadByEpiid(epiid);
        if (ap != null) {
            _currentStartOfEpisode = ap.getepistart().setTimePartZero();
            _currentEndOfEpisode = ap.getepiend().setTimePartZero();
        }
        else {
            // If diffDays yields 59, daysInEp is 60. The current start becomes the pending start
            // minus 60 days, and the current end is that start plus 60 days, which lands back on
            // the pending start day.
            int daysInEp = determineDaysInEpisode(_pendingStartOfEpisode, _pendingEndOfEpisode);

            // No stored old episode: derive it by shifting the pending episode back by its length in days
            HDateTime agentPatSoe = _pendingStartOfEpisode.add(Calendar.DATE, -daysInEp);
            _currentStartOfEpisode = agentPatSoe.setTimePartZero();
            HDateTime agentPatEoe = _currentStartOfEpisode.add(Calendar.DATE, daysInEp);
            _currentEndOfEpisode = agentPatEoe.setTimePartZero();
        }
    }

    private int determineDaysInEpisode(final HDateTime startOfEpisode, final HDateTime endOfEpisode) {
        // add 1 so the start day of the episode is counted
        int daysInEp = 60;
        // Falls back to 60 when either date is null or when the computed count is zero or
        // negative.
        if (startOfEpisode != null && endOfEpisode != null) {
            daysInEp = endOfEpisode.diffDays(startOfEpisode) + 1;
        }

        if (daysInEp <= 0) {
            daysInEp = 60;
        }
        return daysInEp;
    }
}
