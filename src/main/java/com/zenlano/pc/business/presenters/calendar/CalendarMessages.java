package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.ClinicalScoreForVisitUtilization;
import com.zenlano.pc.interfaces.lw.FunctionalScoreForVisitUtilization;

import java.util.Locale;
import java.util.Map;

public class CalendarMessages
{
    /**
     * Set once by the constructor; every dialog goes through this view, so it must not be null.
     */
    IBaseView _view = null;
    // Yes/No Button labels
    protected static final ResourceString[] BUTTONS_YESNO_TEXT = {  ResourceString.ACTION_YES, ResourceString.ACTION_NO     };
    // Keep/Go Back Button labels
    protected static final ResourceString[] BUTTONS_KEEPBACK_TEXT = {  ResourceString.ACTION_KEEP, ResourceString.ACTION_GO_BACK  };
    // Accept/Go Back Button labels
    protected static final ResourceString[] BUTTONS_ACCEPTGOBACK_TEXT = {  ResourceString.ACTION_ACCEPT, ResourceString.ACTION_GO_BACK  };
    // Button ids
    protected static final ResourceString BUTTON_YES_ID = ResourceString.ACTION_YES;
    protected static final ResourceString BUTTON_NO_ID = ResourceString.ACTION_NO;
    protected static final ResourceString BUTTON_ACCEPT_ID = ResourceString.ACTION_ACCEPT;
    protected static final ResourceString BUTTON_KEEP_ID = ResourceString.ACTION_KEEP;

    // Message string ids
    private static final String IDS_NOCODESENTERED = "No changes have been made to the calendar.";

    protected static final String MESSAGE_MUSTSCHEDULEADDON     = "Based on %sorders selected, you must schedule Add On visits for the following disciplines:";

    protected static final String MESSAGE_OUTOFRANGEPOSTFIX     = "Do you wish to keep your visits as you have entered them? (View schedule help for more details)";
    private static final String UPCOMING_HHA = "There are some upcoming HHA visits.\nWould you like to schedule supervisory visits?";

    protected static final String MESSAGE_ORDERCALENDARWARNING  = "A problem statement was answered indicating that more visits are needed, but the New Order for this visit does not have Calendar checked.\nDo you want to go back and add Calendar to the new order?";

    protected static final String GOBACK = " Do you want to go back?";
    
    public CalendarMessages(IBaseView view)
    {
        _view = view;
    }
    
    public IBaseView getView()
    {
        return _view;
    }

    /**
     * Asks the user if they want to keep out of range HHA visits or go back
     * to edit the task.
     */
    public boolean askSchedAideVisits(int numOfHHAVisits, final FunctionalScoreForVisitUtilization fsfvu)
    {
        // The postfix is inserted through %s here, while the other range messages concatenate it
        // after formatting.
        String message = String.format(Locale.US, 
                "There are %d scheduled AIDE visits. This is outside the recommended range of %d to %d.  %s",
                    numOfHHAVisits, fsfvu.getminvisits(), fsfvu.getmaxvisits(),
                    MESSAGE_OUTOFRANGEPOSTFIX);

        // Button ids are compared by reference, which holds because the returned value is one of
        // the ResourceString constants passed in; a dismissed dialog returns no match and counts
        // as "go back".
        return (CalendarMessages.BUTTON_YES_ID == getView().showMessageBox(message,
                CalendarMessages.BUTTONS_YESNO_TEXT,IBaseView.IconType.QUESTION));        
    }

    /**
     * Asks the user if they want to keep out of range Therapy visits or go back
     * to edit the task.
     */
    public boolean askSchedTherapyVisits(int numOfTherapyVisits, FunctionalScoreForVisitUtilization fsfvu)
    {
        // The therapy range always starts at 0; only the upper bound comes from the score, e.g. 5
        // visits against a max of 20 reads "0 to 20".
        final String message = String.format(Locale.US, 
                "There are %d scheduled THERAPY visits. This is outside the recommended range of %d to %d.\t",
                numOfTherapyVisits, 0, fsfvu.gettherapymax()) +
                        MESSAGE_OUTOFRANGEPOSTFIX;
        
        return (CalendarMessages.BUTTON_YES_ID == getView().showMessageBox(message,
                CalendarMessages.BUTTONS_YESNO_TEXT,IBaseView.IconType.QUESTION));        
    }

    /**
     * Asks the user if they want to keep out of range SN visits or go back
     * to edit the task.
     */
    public boolean askSchedSkilledVisits(int numOfSNVisits,  ClinicalScoreForVisitUtilization csfvu)
    {
        // Upper bound is the average plus the allowed additions, e.g. avg 6 and 3 additions gives
        // "6 to 9".
        final String message = String.format(Locale.US, 
                "There are %d scheduled SKILLED visits. This is outside the recommended range of %d to %d.\t",
                numOfSNVisits, csfvu.getavgsnvisits(), 
                csfvu.getavgsnvisits() + csfvu.getadditionvisits()) +
                        MESSAGE_OUTOFRANGEPOSTFIX;
        
        return (CalendarMessages.BUTTON_YES_ID == getView().showMessageBox(message,
                CalendarMessages.BUTTONS_YESNO_TEXT,IBaseView.IconType.QUESTION));        
    }

    
    /**
     * Shows the given message with Keep/Go Back buttons.
     * Returns true if the user chose to keep the visits.
     */
    public boolean askSchedSkilledVisitsForPeriods(String title, String message)
    {
        return  (CalendarMessages.BUTTON_KEEP_ID == getView().showMessageBox(title,
                message, CalendarMessages.BUTTONS_KEEPBACK_TEXT,IBaseView.IconType.QUESTION));        
    }

    
    /**
     * Asks the user if they want to schedule supervisory visits for
     * upcoming HHA visits.
     * Returns true if the user chose yes.
     */
    public boolean askScheduleSuperVisory()
    {
        return (CalendarMessages.BUTTON_YES_ID == getView().showMessageBox(UPCOMING_HHA,
                CalendarMessages.BUTTONS_YESNO_TEXT,IBaseView.IconType.QUESTION));        
    }
    
