package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.android.pc.db.query.FormAnswerHistoryQuery;
import com.zenlano.android.pc.db.query.OasisHistoryQuery;
import com.zenlano.android.pc.db.query.QuestionsQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.lw.FormAnswerHistory;
import com.zenlano.pc.interfaces.lw.OasisHistory;
import com.zenlano.pc.interfaces.lw.Questions;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * One earlier visit's answer to a question, used for look-back display.
 */
public class QuestionLookBackInfo
{
    private static final String LOGTAG = "OasisLookBackInfo";
    public static final String  NOT_ANSWERED = "NOT ANSWERED";
    public static final String  NO_LONGER_EXISTS = "ANSWER DOES NOT EXIST";
    private String              _serviceCode;

    private HDateTime           _visitDate;
    private int                 _questionID;
    private String              _answerText;
    private String              _assessmentCategoryDescription;
    private String              _questionDesc;
    private String              _visitType;
    private Integer				_agid;

    private QuestionLookBackInfo(final HDateTime visitDate, final int questionID, final String answerText, final String assessmentCategoryDescription, final String questionDesc, final String visitType, final Integer agentID)
    {
        _visitDate                      = visitDate;
        _questionID                     = questionID;
        _answerText                     = answerText;
        _assessmentCategoryDescription  = assessmentCategoryDescription;
        _questionDesc                   = questionDesc;
        _visitType                      = visitType;
        _agid							= agentID;
    }

    public HDateTime getVisitDate() { return _visitDate; }
    public int getQuestionID() { return _questionID; }
    public String getAnswerText() { return _answerText; }
    public String getAssessCatDesc() { return _assessmentCategoryDescription; }
    public String getQuestionDesc() { return _questionDesc; }
    public String getVisitType() { return _visitType; }
    public String getServiceCode() { return (_serviceCode ); }
    /**
     * Unboxes the agent ID, so a null agent ID throws here.
     */
    public int getAgentID() { return _agid; }

    /**
     * Create the look back info list for a question
     * @param db IDatabase : Represent database connection
     * @param patientid int :  Represent Current Patient ID
     * @param epiid int : Represent Current Episode ID
     * @param qidCurrentQuestion int : form runner's question id
     * @return list of QuestionLookBackInfo objects, or null if there is none
     */
    public static List<QuestionLookBackInfo> createLookBackInfo(final IDatabase db, final int patientid, final int epiid,
                                                                int qidCurrentQuestion)
    {
        List<QuestionLookBackInfo> lookBackList = new ArrayList<QuestionLookBackInfo>();
        // The form question ID is first mapped to the question ID used by the history tables.
        int questionID = getQuestionID(db, qidCurrentQuestion);
        Questions question = new QuestionsQuery(db).loadQuestion(questionID);
        if (question == null)
        {
            Logger.warning("FormRunner",
                           "Lookback question information not found for " +
                               "QID " + questionID);

            return null;
        }

        // Get the look back information for the specified question
        List<LWBase> lbInfo = getLookBackInfo(db,patientid, epiid, questionID);

        // If history does not exists, update nothing and return null
        if (lbInfo == null)
            return null;

        // Rows come in order, and only the first row of each run with the same visit and question
        // is used; getOasisAnswerHistory already joins every answer of that visit and question.
        int previousVisitID = 0;
        int previousQID = 0;
        int tempQID = 0;
        int tempVisitID = 0;

        // Both IDs start at 0, so a first row with visit 0 and question 0 would be skipped.
        for (int idx = 0; idx < lbInfo.size(); idx++)
        {
            // Get Current row
            LWBase lookBackInfo = lbInfo.get(idx);

            // If it is oasis type, get answer
            // getting visit id and question id
            if (lookBackInfo instanceof OasisHistory)
            {
                OasisHistory oasisHistory = (OasisHistory)lookBackInfo;
                tempVisitID = oasisHistory.getVisitID();
                tempQID = oasisHistory.getQuestionID();
            }

            // If it is not oasis type, get answer
            // getting visit id and question id
            if (lookBackInfo instanceof FormAnswerHistory)
            {
                FormAnswerHistory formAnsHist = (FormAnswerHistory)lookBackInfo;
                tempVisitID = formAnsHist.getCevid();
                tempQID = formAnsHist.getQid();
            }

            // If we are on different visit id or
            // question is different than previous question,
            // then do add
            if ((tempVisitID != previousVisitID) ||
                    (tempQID != previousQID))
            {
                String answerDesc = getAnswer(db, lookBackInfo);


                // Only add an entry if an answer exists
                if (answerDesc != null && answerDesc.length() != 0 && !answerDesc.equals( NOT_ANSWERED ))
                {
                    String assessCatDesc = getAssessCatDesc(db, question.getaicid());
                    HDateTime vDate = getVisitDateFromLookBack(lookBackInfo);
                    String visitType = getVisitType(db, lookBackInfo);
                    Integer agentID = getAgentIDFromLookBack(lookBackInfo);

                    // Every entry uses the mapped question ID and the description of the loaded
                    // question, not the ID on the row.
                    QuestionLookBackInfo qlbi =  new QuestionLookBackInfo(vDate, questionID, answerDesc,
                                      assessCatDesc, question.getDescription(), visitType, agentID);

                    lookBackList.add(qlbi);
                }

                // Let's update the record's previous record
                // referencing this current record
                previousVisitID = tempVisitID;
                previousQID = tempQID;
            }
        }

        // Callers get null rather than an empty list when nothing was answered.
        if (lookBackList.size() == 0)
            return null;

        return lookBackList;
    }

