/*
 * Holds an immutable row pairing a question's ID and description with its parent form ID.
 */
package com.zenlano.pc.interfaces.lw

data class FormAnswerQuestionJoin(val QuestionID:Int, val QuestionDescription:String, val ParentFormID : Int)
