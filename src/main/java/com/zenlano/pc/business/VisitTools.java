package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PatientStatusQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.Patients1;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * This are generic 'Static' functions for manipulating visits that don't
 * belong in a DTA somewhere else. 
 *
 */
public class VisitTools
{

    /**
     * Updates the visit status and, where given, the reason code and the reschedule days.
     * Logs a warning if a missed visit has no reason ID.
     * @param db
     * @param epiid
     * @param csvid
     * @param status
     * @param reasonID
     * @param rescheddays
     */
    public static void setVisitStatus(IDatabase db, int epiid, int csvid, VisitStatus status, Integer reasonID, Integer rescheddays)
    {
        // The status is written first, so it is updated even when the reason code or reschedule
        // days are skipped below.
        new VisitStatusTables (db,BusinessApplication.getApplication().getSchema()).updateVisitStatus(epiid,  csvid, status); 

        Patients1Query q = new Patients1Query(db);
        if (status == VisitStatus.Complete)
        {
            q.setCompletionRequired(csvid, Settings.VISITCOMPLETION_REQUIRED.getValueAsBoolean());
        }
        
        // A missed visit without a reason is still saved; it is only logged.
        if (status == VisitStatus.Missed && (reasonID == null || reasonID < 0))
        {
            Logger.wtf("MISSREASON", "Visit is marked as missed but the Reason ID is not specified.");
        }
        // A negative or null reason ID leaves the stored reason code unchanged.
        if (reasonID != null && reasonID >= 0)
        {
            q.setReasonCodeID(csvid, reasonID);
        }
        // Zero means no reschedule and leaves the stored value untouched; negative values are
        // written.
        if (rescheddays != null && rescheddays != 0)
        { 
            q.setReschedInDays(csvid, rescheddays);
        }
    }

    /**
     * Seconds and milliseconds are dropped, so 9:15:42 is stored as 9:15 on the fixed 1900 date.
     */
    public static void setVisitTimes (IDatabase db, int csvid, HDateTime starttime, HDateTime endtime)
    {
        //Only the time part is stored; the date is fixed to 1900-1-1
        HDateTime rawstart = new HDateTime(1900, 0, 1).setTimePart(starttime.getHours(), starttime.getMinutes(), 0, 0);
        HDateTime rawend   = new HDateTime(1900, 0, 1).setTimePart(endtime.getHours(), endtime.getMinutes(), 0, 0);
        Patients1Query q = new Patients1Query(db);
        q.setVisitTimes(csvid, rawstart, rawend);
    }

    /**
     * Gets the 1000-series Image ID from the VisitIcons converting this VisitStatus
     * @param vs
     * @return
     */
    public static int getVisitStatusIconForLists(VisitStatus vs) {
        
            // List icons are in the 1000 series and button icons in the 2000 series, but the
            // per-status offsets differ between the two tables, so one cannot be derived from the
            // other by adding 1000.
            switch (vs)
            { 
                case Accepted:       return 1000;
                case Complete:       return 1001;
                case Declined:       return 1002;
                case Late:           return 1003;
                case Missed:         return 1004;
                case NonAdmit:       return 1010;
                case Reassigned:     return 1006;
                case Pending:        return 1008;
                case Rescheduled:    return 1009;
                case Incomplete:     return 1005;
                case Paused:         return 1007;
                // Statuses without an icon return -1.
                default:
                    return -1; 
            }
    }

    /**
     * Gets the 2000-series Image ID from the VisitIcons converting this VisitStatus
     * @param vs
     * @return
     */
    public static int getVisitStatusIconForButtons(VisitStatus vs) {

        switch (vs)
        { 
            case Accepted:       return 2000;
            case Complete:       return 2001;
            case Declined:       return 2002;
            case Late:           return 2003;
            case Missed:         return 2004;
            case NonAdmit:       return 2011;
            case Reassigned:     return 2007;
            case Pending:        return 2009;
            case Rescheduled:    return 2010;
            case Incomplete:     return 2006;
            case Paused:         return 2008;
            default:
                return -1; 
        }
    }
    /**
     * Takes a visit screen item - like VisitItem.Medications and marks it completed 
     * @param db
     * @param pcstate
     * @param task
     * @param completed
     */
    public static void markTaskComplete(IDatabase db, PCState pcstate, String task, boolean completed)
    {
        CompletedItemsQuery ciq = new CompletedItemsQuery(db);
        if (pcstate.Encounter.isEncounter())
        {
            // During an encounter, vital signs completion is stored with csvid -1, so it belongs
            // to the encounter rather than to a single visit.
            if (VisitItem.VitalSigns.Description.equals(task))
            {
                ciq.markTaskCompletedEncounter(-1, pcstate.Encounter.getEncounterID(), task, completed);
            }
            else
            {
                ciq.markTaskCompletedEncounter(pcstate.Visit.getCsvID(), pcstate.Encounter.getEncounterID(), task, completed);
            }
        }
        else
        {
            ciq.markTaskCompleted(pcstate.Visit.getCsvID(), task, completed);
        }
    }
    
