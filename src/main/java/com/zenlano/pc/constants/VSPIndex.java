/*
 * Defines the vital sign parameter bounds as enum constants. Each constant carries a column
 * number, a vital sign type id, a display label and a flag marking it as an upper or lower bound.
 * The two bounds of one measurement share a type id, and getCompanionVSPIndex maps either bound to
 * the other. toString returns the label, so the constants show as labels wherever they are turned
 * into strings. eIGNORE closes the list with column 55, type id 0 and an empty label.
 */
package com.zenlano.pc.constants;

public enum VSPIndex {
    /**
     * Through InstepLower, each Upper bound takes an odd column and its Lower bound takes the next
     * even one: TempUpper is 3 and TempLower is 4. Columns run without gaps from 3.
     */
    TempUpper(3, 1, "Temperature Upper", true),
    TempLower(4, 1, "Temperature Lower", false),
    PulseUpper(5, 2, "Pulse Upper", true),
    PulseLower(6, 2, "Pulse Lower", false),
    RespUpper(7, 3, "Respirations Upper", true),
    RespLower(8, 3, "Respirations Lower", false),
    SystolicBPUpper(9, 14, "Systolic Blood Pressure Upper", true),
    SystolicBPLower(10, 14, "Systolic Blood Pressure Lower", false),
    DiastolicBPUpper(11, 15, "Diastolic Blood Pressure Upper", true),
    DiastolicBPLower(12, 15, "Diastolic Blood Pressure Lower", false),
    WeightUpper(13, 4, "Weight (lbs) Upper", true),     
    WeightLower(14, 4, "Weight (lbs) Lower", false),
    GirthUpper(15, 5, "Girth (ins) Upper", true),
    GirthLower(16, 5, "Girth (ins) Lower", false),
    /**
     * FBS and RBS both use type id 13, so a type id alone does not pick out one pair. The constant
     * itself or getCompanionVSPIndex is needed to find a partner.
     */
    FBSUpper(17, 13, "FBS Upper", true),
    FBSLower(18, 13, "FBS Lower", false),
    RBSUpper(19, 13, "RBS Upper", true),
    RBSLower(20, 13, "RBS Lower", false),
    /**
     * The kgs weight pair shares type 4 with the lbs pair, and the cms girth pair shares type 5
     * with the inches pair. One type can therefore have two pairs of bounds in different units.
     */
    WeightKGSUpper(21, 4, "Weight (kgs) Upper", true),
    WeightKGSLower(22, 4, "Weight (kgs) Lower", false),
    GirthCMSUpper(23, 5, "Girth (cms) Upper", true),
    GirthCMSLower(24, 5, "Girth (cms) Lower", false),
    O2SatUpper(25, 8, "O2 Saturation (%) Upper", true),
    O2SatLower(26, 8, "O2 Saturation (%) Lower", false),
    PTUpper(27, 9, "Prothrombin Time (secs) Upper", true),
    PTLower(28, 9, "Prothrombin Time (secs) Lower", false),
    INRUpper(29, 10, "INR Level Upper", true),
    INRLower(30, 10, "INR Level Lower",false),
    PainUpper(31, 11, "Pain Upper", true),
    PainLower(32, 11,"Pain Lower", false),
    PPSUpper(33, 17, "PPS (%) Upper", true),
    PPSLower(34, 17, "PPS (%) Lower", false),
    BMIUpper(35, 18, "BMI (%) Upper", true),
    BMILower(36, 18, "BMI (%) Lower", false),
    KarnofskyUpper(37, 19, "Karnofsky (%) Upper", true),
    KarnofskyLower(38, 19, "Karnofsky (%) Lower", false),
    FASTUpper(39, 20, "FAST Upper", true),
    FASTLower(40, 20, "FAST Lower", false),
    NYHAUpper(41, 21, "NYHA Upper", true),
    NYHALower(42, 21, "NYHA Lower", false),
    MUACUpper(43, 22, "MUAC (cms) Upper", true),
    MUACLower(44, 22, "MUAC (cms) Lower", false),
    AnkleUpper(45, 23, "Ankle Circumference (cms) Upper", true),
    AnkleLower(46, 23, "Ankle Circumference (cms) Lower", false),
    ThighUpper(47, 24, "Thigh Circumference (cms) Upper", true),
    ThighLower(48, 24, "Thigh Circumference (cms) Lower", false),
    CalfUpper(49, 25, "Calf Circumference (cms) Upper", true),
    CalfLower(50, 25, "Calf Circumference (cms) Lower", false),
    InstepUpper(51, 26, "Instep Circumference (cms) Upper", true),
    InstepLower(52, 26, "Instep Circumference (cms) Lower", false),
    /**
     * In this pair the Lower bound is declared first and takes the smaller column, 53, the reverse
     * of the pairs above. values() follows declaration order, so HeadCircLower comes before
     * HeadCircUpper.
     */
    HeadCircLower(53, 6, "Head Circumference (cms) Lower", false),
    HeadCircUpper(54, 6, "Head Circumference (cms) Upper", true),
    
