/*
 * Holds the shared steps for saving form-runner answers, while subclasses supply the storage: how
 * a record is created, saved, moved and deleted. Questions come from the FormRunnerHelper.
 * populateLW copies each one field by field into an IFormAnswers record and hands it to saveLW.
 * The ROWID that comes back is written onto the question with a flag: false as the temp save
 * passes it, true as the upload save does. The table moves rely on call order: unbranched upload
 * rows are copied to temp first, touched upload rows are deleted next, and only then are questions
 * saved again.
 */
package com.zenlano.pc.business.formrunner.delegates;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.DisplayedAnswer;
import com.zenlano.pc.business.formrunner.DisplayedQuestion;
import com.zenlano.pc.business.formrunner.FormRunnerHelper;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.formrunner.AnsweredQuestion;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;
import com.zenlano.pc.interfaces.formrunner.FormRunnerSpecialQuestionCode;
import com.zenlano.pc.interfaces.lw.IFormAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public save path ends in createLW, populateLW and saveLW, so a subclass changes where
 * answers go by overriding those hooks.
 */
public abstract class SaveAnswersBase implements ISaveFormRunnerAnswers
{
    /**
     * Tag for every Logger call here except the one in populateLW, which uses the runtime class's
     * simple name.
     */
    public static final String LOGTAG = "FormRunner";
    
    /**
     * Handed to subclasses for their query objects; the base class itself never reads it.
     */
    protected final IDatabase _db;
    /**
     * Shared form state: the question lists, the temp-save queue, the touched answers and the
     * patient, episode and visit context read in populateLW.
     */
    protected final FormRunnerHelper _helper;
    
    public SaveAnswersBase(IDatabase db, FormRunnerHelper helper)
    {
        _db = db;
        _helper = helper;
    }

    /**
     * Gate for every save path; the base rule accepts every question type, and subclasses narrow
     * it, as the bereavement strategy does for special questions.
     */
    protected boolean canSaveQuestion(DisplayedQuestion q)
    {
        switch (q.getType())
        {
            case TEXT:
            case DISPLAY_ONLY:
                return true;
            default:
                return true;
        }
    }
    
    /**
     * Drains the helper's queue until it yields null. A question leaves the queue even when
     * skipped, so it is not retried. Returns how many temp saves succeeded: three queued, one of
     * them in the upload table and two saved, gives 2.
     */
    @Override
    public int saveQuestionsInQueue() 
    {
        int count = 0;
        DisplayedQuestion q = _helper.getAndRemoveQuestionWaitingToBeTempSaved();
        while (q != null)
        {
            // Nothing goes to temp once the helper reports every question in the upload table, or
            // for a question that is itself held there.
            if (_helper.areAllQuestionsInUploadTable())
            {
                //This is just a sanity check.
                Logger.info(LOGTAG, "Skipping saving because we are in upload table");
            }
            else if (q.isInTableUpload())
            {
                //This is just a sanity check.
                Logger.info(LOGTAG, "Skipping saving because question is in upload table");
            }
            else 
            {
                if (saveQuestionToTempTable(q))
                    count++;     
            }
            q = _helper.getAndRemoveQuestionWaitingToBeTempSaved();
        }
        return count;
    }
    
    /**
     * Every question in the helper's list goes to upload; the temp rows they replace are deleted
     * only after the whole list is saved.
     */
    @Override
    public void saveFromTempTableToUploadTable()
    {
        saveQuestionsToUploadTable(_helper.getListOfQuestions());
    }
    
