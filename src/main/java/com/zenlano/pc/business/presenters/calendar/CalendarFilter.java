/*
 * Decides which calendar entries pass a filter: only non-deleted ClientCalendarEntry objects are
 * considered, their service code is looked up through the model, and the entry, code and visit
 * format go to an overridable isAccepted hook, which here accepts all.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.interfaces.IFilter;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

public class CalendarFilter implements IFilter
{
    CalendarModel _model;
    public CalendarFilter(CalendarModel model)
    {
        _model = model;
    }
    
    @Override
    public boolean isAccepted(Object obj)
    {
        // Any other object type is rejected.
        if (obj instanceof ClientCalendarEntry)
        {
            final ClientCalendarEntry e = (ClientCalendarEntry)obj;
            
            if (e.isDeleted())
                return false;
                
            PatientCalendar patCal = e.getLW();
            
            ServiceCodes sc = _model.getServiceCode(patCal.getCodes());
            
            // When no service code matches, the hook still runs, with a null code and a null
            // format.
            if (sc != null)
                return isAccepted(patCal, sc, VisitFormat.getVisitFormat(sc.getPointCareFormat()));
            
            return isAccepted(patCal, null, null);
        }
        return false;
    }

    /**
     * Subclasses override this to narrow the set; sc and vf may be null.
     */
    public boolean isAccepted(PatientCalendar patCal, ServiceCodes sc, VisitFormat vf)
    {
        return true;
    }
}