    /**
     * Displays the message from the CalendarScheduleRules and the
     * messagebox is for error.
     */
    public void showCalendarRulesError(final CalendarScheduleRules calendarRules)
    {
        getView().showMessageBox(calendarRules.getErrorMessage(), IBaseView.IconType.ERROR);
    }


    /**
     *  Shows an error listing the disciplines that still need Add On visits scheduled.
     */
    public void showInvalidAddOnError(
            Map<String, Integer> scheduledAddOnVisitCountByDisciplineMap,
            PCState pcstate)
    {
        StringBuilder sb = new StringBuilder();
        // The "%s" slot in the add-on message gets "Locator 21 " with its trailing space only when
        // the visit layout has the plan-of-care item; otherwise it is empty so the sentence still
        // reads cleanly.
        if (VisitLayout.hasItem(pcstate, VisitItem.PlanOfCareDev))
        {
            sb.append(String.format(
                    MESSAGE_MUSTSCHEDULEADDON, "Locator 21 "));
        }
        else
        {
            sb.append(String.format(
                    MESSAGE_MUSTSCHEDULEADDON, ""));
        }
        
        for (Map.Entry<String, Integer> entry: scheduledAddOnVisitCountByDisciplineMap.entrySet())
        {
            int addOnNum = entry.getValue();
            // Only disciplines with zero or fewer scheduled add-on visits are listed; an empty map
            // yields just the heading line.
            if (addOnNum <= 0)
            {
                sb.append("\n  -  " + entry.getKey());
            }
        }
        
        getView().showMessageBox(sb.toString(), IBaseView.IconType.ERROR);
    }
    
    public boolean askNoTherapyVisits()
    {
        final String msg = "Warning: M0826 indicated that therapy visits should be present, but no therapy add-on visit is scheduled. Do you want to go back?";
        
        final  ResourceString yesOrNo = getView().showMessageBox(msg, CalendarMessages.BUTTONS_YESNO_TEXT,
                IBaseView.IconType.QUESTION);
        
        // Go back if yes is selected. Continue if no is selected.        
        return (yesOrNo == BUTTON_YES_ID || yesOrNo == null);
    }
    
    /**
     * Shows the given high therapy visit warning and asks the user whether to go back.
     */
    public boolean askHighTherapyVisits(int total, int therapyHighJustificationRequired, final String msg)
    {        
        final ResourceString yesOrNo = getView().showMessageBox(msg,CalendarMessages.BUTTONS_YESNO_TEXT,
                IBaseView.IconType.QUESTION);
        
        // Go back if yes is selected. Continue if no is selected.        
        return (yesOrNo == BUTTON_YES_ID || yesOrNo == null);
    }
    
    public boolean askTherapyNextLevel(int therapyScheduledCount, int therapyNextLevelCount)
    {
        final String msg = String.format(Locale.US,
                "There are %d therapy visits. The next level begins at %d. " +
                "Are further edits needed?", therapyScheduledCount,therapyNextLevelCount);
        
        final ResourceString yesOrNo = getView().showMessageBox(msg,CalendarMessages.BUTTONS_YESNO_TEXT,
                IBaseView.IconType.QUESTION);

        // Go back if yes is selected. Continue if no is selected.        
        return (yesOrNo == BUTTON_YES_ID || yesOrNo == null);        
    }

    /**
     * ask user if they want to accept the calendar deviation from recommended visits.
     * @param ratioMsg Recommended ratio values.
     * @return User's confirmation.
     */
    public boolean acceptCalendar(String ratioMsg)
    {
        // Appends to the caller's text locally; the caller's string is not changed.
        ratioMsg += "\nDoes this frequency meet the patient's clinical needs, goals and expected outcomes?";
        

        return (BUTTON_ACCEPT_ID == getView().showMessageBox("Accept calendar?", ratioMsg, 
                BUTTONS_ACCEPTGOBACK_TEXT, IBaseView.IconType.QUESTION));
    }
    
    boolean userAcceptsDeviationMessage(String ratioMsg)
    {
        final String title = "Recommended Visit Deviation";
        // Same Accept/Go Back choice as acceptCalendar but with a fixed title and a warning icon;
        // anything other than Accept, including null, returns false.
        return (BUTTON_ACCEPT_ID == getView().showMessageBox( title, ratioMsg, 
                BUTTONS_ACCEPTGOBACK_TEXT, IBaseView.IconType.WARNING));
    }

    public void showNoCodesEntered()
    {
        getView().showMessageBox(IDS_NOCODESENTERED);

    }

}
