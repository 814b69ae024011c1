/*
 * Holds a set of grouping rules, each a nested class that extends AbstractRule. Each rule takes
 * its OASIS answer codes or diagnosis codes at construction, along with a caller-chosen groupType.
 * It passes groupType and four fixed integers of its own to the AbstractRule constructor.
 * isTriggered() then tests only the values that rule stored, reading them when it is called. No
 * state is shared between rules, and because the nested classes are not static, each rule must be
 * created through a GrouperRules instance, as in outer.new Rule51(...).
 */
package com.zenlano.pc.clientcalendar.pdgm;

// Grouper rules: each rule reports whether its condition holds for the OASIS answers and diagnoses it was built with.
public class GrouperRules {
    public class Rule51 extends AbstractRule {
        int mM1860;

        public Rule51(int groupType, int m1860) {
            // The four integers after groupType are handed to the AbstractRule constructor as they
            // stand; each rule class fixes its own four, so editing them changes only that rule.
            super(groupType, 7, 7, 6, 6);
            mM1860 = m1860;
        }

        @Override
        public boolean isTriggered() {
            // Example: M1860 = 4 or 5 returns true and 3 returns false; with no upper bound, any
            // larger code also triggers, while Rule50 takes 1 through 3 and a 0 triggers neither.
            return mM1860 >= 4;
        }
    }

    public class Rule50 extends AbstractRule {
        int mM1860;

        public Rule50(int groupType, int m1860) {
            super(groupType, 6, 0, 4, 0);
            mM1860 = m1860;
        }

        @Override
        public boolean isTriggered() {
            // The local copy shadows the field without changing the result. Example: 0 and 4 give
            // false, 2 gives true, so for any one M1860 answer this rule and Rule51 never both
            // trigger.
            int mM1860 = this.mM1860;
            return mM1860 == 1 || mM1860 == 2 || mM1860 == 3;
        }
    }

    public class Rule49 extends AbstractRule {
        int mM1850;

        public Rule49(int groupType, int m1850) {
            super(groupType, 2, 1, 2, 0);
            mM1850 = m1850;
        }

        @Override
        public boolean isTriggered() {
            // The threshold of 2 means codes 0 and 1 return false, and so does any negative value;
            // Rule18 applies the same test to M1850.
            return mM1850 >= 2;
        }
    }

    public class Rule48 extends AbstractRule {
        int mM1840;

        public Rule48(int groupType, int m1840) {
            super(groupType, 1, 0, 0, 0);
            mM1840 = m1840;
        }

        @Override
        public boolean isTriggered() {
            // Same threshold of 2 as Rule49 and Rule47, here applied to M1840; Rule13 and Rule18
            // reuse it together with a diagnosis condition.
            return mM1840 >= 2;
        }
    }

    public class Rule47 extends AbstractRule {
        int mM1830;

        public Rule47(int groupType, int m1830) {
            super(groupType, 6, 4, 5, 0);
            mM1830 = m1830;
        }

        @Override
        public boolean isTriggered() {
            // Codes 2 and above trigger on M1830; Rule18 repeats this test as one of its four
            // alternatives.
            return mM1830 >= 2;
        }
    }

    public class Rule46 extends AbstractRule {
        int mM1810;
        int mM1820;

        public Rule46(int groupType, int m1810, int m1820) {
            super(groupType, 1, 2, 0, 0);
            mM1810 = m1810;
            mM1820 = m1820;
        }

        @Override
        public boolean isTriggered() {
            int mM1810 = this.mM1810;
            // Starts as true so that only the nested failure below can clear it: the result is
            // false only when both answers lie outside 1 through 3.
            boolean triggered = true;
            if (mM1810 != 1 && mM1810 != 2 && mM1810 != 3) {
                // M1820 is read only after M1810 has failed, since a match on M1810 alone is
                // enough. Example: M1810 = 0 and M1820 = 2 gives true, while M1810 = 0 and M1820 =
                // 4 gives false.
                int mM1820 = this.mM1820;
                if (mM1820 != 1 && mM1820 != 2 && mM1820 != 3) {
                    triggered = false;
                }
            }
            return triggered;
        }
    }

    public class Rule45 extends AbstractRule {
        int mM2030;

