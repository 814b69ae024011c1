/*
 * Accumulates a single running total from two kinds of rule and keeps the triggered rules of each
 * kind in a separate list. A rule's score is added only if it is positive, whether or not the rule
 * triggered.
 */
package com.zenlano.pc.clientcalendar.pdgm;

import java.util.ArrayList;
import java.util.List;

/**
 * Rule Counting
 */
public class RuleCounter
{
	private int mCurrentScore = 0;
	private List<AbstractRule>mTriggeredRules = new ArrayList<AbstractRule>();
	private List<BasePDGMRule> mTriggeredPDGMRules = new ArrayList<BasePDGMRule>();

	public void addRule(AbstractRule rule)
	{
		int score = rule.getScore();
		if (rule.isTriggered())
			mTriggeredRules.add(rule);
		if (score > 0)
			mCurrentScore += score;
	}

	public void addRule(BasePDGMRule rule)
	{
		int score = rule.getBaseScore ();
		if (rule.isTriggered())
			mTriggeredPDGMRules .add(rule);
		if (score > 0)
			mCurrentScore += score;
	}

	/**
	 * Returns the live list, not a copy, so callers can change the counter's contents.
	 */
	public List<AbstractRule>getTriggeredRules ()
	{
		return mTriggeredRules;
	}

	public List<BasePDGMRule>getPDGMTriggeredRules()
	{
		return mTriggeredPDGMRules;
	}

	public int getTotalScore()
	{
		return mCurrentScore;
	}

}
