/*
 * Decides whether a calendar entry may be deleted and, if so, marks it deleted. canBeDeleted runs
 * a fixed series of checks and returns the first failure message, or null when the entry may go.
 * deleteWithValidations calls it and soft-deletes only on null. canBeDeleted first stores the PC
 * state and model in static fields that the private helpers read, so the helpers depend on it
 * running before them. Entries must be ClientCalendarEntry instances.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.ICalendarEntry;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

public class ClientCalendarDeletionValidations {
    /**
     * Both fields are overwritten on each canBeDeleted call. validateIsThisVisit and the
     * service-code checks read them.
     */
    private static PCState              _pcstate;
    private static CalendarModel        _model;
    
    public static String deleteWithValidations(final PCState pcstate, final CalendarModel model, final ICalendarEntry ientry) {
        String errmsg;
        errmsg = canBeDeleted(pcstate, model, ientry);
        if (errmsg == null) {
            Logger.info("ClientCalendar",
                    "Svc:" + ((ientry.getServiceCode()!=null)?(ientry.getServiceCode()):"null")
                    + ", Disc:" + ((ientry.getDiscipline()!=null)?(ientry.getDiscipline()):"null")
                    + " was deleted");
            // This is a soft delete: the entry stays in its day and is only flagged, which is what
            // lets the day presenter undelete it later.
            ientry.setAsDeleted(true);
        }
        
        return errmsg;
    }
    
    public static String canBeDeleted(final PCState pcstate, final CalendarModel model, final ICalendarEntry ientry) {
        // The cast throws ClassCastException for any other ICalendarEntry implementation.
        ClientCalendarEntry entry = (ClientCalendarEntry)ientry;
        
        // These must be assigned before any helper below runs, because the helpers read the static
        // fields instead of taking parameters.
        _model = model;
        _pcstate = pcstate;

        // Validation1: read-only entries cannot be modified
        if (entry.isReadOnly())
            return HDateTime.DateFormat_MD.format(entry.getTime()) + " cannot be modified.";
        
        // Validation2: you cannot delete a visit that has any pending transactions from past visit
        if (!validatePendingTransaction(entry)) {
            // Reached when the entry's transaction type and process id show a server transaction
            // is still pending.
            return "This item cannot be modified due to pending changes made in a previous visit.";
        }

        // Validation3: you cannot delete the service code of the visit in progress on its own day
        if (!validateIsThisVisit(entry.getLW())) {
            // Reached only during a visit, for an entry not created in PointCare that falls on the
            // visit's day with the visit's service code.
            return "You cannot delete the service code for the current visit";
        }

        // Validation4: you cannot delete an Initiation visit
        if (!validateForInitiationVisit(entry)) {
            return "You cannot delete an Initiation visit.";
        }

        // Validation5: you cannot delete SOC/Startup visit
        if (!validateForSOCStartUpVisit(entry)) {
            return "You cannot delete a SOC/Startup visit.";
        }
        
        // Validation6: you cannot delete an Add-On visit scheduled for Referral
        if (!validateForAddOnVisitFromReferral(entry)) {
            // Checks run in order and the first failure wins. For example, a read-only initiation
            // visit reports the read-only message, not the initiation one.
            return "This visit was scheduled as part of the referral and cannot be deleted.";
        }
        
        // Validation7: you cannnot delete a discipline that you are not permitted to visit
        if (!validateDisciplineForAgent(entry)) {
            return "You are not authorized to delete this service code.";
        }
        
        // Null means the entry may be deleted. Both callers rely on this.
        return null;
    }
    
    private static boolean validateDisciplineForAgent(ClientCalendarEntry entry) {
        return true;
    }

    ////////////////////////////////////////////////////////////
    //private helpers
    ////////////////////////////////////////////////////////////

    private static boolean validatePendingTransaction(ClientCalendarEntry entry) {
        TransactionType transType = TransactionType.transTypeDBStringToEnum(entry.getLW().getTranstype());
        // The entry passes when its parsed transaction type and process id show no pending server
        // transaction.
        return (!TransactionType.serverTransactionIsPending(transType, entry.getLW().getProcessID()));
    }

    private static boolean validateForInitiationVisit(ClientCalendarEntry entry) {
        String codes = entry.getLW().getCodes();
        
        // The entry's codes string is the lookup key. A code the model cannot resolve skips this
        // check.
        ServiceCodes serviceCode = _model.getServiceCode(codes);
        if (serviceCode == null)
            return true;
        
        return !VisitFormat.getVisitFormat(serviceCode.getPointCareFormat()).isInInitiationVisitFormatSet();
    }
    
    private static boolean validateForSOCStartUpVisit(ClientCalendarEntry entry) {
        String codes = entry.getLW().getCodes();
        
        ServiceCodes serviceCode = _model.getServiceCode(codes);
        if (serviceCode == null)
            return true;
        
        return !VisitFormat.getVisitFormat(serviceCode.getPointCareFormat()).isSOCStartupVisitFormat();
    }
    
    private static boolean validateForAddOnVisitFromReferral(ClientCalendarEntry entry) {
        String codes = entry.getLW().getCodes();
        
        ServiceCodes serviceCode = _model.getServiceCode(codes);
        TransactionType ttype = TransactionType.transTypeDBStringToEnum(entry.getLW().getTranstype());

        // Blocks only when the code resolves, the transaction type parses, the format is an add-on
        // format, and the type is Unchanged or Update. For example, a known add-on code with
        // Update is blocked, while the same code with any other type passes.
        return 
            serviceCode == null ||
            ttype == null ||
            !VisitFormat.getVisitFormat(serviceCode.getPointCareFormat()).isAddOnVisitFormat() ||
            !(ttype == TransactionType.Unchanged || ttype == TransactionType.Update);
    }
    
    private static boolean validateIsThisVisit(final PatientCalendar calendarEntry)
    {
        // Check if in visit
        if (!_pcstate.isInVisit())
            return true;
        
        // Check if this visit
        if (isCreatedInPointCare(calendarEntry))
            return true;
            
        HDateTime visitDateTime = _pcstate.Visit.getVisitDate();
        String visitSvcCode = _pcstate.Visit.getServiceCode();
        
        String svcCode = calendarEntry.getCodes();
        
        // Example: during a visit today with code X, an entry dated today with code X returns
        // false and is protected. The same code on another day, or a null visit code, passes.
        return !(visitDateTime.isSameDayAs(calendarEntry.getTimeStamp()) && 
            visitSvcCode != null && visitSvcCode.equals(svcCode)); 
    }
    
    private static boolean isCreatedInPointCare(PatientCalendar calendarEntry)
    {
        // Created in PointCare means the transaction type is not Unchanged and the process id, run
        // through isNullReturnZero, is not above zero.
        return !(TransactionType.transTypeDBStringToEnum(calendarEntry.getTranstype()) == TransactionType.Unchanged
                || (Utilities.isNullReturnZero(calendarEntry.getProcessID())>0));
    }
}
