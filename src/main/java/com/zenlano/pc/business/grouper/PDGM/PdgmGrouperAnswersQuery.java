/*
 * Reads the assessment answers stored for one csvid and packs them into a PDGMGrouperAnswers.
 * loadFromCSVId is the entry point. It runs one query over a fixed set of clinical and functional
 * question ids and turns the rows into a map from question id to integer answers. It then runs
 * separate lookups for episode timing, admission source and the M1005 date.
 * AssignAnswerToQuestions builds the result from all of these, reading each map field through
 * getQuestionAnswer. All methods are static and share only the constant SQL text and
 * question/answer id constants.
 */
package com.zenlano.pc.business.grouper.PDGM;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.business.grouper.GrouperAssessmentAnswers;
import com.zenlano.pc.clientcalendar.pdgm.PDGMGrouperAnswers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PdgmGrouperAnswersQuery extends BaseQuery {

    /**
     * Column alias for the first character of an answer's description; three queries select it
     * under this name and the readers fetch it by the same name.
     */
    private static final String ANSWER_FIRST_CHARACTER = "answerFirstCharacter";
    /**
     * Values of FormQuestions.AnswerType that GrouperQuestionAndAnswers converts; rows with any
     * other type are dropped.
     */
    private static final String ANSWER_TYPE_NUMERIC = "N";
    private static final String ANSWER_TYPE_LIST = "L";
    /**
     * Values of the FormQuestions MultiSelect column: 0 marks a single-select list, 1 a
     * multi-select list.
     */
    private static final Integer SINGLE_SELECT_LIST = 0;
    private static final Integer MULTI_SELECT_LIST = 1;
    /**
     * Sentinel passed to getQuestionAnswer meaning "return the stored value"; -1 cannot clash with
     * the positive answer ids it would otherwise be searched for.
     */
    private static final Integer SINGLE_ANSWER = -1;
    /**
     * Value getQuestionAnswer returns when an M1033 option is among the selected ids, so each
     * option field reads 1 when ticked and 0 otherwise.
     */
    private static final Integer MULTI_ANSWER_SELECTED = MULTI_SELECT_LIST;
    /**
     * Placeholder spliced into the SQL text; the name given to addParameter must match it exactly
     * for the csvid to be bound.
     */
    private static final String CSVID = "@csvid";

    /**
     * The M1005 answer is stored as text and later parsed as MM/dd/yyyy by getAnswerToM1005.
     */
    private static final String SelectM1005Answer = "SELECT fa.answer FROM FormAnswers AS fa WHERE fa.csvid = " + CSVID + " AND fa.questionid = 900290";

    private static final String SelectEpisodeTiming = "SELECT p1.episodetiming FROM Patients1 AS p1 WHERE p1.csvid = " + CSVID + " ";

    /*The following query returns multiselect value which would be used to decide
    if a particular answer is from multi-select or single-select sections*/
    private static final String CheckMultiselectForAdmissionSource = " SELECT fq.MultiSelect,Answer " +
            " FROM FormAnswers AS fa " +
            " INNER JOIN FormQuestions AS fq ON fa.formid = fq.FormID AND fa.questionid = fq.QuestionID " +
            " LEFT JOIN PossibleAnswers AS pa ON fq.FormID = pa.FormID AND fq.QuestionID = pa.QuestionID " +
            "AND fa.answer = cast(pa.AnswerID AS VARCHAR(25)) " +
            " LEFT JOIN Answers AS a ON pa.AnswerID = a.answerid " +
            " WHERE fa.csvid = " + CSVID +
            "  AND fa.questionid IN (900289, 929289) ";

    /**
     * Used only when the admission-source question is single-select; the joins resolve the stored
     * answer id to its description and keep its first character.
     */
    private static final String SelectPDGMAdmissionSource = " SELECT substr(a.description,1,1) as '" + ANSWER_FIRST_CHARACTER + "' " +
            " FROM FormAnswers AS fa " +
            " INNER JOIN FormQuestions AS fq ON fa.formid = fq.FormID AND fa.questionid = fq.QuestionID " +
            " LEFT JOIN PossibleAnswers AS pa ON fq.FormID = pa.FormID AND fq.QuestionID = pa.QuestionID " +
            "AND fa.answer = cast(pa.AnswerID AS VARCHAR(25)) " +
            " LEFT JOIN Answers AS a ON pa.AnswerID = a.answerid " +
            " WHERE fa.csvid = " + CSVID +
            "  AND fa.questionid IN (900289, 929289) ";

    /* Case Admission Source: Multi Selected when value is 1
    * */
    private static final String SelectPDGMAdmissionSourceAnswer = " SELECT substr(a.description,1,1) as '" + ANSWER_FIRST_CHARACTER + "' " +
            " FROM Answers AS a " +
            " WHERE a.answerid = @answer";

    /**
     * One row per answered question among the listed ids. The LEFT JOINs keep rows whose answer is
     * not a single possible-answer id, such as numeric values or comma-separated multi-select
     * lists; for those rows answerFirstCharacter comes back null.
     */
    private static final String SelectPDGMClinicalAndFunctionalAssessmentAnswers = "SELECT fa.questionid, fq.AnswerType, fq.Multiselect, fa.answer, substr(a.description,1,1) as '" + ANSWER_FIRST_CHARACTER + "'" +
            " FROM FormAnswers AS fa" +
            " INNER JOIN FormQuestions AS fq ON fa.formid = fq.FormID AND fa.questionid = fq.QuestionID" +
            " LEFT JOIN PossibleAnswers AS pa ON fq.FormID = pa.FormID AND fq.QuestionID = pa.QuestionID" +
            " AND fa.answer = cast(pa.AnswerID AS VARCHAR(25))" +
            " LEFT JOIN Answers AS a ON pa.AnswerID = a.answerid" +
            " WHERE fa.csvid = " + CSVID +
            " AND fa.questionid IN (921033,929210,900212,900214,900216,900216,900218,900220,929222)";

    /* M1033 | 921033 */
    private static final Integer M1033_921033 = 921033;
    /* M1033 | 921033 possible answers*/
    private static final Integer M1033_921033_921957 = 921957;
    private static final Integer M1033_921033_921958 = 921958;
    private static final Integer M1033_921033_921959 = 921959;
    private static final Integer M1033_921033_921960 = 921960;
    private static final Integer M1033_921033_921961 = 921961;
    private static final Integer M1033_921033_921962 = 921962;
    private static final Integer M1033_921033_921006 = 921006;
    private static final Integer M1033_921033_921007 = 921007;
    private static final Integer M1033_921033_921008 = 921008;
    private static final Integer M1033_921033_921966 = 921966;

    /* M1800 | 929210 */
    private static final Integer M1800_929210 = 929210;
    /* M1810 | 900212 */
    private static final Integer M1810_900212 = 900212;
    /* M1820 | 900214 */
    private static final Integer M1820_900214 = 900214;
    /* M1830 | 900216 */
    private static final Integer M1830_900216 = 900216;
    /* M1840 | 900218 */
    private static final Integer M1840_900218 = 900218;
    /* M1850 | 900220 */
    private static final Integer M1850_900220 = 900220;
    /* M1860 | 929222 */
    private static final Integer M1860_929222 = 929222;

    /**
     * Only passes the database to BaseQuery; the static loaders receive the database as an
     * argument instead.
     */
    public PdgmGrouperAnswersQuery(IDatabase database){super(database);}

    /**
     * Builds the admission source as a list of first characters. It first reads the question's
     * MultiSelect flag and raw answer. For a single-select question it runs a second query that
     * resolves the description. For a multi-select question it resolves each comma-separated
     * answer id separately.
     */
    private static List<String> getAdmissionSource(IDatabase database, Integer csvid) {
        List<String> admissionSource = new ArrayList<>();

        IQuery query = database.createQuery(CheckMultiselectForAdmissionSource);
        query.addParameter("@csvid", csvid);
        // execSingleResult exposes one row, so only that row's MultiSelect and Answer decide which
        // branch runs.
        try (IQueryResult queryResult = database.execSingleResult(query)) {
            if(queryResult.hasRows())
            {
                Integer MultiSelect = queryResult.getIntAt("MultiSelect");
                // MultiSelect is unboxed here; a null column value would throw rather than fall
                // through.
                if(MultiSelect.intValue() == SINGLE_SELECT_LIST) // SINGLE ANSWER
                {
                    IQuery singleAnswerQuery = database.createQuery(SelectPDGMAdmissionSource);
                    singleAnswerQuery.addParameter("@csvid", csvid);
                    IQueryResult singleAnswer = database.execSingleResult(singleAnswerQuery);
                    if(singleAnswer.hasRows()) {
                        // A single-select answer contributes exactly one character, or nothing
                        // when the joined query finds no row.
                        admissionSource.add(singleAnswer.getStringAt(ANSWER_FIRST_CHARACTER));
                        singleAnswer.close();
                    } else {
                        singleAnswer.close();
                    }
                } else if(MultiSelect.intValue() == MULTI_SELECT_LIST) {   // MULTI SELECT
                    // For a multi-select answer the text holds answer ids joined by commas. For
                    // example, "12,15" causes two lookups in the Answers table and adds two
                    // characters in that order.
                    String multiAnswer = queryResult.getStringAt("Answer");
                    for (String ans : multiAnswer.split(",")) {
                        IQuery splitAnswers = database.createQuery(SelectPDGMAdmissionSourceAnswer);
                        splitAnswers.addParameter("@answer", ans);
                        IQueryResult splitResult = database.execSingleResult(splitAnswers);
                        admissionSource.add(splitResult.getStringAt(ANSWER_FIRST_CHARACTER));
                        splitResult.close();
                    }
                }
            }
        }

        // Empty when the check query finds no row or MultiSelect is neither 0 nor 1.
        return admissionSource;
    }

    private static Integer getEpisodeTiming(IDatabase database, Integer csvid) {
        // -1 stays the result when the patient row is missing.
        Integer episodeTiming = -1;
        IQuery query = database.createQuery(SelectEpisodeTiming);
        query.addParameter("@csvid", csvid);
        try (IQueryResult queryResult = database.execSingleResult(query)) {
            if (queryResult.hasRows()) {
                episodeTiming = Utilities.isNullReturnNegativeOne(queryResult.getIntAt("episodetiming"));
            }
        }

        return episodeTiming;
    }

    /**
     * Returns the M1005 date as an HDateTime, or null when there is no answer or the text does not
     * parse as MM/dd/yyyy.
     */
    private static HDateTime getAnswerToM1005(IDatabase database, Integer csvid) {
        String answer = "";
        IQuery query = database.createQuery(SelectM1005Answer);
        query.addParameter("@csvid", csvid);
        IQueryResult queryResult = database.execSingleResult(query);
        try {
            if (queryResult.hasRows()) {
                try {
                    answer = queryResult.getStringAt("answer");
                    // Locale.US fixes how the pattern is read regardless of the server's default
                    // locale.
                    DateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Date startDate = df.parse(answer);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(startDate);
                    // Calendar.MONTH is zero-based, so a March answer passes 2 as the month to
                    // HDateTime unchanged.
                    HDateTime HANONDate = new HDateTime(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    return HANONDate;
                } catch (ParseException parseExc) {
                    // The parse failure is logged and the method falls through to return null
                    // instead of propagating.
                    Logger.errorThrowInDebug(String.format("PdgmGrouperAnswersQuery - getAnswerToM1005." +
                            " Unable to parse date from m1005: %s", answer), parseExc);
                }
            }
        } finally {
            // The finally block closes the result on every path, including the early return of the
            // parsed date.
            queryResult.close();
        }
        return null;
    }

    /**
     * Entry point. Runs the main answers query and closes its result once the map is built, then
     * gathers the three separately queried values and assembles the result.
     */
    public static PDGMGrouperAnswers loadFromCSVId(IDatabase database, Integer csvid){
        IQuery GrouperQuestionAndAnswerQuery = database.createQuery(SelectPDGMClinicalAndFunctionalAssessmentAnswers);
        GrouperQuestionAndAnswerQuery.addParameter(CSVID, csvid);

        Map<Integer, ArrayList<Integer>> _grouperQuestionsAndAnswers;
        try(IQueryResult qr = database.execQuery(GrouperQuestionAndAnswerQuery)){
            _grouperQuestionsAndAnswers = GrouperQuestionAndAnswers(qr);
        }
        // Java evaluates arguments left to right, so the lookups run in this order: episode
        // timing, admission source, then M1005.
        return AssignAnswerToQuestions(
                getEpisodeTiming(database,csvid)
                , getAdmissionSource(database,csvid)
                , getAnswerToM1005(database,csvid)
                ,_grouperQuestionsAndAnswers);
    }

    /**
     * Works in two passes. All rows are first copied into GrouperAssessmentAnswers objects, then
     * each object is converted by answer type and multi-select flag into a list of integers under
     * its question id.
     */
    private static Map<Integer, ArrayList<Integer>> GrouperQuestionAndAnswers(IQueryResult qr){
        /*
         *  Maps each question id to its answer values: the converted first character for
         *  single-select lists, the selected answer ids for multi-select lists and the
         *  whole number for numeric answers.
         * */

        if (!qr.hasRows()) {
            // An empty map makes every assessment field in AssignAnswerToQuestions default to 0.
            return new HashMap<>();
        }

        ArrayList<GrouperAssessmentAnswers> dataList = new ArrayList<>();

        while(qr.moveNext()){
            GrouperAssessmentAnswers itemDetail = new GrouperAssessmentAnswers(
                    qr.getIntAt("questionid")
                    ,qr.getStringAt("AnswerType")
                    ,qr.getIntAt("Multiselect")
                    ,qr.getStringAt("answer")
                    ,qr.getStringAt(ANSWER_FIRST_CHARACTER));
            dataList.add(itemDetail);
        }

        Map<Integer, ArrayList<Integer>> _grouper_Questions_Answers = new HashMap<>();

        for (GrouperAssessmentAnswers item : dataList){
            // A fresh list per row; if a question id appears twice, put keeps the later row's
            // answer.
            ArrayList<Integer> ans = new ArrayList<>();

            if(item.get_answerType().equals(ANSWER_TYPE_LIST)
					&& item.get_multiSelect().equals(SINGLE_SELECT_LIST)){
                //this is for single select

                String ansCharacter = item.get_answerFirstCharacter();
				// A non-numeric first character maps "Y" to 1 and anything else to 0. A digit is
				// stored as its value. For example, "Yes" gives [1], "No" gives [0] and a
				// description starting with "2" gives [2].
				if(Utilities.parseInt(ansCharacter) == null){
				    if(ansCharacter.equals("Y"))
                        ans.add(1);
				    else
				        ans.add(0);
                }else{
                    ans.add(Utilities.parseInt(ansCharacter));
                }

                _grouper_Questions_Answers.put(item.get_questionID(), ans);
            }else if(item.get_answerType().equals(ANSWER_TYPE_LIST)
                     && item.get_multiSelect().equals(MULTI_SELECT_LIST)){
                // this is for multiselect

				ArrayList<Integer> answersList = Utilities.splitToIntegers(item.get_answer());
				// The raw answer text is converted by splitToIntegers into the selected answer
				// ids, which getQuestionAnswer later tests for membership.
				_grouper_Questions_Answers.put(item.get_questionID(), answersList);
            }else if(item.get_answerType().equals(ANSWER_TYPE_NUMERIC)){
                Double parsedDoubleAnswer = Utilities.parseDouble(item.get_answer());
                // intValue truncates toward zero, so "3.7" becomes 3. An unparseable answer parses
                // to null and is then stored through isNullReturnZero.
                Integer parsedNumericAnswer = parsedDoubleAnswer == null ? null : parsedDoubleAnswer.intValue();
                parsedNumericAnswer = Utilities.isNullReturnZero(parsedNumericAnswer);
                ans.add(parsedNumericAnswer);
                _grouper_Questions_Answers.put(item.get_questionID(), ans);
            }
        }
        // Question ids whose rows had another answer type, or no row at all, are absent from the
        // map.
        return _grouper_Questions_Answers;
    }

    /**
     * Copies the three directly queried values into a new PDGMGrouperAnswers. It then fills every
     * M1033 option and each functional question from the answer map through getQuestionAnswer.
     */
    private static PDGMGrouperAnswers AssignAnswerToQuestions(Integer episodeTiming,
                                                              List<String> admissionSource,
                                                              HDateTime inPatientEventDate,
                                                              Map<Integer, ArrayList<Integer>> grouperQuestionsAndAnswers)
    {

        // Each call builds a new result object; no state is shared between calls.
        PDGMGrouperAnswers grouderAnswerAssigned = new PDGMGrouperAnswers();
        grouderAnswerAssigned.setM0110EpisodeTiming(episodeTiming);
        grouderAnswerAssigned.setM1000AdmissionSource(admissionSource);
        grouderAnswerAssigned.setM1005InpatientEventDate(inPatientEventDate);

        /* The M1033 question is a multi-select; each answer is checked separately.
         */
        grouderAnswerAssigned.setM1033FallsHistory(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921957, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033UnintentWeightLoss(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921958, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033MulitpleHospitilizations(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921959, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033MultipleEmergencies(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921960, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033DeclineInMental(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921961, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033HistoryOfDifficulty(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921962, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033TakingMore5Meds(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921006, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033ReportingExhaustion(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921007, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033OtherRisk(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921008, MULTI_ANSWER_SELECTED));
        grouderAnswerAssigned.setM1033NoneOfAbove(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1033_921033, M1033_921033_921966, MULTI_ANSWER_SELECTED));

        /* Case M1800 - Grooming */
        grouderAnswerAssigned.setM1800Grooming(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1800_929210, SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1810 - Dressing Upper Body */
        grouderAnswerAssigned.setM1810CurDressUpper(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1810_900212, SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1820 - Dressing Lower Body */
        grouderAnswerAssigned.setM1820CurDressLower(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1820_900214, SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1830 - Bathing */
        grouderAnswerAssigned.setM1830CrntBathg(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1830_900216, SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1840 - Toilet Transferring */
        grouderAnswerAssigned.setM1840CurToiltg(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1840_900218,SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1850 Transfering */
        grouderAnswerAssigned.setM1850CurTrnsfrng(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1850_900220, SINGLE_ANSWER, SINGLE_ANSWER));

        /* Case M1860 - The ambulation/locomotion question */
        grouderAnswerAssigned.setM1860CrntAmbltn(getQuestionAnswer(grouperQuestionsAndAnswers,
                M1860_929222, SINGLE_ANSWER, SINGLE_ANSWER));

        return grouderAnswerAssigned;
    }

    /* Explanation of Parameters
     * questionID - Question ID from the Assessment
     * multiSelectAnswerID - if question is a multi select, this is the specific answer ID for that question
     * answerID - value returned if the multiSelectAnswerID is there
     * */
    private static Integer getQuestionAnswer(Map<Integer, ArrayList<Integer>> grouperQuestionsAndAnswers, Integer questionID, Integer multiSelectAnswerID, Integer answerID) {
        // 0 is returned when the question is missing or, for an option check, when the option was
        // not selected.
        Integer returnAnswer = 0;
        if (grouperQuestionsAndAnswers.containsKey(questionID)) {
            ArrayList<Integer> questionAnswer = grouperQuestionsAndAnswers.get(questionID);
            // SINGLE_ANSWER requests the first stored value. For example, {929210: [2]} yields 2
            // for M1800. If the list is empty the code falls through to the membership test, which
            // cannot find -1 and so returns 0.
            if (multiSelectAnswerID.equals(SINGLE_ANSWER) && !Utilities.isNullOrEmpty(questionAnswer)) {
                return questionAnswer.get(0);
            }
            // For example, with {921033: [921957, 921960]}, asking for 921957 returns 1 and asking
            // for 921958 returns 0.
            if (questionAnswer.contains(multiSelectAnswerID)) {
                return answerID;
            }
        }
        return returnAnswer;
    }

}
