package com.zenlano.pc.clientcalendar.pdgm

data class PDGMMultiRule(val rule: PDGMRuleData, val answers: IntArray) : BasePDGMRule() {
    init {
        calcScore()
    }

    override fun calcScore() {

        val ruleChoice = rule.ruleChoice
        // Collect the answers marked as 1; the rule scores once enough of them are present
        val positiveAnswers = ArrayList<Int>()
        for (answer in answers) {
            if (answer == 1) positiveAnswers.add(answer)
        }

        // With ruleChoice 2 and answers [1,0,1], two answers are 1, so the rule scores; zero or
        // negative ruleChoice always scores.
        mBaseScore = if (ruleChoice <= positiveAnswers.size) rule.ruleScore else 0

    }
}