        public Rule45(int groupType, int m2030) {
            // Every one of the four fixed integers is zero for this rule; Rule27, Rule22, Rule21,
            // Rule17, Rule10 and Rule1 also pass four zeros.
            super(groupType, 0, 0, 0, 0);
            mM2030 = m2030;
        }

        @Override
        public boolean isTriggered() {
            int mM2030 = this.mM2030;
            // The range is inclusive at both ends: 0 and 3 trigger, while -1 and 4 do not.
            return mM2030 >= 0 && mM2030 <= 3;
        }
    }

    public class Rule44 extends AbstractRule {
        int mM1630;

        public Rule44(int groupType, int m1630) {
            super(groupType, 2, 9, 2, 7);
            mM1630 = m1630;
        }

        @Override
        public boolean isTriggered() {
            int mM1630 = this.mM1630;
            // Only the exact codes 1 and 2 trigger; 0 and 3 or above return false. Rule9 tests the
            // same pair on M1630 and also requires a gastrointestinal diagnosis.
            return mM1630 == 1 || mM1630 == 2;
        }
    }

    public class Rule43 extends AbstractRule {
        int mM1620;

        public Rule43(int groupType, int m1620) {
            super(groupType, 0, 3, 0, 3);
            mM1620 = m1620;
        }

        @Override
        public boolean isTriggered() {
            int mM1620 = this.mM1620;
            // Inclusive range 2 through 5, so 1 and 6 both return false.
            return mM1620 >= 2 && mM1620 <= 5;
        }
    }

    public class Rule42 extends AbstractRule {
        int mM1400;

        public Rule42(int groupType, int m1400) {
            super(groupType, 1, 1, 0, 0);
            mM1400 = m1400;
        }

        @Override
        public boolean isTriggered() {
            int mM1400 = this.mM1400;
            // Codes 2, 3 and 4 trigger; 1 and 5 do not.
            return mM1400 == 2 || mM1400 == 3 || mM1400 == 4;
        }
    }

    public class Rule41 extends AbstractRule {
        int mM1342;

        public Rule41(int groupType, int m1342) {
            super(groupType, 0, 5, 4, 8);
            mM1342 = m1342;
        }

        @Override
        public boolean isTriggered() {
            // Only code 3 triggers; Rule40 takes only 2 on the same item, so a single M1342 answer
            // triggers at most one of the two.
            return mM1342 == 3;
        }
    }

    public class Rule40 extends AbstractRule {
        int mM1342;

        public Rule40(int groupType, int m1342) {
            super(groupType, 2, 6, 5, 12);
            mM1342 = m1342;
        }

        @Override
        public boolean isTriggered() {
            // Exact match on 2; 1, 3 and every other value return false.
            return mM1342 == 2;
        }
    }

    public class Rule39 extends AbstractRule {
        int mM1334;

        public Rule39(int groupType, int m1334) {
            super(groupType, 5, 15, 7, 15);
            mM1334 = m1334;
        }

        @Override
        public boolean isTriggered() {
            // Paired with Rule38 on M1334: this rule takes code 3 and Rule38 takes code 2, so the
            // two never trigger together.
            return mM1334 == 3;
        }
    }

    public class Rule38 extends AbstractRule {
        int mM1334;

        public Rule38(int groupType, int m1334) {
            super(groupType, 3, 12, 5, 12);
            mM1334 = m1334;
        }

        @Override
        public boolean isTriggered() {
            // Exact match on 2 only.
            return mM1334 == 2;
        }
    }

    public class Rule37 extends AbstractRule {
        int mM1324;

        public Rule37(int groupType, int m1324) {
            super(groupType, 6, 27, 8, 23);
            mM1324 = m1324;
        }

        @Override
        public boolean isTriggered() {
            int mM1324 = this.mM1324;
            // Rule36 takes 1 and 2 and this rule takes 3 and 4, so each M1324 value from 1 to 4
            // triggers exactly one of them, and 0 or 5 triggers neither.
            return mM1324 == 3 || mM1324 == 4;
        }
    }

    public class Rule36 extends AbstractRule {
        int mM1324;