    /**
     * Rebuilds temp rows after an upload-table load. Unbranched upload rows are copied to temp
     * before touched upload rows are deleted, and questions are saved to temp only after both
     * steps.
     */
    @Override
    public void saveFromUploadTableToTempTable()
    {
        deleteUnbranchedQuestionsInUploadTable(); //move the unbranched from the upload table to the temp table
        deleteAllPreviousQuestionsInUploadTable(); //delete ALL the ROWIDs that we are going to overwrite in the upload
        
        //Throw all the questions into the temptable...that could be the branching has changed
        int count= 0;
        // Indexes below numDisplayed are the visible questions and the rest run up to numAll, so
        // count carries over into the second loop; with 4 displayed of 10, the loops cover 0 to 3
        // and 4 to 9.
        final int numDisplayed = _helper.getSizeOfDisplayedQuestions();
        int numAll = _helper.getSizeOfAllQuestions();
        for (; count < numDisplayed; count++)
        {
            final DisplayedQuestion q = _helper.getQuestion(count);
            // Visible questions use the helper's answered check; unanswered ones are logged and
            // skipped.
            if (_helper.isAnswered(q, true))
                saveQuestionToTempTable(q); //all the displayed/visible questions 
            else
                Logger.info(LOGTAG, "Question not saved because it is not answered: " + q.toString());    
        }
        
        //Review ALL the remaining sections in the upload table
        //All of the questions that the user did not see and all the unbranched questions
        for (; count < numAll; count++)
        {
            DisplayedQuestion q = _helper.getQuestion(count);
            // The rest use the question data's own answered flag instead.
            if (q.getQuestionData().isAnswered())
            {
                // A question still pointing at an upload row gets ROWID 0, so populateLW sets no
                // ROWID and the answer is not saved against the upload row's ID.
                if (q.isInTableUpload())
                    q.setRowID(0,false); //NOT in the temp
                saveQuestionToTempTable(q);
            }
        }
    }
    
    /**
     * Copies unbranched upload rows to temp and deletes them, then resaves to upload; other
     * touched upload rows keep their ROWIDs, so populateLW writes against them with the CHANGED
     * state.
     */
    @Override
    public void saveFromUploadTableToUploadTable()
    {
        deleteUnbranchedQuestionsInUploadTable(); //move the unbranched from the upload table to the temp table
        saveQuestionsToUploadTable(_helper.getListOfQuestions());
    }   
    
    /**
     * Returns true only when saveLW succeeds, after which the question points at the new temp
     * ROWID; on failure the ROWID is cleared to 0. The dirty flag is cleared before the save, so
     * it stays cleared even when the save fails.
     */
    protected boolean saveQuestionToTempTable(DisplayedQuestion q)
    {
        if (canSaveQuestion(q))
        {
            IFormAnswers answerLW = createLW(false);
            populateLW(q,answerLW);
            q.setDirty(false);
            if (saveLW(answerLW))
            {
                q.setRowID(answerLW.getROWID(),false);   
                return true;
            }
            q.setRowID(0,false); //NOT in the temp anymore
        }
        return false;
    }
    
    /**
     * Deletes in one call the upload rows of touched questions that were loaded from there; an
     * empty list makes no delete call.
     */
    protected void deleteAllPreviousQuestionsInUploadTable() //this will delete ALL the previous ROWIDs of touched questions loaded from the upload table
    {
        List<Integer> deleteFromUploadTable = getDeleteAllPreviousQuestionsInUploadTable(_helper.getTouched());
        if (deleteFromUploadTable.size() > 0)
        {
            deleteRowIDsInUpload(deleteFromUploadTable);
        }
    }
    
    /**
     * Collects the positive ROWIDs of upload-table answers. As a side effect it resets every
     * upload-table answer's ROWID to 0 with the false flag, including any already 0. For answers
     * [upload 12, upload 0, temp 5] it returns [12] and resets the first two.
     */
    protected List<Integer> getDeleteAllPreviousQuestionsInUploadTable(List<AnsweredQuestion> allAnsweredQuestions)
    {
        List<Integer> deleteFromUploadTable = new ArrayList<Integer>(0);
        //Make a list of all questions that have been touched and were originally loaded from the upload table
        //These will be deleted
        for (AnsweredQuestion aq : allAnsweredQuestions)
        {
            if (aq.isInUploadTable())
            {
                if (aq.getRowID() > 0)
                {
                    deleteFromUploadTable.add(aq.getRowID()); //prepare to delete this from the upload table
                }
                aq.setRowID(0, false); //NOT loaded in the upload table so rowid is reset
            }
        }
        
        return deleteFromUploadTable;
    }
    
