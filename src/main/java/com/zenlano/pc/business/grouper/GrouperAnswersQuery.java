/*
 * Loads one visit's assessment answers, selected by csvid, into a GrouperAnswers object, and also
 * exposes raw OASIS answer maps. loadFromCSVId runs the clinical and functional query and turns
 * each row into a GrouperAssessmentAnswers. It reduces those rows to a map from question id to a
 * list of integer answers. It then reads episode timing and therapy need with their own queries
 * and copies everything into GrouperAnswers through getQuestionAnswer. Each of the three getOasis
 * methods binds the csvid to one SQL string and flattens the two-column result into a string map
 * with fillMapFromCursor.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * Performs the query on the FormAnswers table to create the GrouperAnswers business object.
 */
public final class GrouperAnswersQuery extends BaseQuery
{
    /**
     * Selects the stored answer text for the listed answer types, paired with the form location of
     * the matching OasisMos entry; fillMapFromCursor keys the resulting map by that location.
     */
    private static final String SELECT_OASIS_PLAIN_ANSWERS_BY_VISIT = "SELECT om.formLocation, fa.answer " +
            "FROM FormAnswers fa " +
            "JOIN OasisMos om ON om.qID = fa.QuestionID " +
            "WHERE fa.csvId = @csvid " +
            "AND fa.answerType IN (2, 5, 7, 8, 9)";

    /**
     * Single-select answers (answerType 3): fa.answer holds the chosen AnswerID, and the joins
     * replace it with that answer's oasisText. These are inner joins, so an answer with no
     * PossibleAnswers, Answers or OasisMos match produces no row.
     */
    private static final String SELECT_OASIS_SINGLE_SELECT_LIST_ANSWERS_BY_VISIT = "SELECT om.formLocation, ans.oasisText " +
            "FROM FormAnswers fa " +
            "JOIN PossibleAnswers pa ON pa.FormID = fa.FormID " +
            "AND pa.QuestionId = fa.QuestionID " +
            "AND pa.AnswerID = fa.answer " +
            "JOIN Answers ans ON ans.AnswerID = pa.AnswerID " +
            "JOIN OasisMos om ON om.qID = pa.QuestionId " +
            "WHERE fa.csvId = @csvid " +
            "AND fa.answerType = 3";

    /**
     * Multi-select answers (answerType 4) give one row for each possible answer that has its own
     * OasisMos location, with '1' when the AnswerID is a whole element of the comma-separated
     * fa.answer. The four WHEN arms cover the sole, first, last and middle positions. For the
     * answer "3,12", AnswerID 3 matches the first-position arm and 12 matches the last-position
     * arm, while 2 matches none and gives '0'.
     */
    private static final String SELECT_OASIS_MULTI_SELECT_ANSWER_LISTS_BY_VISIT = "SELECT om.formLocation, " +
            "CASE " +
                "WHEN fa.answer = pa.AnswerID THEN '1' " +
                "     WHEN fa.answer LIKE pa.AnswerID || ',%' ESCAPE '~' THEN '1' " +
                "     WHEN fa.answer LIKE '%,' || pa.AnswerID ESCAPE '~' THEN '1' " +
                "     WHEN fa.answer LIKE '%,' || pa.AnswerID || ',%' ESCAPE '~' THEN '1' " +
                "ELSE '0' " +
            "END AS oasisAnswer " +
            "FROM FormAnswers fa " +
            "JOIN PossibleAnswers pa ON pa.FormID = fa.FormID " +
                "AND pa.QuestionId = fa.QuestionID " +
            "JOIN OasisMos om ON om.qID = pa.QuestionId " +
                "AND om.aID = pa.AnswerID " +
            "WHERE fa.csvId = @csvid " +
            "AND fa.answerType = 4";

    /**
     * Named placeholder used in every SQL string here; each loader binds the visit id to it with
     * addParameter.
     */
    private static final String CSVID = "@csvid";
    /**
     * Values of the FormQuestions AnswerType column that choose a grouping branch; rows of any
     * other type are ignored when grouping.
     */
    private static final String ANSWER_TYPE_LIST = "L";
    private static final String ANSWER_TYPE_NUMERIC = "N";
    /**
     * Values of the FormQuestions Multiselect column that pick the single-select or multi-select
     * branch for list answers.
     */
    private static final Integer SINGLE_SELECT_LIST = 0;
    private static final Integer MULTI_SELECT_LIST = 1;

