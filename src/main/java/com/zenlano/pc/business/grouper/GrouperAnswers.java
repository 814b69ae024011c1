package com.zenlano.pc.business.grouper;

import com.zenlano.core.LWBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// <summary>
/// This class stores the answers of the grouper questions of episodes
/// and the comparator-info for the UnitTest
/// </summary>
public final class GrouperAnswers extends LWBase {

	/// <summary>
	/// The value to intializing strings
	/// </summary>
	private static final String EMPTY_STRING = "";

	/// <summary>
	/// The default value of the numeric Integers
	/// </summary>
	private static final Integer NUMERIC_DEFAULT = (-1);

	/// <summary>
	/// The minimum number (Integer) for the therapy visits 
	/// </summary>
	private static final Integer MIN_THERAPY_VISITS = 0;

	/// ======================
	/// ConstructorVariables
	/// ======================

	/// <summary>
	/// The CMS test file
	/// </summary>
	private String _ut_CMS_TEST_FILE = EMPTY_STRING;

	/// <summary>
	/// The ceoID in OASIS
	/// </summary>
	private Integer _ut_CEOA_CEOID = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// the temporal specification of the episode
	/// </summary>
	/// =======
	private int _m0110_EPISODE_TIMING = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// The admission source
	/// </summary>
	/// =======
	private int _m1000_ADMISSION_SOURCE;

	/// =======
	/// <summary>
	/// The therapy need as a Integer
	/// </summary>
	/// =======
	private Integer _m2200_THER_NEED_NUM = MIN_THERAPY_VISITS;

	/// =======
	/// <summary>
	/// The primary diagnosis
	/// </summary>
	/// =======
	private String _m1021_PRIMARY_DIAG_ICD = EMPTY_STRING;

	/// =======
	/// <summary>
	/// The 1st other diagnosis
	/// </summary>
	/// =======
	private String _m1023_OTH_DIAG1_ICD = EMPTY_STRING;

	/// =======
	/// <summary>
	/// The 2nd other diagnosis
	/// </summary>
	/// =======
	private String _m1023_OTH_DIAG2_ICD = EMPTY_STRING;

	/// =======
	/// <summary>
	/// The 3rd other diagnosis
	/// </summary>
	/// =======
	private String _m1023_OTH_DIAG3_ICD = EMPTY_STRING;

	/// =======
	/// <summary>
	/// The 4th other diagnosis
	/// </summary>
	/// =======
	private String _m1023_OTH_DIAG4_ICD = EMPTY_STRING;

	/// =======
	/// <summary>
	/// The 5th other diagnosis
	/// </summary>
	/// =======
	private String _m1023_OTH_DIAG5_ICD = EMPTY_STRING;
	
