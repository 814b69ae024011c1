/*
 * Reads answers for a question; getAllAnsweredAnswerIDs fills the two lists the caller supplies
 * instead of returning them.
 */
package com.zenlano.pc.interfaces.formrunner;

import com.zenlano.interfaces.HDateTime;

import java.util.List;

public interface IAnsweredMap {
    
    void getAllAnsweredAnswerIDs(final int questionID, final List<Integer> answeredIDs, final List<Integer> deletedAneweredIDS);
    List<HDateTime> getAllAnsweredDates(int questionID);
}