    public static boolean isTaskCompleted(PCState pcstate, VisitItem visitItem)
    {
        return isTaskCompleted(pcstate, visitItem.Description); 
    }
    
    /**
     * This lookup uses only the csvid, never the encounter ID.
     */
    public static boolean isTaskCompleted(PCState pcstate, String task)
    {
        CompletedItemsQuery ciq = new CompletedItemsQuery(pcstate.getDatabase());
        return ciq.isTaskCompleted(pcstate.Visit.getCsvID(), task);
    }

    
    //Tells us if the given VisitItem is allowed to be edited.
//  this function can contain business logic to determine if an item can be edited.
    public static boolean allowVisitItem(PCState pcstate, VisitItem vi)
    {
        switch (vi)
        {
            case PlanOfCareReview:
                return allowPlanOfCareReviewEdit(pcstate);
            default: 
                return true;
        }
    }

    /**
     * An edit is blocked only when a POC update order exists and at least one visit of this
     * visit's discipline is tied to one of those orders.
     */
    private static boolean allowPlanOfCareReviewEdit(PCState pcstate)
    { 
        //Question - was an order created? 
        List<NewOrders> noq_orders = new NewOrdersQuery(pcstate.getDatabase()).loadByOrderType(pcstate.Episode.getEpiID(), OrderType.POCUPDATE_HH.ID);
        
        //RULE: If NO orders were created then ALLOW the edit
        if (noq_orders.size() == 0)
            return true;
        
        //RULE: If an order WAS created, then BLOCK the edit, unless no visits
        //      of the given discipline are assigned to those orders.
        
        //Now get the visits assigned to the POCUPDATE_HH for discipline X
        Patients1Query p1q = new Patients1Query(pcstate.getDatabase());
        
        //Put the csvid of new orders into a list 
        List<Integer> orderCsvidList = new ArrayList<Integer>(noq_orders.size());
        for (NewOrders no : noq_orders)
        {
            orderCsvidList.add(no.getcsvid()); 
        }
        
        //Now filter by default according to the discipline 
        List<Patients1> p1List = p1q.loadBy(orderCsvidList, pcstate.Visit.getDisciplineCode());
        
        //If NO visits were returned, then there are no visits assigned 
        if (p1List.size() == 0)
            return true;
        
        //BLOCK the edit 
        return false; 
    }
    
    /**
     * Restarts the visit after the user confirms.
     * 
     * @param db
     * @return true if able to do it, false if there's a problem
     */
    public static boolean restartVisit(IDatabase db, PCState state, IBaseView view)
    {
        boolean success = false; 
        int patientID = state.Patient.getPatientID(); 
        int epiID = state.Episode.getEpiID(); 
        int csvID = state.Visit.getCsvID(); 
                
        // Checked before the confirmation prompt, because the prompt itself needs the view.
        if (view == null)
            throw new InvalidParameterException("View can not be null");
        
        if (ResourceString.ACTION_RESTART != view.showMessageBox(ResourceString.RESTARTVISIT_CONFIRM.toString(), 
                new ResourceString[] { ResourceString.ACTION_RESTART, ResourceString.ACTION_CANCEL }, 
                IBaseView.IconType.WARNING))
        {
            // Cancelling the prompt returns before any transaction is opened.
            return false; 
        }
        
        try
        {
            view.startWorkInProgress("Restarting the visit."); 
            db.beginTransaction();
            
            VisitStatusTables vsdb = new VisitStatusTables(db, BusinessApplication.getApplication().getSchema());
            
            // When the restart is refused, the transaction is still committed, since nothing was
            // changed inside it.
            if (!vsdb.canRestartVisit(epiID, csvID))
            {
                view.showMessageBox(
                        ResourceString.RESTARTVISIT_HASINPROGRESSVISITS.toString(), 
                        IBaseView.IconType.WARNING);
                success  = false; 
            }
            else
            {
                vsdb.restartVisit(patientID, epiID, csvID);
                success = true; 
            }
            
            db.commitTransaction();
        }
        catch (Exception ex)
        {
            // Any failure rolls back the whole restart and reports it to the user instead of
            // rethrowing.
            db.rollbackTransaction(); 
            Logger.error(VisitTools.class.getSimpleName(), ex);
            success = false;
            view.showMessageBox(ResourceString.RESTARTVISIT_ERROR.toString(), IBaseView.IconType.ERROR);
        }
        finally
        {
            // The progress indicator is closed on every path, including errors.
            view.finishWorkInProgress();
        }
        
        return success; 
    }
    
