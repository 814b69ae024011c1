/*
 * Narrows CalendarFilter to entries whose discipline is one of a given array of codes.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Utilities;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.Arrays;

public class CalendarFilterDisciplines extends CalendarFilter
{
    private String[] mDisciplineCodes;

    public CalendarFilterDisciplines(CalendarModel model, String[] codes)
    {
        super(model);
        mDisciplineCodes = codes;
    }

    @Override
    public boolean isAccepted(PatientCalendar patCal, ServiceCodes sc, VisitFormat vf)
    {
        // List.contains compares with equals, so unlike the single-code filter this match is
        // case-sensitive.
        return Arrays.asList(Utilities.nullToEmpty(mDisciplineCodes)).contains(patCal.getDiscipline());
    }
}