    /**
     * SINGLE_ANSWER tells getQuestionAnswer to return the question's first stored integer.
     * MULTI_ANSWER_SELECTED, equal to 1, is what it returns when a multi-select list holds the
     * requested answer id.
     */
    private static final Integer SINGLE_ANSWER=-1;
    private static final Integer MULTI_ANSWER_SELECTED=MULTI_SELECT_LIST;

    /**
     * Question ids looked up in the grouped answer map. The 900295 entry is multi-select, and its
     * answer ids 196, 443, 547 and 699 each feed a separate flag. Every id here also appears in
     * the IN list of SelectClinicalAndFunctionalAssessmentAnswers, so a new id must be added there
     * too or its answer comes back as 0.
     */
    private static final Integer M1030_900295 = 900295;
    private static final Integer M1030_900295_196 = 196;
    private static final Integer M1030_900295_547 = 547;
    private static final Integer M1030_900295_443 = 443;
    private static final Integer M1030_900295_699 = 699;
    private static final Integer M1200_900184 = 900184;
    private static final Integer M1242_900758 = 900758;
    private static final Integer M1311_931108 = 931108;
    private static final Integer M1311_931109 = 931109;
    private static final Integer M1324_931114 = 931114;
    private static final Integer M1334_929337 = 929337;
    private static final Integer M1342_929341 = 929341;
    private static final Integer M1400_929797 = 929797;
    private static final Integer M1620_900277 = 900277;
    private static final Integer M1630_900278 = 900278;
    private static final Integer M1810_900212 = 900212;
    private static final Integer M1820_900214 = 900214;
    private static final Integer M1830_900216 = 900216;
    private static final Integer M1840_900218 = 900218;
    private static final Integer M1850_900220 = 900220;
    private static final Integer M1860_929222 = 929222;
    private static final Integer M2030_900361 = 900361;

    /**
     * Returns one row per answered question from the fixed id list, with its answer type,
     * multiselect flag, raw answer and the first character of the chosen answer's description. The
     * LEFT JOINs compare fa.answer with the AnswerID as text. A comma-separated multi-select
     * answer therefore finds no match and leaves answerFirstCharacter null, which does not matter
     * because that branch uses only the raw answer.
     */
    public static final String SelectClinicalAndFunctionalAssessmentAnswers =
        "SELECT fa.questionid, fq.AnswerType, fq.Multiselect, fa.answer, substr(a.description,1,1) as \'answerFirstCharacter\' " +
            "FROM FormAnswers AS fa " +
                "INNER JOIN FormQuestions AS fq " +
                    "ON fa.formid = fq.FormID " +
                        "AND fa.questionid = fq.QuestionID " +
                "LEFT JOIN PossibleAnswers AS pa " +
                    "ON fq.FormID = pa.FormID " +
                        "AND fq.QuestionID = pa.QuestionID " +
                        "AND fa.answer = cast(pa.AnswerID AS VARCHAR(25)) " +
                "LEFT JOIN Answers AS a " +
                    "ON pa.AnswerID = a.answerid " +
        "WHERE fa.csvid = @csvid " +
            "AND fa.questionid IN (900295, 900184, 900212, 900214," +
                "900216, 900218, 900220, 929222, 900277, 900278, 931114, 929337," +
                "929341, 900361, 900758, 929797, 931108, 931109) ";

    /**
     * Episode timing is read from Patients1 rather than FormAnswers, with one row expected per
     * csvid.
     */
    public static final String SelectEpisodeTiming = "SELECT p1.episodetiming " +
            "FROM Patients1 AS p1 " +
            "WHERE p1.csvid = @csvid ";

    /**
     * Raw answer to question 900001, read on its own and stored as the therapy need number.
     */
    public static final String SelectTherapyNeed = "SELECT Answer " +
            "FROM FORMANSWERS " +
            "WHERE csvid = @csvid " +
            "AND questionid = 900001 " ;


    /**
     * Constructor
     * @param database Database
     */
    public GrouperAnswersQuery(IDatabase database)
    {
        // The loaders in this class are static and take the database explicitly, so calling them
        // needs no instance.
        super(database);
    }

    /**
     * Returns -1 when the visit has no Patients1 row; otherwise the column value goes through
     * Utilities.isNullReturnNegativeOne. The result is closed in finally, so the cursor is
     * released even if reading throws.
     */
    private static int getEpisodeTiming(IDatabase db, Integer csvId) {
        IQuery query = db.createQuery(SelectEpisodeTiming);

        query.addParameter(CSVID, csvId);
        IQueryResult result = db.execSingleResult(query);
        try {
            int returnValue = -1;
            if (result.hasRows()) {
                returnValue = Utilities.isNullReturnNegativeOne(result.getIntAt("episodetiming"));
            }
            return returnValue;
        }
        finally {
            result.close();
        }
    }