	/// =======
	/// <summary>
	/// Therapy at home: intravenous or infusion therapy
	/// </summary>
	/// =======
	private Integer _m1030_THH_IV_INFUSION = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Therapy at home: parenteral nutrition
	/// </summary>
	/// =======
	private Integer _m1030_THH_PAR_NUTRITION = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Therapy at home: enteral nutrition
	/// </summary>
	/// =======
	private Integer _m1030_THH_ENT_NUTRITION = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Therapy at home: none of the above
	/// </summary>
	/// =======
	private Integer _m1030_THH_NONE_ABOVE = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The vision
	/// </summary>
	/// =======
	private Integer _m1200_VISION = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Frequency of pain interfering with activity or movement
	/// </summary>
	/// =======
	private Integer _m1242_PAIN_FREQ_ACTVTY_MVMT = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The number of pressure ulcers at stage 3
	/// </summary>
	/// =======
	private Integer _m1311_NBR_PRSULC_STG3 = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The number of pressure ulcers at stage 4
	/// </summary>
	/// =======
	private Integer _m1311_NBR_PRSULC_STG4 = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The stage of the most problematic pressure ulcer
	/// </summary>
	/// =======
	private Integer _m1324_STG_PRBLM_ULCER = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The status of the most problematic stasis ulcer
	/// </summary>
	/// =======
	private Integer _m1334_STUS_PRBLM_STAS_ULCR = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The status of the surgical wound that is most problematic to heal
	/// </summary>
	/// =======
	private Integer _m1342_STUS_PRBLM_SRGCL_WND = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// The dyspnea status
	/// </summary>
	/// =======
	private Integer _m1400_WHEN_DYSPNEIC = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Bowel Incontinence Frequency 
	/// </summary>
	/// =======
	private Integer _m1620_BWL_INCONT = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Ostomy for Bowel Elimination 
	/// </summary>
	/// =======
	private Integer _m1630_OSTOMY = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Current management of injectable medications
	/// </summary>
	/// =======
	private Integer _m2030_CRNT_MGMT_INJCTN_MDCTN = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Current ability to dress upper body
	/// </summary>
	/// =======
	private Integer _m1810_CUR_DRESS_UPPER = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Current ability to dress lower body
	/// </summary>
	/// =======
	private Integer _m1820_CUR_DRESS_LOWER = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Current ability to bathe self
	/// </summary>
	/// =======
	private Integer _m1830_CRNT_BATHG = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Current ability to toilet self
	/// </summary>
	/// =======
	private Integer _m1840_CUR_TOILTG = NUMERIC_DEFAULT;

	/// =======
	/// <summary>
	/// Current ability to transfer
	/// </summary>
	/// =======
	private Integer _m1850_CUR_TRNSFRNG = NUMERIC_DEFAULT;
	
	/// =======
	/// <summary>
	/// Current ability to walk  
	/// </summary>
	/// =======
	private Integer _m1860_CRNT_AMBLTN = NUMERIC_DEFAULT;

	

	/// ======================
	/// ResultVariables
	/// ======================
	
	/// <summary>
	/// The result of the HHRG-Score
	/// </summary>
	private String _HHRG_SCORE = EMPTY_STRING;

	/// <summary>
	/// The result of the HIPPS-Score
	/// </summary>
	private String _HIPPS_SCORE = EMPTY_STRING;

	/**
	 * Stores the HIPPS result of the PDGM grouping. It starts empty like the other result strings,
	 * so callers can compare it against an expected value without a null check.
	 */
	private String _PDGM_HIPPS_SCORE = EMPTY_STRING;
	
	/// <summary>
	/// The test number
	/// </summary>
	private Integer _test_number;

	/// =======
	/// <summary>
	/// constructor
	/// </summary>
	/// =======
	public GrouperAnswers() {
		
	}

	/// =========================================================
	/// Getter and Setter
	/// =========================================================

	// <summary>
	// Returns the CMS test file
	// </summary>
	public String get_UT_CMS_TEST_FILE() {
		return (_ut_CMS_TEST_FILE);
	}
	// <summary>
	// Sets the CMS test file
	// </summary>
	public void set_UT_CMS_TEST_FILE(String value) {
		_ut_CMS_TEST_FILE = value;
	}

	// <summary>
	// Returns the ceoID
	// </summary>
	public Integer get_UT_CEOA_CEOID() {
		// Returns -1 until it is set, because the field starts at NUMERIC_DEFAULT.
		return (_ut_CEOA_CEOID);
	}
	// <summary>
	// Sets the ceoID
	// </summary>
	public void set_UT_CEOA_CEOID(Integer value) {
		_ut_CEOA_CEOID = value;
	}
	
	// <summary>
	// Returns the test_number
	// </summary>
	public Integer get_test_number() {
		// Returns null until it is set, because this field has no initial value.
		return (_test_number);
	}
	// <summary>
	// Sets the test_number
	// </summary>
	public void set_test_number(Integer value) {
		_test_number = value;
	}

