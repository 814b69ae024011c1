/*
 * Backs the screen that adds or edits a patient's goal and its comments during a visit. The
 * constructor loads the service code plus the current and previous goal, each joined with its
 * comments, and these fields then drive the visibility, validation and dirty checks the screen
 * asks for. save routes by the service code's goal-edit flag into one of four paths: comment only,
 * a brand new goal, an in-place update of a goal created in point care, or closing a
 * server-downloaded goal and adding a replacement. Each path builds records stamped with the
 * patient, csvid, visit date and agent name and hands them to the data source.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PatientGoalsDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientGoalComments;
import com.zenlano.pc.interfaces.lw.PatientGoals;
import com.zenlano.pc.interfaces.lw.PatientGoalsJoinPatientGoalComments;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.List;

public class PatientGoalAddEditModel extends PatientGoalsModel
{
    /**
     * Used as the initial capacity of the two-goal list in updateGoalFromServer and as the cap on
     * historical comments shown by getDisplayablePreviousComments.
     */
    final private int MAX_COMMENTS = 2;

    private int _csvid;
    private HDateTime _visitDate;
    private String _agentName;
    private boolean _allowGoalEdit = false;
    private ServiceCodes _serviceCode;
    /**
     * Current and previous goal, each joined with its comments; either is null when the data
     * source finds none for the visit date, and the public getters below check for that.
     */
    private PatientGoalsJoinPatientGoalComments _currentGoalComments;
    private PatientGoalsJoinPatientGoalComments _previousGoalComments;

    public PatientGoalAddEditModel(PatientGoalsDataSource dataSource, int patientId, int csvId, int svcCodeId, HDateTime visitDate, String agentName)
    {
        super(dataSource, patientId);
        _csvid = csvId;
        _visitDate = visitDate;
        _agentName = agentName;
        // The service code is dereferenced without a null check at the end of the constructor and
        // by the comment flags, so this lookup must resolve for the given id.
        _serviceCode = _data.getServiceCode(svcCodeId);

        _currentGoalComments = _data.getCurrentPatientGoal(_patientid, _visitDate);
        if (_currentGoalComments != null)
            _currentGoalComments.sortCommentsByDateEnteredInDescendingOrder();

        _previousGoalComments = _data.getPreviousPatientGoal(_patientid, _visitDate);
        if (_previousGoalComments != null)
            _previousGoalComments.sortCommentsByDateEnteredInDescendingOrder();


        // Captured once at construction; isGoalEditAllowed returns this value, and save and
        // validate branch on it.
        _allowGoalEdit = _serviceCode.getAllowPatientGoalEdit();
    }

    public int getGoalMaxLength()
    {
        // The limit comes from the application's schema metadata for the goaltext column rather
        // than a constant, so it follows the column definition.
        return BusinessApplication.getSchemaTableColumn("PatientGoals", "goaltext").getLength();
    }

    public int getCommentsMaxLength()
    {
        return BusinessApplication.getSchemaTableColumn("PatientGoalComments", "comments").getLength();
    }

    public boolean isGoalEditAllowed()
    {
        return _allowGoalEdit;
    }

    public boolean isPatientGoalCommentEditable()
    {
        return _serviceCode.getAllowPatientGoalComments();
    }

    public boolean isPatientGoalCommentRequired()
    {
        return _serviceCode.getRequirePatientGoalComments();
    }

    public PatientGoals getCurrentGoal()
    {
        return null != _currentGoalComments ? _currentGoalComments.getPatientGoal() : null;
    }

    public String getCurrentGoalText()
    {
        return null != getCurrentGoal() ? getCurrentGoal().getGoaltext() : null;
    }

    public PatientGoals getPreviousGoal()
    {
        return null != _previousGoalComments ? _previousGoalComments.getPatientGoal() : null;
    }

    public String getPreviousGoalText()
    {
        // With no previous goal this falls back to the current goal's text, so null comes back
        // only when neither goal exists or the chosen goal has no text.
        return doesPreviousGoalExist() ? getPreviousGoal().getGoaltext() : getCurrentGoalText();
    }

    public PatientGoalComments getPreviousGoalComment()
    {
        // The previous goal's single active comment, or null when there is no previous goal or it
        // has none; doesPreviousGoalCommentExist and getPreviousGoalCommentText both build on
        // this.
        return doesPreviousGoalExist() ? _previousGoalComments.getActiveComments() : null;
    }

    public String getPreviousGoalCommentText()
    {
        return doesPreviousGoalCommentExist() ? getPreviousGoalComment().getComments() : null;
    }

    public boolean doesPreviousGoalCommentExist()
    {
        return getPreviousGoalComment() != null;
    }

    public boolean doesPreviousGoalExist()
    {
        return getPreviousGoal() != null;
    }

    public boolean doesCurrentGoalExist()
    {
        return getCurrentGoal() != null;
    }

    /***
     * A discontinued goal prompt to make it visible needs to satisfy the following criteria:
     * 1. Goal edit must be allowed in the current state.
     * 2. The goal to be edited (the current goal) must exist.
     * 3. One of the following 2 scenarios must be met for the prompt to be visible.
     *      a. The current goal was created in point care
     *      AND there exists a discontinued goal
     *      AND that existing discontinued goal does not have an active comment.
     *      b. The current goal was created on the server
     *      AND that goal does not have an effective to date.
     */
    public boolean showPreviousGoalCommentPrompt()
    {
        // Example: with editing allowed and a current server goal whose effectiveTo is set, the
        // result is false whatever the previous goal holds.
        return isGoalEditAllowed()
               && doesCurrentGoalExist()
               && ((getCurrentGoal().isCreatedInPointCare() && doesPreviousGoalExist() && !doesPreviousGoalCommentExist())
                    || (!getCurrentGoal().isCreatedInPointCare() && getCurrentGoal().getEffectiveTo() == null));
    }

    public void save(String goalText, String commentText, String previousGoalCommentText)
    {
        // Without the edit flag only the current goal's comment is touched; goalText and
        // previousGoalCommentText are ignored.
        if (isGoalEditAllowed())
            saveGoalAndComments(goalText, commentText, previousGoalCommentText);
        else
            saveComments(commentText);
    }

    private void saveGoalAndComments(String goalText, String commentText, String previousGoalCommentText)
    {
       // No current goal creates one; a goal created in point care is changed in place; a
       // downloaded goal is closed with an effectiveTo date and a new goal is added beside it.
       PatientGoals goal = getCurrentGoal();

       if (goal == null)
       {
           addGoalComments(goalText, commentText);
       }
       else if (goal.isCreatedInPointCare())
       {
           updateGoalCreatedInPointCare(goalText, commentText, previousGoalCommentText);
       }
       else // Goal was downloaded from the server.
       {
           updateGoalFromServer(goalText, commentText, previousGoalCommentText);
       }
    }

    private void saveComments(String comments)
    {
        PatientGoals goal = _currentGoalComments == null ? null : _currentGoalComments.getPatientGoal();

        // Without a current goal there is nothing to attach a comment to, so the call logs an
        // error and saves nothing.
        if (_currentGoalComments == null || goal == null)
        {
            Logger.error(this.getClass().getSimpleName(), "Missing goal. Goal is required in order to add comments.");
            return;
        }

        PatientGoalComments currentComment = _currentGoalComments.getActiveComments();
        // Absent active comment: a new one is built, which is null for empty text. Present: empty
        // text marks it with the Delete transaction type, otherwise its text is replaced.
        if (currentComment == null)
        {
            currentComment = generateNewComment(comments, goal.getProcessID(), goal.getPatientGoalTextID());
        }
        else
        {
            if (Utilities.isNullOrEmpty(comments))
            {
                currentComment.setTranstype(TransactionType.Delete.Code);
            }
            else
            {
                currentComment.setComments(comments);
            }
        }

        // Null here only when no active comment existed and the text was empty.
        if (currentComment != null)
            _data.savePatientGoalComments(currentComment);
    }

    public boolean isGoalAndOrCommentsDirty(String goalText, String commentText, String previousGoalCommentText)
    {
        // Each field compares case-insensitively with null treated as empty, so a change of letter
        // case alone, or null versus an empty string, is not dirty; e.g. stored 'Walk daily'
        // against entered 'walk DAILY' passes this check. The first differing field returns true.
        if (!Utilities.isNullReturnGivenValue(getCurrentGoalText(),"").equalsIgnoreCase(Utilities.isNullReturnGivenValue(goalText,"")))
            return true;

        if (!Utilities.isNullReturnGivenValue(getCurrentGoalCommentText(),"").equalsIgnoreCase(Utilities.isNullReturnGivenValue(commentText,"")))
            return true;

        return !Utilities.isNullReturnGivenValue(getPreviousGoalCommentText(),"").equalsIgnoreCase(Utilities.isNullReturnGivenValue(previousGoalCommentText,""));
    }

    public ResourceString validate(String goal, String comments)
    {
        ResourceString errorMsg = null;
        // Returns the first failing rule, or null when valid. The goal is required only when
        // editing is allowed; a comment is required only when a goal was supplied and the service
        // code both allows and requires comments. Example: editing not allowed and an empty goal
        // passes both checks and returns null.
        if (isGoalEditAllowed() && Utilities.isNullOrEmpty(goal))
        {
            errorMsg = ResourceString.patient_goal_edit_goal_isrequired;
        }
        else if (!Utilities.isNullOrEmpty(goal) && isPatientGoalCommentEditable() && isPatientGoalCommentRequired() && Utilities.isNullOrEmpty(comments))
        {
            errorMsg = ResourceString.patient_goal_edit_comments_isrequired;
        }

        return errorMsg;
    }

    /**
     * A goal MUST be established before a comment can be entered.
     * Returns true if no comments can be entered due to a missing goal.
     */
    public boolean isCommentAllowedAndGoalNotEstablished()
    {
        // True only when goal editing is off and the current goal text is null or empty.
        return !isGoalEditAllowed() && Utilities.isNullOrEmpty(getCurrentGoalText());
    }


    private void addGoalComments(String goalText, String comments)
    {
        PatientGoals goal = generateNewGoal(goalText);
        // The comment is linked through the process id and goal text id read from the goal object
        // just built; with empty text no comment is passed.
        PatientGoalComments newComment = Utilities.isNullOrEmpty(comments) ? null : generateNewComment(comments, goal.getProcessID(), goal.getPatientGoalTextID());
        _data.savePatientGoalAndComments(goal, newComment);
    }

    private void updateGoalCreatedInPointCare(String goalText, String commentText, String previousGoalCommentText)
    {
        PatientGoals currentGoal = _currentGoalComments.getPatientGoal();
        // A goal created in point care is edited in place: text and csvid are overwritten on the
        // same record.
        currentGoal.setGoaltext(goalText);
        currentGoal.setCsvid(_csvid);

        // Collects at most two comments, the current goal's and the previous goal's, each skipped
        // when there is nothing to save.
        List<PatientGoalComments> comments = new ArrayList<>();
        PatientGoalComments commentToBeSaved = getCommentToBeSaved(commentText);
        if (commentToBeSaved != null)
        {
            comments.add(commentToBeSaved);
        }

        PatientGoalComments previousGoalCommentToBeSaved = getPreviousGoalCommentToBeSaved(previousGoalCommentText);
        if (previousGoalCommentToBeSaved != null)
        {
            comments.add(previousGoalCommentToBeSaved);
        }

        _data.savePatientGoalAndComments(currentGoal, comments);
    }

    private PatientGoalComments getPreviousGoalCommentToBeSaved(String previousGoalCommentText)
    {
        PatientGoalComments previousGoalCommentToBeSaved;
        // Existing previous comment: empty text marks it DELETED through its LW state, otherwise
        // its text is replaced. No existing comment: non-empty text creates one on the previous
        // goal, or on the current goal when there is no previous goal; empty text gives null.
        if (doesPreviousGoalCommentExist())
        {
            previousGoalCommentToBeSaved = getPreviousGoalComment();
            if (Utilities.isNullOrEmpty(previousGoalCommentText))
                previousGoalCommentToBeSaved.setLWState(LWBase.LWStates.DELETED);
            else
                previousGoalCommentToBeSaved.setComments(previousGoalCommentText);
        }
        else
        {
            if (!Utilities.isNullOrEmpty(previousGoalCommentText))
            {
                if (doesPreviousGoalExist())
                    previousGoalCommentToBeSaved = generateNewComment(previousGoalCommentText, getPreviousGoal().getProcessID(), getPreviousGoal().getPatientGoalTextID());
                else
                    previousGoalCommentToBeSaved = generateNewComment(previousGoalCommentText, getCurrentGoal().getProcessID(), getCurrentGoal().getPatientGoalTextID());
            }
            else
            {
                previousGoalCommentToBeSaved = null;
            }

        }
        return previousGoalCommentToBeSaved;
    }

    private void updateGoalFromServer(String goalText, String commentText, String previousGoalCommentText) {
        List<PatientGoals> goals = new ArrayList<>(MAX_COMMENTS);
        List<PatientGoalComments> comments = new ArrayList<>();

        PatientGoals currentGoal = _currentGoalComments.getPatientGoal();
        PatientGoals newGoal = generateNewGoal(goalText);
        // An open goal with no effectiveTo is closed at the visit date and its transtype
        // re-evaluated for an update; if it was already closed, the new goal is itself created
        // closed at the visit date.
        if (currentGoal.getEffectiveTo() == null)
        {
            currentGoal.setCsvid(_csvid);
            currentGoal.setEffectiveTo(_visitDate);
            currentGoal.setTranstype(TransactionType.evalTranstypeForUpdate(currentGoal.getTranstype()).Code);
        }
        else
        {
            newGoal.setEffectiveTo(_visitDate);
        }

        // Both goals are saved together, the old one first, which is why the list is sized for
        // two.
        goals.add(currentGoal);
        goals.add(newGoal);

        // The new comment attaches to the replacement goal, not the closed one; empty text yields
        // null and is skipped.
        PatientGoalComments commentToBeSaved = generateNewComment(commentText, newGoal.getProcessID(), newGoal.getPatientGoalTextID());
        if (commentToBeSaved != null)
        {
            comments.add(commentToBeSaved);
        }

        PatientGoalComments previousGoalCommentToBeSaved = getPreviousGoalCommentToBeSaved(previousGoalCommentText);
        if (previousGoalCommentToBeSaved != null)
        {
            comments.add(previousGoalCommentToBeSaved);
        }

        _data.savePatientGoalAndComments(goals, comments);
    }

    private PatientGoalComments getCommentToBeSaved(String commentText)
    {
        PatientGoalComments comment = _currentGoalComments.getActiveComments();

        // With no active comment a new one is created, null for empty text. With one, empty text
        // marks it DELETED; otherwise it is re-stamped with this csvid and the Add transaction
        // type before its text is replaced.
        if (comment == null)
            comment = generateNewComment(commentText, getCurrentGoal().getProcessID(), getCurrentGoal().getPatientGoalTextID());
        else {
            if (Utilities.isNullOrEmpty(commentText))
                comment.setLWState(LWBase.LWStates.DELETED);
            else {
                comment.setCsvid(_csvid);
                comment.setTranstype(TransactionType.Add.Code);
                comment.setComments(commentText);
            }
        }
        return comment;
    }

    private PatientGoals generateNewGoal(String goalText)
    {
        PatientGoals newGoal = new PatientGoals();
        newGoal.setPatientid(_patientid);
        newGoal.setCsvid(_csvid);
        newGoal.setTranstype(TransactionType.Add.Code);
        // effectiveFrom is the visit date with its time part zeroed, and a new goal starts open
        // with no effectiveTo.
        newGoal.setEffectiveFrom(_visitDate.setTimePartZero());
        newGoal.setEffectiveTo(null);
        newGoal.setGoaltext(goalText);
        newGoal.setEnteredBy(_agentName);

        return newGoal;
    }

    private PatientGoalComments generateNewComment(String comment, Integer processId, Integer patientGoalTextID)
    {
        // saveComments, updateGoalFromServer and getCommentToBeSaved rely on this null to skip
        // saving a comment.
        if (Utilities.isNullOrEmpty(comment))
            return null;

        PatientGoalComments newComment = new PatientGoalComments();
        newComment.setPatientid(_patientid);
        // patientgoalid is filled from the goal's process id, not from its row id.
        newComment.setPatientgoalid(processId);
        newComment.setCsvid(_csvid);
        newComment.setServiceCodeID(_serviceCode.getSvcCodeID());
        newComment.setDateEntered(_visitDate.setTimePartZero());
        newComment.setTranstype(TransactionType.Add.Code);
        newComment.setComments(comment);
        newComment.setEnteredBy(_agentName);
        newComment.setPatientGoalTextID(patientGoalTextID);

        return newComment;
    }

    public String getCurrentGoalCommentText()
    {
        PatientGoalComments comment = _currentGoalComments == null ? null : _currentGoalComments.getActiveComments();
        return comment != null ? comment.getComments() : null;
    }

    public String getDisplayablePreviousComments()
    {
        PatientGoals goal = _currentGoalComments != null ? _currentGoalComments.getPatientGoal() : null;

        // Only downloaded goals show history; a missing goal or one created in point care returns
        // null, as does a null or empty historical list.
        if (goal == null || goal.isCreatedInPointCare())
            return null;

        List<PatientGoalComments> comments =  _currentGoalComments.getHistoricalComments();
        int count = comments == null ? 0 : comments.size();
        if (comments == null || count <= 0)
            return null;

        StringBuilder commentString = new StringBuilder();
        // At most MAX_COMMENTS entries in list order, each followed by two newlines; e.g. three
        // historical comments produce the first two blocks and a trailing blank line.
        for (int i=0; i < count && i < MAX_COMMENTS; i++)
        {
            commentString.append(getDisplayableComment(comments.get(i)));
            commentString.append("\n\n");
        }

        return commentString.toString();
    }

    private String getDisplayableComment(PatientGoalComments comment)
    {
        // Three lines: the date entered in the DateFormat_MDYYYY pattern, who entered it, and the
        // text, with a null author or text shown as empty; a null comment contributes an empty
        // string.
        if (comment != null)
            return String.format("%s\n%s\n%s",
                    HDateTime.DateFormat_MDYYYY.format(comment.getDateEntered()),
                    Utilities.isNullReturnGivenValue(comment.getEnteredBy(), ""),
                    Utilities.isNullReturnGivenValue(comment.getComments(),""));
        else
            return "";
    }
}