    /**
     * Drains the cursor into a map from column 0 to column 1, skipping rows where either value is
     * null. When a key repeats across rows, the value from the last row read is kept. The cursor
     * is closed here, so callers pass a fresh result and must not use it afterwards.
     */
    private static Map<String, String> fillMapFromCursor(IQueryResult queryResult) {
        Map<String, String> map = new HashMap<String, String>();
        while (queryResult.moveNext()) {
            String key = queryResult.getStringAt(0);
            String value = queryResult.getStringAt(1);

            if (key != null && value != null) {
                map.put(key, value);
            }
        }
        queryResult.close();

        return map;
    }

    /**
     * Maps each form location to the chosen answer's oasisText for single-select questions.
     */
    public static Map<String, String> getOasisSingleSelectListAnswers(IDatabase db, int csvId) {
        IQuery query = db.createQuery(SELECT_OASIS_SINGLE_SELECT_LIST_ANSWERS_BY_VISIT);
        query.addParameter(CSVID, csvId);

        return fillMapFromCursor(db.execQuery(query));
    }

    /**
     * Maps each form location to '1' or '0' for each possible answer of a multi-select question.
     */
    public static Map<String, String> getOasisMultiSelectAnswers(IDatabase db, int csvId) {
        IQuery query = db.createQuery(SELECT_OASIS_MULTI_SELECT_ANSWER_LISTS_BY_VISIT);
        query.addParameter(CSVID, csvId);

        return fillMapFromCursor(db.execQuery(query));
    }

    /**
     * Maps each form location to the stored answer text for the plain answer types.
     */
    public static Map<String, String> getOasisPlainAnswers(IDatabase db, int csvId) {
        IQuery query = db.createQuery(SELECT_OASIS_PLAIN_ANSWERS_BY_VISIT);
        query.addParameter(CSVID, csvId);

        return fillMapFromCursor(db.execQuery(query));
    }

    /**
     * Unlike episode timing, a missing row yields 0 rather than -1.
     */
    public static Integer getTherapyNeed(IDatabase db, Integer csvId){
        IQuery query = db.createQuery(SelectTherapyNeed);
        query.addParameter(CSVID, csvId);
        IQueryResult result = db.execSingleResult(query);
        try {
            return (result.hasRows() ? Utilities.isNullReturnNegativeOne(result.getIntAt("Answer")) : 0);
        }
        finally {
            result.close();
        }
    }

    /**
     * Reads the data from the FormAnswers table given the CSVID.
     * @param db Database
     * @param csvId CSVID
     * @return returns GrouperAnswers business object containing the answers from the database
     */
    public static GrouperAnswers loadFromCSVId(IDatabase db, Integer csvId){

        // The main answer cursor is fully read and closed before the two follow-up queries run, so
        // only one result is open at a time.
        IQuery query = db.createQuery(SelectClinicalAndFunctionalAssessmentAnswers);
        query.addParameter(CSVID, csvId);
        IQueryResult result = db.execQuery(query);
        Map<Integer, ArrayList<Integer>> GrouperQuestionsAndAnswers;
        try {
            GrouperQuestionsAndAnswers = GrouperQuestionAndAnswers(result);
        }
        finally {
            result.close();
        }

        int m0110_episodeTiming = getEpisodeTiming(db, csvId);
        Integer m0200_therapyNeed = getTherapyNeed(db, csvId);

        // Any question missing from the grouped map becomes 0 in the returned object.
        return AssignAnswerToQuestions(m0110_episodeTiming,m0200_therapyNeed, GrouperQuestionsAndAnswers);
    }