	// <summary>
	// Returns the episode-timing as Integer
	// </summary>
	public Integer get_m0110_EPISODE_TIMING() {
		// The int field is boxed here, so this getter never returns null. It returns -1 until it
		// is set.
		return (_m0110_EPISODE_TIMING);
	}
	// <summary>
	// Sets the episode-timing
	// </summary>
	public void set_m0110_EPISODE_TIMING(int value) {
		// This takes a primitive int, so callers holding an Integer must unbox it first. A null
		// Integer throws NullPointerException at the call site.
		_m0110_EPISODE_TIMING = value;
	}

	// <summary>
	// Returns the admission-source as Integer
	// </summary>
	public Integer get_m1000_ADMISSION_SOURCE() {
		// Returns 0 until it is set, because this int field is not initialized to NUMERIC_DEFAULT
		// like the other numeric answers.
		return (_m1000_ADMISSION_SOURCE);
	}
	// <summary>
	// Sets the admission-source
	// </summary>
	public void set_m1000_ADMISSION_SOURCE(Integer value) {
		// The Integer is unboxed into an int field, so passing null throws NullPointerException.
		_m1000_ADMISSION_SOURCE = value;
	}

	// <summary>
	// Returns the therapy-need as Integer
	// </summary>
	public Integer get_m2200_THER_NEED_NUM() {
		// Returns 0 (MIN_THERAPY_VISITS) until it is set, not -1 like the other numeric answers.
		return (_m2200_THER_NEED_NUM);
	}
	// <summary>
	// Sets the therapy-need
	// </summary>
	public void set_m2200_THER_NEED_NUM(Integer value) {
		_m2200_THER_NEED_NUM = value;
	}

	// <summary>
	// the primary diagnosis
	// </summary>
	public String get_m1021_PRIMARY_DIAG_ICD() {
		return (_m1021_PRIMARY_DIAG_ICD);
	}
	// <summary>
	// the primary diagnosis
	// </summary>
	public void set_m1021_PRIMARY_DIAG_ICD(String value) {
		// A null value is stored as is, and getDiagnoses and getDiagnosesUnitTest then throw
		// NullPointerException. Leading and trailing spaces are kept here and are only trimmed
		// when the lists are built.
		_m1021_PRIMARY_DIAG_ICD = value;
	}

	// <summary>
	// the 1st other diagnosis
	// </summary>
	public String get_m1023_OTH_DIAG1_ICD() {
		return (_m1023_OTH_DIAG1_ICD);
	}
	// <summary>
	// the 1st other diagnosis
	// </summary>
	public void set_m1023_OTH_DIAG1_ICD(String value) {
		// The same null and whitespace rules as for the primary diagnosis apply to each other
		// diagnosis slot.
		_m1023_OTH_DIAG1_ICD = value;
	}

	// <summary>
	// the 2nd other diagnosis
	// </summary>
	public String get_m1023_OTH_DIAG2_ICD() {
		return (_m1023_OTH_DIAG2_ICD);
	}
	// <summary>
	// the 2nd other diagnosis
	// </summary>
	public void set_m1023_OTH_DIAG2_ICD(String value) {
		_m1023_OTH_DIAG2_ICD = value;
	}

	// <summary>
	// the 3rd other diagnosis
	// </summary>
	public String get_m1023_OTH_DIAG3_ICD() {
		return (_m1023_OTH_DIAG3_ICD);
	}
	// <summary>
	// the 3rd other diagnosis
	// </summary>
	public void set_m1023_OTH_DIAG3_ICD(String value) {
		_m1023_OTH_DIAG3_ICD = value;
	}

	// <summary>
	// the 4th other diagnosis
	// </summary>
	public String get_m1023_OTH_DIAG4_ICD() {
		return (_m1023_OTH_DIAG4_ICD);
	}
	// <summary>
	// the 4th other diagnosis
	// </summary>
	public void set_m1023_OTH_DIAG4_ICD(String value) {
		_m1023_OTH_DIAG4_ICD = value;
	}

