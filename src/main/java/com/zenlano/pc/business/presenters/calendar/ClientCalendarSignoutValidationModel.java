/*
 * Validates the calendar at signout by filling in the base class's hooks. Schedule rules are given
 * to the constructor, modified records are counted in the data source for the current episode, and
 * new orders are never reported. The base receives a null calendar model, so userAcceptsCalendar
 * adds no frequency line here.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.android.pc.datasource.CalendarDataSource;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;

import java.util.List;

public class ClientCalendarSignoutValidationModel extends ClientCalendarValidationModel
{
    private CalendarScheduleRules _scheduleRules;
    
    public ClientCalendarSignoutValidationModel(
            CalendarMessages calMessage,
            CalendarDataSource ds, PCState pcstate,
            CalendarScheduleRules scheduleRules,
            CalendarSignoutAddOnCalculatorModel calculationModel,
            TherapyNeedValidationModel therapyNeedModel, VisitNumberValidationModel visitNumberValidationModel, List<Integer> lupaThresholds, EpisodeDatesModel episodeDatesModel)
    {
        super(calMessage, ds, pcstate, calculationModel, therapyNeedModel, visitNumberValidationModel, lupaThresholds, episodeDatesModel, null);
        _scheduleRules = scheduleRules;
    }

    @Override
    protected boolean hasNewOrModifiedRecordsInPatientCalendar()
    {
        // True when the data source holds at least one modified record for the current episode id;
        // a count of zero means the calendar is unchanged.
        return _ds.countModifiedRecordsByEpiid(_pcstate.Episode.getEpiID()) > 0;
    }
    
    @Override
    protected CalendarScheduleRules getCalendarScheduleRules()
    {
        return _scheduleRules;
    }

    @Override
    protected boolean inNewOrders()
    {
        return false;
    }
}
