/*
 * Maps therapy question answer-type characters to NUMERIC or LIST; any unmatched character, and
 * '\0' itself, gives NONE.
 */
package com.zenlano.pc.business.therapy;

public enum TherapyQuestionType {
    NONE('\0'),
    NUMERIC('N'),
    LIST('L');
	
    public final char Code;

    TherapyQuestionType(char val) {
        Code = val;
    }
    
    public static TherapyQuestionType char2AnswerType(char answerType) {
    	TherapyQuestionType[] answerTypes = TherapyQuestionType.values();
    	for(TherapyQuestionType type : answerTypes) {
    		if (type.Code == answerType) {
    			return type;
    		}
    	}
    	return TherapyQuestionType.NONE;
    }    
}