	// <summary>
	// the 5th other diagnosis
	// </summary>
	public String get_m1023_OTH_DIAG5_ICD() {
		return (_m1023_OTH_DIAG5_ICD);
	}
	// <summary>
	// the 5th other diagnosis
	// </summary>
	public void set_m1023_OTH_DIAG5_ICD(String value) {
		_m1023_OTH_DIAG5_ICD = value;
	}

	// <summary>
	// Returns the THH_IV_INFUSION
	// </summary>
	public Integer get_m1030_THH_IV_INFUSION() {
		return (_m1030_THH_IV_INFUSION);
	}
	// <summary>
	// Sets the THH_IV_INFUSION
	// </summary>
	public void set_m1030_THH_IV_INFUSION(Integer value) {
		_m1030_THH_IV_INFUSION = value;
	}
	
	// <summary>
	// Returns the THH_PAR_NUTRITION
	// </summary>
	public Integer get_m1030_THH_PAR_NUTRITION() {
		return (_m1030_THH_PAR_NUTRITION);
	}
	// <summary>
	// Sets the THH_PAR_NUTRITION
	// </summary>
	public void set_m1030_THH_PAR_NUTRITION(Integer value) {
		_m1030_THH_PAR_NUTRITION = value;
	}
	
	// <summary>
	// Returns the THH_ENT_NUTRITION
	// </summary>
	public Integer get_m1030_THH_ENT_NUTRITION() {
		return (_m1030_THH_ENT_NUTRITION);
	}
	// <summary>
	// Sets the THH_ENT_NUTRITION
	// </summary>
	public void set_m1030_THH_ENT_NUTRITION(Integer value) {
		_m1030_THH_ENT_NUTRITION = value;
	}
	
	// <summary>
	// Returns the THH_NONE_ABOVE
	// </summary>
	public Integer get_m1030_THH_NONE_ABOVE() {
		return (_m1030_THH_NONE_ABOVE);
	}
	// <summary>
	// Sets the THH_NONE_ABOVE
	// </summary>
	public void set_m1030_THH_NONE_ABOVE(Integer value) {
		_m1030_THH_NONE_ABOVE = value;
	}
	
	// <summary>
	// Returns the VISION
	// </summary>
	public Integer get_m1200_VISION() {
		return (_m1200_VISION);
	}
	// <summary>
	// Sets the VISION
	// </summary>
	public void set_m1200_VISION(Integer value) {
		_m1200_VISION = value;
	}
	
	// <summary>
	// Returns the PAIN_FREQ_ACTVTY_MVMT
	// </summary>
	public Integer get_m1242_PAIN_FREQ_ACTVTY_MVMT() {
		return (_m1242_PAIN_FREQ_ACTVTY_MVMT);
	}
	// <summary>
	// Sets the PAIN_FREQ_ACTVTY_MVMT
	// </summary>
	public void set_m1242_PAIN_FREQ_ACTVTY_MVMT(Integer value) {
		_m1242_PAIN_FREQ_ACTVTY_MVMT = value;
	}
	
	// <summary>
	// Returns the NBR_PRSULC_STG3
	// </summary>
	public Integer get_m1311_NBR_PRSULC_STG3() {
		return (_m1311_NBR_PRSULC_STG3);
	}
	// <summary>
	// Sets the NBR_PRSULC_STG3
	// </summary>
	public void set_m1311_NBR_PRSULC_STG3(Integer value) {
		_m1311_NBR_PRSULC_STG3 = value;
	}
	
	// <summary>
	// Returns the NBR_PRSULC_STG4
	// </summary>
	public Integer get_m1311_NBR_PRSULC_STG4() {
		return (_m1311_NBR_PRSULC_STG4);
	}
	// <summary>
	// Sets the NBR_PRSULC_STG4
	// </summary>
	public void set_m1311_NBR_PRSULC_STG4(Integer value) {
		_m1311_NBR_PRSULC_STG4 = value;
	}
	
