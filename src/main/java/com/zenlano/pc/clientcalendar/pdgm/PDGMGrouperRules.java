/*
 * Turns individual assessment answers into base scores, with one inner rule class per question.
 * Each constructor stores its answer and immediately calls calcScore. calcScore assigns mBaseScore
 * from BasePDGMRule only when the answer falls in a scoring case and otherwise leaves it
 * unchanged, so the score is fixed once the object exists. The rule classes are inner, not static,
 * so creating one needs an enclosing PDGMGrouperRules instance, as in rules.new
 * M1840ToiletRule(3).
 */
package com.zenlano.pc.clientcalendar.pdgm;

/**
 * Scoring rules for the PDGM functional impairment questions
 */
public class PDGMGrouperRules
{
	/**
	 * M1033 Risk for hospitalization rules
	 */
	public class M1033HospRiskRule extends BasePDGMRule
	{
		private final static int SCORE = 11;
		/**
		 * The threshold is inclusive: at least four selected items are needed before the flat
		 * SCORE applies.
		 */
		private final static int MINSELECTED = 4;

		private int[] mM1033Answers;

		M1033HospRiskRule(int[] m1033answers)
		{
			mM1033Answers = m1033answers;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			// Counts only entries equal to 1. For example, {1, 0, 1, 1, 1} gives 4 selected and a
			// score of 11, while {1, 1, 1, 0} gives 3 and no score. A null array throws
			// NullPointerException here, during construction.
			int selected = 0;
			for (int mM1033Answer : mM1033Answers)
			{
				if (mM1033Answer == 1)
					selected++;
			}

			if (selected >= MINSELECTED)
			{
				this.mBaseScore = SCORE;
			}

		}
	}

	/**
	 * Answers 2 and 3 score 5
	 */
	public class M1800GroomingRule extends BasePDGMRule
	{
		private final static int SCORE = 5;

		private int m1800Answer;

		M1800GroomingRule(int m1800answer)
		{
			m1800Answer = m1800answer;
			calcScore();
		}

		@Override
		protected void calcScore()
		{
			if (m1800Answer == 2 || m1800Answer == 3)
			{
				this.mBaseScore = SCORE;
			}
		}

	}

	/**
	 * Answers 2 and 3 score 6
	 */
	public class M1810DressUpperAbilityRule extends BasePDGMRule
	{
		private final static int SCORE = 6;

		private int m1810Answer;

		M1810DressUpperAbilityRule(int m1810answer)
		{
			m1810Answer = m1810answer;
			calcScore();
		}

		@Override
		protected void calcScore()
		{
			if (m1810Answer == 2 || m1810Answer == 3)
			{
				this.mBaseScore = SCORE;
			}
		}

	}

	/**
	 * Answer 2 scores 5, answer 3 scores 12
	 */
	public class M1820DressLowerAbilityRule extends BasePDGMRule
	{
		private int m1820Answer;

		M1820DressLowerAbilityRule(int m1820answer)
		{
			m1820Answer = m1820answer;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			switch (m1820Answer)
			{
				case 2 :
				{
					this.mBaseScore = 5;
					break;
				}
				case 3 :
				{
					this.mBaseScore = 12;
					break;
				}
				default :
				{
					break;
				}
			}
		}

	}

	/**
	 * Answer 2 scores 3, answers 3-4 score 13, answers 5-6 score 20
	 */
	public class M1830BathingRule extends BasePDGMRule
	{
		private int m1830Answer;

		M1830BathingRule(int m1830answer)
		{
			m1830Answer = m1830answer;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			// For example, answer 4 falls through case 3 and scores 13, while answer 1 or 0
			// reaches default and scores nothing.
			switch (m1830Answer)
			{
				case 2 :
				{
					this.mBaseScore = 3;
					break;
				}
				case 3 :
				case 4 :
				{
					this.mBaseScore = 13;
					break;
				}
				case 5 :
				case 6 :
				{
					this.mBaseScore = 20;
					break;
				}
				default :
				{
					break;
				}
			}
		}

	}

	/**
	 * Answers 2-4 score 5
	 */
	public class M1840ToiletRule extends BasePDGMRule
	{
		private int m1840Answer;

		public M1840ToiletRule(int m1840answer)
		{
			m1840Answer = m1840answer;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			// Inclusive range check: 2, 3 and 4 score 5; 0, 1 and values above 4 do not.
			if (m1840Answer >= 2 && m1840Answer <= 4 )
			{
				this.mBaseScore = 5;
			}

		}
	}

	/**
	 * Answer 1 scores 3, answers 2-5 score 7
	 */
	public class M1850TransferRule extends BasePDGMRule
	{
		private int m1850Answer;

		public M1850TransferRule(int m1850answer)
		{
			m1850Answer = m1850answer;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			// Unlike the other rules, answer 1 scores here (3), while 0 does not.
			switch (m1850Answer)
			{
				case 1 :
				{
					this.mBaseScore = 3;
					break;
				}
				case 2 :
				case 3 :
				case 4 :
				case 5 :
				{
					this.mBaseScore = 7;
					break;
				}
				default:
				{
					break;
				}

			}
		}
	}

	/**
	 * Answer 2 scores 9, answer 3 scores 11, answers 4-6 score 23
	 */
	public class M1860AmbulationRule extends BasePDGMRule
	{
		private int m1860Answer;

		public M1860AmbulationRule(int m1860answer)
		{
			m1860Answer = m1860answer;
			calcScore();
		}

		@Override
		protected final void calcScore()
		{
			// Answers above 6, like 0 and 1, reach default and leave the score unchanged.
			switch (m1860Answer)
			{
				case 2:
				{
					this.mBaseScore = 9;
					break;
				}
				case 3 :
				{
					this.mBaseScore = 11;
					break;
				}
				case 4:
				case 5 :
				case 6:
				{
					this.mBaseScore = 23;
					break;
				}
				default:
				{
					break;
				}

			}
		}
	}
}