    /**
     * Accepts all pending visits for given date. 
     * 
     * @param db
     * @param vdate
     */
    public static void acceptAllPendingVisitsOnDate(IDatabase db, HDateTime vdate)
    {
        //make sure to get a visit following this time 
        HDateTime currenttime = vdate.setTimePartZero(); 
        
        
        try {
            db.beginTransaction();
            
            //Load pending visits 
            List<Patients1> pending = new Patients1Query(db).loadAllPendingVisits(currenttime);
            
            int length = pending.size(); 
            // Each status update runs inside the outer transaction, so one failure rolls back
            // every visit on that date.
            for (int i=0; i<length; i++)
            {
                Patients1 pvisit = pending.get(i); 
                setVisitStatus(db, pvisit.getepiid(), pvisit.getcsvid(), VisitStatus.Accepted, null, null ); 
            }
            
            //Now set VisitAcceptedStatus into the PatientStatus table 
            int j = 0; 
            int [] csvids = new int[pending.size()]; 
            for (Patients1 visit : pending)
            {
                csvids[j] = visit.getcsvid(); 
                j++; 
            }
            
            PatientStatusQuery psq = new PatientStatusQuery(db); 
            // Called even when no visits are pending, with an empty csvid array.
            psq.setAcceptedStatusForVisits(csvids, PatientStatusQuery.VisitAcceptState.AcceptedNotSynced); 
          
            db.commitTransaction();
        }
        catch (Exception ex)
        {
            db.rollbackTransaction(); 
            // Rethrown unchecked after rollback, so callers see the original exception as the
            // cause.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Sets the active visit status to "Accepted" and marks the visit as
     * accepted but not synced in the PatientStatus table.
     * @param state
     */
    public static void acceptSingleVisit(IDatabase db, PCState state)
    {
        acceptSingleVisit(db, state.Episode.getEpiID(), state.Visit.getCsvID());
        state.Visit.setVisitStatus(VisitStatus.Accepted);
    }
    
    /**
     * Sets the visit status to "Accepted" and marks the visit as
     * accepted but not synced in the PatientStatus table.
     * @param epiid
     * @param csvid
     */
    public static void acceptSingleVisit(IDatabase db, int epiid, int csvid)
    {
        try {
            db.beginTransaction();
            
            //Mark visit as accepted 
            PatientStatusQuery psq = new PatientStatusQuery(db); 
            // The PatientStatus row and the visit status change commit or roll back together.
            psq.setAcceptedStatus(csvid, PatientStatusQuery.VisitAcceptState.AcceptedNotSynced);
            
            setVisitStatus(db, epiid, csvid, VisitStatus.Accepted, null, null);
            db.commitTransaction();
        }
        catch (Exception ex)
        {
            db.rollbackTransaction();
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Finds visits that are Accepted in the Patients1 table but have no row in the
     * PatientStatus table (which can happen when an agent uses two devices) and
     * accepts each of them again.
     */
    public static void fixPatientStatusTable(IDatabase db)
    {
         IQuery query = db.createQuery(
                          "SELECT p1.epiid, p1.csvid, p1.visitstatus " + 
                          "FROM Patients1 p1 " + 
                          "LEFT JOIN PatientStatus ps ON ps.csvid = p1.csvid " + 
                          "WHERE p1.VisitStatus = @accept AND ps.csvid IS NULL"); 
         
         query.addParameter("@accept", VisitStatus.Accepted.Code); 
         IQueryResult res = db.execQuery(query); 

         // The result is closed on the empty path too before returning.
         if (!res.hasRows())
         {
             res.close();
             return; 
         }
             
         //There are accepted visits that didn't make their way into PatientStatus. 
         
         List<Patients1> p1List = new ArrayList<Patients1>(res.getRowCount());
         
         while (res.moveNext())
         {
             Patients1 p1 = new Patients1(); 
             p1.setepiid(res.getIntAt(0));
             p1.setcsvid(res.getIntAt(1));
             p1.setVisitStatus(res.getCharAt(2));
             p1List.add(p1); 
         }
         
         // Rows are copied out and the result closed before any accept runs, because each accept
         // opens its own transaction on the same database.
         res.close(); 
         
         Logger.warning(VisitTools.class.getSimpleName(), "Visits were in pending but got switched to Accepted after sync. Agent may be using two devices which may cause this weird behavior. Now, simulate Accept event for all accepted visits in Patients1 table that don't exist in PatientStatus table.");
         
         for (Patients1 p1 : p1List)
         {
             Logger.warning(VisitTools.class.getSimpleName(), "Accepting visit csvid = " + p1.getcsvid().toString());
             // Each visit is accepted in its own transaction, so an exception stops the loop but
             // leaves earlier visits accepted.
             VisitTools.acceptSingleVisit(db, p1.getepiid(), p1.getcsvid());    
         }
    }
}
