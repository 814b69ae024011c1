/*
 * Scores one answer at construction: ruleScore when it equals the rule's choice, otherwise 0.
 */
package com.zenlano.pc.clientcalendar.pdgm

data class PDGMSingleRule(val rule: PDGMRuleData, val answer: Int) : BasePDGMRule() {
    init {
        calcScore()
    }

    override fun calcScore() {
        mBaseScore = if (rule.ruleChoice == answer) rule.ruleScore else 0
    }
}