    /**
     * Copies each unbranched upload row into temp with the UNBRANCH state and points the answer at
     * the new temp ROWID, or at 0 if none came back. It then deletes all the original upload rows
     * in one call.
     */
    private void deleteUnbranchedQuestionsInUploadTable()
    {
        List<AnsweredQuestion> deleteUnbranched = getDeleteUnBranchedQuestionsInUploadTable(_helper.getTouched());
        List<Integer> deleteFromUploadTable = new ArrayList<Integer>(deleteUnbranched.size());
        for (AnsweredQuestion aq : deleteUnbranched)
        {
            // The old upload ROWID is recorded before setRowID below replaces it.
            deleteFromUploadTable.add(aq.getRowID());
            Integer rowID = copyRowIDsToFormAnswersLocal(aq.getRowID(), AnsweredQuestion.AnswerState.UNBRANCH);
            if (rowID != null && rowID > 0)
            {
                Logger.info(LOGTAG, "Moved unbranched from upload to temp - old:" + aq.getRowID() + ", new: " + rowID);
                aq.setRowID(rowID, false); //Change the focus to the new ROWID that is now in the temp table
            }
            else
            {
                aq.setRowID(0, false); //NOT loaded in the upload table so rowid is reset
            }
        }
        if (deleteUnbranched.size() > 0)
        {
            deleteRowIDsInUpload(deleteFromUploadTable);
        }
    }
    
    /**
     * Keeps only answers that are in the upload table, have a positive ROWID and are unbranched;
     * empty input gives an empty list.
     */
    protected List<AnsweredQuestion> getDeleteUnBranchedQuestionsInUploadTable(List<AnsweredQuestion> allAnsweredQuestions)
    {
        List<AnsweredQuestion> deleteUnbranchedQuestionsInUploadTable = new ArrayList<AnsweredQuestion>(0);
        for(AnsweredQuestion answeredQuestion : allAnsweredQuestions)
        {
            if(answeredQuestion.isInUploadTable() && answeredQuestion.getRowID() > 0 && answeredQuestion.isUnbranched())
            {
                deleteUnbranchedQuestionsInUploadTable.add(answeredQuestion);
            }
        }
        return deleteUnbranchedQuestionsInUploadTable;
    }
    
    /**
     * Saves each question as an upload record. When a question's ROWID is a temp row, that row is
     * queued for deletion and the ROWID is reset to 0 with the upload flag, so populateLW sets no
     * ROWID on the new upload record.
     */
    protected void saveQuestionsToUploadTable(List<DisplayedQuestion> questionList)
    {
        List<Integer> deleteFromTempList = new ArrayList<Integer>(0);
        for (DisplayedQuestion q : questionList)
        {
            if (!q.isInTableUpload())
            {
                final int tempRowID = q.getRowID();
                if (tempRowID > 0) 
                {
                    //SAVING FROM TEMP TO UPLOAD (after the data has been moved to memory)
                    deleteFromTempList.add(tempRowID);
                    q.setRowID(0, true);
                }                     
            }
            if (canSaveQuestion(q))
            {
                IFormAnswers answerLW = createLW(true);
                // The state is forced to ACTIVE before populateLW copies it into the deleted
                // field, so an unbranched or deleted mark is not carried into the upload table.
                q.getQuestionData().setDeletedOrUnbranchedState(AnsweredQuestion.AnswerState.ACTIVE);//MAke sure deletesFlag is ACTIVE
                populateLW(q,answerLW);
                q.setDirty(false);
                if (saveLW(answerLW))
                {
                    q.setRowID(answerLW.getROWID(),true);
                }
                else
                {
                    q.setRowID(0,true); //NOT in the upload table
                }
            }  
        }
        // Temp rows are deleted after the whole list, whether or not each save succeeded; a
        // question refused by canSaveQuestion still loses its temp row.
        deleteRowIDsInTemp(deleteFromTempList);
    }
    