	// <summary>
	// Returns the STG_PRBLM_ULCER
	// </summary>
	public Integer get_m1324_STG_PRBLM_ULCER() {
		return (_m1324_STG_PRBLM_ULCER);
	}
	// <summary>
	// Sets the STG_PRBLM_ULCER
	// </summary>
	public void set_m1324_STG_PRBLM_ULCER(Integer value) {
		_m1324_STG_PRBLM_ULCER = value;
	}
	
	// <summary>
	// Returns the STUS_PRBLM_STAS_ULCR
	// </summary>
	public Integer get_m1334_STUS_PRBLM_STAS_ULCR() {
		return (_m1334_STUS_PRBLM_STAS_ULCR);
	}
	// <summary>
	// Sets the STUS_PRBLM_STAS_ULCR
	// </summary>
	public void set_m1334_STUS_PRBLM_STAS_ULCR(Integer value) {
		_m1334_STUS_PRBLM_STAS_ULCR = value;
	}
	
	// <summary>
	// Returns the STUS_PRBLM_SRGCL_WND
	// </summary>
	public Integer get_m1342_STUS_PRBLM_SRGCL_WND() {
		return (_m1342_STUS_PRBLM_SRGCL_WND);
	}
	// <summary>
	// Sets the STUS_PRBLM_SRGCL_WND
	// </summary>
	public void set_m1342_STUS_PRBLM_SRGCL_WND(Integer value) {
		_m1342_STUS_PRBLM_SRGCL_WND = value;
	}
	
	// <summary>
	// Returns the Dyspnea-Status
	// </summary>
	public Integer get_m1400_WHEN_DYSPNEIC() {
		return (_m1400_WHEN_DYSPNEIC);
	}
	// <summary>
	// Sets the Dyspnea-Status
	// </summary>
	public void set_m1400_WHEN_DYSPNEIC(Integer value) {
		_m1400_WHEN_DYSPNEIC = value;
	}

	// <summary>
	// Returns the Bowel Incontinence Frequency
	// </summary>
	public Integer get_m1620_BWL_INCONT() {
		return (_m1620_BWL_INCONT);
	}
	// <summary>
	// Sets the Bowel Incontinence Frequency
	// </summary>
	public void set_m1620_BWL_INCONT(Integer value) {
		_m1620_BWL_INCONT = value;
	}

	// <summary>
	// Returns the Ostomy for Bowel Elimination
	// </summary>
	public Integer get_m1630_OSTOMY() {
		return (_m1630_OSTOMY);
	}
	// <summary>
	// Sets the Ostomy for Bowel Elimination
	// </summary>
	public void set_m1630_OSTOMY(Integer value) {
		_m1630_OSTOMY = value;
	}

	// <summary>
	// Returns the current management of injectable medications
	// </summary>
	public Integer get_m2030_CRNT_MGMT_INJCTN_MDCTN() {
		return (_m2030_CRNT_MGMT_INJCTN_MDCTN);
	}
	// <summary>
	// Sets the current management of injectable medications
	// </summary>
	public void set_m2030_CRNT_MGMT_INJCTN_MDCTN(Integer value) {
		_m2030_CRNT_MGMT_INJCTN_MDCTN = value;
	}
	
	// <summary>
	// Returns the ability for upper body dressing
	// </summary>
	public Integer get_m1810_CUR_DRESS_UPPER() {
		return (_m1810_CUR_DRESS_UPPER);
	}
	// <summary>
	// Sets the ability for upper body dressing
	// </summary>
	public void set_m1810_CUR_DRESS_UPPER(Integer value) {
		_m1810_CUR_DRESS_UPPER = value;
	}
	