    /**
     * Get look back information for current patient and current question
     * @param db IDatabase : Represent Laptop Database layer
     * @param paid int : Represent Current Patient ID
     * @param epiid int : Represent Current Episode ID
     * @param qid int : Represent Current Question ID
     * @return list of OASIS or form answer history rows, or null if there is none
     */
    private static List<LWBase> getLookBackInfo(final IDatabase db,int paid, int epiid, int qid)
    {
        //Check for Oasis Lookback history
        List<LWBase> ohList = new OasisHistoryQuery(db).loadLookbackQuestionHistory(paid, qid, false);
        if (ohList == null)
        {
            //Check for Form Lookback history
            List<LWBase> farList = new FormAnswerHistoryQuery(db).getLookBackInfo(epiid, qid);
            if (farList != null)
            	return farList;
            return null;
        }

        return ohList;
    }

    /**
     * Get Question ID from question mapping table from current questionID
     * @param db IDatabase : Represents Laptop Database layer
     * @param qidCurrentQuestion int : Represents questionID from answers table
     * @return questionID int
     */
    private static int getQuestionID(IDatabase db, int qidCurrentQuestion)
    {
        return new OasisHistoryQuery(db).getQuestionIDFromMapping(qidCurrentQuestion);
    }


    /**
     * Get answer
     * @param db IDatabase
     * @param lookBackInfo LWBase : look back history row
     * @return String Object value which contains all the similar answers.
     */
    private static String getAnswer(final IDatabase db, LWBase lookBackInfo)
    {
        String answer = "";

        if (lookBackInfo instanceof OasisHistory)
        {
            OasisHistory oasisHistory = (OasisHistory)lookBackInfo;
            answer = getOasisAnswerHistory(db, oasisHistory);
        }

        // Anything that is neither kind of history gives an empty answer and is then skipped.
        if (lookBackInfo instanceof FormAnswerHistory)
        {
            FormAnswerHistory formAnsHist = (FormAnswerHistory)lookBackInfo;
            answer = formAnsHist.getAnswer();
        }


        return answer;
    }


