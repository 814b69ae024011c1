/*
 * Catalogs vital sign types, each with a numeric TypeId, an upper-case TypeCode, an optional unit
 * string and a flag that is true only for WEIGHT and HEIGHT. The two static lookups scan values()
 * in declaration order and return null when nothing matches, so callers must check for null.
 */
package com.zenlano.pc.constants;

public enum VitalSigns {
    TEMP(1,"TEMPERATURE","°F"),
    PULSE(2,"PULSE",null),
    RESPIRATIONS(3,"RESPIRATIONS","rpm"),
    WEIGHT(4,"WEIGHT", null, true),
    GIRTH(5,"GIRTH",null),
    HEADCIRC(6,"HEAD CIRCUMFERENCE",null),
    LENGTH(7,"LENGTH",null),
    O2SAT(8,"O2 SATURATION",null),
    PROTH(9,"PT LEVEL",null),
    INR(10,"INR LEVEL",null),
    PAIN(11,"PAIN",null),
    BLOODPRESSURE(12,"BLOOD PRESSURE","mmHg"),
    BLOODSUGAR(13,"BLOOD SUGAR",null),
    /**
     * HEIGHT has TypeId 16 but is declared before 14 and 15, so values() order is not TypeId
     * order; getByTypeId still finds each ID because every TypeId appears once.
     */
    HEIGHT(16,"HEIGHT",null, true),
    BPSYSTOLIC(14,"BP SYSTOLIC","mmHg"),
    BPDIASTOLIC(15,"BP DIASTOLIC","mmHg"),
    PALLIATIVE(17,"PALLIATIVE PERFORMANCE SCALE",null),
    BODYMASSINDEX(18,"BODY MASS INDEX",null),
    KARNOFSKY(19,"KARNOFSKY PERFORMANCE",null),
    FAST(20,"FUNCTIONAL ASSESSMENT STAGING",null),
    NYHA(21,"HEART ASSOCIATION FUNCTIONAL CLASSIFICATION",null),
    MIDUPPERARM(22,"MID UPPER ARM CIRCUMFERENCE",null),
    ANKLE(23,"ANKLE CIRCUMFERENCE",null),
    THIGH(24,"THIGH CIRCUMFERENCE",null),
    CALF(25,"CALF CIRCUMFERENCE",null),
    INSTEP(26,"INSTEP CIRCUMFERENCE",null),
    GIRTHCMS(27,"GIRTH CM",null),
    WEIGHTKGS(28,"WEIGHT KG",null),
    VSPARAMS(29,"",null),
    EDITSCREEN(30,"EDIT SCREEN",null),
    PT(31,"PROTHROMBIN TIME",null),
    FBS(32,"FASTING BLOOD SUGAR",null),
    RBS(33,"RANDOM BLOOD SUGAR",null),
    PPS(34,"PALLIATIVE PERFORMANCE SCALE",null),
    BMI(35,"BODY MASS INDEX",null),
    MUAC(36,"MID UPPER ARM CIRCUMFERENCE",null);


    public final int TypeId;
    public final String TypeCode;
    private final String mTextIdentifier;

    private final boolean mIsOasisVitalSignType;

    VitalSigns(int typeId, String typeCode, String textIdentifier) {
        TypeId = typeId;
        TypeCode = typeCode;
        mTextIdentifier = textIdentifier;
        mIsOasisVitalSignType = false;
    }

    VitalSigns(int typeId, String typeCode, String textIdentifier, boolean isOasisVitalSign) {
        TypeId = typeId;
        TypeCode = typeCode;
        mTextIdentifier = textIdentifier;
        mIsOasisVitalSignType = isOasisVitalSign;
    }

    /**
     * Matching is exact and case-sensitive. Some codes repeat, so the earlier constant wins:
     * "PALLIATIVE PERFORMANCE SCALE" returns PALLIATIVE, never PPS. A null argument matches
     * nothing and yields null.
     */
    public static VitalSigns getByTypeCode(String typeCode) {

        for (VitalSigns sign: VitalSigns.values()) {
            if (sign.TypeCode.equals(typeCode)) {
                return sign;
            }
        }
        return null;
    }

    public static VitalSigns getByTypeId(int typeId) {

        for (VitalSigns sign: VitalSigns.values()) {
            if (sign.TypeId == typeId) {
                return sign;
            }
        }
        return null;
    }

    /**
     * Unit label such as "°F" or "mmHg"; it is null for most types, so callers must handle a
     * missing unit.
     */
    public String getIdentifier() { return mTextIdentifier; }

    public Boolean isOasisVitalSignType() {return mIsOasisVitalSignType;}

}
