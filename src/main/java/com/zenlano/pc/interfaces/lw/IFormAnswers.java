/*
 * Describes one stored form answer: its form and question, parent links, sequence, level, score
 * and answer text, with setters for most of these values. Implementations also expose
 * setLWStateForced, which takes a state value directly, and getAnswers, which returns answer
 * values as integers.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.formrunner.FormRunnerQuestionType;

import java.util.List;

public interface IFormAnswers
{
	Integer getDeleted();

	void setDeleted(Integer value);
	
	Integer getcsvid();

	void setcsvid(Integer value);

	void setepiid(Integer value);

	Integer getFormID();
	
	void setFormID(Integer value);
	
	Integer getQuestionID();
	
	void setQuestionID(Integer value);
	
	FormRunnerQuestionType getQuestionType();
	
	void setQuestionType(FormRunnerQuestionType value);
	
	String getCanProcess();
	
	void setCanProcess(String value);
	
	Integer getSeqNo();
	
	void setSeqNo(Integer value);
	
	String getAnswer();
	
	void setAnswer(String value);
	
	Character getVisitStatus();
	
	void setVisitStatus(Character value);
	
	Integer getInstanceID();
	
	void setInstanceID(Integer value);
	
	Character getFType();
	
	void setFType(Character value);
	
	HDateTime getOriginalInsertDate();
	
	void setOriginalInsertdDate(HDateTime value);

	void setParentFormID(Integer parentFormID);
	Integer getParentFormID();
	
	void setParentQuestionID(Integer parentQuestionID);
	Integer getParentQuestionID();
	
	void setPatientID(Integer patientID);
	Integer getPatientID();
	
	void setLevel(Integer level);
	Integer getLevel();
	
	/**
	 * Takes an LWBase.LWStates value, so callers can assign the state themselves rather than
	 * through a field setter.
	 */
	void setLWStateForced(LWBase.LWStates state);
	
	Integer getROWID();
	
	void setROWID(Integer value);
	
	boolean isTypeUpload();
	
	Integer getscore();
	
	void setscore(Integer score);
	
	String getOrderId();
	
	void setOrderId(String value);
	/**
	 * Returns a List of integers, kept apart from getAnswer, which returns a single string.
	 */
	List<Integer> getAnswers();
}