    /**
     * Marks the temp rows of every queued question with the state's code, then empties the
     * caller's own list. A question with ROWID 0 still adds 0 to the list.
     */
    @Override
    public void markQueuedQuestionsAsDeletedInDB(List<DisplayedQuestion> deleteQueue, AnsweredQuestion.AnswerState state)
    {
        List<Integer> lst = new ArrayList<Integer>();
        for (DisplayedQuestion dq : deleteQueue)
        {
            //NAM/NAU in the DB
            lst.add(dq.getRowID());
        }
        markDeleteStateInTemp(lst, state.getCode());
        deleteQueue.clear();
    }

    /**
     * Fills a record from the question and the helper's visit context; a null record, as the wound
     * strategy returns for temp, is left alone. A required auxiliary question with an empty answer
     * throws NullPointerException after only the deleted field is set.
     */
    protected void populateLW(DisplayedQuestion q, IFormAnswers frlw)
    {
        if (frlw == null)
            return;

        frlw.setDeleted(q.getQuestionData().getAnswerState().getCode());
        final String answer = getAnswerStringForSavingToDB(q);
        
        boolean boolQuestionRequired = FormRunnerHelper.isQuestionRequired(q);
        if(boolQuestionRequired && q.isAuxiliaryAnswerType())
        {
        	Logger.info(getClass().getSimpleName(), String.format("populateLW() for questionid with answer text %d; orig question text was %s and orig aux id %s", 
        			q.getQuestionID(), answer, q.getFirstAnswer().getAuxiliaryID()));

        	if(Utilities.isNullOrEmpty(answer))
        	{
        		throw new NullPointerException(String.format("answer for questionid %s is null", q.getQuestionID()));
        	}
        }
        
        frlw.setAnswer(answer);
        frlw.setCanProcess(getCanProcess(q, answer));
        frlw.setOriginalInsertdDate(new HDateTime());
        frlw.setFormID(q.getFormID());
        frlw.setLevel(q.getLevel());
        frlw.setParentFormID(q.getParentFormID());
        frlw.setQuestionID(q.getQuestionID());
        frlw.setInstanceID(_helper.getInstanceID());
        // Sequence numbers start at 1: position 0 is stored as 1, and the same value is written
        // back onto the question data.
        final int seqno =  q.getQuestionPosition() + 1;
        q.getQuestionData().setSequenceNumber(seqno);
        frlw.setSeqNo(seqno);
        frlw.setQuestionType(q.getType());
        frlw.setVisitStatus(_helper.getVisitStatus());
        frlw.setPatientID(_helper.getPCState().Patient.getPatientID());
        // Outside a visit csvid is stored as -1.
        if (_helper.getPCState().isInVisit())
            frlw.setcsvid(_helper.getCsvid());
        else
            frlw.setcsvid(-1);
        frlw.setepiid(_helper.getPCState().Episode.getEpiID());
        frlw.setFType(_helper.getFormType(q).getFType());
        frlw.setParentQuestionID(q.getParentQuestionID());
        frlw.setscore(q.getScoreForThisQuestion());
        
        // A positive ROWID is copied over with the state forced to CHANGED; ROWID 0 leaves the
        // record as created.
        if (q.getRowID() > 0)
        {
            frlw.setROWID(q.getRowID());
            frlw.setLWStateForced(LWBase.LWStates.CHANGED);
        }
        
        frlw.setOrderId(_helper.getOrderID());
        // Default answers apply only inside a visit whose format is not the
        // required-interventions-and-goals format.
        boolean defaultAnswersRequired =false;
        if(_helper.getPCState().isInVisit() && !_helper.getPCState().Visit.getVisitFormat().isRequiredInterventionsAndGoalsFormat()){
        	defaultAnswersRequired=true;
        }
        
        // Hospice sets the default answer (-1) at level 0 for both 'I' and 'G' form types
        if(ServiceLineType.Hospice.equals(_helper.getPCState().Episode.getServiceLineTypeID()) && defaultAnswersRequired){
            // Only an empty answer is replaced, and the level and form type are read back from the
            // record just filled.
            if(Utilities.isNullOrEmpty(frlw.getAnswer()) && frlw.getLevel().intValue() == 0 && (frlw.getFType().equals('I') || frlw.getFType().equals('G'))){
                frlw.setAnswer("-1");
            }
        }else{
        	if(defaultAnswersRequired){
        		if(Utilities.isNullOrEmpty(frlw.getAnswer()) && frlw.getLevel().intValue() == 0 && (frlw.getFType().equals('I'))){
        			frlw.setAnswer("-1");
        		}else if(Utilities.isNullOrEmpty(frlw.getAnswer()) && frlw.getLevel().intValue() == 1 && (frlw.getFType().equals('G'))){
        			frlw.setAnswer("-1");
        		}      
        	}
        }
    }