        public Rule36(int groupType, int m1324) {
            super(groupType, 4, 17, 6, 16);
            mM1324 = m1324;
        }

        @Override
        public boolean isTriggered() {
            int mM1324 = this.mM1324;
            // Together with Rule37 this splits the 1 to 4 range that Rule19 accepts as a whole.
            return mM1324 == 1 || mM1324 == 2;
        }
    }

    public class Rule35 extends AbstractRule {
        int mM1311;

        public Rule35(int groupType, int m1311) {
            super(groupType, 2, 4, 2, 4);
            mM1311 = m1311;
        }

        @Override
        public boolean isTriggered() {
            // Any M1311 of 2 or more triggers; 0 and 1 do not.
            return mM1311 >= 2;
        }
    }

    public class Rule34 extends AbstractRule {
        int mM1242;

        public Rule34(int groupType, int m1242) {
            super(groupType, 3, 0, 2, 1);
            mM1242 = m1242;
        }

        @Override
        public boolean isTriggered() {
            int mM1242 = this.mM1242;
            // Only codes 3 and 4 trigger; 2 and 5 return false.
            return mM1242 == 3 || mM1242 == 4;
        }
    }

    public class Rule33 extends AbstractRule {
        int mM1200;

        public Rule33(int groupType, int m1200) {
            super(groupType, 1, 0, 0, 0);
            mM1200 = m1200;
        }

        @Override
        public boolean isTriggered() {
            // Any code of 1 or more triggers, so only 0 and negative values return false.
            return mM1200 >= 1;
        }
    }

    public class Rule32 extends AbstractRule {
        int mM1030ThhEntNutrition;

        public Rule32(int groupType, int m1030ThhEntNutrition) {
            super(groupType, 0, 12, 0, 6);
            mM1030ThhEntNutrition = m1030ThhEntNutrition;
        }

        @Override
        public boolean isTriggered() {
            // Requires the flag to be exactly 1; 0, 2 and any other value return false. Rule7
            // reads the same kind of flag and also requires a dysphagia diagnosis.
            return mM1030ThhEntNutrition == 1;
        }
    }

    public class Rule31 extends AbstractRule {
        int mM1030ThhIvInfustion;
        int mM1030ThhParNutrition;

        public Rule31(int groupType, int m1030ThhIvInfustion, int m1030ThhParNutrition) {
            super(groupType, 0, 10, 1, 10);
            mM1030ThhIvInfustion = m1030ThhIvInfustion;
            mM1030ThhParNutrition = m1030ThhParNutrition;
        }

        @Override
        public boolean isTriggered() {
            // Either flag equal to 1 is enough; Rule27 and Rule20 use these same two flags as a
            // gate before checking diagnoses.
            return mM1030ThhIvInfustion == 1 || mM1030ThhParNutrition == 1;
        }
    }

    public class Rule30 extends AbstractRule {
        int[] mDiagnosis;

        /**
         * Diagnosis-based constructors take the array first and groupType second, the reverse of
         * answer-only rules such as Rule31, so swapping arguments between the two kinds compiles
         * only where the types happen to line up.
         */
        public Rule30(int[] diagnosis, int groupType) {
            super(groupType, 0, 17, 0, 9);
            // Only the array reference is stored, so later changes the caller makes to the same
            // array are seen when isTriggered runs.
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // The whole diagnosis array is searched for the group through hasDiagnosticGroup, as
            // in the other array-based rules.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.UROSTOMY_CYSTOSTOMY_CARE);
        }
    }

    public class Rule29 extends AbstractRule {
        int[] mDiagnosis;

