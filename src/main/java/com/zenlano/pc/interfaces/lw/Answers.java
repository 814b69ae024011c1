/*
 * Represents one possible answer to a question and serves it to form-running code through
 * IPossibleAnswer. The constructor copies the values and seeds the list of next form IDs, and
 * AddFormID can append more later. getNextFormIDs hands out that same list, so changes made
 * through it are seen by this object too. getAnswerID and getA_AnswerID both return the A_AnswerID
 * value.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.pc.interfaces.formrunner.IPossibleAnswer;

import java.util.ArrayList;
import java.util.List;

public final class Answers extends LWBase implements IPossibleAnswer{
        private Integer _PA_ROWID;
        private Character _PA_active;
        private Integer _PA_AnswerID;
        private Integer _AnswerSeq;
        private Integer _FormID;
        private Integer _NeedsValidation;
        /**
         * Starts empty rather than null, so getNextFormIDs never returns null and an answer with
         * no next form yields an empty list.
         */
        private List<Integer> _NextFormIDs = new ArrayList<Integer>();
        private Integer _PAID;
        private Integer _QuestionID;
        private Integer _score;
        private Integer _A_ROWID;
        private Character _A_active;
        private Integer _A_AnswerID;
        private String _Description;
        private String _oasistext;

        public Answers(Integer cPA_ROWID, Character cPA_active, Integer cPA_AnswerID, Integer cAnswerSeq,
                        Integer cFormID,Integer cNeedsValidation,Integer cNextFormID,Integer cPAID,Integer cQuestionID,
                        Integer cscore,Integer cA_ROWID,Character cA_active,Integer cA_AnswerID,String cDescription,
                        String coasistext){
                _PA_ROWID=cPA_ROWID;
                _PA_active=cPA_active;
                _PA_AnswerID=cPA_AnswerID;
                _AnswerSeq=cAnswerSeq;
                _FormID=cFormID;
                _NeedsValidation=cNeedsValidation;
                // Needed because AddFormID takes an int and unboxing a null Integer throws
                // NullPointerException; a null cNextFormID leaves the list empty, any other value
                // becomes its first entry.
                if (cNextFormID != null)
                	AddFormID(cNextFormID);
                _PAID=cPAID;
                _QuestionID=cQuestionID;
                _score=cscore;
                _A_ROWID=cA_ROWID;
                _A_active=cA_active;
                _A_AnswerID=cA_AnswerID;
                _Description=cDescription;
                _oasistext=coasistext;

        }

        public Integer getPA_ROWID(){return _PA_ROWID;}
        public Character getPA_active(){return _PA_active;}
        public Integer getPA_AnswerID(){return _PA_AnswerID;}
        public Integer getAnswerSeq(){return _AnswerSeq;}
        public Integer getFormID(){return _FormID;}
        public Integer getNeedsValidation(){return _NeedsValidation;}
        @Override
        public List<Integer> getNextFormIDs(){return _NextFormIDs;}
        /**
         * Duplicates are kept: adding 7 twice gives a list holding 7 two times.
         */
        public void AddFormID(int formID){ _NextFormIDs.add(formID);}
        public Integer getPAID(){return _PAID;}
        public Integer getQuestionID(){return _QuestionID;}
        @Override
        public Integer getScore(){return _score;}
        public Integer getA_ROWID(){return _A_ROWID;}
        public Character getA_active(){return _A_active;}
        public Integer getA_AnswerID(){return _A_AnswerID;}
        @Override
        public String getDescription(){if(_Description!=null){_Description=_Description.trim();}return _Description;}
        public String getoasistext(){return _oasistext;}
        @Override
        public String toString()
        {
         // Question 12 with A_AnswerID 3 prints Q: 12 A: 3.
         return "Q: " + getQuestionID() + " A: " + getA_AnswerID();
        }
        
        // IPossibleAnswer
		@Override
		public Integer getAnswerID() {
			return _A_AnswerID;
		}
}
