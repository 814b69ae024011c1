/*
 * Enumerates diagnostic groups, each with a fixed integer from 1 to 22, which
 * AbstractRule.hasDiagnosticGroup compares against diagnosis codes.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public enum DiagnosticGroup
    {
        BLINDNESS_AND_LOW_VISION(1)
        ,BLOOD_DISORDERS(2)
        ,CANCER_AND_SELECTED_BENIGN_NEOPLASMS(3)
        ,DIABETES(4)
        ,DYSPHAGIA(5)
        ,GAIT_ABNORMALITY(6)
        ,GASTROINTESTINAL_DISORDERS(7)
        ,HEART_DISEASE(8)
        ,HYPERTENSION(9)
        ,NEURO_1_BRAIN_DISORDERS_AND_PARALYSIS(10)
        ,NEURO_2_PERIPHERAL_NEUROLOGICAL_DISORDERS(11)
        ,NEURO_3_STROKE(12)
        ,NEURO_4_MULTIPLE_SCLEROSIS(13)
        ,ORTHO_1_LEG_DISORDERS(14)
        ,ORTHO_2_OTHER_ORTHOPEDIC_DISORDERS(15)
        ,PSYCH_1_AFFECTIVE_AND_OTHER_PSYCHOSES_DEPRESSION(16)
        ,PSYCH_2_DEGENERATIVE_AND_OTHER_ORGANIC_PSYCHIATRIC_DISORDERS(17)
        ,PULMONARY_DISORDERS(18)
        ,SKIN_1_TRAUMATIC_WOUNDS_BURNS_AND_POST_OPERATIVE_COMPLICATIONS(19)
        ,SKIN_2_ULCERS_AND_OTHER_SKIN_CONDITIONS(20)
        ,TRACHEOSTOMY_CARE(21)
        ,UROSTOMY_CYSTOSTOMY_CARE(22) ;

        /**
         * Rules match on this number, not the ordinal, so changing or reusing a value breaks those
         * comparisons; each value is one above its ordinal.
         */
        public final int value;
        private DiagnosticGroup(int val) {
            value = val;
        }
}
