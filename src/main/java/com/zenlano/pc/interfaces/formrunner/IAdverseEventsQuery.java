/*
 * Gives adverse-event checks the current and original answer IDs and the current date answer for
 * each question, plus the episode dates.
 */
package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.interfaces.HDateTime;

import java.util.List;

/**
 * 
 * Used to query for Adverse Events
 */
public interface IAdverseEventsQuery
{
    final static int OasisAnswerNA = -2;

    List<Integer> getCurrentAnswers(final int questionID);
    
    List<Integer> getOriginalAnswers(final int questionID);
    
	HDateTime getCurrentDateAnswer(final int questionID);
	HDateTime getSOEDate();
	HDateTime getROCDate();
	HDateTime getDischargeDate();
}
