/*
 * Scores answers to named assessment questions by finding a rule for the question name, the answer
 * choice and the period start date. Building an instance fills a rule list from every CurrentRule
 * entry, and both getRule overloads then search that list. When nothing matches, they fall back to
 * a zero-score rule dated to the period start alone. The single-answer overload also matches on
 * the choice, while the multi-answer overload takes the first rule with the right name and date
 * and passes all the answers on.
 */
package com.zenlano.pc.clientcalendar.pdgm

import com.zenlano.interfaces.HDate
import java.util.Calendar

class PDGMGrouperRulesUpdated {

    /**
     * Filled once from init in CurrentRule declaration order, and that order decides which entry
     * find returns first.
     */
    private val ruleList = ArrayList<PDGMRuleData>()

    init {
        initGroupingRules()
    }

    // all current rules to be in effect
    @Suppress("unused")
    enum class CurrentRule(
        val ruleName : String,
        val ruleChoice : Int,
        val ruleScore : Int,
        val effectiveFrom : HDate = PDGM_CURRENT_START,
        val effectiveTo : HDate = PDGM_CURRENT_END
    ) {
        /**
         * Each entry gives a question name, an answer choice and a score, with the dates
         * defaulting to the current range; for example, answer 2 to M1800 scores 3.
         */
        RULE_M1800_2(M1800, 2, 3),
        RULE_M1800_3(M1800, 3, 3),

        RULE_M1810_2(M1810, 2, 6),
        RULE_M1810_3(M1810, 3, 6),

        RULE_M1820_2(M1820, 2, 5),
        RULE_M1820_3(M1820, 3, 12),

        RULE_M1830_2(M1830, 2, 1),
        RULE_M1830_3(M1830, 3, 9),
        RULE_M1830_4(M1830, 4, 9),
        RULE_M1830_5(M1830, 5, 17),
        RULE_M1830_6(M1830, 6, 17),

        RULE_M1840_2(M1840, 2, 5),
        RULE_M1840_3(M1840, 3, 5),
        RULE_M1840_4(M1840, 4, 5),

        RULE_M1850_1(M1850, 1, 3),
        RULE_M1850_2(M1850, 2, 5),
        RULE_M1850_3(M1850, 3, 5),
        RULE_M1850_4(M1850, 4, 5),

        RULE_M1860_2(M1860, 2, 6),
        RULE_M1860_3(M1860, 3, 7),
        RULE_M1860_4(M1860, 4, 19),
        RULE_M1860_5(M1860, 5, 19),
        RULE_M1860_6(M1860, 6, 19),

        /**
         * Only choice 4 is listed for M1033, so any other answer gets the default score.
         */
        RULE_M1033_M(M1033, 4, 12)
    }

    /**
     * single choice question class
     *     get the rule that applies for the given questions value
     */
    fun getRule(ruleName: String, periodStartDate: HDate, answer : Int): PDGMSingleRule{
        // Matches name, exact answer and date: M1830 answer 5 with a start in the current range
        // gives score 17, while answer 1 finds nothing.
        val rule : PDGMRuleData? =
            ruleList.find { rule ->
                rule.ruleName.equals(ruleName) &&
                    rule.ruleChoice == answer &&
                    periodStartDate.isBetween(rule.ruleEffectiveFrom, rule.ruleEffectiveTo)
            }
        // The fallback keeps the caller's answer but scores PDGM_DEFAULT_SCORE, so an unknown
        // name, an unlisted answer or a date out of range all score 0.
        val effectiveRule = rule ?: getDefaultRuleForChoice(ruleName, periodStartDate, answer)
        return PDGMSingleRule(effectiveRule, answer)
    }

    /**
     * multi choice question class
     *     get the rule that applies for the given questions value
     */
    fun getRule(ruleName: String, periodStartDate: HDate, answers : IntArray): PDGMMultiRule{
        // The choice is not compared here, so the first listed rule for the name wins, for example
        // RULE_M1800_2 for M1800.
        val rule : PDGMRuleData? =
            ruleList.find { rule -> rule.ruleName.equals(ruleName) &&
                    periodStartDate.isBetween(rule.ruleEffectiveFrom, rule.ruleEffectiveTo)
            }
        // Default choice 0 is used because no single answer applies.
        val effectiveRule = rule ?: getDefaultRuleForChoice(ruleName, periodStartDate)
        return PDGMMultiRule(effectiveRule, answers)
    }

    /**
     * Runs from init, so every enum entry is in ruleList before any lookup.
     */
    private fun initGroupingRules(){
        CurrentRule.values().forEach {
            addRule(it.ruleName, it.effectiveFrom, it.effectiveTo,it.ruleChoice, it.ruleScore)
        }
    }

    private fun addRule(
        ruleName: String,
        ruleEffectiveFrom: HDate,
        ruleEffectiveTo: HDate,
        ruleChoice: Int,
        ruleScore: Int
    ){

        val rule = PDGMRuleData(
            ruleName = ruleName,
            ruleEffectiveFrom = ruleEffectiveFrom,
            ruleEffectiveTo = ruleEffectiveTo,
            ruleChoice = ruleChoice,
            ruleScore = ruleScore
        )
        ruleList.add(rule)
    }

    /**
     * Effective from and to both equal the given date, so the rule covers only that day.
     */
    private  fun getDefaultRuleForChoice(
        ruleName: String,
        ruleDate: HDate,
        ruleChoice: Int = 0,
    ): PDGMRuleData {
        // set rule effective from/to to just the one questions date
        return PDGMRuleData(
            ruleName = ruleName,
            ruleEffectiveFrom = ruleDate,
            ruleEffectiveTo = ruleDate,
            ruleChoice = ruleChoice,
            ruleScore = PDGM_DEFAULT_SCORE
        )
    }

    companion object {
        const val PDGM_DEFAULT_SCORE = 0

        const val M1800 = "m1800"
        const val M1810 = "m1810"
        const val M1820 = "m1820"
        const val M1830 = "m1830"
        const val M1840 = "m1840"
        const val M1850 = "m1850"
        const val M1860 = "m1860"

        const val M1033 = "m1033"

        //      2022    day Jan = 1
        private const val currentYear = 2022
        private const val startMonth = Calendar.JANUARY
        private const val startDay = 1

        val PDGM_CURRENT_START = HDate.valueOf(currentYear, startMonth, startDay)
        /**
         * One year after the start, less one day, giving the last day of the current range.
         */
        val PDGM_CURRENT_END = PDGM_CURRENT_START.add(Calendar.YEAR, 1).add(Calendar.DAY_OF_MONTH, -1)

        /**
         * The upcoming range is the current range shifted one year on, and no CurrentRule entry
         * uses it.
         */
        val PDGM_UPCOMING_START = PDGM_CURRENT_START.add(Calendar.YEAR, 1)
        val PDGM_UPCOMING_END = PDGM_CURRENT_END.add(Calendar.YEAR, 1)

    }
}
