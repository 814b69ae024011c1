/*
 * Holds one row of the clinical and functional answer query: question id, answer type code,
 * multiselect flag, raw answer and first character of the answer description. GrouperAnswersQuery
 * builds one object per row, then reads the getters to decide how each answer becomes integers.
 */
package com.zenlano.pc.business.grouper;

import com.zenlano.core.LWBase;

public final class GrouperAssessmentAnswers extends LWBase
{

    private Integer _questionID;
    private String _answerType;
    private Integer _multiSelect;
    /**
     * Raw FormAnswers text; for multi-select questions it holds the selected answer ids, which
     * GrouperAnswersQuery splits into integers.
     */
    private String _answer;
    /**
     * Null when the answer matched no possible answer in the query, as happens with
     * comma-separated multi-select answers.
     */
    private String _answerFirstCharacter;

   /**
    * Constructor
    * @param questionID QuestionID
    * @param answerType Answer Type of the Answer
    * @param multiSelect MultiSelect
    * @param answer Answer
    * @param answerFirstChararcter First character of the answer description
    */
    public GrouperAssessmentAnswers(Integer questionID, String answerType, Integer multiSelect, String answer, String answerFirstChararcter)
    {
        _questionID = questionID;
        _answerType = answerType;
        _multiSelect = multiSelect;
        _answer = answer;
        _answerFirstCharacter = answerFirstChararcter;
    }

    // Getter methods
    public Integer get_questionID() {
        return _questionID;
    }
    public String get_answerType() {
        return _answerType;
    }
    public Integer get_multiSelect() {
        return _multiSelect;
    }
    public String get_answer() {
        return _answer;
    }
    public String get_answerFirstCharacter() {
        return _answerFirstCharacter;
    }

    // Setter methods
    public void set_questionID(Integer questionID) {
        this._questionID = questionID;
    }
    public void set_answerType(String _answerType) {
        this._answerType = _answerType;
    }
    public void set_multiSelect(Integer _multiSelect) {
        this._multiSelect = _multiSelect;
    }
    public void set_answer(String _answer) {
        this._answer = _answer;
    }
    public void set_answerFirstCharacter(String _answerFirstCharacter) {
        this._answerFirstCharacter = _answerFirstCharacter;
    }
}
