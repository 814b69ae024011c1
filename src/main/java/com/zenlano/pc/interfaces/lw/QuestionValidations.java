/*
 * Holds one validation record that is built entirely through the constructor and read through
 * getters only, so its values stay as constructed. Its main logic is getCriticalLevel, which turns
 * the stored one-character level into a QuestionValidationCriticalLevel. When that character is
 * null or unknown, it logs a warning and falls back to Warning.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;

public class QuestionValidations extends LWBase {
	/**
	 * Each constant pairs the character stored in the record with a display name. getCriticalLevel
	 * matches on Level, so if two constants shared a character, the first one declared would win.
	 */
	public enum QuestionValidationCriticalLevel {Critical('C',"Critical"),
		NonCritical('N',"Non-critical"),Warning('W',"Warning");

		public final char Level;
		public final String Name;

		QuestionValidationCriticalLevel(char level, String name){
			Level =level;
			Name = name;
		}

		/**
		 * Prints the display name, so NonCritical shows as Non-critical rather than as the
		 * constant name.
		 */
		@Override
		public String toString() {
			return Name;
		}	
	}




	private Integer _ROWID;
	private Integer _answerid;
	private Character _criticallevel;
	private Integer _diagid;
	private String _discipline;
	private String _message;
	private Integer _questionid;
	private Integer _servicelinetype;


	public QuestionValidations(Integer cROWID,Integer canswerid,Character ccriticallevel,Integer cdiagid,String cdiscipline,String cmessage,Integer cquestionid,Integer cservicelinetype)
	{
		_ROWID = cROWID;
		_answerid = canswerid;
		_criticallevel = ccriticallevel;
		_diagid = cdiagid;
		_discipline = cdiscipline;
		_message = cmessage;
		_questionid = cquestionid;
		_servicelinetype = cservicelinetype;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose Level equals the stored
	 * character. For example, 'N' gives NonCritical, while 'X' logs Critical level not found: X
	 * and gives Warning.
	 */
	public QuestionValidationCriticalLevel getCriticalLevel()
	{
		Character answerCriticalLevel = getcriticallevel();
		if (answerCriticalLevel == null)
		{
			Logger.warning("QuestionValidationCriticalLevel", "Critical level is null");
			return QuestionValidationCriticalLevel.Warning;
		}

		for (QuestionValidationCriticalLevel level : QuestionValidationCriticalLevel.values())
		{
			if (level.Level == answerCriticalLevel)
			{
				return level;
			}
		}
		Logger.warning("QuestionValidationCriticalLevel", "Critical level not found: " + answerCriticalLevel);

		return QuestionValidationCriticalLevel.Warning;

	}

	public Integer getROWID(){ return _ROWID; }
	public Integer getanswerid(){ return _answerid; }
	public Character getcriticallevel(){ return _criticallevel; }
	public Integer getdiagid(){ return _diagid; }
	public String getdiscipline(){ return _discipline; }
	public String getmessage(){ return _message; }
	public Integer getquestionid(){ return _questionid; }
	public Integer getservicelinetype(){ return _servicelinetype; }


	@Override
	public String toString() {
		return "diagid " + _diagid + ", questionid " + _questionid + ", answerid " + _answerid;
	}





}