	// <summary>
	// Returns the ability for lower body dressing
	// </summary>
	public Integer get_m1820_CUR_DRESS_LOWER() {
		return (_m1820_CUR_DRESS_LOWER);
	}
	// <summary>
	// Sets the ability for lower body dressing
	// </summary>
	public void set_m1820_CUR_DRESS_LOWER(Integer value) {
		_m1820_CUR_DRESS_LOWER = value;
	}
	
	// <summary>
	// Returns the ability to bath self
	// </summary>
	public Integer get_m1830_CRNT_BATHG() {
		return (_m1830_CRNT_BATHG);
	}
	// <summary>
	// Sets the ability to bath self
	// </summary>
	public void set_m1830_CRNT_BATHG(Integer value) {
		_m1830_CRNT_BATHG = value;
	}
	
	// <summary>
	// Returns the ability to toilet self
	// </summary>
	public Integer get_m1840_CUR_TOILTG() {
		return (_m1840_CUR_TOILTG);
	}
	// <summary>
	// Sets the ability to toilet self
	// </summary>
	public void set_m1840_CUR_TOILTG(Integer value) {
		_m1840_CUR_TOILTG = value;
	}
	
	// <summary>
	// Returns the ability to transfer
	// </summary>
	public Integer get_m1850_CUR_TRNSFRNG() {
		return (_m1850_CUR_TRNSFRNG);
	}
	// <summary>
	// Sets the ability to transfer
	// </summary>
	public void set_m1850_CUR_TRNSFRNG(Integer value) {
		_m1850_CUR_TRNSFRNG = value;
	}
	
	// <summary>
	// Returns the ability to walk
	// </summary>
	public Integer get_m1860_CRNT_AMBLTN() {
		return (_m1860_CRNT_AMBLTN);
	}
	// <summary>
	// Sets the ability to walk
	// </summary>
	public void set_m1860_CRNT_AMBLTN(Integer value) {
		_m1860_CRNT_AMBLTN = value;
	}
	
	/// =========================================================
	/// <summary>
	/// RESULTS: (the Scores)
	/// </summary>
	/// =========================================================

	// <summary>
	// Returns the Result of the HHRG
	// </summary>
	public String get_HHRG_SCORE() {
		return (_HHRG_SCORE);
	}
	// <summary>
	// Sets the Result of the HHRG
	// </summary>
	public void set_HHRG_SCORE(String value) {
		// The value is stored as given. convertHIPPSScoreToHHRGScore does not write this field, so
		// callers set it themselves.
		_HHRG_SCORE = value;
	}
	
	// <summary>
	// Returns the Result of the HIPPS
	// </summary>
	public String get_HIPPS_SCORE() {
		return (_HIPPS_SCORE);
	}
	// <summary>
	// Sets the Result of the HIPPS
	// </summary>
	public void set_HIPPS_SCORE(String value) {
		_HIPPS_SCORE = value;
	}
	
	// <summary>
	// Returns the Result of the PDGM-HIPPS
	// </summary>
	public String get_PDGM_HIPPS_SCORE() {
		return (_PDGM_HIPPS_SCORE);
	}
	// <summary>
	// Sets the Result of the PDGM-HIPPS
	// </summary>
	public void set_PDGM_HIPPS_SCORE(String value) {
		_PDGM_HIPPS_SCORE = value;
	}
	
