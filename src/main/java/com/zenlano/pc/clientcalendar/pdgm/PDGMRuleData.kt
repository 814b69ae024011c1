/*
 * Carries one scoring rule's name, effective date range, choice value and score, which the rule
 * classes read.
 */
package com.zenlano.pc.clientcalendar.pdgm

import com.zenlano.interfaces.HDate

data class PDGMRuleData(val ruleName: String,
                        val ruleEffectiveFrom: HDate,
                        val ruleEffectiveTo: HDate,
                        val ruleChoice: Int,
                        val ruleScore: Int)