    /**
     * Grouping the question and its answer and its answer attribute
     * @param result Query result from the FormAnswers, FormQuestion and PossibleAnswers Tables
     * @return GroupedQuestionsAndAnswers HashMap containing the question and list of its answer and its answer attribute
     */
    private static Map<Integer, ArrayList<Integer>> GrouperQuestionAndAnswers(IQueryResult result)
    {
        // Returns an empty map at once when the query has no rows. Otherwise all rows are first
        // copied into GrouperAssessmentAnswers objects and then reduced to a map from question id
        // to a list of integers.
        ArrayList<GrouperAssessmentAnswers> AssessmentAnswers;

        if (result.hasRows()){
            AssessmentAnswers = new ArrayList<GrouperAssessmentAnswers>();
        }
        else
            return new HashMap<Integer, ArrayList<Integer>>();


        Map<Integer, ArrayList<Integer>> GrouperQuestionsAndAnswers = new HashMap<Integer, ArrayList<Integer>>();
        //Put answers into the business object
        while(result.moveNext()){

            AssessmentAnswers.add(new GrouperAssessmentAnswers(result.getIntAt("questionid"),result.getStringAt("AnswerType"),result.getIntAt("Multiselect"),result.getStringAt("answer"),result.getStringAt("answerFirstCharacter")));
        }

        // Each question keeps the list built from the last row seen for its id, because put
        // replaces earlier entries. Rows whose type is neither list nor numeric add nothing.
        for (GrouperAssessmentAnswers assessmentAnswer : AssessmentAnswers) {
            ArrayList<Integer> answers =  new ArrayList<Integer>();
            // Single-select list: the value is the first character of the answer description read
            // as a number, so a description starting with "3" gives [3]. When Utilities.parseInt
            // returns null, "Y" gives 1 and anything else gives 0, so "Yes" gives [1] and "No"
            // gives [0].
            if (assessmentAnswer.get_answerType().equals(ANSWER_TYPE_LIST) && assessmentAnswer.get_multiSelect() == SINGLE_SELECT_LIST){
                String temp = assessmentAnswer.get_answerFirstCharacter();
                Integer retval = Utilities.parseInt(temp);
                if (retval == null)
                    if ("Y".equals(temp))
                        answers.add(1);
                    else
                        answers.add(0);
                else
                    answers.add(retval);

                GrouperQuestionsAndAnswers.put(assessmentAnswer.get_questionID(), answers);

            }else if(assessmentAnswer.get_answerType().equals(ANSWER_TYPE_LIST) && assessmentAnswer.get_multiSelect() == MULTI_SELECT_LIST){
                // Multi-select list: Utilities.splitToIntegers turns the raw answer string holding
                // the selected answer ids into integers, so that getQuestionAnswer can test
                // membership.
                answers = Utilities.splitToIntegers(assessmentAnswer.get_answer());
                GrouperQuestionsAndAnswers.put(assessmentAnswer.get_questionID(), answers);
            }else if (assessmentAnswer.get_answerType().equals(ANSWER_TYPE_NUMERIC)){
                // Numeric: the answer is parsed as a double and truncated toward zero, so "2.7"
                // becomes 2; when Utilities.parseDouble returns null the value is 0.
                Double parsedAnswer = Utilities.parseDouble(assessmentAnswer.get_answer());
                answers.add(parsedAnswer == null ? 0 : parsedAnswer.intValue());
                GrouperQuestionsAndAnswers.put(assessmentAnswer.get_questionID(), answers);
            }
        }

        return GrouperQuestionsAndAnswers;
    }

