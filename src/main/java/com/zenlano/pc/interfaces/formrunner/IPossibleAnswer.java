/*
 * One selectable answer, with its ID, label, score and next form IDs.
 */
package com.zenlano.pc.interfaces.formrunner;

import java.util.List;

public interface IPossibleAnswer 
{
    Integer getAnswerID();
    String getDescription();
    Integer getScore();
    List<Integer> getNextFormIDs();
}
