package com.zenlano.pc.constants;

// *************************************************************************************************
// this is how they are stored in the database *** do not change
// *************************************************************************************************

public enum GPSReadingType
{
	/**
	 * Code strings are stored in the database; changing them breaks existing rows.
	 */
	Patient("PATIENT"),
	PatientSilentVisitStart("PATIENT_VSTART"),
	PatientSilentVisitEnd("PATIENT_VEND"),
	Worker("WORKER");
	
	private GPSReadingType(String code)
	{
		Code = code;
	}
	
	public final String Code;
}