    /**
     * Assigns the answer to the Grouper Business Object
     * @param episodeTiming Episode timing of the visit
     * @param therapyNeed Number of therapy visits needed
     * @param grouperQuestionsAndAnswers HashMap containing the question and answer
     * @return GrouperAnswers business object filled with the answers
     */
    private static GrouperAnswers AssignAnswerToQuestions(int episodeTiming, Integer therapyNeed, Map<Integer, ArrayList<Integer>> grouperQuestionsAndAnswers)
    {
        // Episode timing and therapy need are copied as read. Every other field goes through
        // getQuestionAnswer, so a question absent from the map is set to 0.
        GrouperAnswers grouperAnswers = new GrouperAnswers();
        grouperAnswers.set_m0110_EPISODE_TIMING(episodeTiming);

        grouperAnswers.set_m2200_THER_NEED_NUM(therapyNeed);

        // These four flags come from the same multi-select question. Each is 1 when its answer id
        // is in the stored list and 0 otherwise, so the list [196, 699] sets the IV infusion and
        // none-above flags and clears the other two.
        grouperAnswers.set_m1030_THH_IV_INFUSION(getQuestionAnswer(grouperQuestionsAndAnswers,M1030_900295,M1030_900295_196,MULTI_ANSWER_SELECTED));
        grouperAnswers.set_m1030_THH_PAR_NUTRITION(getQuestionAnswer(grouperQuestionsAndAnswers,M1030_900295,M1030_900295_443,MULTI_ANSWER_SELECTED));
        grouperAnswers.set_m1030_THH_ENT_NUTRITION(getQuestionAnswer(grouperQuestionsAndAnswers,M1030_900295,M1030_900295_547,MULTI_ANSWER_SELECTED));
        grouperAnswers.set_m1030_THH_NONE_ABOVE(getQuestionAnswer(grouperQuestionsAndAnswers,M1030_900295,M1030_900295_699,MULTI_ANSWER_SELECTED));

        // Single-answer questions take the first integer of their list: the digit from a
        // single-select description or the truncated numeric value.
        grouperAnswers.set_m1200_VISION(getQuestionAnswer(grouperQuestionsAndAnswers,M1200_900184,SINGLE_ANSWER, SINGLE_ANSWER));
        grouperAnswers.set_m1242_PAIN_FREQ_ACTVTY_MVMT(getQuestionAnswer(grouperQuestionsAndAnswers,M1242_900758,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1311_NBR_PRSULC_STG3(getQuestionAnswer(grouperQuestionsAndAnswers,M1311_931109,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1311_NBR_PRSULC_STG4(getQuestionAnswer(grouperQuestionsAndAnswers,M1311_931108,SINGLE_ANSWER,SINGLE_ANSWER));

        grouperAnswers.set_m1324_STG_PRBLM_ULCER(getQuestionAnswer(grouperQuestionsAndAnswers,M1324_931114, SINGLE_ANSWER, SINGLE_ANSWER));
        grouperAnswers.set_m1334_STUS_PRBLM_STAS_ULCR(getQuestionAnswer(grouperQuestionsAndAnswers,M1334_929337,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1342_STUS_PRBLM_SRGCL_WND(getQuestionAnswer(grouperQuestionsAndAnswers,M1342_929341,SINGLE_ANSWER, SINGLE_ANSWER));
        grouperAnswers.set_m1400_WHEN_DYSPNEIC(getQuestionAnswer(grouperQuestionsAndAnswers,M1400_929797,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1620_BWL_INCONT(getQuestionAnswer(grouperQuestionsAndAnswers,M1620_900277,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1630_OSTOMY(getQuestionAnswer(grouperQuestionsAndAnswers,M1630_900278,SINGLE_ANSWER,SINGLE_ANSWER));

        grouperAnswers.set_m1810_CUR_DRESS_UPPER(getQuestionAnswer(grouperQuestionsAndAnswers,M1810_900212,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1820_CUR_DRESS_LOWER(getQuestionAnswer(grouperQuestionsAndAnswers,M1820_900214,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1830_CRNT_BATHG(getQuestionAnswer(grouperQuestionsAndAnswers,M1830_900216,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1840_CUR_TOILTG(getQuestionAnswer(grouperQuestionsAndAnswers,M1840_900218,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1850_CUR_TRNSFRNG(getQuestionAnswer(grouperQuestionsAndAnswers,M1850_900220,SINGLE_ANSWER,SINGLE_ANSWER));
        grouperAnswers.set_m1860_CRNT_AMBLTN(getQuestionAnswer(grouperQuestionsAndAnswers,M1860_929222,SINGLE_ANSWER,SINGLE_ANSWER));

        grouperAnswers.set_m2030_CRNT_MGMT_INJCTN_MDCTN(getQuestionAnswer(grouperQuestionsAndAnswers,M2030_900361,SINGLE_ANSWER,SINGLE_ANSWER));

        return grouperAnswers;
    }

    //Look at HashMap and returns the answer associated with the given question and answer type
    private static Integer getQuestionAnswer(Map<Integer, ArrayList<Integer>> grouperQuestionsAndAnswers, Integer questionID, Integer multiSelectAnswerID, Integer answerID)
    {
        // A missing question gives 0. With SINGLE_ANSWER, a non-empty list returns its first
        // element. Otherwise the list is searched for multiSelectAnswerID, and answerID is
        // returned on a hit. A SINGLE_ANSWER question with an empty list falls through to that
        // search for -1 and so returns 0.
        if(grouperQuestionsAndAnswers.containsKey(questionID)){
            ArrayList<Integer> answer = grouperQuestionsAndAnswers.get(questionID);
            if (multiSelectAnswerID == SINGLE_ANSWER) {
                if (!Utilities.isNullOrEmpty(answer))
                    return answer.get(0);
            }
            if (answer.contains(multiSelectAnswerID))
                    return answerID;

        }

        return 0;
    }
}
