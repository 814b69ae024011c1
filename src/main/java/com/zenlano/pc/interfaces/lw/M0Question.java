/*
 * Pairs, for one outcome question, the current answer stored on the physical assessment form with
 * the earlier answer held in OASIS history, and derives display text and an outcome rating from
 * them. The constructor stores ids, dates and the database, then calls loadAnswersForQuestion once
 * to fill both answer ids and all four answer texts. The getters read those fields, and some fetch
 * text from the database on first use and cache it. An id of -1 means no id, and the string XX
 * marks an absent text that the getters test for alongside empty.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.android.pc.db.query.AnswersQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.OasisHistoryQuery;
import com.zenlano.android.pc.db.query.OutcomeMeasureAnswersQuery;
import com.zenlano.android.pc.db.query.QuestionsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.interfaces.formrunner.FormType;

public class M0Question
{
    /**
     * Both ids are public and can be changed from outside; loadAnswersForQuestion sets them to -1
     * before anything else.
     */
    public int _oldAnswerID;
    public int _newAnswerID;
	/**
	 * Text fields start empty rather than null so the length checks in the getters work on a new
	 * object. _oldAnswerText can later take a value from history, which is why its readers also
	 * test for null.
	 */
	private String _newAnswerText = "";
	private String _oldAnswerText = "";
    private String _oldOasisAnswerText = "";
    private String _newOasisAnswerText = "";
    /**
     * Filled lazily by getQuestionText and reused once it is non-empty.
     */
    private String _questionText;
    private final int _csvid;
    private final int _epiid;
    private final int _paid;
    private final IDatabase _db;
    private final HDateTime _socDate;
    private final HDateTime _rocDate;
    private final HDateTime _dob;
    private OutcomeCategories _category;
    private OutcomeMeasures _measure;
    private OutcomeQuestions _question;
	
	/**
	 * The setters must run before loadAnswersForQuestion, because that method dereferences
	 * _question at once and would throw NullPointerException if it were still null.
	 */
	public M0Question(IDatabase db, OutcomeQuestions question, HDateTime socDate, HDateTime dob, HDateTime rocDate,
                      int csvid, int epiid, int paid, OutcomeCategories category, OutcomeMeasures measure)
    {
        this._csvid = csvid;
        this._epiid = epiid;
        this._paid = paid;
        this._db = db;
        this._socDate = socDate;
        this._rocDate = rocDate;
        this._dob = dob;
        setQuestion(question);
        setCategory(category);
        setMeasure(measure);

		loadAnswersForQuestion();
    }

    private void loadAnswersForQuestion()
    {
        // Starting both ids at -1 means the early return below leaves no answer on either side,
        // and all texts stay empty.
        this._newAnswerID = -1;
        this._oldAnswerID = -1;

        Integer questionId = this._question.getquestionid();
        if (questionId == null) {
            return; // no form question linked to this outcome question
        }

        // Looks up the stored answer for _csvid on the physical assessment form. A null result
        // makes the new answer -1 with text XX.
        FormAnswers answer = new FormAnswersQuery(this._db).loadByCsvidAndFormTypeAndQuestionID(this._csvid,
                                                    FormType.PHYSICAL_ASSESSMENT.getFType(), this._question.getquestionid(), null);
        if (answer != null)
        {
            // multi-answer question: each outcome question checks for its own answer
            if (questionId.equals(930001) )
            {
                // The outcome question's omid decides which answer id to look for in the answer
                // list. If it is found, it becomes the new id; otherwise the new text becomes XX.
                // An omid with no case leaves the id at -1 and the text empty.
                int outquestId = this._question.getomid();
                switch(outquestId)
                {
                case 220609:
                    if (answer.getAnswers().contains(910218))
                    {
                        this._newAnswerID = 910218;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                case 220610:
                    if (answer.getAnswers().contains(910219))
                    {
                        this._newAnswerID = 910219;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                case 220611:
                    if (answer.getAnswers().contains(910220))
                    {
                        this._newAnswerID = 910220;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                case 220612:
                    if (answer.getAnswers().contains(930000))
                    {
                        this._newAnswerID = 910221;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                case 220613:
                    if (answer.getAnswers().contains(910222))
                    {
                        this._newAnswerID = 910222;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                case 220614:
                    if (answer.getAnswers().contains(910223))
                    {
                        this._newAnswerID = 910223;
                    }
                    else
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = "XX";
                    }
                    break;
                default:
                    break;
                }

            }
            else
            {
                // Answer types 0, 8 and 9 keep the form's free text with no id. Any other type
                // takes the first element of the answer list as the id, so get(0) needs that list
                // to be non-empty.
                Integer atype = answer.getAnswerType();
                if (atype.intValue() == 0 || atype.intValue() == 8)
                {
                    this._newAnswerID = -1;
                    this._newAnswerText = answer.getAnswer();
                }
                else if (atype.intValue() == 9)
                    {
                        this._newAnswerID = -1;
                        this._newAnswerText = answer.getAnswer();
                    }
                    else
                    {
                        this._newAnswerID = answer.getAnswers().get(0);
                    }
            }
        }
        else
        {
            this._newAnswerID = -1;
            this._newAnswerText = "XX";
        }

        // Reads history by _paid and question id. No row gives -1 and XX; a row with no answer id
        // keeps its text; otherwise only the id is kept and the old text stays empty.
        OasisHistory oh = new OasisHistoryQuery(this._db).loadByPatientIdAndQuestionId(this._paid, this._question.getquestionid());
        if (oh == null)
        {
            this._oldAnswerID = -1;
            this._oldAnswerText = "XX";
        }
        else if (oh.getAnswerID() == null)
        {
            this._oldAnswerID = -1;
            this._oldAnswerText = oh.getAnswerText();
        }
        else
        {
            this._oldAnswerID = oh.getAnswerID();
        }

        // If a old answer exists
        //      if an old text answer doesn't exist, look up the oasis text
        if (this._oldAnswerID >= 0)
        {
            // are there oasis text for the answer
            if (this._oldAnswerText.length() == 0 || this._oldAnswerText.equalsIgnoreCase("XX"))
            {
                // An old id only comes from the last branch above, where _oldAnswerText is still
                // empty, so whenever an old id exists its OASIS text is looked up.
                this._oldOasisAnswerText = AnswersQuery.getOasisAnswerText(this._db, this._oldAnswerID, "XX");
            }
        }
        else
        {
            this._oldOasisAnswerText = "XX";
        }

        // If a new answer exists, look up the oasis text
        if (this._newAnswerID >= 0)
        {
            this._newOasisAnswerText = AnswersQuery.getOasisAnswerText(this._db, this._newAnswerID, "XX");
        }
        else
        {
            // With no new id, the new OASIS text follows the same type rules as above. Types 0, 8
            // and 9 reuse the form's text, and any other type, or a missing form answer, gives XX.
            if (answer != null)
            {
                Integer atype = answer.getAnswerType();
                if (atype.intValue() == 0 || atype.intValue() == 8)
                    this._newOasisAnswerText = answer.getAnswer();
                else
                {
                    if (atype.intValue() == 9)
                        this._newOasisAnswerText = answer.getAnswer();
                    else
                    {
                        this._newOasisAnswerText = "XX";
                    }
                }
            }
            else
            {
                this._newOasisAnswerText = "XX";
            }
        }
    }

	private void setCategory(OutcomeCategories category)
	{
		this._category = category;
	}

	public OutcomeCategories getCategory()
	{
		return this._category;
	}

	public String getCategoryName()
	{
		return this._category.getdescription();
	}

	private void setMeasure(OutcomeMeasures measure)
	{
		this._measure = measure;
	}

	public OutcomeMeasures getMeasure()
	{
		return this._measure;
	}

	private void setQuestion(OutcomeQuestions question)
	{
		this._question = question;
	}

	public OutcomeQuestions getQuestion()
	{
		return this._question;
	}

	/**
	 * Loads the text once. It comes from the linked form question when there is a question id,
	 * otherwise from the outcome question's own description. An empty result is fetched again on
	 * the next call.
	 */
	public String getQuestionText()
	{
		if (this._question.getquestionid() != null)
		{
			if (this._questionText == null || this._questionText.length() == 0)
			{
				Questions q = new QuestionsQuery(this._db).alwaysLoadQuestion(this._question.getquestionid());
				this._questionText = q.getDescription();
			}
		}
		else
		{
			if (this._questionText == null || this._questionText.length() == 0)
			{
				this._questionText = this._question.getmodesc();
			}
		}
		return this._questionText;
	}

	/**
	 * Without a form question, the date is picked by M0 number: M0030 gives _socDate, M0032 gives
	 * _rocDate unless its description starts with No, and M0066 gives _dob. Any other number, or
	 * M0032 with a No description, returns null. With a form question, the new OASIS text is
	 * parsed by HDateTime.valueOf.
	 */
	public HDateTime getAnswerDate()
	{
		if (this ._question.getquestionid() == null)
		{
			if (this._question.getmonumber().equalsIgnoreCase("M0030"))
			{
				return this._socDate;
			}
			else if (this._question.getmonumber().equalsIgnoreCase("M0032"))
			{
				if (! this._question.getmodesc().startsWith("No"))
				{
					return this._rocDate;
				}
			}
			else if (this._question.getmonumber().equalsIgnoreCase("M0066"))
			{
				return this._dob;				
			}
		}
		else
		{
			return (HDateTime.valueOf(getNewAnswer()));
		}
		return null;
	}

	/**
	 * Empty or XX text is replaced by a database lookup on the new id, and the result is cached in
	 * _newAnswerText. With no id it returns NOT AVAILABLE and caches nothing.
	 */
	public String getNewAnswerText()
	{
		if (this._newAnswerText.length() == 0 || this._newAnswerText.equals("XX"))
		{
			if (this._newAnswerID != -1)
			{
				this._newAnswerText = AnswersQuery.getAnswerText(this._db, this._newAnswerID, "NOT AVAILABLE");
			}
			else
			{
				return "NOT AVAILABLE";
			}
		}
		return this._newAnswerText;
	}	

	public String getNewAnswer()
	{
		return this._newOasisAnswerText;
	}

	/**
	 * Uses the new OASIS text unless it is empty or exactly XX, and in that case falls back to the
	 * old OASIS text.
	 */
	public String getNewOrOldAnswer()
	{
		if (this._newOasisAnswerText.length() != 0 && ! this._newOasisAnswerText.equals("XX"))
		{
			return this._newOasisAnswerText;
		}
		return this._oldOasisAnswerText;
	}

	/**
	 * Same lazy lookup as getNewAnswerText, applied to the old id, with an extra null check
	 * because the history text can be stored here.
	 */
	public String getOldAnswerText()
	{		
		if (this._oldAnswerText == null || this._oldAnswerText.length() == 0 || this._oldAnswerText.equals("XX"))
		{
			if (this._oldAnswerID != -1)
			{
				this._oldAnswerText = AnswersQuery.getAnswerText(this._db, this._oldAnswerID, "NOT AVAILABLE");
			}
			else
			{
				return "NOT AVAILABLE";
			}
		}
		return this._oldAnswerText;
	}	

	/**
	 * Returns history free text when there is no old id and the text is neither empty nor XX in
	 * any case. Otherwise it returns the OASIS text found for the old id, or XX when there was no
	 * old id.
	 */
	public String getOldAnswer()
	{
		if (this._oldAnswerID == -1 && this._oldAnswerText != null && this._oldAnswerText.length() != 0 && ! this._oldAnswerText.equalsIgnoreCase("XX"))
		{
			return this._oldAnswerText;
		}
		
		return this._oldOasisAnswerText;		
	}

    /**
     * Looks up the measure's answer row for the new answer as the DC value and the old answer as
     * the SOC value. Single-character answers are padded with a leading 0, so new 1 and old 12 are
     * looked up as 01 and 12. XX has two characters and is passed through unchanged. An empty new
     * answer, no matching row, or a flag other than YES or NO (case ignored) gives N/A.
     */
    public String getPositiveOutcome()
    {
        String an = getNewAnswer();
        String old = getOldAnswer();

        if (an.length() == 0)
        {
            return "N/A";
        }
        final String EMPTY = "0";
        String newAnswer = an;
        if (newAnswer.length() == 1)
        {
            newAnswer = EMPTY + newAnswer;
        }
        String oldAnswer = old;
        if (oldAnswer.length() == 1)
        {
            oldAnswer = EMPTY + oldAnswer;
        }
        String outcome = "N/A";

        OutcomeMeasureAnswers mo = OutcomeMeasureAnswersQuery.loadByDCAnswerAndSOCAnswerAndOutcomeMeasure(this._db, newAnswer, oldAnswer, this._measure.getoutmid());
        if (mo != null)
        {
            if( mo.getpositiveoutcome().equalsIgnoreCase("YES"))
            {
                outcome = "POS+";
            }
            else if (mo.getpositiveoutcome().equalsIgnoreCase("NO"))
            {
                    outcome = "NEG-";
                 }
        }
        return outcome;
    }

	public String getM0number()
	{
		return this._question.getmonumber();
	}

	public int getCategoryId()
	{
		return this._category.getcategoryid();
	}

	public Integer getOutcomeMeasureID()
	{
		return this._measure.getoutmid();
	}

	public String getOutcomeMeasure()
	{
		return this._measure.getdescription();
	}

}
