/*
 * Mutable link between a question id, an answer id and a note type. It has no constructor of its
 * own, so all three fields start null, and each setter stores its value and then calls the
 * inherited updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public class QuestionsAnswersNoteTypes extends LWBase {
  private Integer _QuestionID;
  private Integer _AnswerID;
  private Integer _NoteType;


  @SuppressWarnings("all")
  public Integer getQuestionID(){ return _QuestionID; }
  @SuppressWarnings("all")
  public void setQuestionID(Integer newvalue)
  {
    _QuestionID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getAnswerID(){ return _AnswerID; }
  @SuppressWarnings("all")
  public void setAnswerID(Integer newvalue)
  {
    _AnswerID = newvalue;
    updateLWState();
  }

  @SuppressWarnings("all")
  public Integer getNoteType(){ return _NoteType; }
  @SuppressWarnings("all")
  public void setNoteType(Integer newvalue)
  {
    _NoteType = newvalue;
    updateLWState();
  }
}
