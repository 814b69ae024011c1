/*
 * Pairs the two benefit period units with integer ids.
 */
package com.zenlano.pc.constants;

public enum BenefitPeriodTypes {
	Days(1),
	Months(2);
	
	private BenefitPeriodTypes(int typeid){
		this.BenefitPeriodTypeId = typeid;
	}
	int BenefitPeriodTypeId;
	
	/**
	 * Linear scan by id; any id other than 1 or 2 returns null.
	 */
	public static BenefitPeriodTypes getTypeFromID(int typeID){
		for (BenefitPeriodTypes types : BenefitPeriodTypes.values()) {
			if (types.BenefitPeriodTypeId == typeID)
				return types;
		}
		return null;
	}
}