    /**
     * What should the 'answer' on the LW object be
     */
    private String getAnswerStringForSavingToDB(DisplayedQuestion frq)
    {
        // The checks run in a fixed order, so a question matching several kinds is saved by the
        // first match; an unmatched type is logged as an error and saved as an empty string.
        final List<Integer> lst = new ArrayList<Integer>();

        final DisplayedAnswer a = frq.getFirstAnswer();
        // With no first answer the result is an empty string; the log level is error only for a
        // valid, active question.
        if (a == null)
        {
            String msg = "Question " + frq.toString() + " did not have a first answer";
            
            if (frq.isAValidAndActiveQuestion())
            {
                Logger.error(LOGTAG, msg);
            }
            else
            { 
                Logger.warning(LOGTAG, msg);
            }
            return ""; 
        }
        if (frq.isSearchTypeAnswer())
            return frq.getFirstAnswer().getSearchAnswer().getValue();
        if (frq.isAuxiliaryAnswerType())
            return a.getAuxiliaryID();
        if (frq.isTextTypeQuestion() || frq.isICDQuestion())
            return a.getAnsweredText();
        
        if (frq.isDateQuestion())
            return a.getAnsweredDateAsStringForSaving();
    
        // List answers are the distinct IDs of checked possible answers, in list order, joined by
        // Utilities.join; checks on 5, 7 and 5 collect [5, 7].
        if (frq.isListQuestion())
        {
            //Get ALL the checks from everywhere and add them in
            final List<DisplayedAnswer> poss = frq.getPossibleAnswers();
            for (DisplayedAnswer posa : poss)
            {
                if (posa.isChecked())
                {
                    final Integer id = posa.getAnswerID();
                    if (!lst.contains(id))
                        lst.add(id);
                }
            }
            return (Utilities.join(lst));
        }
        if (frq.getType() == FormRunnerQuestionType.DISPLAY_ONLY)
            return a.getAnsweredText();
        
        Logger.error(LOGTAG, "Unknown question type being saved: " + frq.getType().toString());
        return "";
    }
    
    /**
     * Gives the false database flag only for a HIDDEN special question with an empty answer; any
     * other question, or a hidden one with an answer, gets true.
     */
    public String getCanProcess(DisplayedQuestion q, String answer)
    {
        boolean tf = !(q.getSpecialQuestionCode() == FormRunnerSpecialQuestionCode.HIDDEN && Utilities.isNullOrEmpty(answer));
        return Utilities.boolean2DBFlag(tf);
    }
    
    //*****************************************************************************
    //subclasses...
    //***************************************************************************** 

    //Create the LW for the temp or upload table
    protected abstract IFormAnswers createLW(boolean isUploadTable);
    
    //Move the given ROWID from the upload table to the temp table
    protected abstract Integer copyRowIDsToFormAnswersLocal(Integer rowIDs, AnsweredQuestion.AnswerState answerState);
    
    
    /**
     * Returns true when the record was stored and its getROWID can be read back; false makes
     * callers reset the question's ROWID to 0.
     */
    protected abstract boolean saveLW(IFormAnswers frlw);
    
    /**
     * Applies the state code to the given temp rows; markQueuedQuestionsAsDeletedInDB is its
     * caller.
     */
    protected abstract boolean markDeleteStateInTemp(List<Integer> rowList, int code);
    
    //Delete ROWIDs from the temp
    protected abstract boolean deleteRowIDsInTemp(List<Integer> deleteFromTempList);
    
    //Delete ROWIDs from the upload
    protected abstract boolean deleteRowIDsInUpload(List<Integer> deleteFromUploadTable);
    
    //Does the strategy support a temp table
    public abstract boolean supportsTempTable();
}