        public Rule29(int[] diagnosis, int groupType) {
            super(groupType, 1, 10, 0, 10);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.TRACHEOSTOMY_CARE);
        }
    }

    public class Rule28 extends AbstractRule {
        int[] mDiagnosis;

        public Rule28(int[] diagnosis, int groupType) {
            super(groupType, 2, 15, 8, 15);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Rule27 checks this same group, but only after one of its nutrition flags is 1.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.SKIN_2_ULCERS_AND_OTHER_SKIN_CONDITIONS);
        }
    }

    public class Rule27 extends AbstractRule {
        int[] mDiagnosis;
        int mM1030ThhIvInfustion;
        int mM1030ThhParNutrition;

        public Rule27(int[] diagnosis, int groupType, int m1030ThhIvInfustion, int m1030ThhParNutrition) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
            mM1030ThhIvInfustion = m1030ThhIvInfustion;
            mM1030ThhParNutrition = m1030ThhParNutrition;
        }

        @Override
        public boolean isTriggered() {
            int mM1030ThhIvInfustion = this.mM1030ThhIvInfustion;
            // triggered is never set to true, so the conditional below yields exactly the OR of
            // the two skin-group checks.
            boolean triggered = false;
            // Only the IV flag is copied to a local, while parenteral nutrition is read from the
            // field. When neither flag is 1 the method returns false without consulting the
            // diagnoses. Example: IV = 0, parenteral = 1 and a SKIN_2 entry give true, while IV =
            // 0 and parenteral = 0 give false.
            if (mM1030ThhIvInfustion != 1 && mM1030ThhParNutrition != 1) {
                return false;
            }
            return hasDiagnosticGroup(mDiagnosis,
                    DiagnosticGroup.SKIN_1_TRAUMATIC_WOUNDS_BURNS_AND_POST_OPERATIVE_COMPLICATIONS)
                    || hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.SKIN_2_ULCERS_AND_OTHER_SKIN_CONDITIONS) ? true
                    : triggered;
        }
    }

    public class Rule26 extends AbstractRule {
        int[] mDiagnosis;

        public Rule26(int[] diagnosis, int groupType) {
            super(groupType, 5, 11, 7, 11);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Same group as Rule25, but searched over the whole array rather than only the primary
            // code.
            return hasDiagnosticGroup(mDiagnosis,
                    DiagnosticGroup.SKIN_1_TRAUMATIC_WOUNDS_BURNS_AND_POST_OPERATIVE_COMPLICATIONS);
        }
    }

    public class Rule25 extends AbstractRule {
        int mPrimaryDiagnosis;

        public Rule25(int primaryDiagnosis, int groupType) {
            super(groupType, 2, 15, 6, 15);
            mPrimaryDiagnosis = primaryDiagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Uses the single-code form of hasDiagnosticGroup on the primary diagnosis; Rule12 and
            // Rule4 follow the same pattern for their groups.
            return hasDiagnosticGroup(mPrimaryDiagnosis,
                    DiagnosticGroup.SKIN_1_TRAUMATIC_WOUNDS_BURNS_AND_POST_OPERATIVE_COMPLICATIONS);
        }
    }

    public class Rule24 extends AbstractRule {
        int[] mDiagnosis;
        int mM1860;

        public Rule24(int[] diagnosis, int groupType, int m1860) {
            super(groupType, 0, 1, 0, 0);
            mDiagnosis = diagnosis;
            mM1860 = m1860;
        }

        @Override
        public boolean isTriggered() {
            // The && short-circuits, so diagnoses are examined only when M1860 is at least 1.
            // Example: M1860 = 0 returns false whatever the diagnoses hold.
            return mM1860 >= 1 && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.PULMONARY_DISORDERS);
        }
    }

    public class Rule23 extends AbstractRule {
        int[] mDiagnosis;

        public Rule23(int[] diagnosis, int groupType) {
            super(groupType, 0, 0, 0, 1);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Same group as Rule24 without the M1860 condition, so any case that triggers Rule24
            // also triggers this rule.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.PULMONARY_DISORDERS);
        }
    }

    public class Rule22 extends AbstractRule {
        int[] mDiagnosis;

        public Rule22(int[] diagnosis, int groupType) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // A pure diagnosis check with no answer condition.
            return hasDiagnosticGroup(mDiagnosis,
                    DiagnosticGroup.PSYCH_2_DEGENERATIVE_AND_OTHER_ORGANIC_PSYCHIATRIC_DISORDERS);
        }
    }

    public class Rule21 extends AbstractRule {
        int[] mDiagnosis;

        public Rule21(int[] diagnosis, int groupType) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Like Rule22, this depends on nothing but the diagnosis array.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.PSYCH_1_AFFECTIVE_AND_OTHER_PSYCHOSES_DEPRESSION);
        }
    }

    public class Rule20 extends AbstractRule {
        int[] mDiagnosis;
        int mM1030ThhIvInfustion;
        int mM1030ThhParNutrition;

        public Rule20(int[] diagnosis, int groupType, int m1030ThhIvInfustion, int m1030ThhParNutrition) {
            super(groupType, 1, 2, 3, 0);
            mDiagnosis = diagnosis;
            mM1030ThhIvInfustion = m1030ThhIvInfustion;
            mM1030ThhParNutrition = m1030ThhParNutrition;
        }

        @Override
        public boolean isTriggered() {
            int mM1030ThhIvInfustion = this.mM1030ThhIvInfustion;
            boolean triggered = false;
            // Same nutrition gate as Rule27. The ternary that follows reduces to the OR of the two
            // orthopedic checks, because triggered stays false.
            if (mM1030ThhIvInfustion != 1 && mM1030ThhParNutrition != 1) {
                return false;
            }
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.ORTHO_1_LEG_DISORDERS)
                    || hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.ORTHO_2_OTHER_ORTHOPEDIC_DISORDERS) ? true
                    : triggered;
        }
    }

    public class Rule19 extends AbstractRule {
        int[] mDiagnosis;
        int mM1324;

        public Rule19(int[] diagnosis, int groupType, int m1324) {
            super(groupType, 7, 2, 7, 0);
            mDiagnosis = diagnosis;
            mM1324 = m1324;
        }

        @Override
        public boolean isTriggered() {
            int mM1324 = this.mM1324;
            // M1324 must lie in 1 through 4 inclusive before the leg-disorder group is checked; 0
            // or 5 returns false without touching the diagnoses.
            if (mM1324 >= 1 && mM1324 <= 4) {
                return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.ORTHO_1_LEG_DISORDERS);
            }
            return false;
        }
    }

    public class Rule18 extends AbstractRule {
        int[] mDiagnosis;
        int mM1830;
        int mM1840;
        int mM1850;
        int mM1860;

        public Rule18(int[] diagnosis, int groupType, int m1830, int m1840, int m1850, int m1860) {
            super(groupType, 2, 6, 3, 8);
            mDiagnosis = diagnosis;
            mM1830 = m1830;
            mM1840 = m1840;
            mM1850 = m1850;
            mM1860 = m1860;
        }

        @Override
        public boolean isTriggered() {
            // The multiple sclerosis lookup runs first, and the answers are consulted only when it
            // succeeds. The thresholds match Rule47, Rule48 and Rule49 (2) and Rule51 (4).
            // Example: M1830 = 1, M1840 = 0, M1850 = 0 and M1860 = 4 with an MS entry give true.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_4_MULTIPLE_SCLEROSIS)
                    && (mM1830 >= 2 || mM1840 >= 2 || mM1850 >= 2 || mM1860 >= 4);
        }
    }

    public class Rule17 extends AbstractRule {
        int[] mDiagnosis;
        int mM1860;

        public Rule17(int[] diagnosis, int groupType, int m1860) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
            mM1860 = m1860;
        }

        @Override
        public boolean isTriggered() {
            // M1860 must be 4 or more, and the stroke lookup is skipped otherwise.
            return mM1860 >= 4 && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_3_STROKE);
        }
    }

    public class Rule16 extends AbstractRule {
        int[] mDiagnosis;
        int mM1810;
        int mM1820;

        public Rule16(int[] diagnosis, int groupType, int m1810, int m1820) {
            super(groupType, 0, 4, 0, 4);
            mDiagnosis = diagnosis;
            mM1810 = m1810;
            mM1820 = m1820;
        }

        @Override
        public boolean isTriggered() {
            int mM1810 = this.mM1810;
            // Same gate as Rule46: unless M1810 or M1820 is 1, 2 or 3, the method returns false
            // before the stroke group is checked.
            if (mM1810 != 1 && mM1810 != 2 && mM1810 != 3) {
                int mM1820 = this.mM1820;
                if (mM1820 != 1 && mM1820 != 2 && mM1820 != 3) {
                    return false;
                }
            }
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_3_STROKE);
        }
    }

    public class Rule15 extends AbstractRule {
        int[] mDiagnosis;

        public Rule15(int[] diagnosis, int groupType) {
            super(groupType, 3, 6, 2, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Stroke alone is enough here, so every case that triggers Rule16 or Rule17 also
            // triggers this rule.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_3_STROKE);
        }
    }

    public class Rule14 extends AbstractRule {
        int[] mDiagnosis;
        int mM1810;
        int mM1820;

        public Rule14(int[] diagnosis, int groupType, int m1810, int m1820) {
            super(groupType, 3, 4, 1, 3);
            mDiagnosis = diagnosis;
            mM1810 = m1810;
            mM1820 = m1820;
        }

        @Override
        public boolean isTriggered() {
            int mM1810 = this.mM1810;
            // Never changes from false, so after the gate the result is the OR of the
            // brain-disorder and peripheral-neurological checks.
            boolean triggered = false;
            if (mM1810 != 1 && mM1810 != 2 && mM1810 != 3) {
                int mM1820 = this.mM1820;
                if (mM1820 != 1 && mM1820 != 2 && mM1820 != 3) {
                    return false;
                }
            }
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_1_BRAIN_DISORDERS_AND_PARALYSIS)
                    || hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_2_PERIPHERAL_NEUROLOGICAL_DISORDERS) ? true
                    : triggered;
        }
    }

    public class Rule13 extends AbstractRule {
        int[] mDiagnosis;
        int mM1840;

        public Rule13(int[] diagnosis, int groupType, int m1840) {
            super(groupType, 0, 2, 0, 0);
            mDiagnosis = diagnosis;
            mM1840 = m1840;
        }

        @Override
        public boolean isTriggered() {
            // M1840 of 2 or more is tested first; the brain-disorder lookup runs only when it
            // passes.
            return mM1840 >= 2 && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_1_BRAIN_DISORDERS_AND_PARALYSIS);
        }
    }

    public class Rule12 extends AbstractRule {
        int mPrimaryDiagnosis;

        public Rule12(int primaryDiagnosis, int groupType) {
            super(groupType, 2, 7, 4, 7);
            mPrimaryDiagnosis = primaryDiagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Looks only at the primary diagnosis; a brain-disorder code elsewhere in the list
            // does not count here, though it does for Rule13 and Rule14.
            return hasDiagnosticGroup(mPrimaryDiagnosis, DiagnosticGroup.NEURO_1_BRAIN_DISORDERS_AND_PARALYSIS);
        }
    }

    public class Rule11 extends AbstractRule {
        int[] mDiagnosis;

        public Rule11(int[] diagnosis, int groupType) {
            super(groupType, 2, 3, 0, 3);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Either group suffices, and the hypertension lookup is skipped when heart disease is
            // found.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.HEART_DISEASE)
                    || hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.HYPERTENSION);
        }
    }

    public class Rule10 extends AbstractRule {
        int[] mDiagnosis;

        public Rule10(int[] diagnosis, int groupType) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
        }

        // Triggered when a gastrointestinal diagnosis occurs together with any neurological group.
        @Override
        public boolean isTriggered() {
            if (hasDiagnosticGroup(this.mDiagnosis, DiagnosticGroup.GASTROINTESTINAL_DISORDERS)) {
                int i = 0;
                // The neurological groups are matched by comparing each array entry directly with
                // the value of the four NEURO constants, not through hasDiagnosticGroup. The loop
                // breaks on the first match and returns true, and it returns false once i reaches
                // the length, which happens at once for an empty array.
                while (true) {
                    // The local re-reads the field on each pass; the later comparisons use
                    // this.mDiagnosis, which is the same reference.
                    int[] mDiagnosis = this.mDiagnosis;
                    if (i >= mDiagnosis.length) {
                        return false;
                    }
                    if (mDiagnosis[i] == DiagnosticGroup.NEURO_1_BRAIN_DISORDERS_AND_PARALYSIS.value
                            || this.mDiagnosis[i] == DiagnosticGroup.NEURO_2_PERIPHERAL_NEUROLOGICAL_DISORDERS.value
                            || this.mDiagnosis[i] == DiagnosticGroup.NEURO_3_STROKE.value
                            || this.mDiagnosis[i] == DiagnosticGroup.NEURO_4_MULTIPLE_SCLEROSIS.value) {
                        break;
                    }
                    i++;
                }
                return true;
            }
            return false;
        }
    }

    public class Rule9 extends AbstractRule {
        int[] mDiagnosis;
        int mM1630;

        public Rule9(int[] diagnosis, int groupType, int m1630) {
            super(groupType, 0, 5, 0, 0);
            mDiagnosis = diagnosis;
            mM1630 = m1630;
        }

        @Override
        public boolean isTriggered() {
            int mM1630 = this.mM1630;
            // Both conditions must hold: M1630 equal to 1 or 2, and a gastrointestinal group
            // somewhere in the list; any other M1630 value skips the lookup.
            return (mM1630 == 1 || mM1630 == 2)
                    && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.GASTROINTESTINAL_DISORDERS);
        }
    }

    public class Rule8 extends AbstractRule {
        int[] mDiagnosis;

        public Rule8(int[] diagnosis, int groupType) {
            super(groupType, 0, 1, 0, 2);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Unconditional gastrointestinal check, so any case that triggers Rule9 or Rule10 also
            // triggers this one.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.GASTROINTESTINAL_DISORDERS);
        }
    }

    public class Rule7 extends AbstractRule {
        int[] mDiagnosis;
        int mM1030ThhEntNutrition;

        public Rule7(int[] diagnosis, int groupType, int m1030) {
            super(groupType, 0, 5, 0, 5);
            mDiagnosis = diagnosis;
            // The constructor parameter m1030 is stored in the enteral nutrition field, which is
            // the only M1030 flag this rule reads.
            mM1030ThhEntNutrition = m1030;
        }

        @Override
        public boolean isTriggered() {
            // The flag must be exactly 1 before the dysphagia lookup runs.
            return mM1030ThhEntNutrition == 1 && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.DYSPHAGIA);
        }
    }

    public class Rule6 extends AbstractRule {
        int[] mDiagnosis;

        public Rule6(int[] diagnosis, int groupType) {
            super(groupType, 2, 14, 0, 10);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Two separate lookups on the same array, and both groups must be found; the stroke
            // lookup is skipped when dysphagia is absent.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.DYSPHAGIA)
                    && hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.NEURO_3_STROKE);
        }
    }

    public class Rule5 extends AbstractRule {
        int[] mDiagnosis;

        public Rule5(int[] diagnosis, int groupType) {
            super(groupType, 1, 0, 0, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Any diabetes entry in the list triggers, whereas Rule4 accepts only a primary
            // diagnosis in that group.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.DIABETES);
        }
    }

    public class Rule4 extends AbstractRule {
        int mPrimaryDiagnosis;

        public Rule4(int primaryDiagnosis, int groupType) {
            super(groupType, 0, 3, 0, 3);
            mPrimaryDiagnosis = primaryDiagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Checks the primary code alone, so a diabetes code that appears only as a secondary
            // diagnosis triggers Rule5 but not this rule.
            return hasDiagnosticGroup(mPrimaryDiagnosis, DiagnosticGroup.DIABETES);
        }
    }

    public class Rule3 extends AbstractRule {
        int[] mDiagnosis;

        public Rule3(int[] diagnosis, int groupType) {
            super(groupType, 0, 4, 0, 4);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Pure group check over the whole diagnosis array.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.CANCER_AND_SELECTED_BENIGN_NEOPLASMS);
        }
    }

    public class Rule2 extends AbstractRule {
        int[] mDiagnosis;

        public Rule2(int[] diagnosis, int groupType) {
            super(groupType, 0, 2, 0, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Triggers on any blood-disorder entry, with no answer condition.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.BLOOD_DISORDERS);
        }
    }

    public class Rule1 extends AbstractRule {
        int[] mDiagnosis;

        public Rule1(int[] diagnosis, int groupType) {
            super(groupType, 0, 0, 0, 0);
            mDiagnosis = diagnosis;
        }

        @Override
        public boolean isTriggered() {
            // Like Rule2 and Rule3, this depends only on the diagnosis array.
            return hasDiagnosticGroup(mDiagnosis, DiagnosticGroup.BLINDNESS_AND_LOW_VISION);
        }
    }
}
