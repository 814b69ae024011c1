/*
 * Holds the mileage-entry state for a trip: tracking and payment methods, trip fees, odometer
 * readings, drive time and related flags. It also offers static checks for odometer pairs. The
 * constructor starts both methods at ActualMileage, the numbers at zero, the drive-time flags off
 * and SaveState on. Both validateOdoEntries overloads run the same ordered checks and return a
 * message for the first failure, or null when the entries pass; they differ only in where the
 * mileage limit and message come from.
 */
package com.zenlano.pc.business.mileage;

import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.interfaces.lw.MileageInfo;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

public final class MileageHelper {
	public static final double MAX_FEE = 4.0;
	public static final double START_FEE = 0.0;
	public static final double FEE_INCREMENT = 0.25;

	public MileageInfo MileageInfo;
	private MileagePayMethods _trackingMethod;
	private MileagePayMethods _paymentMethod;
	public Integer TripFees;
	public Integer StartOdo;
	public Integer EndOdo;
	public long TotalDriveTime;
	public boolean CalcDriveTimeFromLastStop;
	public boolean CalcDriveTimesFromLastStopTimeEnable;
	public boolean SaveState;

	public MileageHelper() {
		_trackingMethod = MileagePayMethods.ActualMileage;
		_paymentMethod = MileagePayMethods.ActualMileage;
		TripFees = 0;
		StartOdo = 0;
		EndOdo = 0;
		TotalDriveTime = 0;
		CalcDriveTimeFromLastStop = false;
		CalcDriveTimesFromLastStopTimeEnable = false;
		SaveState = true;
	}
	
	public MileagePayMethods getTrackingMethod() {
		return _trackingMethod;
	}
	
	public MileagePayMethods getPaymentMethod() {
		return _paymentMethod;
	}
	
	public void setTrackingMethod(MileagePayMethods tMethod) {
		_trackingMethod = tMethod;
	}
	
	public void setPaymentMethod(MileagePayMethods pMethod) {
		_paymentMethod = pMethod;
	}

	/**
	 * Validates odometer entries for an NVA drive time entry type.
	 */
	public static String validateOdoEntries(Integer startodo, Integer endodo, NonvisitTimeTypes nvatimetype) {
		// Null readings count as 0, so two nulls pass every check with zero miles. The check order
		// decides the message: start 1000 with end 0 reports a missing end, not a negative total.
		// nvatimetype is read only in the last branch, after all earlier checks pass.
		if (startodo == null) {
			startodo = 0;
		}
		if (endodo == null) {
			endodo = 0;
		}
		if (startodo < 0) {
			return ResourceString.Mileage_ODO_Start_Negative_Message.toString();
		}
		else if (endodo==0 && startodo > 0) {
			return ResourceString.Mileage_ODO_End_Missing_Message.toString();
		}
		else if (endodo < 0) {
			return ResourceString.Mileage_ODO_End_Negative_Message.toString();
		}
		else if (endodo < startodo) {
			return ResourceString.Mileage_ODO_Total_Negative_Message.toString();
		}
		else {
			// The limit comes from the NVA type. Example: start 1000, end 1350 and limit 300 give
			// 350 miles, so the message reports the limit of 300.
			int maxallowable = nvatimetype.getmaxallowablemileage();
			int totalmiles = Math.max((endodo - startodo), 0);
			if (totalmiles > maxallowable) {
				return String.format("Mileage entered exceeds the %d max allowable mileage for this NVA type. Please adjust the mileage or enter additional NVA if applicable",
					maxallowable);
			}
		}
		
		return null;
	}

	public static String validateOdoEntries(Integer startodo, Integer endodo) {
		if (startodo == null) {
			startodo = 0;
		}
		if (endodo == null) {
			endodo = 0;
		}
		if (startodo < 0) {
			return ResourceString.Mileage_ODO_Start_Negative_Message.toString();
		}
		else if (endodo==0 && startodo > 0) {
			return ResourceString.Mileage_ODO_End_Missing_Message.toString();
		}
		else if (endodo < 0) {
			return ResourceString.Mileage_ODO_End_Negative_Message.toString();
		}
		else if (endodo < startodo) {
			return ResourceString.Mileage_ODO_Total_Negative_Message.toString();
		}
		else {
			// Here the limit is the agency-wide setting, and the message reports both numbers; for
			// example, start 200, end 260 and limit 50 give 60 miles and a message with 60 and 50.
			int maxallowable = Settings.MAXALLOWABLEODODIFF.getValueAsInt();
			int totalmiles = Math.max((endodo - startodo), 0);
			if (totalmiles > maxallowable) {
				return String.format("Total mileage entered is %d. The agency's maximum allowable mileage is %d. Please adjust your odometer entries.",
					totalmiles, maxallowable);
			}
		}
		
		return null;
	}
}
