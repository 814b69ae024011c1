/*
 * Tracks possible answer conflicts in two lazily created collections: a stack of conflicts waiting
 * to be handled and a list of active warnings. Both skip entries already present, as judged by
 * PossibleConflict equality. When a warning is removed, each of its two question/answer pairs is
 * passed to setWarning with NO_COLOR, but only if no remaining warning still covers that pair.
 * Subclasses override setWarning to apply the color.
 */
package com.zenlano.pc.business.formrunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ExistingConflicts
{
    /**
     * Passed as the answer ID to hasAWarning to match any warning naming the question, whatever
     * the answer.
     */
    public static final int     NO_ANSWER_ID = -1;
    
    private Stack<PossibleConflict>     _stack;
    private List<PossibleConflict>      _warnings;
    final AllAnsweredMap                _answeredMap;
    int                                 _instanceID = 0;
    
    ExistingConflicts(final AllAnsweredMap answeredMap)
    {
        _answeredMap = answeredMap;
    }

    //-------------------------------------------------------------------------
    // Queue
    //-------------------------------------------------------------------------
    public void addToQueue(final List<PossibleConflict> lst)
    {
        for (PossibleConflict pc : lst)
        {
            addToQueue(pc);
        }
    }

    /**
     * Creates the stack on first use and ignores a conflict that is already queued.
     */
    public void addToQueue(final PossibleConflict pc)
    {
        if (_stack == null)
        {
            _stack = new Stack<PossibleConflict>();
        }
        
        if (!_stack.contains(pc))
        {
            _stack.add(pc);
        }
    }

    public boolean hasQueued()
    {
        boolean returnValue = false;
        
        if (_stack != null)
        {
            returnValue = !_stack.empty();
        }
        
        return returnValue;
    }

    /**
     * Pops the most recently added conflict, so the queue is last-in first-out; returns null when
     * nothing is queued.
     */
    public PossibleConflict getQueued()
    {
        if (hasQueued())
        {
            return _stack.pop();
        }
        return null;
    }

    //-------------------------------------------------------------------------
    // Answers
    //-------------------------------------------------------------------------
    public void addToWarnings(final PossibleConflict pc)
    {
        if (_warnings == null)
        {
            _warnings = new ArrayList<PossibleConflict>();
        }
        
        if (!_warnings.contains(pc))
        {
            _warnings.add(pc);
        }
    }

    /**
     * i is stepped back after each removal because the next warning shifts into slot i. For
     * example, with [A, B] where A matches, A is removed and B is still checked.
     */
    public void removeAllWarnings(final int changedQuestionID, final int changedAnswerID)
    {
        if (_warnings != null)
        {
            for (int i = 0; i < _warnings.size(); i++)
            {
                if (_warnings.get(i).couldConflictWith(changedQuestionID, changedAnswerID))
                {
                    removeWarning(_warnings.get(i));
                    i--;
                }
            }
        }
    }
    
    /**
     * The warning is removed before its pairs are recolored, so hasAWarning no longer counts it
     * when remove() decides.
     */
    public void removeWarning(final PossibleConflict pc)
    {
        if (_warnings != null)
        {
            _warnings.remove(pc);
            remove(pc.Question1ID, pc.Answer1ID);
            remove(pc.Question2ID, pc.Answer2ID);
        }
    }
    
    protected void remove(final int qid, final int aid)
    {
        if (!hasAWarning(qid, aid))
        {
            setWarning(qid, aid, FormRunnerHelper.Colors.NO_COLOR);
        }
    }
    
    public boolean hasAWarning(final int qid)
    {
        return hasAWarning(qid, NO_ANSWER_ID);
    }
    
    /**
     * With NO_ANSWER_ID, any warning naming the question counts; otherwise couldConflictWith
     * decides.
     */
    public boolean hasAWarning(final int qid, final int aid)
    {
        boolean hasAWarning = false;
        
        if (_warnings != null)
        {
            for (PossibleConflict pc : _warnings)
            {
                if (aid == NO_ANSWER_ID && pc.hasQuestionID(qid))
                {
                    hasAWarning = true;
                    break;
                }
                if (pc.couldConflictWith(qid, aid))
                {
                    hasAWarning = true;
                    break;
                }
            }
        }
        
        return hasAWarning;
    }

    /**
     * Collects the answer IDs on this question's side of each warning. A warning with the question
     * on both sides adds both IDs, and duplicates are kept.
     */
    public List<Integer> getWarnings(final int qid)
    {
        List<Integer> warnings = new ArrayList<>();

        if (_warnings != null)
        {
            for (PossibleConflict pc : _warnings)
            {
                if (pc.Question1ID == qid)
                {
                    warnings.add(pc.Answer1ID);
                }
                if (pc.Question2ID == qid)
                {
                    warnings.add(pc.Answer2ID);
                }
            }
        }

        return warnings;
    }

    //-------------------------------------------------------------------------
    // Clear
    //-------------------------------------------------------------------------
    protected void clear()
    {
        if (_stack != null)
        {
            _stack.clear();
        }
        
        if (_warnings != null)
        {
            _warnings.clear();
        }
    }

    //-------------------------------------------------------------------------
    // setWarning()
    //-------------------------------------------------------------------------
    protected void setWarning(int qid, int aid, int color)
    {
        // this should be overwritten by inheritors of this class
        // it is called from remove() once a question/answer has no warnings left
    }
}
