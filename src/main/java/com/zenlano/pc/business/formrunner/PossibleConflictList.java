/*
 * Keeps the conflict rules between question/answer pairs in memory, indexed by question ID, and
 * answers which rules apply to a patient's form. The load methods turn database rows into
 * PossibleConflict objects and file each one under both of its question IDs. findActualConflicts
 * picks the rules that match a displayed question's answer, then filterByAnswered keeps only those
 * whose other side already has an answer for the patient in the shared AllAnsweredMap. The loads
 * run only while the map is empty, so clear() must come before a reload.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.FormAnswerConflictsQuery;
import com.zenlano.android.pc.db.query.FormAnswerConflictsQueryWithDetails;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.lw.FormAnswerConflicts;
import com.zenlano.pc.interfaces.lw.FormAnswerConflictsWithDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PossibleConflictList
{
    /**
     * Maps a question ID to every conflict that involves it; a conflict between two different
     * questions is the same object in both lists, so changes made through one list show in the
     * other.
     */
    private HashMap<Integer, List<PossibleConflict>> _questionConflicts = new HashMap<Integer,List<PossibleConflict>>(3000);
    private List<ConflictQuestionAndAnswerDetails>  _questionConflictDetails =  new ArrayList<ConflictQuestionAndAnswerDetails>(3000);
    /**
     * Shared empty list returned for questions with no conflicts; adding to it would make that
     * entry show up for every unknown question ID.
     */
    private final List<PossibleConflict>            BLANK_CONFLICT_LIST    = new ArrayList<PossibleConflict>(0);

    private final AllAnsweredMap  _answeredMap;

    protected PossibleConflictList(AllAnsweredMap answeredMap)
    {
        _answeredMap = answeredMap;
    }

    /**
     * Only the conflict map is emptied, and that is what lets the next load call fill it again.
     */
    protected void clear()
    {
        _questionConflicts.clear();
    }

    public void loadAllPossibleConflicts(final IDatabase db)
    {
        // A non-empty map makes this call do nothing, so repeated calls don't add every row twice.
        if (_questionConflicts.size() == 0)
        {
            for (FormAnswerConflicts possibleConflict : new FormAnswerConflictsQuery(db).loadAllConflicts())
            {
                // Turns the stored critical character into the two flags; a null or unrecognised
                // character becomes a warning without a note.
                conflictTypes ct = conflictTypes.getConflictType(possibleConflict.getPopCritical());
                boolean critical = ct.isCritical();
                boolean noteRequired = ct.isNoteRequired();

                add(possibleConflict.getFACID(),possibleConflict.getQuestion1ID(),possibleConflict.getAnswer1ID(),possibleConflict.getQuestion2ID(),possibleConflict.getAnswer2ID(), critical, noteRequired);
            }
        }
    }

    /**
     * Arguments go to the query in the order question1, question2, answer1, answer2, unlike add.
     * Returns the first matching row, or null when there is none; the result is not added to the
     * map.
     */
    public FormAnswerConflictsWithDetails loadSinglePossibleConflictWithDetails(final IDatabase db, int question1ID, int question2ID, int answer1ID, int answer2ID)
    {
        List<FormAnswerConflictsWithDetails> list = new FormAnswerConflictsQueryWithDetails(db).loadSingleConflictWithDetails(question1ID, question2ID, answer1ID, answer2ID);
        Iterator<FormAnswerConflictsWithDetails> iter = list.iterator();
            if (iter.hasNext())
            {
                FormAnswerConflictsWithDetails possibleConflict = iter.next();
                conflictTypes ct = conflictTypes.getConflictType(possibleConflict.getPopCritical());
                boolean critical = ct.isCritical();
                boolean noteRequired = ct.isNoteRequired();

                return possibleConflict;
            }
        return null;
    }
    
    /**
     * Same empty-map guard as loadAllPossibleConflicts; these rows also carry descriptions of the
     * second question and answer.
     */
    public void loadAllPossibleConflictsWithDetails(final IDatabase db)
    {
        if (_questionConflicts.size() == 0)
        {
            for (FormAnswerConflictsWithDetails possibleConflict : new FormAnswerConflictsQueryWithDetails(db).loadAllConflictsWithDetails())
            {
                conflictTypes ct = conflictTypes.getConflictType(possibleConflict.getPopCritical());
                boolean critical = ct.isCritical();
                boolean noteRequired = ct.isNoteRequired();

                addWithDetails(possibleConflict.getFACID(),possibleConflict.getQuestion1ID(),possibleConflict.getAnswer1ID(),
                			   possibleConflict.getQuestion2ID(),possibleConflict.getQuestion2Description(),possibleConflict.getAnswer2ID(),possibleConflict.getAnswer2Description(), critical, noteRequired);
            }
        }
    }    

    /**
     * For example, a conflict between questions 5 and 9 goes into the lists for both 5 and 9,
     * while one between question 5 and itself goes in list 5 once.
     */
    public void add (int ID, int question1ID, int answer1ID, int question2ID, int answer2ID, boolean isCritical, boolean noteRequired)
    {
        PossibleConflict pc = new PossibleConflict(ID, question1ID, answer1ID, question2ID, answer2ID, isCritical, noteRequired);

        // Duplicates are found with List.contains, so what counts as already present depends on
        // PossibleConflict's equals.
        if (!isInConflictMap(pc)) //if its not already in the map
        {
            add(question1ID, pc);

            if (question1ID!=question2ID)
            { //Again dont want to add 'Same' conflicts twice
                add(question2ID, pc);
            }
        }
    }

    public void addWithDetails (int ID, int question1ID, int answer1ID, 
    							int question2ID, String Question2Desc, int answer2ID, String Answer2Desc,
    							boolean isCritical, boolean noteRequired)
    {
        PossibleConflict pc = new PossibleConflict(ID, question1ID, answer1ID, question2ID, answer2ID, isCritical, noteRequired);
        // The second side's descriptions are kept on the conflict so they can be shown without
        // another query.
        pc._otherAnswerThatRetrieved = Answer2Desc;
        pc._otherQuestionThatRetrieved = Question2Desc;

        if (!isInConflictMap(pc)) //if its not already in the map
        {
            add(question1ID, pc);

            if (question1ID!=question2ID)
            { //Again dont want to add 'Same' conflicts twice
                add(question2ID, pc);
            }
        }
    }
    
    /**
     * Creates and registers the list for a question the first time that question gets a conflict.
     */
    private void add(int questionID, PossibleConflict pc)
    {
        List<PossibleConflict> list = _questionConflicts.get(questionID);
        if (list==null)
        {
        	list = new ArrayList<PossibleConflict>();
            _questionConflicts.put(questionID, list);
        }
        list.add(pc);
    }

    /**
     * Looking only in the Question1ID list is enough, because both add methods always file a new
     * conflict under its Question1ID.
     */
    public boolean isInConflictMap(PossibleConflict pc)
    {
        //if its not already in the map
        List<PossibleConflict> list = findQuestionConflictsReadOnly(pc.Question1ID);
        return list.contains(pc);
    }

    public List<PossibleConflict> findQuestionConflictsReadOnly(int questionID)
    {
        List<PossibleConflict> list = _questionConflicts.get(questionID);
        return (list==null?BLANK_CONFLICT_LIST:list);
    }

    /**
     * Active only when the patient has an answer history for both sides: question1 with answer1
     * and question2 with answer2.
     */
    public boolean isConflictActive(PossibleConflict pc, int patientID)
    {
        List<AnsweredQuestion> Answered1 = _answeredMap.getAllAnswered(pc.Question1ID,pc.Answer1ID,patientID);
        List<AnsweredQuestion> Answered2 = _answeredMap.getAllAnswered(pc.Question2ID,pc.Answer2ID,patientID);
        return (!Answered1.isEmpty() && !Answered2.isEmpty());
    }

    /**
     * Returns a new list, so callers may change it without touching the map.
     */
    public List<PossibleConflict> findSameQuestionConflicts(final int questionID)
    {
        List<PossibleConflict> possibleConflictList = new ArrayList<PossibleConflict>();
        List<PossibleConflict> possibleConflicts = findQuestionConflictsReadOnly(questionID);
        if (possibleConflicts!=null)
        {

            for (PossibleConflict pc : possibleConflicts)
            {
                if (pc.isSameQuestionConflict())
                {
                    possibleConflictList.add(pc);
                }
            }
        }

        return possibleConflictList;
    }

    /**
     * includeSameQuestionConflicts is applied here, before the answered filter; each match gets
     * the displayed question attached, and since the conflict object is shared, the last question
     * attached stays on it.
     */
    public List<PossibleConflict> findActualConflicts(final DisplayedQuestion question, final int answerID, final int patientID, boolean includeSameQuestionConflicts)
    {
        List<PossibleConflict> possibleConflictList = new ArrayList<PossibleConflict>();
        List<PossibleConflict> possibleConflicts = findQuestionConflictsReadOnly(question.getQuestionID());
        if (possibleConflicts!=null)
        {

            for  ( PossibleConflict pc : possibleConflicts)
            {
                if (pc.couldConflictWith(question.getQuestionID(), answerID))
                {
                    if (includeSameQuestionConflicts || pc.isSameQuestionConflict()==false)
                    {
                        pc.setAssociatedDisplayedQuestion(question);
                        possibleConflictList.add(pc);
                    }
                }
            }
        }

        // true is passed so filterByAnswered doesn't drop same-question conflicts again after the
        // caller's choice above.
        return filterByAnswered(possibleConflictList, question.getQuestionID(), answerID, patientID, true);
    }

    /**
     * For each conflict, works out the opposite question and answer from the given pair and keeps
     * the conflict only if AllAnsweredMap holds at least one answer to it for the patient.
     */
    private List<PossibleConflict> filterByAnswered(List<PossibleConflict> possibleConflictList, int questionID, int answerID, final int patientID, final boolean includeSameQuestionConflicts)
    {
        List<PossibleConflict> filteredList = new ArrayList<PossibleConflict>(possibleConflictList.size());
        for (PossibleConflict pc : possibleConflictList)
        {
            if (!includeSameQuestionConflicts)
            {
                if (pc.isSameQuestionConflict()) continue;
            }

            int otherQuestionID = pc.getOtherQuestionID(questionID);
            int otherAnswerID = pc.getOtherAnswerID(answerID);

            // Retrieve all history answer for this question/answer
            List<AnsweredQuestion> lastAnsweredList = _answeredMap.getAllAnswered(otherQuestionID, otherAnswerID, patientID);

            // If there is a history, then lets add
            if (lastAnsweredList.size() > 0)
                filteredList.add(pc);
        }

        return filteredList;
    }

    /**
     * Maps the character stored in the database to whether a conflict is critical and whether it
     * needs a note.
     */
    enum conflictTypes
    {
        warningwithnote ('0',false,true),
        critical        ('1',true,false),
        warningwithoutnote ('2',false,false);


        private final Character _dbChar;
        private final boolean _critical;
        private final boolean _needsNote;

        private conflictTypes(Character dbChar, boolean critical, boolean needsNote)
        {
            //Set the character that is stored in the database for this type                        
            _dbChar     = dbChar;
            _critical   = critical;
            _needsNote  = needsNote;
        }

        /**
         * Walks the values in declaration order and compares with Character.equals, so '1' gives
         * critical; null, or a character such as 'X' that matches none, gives warningwithoutnote.
         */
        public static conflictTypes getConflictType(final Character chr)
        {
            if (chr==null) return warningwithoutnote; //Default to warning without note
            for (conflictTypes ct : conflictTypes.values())
            {
                if (ct._dbChar.equals(chr))
                {
                    return ct;
                }
            }

            //Default to warning without note
            return warningwithoutnote;
        }

        public boolean isCritical()
        {        
            return _critical;
        }

        public boolean isNoteRequired()
        {
            return _needsNote;
        }
    }
}