	// <summary>
	// converts the HIPPS-Score to the HHRG-Score
	// </summary>
	public String convertHIPPSScoreToHHRGScore(String hipps) {
		// Each part is built separately and then joined. For example, a HIPPS code of "1AF11"
		// gives "C1" + "F1" = "C1F1".
		String result = "";
		String clinical1 = "";
		String clinical2 = "";
		String functional1 = "";
		String functional2 = "";

		// the 2nd and 3rd characters of the HIPPS code hold the clinical and functional levels
		clinical1 = hipps.substring(1,2);
		functional1 = hipps.substring(2,3);
		// unknown levels are kept as they are
		clinical2 = clinical1;
		functional2 = functional1;
		
		// Only "A", "B" and "C" map to a clinical level. The match is case-sensitive, so "a" is
		// kept as "a".
		if (clinical1.equals("A")) clinical2 = "C1";
		else if (clinical1.equals("B")) clinical2 = "C2";
		else if (clinical1.equals("C")) clinical2 = "C3";
		
		// Only "F", "G" and "H" map to a functional level. The match is case-sensitive.
		if (functional1.equals("F")) functional2 = "F1";
		else if (functional1.equals("G")) functional2 = "F2";
		else if (functional1.equals("H")) functional2= "F3";
		
		result = clinical2 + functional2;
		return result;
	}
	
	/// <summary>
	/// Get the diagnoses as List
	/// </summary>
	public List<String> getDiagnoses() {
		List<String> diagnoses = new ArrayList<String>();

		// The order is always the primary diagnosis first, then the other diagnoses 1 to 5. Empty
		// fields are skipped. The length is checked after trimming, so a value of only spaces is
		// skipped as well. A field set to null throws NullPointerException here.
		if (_m1021_PRIMARY_DIAG_ICD.trim().length() != 0) diagnoses.add(_m1021_PRIMARY_DIAG_ICD.trim());
		if (_m1023_OTH_DIAG1_ICD.trim().length() != 0) diagnoses.add(_m1023_OTH_DIAG1_ICD.trim());
		if (_m1023_OTH_DIAG2_ICD.trim().length() != 0) diagnoses.add(_m1023_OTH_DIAG2_ICD.trim());
		if (_m1023_OTH_DIAG3_ICD.trim().length() != 0) diagnoses.add(_m1023_OTH_DIAG3_ICD.trim());
		if (_m1023_OTH_DIAG4_ICD.trim().length() != 0) diagnoses.add(_m1023_OTH_DIAG4_ICD.trim());
		if (_m1023_OTH_DIAG5_ICD.trim().length() != 0) diagnoses.add(_m1023_OTH_DIAG5_ICD.trim());
		// Duplicate codes are kept, so the list can hold the same code more than once.
		return diagnoses;
	}

	/// <summary>
	/// Get the diagnoses as Map (code to position 10..60) for the UnitTest
	/// </summary>
	public Map<String, Integer> getDiagnosesUnitTest() {
		Map<String, Integer> diagnoses = new HashMap<String, Integer>();

		// Each position is the diagnosis slot times ten: primary = 10, other diagnoses 1 to 5 = 20
		// to 60. As in getDiagnoses, the empty check is done after trimming, and a null field
		// throws NullPointerException.
		if (_m1021_PRIMARY_DIAG_ICD.trim().length() != 0) diagnoses.put(_m1021_PRIMARY_DIAG_ICD.trim(), 10);
		// If the same trimmed code is in more than one slot, the later put overwrites the earlier
		// one. For example, a code in both the primary slot and other diagnosis 2 ends up with 30,
		// so the map can have fewer entries than the list from getDiagnoses.
		if (_m1023_OTH_DIAG1_ICD.trim().length() != 0) diagnoses.put(_m1023_OTH_DIAG1_ICD.trim(), 20);
		if (_m1023_OTH_DIAG2_ICD.trim().length() != 0) diagnoses.put(_m1023_OTH_DIAG2_ICD.trim(), 30);
		if (_m1023_OTH_DIAG3_ICD.trim().length() != 0) diagnoses.put(_m1023_OTH_DIAG3_ICD.trim(), 40);
		if (_m1023_OTH_DIAG4_ICD.trim().length() != 0) diagnoses.put(_m1023_OTH_DIAG4_ICD.trim(), 50);
		if (_m1023_OTH_DIAG5_ICD.trim().length() != 0) diagnoses.put(_m1023_OTH_DIAG5_ICD.trim(), 60);
		return diagnoses;
	}
}
