/*
 * Catalogues the assessment items a record can hold, tying each constant to the section it belongs
 * to, the kind of value it stores and the most characters that value may take. Fixed-width types
 * supply the length themselves through the two-argument constructor, while code, number and text
 * items must pass it explicitly. A constant of the wrong shape makes its constructor throw while
 * the enum class initialises, so the whole enum then fails to load. Declaration order does not
 * follow section order, so callers wanting items by section have to group on getSection() rather
 * than rely on values() or ordinal order.
 */
package com.zenlano.interfaces.oasis;

import static com.zenlano.interfaces.oasis.OasisItemType.*;
import static com.zenlano.interfaces.oasis.OasisSection.*;

/**
 * The argument count picks the constructor: with two arguments the length comes from the item
 * type, and with three the given number is used.
 */
public enum OasisItemId {
    M0010_CCN(PatientTracking, TEXT, 6),
    M0014_BRANCH_STATE(PatientTracking, CODE, 2),
    M0016_BRANCH_ID(PatientTracking, TEXT, 10),
    M0018_PHYSICIAN_ID(PatientTracking, TEXT, 10),
    /**
     * Checkbox items take their length from CHECKBOX, so this one gets maxLength 1 without a third
     * argument.
     */
    M0018_PHYSICIAN_UK(PatientTracking, CHECKBOX),
    M0020_PAT_ID(PatientTracking, TEXT, 20),
    /**
     * DATE has a fixed length of 8, so every date item here ends up with maxLength 8.
     */
    M0030_START_CARE_DT(PatientTracking, DATE),
    M0032_ROC_DT(PatientTracking, DATE),
    M0032_ROC_DT_NA(PatientTracking, CHECKBOX),
    M0040_PAT_FNAME(PatientTracking, TEXT, 12),
    M0040_PAT_MI(PatientTracking, TEXT, 1),
    M0040_PAT_LNAME(PatientTracking, TEXT, 18),
    M0040_PAT_SUFFIX(PatientTracking, TEXT, 3),
    M0050_PAT_ST(PatientTracking, CODE, 2),
    M0060_PAT_ZIP(PatientTracking, TEXT, 11),
    M0063_MEDICARE_NUM(PatientTracking, TEXT, 12),
    M0063_MEDICARE_NA(PatientTracking, CHECKBOX),
    M0064_SSN(PatientTracking, TEXT, 9),
    M0064_SSN_UK(PatientTracking, CHECKBOX),
    M0065_MEDICAID_NUM(PatientTracking, TEXT, 14),
    M0065_MEDICAID_NA(PatientTracking, CHECKBOX),
    M0066_PAT_BIRTH_DT(PatientTracking, DATE),
    M0069_PAT_GENDER(PatientTracking, CODE, 1),

    M0080_ASSESSOR_DISCIPLINE(ClinicalRecordItems, CODE, 2),
    M0090_INFO_COMPLETED_DT(ClinicalRecordItems, DATE),
    M0100_ASSMT_REASON(ClinicalRecordItems, CODE, 2),
    M0102_PHYSN_ORDRD_SOCROC_DT(ClinicalRecordItems, DATE),
    M0102_PHYSN_ORDRD_SOCROC_DT_NA(ClinicalRecordItems, CHECKBOX),
    M0104_PHYSN_RFRL_DT(ClinicalRecordItems, DATE),
    M0110_EPISODE_TIMING(ClinicalRecordItems, CODE, 2),

    /**
     * Each ethnicity choice is a separate one-character item rather than one multi-valued item.
     */
    M0140_ETHNIC_AI_AN(PatientTracking, CODE, 1),
    M0140_ETHNIC_ASIAN(PatientTracking, CODE, 1),
    M0140_ETHNIC_BLACK(PatientTracking, CODE, 1),
    M0140_ETHNIC_HISP(PatientTracking, CODE, 1),
    M0140_ETHNIC_NH_PI(PatientTracking, CODE, 1),
    M0140_ETHNIC_WHITE(PatientTracking, CODE, 1),