    //THIS IS THE LAST ONE ALWAYS!!
    eIGNORE(55, 0, "", false),
    /**
     * This semicolon ends the constant list; it is needed because fields and methods follow.
     */
    ;

    /**
     * Distinct for every constant, running from 3 through 55.
     */
    public final int _columnIndex;
    /**
     * Equal for both bounds of a pair, and 0 only on eIGNORE.
     */
    public final int _vitalSignTypeId;
    public final String _displayString;
    /**
     * True for every Upper constant. False for every Lower constant and for eIGNORE.
     */
    public final boolean _isUpper;
    
    VSPIndex(int columnIndex, int vitalSignTypeId, String displayString, boolean isUpper) {
        _columnIndex = columnIndex;
        _vitalSignTypeId = vitalSignTypeId;
        _displayString = displayString;
        _isUpper = isUpper;
    }
    
    /**
     * Returns the label instead of the constant name, so concatenation shows "Pulse Upper". name()
     * still gives "PulseUpper", and valueOf needs that name, not the label.
     */
    @Override
    public String toString() {
        return _displayString;
    }
    
    /**
     * Returns the other bound of the same measurement, for example PulseLower gives PulseUpper and
     * PulseUpper gives PulseLower. Applying it twice returns the input for every paired constant.
     * A null argument throws NullPointerException when the switch evaluates it.
     */
    public static VSPIndex getCompanionVSPIndex(VSPIndex index) {

        switch(index) {
            case TempLower:
                return TempUpper;
            case TempUpper:
                return TempLower;
            case PulseLower:
                return PulseUpper;
            case PulseUpper:
                return PulseLower;
            case RespUpper:
                return RespLower;
            case RespLower:
                return RespUpper;
            case SystolicBPLower:
                return SystolicBPUpper;
            case SystolicBPUpper:
                return SystolicBPLower;
            case DiastolicBPLower:
                return DiastolicBPUpper;
            case DiastolicBPUpper:
                return DiastolicBPLower;
            case WeightUpper:
                return WeightLower;
            case WeightLower:
                return WeightUpper;
            case GirthUpper:
                return GirthLower;
            case GirthLower:
                return GirthUpper;
            case FBSUpper:
                return FBSLower;
            case FBSLower:
                return FBSUpper;
            case RBSUpper:
                return RBSLower;    
            case RBSLower:
                return RBSUpper;
            case WeightKGSUpper:
                return WeightKGSLower;
            case WeightKGSLower:
                return WeightKGSUpper;            
            case GirthCMSUpper:
                return GirthCMSLower;
            case GirthCMSLower:
                return GirthCMSUpper;            
            case O2SatUpper:
                return O2SatLower;
            case O2SatLower:
                return O2SatUpper;            
            case PTUpper:
                return PTLower;
            case PTLower:
                return PTUpper;                       
            case INRUpper:
                return INRLower;
            case INRLower:
                return INRUpper;          
            case PainUpper:
                return PainLower;
            case PainLower:
                return PainUpper;
            case PPSUpper:
                return PPSLower;
            case PPSLower:
                return PPSUpper;
            case BMILower:
                return BMIUpper;
            case BMIUpper:
                return BMILower;
            case KarnofskyUpper:
                return KarnofskyLower;
            case KarnofskyLower:
                return KarnofskyUpper;
            case FASTUpper:
                return FASTLower;
            case FASTLower:
                return FASTUpper;
            case NYHAUpper:
                return NYHALower;
            case NYHALower:
                return NYHAUpper;
            case MUACUpper:
                return MUACLower;
            case MUACLower:
                return MUACUpper;
            case AnkleUpper:
                return AnkleLower;
            case AnkleLower:
                return AnkleUpper;
            case ThighUpper:
                return ThighLower;
            case ThighLower:
                return ThighUpper;
            case CalfUpper:
                return CalfLower;
            case CalfLower:
                return CalfUpper;
            case InstepUpper:
                return InstepLower;
            case InstepLower:
                return InstepUpper;
            case HeadCircUpper:
                return HeadCircLower;
            case HeadCircLower:
                return HeadCircUpper;
        }
        
        // Reached only for eIGNORE, since each of the 52 paired constants has its own case above.
        return null;
    }
    
}
