/*
 * Narrows CalendarFilter to entries whose discipline equals a single code, ignoring case.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

public class CalendarFilterDiscipline extends CalendarFilter
{
    private String _disciplineCode;
    
    public CalendarFilterDiscipline(CalendarModel model, String code)
    {
        super(model);
        _disciplineCode = code;
    }
    
    @Override
    public boolean isAccepted(PatientCalendar patCal, ServiceCodes sc, VisitFormat vf)
    {
        // Calling equalsIgnoreCase on the stored code means a null code throws, while a null entry
        // discipline simply fails to match.
        return (_disciplineCode.equalsIgnoreCase(patCal.getDiscipline()));
    }
}