    /**
     * This checkbox sits in PatientHistoryAndDiagnoses like the other M1000 entries. Code
     * grouping by getSection() will place it with its siblings.
     */
    M1000_DC_LTC_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_IPPS_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_IRF_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_LTCH_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_SNF_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_PSYCH_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_OTH_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1000_DC_NONE_14_DA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1005_INP_DISCHARGE_DT(PatientHistoryAndDiagnoses, DATE),
    M1005_INP_DSCHG_UNKNOWN(PatientHistoryAndDiagnoses, CHECKBOX),
    /**
     * ICD items need no length argument because ICD is fixed at 8, and each diagnosis code is
     * paired with a separate two-character severity code.
     */
    M1021_PRIMARY_DIAG_ICD(PatientHistoryAndDiagnoses, ICD),
    M1021_PRIMARY_DIAG_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),
    M1023_OTH_DIAG1_ICD(PatientHistoryAndDiagnoses, ICD),
    M1023_OTH_DIAG1_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),
    M1023_OTH_DIAG2_ICD(PatientHistoryAndDiagnoses, ICD),
    M1023_OTH_DIAG2_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),
    M1023_OTH_DIAG3_ICD(PatientHistoryAndDiagnoses, ICD),
    M1023_OTH_DIAG3_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),
    M1023_OTH_DIAG4_ICD(PatientHistoryAndDiagnoses, ICD),
    M1023_OTH_DIAG4_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),
    M1023_OTH_DIAG5_ICD(PatientHistoryAndDiagnoses, ICD),
    M1023_OTH_DIAG5_SEVERITY(PatientHistoryAndDiagnoses, CODE, 2),

    M1028_ACTV_DIAG_PVD_PAD(PatientHistoryAndDiagnoses, CHECKBOX),
    M1028_ACTV_DIAG_DM(PatientHistoryAndDiagnoses, CHECKBOX),
    M1028_ACTV_DIAG_NOA(PatientHistoryAndDiagnoses, CHECKBOX),
    M1030_THH_IV_INFUSION(PatientHistoryAndDiagnoses, CHECKBOX),
    M1030_THH_PAR_NUTRITION(PatientHistoryAndDiagnoses, CHECKBOX),
    M1030_THH_ENT_NUTRITION(PatientHistoryAndDiagnoses, CHECKBOX),
    M1030_THH_NONE_ABOVE(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_HSTRY_FALLS(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_WEIGHT_LOSS(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_MLTPL_HOSPZTN(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_MLTPL_ED_VISIT(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_MNTL_BHV_DCLN(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_COMPLIANCE(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_5PLUS_MDCTN(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_CRNT_EXHSTN(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_OTHR_RISK(PatientHistoryAndDiagnoses, CHECKBOX),
    M1033_HOSP_RISK_NONE_ABOVE(PatientHistoryAndDiagnoses, CHECKBOX),
    /**
     * YES_NO items are fixed at 1 character.
     */
    M1041_IN_INFLNZ_SEASON(PatientHistoryAndDiagnoses, YES_NO),
    M1046_INFLNZ_RECD_CRNT_SEASON(PatientHistoryAndDiagnoses, CODE, 2),

    /**
     * The payment-source checkboxes are declared after the diagnosis block yet belong to
     * PatientTracking; each source, including the none and unknown choices, is its own
     * one-character flag.
     */
    M0150_CPAY_NONE(PatientTracking, CHECKBOX),
    M0150_CPAY_MCARE_FFS(PatientTracking, CHECKBOX),
    M0150_CPAY_MCARE_HMO(PatientTracking, CHECKBOX),
    M0150_CPAY_MCAID_FFS(PatientTracking, CHECKBOX),
    M0150_CPAY_MCAID_HMO(PatientTracking, CHECKBOX),
    M0150_CPAY_WRKCOMP(PatientTracking, CHECKBOX),
    M0150_CPAY_TITLEPGMS(PatientTracking, CHECKBOX),
    M0150_CPAY_OTH_GOVT(PatientTracking, CHECKBOX),
    M0150_CPAY_PRIV_INS(PatientTracking, CHECKBOX),
    M0150_CPAY_PRIV_HMO(PatientTracking, CHECKBOX),
    M0150_CPAY_SELFPAY(PatientTracking, CHECKBOX),
    M0150_CPAY_OTHER(PatientTracking, CHECKBOX),
    M0150_CPAY_UK(PatientTracking, CHECKBOX),

    M1051_PVX_RCVD_AGNCY(PatientHistoryAndDiagnoses, YES_NO),
    M1056_PVX_RSN_NOT_RCVD_AGNCY(PatientHistoryAndDiagnoses, CODE, 2),
    /**
     * NUMBER has no fixed length, so the width is given here: height gets up to 2 characters and
     * weight up to 3.
     */
    M1060_HEIGHT_A(PatientHistoryAndDiagnoses, NUMBER, 2),
    M1060_WEIGHT_B(PatientHistoryAndDiagnoses, NUMBER, 3),

    M1100_PTNT_LVG_STUTN(LivingArrangements, CODE, 2),

    M1200_VISION(SensoryStatus, CODE, 2),
    M1242_PAIN_FREQ_ACTVTY_MVMT(SensoryStatus, CODE, 2),

    M1306_UNHLD_STG2_PRSR_ULCR(IntegumentaryStatus, CODE, 1),
    M1307_OLDST_STG2_AT_DSCHRG(IntegumentaryStatus, CODE, 2),
    M1307_OLDST_STG2_ONST_DT(IntegumentaryStatus, DATE),
    M1311_NBR_PRSULC_STG2_A1(IntegumentaryStatus, NUMBER, 2),
    M1311_NBR_ULC_SOCROC_STG2_A2(IntegumentaryStatus, NUMBER, 2),
    M1311_NBR_PRSULC_STG3_B1(IntegumentaryStatus, NUMBER, 2),
    M1311_NBR_ULC_SOCROC_STG3_B2(IntegumentaryStatus, NUMBER, 2),
    M1311_NBR_PRSULC_STG4_C1(IntegumentaryStatus, NUMBER, 2),
    M1311_NBR_ULC_SOCROC_STG4_C2(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_DRSG_D1(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_DRSG_SOCROC_D2(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_CVRG_E1(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_CVRG_SOCROC_E2(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_DEEP_TSUE_F1(IntegumentaryStatus, NUMBER, 2),
    M1311_NSTG_DEEP_TSUE_SOCROC_F2(IntegumentaryStatus, NUMBER, 2),
    M1322_NBR_PRSULC_STG1(IntegumentaryStatus, NUMBER, 2),
    M1324_STG_PRBLM_ULCER(IntegumentaryStatus, NUMBER, 2),
    M1330_STAS_ULCR_PRSNT(IntegumentaryStatus, CODE, 2),
    M1332_NBR_STAS_ULCR(IntegumentaryStatus, NUMBER, 2),
    M1334_STUS_PRBLM_STAS_ULCR(IntegumentaryStatus, CODE, 2),
    M1340_SRGCL_WND_PRSNT(IntegumentaryStatus, CODE, 2),
    M1342_STUS_PRBLM_SRGCL_WND(IntegumentaryStatus, CODE, 2),

    M1400_WHEN_DYSPNEIC(RespiratoryStatus, CODE, 2),

    M1600_UTI(EliminationStatus, CODE, 2),
    M1610_UR_INCONT(EliminationStatus, CODE, 2),
    M1620_BWL_INCONT(EliminationStatus, CODE, 2),
    M1630_OSTOMY(EliminationStatus, CODE, 2),

    M1700_COG_FUNCTION(NeuroEmotionalBehavioral, CODE, 2),
    M1710_WHEN_CONFUSED(NeuroEmotionalBehavioral, CODE, 2),
    M1720_WHEN_ANXIOUS(NeuroEmotionalBehavioral, CODE, 2),
    M1730_STDZ_DPRSN_SCRNG(NeuroEmotionalBehavioral, CODE, 2),
    M1730_PHQ2_LACK_INTRST(NeuroEmotionalBehavioral, CODE, 2),
    M1730_PHQ2_DPRSN(NeuroEmotionalBehavioral, CODE, 2),
    M1740_BD_MEM_DEFICIT(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_IMP_DECISN(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_VERBAL(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_PHYSICAL(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_SOC_INAPPRO(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_DELUSIONS(NeuroEmotionalBehavioral, CHECKBOX),
    M1740_BD_NONE(NeuroEmotionalBehavioral, CHECKBOX),
    M1745_BEH_PROB_FREQ(NeuroEmotionalBehavioral, CHECKBOX),

    M1800_CRNT_GROOMING(ADL_IADL, CODE, 2),
    M1810_CRNT_DRESS_UPPER(ADL_IADL, CODE, 2),
    M1820_CRNT_DRESS_LOWER(ADL_IADL, CODE, 2),
    M1830_CRNT_BATHG(ADL_IADL, CODE, 2),
    M1840_CRNT_TOILTG(ADL_IADL, CODE, 2),
    M1845_CRNT_TOILTG_HYGN(ADL_IADL, CODE, 2),
    M1850_CRNT_TRNSFRNG(ADL_IADL, CODE, 2),
    M1860_CRNT_AMBLTN(ADL_IADL, CODE, 2),
    M1870_CRNT_FEEDING(ADL_IADL, CODE, 2),
    M1910_MLT_FCTR_FALL_RISK_ASMT(ADL_IADL, CODE, 2),

    M2001_DRUG_RGMN_RVW(Medications, CODE, 1),
    M2003_MDCTN_FLWP(Medications, CODE, 1),
    M2005_MDCTN_INTRVTN(Medications, CODE, 1),
    /**
     * YES_NO_NA items are fixed at 2 characters, one more than YES_NO.
     */
    M2010_HIGH_RISK_DRUG_EDCTN(Medications, YES_NO_NA),
    M2016_DRUG_EDCTN_INTRVTN(Medications, YES_NO_NA),
    M2020_CRNT_MGMT_ORAL_MDCTN(Medications, CODE, 2),
    M2030_CRNT_MGMT_INJCTN_MDCTN(Medications, CODE, 2),

    M2102_CARE_TYPE_SRC_ADL(CareManagement, CODE, 2),
    M2102_CARE_TYPE_SRC_MDCTN(CareManagement, CODE, 2),
    M2102_CARE_TYPE_SRC_PRCDR(CareManagement, CODE, 2),
    M2102_CARE_TYPE_SRC_SPRVSN(CareManagement, CODE, 2),

    /**
     * A number of up to 3 characters, beside a separate YES_NO flag for the not-applicable case.
     */
    M2200_THER_NEED_NBR(TherapyNeedAndPlanOfCare, NUMBER, 3),
    M2200_THER_NEED_NA(TherapyNeedAndPlanOfCare, YES_NO),

    M2301_EMER_USE_AFTR_LAST_ASMT(EmergentCare, CODE, 2),

    M2310_ECR_MEDICATION(EmergentCare, YES_NO),
    M2310_ECR_HYPOGLYC(EmergentCare, YES_NO),
    M2310_ECR_OTHER(EmergentCare, YES_NO),
    M2310_ECR_UNKNOWN(EmergentCare, YES_NO),

    M2401_INTRVTN_SMRY_DBTS_FT(AdmissionOrDischarge, YES_NO_NA),
    M2401_INTRVTN_SMRY_FALL_PRVNT(AdmissionOrDischarge, YES_NO_NA),
    M2401_INTRVTN_SMRY_DPRSN(AdmissionOrDischarge, YES_NO_NA),
    M2401_INTRVTN_SMRY_PAIN_MNTR(AdmissionOrDischarge, YES_NO_NA),
    M2401_INTRVTN_SMRY_PRSULC_PRVN(AdmissionOrDischarge, YES_NO_NA),
    M2401_INTRVTN_SMRY_PRSULC_WET(AdmissionOrDischarge, YES_NO_NA),

    M2410_INPAT_FACILITY(AdmissionOrDischarge, CODE, 2),
    M2420_DSCHRG_DISP(AdmissionOrDischarge, CODE, 2),
    M0906_DC_TRAN_DTH_DT(AdmissionOrDischarge, DATE),
    /**
     * The semicolon stands on its own line, so constants can be added or reordered above it
     * without editing the last entry.
     */
    ;

    /**
     * Upper bound on the characters of this item's value, set once in a constructor and never
     * changed afterwards.
     */
    private final int maxLength;
    private final OasisSection section;
    private final OasisItemType itemType;

    /**
     * Meant for types that define their own width; CODE, NUMBER and TEXT report a null fixed
     * length and are rejected here, so they must go through the three-argument constructor.
     */
    OasisItemId(OasisSection section, OasisItemType itemType) {
        if (section == null)
            throw new IllegalArgumentException("section cannot be null");
        if (itemType == null)
            throw new IllegalArgumentException("itemType cannot be null");
        // Checking for null before the unboxing below avoids a NullPointerException; an exception
        // thrown here aborts enum initialisation and surfaces as ExceptionInInitializerError on
        // first use of the class.
        if (itemType.getFixedLength() == null) {
            throw new IllegalArgumentException("You must specify a length for items of type " + itemType.name());
        }

        this.section = section;
        this.itemType = itemType;
        // Auto-unboxes the Integer, which is known to be non-null at this point; for example DATE
        // yields 8 and CHECKBOX yields 1.
        this.maxLength = itemType.getFixedLength();
    }

    /**
     * The given length is stored as is for any item type, e.g. M0010_CCN with TEXT and 6 ends up
     * with maxLength 6.
     */
    OasisItemId(OasisSection section, OasisItemType itemType, int maxLength) {
        if (section == null)
            throw new IllegalArgumentException("section cannot be null");
        if (itemType == null)
            throw new IllegalArgumentException("itemType cannot be null");
        // Zero and negative widths are rejected; any positive value passes, with no upper limit.
        if (maxLength < 1)
             throw new IllegalArgumentException("maxLength must be greater than zero.");

        this.section = section;
        this.itemType = itemType;
        this.maxLength = maxLength;
    }

    /**
     * For items built with the two-argument constructor this equals the type's fixed length;
     * otherwise it is the third constructor argument.
     */
    public int getMaxLength() {
        return this.maxLength;
    }

    public OasisSection getSection() {
        return section;
    }

    public OasisItemType getItemType() {
        return itemType;
    }

    /**
     * Returns the constant's declared identifier, e.g. "M1060_HEIGHT_A"; since Enum.name() is
     * final, this cannot change even if toString() is overridden.
     */
    public String getName() {
        return name();
    }
}