    /**
     * Get OASIS answer
     * @param db IDatabase
     * @param oasisHistory OasisHistory : OASIS history row
     * @return String Object value which contains all the similar answers.
     */
    private static String getOasisAnswerHistory(final IDatabase db,
                                                OasisHistory oasisHistory)
    {
        String answer = "";

        if (oasisHistory == null)
            return answer;

        // Let's retrieve answer from OASIS answers table for desired question
        List<OasisHistory> answerList = new OasisHistoryQuery(db).loadListByPatientVisitAndQuestionID(oasisHistory.getPatientID(),
                                                                                                      oasisHistory.getVisitID(), oasisHistory.getQuestionID());

        // Let's read records from list
        if (answerList != null && !answerList.isEmpty())
        {
            for (OasisHistory oh : answerList)
            {
                // If OASIS object is valid object,
                // then do concatenation
                if (oh != null && !Utilities.isNullOrEmpty(oh.getAnswerText()))
                    answer += oh.getAnswerText().trim() + "\n";
            }
        }
        else
        {
            // NOT_ANSWERED is only used when the query returns no rows; rows with only blank text
            // give an empty string instead.
            answer = NOT_ANSWERED;
        }

        return answer;
    }


    /**
     * Get assessment category description
     * @param db LaptopDatabase
     * @param aicid int : AIC id
     * @return String : value of AssessCategoryDescription
     */
    private static String getAssessCatDesc(final IDatabase db, Integer aicid)
    {
        AssessCategoriesQuery acq = new AssessCategoriesQuery(db);
        String description = "";

        if (aicid != null)
        {
            description = acq.getAssessCategoryDescription(aicid);
            if (description  == null)
            {
                Logger.warning(LOGTAG, "Invalid AssessCategoryDescription for " + aicid);
                description = "";
            }
        }
        else
            Logger.warning(LOGTAG, "Null aicid");

        return description;
    }


    /**
     * Get visit date from QuestionLookBack object
     * @param lookBackObject Object containing look back info
     * @return HDateTime Object which is getting retrieved from above object
     */
    private static HDateTime getVisitDateFromLookBack(LWBase lookBackObject)
    {
        if (lookBackObject instanceof OasisHistory)
        {
            return ((OasisHistory)lookBackObject).getVisitDate();
        }

        if (lookBackObject instanceof FormAnswerHistory)
        {
            return ((FormAnswerHistory)lookBackObject).getVisitDate();
        }

        return null;
    }


    /**
     * Get the visit type of the service code of a look back row
     * @param db IDatabase
     * @param lookBackObject Object containing look back info
     * @return visit type, or "unknown visit type" if the service code is missing
     */
    private static String getVisitType(IDatabase db, LWBase lookBackObject)
    {
        String visitType = null;
        int scid = -1;

        if (lookBackObject instanceof OasisHistory)
        {
            scid = ((OasisHistory)lookBackObject).getServiceCodeID();
            ServiceCodes sc = getServiceCode(db,scid);
            if (sc == null) {
                Logger.warning(LOGTAG, "Service Code ID " + scid + " is not in the servicecodes table") ;
                return "unknown visit type";
            }
            return sc.getVisitType();
        }

        if (lookBackObject instanceof FormAnswerHistory)
        {
            scid = ((FormAnswerHistory)lookBackObject).getScId();
            ServiceCodes sc = getServiceCode(db,scid);
            if (sc == null) {
                Logger.warning(LOGTAG, "Service Code ID " + scid + " is not in the servicecodes table") ;
                return "unknown visit type";
            }
            return sc.getVisitType();
        }
        return visitType;
    }

    /**
     * @param lookBackObject Object containing look back info
     * @return agent ID, or -1 for an unknown row type
     */
    private static Integer getAgentIDFromLookBack(LWBase lookBackObject)
    {
        if (lookBackObject instanceof OasisHistory)
            return ((OasisHistory)lookBackObject).getAgentID();
        if (lookBackObject instanceof FormAnswerHistory)
            return ((FormAnswerHistory)lookBackObject).getAgentId();
        return -1;        
    }
    
    /**
     * @param db IDatabase
     * @param scid int : service code ID
     * @return the service code row
     */
    private static ServiceCodes getServiceCode(IDatabase db, int scid)
    {
        return new ServiceCodesQuery(db).loadByServiceCodeID(scid);
    }
}
